/*
 * Drives the dashboard screen. For a logged-in user it asks ProfileViewModel for user info, job
 * stats, profile overview and completion percentage, and fills the views as each observed result
 * arrives; otherwise it shows a login prompt. Phone verification runs as a chain: a confirmed
 * dialog requests an OTP through ChangeMobileViewModel, a successful reply shows a six-field code
 * entry and starts a 60-second resend countdown, and the joined code is sent for checking. Email
 * verification goes through ChangeEmailViewModel. A photo change runs a permission check, a camera
 * or gallery pick, a size check or compression, then an upload whose returned file name is sent in
 * a profile update. The view models and observers are set up in onViewCreated, while counter,
 * resendingCode and counterClock are shared by the click handlers, the timer, the OTP observers
 * and onResume.
 */
package com.rennoro.application.ui.dashboard

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.bumptech.glide.Glide
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseFragment
import com.rennoro.application.support.common.utils.DateUtils
import com.rennoro.application.support.common.utils.FileUtils
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.database.entity.DBProfileOverview
import com.rennoro.application.support.data.database.entity.DBUserInfo
import com.rennoro.application.support.data.database.entity.DBUserStat
import com.rennoro.application.support.helper.AppController
import com.rennoro.application.ui.dashboard.appliedJobs.AppliedJobsActivity
import com.rennoro.application.ui.dashboard.recommendedJobs.RecommendedJobsActivity
import com.rennoro.application.ui.dashboard.savedJobs.SavedJobsActivity
import com.rennoro.application.ui.get_started.GetStarted
import com.rennoro.application.ui.mySetting.changeEmail.viewModel.ChangeEmailViewModel
import com.rennoro.application.ui.mySetting.changeEmail.viewModel.ChangeEmailViewModelFactory
import com.rennoro.application.ui.mySetting.changeMobile.viewModel.ChangeMobileViewModel
import com.rennoro.application.ui.mySetting.changeMobile.viewModel.ChangeMobileViewModelFactory
import com.rennoro.application.ui.profile.MyProfile
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModel
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModelFactory
import de.hdodenhof.circleimageview.CircleImageView
import id.zelory.compressor.Compressor
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

/**
 * Silences deprecation warnings for the older calls used below, such as startActivityForResult,
 * onActivityResult, requestPermissions on a fragment and MediaStore.Images.Media.getBitmap.
 */
@Suppress("DEPRECATION")
class Dashboard : BaseFragment(), KodeinAware, View.OnClickListener {

    /**
     * The kodein delegate finds the container through the fragment's context, and each "by
     * instance()" below resolves only on first access, which first happens in onViewCreated.
     */
    override val kodein: Kodein by kodein()

    private val profileViewModelFactory : ProfileViewModelFactory by instance()
    private val emailViewModelFactory : ChangeEmailViewModelFactory by instance()
    private val changeMobileViewModelFactory : ChangeMobileViewModelFactory by instance()

    /**
     * These are assigned in onViewCreated. Reading one earlier throws
     * UninitializedPropertyAccessException, so no click handler or observer may run before that
     * method.
     */
    private lateinit var profileViewModel : ProfileViewModel
    private lateinit var emailViewModel : ChangeEmailViewModel
    private lateinit var changeMobileViewModel : ChangeMobileViewModel

    /**
     * One editor is created in onViewCreated and reused to remove "exitTime" and to store
     * "newEmail". Each change is written with commit, which saves at once rather than in the
     * background.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor

    val TAG : String = "Dashboard"

    /**
     * Holds the data of the latest userInfoApiData resource in any state, so it can be null while
     * loading or after an error. The verify and resend buttons act only while it is non-null.
     */
    private var userData : DBUserInfo? = null

    /**
     * Set only by setUserInfo from successful, non-null user info. verifyOtp dereferences it with
     * !!, and the email success handler reads its email.
     */
    var dbUserInfo : DBUserInfo? = null

    /**
     * Both must be granted before the photo source dialog opens; checkAndRequestPermissions asks
     * only for the ones still missing.
     */
    var appPermissions : Array<String> = arrayOf(
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    )

    /**
     * The request codes keep the permission, camera and gallery results apart in
     * onRequestPermissionsResult and onActivityResult; the values only need to differ from each
     * other.
     */
    var permissionRequestCode : Int = 1240
    var CAMERA_REQUEST_CODE : Int = 1241
    val GALLERY_REQUEST_CODE : Int = 1242

    /**
     * resendThreshold is the resend wait in seconds and counter is the seconds still left.
     * resendingCode marks a user-triggered resend: it decides whether the OTP request shows a
     * loading dialog and whether a failed request enables the resend button again.
     */
    var resendThreshold = 60
    var resendingCode = false
    var counter = resendThreshold
    var counterClock: CountDownTimer? = null
    /**
     * Length in milliseconds of a fresh countdown, 60 × 1000, which matches resendThreshold.
     */
    val timer: Long = 60000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the camera output URI, so a camera result that arrives after the fragment is
        // recreated can still find the photo.
        savedInstanceState?.getParcelable<Uri>("imageUri")?.let { imageUri = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the pending camera URI. openCamera sets it before the camera opens, and
        // onActivityResult reads it afterwards.
        outState.putParcelable("imageUri", imageUri)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the shared toolbar title from the dashboard string resource.
        requireView().findViewById<TextView>(R.id.toolbarTitleTV).text = requireContext().getString(R.string.dashboard)

        // Passing the fragment as the owner scopes each view model to this fragment, so the same
        // instances survive configuration changes.
        profileViewModel = ViewModelProvider(this, profileViewModelFactory).get(ProfileViewModel::class.java)
        emailViewModel = ViewModelProvider(this, emailViewModelFactory).get(ChangeEmailViewModel::class.java)
        changeMobileViewModel = ViewModelProvider(this, changeMobileViewModelFactory).get(ChangeMobileViewModel::class.java)

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        editor = sharedPreferences.edit()

        // A logged-in user triggers the four profile requests and sees the data layout; otherwise
        // only the login prompt is shown and no request is made.
        if(profileViewModel.ifUserExists()) {
            setUserData()
            requireView().findViewById<RelativeLayout>(R.id.dataLayout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.pleaseLoginMsgView).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.dataLayout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.pleaseLoginMsgView).visibility = View.VISIBLE
        }

        requireView().findViewById<TextView>(R.id.resendOtpBtn).isClickable = false

        // Observers are registered after setUserData has started the requests. Because they
        // observe with viewLifecycleOwner, they receive the latest value once the view is started,
        // so results that arrive early are not lost.
        initObserver()
        initListener()

        // These lines must come after initListener, because setOnClickListener makes a view
        // clickable. setJobStatData later re-enables each card whose count is not "0".
        requireView().findViewById<CardView>(R.id.recommendedJobsRootView).isClickable = false
        requireView().findViewById<CardView>(R.id.appliedJobsRootView).isClickable = false
        requireView().findViewById<CardView>(R.id.savedJobsRootView).isClickable = false
    }

    override fun onResume() {
        super.onResume()

        // The resend countdown is adjusted only while the OTP entry is on screen. onPause cancels
        // the timer, so counter still holds the seconds left at the last tick.
        val otpVerificationView = requireView().findViewById<RelativeLayout>(R.id.otpVerificationView)
        if (otpVerificationView.visibility == View.VISIBLE){
            try {
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity())
                // The pattern and the English locale must match the way "exitTime" was written, or
                // parse throws and the catch below skips the whole adjustment.
                val sdf = SimpleDateFormat("MMM dd, yyyy, hh:mm:ss aa", Locale.ENGLISH)

                // The default is an empty string, so when no exit time is stored the block is
                // skipped and the timer is not restarted.
                val previousDateInString = sharedPreferences.getString("exitTime", "")!!
                if (previousDateInString.isNotEmpty()){
                    val previousDate = sdf.parse(previousDateInString)
                    val currentDate = Calendar.getInstance().time
                    val diffInSeconds = DateUtils.timeDiffInSeconds(currentDate, previousDate)
                    Log.e("DateUtils","Current Date: $currentDate \n exit date: $previousDate")
                    Log.e("DateUtils"," diff : $diffInSeconds")
                    // If the user was away at least as long as the remaining counter, the resend
                    // wait is over and the button is enabled at once.
                    if (diffInSeconds >= counter){
                        requireView().findViewById<TextView>(R.id.timerTV).text = "00:00 seconds"
                        resendingCode = true
                        requireView().findViewById<TextView>(R.id.resendOtpBtn).isClickable = true
                    } else{
                        // Worked example: counter 40 and 15 seconds away shows "25 seconds". A
                        // result of exactly 1 drops the plural "s".
                        requireView().findViewById<TextView>(R.id.timerTV).text = "${counter - diffInSeconds} second${if (counter - diffInSeconds > 1) "s" else ""}"
                        resendingCode = false
                        requireView().findViewById<TextView>(R.id.resendOtpBtn).isClickable = false

                        // Continuing the example, counter becomes 25 and a new 25,000 ms countdown
                        // starts. The guard keeps a non-positive length from starting a timer.
                        counter -= diffInSeconds.toInt()
                        if (counter > 0)
                            startCodeResendCounter(counter * 1000L)
                    }

                    // The stored time is removed so that a later resume does not subtract the same
                    // absence a second time.
                    editor.remove("exitTime")
                    editor.commit()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initListener() {
        val clickableViews = listOf<View>(
            requireView().findViewById(R.id.recommendedJobsRootView),
            requireView().findViewById(R.id.appliedJobsRootView),
            requireView().findViewById(R.id.savedJobsRootView),

            requireView().findViewById(R.id.changeProfileImageLayout),

            requireView().findViewById(R.id.verifyEmailBtn),
            requireView().findViewById(R.id.verifyPhoneBtn),
            requireView().findViewById(R.id.submitBtn),
            requireView().findViewById(R.id.resendOtpBtn),
            requireView().findViewById(R.id.refreshLoginIV),

            requireView().findViewById(R.id.contactTV),
        )

        // Every listed view goes to the single onClick below, which dispatches on the view id.
        clickableViews.forEach { views : View -> views.setOnClickListener(this) }
        initializeTextChangeListener()
    }

    private fun initializeTextChangeListener() {
        // Each of the first five code fields moves focus to the next field once it holds text, so
        // a six-digit code can be typed without tapping each box. Every field then re-evaluates
        // the submit button colour.
        requireView().findViewById<EditText>(R.id.codeField1).addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (requireView().findViewById<EditText>(R.id.codeField1).text.toString().isNotEmpty()){
                    requireView().findViewById<EditText>(R.id.codeField2).isFocusable = true
                    requireView().findViewById<EditText>(R.id.codeField2).requestFocus()
                    requireView().findViewById<EditText>(R.id.codeField2).isCursorVisible = true
                }

                checkOtpLength()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        requireView().findViewById<EditText>(R.id.codeField2).addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (requireView().findViewById<EditText>(R.id.codeField2).text.toString().isNotEmpty()){
                    requireView().findViewById<EditText>(R.id.codeField3).isFocusable = true
                    requireView().findViewById<EditText>(R.id.codeField3).requestFocus()
                    requireView().findViewById<EditText>(R.id.codeField3).isCursorVisible = true
                }

                checkOtpLength()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        requireView().findViewById<EditText>(R.id.codeField3).addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (requireView().findViewById<EditText>(R.id.codeField3).text.toString().isNotEmpty()){
                    requireView().findViewById<EditText>(R.id.codeField4).isFocusable = true
                    requireView().findViewById<EditText>(R.id.codeField4).requestFocus()
                    requireView().findViewById<EditText>(R.id.codeField4).isCursorVisible = true
                }

                checkOtpLength()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        requireView().findViewById<EditText>(R.id.codeField4).addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (requireView().findViewById<EditText>(R.id.codeField4).text.toString().isNotEmpty()){
                    requireView().findViewById<EditText>(R.id.codeField5).isFocusable = true
                    requireView().findViewById<EditText>(R.id.codeField5).requestFocus()
                    requireView().findViewById<EditText>(R.id.codeField5).isCursorVisible = true
                }

                checkOtpLength()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        requireView().findViewById<EditText>(R.id.codeField5).addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (requireView().findViewById<EditText>(R.id.codeField5).text.toString().isNotEmpty()){
                    requireView().findViewById<EditText>(R.id.codeField6).isFocusable = true
                    requireView().findViewById<EditText>(R.id.codeField6).requestFocus()
                    requireView().findViewById<EditText>(R.id.codeField6).isCursorVisible = true
                }

                checkOtpLength()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        // The last field has no next field, so it only re-checks whether all six are filled.
        requireView().findViewById<EditText>(R.id.codeField6).addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                checkOtpLength()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.changeProfileImageLayout -> {
                // The dialog opens right away only when every permission is already held.
                // Otherwise the system prompt appears, and onRequestPermissionsResult opens the
                // dialog if all are granted.
                if (checkAndRequestPermissions()){
                    showMediaSelectionDialog()
                }
            }

            // The three job cards react only after setJobStatData has made them clickable for a
            // non-zero count.
            R.id.recommendedJobsRootView -> {
                startActivity(Intent(requireContext(), RecommendedJobsActivity::class.java))
            }

            R.id.appliedJobsRootView -> {
                startActivity(Intent(requireContext(), AppliedJobsActivity::class.java))
            }

            R.id.savedJobsRootView -> {
                startActivity(Intent(requireContext(), SavedJobsActivity::class.java))
            }

            R.id.refreshLoginIV -> {
                // Opens the start screen so a logged-out user can sign in; this icon sits in the
                // login prompt view.
                startActivity(Intent(requireContext(), GetStarted::class.java))
            }

            R.id.verifyEmailBtn -> {
                // The dialog appears only while user data is loaded; confirming sends a
                // verification request for the user's current email.
                userData?.let { user ->
                    val verifyEmailDialog = Dialog(requireActivity())
                    val alertDialogLayout: View = LayoutInflater.from(requireActivity()).inflate(R.layout.alert_dialog, null)
                    val message = alertDialogLayout.findViewById<TextView>(R.id.messageTV)
                    val cancelBtn = alertDialogLayout.findViewById<TextView>(R.id.cancelBtn)
                    val okBtn = alertDialogLayout.findViewById<TextView>(R.id.okBtn)

                    message.text = "Verify your email?"

                    verifyEmailDialog.setContentView(alertDialogLayout)
                    // Non-cancellable, so only the two buttons can close it. The transparent
                    // window background lets the layout's own shape show.
                    verifyEmailDialog.setCancelable(false)
                    verifyEmailDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // The dialog takes six sevenths of the screen width by integer arithmetic: a
                    // 1080 px screen gives 6480 / 7 = 925 px.
                    val width = (resources.displayMetrics.widthPixels * 6 / 7)
                    verifyEmailDialog.window!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)

                    okBtn.setOnClickListener {
                        emailViewModel.verifyEmail(user.email)
                        verifyEmailDialog.dismiss()
                    }

                    cancelBtn.setOnClickListener { verifyEmailDialog.dismiss() }
                    verifyEmailDialog.show()
                }
            }

            R.id.verifyPhoneBtn -> {
                // Resets the remaining wait to the full 60 seconds before a new OTP request can
                // start the countdown.
                counter = resendThreshold
                userData?.let { user ->
                    val verifyPhoneDialog = Dialog(requireActivity())
                    val alertDialogLayout: View = LayoutInflater.from(requireActivity()).inflate(R.layout.alert_dialog, null)
                    val message = alertDialogLayout.findViewById<TextView>(R.id.messageTV)
                    val cancelBtn = alertDialogLayout.findViewById<TextView>(R.id.cancelBtn)
                    val okBtn = alertDialogLayout.findViewById<TextView>(R.id.okBtn)

                    message.text = "Verify your phone?"

                    verifyPhoneDialog.setContentView(alertDialogLayout)
                    verifyPhoneDialog.setCancelable(false)
                    verifyPhoneDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    val width = (resources.displayMetrics.widthPixels * 6 / 7)
                    verifyPhoneDialog.window!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)

                    okBtn.setOnClickListener {
                        verifyPhone(user.mobileNo)
                        verifyPhoneDialog.dismiss()
                    }

                    cancelBtn.setOnClickListener { verifyPhoneDialog.dismiss() }
                    verifyPhoneDialog.show()
                }
            }

            R.id.submitBtn -> {
                // The entered code is sent and the entry view is hidden at once, before the
                // verification reply arrives. The observer then reports success or error.
                verifyOtp()
                requireView().findViewById<RelativeLayout>(R.id.otpVerificationView).visibility = View.GONE
            }

            R.id.resendOtpBtn -> {
                // The button is greyed and made unclickable until the countdown ends or a failed
                // request enables it again. Setting resendingCode first makes the request observer
                // show its loading dialog.
                requireView().findViewById<TextView>(R.id.resendOtpBtn).setTextColor(ContextCompat.getColor(
                    requireContext(),
                    R.color.grey))
                userData?.let {
                    resendingCode = true
                    counter = resendThreshold
                    requestOtp(it.mobileNo)
                    requireView().findViewById<TextView>(R.id.resendOtpBtn).isClickable = false
                }
            }

        }
    }

    private fun checkOtpLength() {
        // All six fields must be non-empty for the primary colour. This only changes the colour;
        // submitBtn stays clickable either way.
        if (!(requireView().findViewById<EditText>(R.id.codeField1).text.isNullOrEmpty()) && !(requireView().findViewById<EditText>(R.id.codeField2).text.isNullOrEmpty()) && !(requireView().findViewById<EditText>(R.id.codeField3).text.isNullOrEmpty()) && !(requireView().findViewById<EditText>(R.id.codeField4).text.isNullOrEmpty()) && !(requireView().findViewById<EditText>(R.id.codeField5).text.isNullOrEmpty()) && !(requireView().findViewById<EditText>(R.id.codeField6).text.isNullOrEmpty())){
            requireView().findViewById<TextView>(R.id.submitBtn).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        } else {
            requireView().findViewById<TextView>(R.id.submitBtn).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.grey))
        }
    }

    /** counts down until a new otp code may be requested */
    @SuppressLint("SetTextI18n")
    private fun startCodeResendCounter(timer: Long) {
        // Cancelling the previous timer first keeps a single countdown running, so two timers
        // never write counter at the same time.
        counterClock?.cancel()
        counterClock = object : CountDownTimer(timer, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the remaining time: 59,400 ms left gives counter 59.
                counter = (millisUntilFinished / 1000).toInt()
                requireView().findViewById<TextView>(R.id.timerTV).text = "$counter second${if (counter > 1) "s" else ""}"
            }

            override fun onFinish() {
                requireView().findViewById<TextView>(R.id.timerTV).text = "00:00 seconds"
                // When the wait ends, resendingCode is set so that a failed resend will enable the
                // button again.
                resendingCode = true
                enableResendButton()
            }
        }.start()
    }

    private fun enableResendButton() {
        requireView().findViewById<TextView>(R.id.resendOtpBtn).isClickable = true
        requireView().findViewById<TextView>(R.id.resendOtpBtn).setTextColor(ContextCompat.getColor(
            requireContext(),
            R.color.colorPrimary))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so that it does not keep ticking into views after the fragment is
        // destroyed.
        if (counterClock != null)
            counterClock?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Cancelling on pause freezes counter at its last tick value; onResume restarts from there
        // after subtracting any recorded time away.
        if (counterClock != null)
            counterClock?.cancel()
    }

    private fun verifyPhone(mobileNumber: String) {
        // The resend button is disabled before the first request; on success the observer starts
        // the countdown that enables it later.
        requireView().findViewById<TextView>(R.id.resendOtpBtn).isClickable = false
        requestOtp(mobileNumber)
    }

    private fun setUserData(){
        // Fires the four independent profile requests. Their results arrive through the observers
        // set up in initObserver, in any order.
        profileViewModel.getUserInfo()
        profileViewModel.getUserStat()
        profileViewModel.getProfileOverview()
        profileViewModel.getProfileComplete()
    }

    @SuppressLint("SetTextI18n")
    private fun setUserInfo(dbUserInfo: DBUserInfo?){
        // A null argument leaves the views unchanged. On data it also records dbUserInfo for
        // verifyOtp and the email success handler.
        dbUserInfo?.let { userInfo : DBUserInfo ->
            this.dbUserInfo = userInfo

            requireView().findViewById<TextView>(R.id.nameTV).text = userInfo.firstName + " " + userInfo.lastName
            requireView().findViewById<TextView>(R.id.contactTV).text = userInfo.mobileNo
            requireView().findViewById<TextView>(R.id.emailTV).text = userInfo.email
            // Only "N" or "n" counts as not verified. Any other value, including null, shows the
            // tick and hides the verify button.
            if ("N".equals(userInfo.mobileVerified, true)) {
                requireView().findViewById<ImageView>(R.id.phoneVerifiedIV).setImageDrawable(requireContext().getDrawable(R.drawable.ic_cancel))
                requireView().findViewById<TextView>(R.id.phoneVerifiedTV).text = "Not Verified"
                requireView().findViewById<TextView>(R.id.verifyPhoneBtn).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.phoneVerifiedIV).setImageDrawable(requireContext().getDrawable(R.drawable.ic_tick))
                requireView().findViewById<TextView>(R.id.phoneVerifiedTV).text = "Verified"
                requireView().findViewById<TextView>(R.id.verifyPhoneBtn).visibility = View.GONE
            }
            if ("N".equals(userInfo.emailVerified, true)){
                requireView().findViewById<ImageView>(R.id.emailVerifiedIV).setImageDrawable(requireContext().getDrawable(R.drawable.ic_cancel))
                requireView().findViewById<TextView>(R.id.emailVerifiedTV).text = "Not Verified"
                requireView().findViewById<TextView>(R.id.verifyEmailBtn).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.emailVerifiedIV).setImageDrawable(requireContext().getDrawable(R.drawable.ic_tick))
                requireView().findViewById<TextView>(R.id.emailVerifiedTV).text = "Verified"
                requireView().findViewById<TextView>(R.id.verifyEmailBtn).visibility = View.GONE
            }
        }
    }

    private fun setProfileOverview(profileOverview: DBProfileOverview?){
        profileOverview?.let { profileOverview: DBProfileOverview ->
            if (profileOverview.address != null && !profileOverview.address .equals("null", true)){
                requireView().findViewById<TextView>(R.id.addressTV).text = profileOverview.address
            } else {
                requireView().findViewById<TextView>(R.id.addressTV).text = "Not Available"
            }

            // Glide shows the placeholder while loading and the fallback when profilePic is null.
            Glide.with(this).load(profileOverview.profilePic)
                .fallback(R.mipmap.img_user_placeholder)
                .placeholder(R.mipmap.img_user_placeholder)
                .into(requireView().findViewById<CircleImageView>(R.id.userThumbIV))
        }
    }

    private fun setJobStatData(userStat: DBUserStat?){
        userStat?.let { userStat: DBUserStat ->
            requireView().findViewById<TextView>(R.id.recommendedJobsTV).text = userStat.recommended
            requireView().findViewById<TextView>(R.id.appliedJobTV).text = userStat.applied
            requireView().findViewById<TextView>(R.id.savedJobTV).text = userStat.bookmarked

            // A card becomes clickable only when its count is not the string "0"; nothing here
            // makes a card unclickable again.
            if (!userStat.recommended.equals("0", true)) {
                requireView().findViewById<CardView>(R.id.recommendedJobsRootView).isClickable = true
            }

            if (!userStat.applied.equals("0", true)) {
                requireView().findViewById<CardView>(R.id.appliedJobsRootView).isClickable = true
            }

            if (!userStat.bookmarked.equals("0", true)) {
                requireView().findViewById<CardView>(R.id.savedJobsRootView).isClickable = true
            }
        }
    }

    private fun initObserver(){
        profileViewModel.userInfoApiData.observe(viewLifecycleOwner, { resource: Resource<DBUserInfo>? ->
            if (resource == null) return@observe
            // Assigned before the state is checked, so a loading or error resource also replaces
            // userData with whatever data it carries.
            userData = resource.data
            when (resource) {
                is Resource.Loading -> {

                }

                is Resource.Success -> {
                    setUserInfo(resource.data)
                }

                is Resource.Error -> {
                    showErrorToast(requireActivity(), resource.message ?: "")
                }
            }
        })

        // Profile overview errors are shown only when they have a message; the loading state shows
        // nothing.
        profileViewModel.profileOverviewApiData.observe(viewLifecycleOwner, { resource : Resource<DBProfileOverview> ->
            when(resource){
                is Resource.Success -> {
                    setProfileOverview(resource.data)
                }

                is Resource.Error -> {
                    if (!resource.message.isNullOrEmpty())
                        showErrorToast(requireContext(), resource.message ?: "")
                }
                is Resource.Loading -> {}
            }
        })

        profileViewModel.profileCompleteApiData.observe(viewLifecycleOwner, { resource ->
            when(resource){
                is Resource.Success -> {
                    // The same percent fills the label and the progress bar: a value of 75 shows
                    // "75%" and progress 75f.
                    requireView().findViewById<TextView>(R.id.profileCompletePercentTV).text = "${resource.data?.percent}%"
                    requireView().findViewById<CircularProgressBar>(R.id.profileCompletedProgressBar).progress =
                        resource.data?.percent.toString().toFloat()
                }

                is Resource.Error -> {
                    if (!resource.message.isNullOrEmpty())
                        showErrorToast(requireContext(), resource.message ?: "")
                }
                is Resource.Loading -> {}
            }
        })

        profileViewModel.statApiData.observe(viewLifecycleOwner, {
            when (it){
                is Resource.Loading -> {
                }

                is Resource.Success -> {
                    setJobStatData(it.data)
                }

                is Resource.Error -> {
                    // Stat errors are toasted only when the message is non-null and non-empty; the
                    // loading state shows nothing.
                    if (!it.message.isNullOrEmpty()){
                        it.message?.let { message: String ->
                            if (message.isNotEmpty())
                                showErrorToast(requireContext(), message)
                        }
                    }
                }
            }
        })

        /** upload profile photo */
        profileViewModel.uploadProfilePhotoApiResponse.observe(viewLifecycleOwner, {
            when(it){
                is Resource.Loading -> {
                    showLoadingDialog(requireActivity(), "Uploading profile picture...")
                }

                is Resource.Success -> {
                    hideLoadingDialog(requireActivity())
                    // On a successful upload the locally decoded bitmap is shown at once rather
                    // than reloading it from the server.
                    profileImageBitmap?.let { bitmap ->
                        Glide.with(this).load(bitmap).into(requireView().findViewById<CircleImageView>(R.id.userThumbIV))
                    }
                    // Uploading and saving are two steps: the file name returned by the upload is
                    // passed to updateProfile, and the updateProfileApiData observer below reports
                    // the outcome.
                    profileViewModel.updateProfile(it.data!!.databaseFileName)
                }

                is Resource.Error -> {
                    hideLoadingDialog(requireActivity())
                    showErrorToast(requireActivity(), it.message ?: "")
                }
            }
        })

        /** Edit Profile with upload photo*/
        profileViewModel.updateProfileApiData.observe(viewLifecycleOwner, { resource ->
            when(resource){
                is Resource.Loading -> {
                    showLoadingDialog(requireActivity(), "Updating profile...")
                }

                is Resource.Success -> {
                    hideLoadingDialog(requireActivity())
                    showToast(requireActivity(), "Profile picture uploaded")
                }

                is Resource.Error -> {
                    hideLoadingDialog(requireActivity())
                    showErrorToast(requireActivity(), resource.message ?: "")
                }
            }
        })

        /** Email Verification Request */
        emailViewModel.verifyEmailApiResponse.observe(viewLifecycleOwner, {
            when(it){
                is Resource.Loading -> {
                    showLoadingDialog(requireActivity(), "Verifying email...")
                }

                is Resource.Success -> {
                    hideLoadingDialog(requireActivity())
                    showToast(requireActivity(), "Email has been sent to verify your email.")
                    // After a successful email request the email address is stored under
                    // "newEmail" with an immediate commit.
                    dbUserInfo?.let { user -> editor.putString("newEmail", user.email.toString()); editor.commit()}
                }

                is Resource.Error -> {
                    hideLoadingDialog(requireActivity())
                    showErrorToast(requireActivity(), it.message ?: "")
                }
            }
        })

        /** OTP Request */
        changeMobileViewModel.otpRequestApiResponse.observe(viewLifecycleOwner, {
            if (it == null) return@observe
            when(it){
                is Resource.Loading -> {
                    // The loading dialog appears only for a user-triggered resend; the first
                    // request from the verify dialog shows none.
                    if (resendingCode) {
                        showLoadingDialog(requireActivity(), "Requesting for new Otp code...")
                    }
                }

                is Resource.Success -> {
                    hideLoadingDialog(requireActivity())
                    // The status text is compared without regard to case. Only "SUCCESS" reveals
                    // the code entry, starts a full 60-second countdown, clears resendingCode and
                    // disables resend.
                    if(it.data?.status.equals("SUCCESS", true)){
                        requireView().findViewById<RelativeLayout>(R.id.otpVerificationView).visibility = View.VISIBLE
                        showToast(requireActivity(), it.data?.msg ?: "")
                        startCodeResendCounter(timer)
                        resendingCode = false
                        requireView().findViewById<TextView>(R.id.resendOtpBtn).isClickable = false
                    } else {
                        hideLoadingDialog(requireActivity())
                        // If a resend fails, the button is enabled again so the user can retry
                        // without waiting.
                        if (resendingCode) enableResendButton()
                        showErrorToast(requireActivity(), it.message ?: "")
                    }

                }

                is Resource.Error -> {
                    hideLoadingDialog(requireActivity())
                    if (resendingCode) enableResendButton()
                    showErrorToast(requireActivity(), it.message ?: "")
                }
            }
        })

        /** OTP Verification */
        changeMobileViewModel.otpVerificationApiResponse.observe(viewLifecycleOwner, {
            if (it == null) return@observe
            when(it){
                is Resource.Loading -> {
                    showLoadingDialog(requireActivity(), "Verifying code...")
                }

                is Resource.Success -> {
                    hideLoadingDialog(requireActivity())
                    showToast(requireActivity(), "Mobile number Verified")
                    requireView().findViewById<ImageView>(R.id.phoneVerifiedIV).setImageDrawable(requireContext().getDrawable(R.drawable.ic_tick))
                    requireView().findViewById<TextView>(R.id.phoneVerifiedTV).text = "Verified"
                    // On success the phone row shows the tick and the verify button is hidden; the
                    // entry view was already hidden by submitBtn.
                    requireView().findViewById<LinearLayout>(R.id.phoneVerifiedView).isClickable = false
                    requireView().findViewById<TextView>(R.id.verifyPhoneBtn).visibility = View.GONE
                }

                is Resource.Error -> {
                    hideLoadingDialog(requireActivity())
                    showErrorToast(requireActivity(), "Verification error")
                }
            }
        })

        /** change profile mobile number */
        changeMobileViewModel.changeMobileApiResponse.observe(viewLifecycleOwner, {
            if (it == null) return@observe
            when(it){
                is Resource.Loading -> {
                    showLoadingDialog(requireActivity(), "Verifying mobile...")
                }

                is Resource.Success -> {
                    hideLoadingDialog(requireActivity())
                    // A successful mobile change is followed by an OTP request for the number in
                    // userData; a non-success status only shows the server message.
                    if(it.data?.status.equals("SUCCESS", true)){
                        userData?.let {
                            requestOtp(it.mobileNo)
                        }
                    } else {
                        hideLoadingDialog(requireActivity())
                        showToast(requireActivity(), it.data?.msg ?: "")
                    }
                }

                is Resource.Error -> {
                    hideLoadingDialog(requireActivity())
                    showErrorToast(requireActivity(), it.message ?: "")
                }
            }
        })
    }

    /** for send otp request */
    private fun requestOtp(mobileNumber: String) {
        changeMobileViewModel.requestOtp(mobileNumber)
    }

    /** for verify otp request */
    private fun verifyOtp() {
        // The leading "" makes the joins plain string concatenation of the six fields in order:
        // "1","2","3","4","5","6" gives "123456". An empty field simply shortens the code.
        val otp = "" + requireView().findViewById<EditText>(R.id.codeField1).text + requireView().findViewById<EditText>(R.id.codeField2).text + requireView().findViewById<EditText>(R.id.codeField3).text + requireView().findViewById<EditText>(R.id.codeField4).text + requireView().findViewById<EditText>(R.id.codeField5).text + requireView().findViewById<EditText>(R.id.codeField6).text
        // Requires dbUserInfo, which setUserInfo sets only after user info has loaded
        // successfully.
        changeMobileViewModel.verifyOtp(otp, dbUserInfo!!.mobileNo)
    }

    /** for open media selection dialog */
    private fun showMediaSelectionDialog() {
        // The dialog is shown before its buttons are looked up, and each button closes it after
        // starting its action.
        val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.upload_picture_dialog)
        dialog.show()

        val cameraBtn = dialog.findViewById<Button>(R.id.takePhotoBtn)
        val galleryBtn = dialog.findViewById<Button>(R.id.selectFromGalleryBtn)

        cameraBtn.setOnClickListener {
            openCamera()
            dialog.dismiss()
        }

        galleryBtn.setOnClickListener {
            val intent = Intent()
            // ACTION_GET_CONTENT with an image MIME type, wrapped in a chooser, lets the user pick
            // any app that supplies images; the result returns under GALLERY_REQUEST_CODE.
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_REQUEST_CODE)
            dialog.dismiss()
        }
    }

    /**
     * Content URI of the MediaStore entry that the camera fills; it is kept across recreation
     * through the saved state.
     */
    private var imageUri: Uri? = null

    private fun openCamera() {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "New Picture")
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera")
        // A new MediaStore image row is inserted first, so that the camera app has a URI to write
        // the full-size photo into through EXTRA_OUTPUT.
        imageUri = requireActivity().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        startActivityForResult(intent, CAMERA_REQUEST_CODE)
    }

    private fun checkAndRequestPermissions(): Boolean {
        // Collects only the permissions not yet granted, so a partial grant asks again just for
        // the rest.
        val permissionsNeeded = ArrayList<String>()
        for (i in appPermissions.indices) {
            if (ContextCompat.checkSelfPermission(requireActivity(), appPermissions[i])
                != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(appPermissions[i])
            }
        }
        if (!permissionsNeeded.isEmpty()) {
            requestPermissions(
                permissionsNeeded.toTypedArray(),
                permissionRequestCode
            )
            // False means the system prompt is pending, and the caller must not open the media
            // dialog yet.
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for this fragment's permission request are handled; other request codes
        // fall through untouched.
        if (requestCode == permissionRequestCode) {
            val permissionResults = HashMap<String, Int>()
            var deniedCount = 0
            for (i in grantResults.indices) {
                // Only denied entries are kept, keyed by permission name. An empty map means every
                // requested permission was granted.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    permissionResults[permissions[i]] = grantResults[i]
                    deniedCount++
                }
            }
            if (deniedCount == 0) {
                showMediaSelectionDialog()
            } else {
                for ((permName, permResult) in permissionResults) {
                    // When the platform says a rationale should be shown, the permission can still
                    // be requested, so "Retry" asks again. This branch has no break, so each such
                    // denied permission opens its own dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            permName
                        )
                    ) {
                        AlertDialog.Builder(requireActivity())
                            .setTitle("this is title")
                            .setMessage("Camera and Storage permission is require to upload you photo.")
                            .setCancelable(false)
                            .setNegativeButton("I am sure") { dialog, which ->
                                dialog.dismiss()
                                Toast.makeText(requireActivity(), "Permission not granted", Toast.LENGTH_LONG).show()
                            }
                            .setPositiveButton("Retry") { dialog, which ->
                                dialog.dismiss()
                                checkAndRequestPermissions()
                            }.show()
                    } else {
                        // Otherwise the user must change the permission in system settings, so
                        // "Retry" opens this app's details page there.
                        AlertDialog.Builder(requireActivity())
                            .setTitle("Go to settings")
                            .setMessage("You have denied some permissions. Allow camera and storage permission from settings")
                            .setCancelable(false)
                            .setNegativeButton(
                                "I am sure"
                            ) { dialog, which ->
                                dialog.dismiss()
                                Toast.makeText(requireActivity(), "Permission not granted", Toast.LENGTH_LONG).show()
                            }
                            .setPositiveButton("Retry") { dialog, which ->
                                dialog.dismiss()
                                val intent =
                                    Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", requireActivity().packageName, null)
                                    )
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            }
                            .show()
                        // Only one settings dialog is shown, even when several permissions fall
                        // into this branch.
                        break
                    }
                }
            }
        }
    }

    /**
     * Holds the decoded picked or captured image so that the upload success handler can show it
     * immediately.
     */
    private var profileImageBitmap : Bitmap? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == MyProfile.RESULT_CODE){
            // Any result carrying MyProfile.RESULT_CODE, whatever the request code, reloads all
            // profile data.
            setUserData()
        }

        if (requestCode == GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            val selectedImageUri: Uri? = data?.data

            if (null != selectedImageUri) {
                // The bitmap is decoded only for display; the upload sends the file obtained from
                // the same URI.
                profileImageBitmap = MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, selectedImageUri)
                /** Getting File from Uri */
                FileUtils.getFileFromUri(AppController.instance.applicationContext, selectedImageUri)?.let { file : File ->
                    val fileSize = ((file.length()) / 1024).toString()
                    Log.w(TAG, "File size: $fileSize")
                    // The size is in whole kilobytes by integer division, and 3072 KB is 3 MB. A
                    // 3,500,000-byte file gives 3417 and is refused, while 3,000,000 bytes gives
                    // 2929 and uploads uncompressed.
                    if (fileSize.toInt() <= 3072){
                        Log.e(TAG, "file Name:  ${file.name} fileSize: $fileSize" )
                        uploadProfilePhoto(selectedImageUri, file)
                    } else {
                        Log.e(TAG, "file Name:  ${file.name} fileSize: $fileSize" )
                        showErrorToast(this.requireActivity(), "Please upload file less than 3 MB")
                    }
                }
            }
        }

        if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            try {
                val cameraImageUri = imageUri
                // Reads the URI saved by openCamera; if it is null nothing happens.
                if (null != cameraImageUri) {
                    profileImageBitmap = MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, cameraImageUri)
                    FileUtils.getFileFromUri(AppController.instance.applicationContext, cameraImageUri)?.let { file : File->
                        val readableSize = String.format("Size : %s", FileUtils.getReadableFileSize(file.length().toInt()))
                        Log.w(TAG, "actual file size: $readableSize")
                        // Camera photos always go through compression and skip the 3 MB check that
                        // gallery picks get.
                        compressImageAndUpload(file)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, e.message ?: "")
            }
        }
    }

    private fun compressImageAndUpload(actualImage: File?) {
        // A null file only shows an error toast and nothing is uploaded.
        if (actualImage == null) {
            showErrorToast(this.requireActivity(), "Please choose an image!")
        } else {
            // Compressor.compress runs inside a coroutine tied to the fragment's lifecycle, so
            // compression stops if the fragment is destroyed first.
            lifecycleScope.launch {
                /** Compress Image using Compressor */
                val compressedImageFile = Compressor.compress(requireContext(), actualImage)

                /** compress image file size humanly readable */
                val humanlyReadable = String.format("Size : %s", FileUtils.getReadableFileSize(compressedImageFile.length().toInt()))
                Log.w(TAG, "Compressed file size: $humanlyReadable")

                // The compressed copy is a local file, so its URI is built with Uri.fromFile
                // rather than taken from a content provider.
                val compressedImageFileUri = Uri.fromFile(compressedImageFile)

                /** Upload profile photo */
                uploadProfilePhoto(compressedImageFileUri, compressedImageFile)
            }
        }
    }

    private fun uploadProfilePhoto(uri: Uri, file: File){
        // The result arrives through uploadProfilePhotoApiResponse, which drives the loading
        // dialog and the follow-up profile update.
        profileViewModel.uploadProfilePhoto(uri, file)
    }

    override fun onBackPressed(): Boolean {
        // Returning true tells the caller the back press was handled by closing the OTP entry;
        // false leaves the press to the caller.
        if (requireView().findViewById<RelativeLayout>(R.id.otpVerificationView)
                .visibility == View.VISIBLE) {
            requireView().findViewById<RelativeLayout>(R.id.otpVerificationView).visibility = View.GONE
            return true
        }
        return false
    }

}
