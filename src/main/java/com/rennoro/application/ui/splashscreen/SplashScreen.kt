/*
 * Splash activity that decides where the user goes at launch. When the launching intent carries a
 * data URI, it sends the URI's "code" query parameter to the email view model for verification. A
 * successful verification starts a login with the credentials stored in default shared
 * preferences. A successful login saves authentication and credentials and then fetches user info,
 * and a successful user info call opens the landing page. Without a URI, it waits one second on a
 * background thread, then opens the tutorials or the landing page depending on the
 * "tutorialWatched" preference.
 */
package com.rennoro.application.ui.splashscreen

import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.rennoro.application.R
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.helper.AppController
import com.rennoro.application.support.manager.AuthenticationManager
import com.rennoro.application.ui.auth.login.Login
import com.rennoro.application.ui.auth.login.viewModel.AuthViewModel
import com.rennoro.application.ui.auth.login.viewModel.AuthViewModelFactory
import com.rennoro.application.ui.get_started.GetStarted
import com.rennoro.application.ui.landing_page.LandingPage
import com.rennoro.application.ui.mySetting.changeEmail.viewModel.ChangeEmailViewModel
import com.rennoro.application.ui.mySetting.changeEmail.viewModel.ChangeEmailViewModelFactory
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModel
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModelFactory
import com.rennoro.application.ui.tutorials.TutorialsActivity
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class SplashScreen : AppCompatActivity(), KodeinAware {

    val TAG = "SplashScreen"

    /**
     * The three factories below are resolved from this Kodein container when they are first
     * accessed.
     */
    override val kodein by closestKodein()

    private val emailViewModelFactory: ChangeEmailViewModelFactory by instance()
    private val authViewModelFactory: AuthViewModelFactory by instance()
    private val profileViewModelFactory: ProfileViewModelFactory by instance()

    /**
     * These are assigned in onCreate before processDataFromIntent and initObserver run; reading
     * one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var emailViewModel: ChangeEmailViewModel
    private lateinit var authViewModel: AuthViewModel
    private lateinit var profileViewModel: ProfileViewModel

    private lateinit var sharedPreference: SharedPreferences
    private lateinit var progressDialog: Dialog

    /**
     * Filled by login() so that the login success observer can save the same values with
     * saveCredentials.
     */
    private var email: String = ""
    private var password: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        // Passing the same flag as both value and mask turns on fullscreen and leaves the other
        // window flags as they are.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // ViewModelProvider scopes each view model to this activity, so the same instance is
        // returned after a configuration change.
        emailViewModel = ViewModelProvider(this, emailViewModelFactory)
            .get(ChangeEmailViewModel::class.java)

        authViewModel = ViewModelProvider(this, authViewModelFactory)
            .get(AuthViewModel::class.java)

        profileViewModel = ViewModelProvider(this, profileViewModelFactory)
            .get(ProfileViewModel::class.java)

        sharedPreference = PreferenceManager.getDefaultSharedPreferences(this)

        processDataFromIntent()
        initObserver()
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only stores the new intent so later reads of intent see it; processDataFromIntent is not
        // called again here.
        setIntent(intent)
    }

    private fun processDataFromIntent() {
        val appLinkData = intent.data
        // A non-null data URI means the activity was opened from a link, so the timed navigation
        // is skipped in favour of email verification.
        if (appLinkData != null) {
            Log.d("DeepLinkDebug", "Received URL: $appLinkData")
            validateNewEmail(appLinkData)
        } else {
            // Keep the splash visible for a second before moving on
            Thread {
                try {
                    // The sleep runs on its own thread so the main thread keeps drawing the
                    // splash; if it is interrupted, the trace is printed and navigation still
                    // happens.
                    Thread.sleep(1000)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Log.e(TAG, "Normal navigation")
                navigate()
            }.start()
        }
    }

    private fun navigate() {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)

        // A missing key and a stored false both send the user to the tutorials; only a stored true
        // goes to the landing page.
        if (sharedPrefs.contains("tutorialWatched") &&
            sharedPrefs.getBoolean("tutorialWatched", false)
        ) {
            navigateToLandingPage()
        } else {
            val intent = Intent(this, TutorialsActivity::class.java)
            intent.putExtra("INTENT_FROM", "Register")
            startActivity(intent)
            // finish removes the splash from the back stack, so Back from the next screen does not
            // return here.
            finish()
        }
    }

    private fun navigateToLandingPage() {
        val intent = Intent(this, LandingPage::class.java)
        startActivity(intent)
        finish()
    }

    private fun navigateToGetStarted() {
        val intent = Intent(this, GetStarted::class.java)
        startActivity(intent)
        finish()
    }


    private fun validateNewEmail(uri: Uri) {
        // For a URI ending in "?code=abc" this yields "abc"; if the parameter is absent it is null
        // and the user is sent to Login.
        val code = uri.getQueryParameter("code")

        if (code != null) {
            emailViewModel.verifyEmailFromCode(code)
        } else {
            showToast(this, "Unable to verify your email")
            val intent = Intent(this, Login::class.java)
            startActivity(intent)
            finish()
        }
    }

    fun login() {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        // getString returns a nullable String, which toString turns into a non-null String. Login
        // is requested only when both stored values are non-empty; else the Login screen opens.
        email = sharedPrefs.getString("newEmail", "").toString()
        password = sharedPrefs.getString("password", "").toString()

        if (email.isNotEmpty() && password.isNotEmpty()) {
            Log.e(TAG, "email: $email")
            // The result arrives through loginDataResponse, which initObserver watches.
            authViewModel.login(email, password)
        } else {
            // Closes the loading dialog opened while the email was being verified.
            hideLoadingDialog(this)
            val intent = Intent(this, Login::class.java)
            startActivity(intent)
            finish()
        }
    }

    private fun initObserver() {
        emailViewModel.verifyEmailFromCodeApiResponse.observe(this, { dataState ->
            when (dataState) {
                is Resource.Loading -> {
                    // The dialog stays open through verification, login and the user info fetch,
                    // and it is closed by whichever step ends the chain.
                    showLoadingDialog(this, "Verifying your new email...")
                }

                is Resource.Success -> {
                    Log.e("Splash", "Email verified, logging with new account")
                    // The new email is read from the "newEmail" preference, not taken from the
                    // verification response.
                    login()
                }

                is Resource.Error -> {
                    hideLoadingDialog(this)
                    showErrorToast(this, dataState.message ?: "")
                    // A failed verification goes to GetStarted, while a missing code in
                    // validateNewEmail goes to Login.
                    navigateToGetStarted()
                }
            }
        })

        authViewModel.loginDataResponse.observe(this,
            { dataState ->
                when (dataState) {
                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        val authenticationManager = AuthenticationManager()
                        // The !! throws a NullPointerException if a Success arrives with null
                        // data.
                        authenticationManager.saveAuthentication(this, dataState.data!!)
                        // Saves the email and password that login() stored in the fields, so the
                        // credentials match the request that succeeded.
                        AuthenticationManager().saveCredentials(this, email, password)
                        // The profile result is handled by the userInfoApiData observer below,
                        // which finishes the chain.
                        profileViewModel.getUserInfo("login")
                    }

                    is Resource.Error -> {
                        showErrorToast(this, "Something went wrong in server")
                        hideLoadingDialog(this)
                        // A login failure does not fall back to the Login screen; it hands control
                        // to forceLogout.
                        AppController.instance.forceLogout()
                    }
                }
            })
        profileViewModel.userInfoApiData.observe(this,
            { dataState ->
                when (dataState) {
                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        hideLoadingDialog(this)
                        // This is the only route to the landing page after a link launch, and it
                        // is reached only when verification, login and the user info fetch all
                        // succeed.
                        navigateToLandingPage()
                    }

                    is Resource.Error -> {
                        showErrorToast(this, "Something went wrong in server")
                        hideLoadingDialog(this)
                        AppController.instance.forceLogout()
                    }
                }
            })
    }
}
