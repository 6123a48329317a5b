/*
 * Listener that receives an integer position together with an untyped payload value.
 */
package com.rennoro.application.support.interfaces

interface ClickCallback {
    fun setOnItemClick(position: Int, any: Any)
}
