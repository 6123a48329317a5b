/*
 * Shows the user's references loaded through ReferenceViewModel, opens AddReferenceActivity to add
 * or edit one, and asks for confirmation before deleting one. onCreate sets up the list, the click
 * listeners and the LiveData observers, then makes the first getReference call. Results from the
 * add or edit screen, and successful deletes, set isDataEdited, and onBackPressed returns it to
 * the caller as STATUS. The activity keeps its own referenceList copy and hands it to the adapter
 * after every fetch or delete.
 */
package com.rennoro.application.ui.reference

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.ReferenceApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.ui.profile.MyProfile
import com.rennoro.application.ui.reference.adapter.ReferenceAdapter
import com.rennoro.application.ui.reference.viewModel.ReferenceViewModel
import com.rennoro.application.ui.reference.viewModel.ReferenceViewModelFactory
import java.io.Serializable
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class ReferenceActivity : BaseActivity(), View.OnClickListener, KodeinAware {

    override val kodein by kodein()

    private lateinit var referenceViewModel: ReferenceViewModel
    private val referenceViewModelFactory: ReferenceViewModelFactory by instance()

    /**
     * The adapter is built around this initial empty list, but later fetches replace the field
     * with a new ArrayList, so later lists reach the adapter only through update. Click positions
     * index into this list, which assumes the adapter shows the same order.
     */
    private var referenceList: ArrayList<ReferenceApiResponse> = arrayListOf()
    private val referenceAdapter =
        ReferenceAdapter(referenceList)

    private var isDataEdited: Boolean = false

    /**
     * Remembered when the delete prompt opens, so that the delete observer knows which row to
     * drop. It is not cleared after a delete.
     */
    private var selectedReferenceForDelete: ReferenceApiResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reference)
        referenceViewModel =
            ViewModelProvider(
                this,
                referenceViewModelFactory
            ).get(ReferenceViewModel::class.java)

        configureReferenceDetailList()
        initListeners()
        initObserver()

        //call APIs
        referenceViewModel.getReference()
    }


    private fun configureReferenceDetailList() {
        val referenceRecyclerView = findViewById<RecyclerView>(R.id.referenceRecyclerView)
        referenceRecyclerView.layoutManager = LinearLayoutManager(this)
        referenceRecyclerView.setHasFixedSize(true)
        referenceRecyclerView.adapter = referenceAdapter

        referenceAdapter.setItemClickListener(object :
            ClickCallback {
            override fun setOnItemClick(position: Int, any: Any) {
                // The adapter sends the action as a String, and the cast throws if anything else
                // arrives. "edit" passes the item as a Serializable extra, "delete" opens the
                // prompt, and any other value is ignored.
                val action = any as String
                val reference =
                    referenceList[position]
                if (action == "edit") {
                    val intent = Intent(this@ReferenceActivity ,  AddReferenceActivity::class.java)
                    intent.putExtra("reference", reference as Serializable)
                    // MyProfile.RESULT_CODE is reused as the request code, but onActivityResult
                    // checks only the result code.
                    startActivityForResult(intent, MyProfile.RESULT_CODE)
                } else if (action == "delete") {
                    showReferenceWarningDialog(reference)
                }
            }
        })
    }


    private fun showReferenceWarningDialog(reference: ReferenceApiResponse) {
        this.selectedReferenceForDelete = reference
        val customDialog = Dialog(this)
        val dialogBinding: View = LayoutInflater.from(this)
            .inflate(R.layout.dialog_prompt_with_buttons, null)
        val messageTextView = dialogBinding.findViewById<TextView>(R.id.messageTV)
        val noBtn = dialogBinding.findViewById<TextView>(R.id.noBtn)
        val yesBtn = dialogBinding.findViewById<TextView>(R.id.yesBtn)

        messageTextView.text = getString(R.string.deleteReferenceWarningPrompt)
        customDialog.apply {
            setContentView(dialogBinding)
            // The dialog is not cancelable, so only the two buttons close it.
            setCancelable(false)
            window?.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
            val displayMetrics = resources.displayMetrics
            // The dialog is six sevenths of the screen width, with integer division. For example,
            // on a 1080 px screen, 6480 / 7 gives 925 px.
            val width = displayMetrics.widthPixels * 6 / 7
            window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        yesBtn.setOnClickListener {
            // This only starts the request. The list changes later, when
            // deleteReferenceApiResponse reports Success.
            referenceViewModel.deleteReference(reference.id)
            customDialog.dismiss()
        }

        noBtn.setOnClickListener {
            customDialog.dismiss()
        }
        customDialog.show()
    }


    private fun initListeners() {
        findViewById<ImageView>(R.id.backIV).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.addReferenceLayout).setOnClickListener(this)
    }

    /**
     * Always finishes with MyProfile.RESULT_CODE, and STATUS tells the caller whether any add,
     * edit or delete succeeded here.
     */
    override fun onBackPressed() {
        val data = Intent()
        data.putExtra("MESSAGE", "MESSAGE")
        data.putExtra("STATUS", isDataEdited)
        setResult(MyProfile.RESULT_CODE, data)
        finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.addReferenceLayout -> {
                val intent = Intent(this , AddReferenceActivity::class.java)
                startActivityForResult(intent, MyProfile.RESULT_CODE)
            }
            R.id.backIV -> onBackPressed()
        }
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results returned with MyProfile.RESULT_CODE as the result code count. The value is
        // null only when there is no intent or no extras, and then isDataEdited keeps its value. A
        // missing STATUS key reads as false, and a false result never clears an earlier true.
        if (resultCode == MyProfile.RESULT_CODE) {
           val isSuccess =  data?.extras?.getBoolean("STATUS")
            if (isSuccess != null) {
                isDataEdited = isDataEdited || isSuccess
                if (isSuccess) {
                    // After a successful add or edit, the whole list is fetched again instead of
                    // being patched locally.
                    referenceViewModel.getReference()
                }
            }
        }
    }

    private fun initObserver() {
        referenceViewModel.referenceApiResponse.observe(this , Observer {
            when (it) {
                is Resource.Loading -> showLoadingDialog(this, "Loading reference")
                is Resource.Success -> {
                    hideLoadingDialog(this)
                    it.data?.let {
                        // The data is copied into a new list so the activity owns what it later
                        // mutates on delete. An empty result shows noReferenceView in place of the
                        // RecyclerView.
                        referenceList  = ArrayList(it)
                        referenceAdapter.update(referenceList)
                        if (referenceList.size > 0) {
                            findViewById<RecyclerView>(R.id.referenceRecyclerView).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.noReferenceView).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.referenceRecyclerView).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.noReferenceView).visibility = View.VISIBLE
                        }
                    }
                }

                is Resource.Error -> {
                    hideLoadingDialog(this)
                    // A null error message is shown as an empty toast text.
                    showErrorToast(this, it.message ?: "")
                }
            }
        })

        referenceViewModel.deleteReferenceApiResponse.observe(this , Observer {
            when (it) {
                is Resource.Loading -> showLoadingDialog(this, "deleting reference...")
                is Resource.Success -> {
                    hideLoadingDialog(this)
                    showToast(this, "Reference deleted successfully")
                    // This is set before the null check below, so a successful delete counts as an
                    // edit even if no reference was remembered.
                    isDataEdited = true
                    // ArrayList.remove matches by equals and removes the first equal element. When
                    // nothing was remembered, the list and the views stay unchanged.
                    selectedReferenceForDelete?.let {reference->
                        referenceList.remove(reference)
                        referenceAdapter.update(referenceList)
                        // This toggles the views the same way as the fetch path, so deleting the
                        // last reference shows the empty state.
                        if (referenceList.size > 0) {
                            findViewById<RecyclerView>(R.id.referenceRecyclerView).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.noReferenceView).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.referenceRecyclerView).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.noReferenceView).visibility = View.VISIBLE
                        }
                    }
                }

                is Resource.Error -> {
                    hideLoadingDialog(this)
                    showErrorToast(this, it.message ?: "")
                }
            }
        })
    }
}
