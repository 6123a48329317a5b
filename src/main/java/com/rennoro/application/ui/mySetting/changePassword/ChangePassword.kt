/*
 * Screen for changing the user's password. It checks three fields locally, then hands them as a
 * map to ChangePasswordViewModel. The view model's changePasswordResponse LiveData drives a
 * loading dialog, toasts and closing the screen. onCreate must create the view model before
 * initObserver subscribes to it. On success, the new password is stored through
 * AuthenticationManager together with the email from default shared preferences, the fields are
 * cleared and the activity finishes.
 */
package com.rennoro.application.ui.mySetting.changePassword

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.validation.Validation
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.manager.AuthenticationManager
import com.rennoro.application.ui.mySetting.changePassword.viewModel.ChangePasswordViewModel
import com.rennoro.application.ui.mySetting.changePassword.viewModel.ChangePasswordViewModelFactory
import kotlinx.android.synthetic.main.activity_change_password.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class ChangePassword : BaseActivity(), View.OnClickListener, KodeinAware {


    override val kodein by kodein()
    /**
     * Kodein resolves this factory lazily, on first access in onCreate.
     */
    private val changePasswordViewModelFactory: ChangePasswordViewModelFactory by instance()
    private lateinit var changePasswordViewModel: ChangePasswordViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)

        // Scoping the provider to this activity keeps the same view model across configuration
        // changes.
        changePasswordViewModel =
            ViewModelProvider(this, changePasswordViewModelFactory).get(ChangePasswordViewModel::class.java)

        initListeners()
        initObserver()
    }

    fun initListeners() {
        backIV.setOnClickListener(this)
        cancelBtn.setOnClickListener(this)
        saveChangesBtn.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.backIV -> {
                onBackPressed()
            }
            R.id.cancelBtn -> {
                onBackPressed()
            }
            R.id.saveChangesBtn ->{
                val validation = validateInput()
                if (validation.status) {
                    // Renaming any of these keys changes what ChangePasswordViewModel receives.
                    val map = hashMapOf<String, String>()
                    map["oldPassword"] = currentPasswordET.text.toString()
                    map["newPassword"] = newPasswordET.text.toString()
                    map["conformPassword"] = confirmPasswordET.text.toString()
                    changePasswordViewModel.changePassword(map)
                } else {
                    showErrorToast(this, validation.message)
                }
            }
        }
    }


    /**
     * The checks run in order and the first failure wins, so an empty field is reported before any
     * mismatch or length problem. For example, new "abc" and confirm "abc" pass the match check
     * but fail on length, because 3 < 6.
     */
    private fun validateInput(): Validation {
        return when {
            currentPasswordET.text.isNullOrEmpty() -> {
                Validation("Current password is empty", false)
            }
            newPasswordET.text.isNullOrEmpty() -> {
                Validation("New password is empty", false)
            }
            confirmPasswordET.text.isNullOrEmpty() -> {
                Validation("Confirm password is empty", false)
            }
            // Passing false for ignoreCase makes the comparison case-sensitive, and it compares
            // the untrimmed text.
            !newPasswordET.text.toString().equals(confirmPasswordET.text.toString(), false) -> {
                Validation("Password does not match", false)
            }
            // Length is measured after trimming, so "abcde " counts as 5 characters and is
            // rejected even though it matched its confirmation.
            newPasswordET.text.toString().trim().length < 6 -> {
                Validation("Password length should be greater than 5 characters.", false)
            }
            else -> {
                Validation("Success", true)
            }
        }
    }

    private fun initObserver() {

        changePasswordViewModel.changePasswordResponse.observe(this, Observer {
            when (it) {
                is Resource.Loading -> {
                    showLoadingDialog(this, "Changing password...")
                }
                is Resource.Success -> {
                    hideLoadingDialog(this)
                    showToast(this, it.data?.msg ?: "")
                    // If no email is stored under this key, the empty default is saved with the
                    // new password.
                    val email = PreferenceManager.getDefaultSharedPreferences(this).getString("email", "").toString()
                    // The new password is read here, before the fields are cleared below; clearing
                    // them first would save an empty password.
                    AuthenticationManager().saveCredentials(this, email, newPasswordET.text.toString())
                    currentPasswordET.setText("")
                    confirmPasswordET.setText("")
                    newPasswordET.setText("")
                    finish()
                }
                is Resource.Error -> {
                    hideLoadingDialog(this)
                    // An Error with a null message shows an empty toast.
                    showErrorToast(this, it.message ?: "")
                }
            }
        })

    }

}
