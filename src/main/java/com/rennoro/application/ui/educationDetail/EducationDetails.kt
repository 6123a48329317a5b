/*
 * Shows the signed-in user's education entries in a list and lets the user add, edit or delete
 * them and download a transcript. onCreate wires the list, click listeners and view-model
 * observers, then asks the view model for the entries, which arrive through the observers. Edit
 * and add open AddEducationalDetailActivity, and its result can trigger a reload. Delete goes
 * through a confirmation dialog, then through the delete observer, which reloads the list.
 * isDataEdited collects every change and is returned to the caller on back, while the transcript
 * URL is stored so that permission callbacks can download it later.
 */
package com.rennoro.application.ui.educationDetail

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.manager.permissionManager.PermissionManager
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.EducationDetailApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.interfaces.Callback
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.support.manager.downloadManager.DownloadStatus
import com.rennoro.application.support.manager.downloadManager.FileDownloader
import com.rennoro.application.ui.educationDetail.adapter.EducationDetailAdapter
import com.rennoro.application.ui.educationDetail.viewModel.EducationViewModel
import com.rennoro.application.ui.educationDetail.viewModel.EducationViewModelFactory
import com.rennoro.application.ui.profile.MyProfile

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_education_details.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class EducationDetails : BaseActivity(), KodeinAware, View.OnClickListener {

    override val kodein by kodein()
    private val educationViewModelFactory: EducationViewModelFactory by instance()
    private lateinit var educationViewModel: EducationViewModel
    /**
     * Set to true after a successful delete or when a child screen returns STATUS true, and never
     * set back to false here, so one change stays reported even if later edits are cancelled.
     */
    private var isDataEdited = false
    private lateinit var permissionManager: PermissionManager
    private val TAG = "EducationDetails"

    /**
     * The click handler looks up entries in this field by the adapter position, so it must hold
     * the same entries, in the same order, as the adapter shows. The success observer replaces
     * both together.
     */
    var educationDetailList = ArrayList<EducationDetailApiResponse>()
    val educationDetailAdapter = EducationDetailAdapter(educationDetailList)

    /**
     * The same code is used when asking for the permission directly, when retrying from the
     * rationale dialog, and when matching the answer in onRequestPermissionsResult.
     */
    private val requestWriteExternalStorage = 10012
    private val writeExternalStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE

    /**
     * Holds the transcript URL of the last row the user tapped, so it is still available after the
     * permission callbacks finish. A second tap replaces it.
     */
    private var fileToDownloadUrl: String = ""
    private var fileName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_education_details)

        educationViewModel = ViewModelProvider(this, educationViewModelFactory)
            .get(EducationViewModel::class.java)

        // The adapter and listeners are set up before the first fetch, and permissionManager is
        // set in onCreate, before the user can tap a download button that needs it.
        configureEducationDetaiList()
        initListeners()
        initObserver()
        permissionManager = PermissionManager(this)

        // Only starts the request; the entries and the loading and error states reach the screen
        // through the observers registered by initObserver.
        educationViewModel.getEducationDetail()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun configureEducationDetaiList() {
        educationDetailRecyclerView.layoutManager = LinearLayoutManager(this)
        educationDetailRecyclerView.setHasFixedSize(true)
        educationDetailRecyclerView.adapter = educationDetailAdapter

        educationDetailAdapter.setItemClickListener(object : ClickCallback {
            override fun setOnItemClick(position: Int, anyType: Any) {
                // The adapter sends a String event tag as anyType. Any other type would throw
                // ClassCastException here, and an unknown tag is ignored by the when block.
                val clickEventType = anyType as String
                // get throws if position is outside the current list, which is why this list must
                // match what the adapter shows.
                val educationDetail = educationDetailList.get(position)
                when (clickEventType) {
                    "edit" -> {
                        val addEducationalDetailIntent = Intent(this@EducationDetails, AddEducationalDetailActivity::class.java)
                        // The cast to Serializable throws unless EducationDetailApiResponse
                        // implements it. The receiving screen reads the entry under the key
                        // "educationDetailObj".
                        addEducationalDetailIntent.putExtra(
                            "educationDetailObj",
                            educationDetail as Serializable
                        )
                        // The request code here is MyProfile.RESULT_CODE, but onActivityResult
                        // filters on the result code, so the child must finish with that same code
                        // for its STATUS to count.
                        startActivityForResult(
                            addEducationalDetailIntent,
                            MyProfile.RESULT_CODE
                        )
                    }

                    "delete" -> {
                        showDeleteEducationWarningDialog(educationDetail)
                    }

                    "download_transcript" -> {
                        // The URL may be empty or the text "null", and downloadFile rejects both
                        // before downloading anything.
                        fileToDownloadUrl = educationDetail.transcriptUrl
                        fileName = educationDetail.transcript
                        checkPermissionAndDownload()
                    }
                }
            }
        })
    }

    private fun showDeleteEducationWarningDialog(educationDetail: EducationDetailApiResponse) {

        val dialog = Dialog(this)

        val dialogView = LayoutInflater.from(this)
            .inflate(R.layout.dialog_prompt_with_buttons,null)

        dialogView.findViewById<TextView>(R.id.messageTV).also {
            it.text = getString(R.string.deleteEducationWarningPrompt)
        }
        val noBtn = dialogView.findViewById<TextView>(R.id.noBtn)
        val yesBtn = dialogView.findViewById<TextView>(R.id.yesBtn)

        dialog.setContentView(dialogView)
        // Because the dialog cannot be cancelled, only the yes and no buttons close it.
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        // The dialog takes six sevenths of the screen width, using integer division. For example,
        // 1080 px gives 6480 / 7 = 925 px.
        val width = (resources.displayMetrics.widthPixels * 6) / 7
        dialog.window!!.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT)
        yesBtn.setOnClickListener {
            // Only starts the delete. The toast, the isDataEdited flag and the reload happen when
            // deleteEducationApiResponse reports success.
            educationViewModel.deleteEducationDetail(educationDetail.jsEduId)
            dialog.dismiss()
        }
        noBtn.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun initListeners() {
        backIV.setOnClickListener(this@EducationDetails)
        addEducationDetailLayout.setOnClickListener(this@EducationDetails)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Filtering is on the result code, not the request code; both add and edit launches use
        // MyProfile.RESULT_CODE. A missing STATUS extra or a false one leaves the flag as it was,
        // and the list reloads only on true.
        if (resultCode == MyProfile.RESULT_CODE) {
            val extras = data?.extras
            val status = extras?.getBoolean("STATUS")

            if (status != null) {
                // The flag is combined with OR, so true followed by false stays true.
                isDataEdited = isDataEdited || status
                if (status) {
                    educationViewModel.getEducationDetail()
                }
            }
        }
    }

    /**
     * super is not called. The activity finishes itself after setting the result, so the caller
     * always gets STATUS, even when nothing changed.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("MESSAGE", "MESSAGE")
        intent.putExtra("STATUS", isDataEdited)
        // This uses the same MyProfile.RESULT_CODE that this screen filters on, so the calling
        // screen can check it the same way.
        setResult(MyProfile.RESULT_CODE, intent)
        finish()
    }

    /**
     * Handles only the two views registered in initListeners. Any other id does nothing.
     */
    override fun onClick(v: View) {

        val id = v.id

        when (id) {
            R.id.backIV -> {
                onBackPressed()
            }

            R.id.addEducationDetailLayout -> {
                val addEducationalDetailIntent = Intent(this, AddEducationalDetailActivity::class.java)
                startActivityForResult(addEducationalDetailIntent, MyProfile.RESULT_CODE)
            }
        }
    }

    private fun initObserver() {

        educationViewModel.educationDetailApiResponse.observe(this, {
            // A null value is ignored, so the loading dialog stays as it was.
            it ?: return@observe
            when (it) {
                is Resource.Loading -> {
                    showLoadingDialog(this, "Loading education details...")
                }

                is Resource.Success -> {
                    // Each Success or Error hides the dialog that Loading showed. If data is null,
                    // the list and views stay as they were, but the dialog is still hidden.
                    hideLoadingDialog(this)
                    Log.d(TAG, "list size: ${it.data?.size}")
                    it.data?.let {
                        // A new list replaces the field, so it must be passed to the adapter on
                        // the next line. Otherwise taps would index a different list from the one
                        // on screen.
                        educationDetailList = ArrayList(it)
                        educationDetailAdapter.updateEducationDetailList(educationDetailList)
                        // An empty result hides the list and shows the placeholder view instead.
                        // Any entries switch the two back.
                        if(educationDetailList.size > 0) {
                            educationDetailRecyclerView.visibility = View.VISIBLE
                            noEducationDetailFoundView.visibility = View.GONE
                        }else{
                            educationDetailRecyclerView.visibility = View.GONE
                            noEducationDetailFoundView.visibility = View.VISIBLE
                        }
                    }
                }

                is Resource.Error -> {
                    hideLoadingDialog(this)
                    showErrorToast(this, it.message ?: "")
                }
            }
        })

        educationViewModel.deleteEducationApiResponse.observe(this, {
            it ?: return@observe
            when (it) {
                is Resource.Loading -> {
                    showLoadingDialog(this, "Deleting education details...")
                }

                is Resource.Success -> {
                    hideLoadingDialog(this)
                    showToast(this, "Education detail deleted")
                    // A delete counts as a change for the caller, and the list is fetched again
                    // instead of removing the row locally.
                    isDataEdited = true
                    educationViewModel.getEducationDetail()
                }

                is Resource.Error -> {
                    hideLoadingDialog(this)
                    showErrorToast(this, it.message ?: "")
                }
            }
        })
    }

    private fun checkPermissionAndDownload() {
        // On API level 33 and above the storage permission check is skipped and the download
        // starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            downloadFile(fileToDownloadUrl)
        } else {
            // Only the granted callback downloads here. The request paths download later in
            // onRequestPermissionsResult, and the two denial paths only show dialogs.
            permissionManager.checkPermission(this,
                writeExternalStoragePermission,
                object : PermissionManager.PermissionAskListener {
                    override fun onNeedPermission() {
                        ActivityCompat.requestPermissions(
                            this@EducationDetails, arrayOf<String>(
                                writeExternalStoragePermission
                            ), requestWriteExternalStorage
                        )
                    }

                    override fun onPermissionPreviouslyDenied() {
                        showRational(
                            getString(R.string.permissionDenied),
                            getString(R.string.storagePermissionNotAllowedForDownloadWarningmsg)
                        )
                    }

                    override fun onPermissionPreviouslyDeniedWithNeverAskAgain() {
                        dialogForSettings(
                            getString(R.string.permissionDenied),
                            getString(R.string.storageAccessMsgPrompt)
                        )
                    }

                    override fun onPermissionGranted() {
                        downloadFile(fileToDownloadUrl)
                    }
                })
        }
    }

    /**
     * Retry asks for the permission again with the same request code, so the answer goes to
     * onRequestPermissionsResult. The other button only closes the dialog.
     */
    private fun showRational(title: String, message: String) {
        AlertDialog.Builder(this@EducationDetails).setTitle(title)
            .setMessage(message).setCancelable(false)
            .setNegativeButton(
                getString(R.string.iAmSure)
            ) { dialogInterface, i ->
                dialogInterface.dismiss()
            }.setPositiveButton(
                getString(R.string.retry)
            ) { dialogInterface, i ->
                ActivityCompat.requestPermissions(
                    this@EducationDetails,
                    arrayOf(
                        writeExternalStoragePermission
                    ),
                    requestWriteExternalStorage
                )
                dialogInterface.dismiss()
            }.show()
    }

    /**
     * Offers to open the app's system settings page. Nothing here retries the download when the
     * user comes back, because onResume does no extra work.
     */
    private fun dialogForSettings(title: String, msg: String) {
        AlertDialog.Builder(this@EducationDetails)
            .setTitle(title)
            .setMessage(msg)
            .setCancelable(false)
            .setNegativeButton(
                getString(R.string.notNow)
            ) { dialogInterface, i ->
                dialogInterface.dismiss()
            }.setPositiveButton(
                getString(R.string.settings),
                DialogInterface.OnClickListener { dialogInterface, i ->
                    goToSettings()
                    dialogInterface.dismiss()
                })
            .show()
    }

    private fun goToSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The "package:" scheme with this app's package name points the settings screen at this
        // app's details page.
        val uri = Uri.parse("package:$packageName")
        intent.data = uri
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Answers to other request codes go only to super.
        if (requestCode == requestWriteExternalStorage) {
            // Only one permission is requested, so the first result decides. An empty array, as
            // when the request is interrupted, counts as a denial and shows the toast.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadFile(fileToDownloadUrl)
            } else {
                Toast.makeText(
                    this@EducationDetails,
                    getString(R.string.pleaseGrantAllRequestedPermission),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun downloadFile(url: String) {
        // Rejects an empty URL and the text "null" in any letter case, for example "NULL". Both
        // cases are only logged, and the user sees no message.
        if (url.isNotEmpty() && !url.equals("null", true)) {
            // The callback shows a success toast when status is true, and otherwise an error toast
            // with the message from DownloadStatus.
            val resultCallback: Callback<DownloadStatus> = object : Callback<DownloadStatus> {
                override fun callback(data: DownloadStatus) {
                    if (data.status) {
                        showToast(this@EducationDetails, "File downloaded")
                    } else {
                        showErrorToast(this@EducationDetails, data.message)
                    }
                }
            }

            // The download is started with the "DOCUMENT" type, and its outcome comes back only
            // through resultCallback.
            val fileDownloader = FileDownloader(
                this@EducationDetails,
                url,
                "DOCUMENT",
                resultCallback
            )
            fileDownloader.execute()
        } else {
            Log.e(TAG, "empty url")
        }
    }
}
