/*
 * Shows the user's certificates in a list, opens the add/edit screen for new or existing ones,
 * deletes one after a confirmation dialog and reports back whether anything changed. onCreate sets
 * up the adapter, click listeners and both LiveData observers before asking the view model for the
 * first load. Each item click carries an action string: "edit" opens the add/edit screen, and
 * "delete" stores the item in selectedCertificateForDelete so the delete observer can later remove
 * it from certificateList. isDataEdited becomes true after a successful delete or a true "STATUS"
 * from the add/edit screen, and onBackPressed hands it back to the caller.
 */
package com.rennoro.application.ui.certification

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.CertificationApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.ui.certification.adapter.CertificateAdapter
import com.rennoro.application.ui.certification.viewmodel.CertificationViewModel
import com.rennoro.application.ui.certification.viewmodel.CertificationViewModelFactory
import com.rennoro.application.ui.profile.MyProfile
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_certification.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class CertificationActivity : BaseActivity(), View.OnClickListener, KodeinAware {

    override val kodein by kodein()

    private val certificationViewModelFactory: CertificationViewModelFactory by instance()
    private lateinit var certificationVieModel: CertificationViewModel

    /**
     * In the shown code this only ever moves from false to true, so one change anywhere on this
     * screen is reported on exit.
     */
    private var isDataEdited: Boolean = false
    /**
     * Set when "delete" is chosen and read when the delete succeeds. It stays set if the user
     * answers No, and the next "delete" replaces it.
     */
    private var selectedCertificateForDelete: CertificationApiResponse? = null
    /**
     * Replaced by a new list object on each load, so every change here is followed by updateList
     * to keep the adapter's rows in step.
     */
    private var certificateList: ArrayList<CertificationApiResponse> = arrayListOf()

    /**
     * Built from the initial empty list. Later contents reach the adapter only through updateList.
     */
    private val certificateAdapter: CertificateAdapter = CertificateAdapter(certificateList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certification)

        certificationVieModel =
            ViewModelProvider(this, certificationViewModelFactory).get(CertificationViewModel::class.java)

        configureCertificateAdapter()
        initListeners()
        initObserver()

        certificationVieModel.getCertification()
    }

    private fun configureCertificateAdapter() {
        certificateRecyclerView.layoutManager = LinearLayoutManager(this)
        certificateRecyclerView.setHasFixedSize(true)
        certificateRecyclerView.adapter = certificateAdapter

        certificateAdapter.setOnItemClick(object : ClickCallback {
            override fun setOnItemClick(position: Int, any: Any) {
                // The position indexes certificateList, not the adapter. This only works while the
                // two hold the same order, which the updateList calls keep.
                val certificateData: CertificationApiResponse =
                    certificateList[position]
                // Actions other than "edit" and "delete" are ignored.
                val action = any as String
                if (action == "edit") {
                    val intent = Intent(this@CertificationActivity, AddCertificateActivity::class.java)
                    intent.putExtra("certification", certificateData as Serializable)
                    // onActivityResult checks only resultCode against MyProfile.RESULT_CODE. The
                    // request code is not checked.
                    startActivityForResult(intent, MyProfile.RESULT_CODE)

                } else if(action == "delete"){

                    // Kept so that a successful delete can drop this item locally without loading
                    // the list again.
                    selectedCertificateForDelete = certificateData
                    showDeleteCertificationWarningDialog(certificateData)
                }
            }
        })
    }

    private fun showDeleteCertificationWarningDialog(certification:CertificationApiResponse) {
        val ld = Dialog(this)
        val inflatedLayout: View =
            LayoutInflater.from(this).inflate(R.layout.dialog_prompt_with_buttons, null)
        val message = inflatedLayout.findViewById<TextView>(R.id.messageTV)
        val noBtn = inflatedLayout.findViewById<TextView>(R.id.noBtn)
        val yesBtn = inflatedLayout.findViewById<TextView>(R.id.yesBtn)
        message.text = getString(R.string.deleteCertificateWarningPrompt)
        ld.setContentView(inflatedLayout)
        // Not cancelable, so Back or a touch outside cannot close it. Only Yes or No dismiss it.
        ld.setCancelable(false)
        ld.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val displayMetrics = resources.displayMetrics
        val deviceWidth = displayMetrics.widthPixels
        // The width is 6/7 of the screen with integer division. For example, 1080 px gives 6480 /
        // 7 = 925 px.
        ld.window!!.setLayout(6 * deviceWidth / 7, ViewGroup.LayoutParams.WRAP_CONTENT)
        yesBtn.setOnClickListener {

            // The dialog closes at once. Progress and the outcome arrive through the
            // deleteCertificationApiResponse observer.
            certificationVieModel.deleteCertification(certification.jsCertificateId)
            ld.dismiss()
        }
        noBtn.setOnClickListener {

            ld.dismiss()
        }
        ld.show()
    }

    private fun initListeners() {
        backIV.setOnClickListener(this)
        addCertificationLayout.setOnClickListener(this)
    }

    /**
     * Always returns a result, with "STATUS" telling the caller whether any certificate was added,
     * edited or deleted here.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("MESSAGE", "MESSAGE")
        intent.putExtra("STATUS", isDataEdited)
        // Uses MyProfile.RESULT_CODE instead of RESULT_OK, so the caller must match that code to
        // read "STATUS".
        setResult(MyProfile.RESULT_CODE, intent)
        finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.backIV -> {
                onBackPressed()
            }
            R.id.addCertificationLayout -> {
                startActivityForResult(
                    Intent(this, AddCertificateActivity::class.java),
                    MyProfile.RESULT_CODE
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == MyProfile.RESULT_CODE) {
            // This is null only when there is no intent or no extras. If extras exist without
            // "STATUS", getBoolean returns false.
            val isDataEditing = data?.extras?.getBoolean("STATUS")
            if (isDataEditing != null) {

                // A later false result does not clear an earlier true.
                isDataEdited = isDataEdited || isDataEditing
                if (isDataEditing) {
                    // The list is reloaded only when the child screen reports a change.
                    certificationVieModel.getCertification()
                }
            }
        }
    }

    private fun initObserver() {
        certificationVieModel.certificationApiResponse.observe(this, Observer { response ->
            when (response) {
                is Resource.Loading -> {

                    // Each Loading shows the dialog, and both Success and Error hide it.
                    showLoadingDialog(this, "Loading certification....")
                }
                is Resource.Success -> {

                    hideLoadingDialog(this)
                    response.data?.let { certificationResponse ->
                        certificateList = certificationResponse as ArrayList<CertificationApiResponse>
                        certificateAdapter.updateList(certificateList)
                        // An empty list shows the placeholder layout instead of the RecyclerView.
                        // A Success with null data leaves the screen as it was.
                        if (certificateList.size > 0) {
                            noCertificateLayout.visibility = View.GONE
                            certificateRecyclerView.visibility = View.VISIBLE
                        } else {
                            noCertificateLayout.visibility = View.VISIBLE
                            certificateRecyclerView.visibility = View.GONE
                        }
                    }
                }
                is Resource.Error -> {

                    hideLoadingDialog(this)
                    // A null message still shows a toast, with empty text.
                    showErrorToast(this, response.message ?: "")
                }
            }
        })

        certificationVieModel.deleteCertificationApiResponse.observe(this, Observer { response ->
            if (response == null) {
                // Null values posted to this LiveData are skipped without touching the loading
                // dialog.
                return@Observer
            }
            when (response) {
                is Resource.Loading -> {

                    showLoadingDialog(this, "deleting certification....")
                }

                is Resource.Success -> {
                    hideLoadingDialog(this)
                    showToast(this, "Certification deleted successfully")
                    // This is set even when no item was remembered, because the server reported a
                    // delete.
                    isDataEdited = true
                    selectedCertificateForDelete?.let { deletedCertificate ->
                        certificateList.remove(deletedCertificate)
                        certificateAdapter.updateList(certificateList)
                        // Deleting the last certificate flips the screen to the placeholder, the
                        // same as an empty load.
                        if (certificateList.size > 0) {
                            noCertificateLayout.visibility = View.GONE
                            certificateRecyclerView.visibility = View.VISIBLE
                        } else {
                            noCertificateLayout.visibility = View.VISIBLE
                            certificateRecyclerView.visibility = View.GONE
                        }
                    }
                }

                is Resource.Error -> {

                    hideLoadingDialog(this)
                    // A failed delete leaves the list and isDataEdited unchanged.
                    showErrorToast(this, response.message ?: "")
                }
            }
        })
    }
}
