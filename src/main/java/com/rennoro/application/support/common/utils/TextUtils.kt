package com.rennoro.application.support.common.utils

import android.text.Spanned
import androidx.core.text.HtmlCompat

object TextUtils {

    /**
     * Turns the HTML the API sends (job descriptions, offers, links) into styled text. A null
     * text gives an empty one. Links are clickable only if the TextView has a LinkMovementMethod.
     */
    fun convertText(text: String?): Spanned {
        return HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
