/*
 * Lets the user edit resume details: title, years and months of experience, profile type, summary,
 * key skills and an attached resume document. The form is filled from a DBUserProfile passed in
 * the "profile" intent extra, and later edits are kept in this activity's fields rather than read
 * back from the profile. On save, validation runs first. If a new file was picked,
 * ProfileViewModel uploads it, and the upload observer then posts the details; otherwise the
 * details are posted straight away with the existing file fields. Picking a file checks the
 * storage permission below API 33 (TIRAMISU), opens the document picker with request code 111 and
 * accepts files up to 3 MB.
 */
package com.rennoro.application.ui.resume

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.chip.Chip
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.common.manager.permissionManager.PermissionManager
import com.rennoro.application.support.common.utils.FileUtils
import com.rennoro.application.support.common.validation.Validation
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.api.responses.UploadResumeApiResponse
import com.rennoro.application.support.data.database.entity.DBUserProfile
import com.rennoro.application.support.helper.AppController
import com.rennoro.application.ui.profile.MyProfile
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModel
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModelFactory
import com.rennoro.application.ui.resume.pojo.KeySkills
import com.rennoro.application.ui.resume.pojo.ResumePost

import java.io.File

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * One onClick handles every registered view by switching on its id, so a new clickable view must
 * be added both to initListeners and to that when block.
 */
class EditResumeDetailActivity : BaseActivity(), KodeinAware, View.OnClickListener {

    override val kodein: Kodein by kodein()
    /**
     * Resolved lazily through Kodein, so it is first read in onCreate when the view model is
     * created.
     */
    private val profileViewModelFactory: ProfileViewModelFactory by instance()
    private lateinit var profileViewModel: ProfileViewModel
    private var dbUserProfile: DBUserProfile? = null
    private val TAG: String = "EditResumeDetailActivity"

    //ListPopUpWindow
    private var experienceYearListWindow: ListPopupWindow? = null
    private var experienceMonthListWindow: ListPopupWindow? = null
    /**
     * Set to true after a successful upload or detail update, and returned under "STATUS" in the
     * result intent so the caller can tell whether anything was saved.
     */
    private var isDataEdited = false

    private lateinit var permissionManager: PermissionManager
    /**
     * Request code for the storage permission request, matched again in
     * onRequestPermissionsResult.
     */
    private val requestWriteExternalStorage = 10012
    private val writeExternalStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
    /**
     * Holds the skills in the same order as the chips. addNewKeySkillChip appends to it, a chip's
     * close icon removes from it, and updateResumeDetails joins it with commas. An empty list
     * fails validation.
     */
    private var keySkillStringList = arrayListOf<String>()
    /**
     * Both values start at "0" and are replaced by a popup choice or by the parsed totalExp.
     * updateResumeDetails sends them as "year/month".
     */
    private var selectedExperienceYear: String? = "0"
    private var selectedExperienceMonth: String? = "0"
    /**
     * Empty means no type is chosen, which validateData rejects. The radio listener and
     * setResumeData set it to "F" or "P".
     */
    private var profileType: String = ""

    //File resume variables
    private var selectedResumeUri: Uri? = null
    private var selectedResumeFile: File? = null
    /**
     * Filled by a successful upload. updateResumeDetails then prefers its names and URL over the
     * profile's existing ones.
     */
    private var uploadResumeApiResponse: UploadResumeApiResponse? = null


    //Existing File Params
    private var selectedResumeArgs: String? = null
    private var selectedResumeOriginalNameArgs: String? = null
    private var selectedResumeDatabaseNameArgs: String? = null
    private var selectedResumeUrlArgs: String? = null

    /**
     * Order matters here. The view model must exist before initObserver subscribes to it.
     * initListeners attaches the radio listener before setResumeData checks a button, so that
     * check also runs the listener, which sets profileType and the experience section's
     * visibility.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_resume_detail)
        profileViewModel =
            ViewModelProvider(this, profileViewModelFactory).get(ProfileViewModel::class.java)
        initListeners()
        initObserver()
        prepareExperienceYearListWindow()
        prepareExperienceMonthListWindow()
        permissionManager = PermissionManager(this)
        //data
        val extras = intent.extras
        if (extras != null) {
            // The profile arrives as a Serializable or Parcelable extra under the key "profile"
            // and is cast directly to DBUserProfile.
            dbUserProfile = extras.get("profile") as DBUserProfile
            if (dbUserProfile != null) {
                setResumeData(dbUserProfile!!)
            }
        }
    }


    //List PopUp Window for Experience
    private fun prepareExperienceYearListWindow() {
        // Two parallel arrays: labels for display and values for saving. They must have the same
        // length and order, because a click uses one position to index both.
        val experiences = resources.getStringArray(R.array.experience)
        val experienceValue = resources.getStringArray(R.array.experienceValue)

        val context = this
        experienceYearListWindow = ListPopupWindow(context)

        experienceYearListWindow!!.anchorView =
            findViewById<RelativeLayout>(R.id.experienceYearSpinner)
        experienceYearListWindow!!.isModal = true
        experienceYearListWindow!!.width = ListPopupWindow.WRAP_CONTENT
        experienceYearListWindow!!.height = ListPopupWindow.WRAP_CONTENT
        val experienceAdapter: ArrayAdapter<String> = ArrayAdapter(
            context,
            R.layout.text_spinner_item,
            experiences
        )
        experienceYearListWindow!!.setAdapter(experienceAdapter)
        // Dismisses the popup, shows the label at the clicked position and stores the value at
        // that same position.
        experienceYearListWindow!!.setOnItemClickListener { parent, view, position, id ->
            experienceYearListWindow!!.dismiss()
            findViewById<TextView>(R.id.experienceYearTV).setText(experiences.get(position))
            selectedExperienceYear = experienceValue.get(position)
        }
    }

    //List PopUp Window for Experience Month
    private fun prepareExperienceMonthListWindow() {
        val months = arrayListOf<String>()
        val monthValue = arrayListOf<String>()
        // The range 0..12 is inclusive, giving 13 entries. Position 0 gives "0 Month", 1 gives "1
        // Month" and 5 gives "5 Months", with values "0", "1" and "5".
        for (i in 0..12) {
            if (i < 2)
                months.add("$i Month")
            else
                months.add("$i Months")
            monthValue.add("$i")
        }

        val context = this
        experienceMonthListWindow = ListPopupWindow(context)

        experienceMonthListWindow!!.anchorView =
            findViewById<RelativeLayout>(R.id.experienceMonthSpinner)
        experienceMonthListWindow!!.isModal = true
        experienceMonthListWindow!!.width = ListPopupWindow.WRAP_CONTENT
        experienceMonthListWindow!!.height = ListPopupWindow.WRAP_CONTENT
        val monthAdapter: ArrayAdapter<String> = ArrayAdapter(
            context,
            R.layout.text_spinner_item,
            months
        )
        experienceMonthListWindow!!.setAdapter(monthAdapter)
        // Shows the month label and stores the bare number as selectedExperienceMonth.
        experienceMonthListWindow!!.setOnItemClickListener { parent, view, position, id ->
            experienceMonthListWindow!!.dismiss()
            findViewById<TextView>(R.id.experienceMonthTV).setText(months.get(position))
            selectedExperienceMonth = monthValue.get(position)
        }
    }

    //Show Experience Spinner
    private fun showExperienceYearListWindow() {
        // Skips show() while the popup is already open, so repeated taps on the anchor do nothing.
        if (experienceYearListWindow != null && !experienceYearListWindow!!.isShowing) {
            experienceYearListWindow!!.show()
        }
    }

    //Show Experience Month
    private fun showExperienceMonthListWindow() {
        if (experienceMonthListWindow != null && !experienceMonthListWindow!!.isShowing) {
            experienceMonthListWindow!!.show()
        }
    }

    /**
     * Throughout this method, a literal "null" string (compared ignoring case) is treated the same
     * as a missing value.
     */
    private fun setResumeData(dbUserProfile: DBUserProfile) {

        if (dbUserProfile.resumeTitle != null && !dbUserProfile.resumeTitle.equals(
                "null",
                true
            )
        ) {
            findViewById<EditText>(R.id.resumeTitleET).setText(dbUserProfile.resumeTitle)
        } else {
            findViewById<EditText>(R.id.resumeTitleET).setHint(getString(R.string.not_available))
        }

        //Experience
        if (dbUserProfile.totalExp != null && !dbUserProfile.totalExp.equals(
                "null",
                true
            )
        ) {
            // totalExp is stored as "years/months". A "null" part becomes "0", so "3/null" gives
            // "3 Years" and "0 Months" with selections "3" and "0". A value without a slash, such
            // as "5", sets only the year.
            val experienceArray =
                dbUserProfile.totalExp!!.replace("null", "0").split("/").toTypedArray()

            if (experienceArray.isNotEmpty()) {
                findViewById<TextView>(R.id.experienceYearTV).setText("${experienceArray[0]} Years")
                selectedExperienceYear = experienceArray[0]

                if (experienceArray.size > 1) {
                    findViewById<TextView>(R.id.experienceMonthTV).setText("${experienceArray[1]} Months")
                    selectedExperienceMonth = experienceArray[1]
                }
            }
        } else {
            // Only the year label changes here. Both selected values keep their default "0".
            findViewById<TextView>(R.id.experienceYearTV).setText(getString(R.string.not_available))
        }


        //Profile Type
        profileType = dbUserProfile.profileType

        //Profile Summary
        findViewById<EditText>(R.id.summaryET).setText(dbUserProfile.summary)


        //Uploaded Resume
        Log.d(TAG, "Resume: ${dbUserProfile.resume}")
        // A resume counts as present when it is non-null, not "null" and non-empty. In that case
        // the uploaded-file view replaces the upload prompt, and the stored name, file name and
        // URL are kept for resending.
        if (dbUserProfile.resume != null && !dbUserProfile.resume!!.equals(
                "null",
                true
            ) && dbUserProfile.resume!!.length > 0
        ) {
            findViewById<TextView>(R.id.resumeNameTV).setText(dbUserProfile.resumeOriginalName)
            findViewById<RelativeLayout>(R.id.resumeUploadedSection).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.uploadResumeSection).visibility = View.GONE
            findViewById<EditText>(R.id.resumeNotAvailableET).visibility = View.GONE
            findViewById<TextView>(R.id.changeFileTV).visibility = View.VISIBLE
            selectedResumeArgs = dbUserProfile.resume
            selectedResumeOriginalNameArgs = dbUserProfile.resumeOriginalName
            selectedResumeUrlArgs = dbUserProfile.resumeUrl
        } else {
            findViewById<RelativeLayout>(R.id.resumeUploadedSection).visibility = View.GONE
            findViewById<LinearLayout>(R.id.uploadResumeSection).visibility = View.VISIBLE
            findViewById<TextView>(R.id.changeFileTV).visibility = View.GONE
        }

        //Setting Key Skills
        setSkillData(dbUserProfile.keySkill)


        // Matching ignores case. Checking a button here also fires the radio group listener from
        // initListeners, which sets profileType again from the button's text.
        if (dbUserProfile.profileType.equals("F", true)) {
            findViewById<RadioGroup>(R.id.profileTypeRadioGroup).findViewById<RadioButton>(R.id.freshersBtn).isChecked =
                true
            profileType = "F"
        } else if (dbUserProfile.profileType.equals("P", true)) {
            findViewById<RadioGroup>(R.id.profileTypeRadioGroup).findViewById<RadioButton>(R.id.professionalsBtn).isChecked =
                true
            profileType = "P"
        }

        // When checkNull reports the stored type, Freshers is checked and profileType is forced to
        // "F", which overrides any value set above.
        if (checkNull(dbUserProfile.profileType)) {
            findViewById<RadioGroup>(R.id.profileTypeRadioGroup).findViewById<RadioButton>(R.id.freshersBtn).isChecked =
                true
            profileType = "F"
        }
    }

    //Skill Data
    private fun setSkillData(keySkill: String?) {
        var skillsList = arrayListOf<String>()
        if (keySkill != null && keySkill.isNotEmpty()) {
            //Two case ends with ,
            //or without ,
            if (keySkill.endsWith(",")) {
                val skill = keySkill.substring(0, keySkill.length - 1)
                skillsList.add(skill)
                setSkillData(skill)
            } else {
                skillsList =
                    keySkill.split(",").map { s -> s.trim() } as ArrayList<String>

                for (skill in skillsList) {
                    addNewKeySkillChip(skill, findViewById(R.id.keySkillFlexBoxLayout))
                }
                findViewById<FlexboxLayout>(R.id.keySkillFlexBoxLayout).visibility = View.VISIBLE
            }
        }
    }


    //Add New Skill Chip
    private fun addNewKeySkillChip(keySkill: String, chipGroup: FlexboxLayout) {
        val chip = LayoutInflater.from(this).inflate(
            R.layout.skill_chip,
            chipGroup, false
        ).findViewById<Chip>(R.id.skillChip)
        chip.text = keySkill
        chip.isCloseIconEnabled = true
        chip.isClickable = true
        chip.isCheckable = false
        chip.chipCornerRadius = 20F
        chip.textSize = 12F
        // The list is appended to in the same order the chips are inserted, so the joined string
        // follows the chip order.
        keySkillStringList.add(keySkill)

        chipGroup.addView(chip, chipGroup.childCount - 1)

        // Tapping the close icon removes the chip's text from the list, if present, and then
        // removes the chip from the layout.
        chip.setOnCloseIconClickListener {

            if (keySkillStringList.contains(chip.text)) {
                keySkillStringList.remove(chip.text)
            }

            chipGroup.removeView(chip)
        }
    }


    /**
     * Registers this activity as the click listener for the listed views, then sets up the skill
     * input and the profile type radio group.
     */
    private fun initListeners() {
        val views = listOf<View>(
            findViewById<ImageView>(R.id.backIV),
            findViewById<RelativeLayout>(R.id.experienceYearSpinner),
            findViewById<RelativeLayout>(R.id.experienceMonthSpinner),
            findViewById<TextView>(R.id.cancelBtn),
            findViewById<TextView>(R.id.saveChangesBtn),
            findViewById<TextView>(R.id.uploadFilesTV),
            findViewById<TextView>(R.id.changeFileTV)
        )
        for (view in views) {
            view.setOnClickListener(this)
        }

        // On IME Done, blank input is ignored. Otherwise the untrimmed text becomes a chip and the
        // field is cleared. Returning true consumes every editor action, including actions other
        // than Done.
        findViewById<EditText>(R.id.newSkillET).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (findViewById<EditText>(R.id.newSkillET).text.trim().isNotEmpty()) {
                    addNewKeySkillChip(
                        findViewById<EditText>(R.id.newSkillET).text.toString(),
                        findViewById(R.id.keySkillFlexBoxLayout)
                    )
                    findViewById<EditText>(R.id.newSkillET).setText("")
                }

            }
            true
        }

        //Profile Type
        findViewById<RadioGroup>(R.id.profileTypeRadioGroup).setOnCheckedChangeListener { radioGroup, checkedId ->

            val radioButton =
                findViewById<RadioGroup>(R.id.profileTypeRadioGroup).findViewById<RadioButton>(
                    checkedId
                )
            if (radioButton != null) {
                // The choice depends on the button's displayed text. "Freshers" (ignoring case)
                // hides the experience section and sets "F"; any other checked button shows it and
                // sets "P".
                if (radioButton.text.toString().equals("Freshers", true)) {
                    profileType = "F"
                    findViewById<LinearLayout>(R.id.totalExperienceView).visibility = View.GONE
                } else {
                    profileType = "P"
                    findViewById<LinearLayout>(R.id.totalExperienceView).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Does not call super. It always sets MyProfile.RESULT_CODE with the current isDataEdited flag
     * before finishing, so cancel and back report the same way as a save.
     */
    override fun onBackPressed() {
        val returnIntent = Intent()
        returnIntent.putExtra("MESSAGE", "MESSAGE")
        returnIntent.putExtra("STATUS", isDataEdited)
        setResult(MyProfile.RESULT_CODE, returnIntent)
        finish()

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.backIV -> onBackPressed()
            R.id.experienceYearSpinner -> showExperienceYearListWindow()
            R.id.experienceMonthSpinner -> showExperienceMonthListWindow()
            R.id.cancelBtn -> onBackPressed()
            R.id.saveChangesBtn -> {
                val validation = validateData()
                // Only a passing validation starts a save; otherwise the first failing message is
                // shown.
                if (validation.status) {
                    uploadResume()
                } else {
                    showErrorToast(this, validation.message)
                }
            }
            R.id.uploadFilesTV -> {
                checkPermission()
            }
            R.id.changeFileTV -> checkPermission()
        }
    }

    /**
     * Checks run in a fixed order: title, then profile type, then skills. The first failure is
     * returned. Experience and summary are not checked.
     */
    private fun validateData(): Validation {
        if (findViewById<EditText>(R.id.resumeTitleET).text.toString().trim().isEmpty()) {
            return Validation("Resume title cannot be empty", false)
        } else if (profileType.equals("")) {
            return Validation("Profile Type cannot be empty", false)
        } else if (keySkillStringList.isEmpty()) {
            return Validation("Please enter at least one key skill", false)
        }
        return Validation("Success", true)
    }


    /**
     * Both the Uri and the File must be set to upload. Otherwise the details are posted with
     * whatever file fields are already held. After an upload, the upload observer calls
     * updateResumeDetails.
     */
    private fun uploadResume() {

        //If resume Uri is not null meaning a new resume is selected to upload
        if (selectedResumeUri != null && selectedResumeFile != null) {
            profileViewModel.uploadResume(selectedResumeUri!!, selectedResumeFile!!)
        } else {
            updateResumeDetails()
        }
    }

    //Update Resume Details
    private fun updateResumeDetails() {
        // A fixed single-entry list, built independently of the chips. The chip values are sent
        // separately as the comma-joined string.
        val keySkills = listOf(KeySkills("keySkill", "keySkill"))

        // Joins the skills with commas and no trailing separator: ["Java", "Kotlin"] gives
        // "Java,Kotlin".
        val keySkill = StringBuilder()
        for (index in keySkillStringList.indices) {
            keySkill.append(keySkillStringList[index])
            if (index != keySkillStringList.size - 1) {
                keySkill.append(",")
            }
        }

        Log.d(TAG, keySkill.toString())

        var resumeOriginalName = selectedResumeOriginalNameArgs
        var resumeDatabaseFileName = selectedResumeArgs
        var resumeUrl = selectedResumeUrlArgs


        // After a successful upload, its file fields replace the profile's, and any null part
        // becomes an empty string.
        if (uploadResumeApiResponse != null) {
            resumeOriginalName = uploadResumeApiResponse?.originalFileName ?: ""
            resumeDatabaseFileName = uploadResumeApiResponse?.databaseFileName ?: ""
            resumeUrl = uploadResumeApiResponse?.url ?: ""
        }

        // A professional with year "3" and month "6" gets "3/6", the same format setResumeData
        // parses. Freshers always get "0/0", although the separate year and month arguments still
        // carry the current selections.
        val totalExperience = if (profileType == "P") {
            "$selectedExperienceYear/$selectedExperienceMonth"
        } else "0/0"

        val resumePost = ResumePost(
            findViewById<EditText>(R.id.resumeTitleET).text.toString(),
            selectedExperienceYear ?: "",
            selectedExperienceMonth ?: "",
            totalExperience,
            keySkills,
            profileType,
            findViewById<EditText>(R.id.summaryET).text.toString(),
            resumeDatabaseFileName,
            resumeOriginalName,
            resumeUrl,
            keySkill.toString()
        )
        profileViewModel.updateResume(resumePost)
    }


    /**
     * Both observers show a loading dialog on Loading and hide it on Success or Error. Only the
     * update observer finishes the activity.
     */
    private fun initObserver() {
        profileViewModel.uploadResumeApiResponse.observe(this, Observer {
            when (it) {
                is Resource.Success -> {
                    hideLoadingDialog(this)
                    // The response must be stored before updateResumeDetails runs, because that
                    // method reads it to pick the new file name and URL.
                    uploadResumeApiResponse = it.data
                    updateResumeDetails()
                    isDataEdited = true
                }
                is Resource.Error -> {
                    hideLoadingDialog(this)
                    showErrorToast(this, it.message ?: "")
                }
                is Resource.Loading -> {
                    showLoadingDialog(this, "Updating...")
                }
            }
        })

        // A successful update returns the same result extras as onBackPressed, with STATUS now
        // true, and closes the screen.
        profileViewModel.updateResumeDetailApiResponse.observe(this, Observer {
            when (it) {
                is Resource.Success -> {
                    hideLoadingDialog(this)
                    showToast(this, "Resume Updated successfully")
                    isDataEdited = true
                    val returnIntent = Intent()
                    returnIntent.putExtra("MESSAGE", "MESSAGE")
                    returnIntent.putExtra("STATUS", isDataEdited)
                    setResult(MyProfile.RESULT_CODE, returnIntent)
                    finish()
                }
                is Resource.Error -> {
                    hideLoadingDialog(this)
                    showErrorToast(this, it.message ?: "")
                }
                is Resource.Loading -> {
                    showLoadingDialog(this, "Updating...")
                }
            }
        })

    }

    /*
Storage Permission for resume document upload
*/
    private fun checkPermission() {
        // From API 33 (TIRAMISU), the picker opens without any runtime permission request. Below
        // that, PermissionManager decides which callback below runs.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            openFileChooser()
        } else {
            permissionManager.checkPermission(
                this, writeExternalStoragePermission,
                object : PermissionManager.PermissionAskListener {
                    /**
                     * Callback to ask permission
                     */
                    override fun onNeedPermission() {
                        ActivityCompat.requestPermissions(
                            this@EditResumeDetailActivity,
                            arrayOf(writeExternalStoragePermission),
                            requestWriteExternalStorage
                        )
                    }

                    /**
                     * Callback once permission is denied. Show alert here in rationale
                     * message
                     */
                    override fun onPermissionPreviouslyDenied() { //show a dialog explaining permission and then request permission
                        showRational(
                            getString(R.string.permissionDenied),
                            getString(R.string.storagePermissionNotAllowedWarningmsg)
                        )
                    }

                    /**
                     * Callback on permission denied with check mark of never ask again.
                     */
                    override fun onPermissionPreviouslyDeniedWithNeverAskAgain() {
                        dialogForSettings(
                            getString(R.string.permissionDenied),
                            getString(R.string.storageAccessMsgPrompt)
                        )
                    }

                    /**
                     * Callback once permission is granted.
                     */
                    override fun onPermissionGranted() {
                        openFileChooser()
                    }
                })
        }
    }


    /**
     * The dialog cannot be cancelled, so one button must be pressed. "Retry" requests the
     * permission again with the same request code; the other button only closes the dialog.
     */
    private fun showRational(title: String?, msg: String?) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setCancelable(false)
            .setNegativeButton(getString(R.string.iAmSure)) { dialog, which ->
                dialog.dismiss()
            }
            .setPositiveButton(
                getString(R.string.retry)
            ) { dialog, which ->
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        writeExternalStoragePermission
                    ),
                    requestWriteExternalStorage
                )
                dialog.dismiss()
            }.show()
    }

    /**
     * Shown when the permission can no longer be requested in-app. "Settings" sends the user to
     * the system screen; "Not now" just closes the dialog.
     */
    private fun dialogForSettings(title: String?, msg: String?) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setCancelable(false)
            .setNegativeButton(getString(R.string.notNow)) { dialog, which ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.settings)) { dialog, which ->
                goToSettings()
                dialog.dismiss()
            }.show()
    }

    /**
     * The "package:" URI opens this app's own details page in system settings.
     */
    private fun goToSettings() {
        val myAppSettings = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:$packageName")
        )
        startActivity(myAppSettings)
    }

    /**
     * Only the first grant result is checked, since a single permission is requested. An empty
     * result array, which Android returns when the request is interrupted, is treated as a denial.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            requestWriteExternalStorage -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFileChooser()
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

    private fun openFileChooser() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        intent.putExtra(
            Intent.EXTRA_MIME_TYPES, arrayOf<String>(
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/msword", "application/pdf"
            )
        )
        startActivityForResult(intent, 111)
    }


    /**
     * A cancelled picker or a different request code changes nothing, so any earlier accepted pick
     * stays selected.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                // data may be null. In that case no file is taken.
                data?.data?.let { resumeUri ->
                    val fileFromContentUri = FileUtils.getFileFromUri(
                        AppController.instance.applicationContext,
                        resumeUri
                    )

                    // Only an accepted pick is stored in selectedResumeUri and selectedResumeFile,
                    // so a rejected pick is never uploaded.
                    if (fileFromContentUri != null) {
                        val temp = fileFromContentUri.length()
                        // Bytes are divided by 1024 with integer division, giving whole KB. For
                        // example, 2,000,000 bytes gives 1953 KB.
                        val fileSize = (temp / 1024).toString().toInt()

                        Log.w(TAG, "File size: $fileSize")

                        // The limit is 3 * 1024 = 3072 KB. A 3,500,000-byte file gives 3417 KB and
                        // is rejected; a 2,000,000-byte file is accepted.
                        if (fileSize <= 3 * 1024) {
                            Log.e(TAG, "file Name:  ${fileFromContentUri.name} fileSize: $fileSize")
                            // Shows the picked file's name and switches to the uploaded-file view.
                            // The file is not uploaded until Save is pressed.
                            findViewById<TextView>(R.id.resumeNameTV).setText(fileFromContentUri.name)
                            findViewById<RelativeLayout>(R.id.resumeUploadedSection).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.changeFileTV).visibility = View.VISIBLE
                            findViewById<EditText>(R.id.resumeNotAvailableET).visibility =
                                View.GONE
                            findViewById<LinearLayout>(R.id.uploadResumeSection).visibility =
                                View.GONE

                            selectedResumeFile = fileFromContentUri
                            selectedResumeUri = resumeUri
                        } else {
                            Log.e(TAG, "file Name:  ${fileFromContentUri.name} fileSize: $fileSize")
                            // A rejected file leaves both the previous selection and the visible
                            // section unchanged.
                            showErrorToast(this, "Please upload file less than 3 MB")
                        }
                    }
                }


            }
        }
    }


}
