/*
 * Shows the user's documents in a list and lets them add, edit, delete or download each one, then
 * tells the caller whether anything changed. onCreate gets the view model from the injected
 * factory, wires the click listeners and LiveData observers, sets up the adapter, and asks for the
 * documents. The observers redraw the list and the empty-state layout when results arrive. A
 * delete first goes through a confirmation dialog that remembers the chosen document, so the
 * delete observer knows which entry to drop once the server confirms. A download stores its URL in
 * a field first, because the permission flow may come back through onRequestPermissionsResult
 * before the download starts.
 */
package com.rennoro.application.ui.document

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.manager.permissionManager.PermissionManager
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.data.api.responses.DocumentApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.interfaces.Callback
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.support.manager.downloadManager.DownloadStatus
import com.rennoro.application.support.manager.downloadManager.FileDownloader
import com.rennoro.application.ui.document.adapter.DocumentAdapter
import com.rennoro.application.ui.document.viewModel.DocumentViewModel
import com.rennoro.application.ui.document.viewModel.DocumentViewModelFactory
import com.rennoro.application.ui.profile.MyProfile

import kotlinx.android.synthetic.main.activity_document.*

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class DocumentActivity : BaseActivity(), View.OnClickListener, KodeinAware {
    override val kodein: Kodein by kodein()
    private val documentViewModelFactory: DocumentViewModelFactory by instance()
    private lateinit var documentViewModel: DocumentViewModel
    /**
     * Only ever set to true, by a successful delete or by a child screen returning STATUS true,
     * and never reset, so once true it is what onBackPressed reports.
     */
    private var mIsDataEdited = false
    private lateinit var permissionManager: PermissionManager
    /**
     * Set when the delete dialog opens and read by the delete observer when the result arrives.
     */
    private var selectedDocumentForDelete: DocumentApiResponse? = null
    /**
     * The click handler looks up list[position], so every change to this list is followed by
     * documentAdapter.update(list) to keep the adapter's positions matching it.
     */
    private var list = arrayListOf<DocumentApiResponse>()
    private val documentAdapter: DocumentAdapter = DocumentAdapter(list)
    /**
     * Request code for the storage permission; onRequestPermissionsResult matches it to resume a
     * download.
     */
    private val requestWriteExternalStorage = 10012
    private val writeExternalStoragePermission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    /**
     * Kept in a field so the download can continue after the asynchronous permission round trip,
     * which has no access to the tapped item.
     */
    private var fileToDownloadUrl = ""
    private var fileName = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document)
        documentViewModel = ViewModelProvider(this, documentViewModelFactory).get(DocumentViewModel::class.java)
        initListeners()
        initObserver()
        configureDocumentAdapter()
        documentViewModel.getDocuments()
        // Created after getDocuments, which is fine because it is only used once a download is
        // tapped, and that cannot happen before onCreate returns.
        permissionManager = PermissionManager(this)
    }

    private fun configureDocumentAdapter() {
        with(documentRecyclerView) {
            layoutManager = LinearLayoutManager(this@DocumentActivity)
            setHasFixedSize(true)
            adapter = documentAdapter
            documentAdapter.setOnItemClick(object : ClickCallback {
                override fun setOnItemClick(position: Int, any: Any) {
                    // The adapter reports the action as a String tag, and any tag other than the
                    // three below is ignored.
                    val actionTag = any as String
                    val response = list[position]
                    when (actionTag) {
                        "delete" -> {
                            showDeleteDocumentWarningDialog(response)
                        }
                        "edit" -> {
                            val intent = Intent(this@DocumentActivity, AddDocumentActivity::class.java)
                            intent.putExtra("document", response as java.io.Serializable)
                            // MyProfile.RESULT_CODE serves as the request code too, but
                            // onActivityResult checks only the result code.
                            this@DocumentActivity.startActivityForResult(intent, MyProfile.RESULT_CODE)
                        }
                        "download" -> {
                            fileToDownloadUrl = response.docUrl
                            fileName = response.docName
                            checkPermissionAndDownload()
                        }
                    }

                }
            })

        }
    }

    private fun showDeleteDocumentWarningDialog(document: DocumentApiResponse) {
        // Stored before the user answers, so the delete observer can remove this exact object from
        // list.
        selectedDocumentForDelete = document
        val context=this
        val dialog = Dialog(context)
        val itemRemovalWarningDialogView =
            LayoutInflater.from(context).inflate(R.layout.dialog_prompt_with_buttons, null)
        val messageTV = itemRemovalWarningDialogView.findViewById<TextView>(R.id.messageTV)
        val noBtn = itemRemovalWarningDialogView.findViewById<TextView>(R.id.noBtn)
        val yesBtn = itemRemovalWarningDialogView.findViewById<TextView>(R.id.yesBtn)
        messageTV.text = getString(R.string.deleteDocumentWarningPrompt)
        dialog.setContentView(itemRemovalWarningDialogView)
        // Not cancellable, so only the yes or no button closes the dialog.
        dialog.setCancelable(false)
        if (dialog.window != null)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val percentOfScreenwidth = 6
        // Multiplying before dividing avoids integer division of 6 / 7, which is 0; for a 1080 px
        // wide screen this gives 6480 / 7 = 925 px.
        val x = resources.displayMetrics.widthPixels * percentOfScreenwidth / 7
        dialog.window!!.setLayout(x, ViewGroup.LayoutParams.WRAP_CONTENT)
        yesBtn.setOnClickListener {
            // The list is not touched here; the item is removed only when
            // deleteDocumentApiResponse reports Success.
            documentViewModel.deleteDocument(document.id)
            dialog.dismiss()
        }
        noBtn.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun initListeners() {
        backIV.setOnClickListener(this)
        addDocumentLayout.setOnClickListener(this)
    }

    override fun onBackPressed() {
        // Builds the same STATUS extra that this activity reads from AddDocumentActivity, and
        // finishes directly without calling super.onBackPressed.
        val intent = Intent()
        intent.putExtra("MESSAGE", "MESSAGE")
        intent.putExtra("STATUS", mIsDataEdited)
        setResult(MyProfile.RESULT_CODE, intent)
        finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.backIV -> {
                // The back icon goes through onBackPressed so the result is set here as well.
                onBackPressed()
            }
            R.id.addDocumentLayout -> {
                val intent = Intent(this, AddDocumentActivity::class.java)
                startActivityForResult(intent, MyProfile.RESULT_CODE)

            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results returned with MyProfile.RESULT_CODE are handled.
        if (resultCode == MyProfile.RESULT_CODE) {
            // Bundle.getBoolean returns false when the key is absent, so isEdited is null only
            // when there is no intent or no extras.
            val isEdited: Boolean? = data?.extras?.getBoolean("STATUS")
            if (isEdited != null) {
                // For example, if a child first returns true, the flag becomes true and the list
                // reloads; a later false leaves the flag true and skips the reload.
                mIsDataEdited = mIsDataEdited || isEdited
                if (isEdited) {
                    documentViewModel.getDocuments()
                }
            }

        }
    }

    private fun initObserver() {
        documentViewModel.documentApiResponse.observe(
            this, Observer {
                // Null emissions are ignored.
                it ?: return@Observer
                when (it) {
                    is Resource.Loading -> {
                        showLoadingDialog(this, "Loading documents...")
                    }
                    is Resource.Success -> {
                        hideLoadingDialog(this)
                        // data must be an ArrayList of documents or null; null leaves the current
                        // list and visibility unchanged.
                        val response = it.data as ArrayList<DocumentApiResponse>?
                        response?.let {
                            // The response list itself becomes list, so later removals in the
                            // delete observer change this same object before it is passed to the
                            // adapter.
                            list = response
                            documentAdapter.update(list)
                            if (list.isEmpty()) {
                                noDataLayout.visibility = View.VISIBLE
                                documentRecyclerView.visibility = View.GONE
                            } else {
                                noDataLayout.visibility = View.GONE
                                documentRecyclerView.visibility = View.VISIBLE
                            }
                        }

                    }
                    is Resource.Error -> {
                        hideLoadingDialog(this)
                        showErrorToast(this, it.message ?: "")
                    }
                }
            }
        )
        documentViewModel.deleteDocumentApiResponse.observe(
            this, Observer {
                it ?: return@Observer
                when (it) {
                    is Resource.Loading -> {
                        showLoadingDialog(this, "deleting documents...")
                    }
                    is Resource.Success -> {
                        hideLoadingDialog(this)
                        showToast(this, "Document deleted successfully")
                        // Only the empty case changes visibility; when items remain, the recycler
                        // view is already visible because it was showing the removed document.
                        selectedDocumentForDelete?.let {
                            list.remove(it)
                            documentAdapter.update(list)
                            mIsDataEdited = true
                            if (list.isEmpty()) {
                                noDataLayout.visibility = View.VISIBLE
                                documentRecyclerView.visibility = View.GONE
                            }
                        }
                    }
                    is Resource.Error -> {
                        hideLoadingDialog(this)
                        showErrorToast(this, it.message ?: "")
                    }
                }
            }
        )
    }


    private fun checkPermissionAndDownload() {
        // On Android 13 (TIRAMISU) and above, the download starts without asking for
        // WRITE_EXTERNAL_STORAGE; on older versions PermissionManager picks one of the four
        // callbacks below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            downloadFile(fileToDownloadUrl)
        else
            permissionManager.checkPermission(
                this,
                writeExternalStoragePermission,
                object : PermissionManager.PermissionAskListener {
                    override fun onNeedPermission() {
                        // The user's answer arrives in onRequestPermissionsResult under
                        // requestWriteExternalStorage.
                        ActivityCompat.requestPermissions(
                            this@DocumentActivity,
                            arrayOf(writeExternalStoragePermission),
                            requestWriteExternalStorage
                        )
                    }

                    override fun onPermissionPreviouslyDenied() {
                        // The retry button in this dialog asks for the permission again through
                        // the same request code.
                        showRational(
                            getString(R.string.permissionDenied),
                            getString(R.string.storagePermissionNotAllowedForDownloadWarningmsg)
                        )
                    }

                    override fun onPermissionPreviouslyDeniedWithNeverAskAgain() {
                        // The system will no longer show the prompt, so this dialog offers the app
                        // settings screen instead.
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

    private fun showRational(title: String, message: String) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(getString(R.string.iAmSure)) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.retry)) { dialog, _ ->
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(writeExternalStoragePermission),
                    requestWriteExternalStorage
                )
                dialog.dismiss()

            }
            .show()
    }

    private fun dialogForSettings(title: String, msg: String) {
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

            }
            .show()
    }

    private fun goToSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // A package: URI opens the details page for this app.
        val uri = Uri.parse("package:$packageName")
        intent.data = uri
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            requestWriteExternalStorage -> {
                // grantResults can be empty when the request is interrupted, and that case is
                // treated as a refusal.
                if ((grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED))) {
                    // Goes back through checkPermissionAndDownload instead of calling downloadFile
                    // directly, so PermissionManager checks again and reaches onPermissionGranted
                    // with the stored URL.
                    checkPermissionAndDownload()
                } else
                    Toast.makeText(
                        this,
                        getString(R.string.pleaseGrantAllRequestedPermission),
                        Toast.LENGTH_SHORT
                    )
                        .show()
            }
        }
    }

    private fun downloadFile(url: String) {
        // Rejects an empty URL and the literal text null in any letter case, such as "NULL".
        if (url.isNotEmpty() && !url.equals("null", true)) {
            val fileDownloader = FileDownloader(this, url, "DOCUMENT", object : Callback<DownloadStatus> {
                override fun callback(data: DownloadStatus) {
                    // DownloadStatus.status picks the toast, and on failure its message is shown
                    // to the user.
                    if (data.status)
                        showToast(this@DocumentActivity, "File downloaded")
                    else
                        showErrorToast(this@DocumentActivity, data.message)
                }
            })
            // Nothing happens until execute is called.
            fileDownloader.execute()
        } else
            Log.e("DocumentActivity", "empty url")

    }

}
