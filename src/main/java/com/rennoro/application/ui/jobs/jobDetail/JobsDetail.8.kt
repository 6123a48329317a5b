package com.rennoro.application.ui.jobs.jobDetail

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.common.manager.permissionManager.PermissionManager
import com.rennoro.application.support.common.utils.FileUtils
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.data.api.responses.ApplyForJobApiResponse
import com.rennoro.application.support.data.api.responses.JobEjeeJobDetailApiResponse
import com.rennoro.application.support.data.database.entity.DBRecommendedJobs
import com.rennoro.application.support.data.database.entity.DBSavedJobs
import com.rennoro.application.support.data.database.entity.JobEjeeJobs
import com.rennoro.application.support.helper.AppController
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModel
import com.rennoro.application.R
import kotlinx.android.synthetic.main.activity_jobs_detail.*
import org.kodein.di.KodeinAware
import java.io.File

class JobsDetail : BaseActivity(), KodeinAware, View.OnClickListener {

    companion object {
        const val RC_DOC_PICKER = 111
        /**
         * Limit in kilobytes: 3 * 1024 = 3072 KB, the 3 MB named in the error toast.
         */
        const val COVER_LETTER_FILE_SIZE = 3 * 1024 //Kb
    }

    /**
     * These hold the job the screen shows, and each non-null one drives a cover letter upload.
     */
    private var searchedJobDetail: JobEjeeJobDetailApiResponse? = null
    private var recommendedJob: DBRecommendedJobs? = null
    private var jobEjeeJobDetail: JobEjeeJobs? = null
    private var savedJobs: DBSavedJobs? = null

    private val tag: String = JobsDetail::class.java.simpleName

    private lateinit var permissionManager: PermissionManager
    private lateinit var profileViewModel: ProfileViewModel

    private val requestWriteExternalStorage = 101
    private val writeExternalStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE

    private var selectedCoverLetterUri: Uri? = null
    private var selectedCoverLetterFile: File? = null


    private fun setEducationData(data: ApplyForJobApiResponse.Validation) {
        if (!data.yourEducation.checkNull())
            userEducationTV.text = data.yourEducation
        else userEducationTV.text = getString(R.string.not_available)

        // "Y" in any case marks education as mandatory. Only then is the match icon shown.
        if (data.eduMand.equals("Y", true)) {
            requiredEducationMandatoryTV.visibility = View.VISIBLE
            educationVerificationIV.visibility = View.VISIBLE

            if (data.education)
                educationVerificationIV.setImageResource(R.drawable.ic_tick)
            else educationVerificationIV.setImageResource(R.drawable.ic_cancel)
        } else {
            requiredEducationMandatoryTV.visibility = View.GONE
            educationVerificationIV.visibility = View.GONE
        }

    }

    private fun hidePrimaryData() {
        skillRootView.visibility = View.GONE
        educationRootView.visibility = View.GONE
        experienceRootView.visibility = View.GONE
        ageRootView.visibility = View.GONE
        genderRootView.visibility = View.GONE
    }

    private fun checkPermission() {

        // On Android 13 and later, WRITE_EXTERNAL_STORAGE is no longer granted, so the picker
        // opens without asking for it. ACTION_OPEN_DOCUMENT does not need it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            openFileChooser()
        else {
            permissionManager.checkPermission(this, writeExternalStoragePermission, object : PermissionManager.PermissionAskListener {
                override fun onNeedPermission() {
                    ActivityCompat.requestPermissions(this@JobsDetail, arrayOf(writeExternalStoragePermission), requestWriteExternalStorage)
                }

                override fun onPermissionPreviouslyDenied() {
                    showRational(getString(R.string.permissionDenied), getString(R.string.storagePermissionNotAllowedWarningmsg))
                }

                override fun onPermissionPreviouslyDeniedWithNeverAskAgain() {
                    dialogForSettings(getString(R.string.permissionDenied), getString(R.string.storageAccessMsgPrompt))

                }

                override fun onPermissionGranted() {
                    openFileChooser()
                }
            })
        }
    }

    private fun showRational(title: String, message: String) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(getString(R.string.iAmSure)) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .setPositiveButton(getString(R.string.retry)) { dialog: DialogInterface, _: Int ->
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(writeExternalStoragePermission),
                    requestWriteExternalStorage
                )
                dialog.dismiss()
            }.show()
    }

    private fun dialogForSettings(title: String, msg: String) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setCancelable(false)
            .setNegativeButton(getString(R.string.notNow)) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .setPositiveButton(getString(R.string.settings)) { dialog: DialogInterface, _: Int ->
                goToSettings()
                dialog.dismiss()
            }.show()
    }

    /**
     * Opens this app's details page, the only way to grant the permission after "never ask again".
     */
    private fun goToSettings() {
        Intent().also {
            it.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.parse("package:" + this.packageName)
            it.data = uri

        }.also {
            startActivity(it)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == requestWriteExternalStorage) {
            // grantResults can be empty when the request is interrupted, which is treated as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openFileChooser()
            } else {
                Toast.makeText(this, getString(R.string.pleaseGrantAllRequestedPermission), Toast.LENGTH_SHORT).show()
            }
        }
    }



    private fun openFileChooser() {
        val supportedMimeTypes = arrayOf(
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/msword",
            "application/pdf"
        )

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // A type must be set for EXTRA_MIME_TYPES to apply. The extra then narrows the picker to
        // .docx, .doc and PDF.
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, supportedMimeTypes)
        startActivityForResult(intent, RC_DOC_PICKER)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_DOC_PICKER && resultCode == Activity.RESULT_OK) {
            // Stored before the size check, so a rejected file still replaces the previous URI. A
            // null result leaves the UI unchanged.
            selectedCoverLetterUri = data?.data
            selectedCoverLetterUri?.let { uri ->
                val file = FileUtils.getFileFromUri(AppController.instance.applicationContext, uri)
                // If the URI cannot be turned into a File, nothing is shown and nothing is
                // uploaded.
                file?.let {
                    // Integer division truncates to whole KB. A 3,146,751-byte file is 3072 KB and
                    // passes, and one byte more gives 3073 KB and is rejected.
                    val fileSize: Int = it.length().div(1024).toString().toInt()

                    Log.w(tag, "File size: $fileSize")

                    if (fileSize <= COVER_LETTER_FILE_SIZE) {
                        Log.e(tag, "file Name:  ${it.name} fileSize: $fileSize")
                        coverLetterTV.text = it.name
                        uploadCoverLetterSection.visibility = View.GONE

                        coverLetterPreferenceView.visibility = View.GONE

                        coverLetterVerificationIV.visibility = View.VISIBLE
                        coverLetterVerificationIV.setImageResource(R.drawable.ic_tick)

                        selectAgainTV.visibility = View.VISIBLE

                        // Set only after the size check passes, so this always refers to an
                        // accepted file.
                        selectedCoverLetterFile = it

                        // One upload for each non-null job source, so if several are set, the same
                        // file is uploaded once per job. The !! holds because both fields were
                        // assigned just above.
                        jobEjeeJobDetail?.apply {
                            profileViewModel.uploadCoverLetter(
                                selectedCoverLetterUri!!,
                                selectedCoverLetterFile!!,
                                this.jobCreateId.toString()
                            )
                        }

                        searchedJobDetail?.apply {
                            profileViewModel.uploadCoverLetter(
                                selectedCoverLetterUri!!,
                                selectedCoverLetterFile!!,
                                this.jobCreateId.toString()
                            )
                        }

                        recommendedJob?.apply {
                            profileViewModel.uploadCoverLetter(
                                selectedCoverLetterUri!!,
                                selectedCoverLetterFile!!,
                                this.jobCreateId.toString()
                            )
                        }

                        savedJobs?.apply {
                            profileViewModel.uploadCoverLetter(
                                selectedCoverLetterUri!!,
                                selectedCoverLetterFile!!,
                                this.jobCreateId.toString()
                            )
                        }

                    } else {
                        Log.e(tag, "file Name:  ${it.name} fileSize: $fileSize")
                        showErrorToast(this, "Please upload file less than 3 MB")
                    }
                }
            }
        }
    }

    private fun viewWebsite(url: String) {
        val webpage = Uri.parse(url)
        val urlUA = if (!url.startsWith("http://") && !url.startsWith("https://"))
            Uri.parse("http://$url")
        else webpage
        val intent = Intent(Intent.ACTION_VIEW, urlUA)
        // When no app can handle the URI, the tap does nothing.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }


}
