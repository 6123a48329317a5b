package com.rennoro.application.support.common.utils

import android.util.Patterns

object Utils {

    /**
     * True when the text is a well-formed email address.
     */
    fun isValidEmail(email: String): Boolean {
        return email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
