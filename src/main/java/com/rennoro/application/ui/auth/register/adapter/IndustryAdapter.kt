/*
 * Declares an empty class with no members or behaviour.
 */
package com.rennoro.application.ui.auth.register.adapter

class IndustryAdapter
