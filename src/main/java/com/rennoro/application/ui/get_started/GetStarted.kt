package com.rennoro.application.ui.get_started

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.ui.auth.login.Login
import com.rennoro.application.ui.auth.register.Register

/**
 * Start screen for a signed-out user: Log in opens Login, Register opens Register. Reached after
 * the tutorials, on logout and from the "please log in" views.
 */
class GetStarted : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_started)
        findViewById<Button>(R.id.loginBtn).setOnClickListener(this)
        findViewById<Button>(R.id.registerBtn).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.loginBtn -> startActivity(Intent(this, Login::class.java))
            R.id.registerBtn -> startActivity(Intent(this, Register::class.java))
        }
    }
}
