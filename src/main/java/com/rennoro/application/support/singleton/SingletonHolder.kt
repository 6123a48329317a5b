/*
 * Builds one instance lazily from a creator function using double-checked locking. The volatile
 * field allows a lock-free fast path, and the creator runs inside the lock, then is released.
 */
package com.rennoro.application.support.singleton

open class SingletonHolder<out T : Any, in A>(creator: ((A) -> T)) {

    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if(i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if(i2 != null) {
                i2
            }else {
                val created = creator!!(arg)
                instance = created
                // Once the instance exists, the arg passed in later calls is ignored.
                creator = null
                created
            }
        }
    }

}
