/*
 * Lets a user request a password reset by email. onCreate gets the shared auth view model, colours
 * part of the note, then registers the click listeners and the response observer. The send button
 * starts the request through the view model, and the observer turns each Loading, Success or Error
 * state of the response into a loading dialog or a toast.
 */
package com.rennoro.application.ui.auth.forgotPassword

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.ui.auth.login.viewModel.AuthViewModel
import com.rennoro.application.ui.auth.login.viewModel.AuthViewModelFactory

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class ForgotPassword : BaseActivity(), KodeinAware, View.OnClickListener {
    override val kodein by kodein()
    private val authViewModelFactory:  AuthViewModelFactory by instance()
    private lateinit var authViewModel: AuthViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)

        // The Kodein-supplied factory builds the view model, and ViewModelProvider keeps the same
        // instance across configuration changes.
        authViewModel = ViewModelProvider(this, authViewModelFactory)[AuthViewModel::class.java]

        val text = resources.getString(R.string.forgotPasswordNote)
        val spanText = SpannableStringBuilder(text).apply {
            // Colours characters 0 to 3 of the note red, so the note string must be at least four
            // characters long or setSpan throws.
            setSpan(ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        findViewById<TextView>(R.id.forgotPasswordNoteTV).text = spanText

        initListener()
        initObserver()
    }

    private fun initListener(){
        val views = listOf(
            findViewById<ImageView>(R.id.backIV),
            findViewById<TextView>(R.id.cancelBtn),
            findViewById<TextView>(R.id.sendBtn)
        )
        for(v in views){
            v.setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.backIV, R.id.cancelBtn -> onBackPressed()
            R.id.sendBtn -> {
                // Only emptiness is checked, so input of only spaces is still sent.
                if(findViewById<EditText>(R.id.emailET).text.toString().isNotEmpty())
                    authViewModel.forgotPassword(findViewById<EditText>(R.id.emailET).text.toString())
                else showErrorToast(this, "Please enter your email address")
            }
        }
    }

    private fun initObserver(){
        authViewModel.forgotPasswordResponse.observe(this, Observer {
            // Null emissions are skipped.
            it ?: return@Observer
            when(it) {
                is Resource.Loading -> showLoadingDialog(this, "Requesting for password change...")
                is Resource.Success -> {
                    hideLoadingDialog(this)
                    // Prefixing with an empty string turns the value into text, so a null msg
                    // shows as the word null.
                    showToast(this, "" + it.data?.msg)
                }
                is Resource.Error -> {
                    hideLoadingDialog(this)
                    // A missing error message gives an empty toast.
                    showErrorToast(this, it.message ?: "")
                }
            }
        })
    }
}
