/*
 * Lets the user enter a certificate name and pick a year, then sends both to
 * CertificationViewModel and returns to the caller with a result. When opened with a
 * "certification" extra, the fields are prefilled and the request also carries that certificate's
 * id. onCreate must create the view model before initObserver reads it. The year popup is built
 * once at startup and only shown later from the year spinner. Both the back path and a successful
 * save finish with MyProfile.RESULT_CODE and a STATUS extra holding isDataEdited.
 */
package com.rennoro.application.ui.certification

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import androidx.lifecycle.ViewModelProvider
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.validation.Validation
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.CertificationApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.ui.certification.viewmodel.CertificationViewModel
import com.rennoro.application.ui.certification.viewmodel.CertificationViewModelFactory
import com.rennoro.application.ui.profile.MyProfile
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_add_certificate.*
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

@SuppressLint("NonConstantResourceId")
class AddCertificateActivity : BaseActivity(), View.OnClickListener, KodeinAware {
    override val kodein: Kodein by kodein()

    /**
     * Becomes true only in the Success branch of the observer, so STATUS tells the caller whether
     * a save went through.
     */
    private var isDataEdited = false
    /**
     * Stays null until it is prefilled from the extra or picked in the popup; validation refuses
     * to save while it is null.
     */
    var selectedYear: String? = null
    /**
     * Non-null only when an existing certificate was passed in; its id then goes into the request.
     */
    private var certificationDetail: CertificationApiResponse? = null

    private val certificateViewModelFactory: CertificationViewModelFactory by instance()
    private lateinit var certificateViewModel: CertificationViewModel

    private var yearListWindow: ListPopupWindow? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_certificate)
        // This has to run before initObserver, which reads the lateinit field.
        certificateViewModel =
            ViewModelProvider(this, certificateViewModelFactory).get(CertificationViewModel::class.java)

        initListeners()
        initObserver()

        prepareYearListWindow()


        val extras = intent.extras
        if (extras != null) {
            certificationDetail = (extras.get("certification") as CertificationApiResponse)
            // The year is copied into selectedYear as well as the label, so an unchanged edit
            // still passes validation.
            certificationDetail?.let {
                certificateNameET.setText(it.certificateName)
                yearTV.text = it.year
                selectedYear = it.year
            }
        }
    }

    private fun initListeners() {
        listOf(backIV, cancelBtn, saveChangesBtn, yearSpinner).forEach {
            it.setOnClickListener(this)
        }
    }


    /**
     * Back and cancel both come here, so the result is always set before finishing; STATUS is
     * false unless a save succeeded.
     */
    override fun onBackPressed() {
        val returnIntent = Intent()
        returnIntent.putExtra("MESSAGE", "MESSAGE")
        returnIntent.putExtra("STATUS", isDataEdited)
        setResult(MyProfile.RESULT_CODE, returnIntent)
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
                // The network call is made only when validation passes; otherwise the validation
                // message is shown instead.
                val validation = validateInputs()
                if (validation.status) {
                    addCertificate()
                } else {
                    showErrorToast(context = this, message = validation.message)
                }
            }
            R.id.yearSpinner -> {
                showYearListWindow()
            }
        }
    }

    private fun addCertificate() {
        val map = HashMap<String, String>()
        map["certificateName"] = certificateNameET.text.toString()
        // The save button validates first, so the year is present whenever this runs from there.
        selectedYear?.let {
            map["year"] = it
        }
        // An existing certificate id marks this as an edit
        certificationDetail?.let {
            map["jsCertificateId"] = it.jsCertificateId.toString()
        }
        certificateViewModel.addCertification(map)
    }

    private fun validateInputs(): Validation {
        // The checks run in order: with an empty name and no year, only "Certificate name is
        // empty" is reported.
        if (certificateNameET.text.isNullOrEmpty()) {
            return Validation("Certificate name is empty", false)
        } else if (selectedYear == null) {
            return Validation("Please select a year", false)
        }
        return Validation("Success", true)
    }

    private fun initObserver() {
        // The observer is tied to this activity's lifecycle, so no updates arrive after it is
        // destroyed.
        certificateViewModel.addCertificationApiResponse.observe(this) {
            when (it) {
                is Resource.Loading -> {
                    // Success and Error both hide this dialog, so it never stays open after a
                    // response.
                    this.showLoadingDialog("Adding Certificate...")
                }
                is Resource.Success -> {
                    this.hideLoadingDialog()
                    this.showToast("Certificate added")
                    // This builds the same result as onBackPressed, but STATUS is true here.
                    isDataEdited = true
                    val returnIntent = Intent()
                    returnIntent.putExtra("MESSAGE", "MESSAGE")
                    returnIntent.putExtra("STATUS", isDataEdited)
                    setResult(MyProfile.RESULT_CODE, returnIntent)
                    finish()

                }

                is Resource.Error -> {
                    // On error the dialog closes and a message is shown; the activity stays open
                    // and the user can press save again.
                    this.hideLoadingDialog()
                    showErrorToast(this, it.message ?: "")
                }
            }
        }
    }

    private fun prepareYearListWindow() {
        val currentYear: Int = Calendar.getInstance().get(Calendar.YEAR)
        val yearList = ArrayList<String>()
        // The range is inclusive at both ends, so for a current year Y the list holds Y − 1979
        // entries.
        for (year in 1980..currentYear) {
            yearList.add(year.toString())
        }
        // Most recent year first
        yearList.reverse()

        yearListWindow = ListPopupWindow(this).apply {
            anchorView = yearSpinner
            // Because the popup is modal, touches outside it dismiss it and do not reach the views
            // behind it.
            isModal = true
            width = LinearLayout.LayoutParams.WRAP_CONTENT
            height = LinearLayout.LayoutParams.WRAP_CONTENT
            val adapter: ArrayAdapter<String> = ArrayAdapter(
                this@AddCertificateActivity,
                R.layout.text_spinner_item,
                yearList
            )
            setAdapter(adapter)

            // The position indexes the reversed list, so the first row sets both the label and
            // selectedYear to the current year.
            setOnItemClickListener { _, _, position, _ ->
                dismiss()
                yearTV.text = yearList[position]
                selectedYear = yearList[position]
            }
        }
    }

    private fun showYearListWindow() {
        // The isShowing check stops show being called again while the popup is already open.
        if (yearListWindow != null && !yearListWindow!!.isShowing) {
            yearListWindow!!.show()
        }
    }


}
