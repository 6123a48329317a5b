package com.rennoro.application.ui.progressDialog

import android.app.Dialog
import android.content.Context
import com.rennoro.application.support.customViews.createLoadingDialog

object ProgressDialog {

    /**
     * A modal loading dialog with the message, not yet shown; the caller shows and dismisses it.
     */
    fun loadingProgressDialog(context: Context, message: String): Dialog {
        return createLoadingDialog(context, message)
    }
}
