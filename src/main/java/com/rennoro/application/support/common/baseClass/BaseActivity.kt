package com.rennoro.application.support.common.baseClass

import androidx.appcompat.app.AppCompatActivity

/**
 * Common superclass of the app's activities.
 */
open class BaseActivity : AppCompatActivity()
