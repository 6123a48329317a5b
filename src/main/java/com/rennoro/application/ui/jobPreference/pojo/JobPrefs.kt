/*
 * Declares an empty class with no members or behavior.
 */
package com.rennoro.application.ui.jobPreference.pojo

class JobPrefs
