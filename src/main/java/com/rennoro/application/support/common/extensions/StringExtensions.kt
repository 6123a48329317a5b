package com.rennoro.application.support.common.extensions

/**
 * True when the value carries nothing: null, empty or blank, or the text "null" in any letter
 * case (the API, and toString() of a null, send that for missing values).
 */
fun checkNull(value: String?): Boolean {
    return value.isNullOrBlank() || value.trim().equals("null", ignoreCase = true)
}

/**
 * Extension form of [checkNull], for `value.checkNull()`.
 */
@JvmName("checkNullExtension")
fun String?.checkNull(): Boolean {
    return checkNull(this)
}
