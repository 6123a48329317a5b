package com.rennoro.application.support.customViews

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

private const val MESSAGE_TAG = "loadingMessage"

/**
 * The one loading dialog shared by all screens; a new show replaces or updates it.
 */
private var loadingDialog: Dialog? = null

/**
 * Shows the modal loading dialog with the message. If it is already showing for the same
 * screen, only the message changes.
 */
fun showLoadingDialog(context: Context, message: String) {
    val current = loadingDialog
    if (current != null && current.isShowing && current.ownerActivity === context) {
        current.window?.decorView?.findViewWithTag<TextView>(MESSAGE_TAG)?.text = message
        return
    }
    hideLoadingDialog(context)
    if (context is Activity && (context.isFinishing || context.isDestroyed)) return
    loadingDialog = createLoadingDialog(context, message).apply {
        if (context is Activity) setOwnerActivity(context)
        show()
    }
}

/**
 * Dismisses the loading dialog, whichever screen showed it.
 */
fun hideLoadingDialog(context: Context) {
    val dialog = loadingDialog ?: return
    loadingDialog = null
    try {
        if (dialog.isShowing) dialog.dismiss()
    } catch (e: IllegalArgumentException) {
        // Its window is already gone with the screen that showed it.
        Log.w("LoadingDialog", "dismiss after ${context.javaClass.simpleName} closed: ${e.message}")
    }
}

fun Activity.showLoadingDialog(message: String) {
    showLoadingDialog(this, message)
}

fun Activity.hideLoadingDialog() {
    hideLoadingDialog(this)
}

/**
 * Builds, without showing, a non-cancelable dialog with a spinner and the message.
 */
internal fun createLoadingDialog(context: Context, message: String): Dialog {
    val density = context.resources.displayMetrics.density
    val padding = (20 * density).toInt()
    val content = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(padding, padding, padding, padding)
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = 8 * density
        }
        addView(ProgressBar(context).apply { isIndeterminate = true })
        addView(TextView(context).apply {
            tag = MESSAGE_TAG
            text = message
            setTextColor(Color.DKGRAY)
            textSize = 16f
            setPadding(padding, 0, 0, 0)
        })
    }
    return Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(content)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
