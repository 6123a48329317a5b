/*
 * Runs a contact-us screen where the user fills a form that goes to a view model, or calls or
 * emails support after a confirm dialog. Tapping send validates the fields in order, builds a
 * four-key map and hands it to ContactUsViewModel.contactUs. initObserver then drives a loading
 * dialog, a toast and closing the screen from the view model's contactUsApiResponse. The call path
 * checks the CALL_PHONE permission, requests it if missing, and onRequestPermissionsResult calls
 * makePhoneCall again once it is granted. onCreate must build the view model before initObserver
 * reads it.
 */
package com.rennoro.application.ui.contactUs

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.manager.permissionManager.PermissionManager
import com.rennoro.application.support.common.utils.Utils
import com.rennoro.application.support.common.validation.Validation
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.ui.contactUs.viewModel.ContactUsViewModel
import com.rennoro.application.ui.contactUs.viewModel.ContactUsViewModelFactory
import kotlinx.android.synthetic.main.activity_contact_us.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * Serves as the single click listener for its views and gets its view-model factory from Kodein.
 */
class ContactUsActivity : BaseActivity(), View.OnClickListener, KodeinAware {


    /**
     * Kodein container that the instance() delegates below resolve against.
     */
    override val kodein by kodein()

    private val contactUsViewModelFactory: ContactUsViewModelFactory by instance()

    private lateinit var contactUsViewModel: ContactUsViewModel

    /**
     * Passed to requestPermissions and checked in onRequestPermissionsResult so only this
     * request's result triggers the call.
     */
    private val callPermissionRequestCode = 10012
    private val callPermission = Manifest.permission.CALL_PHONE
    private lateinit var permissionManager: PermissionManager

    private val phoneNumber = "01-5550100"
    private val emailAddress = "support@company.example"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)

        // The injected factory builds the view model; it is lifecycle-scoped, so the same instance
        // is returned after a configuration change.
        contactUsViewModel = ViewModelProvider(this,contactUsViewModelFactory)[ContactUsViewModel::class.java]

        permissionManager = PermissionManager(this)


        initListener()

        initObserver()
    }

    /**
     * Routes all five views to onClick, which tells them apart by view id.
     */
    private fun initListener(){
        val buttons = listOf<View>(
            backIV,sendBtn,cancelBtn,callLayout,emailLayout
        )

        for (button in buttons)
            button.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.backIV -> { onBackPressed() }
            R.id.sendBtn -> {
                // validateInputs returns the first failing check, so only one error message shows
                // at a time.
                val validation = validateInputs()

                if (validation.status) {

                    // These four keys make up the payload passed to contactUs. The phone is sent
                    // trimmed, as it is validated; the other values are sent as typed.
                    val hashMap = hashMapOf<String,String>()
                    hashMap["name"] = fullNameET.text.toString()
                    hashMap["phone"] = contactNumberET.text.toString().trim()
                    hashMap["email"] = emailET.text.toString()
                    hashMap["message"] = messageET.text.toString()

                    contactUsViewModel.contactUs(hashMap)

                } else {
                    showErrorToast(this, validation.message)
                }
            }
            R.id.cancelBtn -> { onBackPressed() }
            // Both contact actions first ask for confirmation in a dialog before leaving the app.
            R.id.callLayout-> { phoneCallWarningDialog() }
            R.id.emailLayout -> { sendEmailWarningDialog() }
        }
    }

    private fun phoneCallWarningDialog() {
        val dialog = Dialog(this)

        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.dialog_prompt_with_buttons, null)

        val messageTV = dialogView.findViewById<TextView>(R.id.messageTV)
        val cancelBtn = dialogView.findViewById<TextView>(R.id.cancelBtn)
        val yesBtn = dialogView.findViewById<TextView>(R.id.yesBtn)

        messageTV.text = getString(R.string.makeAPhoneCall)

        dialog.setContentView(dialogView)
        dialog.setCancelable(false)
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val width = resources.displayMetrics.widthPixels
        // Sets the dialog to six sevenths of the screen width with integer math, e.g. 1080 px
        // gives 6480 / 7 = 925 px.
        dialog.window!!.setLayout((6 * width) / 7, ViewGroup.LayoutParams.WRAP_CONTENT)


        // Dismisses after starting the call flow; if permission is missing, the system permission
        // prompt appears instead of the call.
        yesBtn.setOnClickListener {
            makePhoneCall()
            dialog.dismiss()
        }

        cancelBtn.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()

    }

    private fun sendEmailWarningDialog() {
        val dialog = Dialog(this)

        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.dialog_prompt_with_buttons, null)

        val messageTV = dialogView.findViewById<TextView>(R.id.messageTV)
        val cancelBtn = dialogView.findViewById<TextView>(R.id.cancelBtn)
        val yesBtn = dialogView.findViewById<TextView>(R.id.yesBtn)

        messageTV.text = getString(R.string.sendEmailWarning)

        dialog.setContentView(dialogView)
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val width = resources.displayMetrics.widthPixels
        dialog.window!!.setLayout((6 * width) / 7, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Queries the installed handlers for an ACTION_SEND intent addressed to the support email
        // before launching anything.
        yesBtn.setOnClickListener {

            try {
                val emailIntent = Intent(Intent.ACTION_SEND)
                emailIntent.type = "text/html"
                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))

                val pm: PackageManager = packageManager
                // Flag 0 returns every activity that can handle the intent.
                val matches: List<ResolveInfo> = pm.queryIntentActivities(emailIntent, 0)
                if (matches.isNotEmpty()) {
                    // Only Gmail handlers get a chooser
                    for (info in matches) if (info.activityInfo.packageName.toLowerCase()
                            .contains("gmail") || info.activityInfo.name.toLowerCase().contains("gmail")
                    ) {
                        // Pinning the package makes the intent go to that app rather than any mail
                        // handler.
                        emailIntent.setPackage(info.activityInfo.packageName)

                        emailIntent.putExtra(Intent.EXTRA_TEXT, "Your message")
                        startActivity(Intent.createChooser(emailIntent, "Send email"))
                    }
                }
            }
            catch (e:Exception) {
                // startActivity can throw when no activity matches, which lands here and shows the
                // no-client message.
                e.printStackTrace()
                showErrorToast(this,"There is no email client installed.")
            }

            // Runs after either branch, so the dialog closes whether or not an email app opened.
            dialog.dismiss()
        }

        cancelBtn.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()

    }

    /**
     * ACTION_CALL dials right away, unlike ACTION_DIAL, so it needs CALL_PHONE at runtime.
     */
    private fun makePhoneCall(){

        val requiredIntent = Intent(Intent.ACTION_CALL)
        requiredIntent.data = Uri.parse("tel:${phoneNumber}")


            // If permission is missing, the call waits for onRequestPermissionsResult, which calls
            // this method again after a grant.
            if (ActivityCompat.checkSelfPermission(
                    this,
                    callPermission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(callPermission),
                    callPermissionRequestCode
                )
            } else
                startActivity(requiredIntent)


    }

    /**
     * Checks run top to bottom and the first match wins, e.g. an empty name with a bad email
     * reports only the name.
     */
    private fun validateInputs(): Validation {
        return when {
            fullNameET.text.toString().isEmpty() -> {
                Validation("Please enter full name", false)
            }

            contactNumberET.text.toString().isEmpty() -> {
                Validation("Please enter contact number", false)
            }

            // Only the ends are trimmed, so " 9876543210 " passes with length 10 while "98765
            // 43210" fails with 11.
            contactNumberET.text.toString().trim().length != 10 -> {
                Validation("Please enter valid contact number", false)
            }

            emailET.text.toString().trim().isEmpty() -> {
                Validation(getString(R.string.emailEmpty), false)
            }

            // Trimmed so stray spaces around an otherwise valid address are accepted.
            !Utils.isValidEmail(emailET.text.toString().trim()) -> {
                Validation(getString(R.string.invalidEmail), false)
            }

            // Uses isEmpty without trim, so a message of only spaces passes.
            messageET.text.toString().isEmpty() -> {
                Validation("Please enter your message", false)
            }

            else -> Validation("Success", true)
        }

    }

    /**
     * Observing with the activity as owner stops updates once it is destroyed.
     */
    private fun initObserver() = contactUsViewModel.contactUsApiResponse.observe(this) {

        // Null values are skipped so nothing is shown before a request has run.
        if (it == null) return@observe

        when (it) {

            is Resource.Loading -> {
                showLoadingDialog(this,"Processing...")
            }
            is Resource.Success -> {
                hideLoadingDialog(this)
                // The string template prints "null" if the response data or its msg is null.
                showToast(this,"${it.data?.msg}")
                // Closes the form once the server confirms the submission.
                finish()
            }
            is Resource.Error -> {
                hideLoadingDialog(this)
                // A missing error message falls back to an empty toast.
                showErrorToast(this, it.message ?: "")
            }

        }

    }

    /**
     * Explains why the permission is needed; the positive button asks again with the same request
     * code, so the result reaches onRequestPermissionsResult.
     */
    private fun showRational(title: String, message: String) {

        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(getString(R.string.iAmSure)) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .setPositiveButton(getString(R.string.retry)) { dialogInterface, _ ->
                ActivityCompat.requestPermissions(this, arrayOf(callPermission), callPermissionRequestCode)
                dialogInterface.dismiss()
            }.show()

    }

    /**
     * Offers the app's system settings page, for when the permission can no longer be requested
     * in-app.
     */
    private fun dialogForSettings(title: String, msg: String) {

        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setCancelable(false)
            .setNegativeButton(getString(R.string.notNow)) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .setPositiveButton(getString(R.string.settings)) { dialogInterface, _ ->
                goToSettings()
                dialogInterface.dismiss()
            }.show()

    }

    /**
     * The package URI opens this app's own details page in system settings.
     */
    private fun goToSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri: Uri = Uri.parse("package:$packageName")
        intent.data = uri
        startActivity(intent)
    }

    /**
     * Handles only the CALL_PHONE request; other request codes go to the superclass alone.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == callPermissionRequestCode) {
            // An empty result array, which can happen when the request is interrupted, counts as a
            // denial and shows the toast.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                makePhoneCall()
            }else{
                Toast.makeText(this,getString(R.string.pleaseGrantAllRequestedPermission),Toast.LENGTH_SHORT).show()
            }
        }

    }

}
