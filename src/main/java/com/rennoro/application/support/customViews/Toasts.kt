package com.rennoro.application.support.customViews

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

/**
 * Short plain toast. A blank message shows nothing.
 */
fun showToast(context: Context, message: String) {
    if (message.isBlank()) return
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * Longer toast on a red background, for failures. A blank message shows nothing.
 */
fun showErrorToast(context: Context, message: String) {
    if (message.isBlank()) return
    val density = context.resources.displayMetrics.density
    val textView = TextView(context).apply {
        text = message
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        val padding = (12 * density).toInt()
        setPadding(padding * 2, padding, padding * 2, padding)
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#D32F2F"))
            cornerRadius = 8 * density
        }
    }
    Toast(context).apply {
        duration = Toast.LENGTH_LONG
        @Suppress("DEPRECATION")
        view = textView
    }.show()
}

fun Activity.showToast(message: String) {
    showToast(this, message)
}

fun Activity.showErrorToast(message: String) {
    showErrorToast(this, message)
}
