/*
 * Shows a user's resume details and lets the user open an edit screen or download the resume file.
 * onCreate builds ProfileViewModel, wires the click listeners and the LiveData observer, then asks
 * for the profile. Each Success result is stored in dbUserProfile and used to fill the text fields
 * and the skill chips. The edit screen is launched for a result; when it reports STATUS true the
 * profile is fetched again, and the flag is handed back to the caller on back. Before Android 13
 * (TIRAMISU) a download first goes through a storage write permission check, and from 13 on it
 * starts at once.
 */
package com.rennoro.application.ui.resume

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider

import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.chip.Chip
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.manager.permissionManager.PermissionManager
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.database.entity.DBUserProfile
import com.rennoro.application.support.interfaces.Callback
import com.rennoro.application.support.manager.downloadManager.DownloadStatus
import com.rennoro.application.support.manager.downloadManager.FileDownloader
import com.rennoro.application.ui.profile.MyProfile
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModel
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModelFactory

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class ResumeDetailActivity : BaseActivity(), KodeinAware, View.OnClickListener {
    val TAG = "ResumeDetailActivity"
    /**
     * Last profile delivered by the observer, null until the first Success arrives. The edit
     * screen and downloadFile both read it, so an edit click before loading passes null and a
     * download click does nothing.
     */
    private var dbUserProfile: DBUserProfile? = null
    /**
     * Mirrors the STATUS flag from the most recent edit result and is returned to the caller in
     * onBackPressed, so a later result of false overwrites an earlier true.
     */
    private var isDataEdited = false
    override val kodein by kodein()
    private val profileViewModelFactory: ProfileViewModelFactory by instance()
    private lateinit var profileViewModel: ProfileViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(TAG, "onCreate called")
        setContentView(R.layout.activity_resume_detail)
        // Built with the injected factory; initObserver and getUserData both use this instance, so
        // it has to be assigned before them.
        profileViewModel =
            ViewModelProvider(this, profileViewModelFactory)[ProfileViewModel::class.java]

        initListeners()
        initObserver()
        // Needs to exist before a click on the resume section reaches checkPermissionAndDownload.
        permissionManager = PermissionManager(this)
        getUserData()
    }

    /**
     * Only starts the request; the profile comes back through profileApiData in initObserver, not
     * as a return value.
     */
    private fun getUserData() {
        profileViewModel.getProfile()
    }

    private fun setResumeData(dbUserProfile: DBUserProfile) {
        // The literal string "null" in any letter case is treated like a real null and shown as
        // the not_available text.
        if (dbUserProfile.resumeTitle?.equals("null", ignoreCase = true) == true || dbUserProfile.resumeTitle == null) {
            findViewById<EditText>(R.id.resumeTitleET).setText(getString(R.string.not_available))
        } else {
            findViewById<EditText>(R.id.resumeTitleET).setText(dbUserProfile.resumeTitle)
        }

        if (dbUserProfile.totalExp?.equals("null", ignoreCase = true) == true || dbUserProfile.totalExp == null) {
            findViewById<EditText>(R.id.totalExperienceET).setText(getString(R.string.not_available))
        } else {
            // Slash becomes a dot and "null" becomes "0", so "3/6" shows as "3.6 Years" and
            // "null/4" goes to "null.4" and then "0.4 Years".
            var totalExp: String? = dbUserProfile.totalExp
            totalExp = totalExp?.replace("/", ".")
            totalExp = totalExp?.replace("null", "0")
            findViewById<EditText>(R.id.totalExperienceET).setText("$totalExp Years")
        }

        // Set as is, without the "null" check used for the other fields.
        findViewById<EditText>(R.id.summaryET).setText(dbUserProfile.summary)

        val resume = dbUserProfile.resume
        // A null, "null" or empty resume hides the uploaded section and shows the not-available
        // field; any other value shows resumeOriginalName, not the resume value itself.
        if (resume == null || resume == "null") {
            findViewById<RelativeLayout>(R.id.resumeUploadedSection).visibility = View.GONE
            findViewById<EditText>(R.id.resumeNotAvailableET).visibility = View.VISIBLE
        } else {
            if (resume.isNotEmpty()) {
                findViewById<TextView>(R.id.resumeNameTV).text =
                    dbUserProfile.resumeOriginalName
                findViewById<RelativeLayout>(R.id.resumeUploadedSection).visibility =
                    View.VISIBLE
                findViewById<EditText>(R.id.resumeNotAvailableET).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.resumeUploadedSection).visibility =
                    View.GONE
                findViewById<EditText>(R.id.resumeNotAvailableET).visibility = View.VISIBLE
            }
        }
        setSkillData(dbUserProfile.keySkill)
    }



    /**
     * All chips are removed first, so each reload replaces the old chips instead of adding to
     * them. A null keySkill leaves the layout empty without changing any visibility.
     */
    private fun setSkillData(keySkill: String?) {
        findViewById<FlexboxLayout>(R.id.keySkillFlexBoxLayout).removeAllViews()
        Log.d(TAG, "keySkills: $keySkill")
        var keySkills: List<String> = ArrayList()
        keySkill?.let {
            if (keySkill.isNotEmpty()) {
                // One trailing comma is cut off and the method calls itself on the rest, so "a,b,"
                // becomes "a,b" and then chips a and b; several trailing commas take one call
                // each.
                if (keySkill.endsWith(",")) {
                    keySkills = listOf(it.substring(0, it.length - 1))
                    setSkillData(it.substring(0, it.length - 1))
                } else {
                    // Split on commas and trimmed, so "java, kotlin" gives the chips "java" and
                    // "kotlin".
                    keySkills = it.split(",").map { it.trim() }

                    for (skill in keySkills) {
                        addNewChip(skill, findViewById(R.id.keySkillFlexBoxLayout))
                    }
                    findViewById<FlexboxLayout>(R.id.keySkillFlexBoxLayout).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.keySkillNotAvailableTV).visibility =
                        View.GONE
                }
            } else {
                findViewById<TextView>(R.id.keySkillNotAvailableTV).visibility =
                    View.VISIBLE
                findViewById<FlexboxLayout>(R.id.keySkillFlexBoxLayout).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Each chip is wrapped in its own LinearLayout, which gets 16 px of right padding and 16 px
     * margins on both sides to space the chips apart.
     */
    private fun addNewChip(skill: String, chipGroup: FlexboxLayout) {
        val chip = Chip(this)
        chip.text = skill
        chip.isClickable = true
        chip.isCheckable = false
        chip.chipCornerRadius = 20f
        val chipLayout = LinearLayout(this)
        chipLayout.setPadding(0, 0, 16, 0)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(16, 0, 16, 0)
        chipLayout.layoutParams = layoutParams
        chipLayout.addView(chip)
        // Each chip is appended at the end, so skills a, b, c read a, b, c.
        chipGroup.addView(chipLayout)

        chip.setOnCloseIconClickListener {
            chipGroup.removeView(chip)
        }
    }

    /**
     * The activity itself is the listener for all three views; onClick tells them apart by view
     * id.
     */
    private fun initListeners() {
        listOf(
            findViewById<ImageView>(R.id.backIV),
            findViewById<LinearLayout>(R.id.editResumeLayout),
            findViewById<RelativeLayout>(R.id.resumeUploadedSection),
        ).forEach {
            it.setOnClickListener(this)
        }
    }

    /**
     * Does not call super; it always finishes with MyProfile.RESULT_CODE and the edited flag so
     * the profile screen can decide whether to refresh.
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
            R.id.backIV -> onBackPressed()
            R.id.resumeUploadedSection -> {
                checkPermissionAndDownload()
            }

            R.id.editResumeLayout -> {
                val intent = Intent(this, EditResumeDetailActivity::class.java)
                // Request code is MyProfile.RESULT_CODE, the same value the edit screen is
                // expected to return as its result code.
                intent.putExtra("profile", dbUserProfile)
                startActivityForResult(intent, MyProfile.RESULT_CODE)
            }
        }
    }

    /**
     * Checks only the result code, not the request code. If there are no extras, status is null
     * and isDataEdited stays as it was; if there are extras but no STATUS key, getBoolean gives
     * false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == MyProfile.RESULT_CODE) {
            val status = data?.extras?.getBoolean("STATUS")
            status?.let { isDataEdited = it }
            // A reload happens only when STATUS is true, and its result arrives again through the
            // observer.
            if (status == true) {
                getUserData()
            }
        }
    }

    /**
     * Uses resumeUrl, not the resume field checked in setResumeData. A null, empty or "null" URL
     * is only logged, and the outcome of a started download is reported through the callback as a
     * toast.
     */
    private fun downloadFile() {
        dbUserProfile?.let {
            val url = it.resumeUrl
            if (!url.isNullOrEmpty() && !url.equals(
                    "null",
                    ignoreCase = true
                )
            ) {
                FileDownloader(this, url, "DOCUMENT", object : Callback<DownloadStatus> {
                    override fun callback(data: DownloadStatus) {
                        if (data.status) {
                            showToast("File downloaded")
                        } else {
                            showErrorToast(data.message)
                        }
                    }
                }).execute()
            } else {
                Log.e(TAG, "empty url")
            }
        }
    }

    /**
     * The observer is bound to this activity's lifecycle. Success fills the screen only when it
     * carries data, and Error only closes the loading dialog without telling the user.
     */
    private fun initObserver() {
        profileViewModel.profileApiData.observe(this) {
            when (it) {
                is Resource.Loading -> {
                    this.showLoadingDialog("Loading resume")

                }

                is Resource.Success -> {
                    this.hideLoadingDialog()
                    it?.data?.let { data ->
                        dbUserProfile = data
                        setResumeData(data)
                    }
                }

                is Resource.Error -> {
                    this.hideLoadingDialog()
                }

                else -> Unit
            }

        }
    }

    //Download
    private lateinit var permissionManager: PermissionManager
    /**
     * Request code used to pick this permission's answer out in onRequestPermissionsResult.
     */
    private val requestWriteExternalStorage = 10012
    private val writeExternalStoragePermission =
        Manifest.permission.WRITE_EXTERNAL_STORAGE

    private fun checkPermissionAndDownload() {
        // From TIRAMISU on the download starts without any permission request; older versions go
        // through PermissionManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            downloadFile()
        } else {
            permissionManager.checkPermission(
                this,
                writeExternalStoragePermission,
                object : PermissionManager.PermissionAskListener {
                    // First ask: the system dialog's answer comes back in
                    // onRequestPermissionsResult.
                    override fun onNeedPermission() {
                        ActivityCompat.requestPermissions(
                            this@ResumeDetailActivity,
                            arrayOf(writeExternalStoragePermission),
                            requestWriteExternalStorage
                        )
                    }

                    // Denied before: explain why first, and let the user retry from the dialog.
                    override fun onPermissionPreviouslyDenied() {
                        showRational(
                            this@ResumeDetailActivity.getString(R.string.permissionDenied),
                            this@ResumeDetailActivity.getString(R.string.storagePermissionNotAllowedForDownloadWarningmsg)
                        )
                    }

                    // Denied with "never ask again": the system dialog can no longer appear, so
                    // the user is pointed to the app settings instead.
                    override fun onPermissionPreviouslyDeniedWithNeverAskAgain() {
                        dialogForSettings(
                            this@ResumeDetailActivity.getString(R.string.permissionDenied),
                            this@ResumeDetailActivity.getString(R.string.storageAccessMsgPrompt)
                        )
                    }

                    override fun onPermissionGranted() {
                        downloadFile()
                    }
                })
        }
    }

    /**
     * Cannot be cancelled by tapping outside. Retry asks again with the same request code, so the
     * answer follows the normal onRequestPermissionsResult path.
     */
    private fun showRational(title: String, message: String) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(getString(R.string.iAmSure)) { p0, p1 ->
                p0.dismiss()
            }
            .setPositiveButton(getString(R.string.retry)) { p0, p1 ->
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(writeExternalStoragePermission),
                    requestWriteExternalStorage
                )
                p0.dismiss()
            }.show()
    }

    /**
     * Cannot be cancelled by tapping outside; the positive button opens this app's system settings
     * page, where the permission can be turned on by hand.
     */
    private fun dialogForSettings(title: String, msg: String) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setCancelable(false)
            .setNegativeButton(getString(R.string.notNow)) { p0, p1 ->
                p0.dismiss()
            }.setPositiveButton(getString(R.string.settings)) { p0, p1 ->
                goToSettings()
                p0.dismiss()
            }.show()
    }

    private fun goToSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The "package:" URI makes the settings screen open on this app's details page rather than
        // on a general list.
        intent.data = Uri.parse("package:" + packageName)
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == requestWriteExternalStorage) {
            // Only one permission is requested, so only the first result is read; an empty array,
            // as for an interrupted request, counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadFile()
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.pleaseGrantAllRequestedPermission),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
