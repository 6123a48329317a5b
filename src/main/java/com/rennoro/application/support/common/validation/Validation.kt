package com.rennoro.application.support.common.validation

/**
 * Result of a form check: status is true when the input is valid, otherwise message says what
 * is wrong.
 */
class Validation(val message: String, val status: Boolean)
