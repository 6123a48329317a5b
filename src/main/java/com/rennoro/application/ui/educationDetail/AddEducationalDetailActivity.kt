/*
 * Lets the user add a new education record, or edit one passed in through the launching intent,
 * and saves it through EducationViewModel. Four popup pickers each show a label in a TextView and
 * store the matching code in a selected* field. A document picker stages a transcript and a
 * character certificate of at most 3072 KB each. Saving validates the form and then runs a chain
 * of LiveData callbacks: a changed transcript uploads first, then a changed certificate, and only
 * then is the record sent, carrying the file names the uploads returned. Back, cancel and a
 * successful save finish with MyProfile.RESULT_CODE and a STATUS extra that says whether anything
 * reached the server.
 */
package com.rennoro.application.ui.educationDetail

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.manager.permissionManager.PermissionManager
import com.rennoro.application.support.common.utils.FileUtils
import com.rennoro.application.support.common.validation.Validation
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.EducationDetailApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.api.responses.UploadCertificateApiResponse
import com.rennoro.application.support.helper.AppController
import com.rennoro.application.support.utils.getCourseType
import com.rennoro.application.support.utils.getGradingSystem
import com.rennoro.application.support.utils.getQualification
import com.rennoro.application.ui.educationDetail.pojo.EducationDetailPojo
import com.rennoro.application.ui.educationDetail.viewModel.EducationViewModel
import com.rennoro.application.ui.educationDetail.viewModel.EducationViewModelFactory
import com.rennoro.application.ui.profile.MyProfile

import kotlinx.android.synthetic.main.activity_add_educational_detail.*

import java.io.File
import java.util.Calendar

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

/**
 * Implements View.OnClickListener itself, so every view registered in initListeners is handled by
 * one onClick that dispatches on the view id.
 */
class AddEducationalDetailActivity : BaseActivity(), KodeinAware, View.OnClickListener {
    override val kodein: Kodein by closestKodein()
    private val educationViewModelFactory: EducationViewModelFactory by instance()
    private lateinit var educationViewModel: EducationViewModel
    private lateinit var permissionManager: PermissionManager;

    /**
     * Non-null only in edit mode. uploadEducationDetail reads it to keep the stored file names and
     * to send the record ids.
     */
    private var educationDetail: EducationDetailApiResponse? = null
    /**
     * Server replies from uploads made in this session. Their originalFileName and
     * databaseFileName become the file fields of the saved record.
     */
    private var transcript: UploadCertificateApiResponse?=null
    private var characterCertificate: UploadCertificateApiResponse?=null
    private val TAG: String = "AddEducationalDetailActivity"
    /**
     * Hold the codes sent to the server, taken from the value arrays and not from the shown
     * labels. An empty string means nothing has been picked, and validateInputs rejects it.
     */
    private var selectedQualification: String = ""
    private var selectedPassedYear: String = ""
    private var selectedCourseType: String = ""
    private var selectedGradingSystem: String = ""

    private var qualificationListWindow: ListPopupWindow? = null
    private var passedYearListWindow: ListPopupWindow? = null
    private var courseListWindow: ListPopupWindow? = null
    private var gradingSystemListWindow: ListPopupWindow? = null
    /**
     * Request code shared by the requestPermissions calls and the check in
     * onRequestPermissionsResult.
     */
    private val requestWriteExternalStorage = 10012
    /**
     * Documents staged by onActivityResult. In edit mode, a non-null file tells
     * uploadEducationDetail to use the new upload's names instead of the stored ones.
     */
    private var selectedTranscriptUri: Uri? = null
    private var selectedCharacterCertifiatetUri: Uri? = null
    private var selectedTranscriptFile: File? = null
    private var selectedCharacterCertificateFile: File? = null
    /**
     * Set before checkPermission so that onActivityResult knows which slot the chosen document
     * fills.
     */
    private var isTranscript: Boolean = false
    /**
     * Mark a picked file that has not been uploaded yet. They decide which upload a save starts
     * with, and each is cleared once its upload succeeds.
     */
    private var isTranscriptChanged = false
    private var isCharacterCertificateChanged = false
    private val writeExternalStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
    /**
     * Becomes true after any successful upload or save. It is returned as STATUS so the caller can
     * tell whether to refresh.
     */
    private var isDataEdited = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_educational_detail)
        // The ViewModel must exist before initObserver subscribes to its LiveData.
        educationViewModel =
            ViewModelProvider(this, educationViewModelFactory)[EducationViewModel::class.java]
        prepareQualificationListWindow()
        preparePassedYearListWindow()
        prepareCourseTypeListWindow()
        prepareGradingSystemListWindow()
        permissionManager = PermissionManager(this)
        // Any extras switch the screen to edit mode. If extras exist without educationDetailObj,
        // the non-null cast throws, so callers must pass either the record or no extras at all.
        if (intent.extras != null) {
            educationDetail =
                intent.extras!!.get("educationDetailObj") as EducationDetailApiResponse
            setEducationDetail(educationDetail!!)
        }
        initObserver()
        initListeners()
    }

    /**
     * Fills the form from a stored record and seeds the selected* codes, so validateInputs passes
     * without the user picking again. The grading code CR hides the score row. For each file, a
     * stored name shows the uploaded row with a change link, while an empty or null name shows the
     * upload button instead.
     */
    private fun setEducationDetail(educationDetail: EducationDetailApiResponse) {
        qualificationTV.text =
            getQualification(educationDetail.type)
        courseNameET.setText(educationDetail.course)
        specializationET.setText(educationDetail.spec)
        passedYearTV.text = educationDetail.passedYr
        universityET.setText(educationDetail.uniName)
        instituteET.setText(educationDetail.instName)
        courseTypeTV.text =
            getCourseType(educationDetail.courseType)
        gradingSystemTV.text =
            getGradingSystem(educationDetail.gradingSystem)
        gradingScaleLabelTV.text =
            getGradingSystem(educationDetail.gradingSystem)
        if (educationDetail.gradingSystem.equals("CR", ignoreCase = true)) {
            gradingScaleRootView.visibility = View.GONE
        } else {
            gradingScaleRootView.visibility = View.VISIBLE
            gradingScaleET.setText("" + educationDetail.marks)
        }

        selectedQualification = educationDetail.type
        selectedPassedYear = educationDetail.passedYr
        selectedCourseType = educationDetail.courseType
        selectedGradingSystem = educationDetail.gradingSystem
        if (selectedGradingSystem.equals("CR", ignoreCase = true))
            gradingScaleET.setText("0.0")


        if (educationDetail.transcript.isNullOrEmpty()) {
            uploadTranscriptView.visibility = View.VISIBLE
            uploadedTranscriptRootView.visibility = View.GONE
            changeTranscriptTV.visibility = View.GONE
        } else {
            // Only the original name is shown. The stored database name stays in educationDetail
            // and is reused by uploadEducationDetail when no new file is picked.
            uploadedTranscriptNameTV.text = educationDetail.transcript
            uploadTranscriptView.visibility = View.GONE
            uploadedTranscriptRootView.visibility = View.VISIBLE
            changeTranscriptTV.visibility = View.VISIBLE
        }
        if (educationDetail.charCert.isNullOrEmpty()) {
            uploadCharacterCertificateView.visibility = View.VISIBLE
            uploadedCharacterCertificateRootView.visibility = View.GONE
            changeCharacterCertificateTV.visibility = View.GONE
        } else {
            uploadedCharacterCertificateNameTV.text = educationDetail.charCert
            uploadCharacterCertificateView.visibility = View.GONE
            uploadedCharacterCertificateRootView.visibility = View.VISIBLE
            changeCharacterCertificateTV.visibility = View.VISIBLE
        }
    }

    /**
     * Every view listed here must have a matching branch in onClick. A view left out of this list
     * gets no click handling from this activity.
     */
    private fun initListeners() {
        listOf(
            backIV,
            saveChangesBtn,
            cancelBtn,
            qualificationSpinner,
            passedYearSpinner,
            courseTypeSpinner,
            gradingSystemSpinner,
            uploadTranscriptView,
            uploadCharacterCertificateView,
            changeTranscriptTV,
            changeCharacterCertificateTV
        ).forEach {
            it.setOnClickListener(this)
        }
    }

    /**
     * Does not call super. Finishing here with STATUS lets MyProfile see isDataEdited on plain
     * back or cancel too, including when uploads succeeded but the record save did not.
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
            // The change links and the upload buttons for the same document share one path; only
            // isTranscript differs.
            R.id.changeCharacterCertificateTV -> {
                isTranscript = false
                checkPermission()
            }
            R.id.changeTranscriptTV -> {
                isTranscript = true
                checkPermission()
            }
            R.id.cancelBtn -> {
                onBackPressed()

            }
            // Runs one request at a time. A changed transcript uploads first and its observer
            // continues the chain; otherwise a changed certificate uploads; otherwise the record
            // is sent directly. Add mode and edit mode follow the same order, and the mode matters
            // only inside uploadEducationDetail. The !! operators hold because the changed flags
            // are set only in onActivityResult, together with the Uri and the File.
            R.id.saveChangesBtn -> {
                val inputValidation: Validation = validateInputs()
                if (inputValidation.status) {
                    if (educationDetail == null) {
                        if (isTranscriptChanged) {
                            educationViewModel.uploadTranscript(
                                selectedTranscriptUri!!,
                                selectedTranscriptFile!!
                            )
                        } else if (isCharacterCertificateChanged) {
                            educationViewModel.uploadCharacterCertificate(
                                selectedCharacterCertifiatetUri!!,
                                selectedCharacterCertificateFile!!
                            )
                        } else uploadEducationDetail()
                    } else {
                        if (isTranscriptChanged) {
                            educationViewModel.uploadTranscript(
                                selectedTranscriptUri!!,
                                selectedTranscriptFile!!
                            )
                        } else if (isCharacterCertificateChanged) {
                            educationViewModel.uploadCharacterCertificate(
                                selectedCharacterCertifiatetUri!!,
                                selectedCharacterCertificateFile!!
                            )
                        } else uploadEducationDetail()
                    }
                } else {
                    showErrorToast(this, inputValidation.message)
                }
            }

            R.id.uploadCharacterCertificateView -> {
                isTranscript = false
                checkPermission()
            }
            R.id.uploadTranscriptView -> {
                isTranscript = true
                checkPermission()
            }

            // Each picker opens its prepared popup; the selection itself is handled by the
            // listener set in the matching prepare method.
            R.id.qualificationSpinner -> {
                showQualificationListWindow()
            }
            R.id.passedYearSpinner -> {
                showPassedYearListWindow()
            }
            R.id.courseTypeSpinner -> {
                showCourseTypeListWindow()

            }
            R.id.gradingSystemSpinner -> {
                showGradingSystemListWindow()
            }
        }

    }

    /**
     * Builds the record from the form and the file fields, then asks the ViewModel to save it. sp*
     * hold the original file name and db* the stored name. In add mode both come from this
     * session's uploads, so a document never uploaded is sent as null. In edit mode each document
     * keeps the record's names unless a new file was picked.
     */
    private fun uploadEducationDetail() {
        var spCharCert: String?
        var dbCharCert: String?
        var spTranscript: String?
        var dbTranscript: String?
        if (educationDetail == null) {
            spCharCert = characterCertificate?.originalFileName
            dbCharCert = characterCertificate?.databaseFileName

            spTranscript = transcript?.originalFileName
            dbTranscript = transcript?.databaseFileName

        } else {
            if (selectedTranscriptFile == null) {
                spTranscript = educationDetail!!.transcript
                dbTranscript = educationDetail!!.transcriptDb
            } else {
                spTranscript = transcript?.originalFileName
                dbTranscript = transcript?.databaseFileName
            }

            if (selectedCharacterCertificateFile == null) {
                spCharCert = educationDetail!!.charCert
                dbCharCert = educationDetail!!.charCertDb


            } else {
                spCharCert = characterCertificate?.originalFileName
                dbCharCert = characterCertificate?.databaseFileName
            }

        }
        // eduId is the numeric form of jsEduId. jsEdu is assigned before parsing, so "12" gives
        // "12" and 12. For "ab" or null, parseInt throws, the error is logged, and only eduId
        // stays null.
        var jsEduId: Int? = null
        var jsEdu: String? = null
        if (educationDetail != null) {
            try {
                jsEdu = educationDetail?.jsEduId
                jsEduId = Integer.parseInt(educationDetail?.jsEduId)
            } catch (e: Exception) {
                Log.e("addEducationDetail", "${e.message}")
                e.printStackTrace()
            }
        }

        val inputValidation: Validation = validateInputs()
        if (inputValidation.status) {

            val educationDetailPojo = EducationDetailPojo(
                type = selectedQualification,
                course = courseNameET.text.toString(),
                spec = specializationET.text.toString(),
                gradingSystem = selectedGradingSystem,
                courseType = selectedCourseType,
                marks = gradingScaleET.text.toString().toDouble(),
                instName = instituteET.text.toString(),
                uniName = universityET.text.toString(),
                passedYr = selectedPassedYear,
                eduId = jsEduId,
                jsEduId = jsEdu,
                transcript = spTranscript,
                transcriptDb = dbTranscript,
                charCert = spCharCert,
                charCertDb = dbCharCert
            )
            educationViewModel.addEducationDetail(educationDetailPojo)
        } else {
            showToast(this, inputValidation.message)
        }
    }

    /**
     * Three observers move the save chain forward. Each one ignores null and reacts to the
     * Loading, Success and Error states of Resource.
     */
    private fun initObserver() {
        educationViewModel.uploadTranscriptApiResponse.observe(this, Observer {
            if (it == null) return@Observer
            if (it is Resource.Loading) {
                showLoadingDialog(this, "Uploading transcript")
            } else if (it is Resource.Success) {
                hideLoadingDialog(this)
                transcript = it.data
                isDataEdited = true
                if (isCharacterCertificateChanged) {
                    if (selectedCharacterCertifiatetUri != null && selectedCharacterCertificateFile != null) {
                        educationViewModel.uploadCharacterCertificate(
                            selectedCharacterCertifiatetUri!!,
                            selectedCharacterCertificateFile!!
                        )
                    }
                } else uploadEducationDetail()
                // Cleared after the next step has started, so pressing save again after a failed
                // record save does not upload the same transcript a second time.
                isTranscriptChanged = false
            } else if (it is Resource.Error) {
                // Closes the screen without calling setResult here.
                showErrorToast(this, "Transcript upload failed")
                finish()
            }
        })

        educationViewModel.uploadCharacterCertificateApiResponse.observe(this, Observer {
            if (it == null) return@Observer
            if (it is Resource.Loading) {
                showLoadingDialog(this, "Uploading character certificate")
            } else if (it is Resource.Success) {
                isDataEdited = true
                hideLoadingDialog(this)
                characterCertificate = it.data
                uploadEducationDetail()
                isCharacterCertificateChanged = false
            } else if (it is Resource.Error) {
                showErrorToast(this, "Transcript upload failed")
                finish()
            }
        })

        educationViewModel.addEducationApiResponse.observe(this, Observer {
            if (it == null) return@Observer
            if (it is Resource.Loading) {
                showLoadingDialog(this@AddEducationalDetailActivity, "Updating educational detail")
            } else if (it is Resource.Success) {
                hideLoadingDialog(this)
                showToast(this, "Educational detail added")
                isDataEdited = true
                val returnIntent = Intent()
                returnIntent.putExtra("MESSAGE", "MESSAGE")
                returnIntent.putExtra("STATUS", isDataEdited)
                setResult(MyProfile.RESULT_CODE, returnIntent)
                finish()
            } else if (it is Resource.Error) {
                hideLoadingDialog(this)
                showErrorToast(this, it.message ?: "")
            }

        })
    }


    /**
     * Returns the first failing check in form order. Fields are checked for emptiness, and the marks
     * text is also checked for being numeric before uploadEducationDetail parses it.
     */
    private fun validateInputs(): Validation {
        // Text checks use isEmpty, so a value made only of spaces passes.
        if (selectedQualification.isEmpty()) return Validation("Qualification is empty", false)
        if (courseNameET.text.isNullOrEmpty()) return Validation("Course is empty", false)
        if (specializationET.text.isNullOrEmpty()) return Validation("Specialization is empty", false)
        if (selectedPassedYear.isEmpty()) return Validation("Please select passed year", false)
        if (universityET.text.isEmpty()) return Validation("University name is empty", false)
        if (instituteET.text.isEmpty()) return Validation("Institute name is empty", false)
        if (selectedCourseType.isEmpty()) return Validation("Please select course type", false)
        if (selectedGradingSystem.isEmpty()) return Validation(
            "Please select grading system",
            false
        )
        if (gradingScaleET.text.isEmpty()) return Validation("Grading value is empty", false)
        if (gradingScaleET.text.toString().toDoubleOrNull() == null)
            return Validation("Grading value is not a valid number", false)

        return Validation("Success", true)
    }

    private fun validateCertificateInputs(): Validation {
        if (selectedTranscriptUri == null || selectedTranscriptFile == null)
            return Validation("Please add transcript file", false)
        if (selectedCharacterCertifiatetUri == null || selectedCharacterCertificateFile == null)
            return Validation("Please add character certificate", false)

        return Validation("Success", true)
    }

    /**
     * On API 33 (TIRAMISU) and later, the chooser opens at once. Earlier versions go through
     * PermissionManager, whose callbacks request WRITE_EXTERNAL_STORAGE, explain an earlier
     * denial, send the user to settings, or open the chooser.
     */
    private fun checkPermission() {
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            openFileChooser()
        } else {
            permissionManager.checkPermission(
                this,
                writeExternalStoragePermission,
                object : PermissionManager.PermissionAskListener {
                    /**
                     * Callback to ask permission
                     */
                    override fun onNeedPermission() {
                        ActivityCompat.requestPermissions(
                            this@AddEducationalDetailActivity,
                            arrayOf(writeExternalStoragePermission),
                            requestWriteExternalStorage
                        )
                    }

                    /**
                     * Callback with rational
                     */
                    override fun onPermissionPreviouslyDenied() {
                        showRational(
                            getString(R.string.permissionDenied),
                            getString(R.string.storagePermissionNotAllowedWarningmsg)
                        )
                    }

                    /**
                     * Callback for Never ask again
                     */
                    override fun onPermissionPreviouslyDeniedWithNeverAskAgain() {
                        dialogForSettings(
                            getString(R.string.permissionDenied),
                            getString(R.string.storageAccessMsgPrompt)
                        )
                    }

                    /**
                     * Callback on permission granted
                     */
                    override fun onPermissionGranted() {
                        openFileChooser()
                    }
                })
        }
    }

    /**
     * Not cancelable, so the user must choose a button. Retry requests the permission again, and
     * the answer arrives in onRequestPermissionsResult.
     */
    private fun showRational(title: String, message: String) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(
                getString(R.string.iAmSure)
            ) { dialog, which -> dialog.dismiss() }
            .setPositiveButton(
                getString(R.string.retry)
            ) { dialog, which ->
                ActivityCompat.requestPermissions(
                    this@AddEducationalDetailActivity,
                    arrayOf(writeExternalStoragePermission),
                    requestWriteExternalStorage
                )
                dialog.dismiss()
            }
            .show()

    }

    /**
     * Used when the system will no longer show the prompt, so the app's settings page is the only
     * way to grant the permission.
     */
    private fun dialogForSettings(title: String, msg: String) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setCancelable(false)
            .setNegativeButton(
                getString(R.string.notNow)
            ) { dialog, which -> dialog.dismiss() }
            .setPositiveButton(
                getString(R.string.settings)
            ) { dialog, which ->
                goToSettings()
                dialog.dismiss()
            }
            .show()

    }

    /**
     * The package: URI opens the details page of this app.
     */
    private fun goToSettings() {
        val myAppSettings = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:$packageName")
        )
        startActivity(myAppSettings)
    }

    /**
     * Only one permission is requested, so only grantResults[0] is read. An empty array counts as
     * denied.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == requestWriteExternalStorage) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openFileChooser()
            } else
                Toast.makeText(
                    this,
                    getString(R.string.pleaseGrantAllRequestedPermission),
                    Toast.LENGTH_SHORT
                ).show()
        }
    }

    private fun openFileChooser() {
        val openIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        openIntent.addCategory(Intent.CATEGORY_OPENABLE)
        openIntent.type = "*/*"
        openIntent.putExtra(
            Intent.EXTRA_MIME_TYPES, arrayOf(
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/msword",
                "application/pdf"
            )
        )
        startActivityForResult(openIntent, 111)

    }


    /**
     * Turns the picked Uri into a File through FileUtils and stages it in the slot chosen by
     * isTranscript; nothing uploads until save. A null Uri or a null File is ignored without any
     * message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            val selectedFile: Uri? = data?.data
            if (selectedFile != null) {
                val context: Context = AppController.instance.getApplicationContext()
                val filePath: File? = FileUtils.getFileFromUri(context, selectedFile)
                if (filePath != null) {
                    // Size is counted in whole KB by integer division, and the limit is 3 * 1024 =
                    // 3072 KB. A file of 3,146,751 bytes gives 3072 and passes; one of 3,146,752
                    // bytes gives 3073 and is rejected.
                    var file_size = (filePath!!.length() / 1024).toInt()
                    if (file_size <= 3 * 1024) {
                        // Both the upload button text and the uploaded row receive the name, and
                        // the row replaces the button, matching what setEducationDetail shows for
                        // a stored file.
                        if (isTranscript) {
                            Log.e(TAG, "transcript file Name: ${filePath!!.getName()}")
                            isTranscriptChanged = true
                            selectedTranscriptUri = selectedFile
                            selectedTranscriptFile = filePath
                            uploadTranscriptTV.text = filePath!!.getName()
                            uploadedTranscriptNameTV.text = filePath!!.getName()
                            uploadedTranscriptRootView.visibility = View.VISIBLE
                            uploadTranscriptView.visibility = View.GONE
                            changeTranscriptTV.visibility = View.VISIBLE
                        } else {
                            Log.e(TAG, "character certificate file Name: ${filePath!!.getName()}")
                            isCharacterCertificateChanged = true
                            selectedCharacterCertifiatetUri = selectedFile
                            selectedCharacterCertificateFile = filePath
                            uploadCharacterCertificateTV.text = filePath!!.getName()
                            uploadedCharacterCertificateNameTV.text = filePath!!.getName()
                            uploadedCharacterCertificateRootView.visibility = View.VISIBLE
                            uploadCharacterCertificateView.visibility = View.GONE
                            changeCharacterCertificateTV.visibility = View.VISIBLE
                        }

                    } else {
                        Log.e(TAG, "file Name:  ${filePath!!.getName()} fileSize: $file_size")
                        showErrorToast(this, "Please upload file less than 3 MB")
                    }

                }
            }
        }

    }

    /**
     * Labels and codes come from two parallel resource arrays, so both must have the same length
     * and order. A click shows the label and stores the code found at the same position.
     */
    private fun prepareQualificationListWindow() {
        val qualificationList = resources.getStringArray(R.array.qualificationList)
        val qualificationValueList = resources.getStringArray(R.array.qualificationValueList)
        qualificationListWindow = ListPopupWindow(this)
        qualificationListWindow!!.anchorView = findViewById(R.id.qualificationSpinner)
        qualificationListWindow!!.isModal = true
        qualificationListWindow!!.width = ListPopupWindow.WRAP_CONTENT
        qualificationListWindow!!.height = ListPopupWindow.WRAP_CONTENT
        qualificationListWindow!!.setAdapter(
            ArrayAdapter<String?>(
                this,
                R.layout.text_spinner_item,
                qualificationList
            )
        )
        qualificationListWindow!!.setOnItemClickListener { parent, view, position, id ->
            qualificationListWindow!!.dismiss()
            qualificationTV.text = qualificationList[position]
            selectedQualification = qualificationValueList[position]
        }
    }

    /**
     * Years run from 1980 through the current year. "Running" is then appended and the list
     * reversed, so "Running" comes first, followed by the years from newest to oldest. For current
     * year Y the list has Y - 1978 entries.
     */
    private fun preparePassedYearListWindow() {
        val thisYear: Int = Calendar.getInstance().get(Calendar.YEAR)
        val yearList = ArrayList<String>()
        for (i in 1980..thisYear) {
            yearList.add(i.toString())
        }
        yearList.add("Running")
        yearList.reverse()
        passedYearListWindow = ListPopupWindow(this)
        passedYearListWindow!!.anchorView = findViewById(R.id.passedYearSpinner)
        passedYearListWindow!!.isModal = true
        passedYearListWindow!!.width = ListPopupWindow.WRAP_CONTENT
        passedYearListWindow!!.height = ListPopupWindow.WRAP_CONTENT
        passedYearListWindow!!.setAdapter(
            ArrayAdapter<String>(
                this,
                R.layout.text_spinner_item,
                yearList
            )
        )
        passedYearListWindow!!.setOnItemClickListener { parent, view, position, id ->
            passedYearListWindow!!.dismiss()
            passedYearTV.text = yearList[position]
            // The shown label is also stored as the value, so "Running" is sent as is.
            selectedPassedYear = yearList[position]
        }
    }

    private fun prepareCourseTypeListWindow() {
        val courseTypeList = resources.getStringArray(R.array.courseTypeList)
        val courseTypeValueList = resources.getStringArray(R.array.courseTypeValueList)
        courseListWindow = ListPopupWindow(this)
        courseListWindow!!.anchorView = findViewById(R.id.courseTypeSpinner)
        courseListWindow!!.isModal = true
        courseListWindow!!.width = ListPopupWindow.WRAP_CONTENT
        courseListWindow!!.height = ListPopupWindow.WRAP_CONTENT
        courseListWindow!!.setAdapter(
            ArrayAdapter<String?>(
                this,
                R.layout.text_spinner_item,
                courseTypeList
            )
        )
        courseListWindow!!.setOnItemClickListener { parent, view, position, id ->
            courseListWindow!!.dismiss()
            courseTypeTV.text = courseTypeList[position]
            selectedCourseType = courseTypeValueList[position]
        }
    }

    /**
     * Uses the same parallel-array setup as the other pickers and also drives the score row.
     */
    private fun prepareGradingSystemListWindow() {
        val gradingSystemList = resources.getStringArray(R.array.gradingSystemList)
        val gradingSystemValueList = resources.getStringArray(R.array.gradingSystemValueList)
        gradingSystemListWindow = ListPopupWindow(this)
        gradingSystemListWindow!!.anchorView = findViewById(R.id.gradingSystemSpinner)
        gradingSystemListWindow!!.isModal = true
        gradingSystemListWindow!!.width = ListPopupWindow.WRAP_CONTENT
        gradingSystemListWindow!!.height = ListPopupWindow.WRAP_CONTENT
        gradingSystemListWindow!!.setAdapter(
            ArrayAdapter<String?>(
                this,
                R.layout.text_spinner_item,
                gradingSystemList
            )
        )
        gradingSystemListWindow!!.setOnItemClickListener { parent, view, position, id ->
            gradingSystemListWindow!!.dismiss()
            gradingSystemTV.text = gradingSystemList[position]
            selectedGradingSystem = gradingSystemValueList[position]
            // The hide test matches the display label, not the code, so renaming that label in
            // resources would leave the score row visible. Hiding writes 0.0 so that
            // validateInputs passes. Showing clears the field so a score typed under a previous
            // system is not saved.
            if (!gradingSystemList[position].equals("Course requires a pass", ignoreCase = true)) {
                gradingScaleRootView.visibility = View.VISIBLE
                gradingScaleLabelTV.text = gradingSystemList[position]
                gradingScaleET.hint = getString(R.string.gradingScore)
                gradingScaleET.setText("")
            } else {
                gradingScaleRootView.visibility = View.GONE
                gradingScaleET.setText("0.0")
            }

        }
    }

    /**
     * The isShowing check keeps a second tap from calling show on a window that is already open;
     * the three methods below work the same way.
     */
    private fun showQualificationListWindow() {
        if (qualificationListWindow != null && !qualificationListWindow!!.isShowing) {
            qualificationListWindow!!.show()
        }
    }

    private fun showPassedYearListWindow() {
        if (passedYearListWindow != null && !passedYearListWindow!!.isShowing) {
            passedYearListWindow!!.show()
        }
    }

    private fun showCourseTypeListWindow() {
        if (courseListWindow != null && !courseListWindow!!.isShowing) {
            courseListWindow!!.show()
        }
    }

    private fun showGradingSystemListWindow() {
        if (gradingSystemListWindow != null && !gradingSystemListWindow!!.isShowing) {
            gradingSystemListWindow!!.show()
        }
    }
}
