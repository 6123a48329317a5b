/*
 * Generic single-method listener that hands one value of type T back to its implementer.
 */
package com.rennoro.application.support.interfaces

interface Callback<T> {
    fun callback(data: T)
}
