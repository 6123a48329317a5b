/*
 * Lets the user add a document or edit an existing one by picking a type from a popup list,
 * entering a number and choosing a Word or PDF file of at most 3 MB. A "document" extra in the
 * launching intent opens the screen in edit mode, prefilled from that record. Saving runs in two
 * stages through DocumentViewModel: a new or changed file is uploaded first, and the upload
 * observer then passes the type, number and server-returned file names to addDocuments. In edit
 * mode with no new file picked, the upload is skipped and addDocuments gets the stored names. When
 * addDocuments succeeds, or on back or cancel, the activity finishes with MyProfile.RESULT_CODE
 * and a STATUS extra taken from isDataEdited.
 */
package com.rennoro.application.ui.document

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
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
import com.rennoro.application.support.data.api.responses.DocumentApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.api.responses.UploadDocumentApiResponse
import com.rennoro.application.support.helper.AppController
import com.rennoro.application.ui.document.viewModel.DocumentViewModel
import com.rennoro.application.ui.document.viewModel.DocumentViewModelFactory
import com.rennoro.application.ui.profile.MyProfile

import java.io.File

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * Handles its own clicks and gets its view model factory through Kodein. The file picker and the
 * permission request each use their own request code.
 */
class AddDocumentActivity : BaseActivity(), View.OnClickListener, KodeinAware {

    override val kodein by kodein()
    private val documentViewModelFactory: DocumentViewModelFactory by instance()
    private lateinit var documentViewModel: DocumentViewModel

    val TAG = "AddDocumentActivity"
    /**
     * A non-null value means edit mode. It chooses the save branch in onClick and supplies docName
     * and docNameDb to updateDocument.
     */
    private var documentArgs: DocumentApiResponse? = null
    /**
     * Set to true when an upload or an addDocuments call succeeds, and returned to the caller as
     * STATUS.
     */
    private var isDataEdited: Boolean = false
    private var selectedDocumentType: String? = null
    /**
     * Becomes true only after a picked file passes the size check. In edit mode this forces a
     * fresh upload instead of reusing the stored file names.
     */
    private var isDocumentChanged: Boolean = false
    /**
     * Set together with selectedDocumentUri from the picker result, and both are handed to
     * uploadDocument.
     */
    private var selectedDocumentFile: File? = null
    private var selectedDocumentUri: Uri? = null

    private var documentTypeListWindow: ListPopupWindow? = null
    /**
     * Matched against requestCode in onRequestPermissionsResult.
     */
    private val requestWriteExternalStorage = 10012
    private val writeExternalStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
    private lateinit var permissionManager: PermissionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_document)
        // The injected factory builds the view model, so it is only reachable after Kodein has
        // supplied documentViewModelFactory.
        documentViewModel = ViewModelProvider(this, documentViewModelFactory)[DocumentViewModel::class.java]

        initListener()
        initObserver()

        permissionManager = PermissionManager(this)

        prepareDocumentTypeListWindow()

        val bundle = intent.extras
        if (bundle != null) {
            // With no "document" extra the screen stays in add mode. The return only skips the
            // prefill, which is the last step of onCreate.
            val documentData = bundle.get("document")
                ?: return

            // Storing the record here is what switches saving to edit mode.
            documentArgs = documentData as DocumentApiResponse
            setDocumentData(documentData)

        }
    }

    /**
     * Shows the existing file row and the change link in place of the upload prompt. Setting
     * selectedDocumentType means validateInput passes without the popup being opened again.
     */
    private fun setDocumentData(documentData: DocumentApiResponse) {
        selectedDocumentType = documentData.docType
        findViewById<TextView>(R.id.documentTypeTV).text = selectedDocumentType
        findViewById<EditText>(R.id.documentNumberET).setText(documentData.docNo)
        findViewById<TextView>(R.id.uploadedDocumentTV).text = documentData.docName
        findViewById<RelativeLayout>(R.id.uploadedDocumentLayout).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.uploadDocumentLayout).visibility = View.GONE
        findViewById<TextView>(R.id.changeDocumentTV).visibility = View.VISIBLE
    }

    private fun initListener() {
        val clickViewList = listOf<View>(
            findViewById<ImageView>(R.id.backIV),
            findViewById<TextView>(R.id.saveChangesBtn),
            findViewById<RelativeLayout>(R.id.uploadDocumentLayout),
            findViewById<TextView>(R.id.changeDocumentTV),
            findViewById<RelativeLayout>(R.id.documentTypeSpinner),
            findViewById<TextView>(R.id.cancelBtn),
        )

        // All six views are routed to the single onClick dispatcher below.
        clickViewList.forEach { it.setOnClickListener(this) }
    }

    private fun prepareDocumentTypeListWindow() {
        // The array's entries are both the popup items and the values saved as docType.
        val documentTypeList = resources.getStringArray(R.array.documentType)

        // The popup is built once and reused on every tap of the spinner row.
        documentTypeListWindow = ListPopupWindow(this)
        val listWindow = documentTypeListWindow ?: return
        listWindow.setAnchorView(findViewById<RelativeLayout>(R.id.documentTypeSpinner))
        listWindow.isModal = true
        listWindow.width = WindowManager.LayoutParams.WRAP_CONTENT
        listWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        listWindow.setAdapter(
            ArrayAdapter(this, R.layout.text_spinner_item, documentTypeList)
        )

        // The tapped index points into the same array the adapter shows, so the displayed text and
        // selectedDocumentType always match.
        listWindow.setOnItemClickListener { _, _, index, _ ->
            listWindow.dismiss()
            findViewById<TextView>(R.id.documentTypeTV).text = documentTypeList[index]
            selectedDocumentType = documentTypeList[index]
        }
    }

    private fun showDocumenTypeListWindow() {
        val listWindow = documentTypeListWindow ?: return
        // Calling show is skipped while the popup is already open, so repeated taps have no
        // effect.
        if (!listWindow.isShowing) {
            listWindow.show()
        }
    }


    /**
     * Does not call super. It always finishes with a result so the caller gets STATUS even when
     * nothing was saved.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("MESSAGE", "MESSAGE")
        intent.putExtra("STATUS", isDataEdited)
        setResult(MyProfile.RESULT_CODE, intent)
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backIV, R.id.cancelBtn -> {
                onBackPressed()
            }

            R.id.documentTypeSpinner -> {
                showDocumenTypeListWindow()
            }

            R.id.saveChangesBtn -> {
                val inputValidation = validateInput()
                if (inputValidation.status) {
                    // An edit without a newly picked file only updates the metadata. A new
                    // document, or an edit with a changed file, must pass validateDocument and
                    // upload first.
                    if (documentArgs != null && !isDocumentChanged) {
                        updateDocument()
                    } else {
                        val documentValidation = validateDocument()
                        if (documentValidation.status) {
                            uploadDocument()
                        } else {
                            showErrorToast(this, documentValidation.message)
                        }
                    }
                } else {
                    showErrorToast(this, inputValidation.message)
                }
            }

            // Both the first pick and a later change go through the same permission check and
            // chooser.
            R.id.uploadDocumentLayout, R.id.changeDocumentTV -> {
                checkPermission()
            }
        }
    }

    private fun validateInput(): Validation {
        return when {
            // The type is checked before the number, so only the first missing field is reported.
            selectedDocumentType.isNullOrEmpty() -> {
                Validation("Please select document type", false)
            }

            // The number is checked only for being non-empty.
            findViewById<EditText>(R.id.documentNumberET).text.toString().isEmpty() -> {
                Validation("Please enter document number", false)
            }

            else -> {
                Validation("Success", true)
            }
        }
    }

    /**
     * Only the File is checked here. uploadDocument checks the Uri as well before calling the view
     * model.
     */
    private fun validateDocument(): Validation {
        val documentFile = selectedDocumentFile
        return if (documentFile == null) {
            Validation("Please select document to upload", false)
        } else {
            Validation("Success", true)
        }
    }

    private fun uploadDocument() {
        val documentUri = selectedDocumentUri
        val documentFile = selectedDocumentFile
        if (documentUri != null && documentFile != null) {
            documentViewModel.uploadDocument(documentUri, documentFile)
        }
    }

    private fun updateDocument() {
        val uploadDocumentRequestBody: HashMap<String, String> = hashMapOf()
        // validateInput has already ensured the type is non-empty, so the template never produces
        // "null" here.
        uploadDocumentRequestBody["docType"] = "$selectedDocumentType"
        uploadDocumentRequestBody["docNo"] =
            findViewById<EditText>(R.id.documentNumberET).text.toString()

        // Sends the names from the record being edited, so no new file is referenced. An empty
        // string is sent if the record has no name.
        uploadDocumentRequestBody["docName"] = documentArgs?.docName ?: ""
        uploadDocumentRequestBody["docNameDb"] = documentArgs?.docNameDb ?: ""
        documentViewModel.addDocuments(uploadDocumentRequestBody)
    }


    private fun initObserver() {
        // The upload stage. Its success starts the second stage, the addDocuments call.
        documentViewModel.uploadDocumentApiResponse.observe(this) { resource: Resource<*>? ->
            when (resource) {
                // A null emission is ignored.
                null -> {

                }

                is Resource.Loading -> {
                    showLoadingDialog(this, "Uploading documents...")
                }

                is Resource.Success -> {
                    hideLoadingDialog(this)

                    // Type and number are read again when the upload finishes, so edits made while
                    // it ran are included.
                    val uploadDocumentRequestBody: HashMap<String, String> = hashMapOf()
                    uploadDocumentRequestBody["docType"] = "$selectedDocumentType"
                    uploadDocumentRequestBody["docNo"] =
                        findViewById<EditText>(R.id.documentNumberET).text.toString()
                    (resource.data as? UploadDocumentApiResponse)?.let {
                        uploadDocumentRequestBody["docName"] = it.originalFileName
                        uploadDocumentRequestBody["docNameDb"] = it.databaseFileName

                    }

                    // Set before addDocuments returns, so STATUS is true even if that second call
                    // later fails.
                    isDataEdited = true
                    documentViewModel.addDocuments(uploadDocumentRequestBody)
                }

                is Resource.Error -> {
                    hideLoadingDialog(this)
                    showErrorToast(this, resource.message ?: "")

                }
            }
        }

        // The final stage for both the add and the edit paths.
        documentViewModel.addDocumentApiResponse.observe(this) { resource: Resource<*>? ->
            when (resource) {
                null -> {

                }

                is Resource.Loading -> {
                    showLoadingDialog(this, "Adding document...")
                }

                is Resource.Success -> {
                    hideLoadingDialog(this)
                    showToast(this, "Document added")
                    isDataEdited = true
                    // Uses the same extras and result code as onBackPressed, so the caller gets
                    // the same shape of result on either exit.
                    val intent = Intent()
                    intent.putExtra("MESSAGE", "MESSAGE")
                    intent.putExtra("STATUS", isDataEdited)
                    setResult(MyProfile.RESULT_CODE, intent)
                    finish()
                }

                is Resource.Error -> {
                    hideLoadingDialog(this)
                    showErrorToast(this, resource.message ?: "")
                }
            }
        }
    }


    private fun checkPermission() {
        // From Android 13 the chooser opens directly. ACTION_OPEN_DOCUMENT grants access to the
        // picked Uri without a storage permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            openFileChooser()
        } else {
            // PermissionManager picks one of four callbacks: request for the first time, show the
            // rationale, point to settings after "never ask again", or open the chooser when
            // already granted.
            permissionManager.checkPermission(
                this,
                writeExternalStoragePermission,
                object : PermissionManager.PermissionAskListener {
                    override fun onNeedPermission() {
                        ActivityCompat.requestPermissions(
                            this@AddDocumentActivity, arrayOf(
                                writeExternalStoragePermission
                            ), requestWriteExternalStorage
                        )
                    }

                    override fun onPermissionPreviouslyDenied() {
                        showRational(
                            getString(R.string.permissionDenied),
                            getString(R.string.storagePermissionNotAllowedWarningmsg)
                        )
                    }

                    override fun onPermissionPreviouslyDeniedWithNeverAskAgain() {
                        dialogForSettings(
                            getString(R.string.permissionDenied),
                            getString(R.string.storageAccessMsgPrompt)
                        )
                    }

                    override fun onPermissionGranted() {
                        openFileChooser()
                    }
                })
        }
    }

    /**
     * Retry asks for the permission again with the same request code, so the answer comes back
     * through onRequestPermissionsResult. The other button only closes the dialog.
     */
    private fun showRational(title: String, message: String) {
        AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
            .setNegativeButton(getString(R.string.iAmSure)) { di, i ->
                di.dismiss()
            }.setPositiveButton(getString(R.string.retry)) { di, i ->
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(writeExternalStoragePermission),
                    requestWriteExternalStorage
                )
                di.dismiss()
            }.show()
    }

    /**
     * Used once the system will no longer show the permission prompt, because only the app
     * settings page can grant it then.
     */
    private fun dialogForSettings(title: String, msg: String) {
        AlertDialog.Builder(this).setTitle(title).setMessage(msg).setCancelable(false)
            .setNegativeButton(getString(R.string.notNow)) { di, i ->
                di.dismiss()
            }.setPositiveButton(getString(R.string.settings)) { di, i ->
                goToSettings()
                di.dismiss()
            }.show()
    }

    private fun goToSettings() {
        // The "package:" Uri opens the details page of this app rather than the general settings
        // list.
        val myAppSettings = Intent(
            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:$packageName")
        )
        startActivity(myAppSettings)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            requestWriteExternalStorage -> {
                // Only one permission is requested, so only the first result is checked. An empty
                // array, which comes from a cancelled request, is treated as denied.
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
        // The storage access framework chooser. CATEGORY_OPENABLE limits it to files that can be
        // opened as a stream.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // The wildcard type is narrowed by EXTRA_MIME_TYPES to .docx, .doc and PDF.
        intent.type = "*/*"
        intent.putExtra(
            Intent.EXTRA_MIME_TYPES, arrayOf(
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/msword",
                "application/pdf"
            )
        )
        // Request code 111 is matched in onActivityResult.
        startActivityForResult(intent, 111)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                try {
                    val uri = data?.data
                    // The Uri is stored before the File is resolved, so it changes even when the
                    // file is later rejected.
                    selectedDocumentUri = uri
                    if (uri != null) {
                        // A null File from FileUtils leaves the previous selection and the views
                        // unchanged.
                        val documentFile = FileUtils.getFileFromUri(
                            AppController.instance.applicationContext, uri
                        )
                        documentFile?.let {
                            // size in KB; files up to 3 MB are accepted
                            val fileSize = (documentFile.length() / 1024).toString().toInt()
                            // Integer division rounds down, so 3,146,751 bytes gives 3072 and is
                            // accepted, while 3,146,752 bytes gives 3073 and is rejected.
                            if (fileSize <= 3072) {
                                Log.e(TAG, "file Name: ${documentFile.name}")
                                // A rejected file leaves this flag and the previous file as they
                                // were.
                                isDocumentChanged = true
                                selectedDocumentFile = documentFile
                                findViewById<TextView>(R.id.uploadedDocumentTV).text =
                                    documentFile.name
                                findViewById<RelativeLayout>(R.id.uploadedDocumentLayout).visibility =
                                    View.VISIBLE
                                findViewById<RelativeLayout>(R.id.uploadDocumentLayout).visibility =
                                    View.GONE
                                findViewById<TextView>(R.id.changeDocumentTV).visibility =
                                    View.VISIBLE
                            } else {
                                Log.e(TAG, "file Name:  ${documentFile.name} fileSize: $fileSize")
                                showErrorToast(this, "Please upload file less than 3 MB")
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while resolving or measuring the file ends here, and the
                    // earlier file selection is kept.
                    showErrorToast(this, "Unable to select that file")
                }
            }
        }
    }

}
