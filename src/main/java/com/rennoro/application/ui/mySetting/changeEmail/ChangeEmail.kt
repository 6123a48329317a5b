/*
 * Lets a signed-in user ask for a change of account email. The back and cancel controls leave the
 * screen. The save control runs validateInputs, and only a passing result sends the new email, its
 * confirmation and the password to ChangeEmailViewModel as a string map. The screen observes the
 * view model's changeEmailApiResponse: it shows a loading dialog while the request runs, and on
 * success it stores the new email under the "newEmail" preference key and closes. On error it
 * shows the message and stays open.
 */
package com.rennoro.application.ui.mySetting.changeEmail

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager

import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.utils.Utils
import com.rennoro.application.support.common.validation.Validation
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.manager.AuthenticationManager
import com.rennoro.application.ui.auth.login.Login
import com.rennoro.application.ui.mySetting.changeEmail.viewModel.ChangeEmailViewModel
import com.rennoro.application.ui.mySetting.changeEmail.viewModel.ChangeEmailViewModelFactory

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class ChangeEmail : BaseActivity(), View.OnClickListener, KodeinAware {
    override val kodein: Kodein by kodein()
    /**
     * Resolved lazily from the Kodein graph on first access, which happens in onCreate when the
     * view model is built.
     */
    private val changeEmailViewModelFactory: ChangeEmailViewModelFactory by instance()
    private lateinit var changeEmailViewModel: ChangeEmailViewModel
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Editor over the default shared preferences, set in onCreate and used by the observer's
     * success branch to write the new email.
     */
    private lateinit var editor: SharedPreferences.Editor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_email)
        // ViewModelProvider returns the same instance across configuration changes, so a request
        // still running keeps reporting to the new observer.
        changeEmailViewModel =
            ViewModelProvider(this, changeEmailViewModelFactory).get(ChangeEmailViewModel::class.java)
        initListeners()
        initObserver()
        // Assigned after the observer is registered, which is enough because LiveData only
        // delivers once the activity is started, so editor exists before any Success is handled.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        editor = sharedPreferences.edit()
    }

    fun initListeners() {
        findViewById<ImageView>(R.id.backIV).setOnClickListener(this)
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.saveChangesBtn).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id){
            R.id.backIV,R.id.cancelBtn -> onBackPressed()
            R.id.saveChangesBtn -> {
                // Nothing is sent unless every check in validateInputs passes.
                val validation = validateInputs()
                if (validation.status){
                    val map = HashMap<String, String>()
                    // Field text is sent as typed, without trimming.
                    map["newEmail"] = findViewById<EditText>(R.id.newEmailET).text.toString()
                    map["conformEmail"] = findViewById<EditText>(R.id.confirmEmailET).text.toString()
                    map["password"] = findViewById<EditText>(R.id.passwordET).text.toString()
                    changeEmailViewModel.changeEmail(map)
                }else {
                    showErrorToast(this,validation.message)
                }
            }
        }
    }

    private fun validateInputs(): Validation {
        return when {
            findViewById<EditText>(R.id.newEmailET).text.toString().isEmpty() -> {
                Validation("Email cannot be empty",false)
            }
            findViewById<EditText>(R.id.confirmEmailET).text.toString().isEmpty() -> {
                Validation("Confirm Email cannot be empty",false)
            }
            findViewById<EditText>(R.id.confirmEmailET).text.toString() != findViewById<EditText>(R.id.newEmailET).text.toString() -> {
                Validation("Email does not match",false)
            }
            !Utils.isValidEmail(findViewById<EditText>(R.id.newEmailET).text.toString().trim()) -> {
                Validation(getString(R.string.invalidEmail),false)
            }
            findViewById<EditText>(R.id.passwordET).text.toString().isEmpty() -> {
                Validation(getString(R.string.passwordEmpty),false)
            }
            else -> {
                Validation("Success",true)
            }
        }
    }

    private fun initObserver() {
        // Tied to this activity's lifecycle, and a null value is ignored.
        changeEmailViewModel.changeEmailApiResponse.observe(this, Observer { response ->
            if (response != null) {
                if (response is Resource.Loading) {
                    showLoadingDialog(this, "Requesting email change")
                } else if (response is Resource.Success) {
                    hideLoadingDialog(this)
                    // A missing status gives an empty toast rather than skipping it.
                    val result = response.data?.status
                    showToast(this, result ?: "")
                    // The field is read again here, so the stored value is whatever the box holds
                    // when the response arrives. commit writes synchronously before finish closes
                    // the screen.
                    editor.putString("newEmail",findViewById<EditText>(R.id.newEmailET).text.toString())
                    editor.commit()
                    finish()
                } else if (response is Resource.Error) {
                    hideLoadingDialog(this)
                    showErrorToast(this, response.message ?: "")
                }
            }
        })
    }

    /**
     * Saves credentials again with the new email and the stored "password" preference, but only
     * when an "auth" key exists. A missing password becomes an empty string.
     */
    private fun saveNewCredentials() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        if (sharedPreferences.contains("auth")) {
            AuthenticationManager().saveCredentials(
                this, findViewById<EditText>(R.id.newEmailET).text.toString(),
                sharedPreferences.getString("password", "").toString()
            )
        }
    }

    private fun navigateToLoginView() {
        // Go to Login View
        val intent = Intent(this, Login::class.java)
        // Clearing the task and starting a new one leaves Login as the only activity, so back
        // cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }
}
