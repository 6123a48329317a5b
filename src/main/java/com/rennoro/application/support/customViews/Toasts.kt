package com.rennoro.application.support.customViews

import android.app.Activity
import android.content.Context
import android.widget.Toast

/**
 * Short plain toast. A blank message shows nothing.
 */
fun showToast(context: Context, message: String) {
    if (message.isBlank()) return
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * Longer toast, for failures. A blank message shows nothing.
 */
fun showErrorToast(context: Context, message: String) {
    if (message.isBlank()) return
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}

fun Activity.showToast(message: String) {
    showToast(this, message)
}

fun Activity.showErrorToast(message: String) {
    showErrorToast(this, message)
}
