/*
 * Runs a screen that changes the user's mobile number through a one-time code. On start it loads
 * the profile, fills the current-number field and remembers that number. Save checks the form and
 * asks ChangeMobileViewModel to send a code to the new number. When the code request succeeds, a
 * verification overlay appears and a countdown starts; resend stays blocked until the countdown
 * ends. Six single-character fields pass focus forward and tint the submit button. Submit sends
 * the joined code with the new number, and success closes the screen. The fields resendingCode,
 * counter and resendTimer carry shared state between the click handlers, the observers and the
 * timer.
 */
package com.rennoro.application.ui.mySetting.changeMobile

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.validation.Validation
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.database.entity.DBUserProfile
import com.rennoro.application.ui.mySetting.changeMobile.viewModel.ChangeMobileViewModel
import com.rennoro.application.ui.mySetting.changeMobile.viewModel.ChangeMobileViewModelFactory
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModel
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModelFactory
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class ChangeMobileNumber : BaseActivity(), View.OnClickListener,KodeinAware {

    override val kodein by kodein()
    private val changeMobileViewModelFactory: ChangeMobileViewModelFactory by instance()
    private lateinit var changeMobileViewModel: ChangeMobileViewModel
    private val profileViewModelFactory: ProfileViewModelFactory by instance()
    private lateinit var profileViewModel: ProfileViewModel

    /**
     * Set from every successful profile response, including one whose data is null; nothing else
     * on this screen reads it.
     */
    var dbUserProfile: DBUserProfile? = null
    /**
     * True only from a resend click until a successful code response. It decides whether Loading
     * shows a dialog and whether a failure re-enables resend. A failure leaves it true, so the
     * next request is also treated as a resend.
     */
    var resendingCode = false
    /**
     * Stays empty until a profile with a non-null mobNo arrives. An empty value never matches a
     * trimmed 10-character number, so the same-number check then always passes.
     */
    private var oldMobileNumber = ""

    /**
     * Sets the first number shown in the countdown, not its length. The timer below always runs
     * for 60000 ms whatever this value is.
     */
    var resendThreshold = 60
    /**
     * Holds the seconds shown on timerTV. It is reset to resendThreshold before each request and
     * lowered once per tick.
     */
    var counter = resendThreshold
    /**
     * At most one countdown is kept here, so it can be cancelled before a restart and when the
     * activity is destroyed.
     */
    private var resendTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_mobile_number)

        // Both ViewModels are scoped to this activity and built by factories injected through
        // Kodein.
        changeMobileViewModel =
            ViewModelProvider(this, changeMobileViewModelFactory).get(ChangeMobileViewModel::class.java)
        profileViewModel =
            ViewModelProvider(this, profileViewModelFactory).get(ProfileViewModel::class.java)

        // The profile result arrives through profileApiData. Its observer in initObserver fills
        // the current number and sets oldMobileNumber.
        profileViewModel.getProfile()

        initListeners()
        initObserver()

        // Resend stays disabled until the first countdown finishes. Set after initListeners, since
        // setOnClickListener makes the view clickable again.
        findViewById<TextView>(R.id.resendOtpBtn).isClickable = false
    }

    fun initListeners() {
        // One listener instance serves all five views, and onClick tells them apart by id.
        listOf(
            findViewById<View>(R.id.backIV),
            findViewById<View>(R.id.cancelBtn),
            findViewById<View>(R.id.saveChangesBtn),
            findViewById<View>(R.id.submitBtn),
            findViewById<View>(R.id.resendOtpBtn)
        ).forEach {
            it.setOnClickListener(this)
        }

        initializeTextChangeListener()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.backIV -> {
                onBackPressed()
            }
            R.id.cancelBtn -> {
                onBackPressed()
            }
            R.id.saveChangesBtn -> {
                val validation = validateInputs()
                if (validation.status) {
                    // The counter is reset before the request, so a new countdown starts its
                    // display at resendThreshold rather than at a leftover value.
                    counter = resendThreshold
                    requestOtp()
                } else
                    showErrorToast(this@ChangeMobileNumber, validation.message)
            }
            R.id.submitBtn -> {
                verifyOtp()
            }
            R.id.resendOtpBtn -> {
                // Grey text and a non-clickable view mark resend as unavailable until
                // enableResendButton runs.
                findViewById<TextView>(R.id.resendOtpBtn).setTextColor(ContextCompat.getColor(this@ChangeMobileNumber, R.color.grey))
                // Disabled again until the new countdown finishes or the request fails.
                findViewById<TextView>(R.id.resendOtpBtn).isClickable = false
                // Setting this before requestOtp makes the OTP observer show a loading dialog and
                // re-enable resend if the request fails.
                resendingCode = true
                counter = resendThreshold
                requestOtp()
            }
        }
    }

    override fun onBackPressed() {
        // While the code overlay is visible, back only hides it and returns to number entry. A
        // second back press leaves the screen.
        if (findViewById<RelativeLayout>(R.id.otpVerificationView).visibility == View.VISIBLE) {
            findViewById<RelativeLayout>(R.id.otpVerificationView).visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    private fun checkIfOldNumber(newMobileNumber: String): Boolean {
        // Exact string match. The old number is stored untrimmed from the field text, so a stored
        // value with extra spaces never equals the trimmed new number.
        return oldMobileNumber == newMobileNumber
    }

    private fun validateInputs(): Validation{
        // The checks run in order and the first failure wins. For example, an empty current field
        // reports the old-number message even if the new field is empty too.
        return when {
            // Only emptiness is checked here; the current field's text is never compared with the
            // loaded profile number.
            findViewById<EditText>(R.id.currentMobileNumberET).text.toString().isEmpty() -> {
                Validation("Please enter old mobile number", false)
            }
            findViewById<EditText>(R.id.newMobileNumberET).text.toString().isEmpty() -> {
                Validation("Please enter new mobile number", false)
            }
            // Only surrounding spaces are removed. " 9876543210 " passes with length 10, but
            // "98765 43210" stays at length 11 and fails.
            findViewById<EditText>(R.id.newMobileNumberET).text.toString().trim().length != 10 -> {
                Validation("Please enter valid mobile number", false)
            }
            checkIfOldNumber(findViewById<EditText>(R.id.newMobileNumberET).text.toString().trim()) -> {
                Validation("Mobile number is same as previous number", false)
            }
            else -> Validation("Success", true)
        }
    }

    private fun requestOtp(){
        // This sends the new-number field with surrounding spaces trimmed.
        changeMobileViewModel.requestOtp(findViewById<EditText>(R.id.newMobileNumberET).text.toString().trim())
    }

    private fun verifyOtp(){
        // Joins the six fields in order, and empty fields add nothing. With only fields 1 to 3
        // filled as 1, 2, 3, the code sent is "123". The grey tint from checkOtpLength does not
        // stop this call.
        changeMobileViewModel.verifyOtp(
            "" +
                    findViewById<EditText>(R.id.codeField1).text +
                    findViewById<EditText>(R.id.codeField2).text +
                    findViewById<EditText>(R.id.codeField3).text +
                    findViewById<EditText>(R.id.codeField4).text +
                    findViewById<EditText>(R.id.codeField5).text +
                    findViewById<EditText>(R.id.codeField6).text,
            findViewById<EditText>(R.id.newMobileNumberET).text.toString().trim()
        )
    }

    private fun initObserver(){
        // Profile load: a dialog shows while loading and closes on success or error. On success
        // the number field and oldMobileNumber are filled.
        profileViewModel.profileApiData.observe(this){ resource ->
            when (resource) {
                is Resource.Error -> {
                    hideLoadingDialog(this@ChangeMobileNumber)
                    showErrorToast(this@ChangeMobileNumber, resource.message ?: "")
                }
                is Resource.Loading -> {
                    showLoadingDialog(this@ChangeMobileNumber, "Loading...")
                }
                is Resource.Success -> {
                    hideLoadingDialog(this@ChangeMobileNumber)
                    resource.data?.mobNo?.let {
                        findViewById<EditText>(R.id.currentMobileNumberET).setText(it)
                        // Reading back from the field stores exactly what the EditText holds after
                        // setText.
                        oldMobileNumber = findViewById<EditText>(R.id.currentMobileNumberET).text.toString()
                    }

                    dbUserProfile = resource.data
                }
            }
        }

        // On a change-mobile response with status SUCCESS (case ignored), a code is requested for
        // the new number. The loading dialog stays open until the OTP observer's Success or Error
        // hides it.
        changeMobileViewModel.changeMobileApiResponse.observe(this){ resource ->
            when (resource) {
                is Resource.Loading -> {
                    showLoadingDialog(
                        this@ChangeMobileNumber,
                        "Requesting for mobile number change"
                    )
                }
                is Resource.Success -> {
                    if (resource.data?.status.equals("SUCCESS", true)) {
                        requestOtp()
                    } else {
                        hideLoadingDialog(this@ChangeMobileNumber)
                        showToast(this@ChangeMobileNumber, resource.data?.msg ?: "")
                    }
                }
                is Resource.Error -> {
                    hideLoadingDialog(this@ChangeMobileNumber)
                    showErrorToast(this@ChangeMobileNumber, resource.message ?: "")
                }
            }
        }

        // Code request responses. Loading shows a dialog only for a resend, so the first request
        // from Save shows none of its own.
        changeMobileViewModel.otpRequestApiResponse.observe(this){ resource ->
            when (resource) {
                is Resource.Error -> {
                    hideLoadingDialog(this@ChangeMobileNumber)
                    if (resendingCode) enableResendButton()
                    showErrorToast(this@ChangeMobileNumber, resource.message ?: "")
                }
                is Resource.Loading -> {
                    if(resendingCode) showLoadingDialog(this@ChangeMobileNumber, "Requesting for new Otp code...")
                }
                is Resource.Success -> {
                    hideLoadingDialog(this@ChangeMobileNumber)
                    if (resource.data?.status.equals("SUCCESS", true)) {
                        // A successful code request shows the overlay, starts a fresh countdown
                        // and clears resendingCode. A resend that succeeds keeps the button
                        // blocked until the new countdown ends.
                        findViewById<RelativeLayout>(R.id.otpVerificationView).visibility = View.VISIBLE
                        showToast(this@ChangeMobileNumber, resource.data?.msg ?: "")
                        startCodeResendCounter()
                        resendingCode = false
                    } else {
                        hideLoadingDialog(this@ChangeMobileNumber)
                        // A failed resend makes the button clickable again at once. A failed first
                        // request leaves resend as it was.
                        if (resendingCode) enableResendButton()
                        showErrorToast(this@ChangeMobileNumber, resource.message ?: "")
                    }
                }
            }
        }

        // Any Success closes the screen, whatever its payload holds. An Error always shows the
        // fixed text "Verification error" instead of the server message.
        changeMobileViewModel.otpVerificationApiResponse.observe(this){ resource ->
            when (resource){
                is Resource.Error -> {
                    hideLoadingDialog(this@ChangeMobileNumber)
                    // The fixed text is shown here in place of resource.message.
                    showErrorToast(this@ChangeMobileNumber, "Verification error")
                }
                is Resource.Loading -> {
                    showLoadingDialog(this@ChangeMobileNumber, "Verifying code...")
                }
                is Resource.Success -> {
                    hideLoadingDialog(this@ChangeMobileNumber)
                    showToast(this@ChangeMobileNumber, "Mobile number changed")
                    finish()
                }
            }
        }
    }

    /**
     * Fields 1 to 5 move focus to the next field once they hold text, and field 6 only rechecks
     * completeness. Deleting a character never moves focus back. Every change in any field re-runs
     * checkOtpLength.
     */
    private fun initializeTextChangeListener(){
        findViewById<EditText>(R.id.codeField1).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // This reads the field's current text rather than the charSequence argument. The
                // effect is the same, because both reflect the field after the change.
                if (findViewById<EditText>(R.id.codeField1).text.toString().length > 0) {
                    // Focusable is set before requestFocus, since a field that is not focusable
                    // cannot take focus.
                    findViewById<EditText>(R.id.codeField2).isFocusable = true
                    findViewById<EditText>(R.id.codeField2).requestFocus()
                    findViewById<EditText>(R.id.codeField2).isCursorVisible = true
                }
                checkOtpLength()
            }
            override fun afterTextChanged(editable: Editable) {}
        })
        findViewById<EditText>(R.id.codeField2).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (findViewById<EditText>(R.id.codeField2).text.toString().length > 0) {
                    findViewById<EditText>(R.id.codeField3).isFocusable = true
                    findViewById<EditText>(R.id.codeField3).requestFocus()
                    findViewById<EditText>(R.id.codeField3).isCursorVisible = true
                }
                checkOtpLength()
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        findViewById<EditText>(R.id.codeField3).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (findViewById<EditText>(R.id.codeField3).text.toString().length > 0) {
                    findViewById<EditText>(R.id.codeField4).isFocusable = true
                    findViewById<EditText>(R.id.codeField4).requestFocus()
                    findViewById<EditText>(R.id.codeField4).isCursorVisible = true
                }
                checkOtpLength()
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        findViewById<EditText>(R.id.codeField4).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (findViewById<EditText>(R.id.codeField4).text.toString().length > 0) {
                    findViewById<EditText>(R.id.codeField5).isFocusable = true
                    findViewById<EditText>(R.id.codeField5).requestFocus()
                    findViewById<EditText>(R.id.codeField5).isCursorVisible = true
                }
                checkOtpLength()
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        findViewById<EditText>(R.id.codeField5).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (findViewById<EditText>(R.id.codeField5).text.toString().length > 0) {
                    findViewById<EditText>(R.id.codeField6).isFocusable = true
                    findViewById<EditText>(R.id.codeField6).requestFocus()
                    findViewById<EditText>(R.id.codeField6).isCursorVisible = true
                }
                checkOtpLength()
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        findViewById<EditText>(R.id.codeField6).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // The last field has no next field, so it only refreshes the submit tint.
                checkOtpLength()
            }

            override fun afterTextChanged(editable: Editable) {}
        })

    }

    private fun checkOtpLength(){
        // The primary colour is used only when all six fields are non-empty; any empty field turns
        // the button grey. Only the colour changes, not whether the button is clickable.
        if (findViewById<EditText>(R.id.codeField1).text.isNullOrEmpty().not() &&
            findViewById<EditText>(R.id.codeField2).text.isNullOrEmpty().not() &&
            findViewById<EditText>(R.id.codeField3).text.isNullOrEmpty().not() &&
            findViewById<EditText>(R.id.codeField4).text.isNullOrEmpty().not() &&
            findViewById<EditText>(R.id.codeField5).text.isNullOrEmpty().not() &&
            findViewById<EditText>(R.id.codeField6).text.isNullOrEmpty().not()
        ) {
            findViewById<TextView>(R.id.submitBtn).setBackgroundColor(
                ContextCompat.getColor(
                    this@ChangeMobileNumber,
                    R.color.colorPrimary
                )
            )
        } else {
            findViewById<TextView>(R.id.submitBtn).setBackgroundColor(
                ContextCompat.getColor(
                    this@ChangeMobileNumber,
                    R.color.grey
                )
            )
        }
    }

    private fun startCodeResendCounter(){
        // Cancelling first stops two timers from running at once. Two timers would each lower the
        // shared counter on every tick, so the display would fall two per second.
        resendTimer?.cancel()
        //Timer
        resendTimer = object: CountDownTimer(60000L, 1000){
            override fun onTick(millisUntilFinished: Long) {
                var timerFieldText = ""
                // The unit is " seconds" while counter is above 1 and " second" from 1 down.
                if(counter > 1){
                    timerFieldText = " seconds"
                } else{
                    timerFieldText = " second"
                }
                findViewById<TextView>(R.id.timerTV).text = counter.toString() + timerFieldText

                counter--
            }

            /**
             * Resend becomes clickable here after a full countdown, or again when a resend request
             * fails.
             */
            override fun onFinish() {
                // The finish text "00:00" uses a different format from the tick text. This
                // replaces whatever the last tick printed.
                findViewById<TextView>(R.id.timerTV).text = "00:00"
                enableResendButton()
            }

        }.start()
    }

    private fun enableResendButton() {
        // Orange text and clickable undo the grey, non-clickable state set in onCreate and on a
        // resend click.
        findViewById<TextView>(R.id.resendOtpBtn).setTextColor(ContextCompat.getColor(this@ChangeMobileNumber, R.color.orange))
        findViewById<TextView>(R.id.resendOtpBtn).isClickable = true
    }

    override fun onDestroy() {
        // Cancelling here stops pending ticks or onFinish from writing to the views of a destroyed
        // activity.
        resendTimer?.cancel()
        super.onDestroy()
    }
}
