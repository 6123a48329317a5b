/*
 * Collects and saves one reference contact (name, company, designation, mobile number, email).
 * When launched with a "reference" extra it fills the fields from that record and later sends its
 * id, so the same view-model call covers both adding and editing. Tapping Save checks the fields,
 * builds a string map and passes it to the view model. The screen observes the view model's
 * response to show a loading dialog, a toast or an error. Leaving the screen, whether after a
 * successful save or through back or cancel, returns MyProfile.RESULT_CODE with a STATUS flag that
 * says whether a save succeeded.
 */
package com.rennoro.application.ui.reference

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.utils.Utils
import com.rennoro.application.support.common.validation.Validation
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.ReferenceApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.ui.profile.MyProfile
import com.rennoro.application.ui.reference.viewModel.ReferenceViewModel
import com.rennoro.application.ui.reference.viewModel.ReferenceViewModelFactory
import kotlinx.android.synthetic.main.activity_add_reference.*
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class AddReferenceActivity : BaseActivity(), KodeinAware, View.OnClickListener {
    override val kodein: Kodein by closestKodein()
    private val referenceViewModelFactory: ReferenceViewModelFactory by instance()
    /**
     * Set to true only after a successful save and returned to the caller as STATUS.
     */
    private var isDataEdited = false

    private lateinit var referenceViewModel: ReferenceViewModel
    /**
     * Null means add mode. Non-null means edit mode, which changes the dialog and toast wording
     * and adds "id" to the request.
     */
    private var reference: ReferenceApiResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_reference)
        referenceViewModel =
            ViewModelProvider(this, referenceViewModelFactory).get(ReferenceViewModel::class.java)
        intent.extras
            ?.let {
                // If the intent has any extras, the record is read from "reference" and copied
                // into the input fields.
                reference = it["reference"] as ReferenceApiResponse
                reference?.let { setReferenceData(it) }
            }
        initListener()
        initObserver()
    }

    private fun setReferenceData(refs: ReferenceApiResponse) {
        fullNameET.setText(refs.fullName)
        companyNameET.setText(refs.companyName)
        designationET.setText(refs.designation)
        mobileNumberET.setText(refs.mobNo)
        emailET.setText(refs.email)
    }

    private fun initListener() {
        // All three views share this activity as their click listener, and onClick tells them
        // apart by view id.
        arrayOf(backIV, cancelBtn, saveChangesBtn).forEach { it.setOnClickListener(this) }
    }

    /**
     * The back icon and the Cancel button also leave through here, so the caller always gets a
     * result. STATUS is false here unless a save has already succeeded.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("MESSAGE", "MESSAGE")
        intent.putExtra("STATUS", isDataEdited)
        setResult(MyProfile.RESULT_CODE, intent)
        finish()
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

                val validation = validateInput()
                if (validation.status) {
                    // The values are sent exactly as typed, without trimming.
                    val map = HashMap<String, String>()
                    map["fullName"] = fullNameET.text.toString()
                    map["companyName"] = companyNameET.text.toString()
                    map["designation"] = designationET.text.toString()
                    map["mobNo"] = mobileNumberET.text.toString()
                    map["email"] = emailET.text.toString()
                    // Only in edit mode is the record's id added as a string, for example id 7
                    // becomes "7". It is the only key that differs between the two modes.
                    reference?.let {
                        map["id"] = "${it.id}"
                    }
                    referenceViewModel.addReference(map)
                } else {
                    showErrorToast(this, validation.message)
                }
            }
        }
    }

    /**
     * The checks run in order and only the first failure is returned, so each tap shows one
     * message. For example, an empty name together with a bad email gives "Please enter full
     * name".
     */
    private fun validateInput(): Validation {
        return when {
            fullNameET.text.isNullOrEmpty() -> {
                Validation("Please enter full name", false)
            }
            companyNameET.text.isNullOrEmpty() -> {
                Validation("Please enter company name", false)
            }
            designationET.text.isNullOrEmpty() -> {
                Validation("Please enter designation", false)
            }
            mobileNumberET.text.isNullOrEmpty() -> {
                Validation("Please enter mobile number", false)
            }
            // Only the length is checked, so exactly 10 characters pass and 9 or 11 fail. Nothing
            // here checks that they are digits.
            mobileNumberET.text.length != 10 -> {
                Validation("Please enter valid mobile number", false)
            }
            emailET.text.isNullOrEmpty() -> {
                Validation("Please enter email address", false)
            }
            // The email is trimmed only for this check. The map still receives the untrimmed text.
            !Utils.isValidEmail(emailET.text.toString().trim()) -> {
                Validation("Please enter valid email Address", false)
            }
            else -> Validation("Success", true)
        }
    }

    private fun initObserver() {
        // The observer is tied to this activity's lifecycle, and null values are ignored.
        referenceViewModel.addReferenceApiResponse.observe(this, {
            it?.run {
                when (this) {
                    is Resource.Loading -> {
                        showLoadingDialog(
                            this@AddReferenceActivity,
                            if (reference == null) "Adding reference..." else "Updating reference..."
                        )
                    }
                    is Resource.Success -> {
                        hideLoadingDialog(this@AddReferenceActivity)
                        showToast(
                            this@AddReferenceActivity,
                            if (reference == null) "Reference added" else "Reference updated"
                        )
                        // Sets the flag first, then returns the same result shape as onBackPressed
                        // and closes the screen.
                        isDataEdited = true
                        val intent = Intent()
                        intent.putExtra("MESSAGE", "MESSAGE")
                        intent.putExtra("STATUS", isDataEdited)
                        setResult(MyProfile.RESULT_CODE, intent)
                        finish()
                    }
                    is Resource.Error -> {
                        // On error the screen stays open so the user can retry. A null message
                        // gives a toast with empty text.
                        hideLoadingDialog(this@AddReferenceActivity)
                        showErrorToast(
                            this@AddReferenceActivity,
                            this.message.orEmpty()
                        )
                    }

                }
            }
        })
    }
}
