/*
 * Signs a user in with email and password and lets only accounts whose role is JS continue. The
 * login request goes through the auth view model. On success the auth data and the typed
 * credentials are saved, and the profile view model fetches user info. The user info observer then
 * either opens the landing page or clears the saved auth again. One progress dialog stays up
 * across both requests: it is shown on login Loading and hidden only when a final result arrives.
 * The other buttons toggle password visibility, open the reset or registration screens, or skip to
 * the landing page.
 */
package com.rennoro.application.ui.auth.login

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.rennoro.application.R
import com.rennoro.application.support.common.validation.Validation
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.database.dbHandlers.DBUserInfoHandler
import com.rennoro.application.support.manager.AuthenticationManager
import com.rennoro.application.ui.auth.forgotPassword.ForgotPassword
import com.rennoro.application.ui.auth.login.viewModel.AuthViewModel
import com.rennoro.application.ui.auth.login.viewModel.AuthViewModelFactory
import com.rennoro.application.ui.auth.register.Register
import com.rennoro.application.ui.landing_page.LandingPage
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModel
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModelFactory
import com.rennoro.application.ui.progressDialog.ProgressDialog

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class Login : AppCompatActivity(), KodeinAware, View.OnClickListener {
    val tag: String = "Login"
    override val kodein: Kodein by kodein()
    private val authViewModelFactory:  AuthViewModelFactory by instance()
    private val profileViewModelFactory:  ProfileViewModelFactory by instance()
    private lateinit var authViewModel: AuthViewModel
    private lateinit var profileViewModel: ProfileViewModel
    /**
     * Created on the first showDialog call and reused after that; null until then.
     */
    private var progressDialog: Dialog? = null
    /**
     * Tracks whether the password is shown as plain text; it starts false and flips on each
     * eye-icon tap.
     */
    var showPassword: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        authViewModel = ViewModelProvider(this, authViewModelFactory)[AuthViewModel::class.java]
        profileViewModel = ViewModelProvider(this, profileViewModelFactory)[ProfileViewModel::class.java]

        initListener()
        initObserver()
    }

    private fun initListener(){
        val views = listOf(
            findViewById<LinearLayout>(R.id.loginBtn),
            findViewById<ImageView>(R.id.viewPasswordIV),
            findViewById<TextView>(R.id.forgotPasswordTV),
            findViewById<TextView>(R.id.createAccountTV),
            findViewById<TextView>(R.id.skipNowTV)
        )
        for(v in views){
            v.setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.loginBtn -> {
                val validation = validateData()
                if(validation.status){
                    // Email is trimmed before sending but the password is sent as typed, so a
                    // leading or trailing space stays part of it.
                    authViewModel.login(
                        findViewById<EditText>(R.id.emailET).text.toString().trim(),
                        findViewById<EditText>(R.id.passwordET).text.toString()
                    )
                }else
                    showToast(this, validation.message)
            }
            R.id.viewPasswordIV -> {
                showPassword = !showPassword
                if(showPassword){
                    // A null transformation shows the raw characters; the icon turns black while
                    // the password is visible and grey when it is masked again.
                    findViewById<EditText>(R.id.passwordET).transformationMethod = null
                    findViewById<ImageView>(R.id.viewPasswordIV).setColorFilter(Color.parseColor("#000000"))
                }else{
                    findViewById<EditText>(R.id.passwordET).transformationMethod = PasswordTransformationMethod()
                    findViewById<ImageView>(R.id.viewPasswordIV).setColorFilter(Color.parseColor("#858585"))
                }
            }
            R.id.forgotPasswordTV -> startActivity(Intent(this, ForgotPassword::class.java))
            R.id.createAccountTV -> startActivity(Intent(this, Register::class.java))
            // Unlike navigateToHome, this keeps earlier activities in the task and only finishes
            // Login.
            R.id.skipNowTV -> {
                val intent = Intent(this, LandingPage::class.java)
                startActivity(intent)
                finish()
            }
        }
    }

    private fun validateData(): Validation {
        // Checks run in order and return the first failure, email before password. A password of
        // only spaces fails here, while one like ' abc ' passes.
        if(findViewById<EditText>(R.id.emailET).text.toString().trim().isEmpty()){
            return Validation("Email Cannot be empty", false)
        }else if(findViewById<EditText>(R.id.passwordET).text.toString().trim().isEmpty()){
            return Validation("Password cannot be empty", false)
        }else return Validation("Success", true)
    }

    private fun initObserver(){
        authViewModel.loginDataResponse.observe(this, Observer {
            it ?:return@Observer
            when(it) {
                is Resource.Loading -> {
                    showDialog("Logging in...")
                }
                is Resource.Success -> {
                    // data is asserted non-null, so a Success without data throws here. The
                    // credentials are read from the fields at this moment, not at tap time.
                    AuthenticationManager().saveAuthentication(this, it.data!!)
                    AuthenticationManager().saveCredentials(this, findViewById<EditText>(R.id.emailET).text.toString(), findViewById<EditText>(R.id.passwordET).text.toString())
                    // The login dialog stays open and is closed by the user info observer below.
                    profileViewModel.getUserInfo("login")
                }
                is Resource.Error -> {
                    showErrorToast(this, it.message ?: "")
                    hideProgressDialog()
                }
            }
        })
        profileViewModel.userInfoApiData.observe(this, Observer {
            it ?: return@Observer
            when(it){
                is Resource.Loading -> {}
                is Resource.Success->{
                    hideProgressDialog()
                    // Only jobseeker accounts may continue into the app
                    if(it.data?.role.equals("JS", ignoreCase = true))
                        navigateToHome()
                    else {
                        // Undoes the session saved on login success and drops the stored user
                        // info, leaving the user on this screen.
                        AuthenticationManager().removeAuth(this)
                        DBUserInfoHandler().deleteUserInfo()
                        showErrorToast(this, "Sorry, Please login as a Jobseeker")
                    }
                }
                is Resource.Error->{
                    hideProgressDialog()
                    // A failed profile fetch also discards the auth saved on login success.
                    AuthenticationManager().removeAuth(this)
                    showErrorToast(this, it.message ?: "")
                }
            }
        })
    }

    private fun navigateToHome(){
        val intent = Intent(this, LandingPage::class.java).apply {
            // CLEAR_TASK together with NEW_TASK empties the task, so Back from the landing page
            // cannot return to Login.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
        finish()
    }

    private fun showDialog(message: String) {
        // The message only applies when the dialog is first built; later calls reuse the dialog
        // with its original text.
        if (progressDialog == null)
            progressDialog = ProgressDialog.loadingProgressDialog(this, message)
        progressDialog?.show()
    }
    private fun hideProgressDialog(){
        progressDialog?.let {
            // Dismisses only if the dialog is showing, so repeated calls, or calls before any
            // dialog exists, do nothing.
            if(it.isShowing) it.dismiss()
        }
    }

}
