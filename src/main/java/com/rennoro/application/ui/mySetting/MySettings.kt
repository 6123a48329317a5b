/*
 * Settings menu that opens the change-password, change-email and change-mobile screens, with a
 * toolbar back icon that behaves like the system back. onCreate sets the layout and title, then
 * initListeners routes all four views into onClick.
 */
package com.rennoro.application.ui.mySetting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.ui.mySetting.changeEmail.ChangeEmail
import com.rennoro.application.ui.mySetting.changeMobile.ChangeMobileNumber
import com.rennoro.application.ui.mySetting.changePassword.ChangePassword

class MySettings : BaseActivity(),View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_settings)
        findViewById<TextView>(R.id.toolbarTitleTV).text = getString(R.string.my_setting)
        initListeners()
    }

    /**
     * Must run after setContentView; before the layout is set, findViewById finds none of these
     * views.
     */
    fun initListeners(){
        findViewById<ImageView>(R.id.backIV).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.changePasswordLayout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.changeEmailLayout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.changePhoneNumberLayout).setOnClickListener(this)
    }

    /**
     * Each change screen is stacked above this activity, so finishing it returns here; an id not
     * listed is ignored.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.backIV ->{
                onBackPressed()
            }
            R.id.changePasswordLayout ->{
                startActivity(Intent(this,ChangePassword::class.java))
            }
            R.id.changePhoneNumberLayout ->{
                startActivity(Intent(this,ChangeMobileNumber::class.java))
            }
            R.id.changeEmailLayout ->{
                startActivity(Intent(this,ChangeEmail::class.java))
            }
        }
    }
}
