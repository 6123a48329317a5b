/*
 * Shows the user's employment entries in a list and lets them add, edit or delete one. onCreate
 * sets up the view model, the list, the click listeners and the observers, and only then asks for
 * the first fetch. The two observers turn each Resource state into a loading dialog, a refreshed
 * list or a toast. Add and edit open AddEmploymentDetails for a result, and delete goes through a
 * confirmation dialog to the view model; a successful delete fetches the list again. The shared
 * isDataEdited flag records whether anything changed, and back hands it to the caller.
 */
package com.rennoro.application.ui.employmentDetails

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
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
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.EmploymentApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.ui.employmentDetails.adapter.EmploymentDetailAdapter
import com.rennoro.application.ui.employmentDetails.viewModel.EmploymentViewModel
import com.rennoro.application.ui.employmentDetails.viewModel.EmploymentViewModelFactory
import com.rennoro.application.ui.profile.MyProfile
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class EmploymentDetails : BaseActivity(), View.OnClickListener, KodeinAware {

    /**
     * Kodein resolves the container lazily from the application context, and the injected factory
     * below is also resolved on first use, which happens in onCreate.
     */
    override val kodein: Kodein by kodein()
    private val employmentViewModelFactory: EmploymentViewModelFactory by instance()
    private lateinit var employmentViewModel: EmploymentViewModel

    /**
     * Once a delete succeeds or an edit returns STATUS true, this stays true for the rest of the
     * activity's life.
     */
    private var isDataEdited: Boolean = false
    private val TAG: String = "EmploymentDetails"

    /**
     * This is reassigned on each successful fetch, so it is not always the list the adapter was
     * built with.
     */
    private var employmentDetailList = ArrayList<EmploymentApiResponse>()
    /**
     * The adapter is built when the activity is constructed, with the list still empty, and gets
     * its data later through updateEmploymentList.
     */
    private val employmentDetailAdapter: EmploymentDetailAdapter =
        EmploymentDetailAdapter(employmentDetailList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_employment_details)
        // The factory is needed because the view model is built with injected dependencies.
        // ViewModelProvider returns the same instance across configuration changes.
        employmentViewModel = ViewModelProvider(this, employmentViewModelFactory).get(EmploymentViewModel::class.java)
        configureEmploymentDetailList()
        initListeners()
        initObserver()

        employmentViewModel.getEmployment()
    }
    override fun onResume() {
        super.onResume()
    }

    private fun configureEmploymentDetailList() {
        findViewById<RecyclerView>(R.id.employmentDetailRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@EmploymentDetails)
            setHasFixedSize(true)
            adapter = employmentDetailAdapter
        }

        // The adapter reports a position plus an action tag. Only the tags "edit" and "delete"
        // act, and any other string does nothing.
        employmentDetailAdapter.setOnItemClick(object : ClickCallback {
            override fun setOnItemClick(position: Int, any: Any) {
                // The position indexes the list most recently handed to the adapter, because the
                // success branch reassigns this field to that same list.
                val employmentObj = employmentDetailList[position]
                when (any as String) {
                    "edit" -> {
                        val addEmploymentDetailsIntent =
                            Intent(this@EmploymentDetails, AddEmploymentDetails::class.java)
                        // The entry is passed as an extra so the editor opens prefilled. Add uses
                        // the same activity without this extra.
                        addEmploymentDetailsIntent.putExtra("employmentDetailObj", employmentObj)
                        startActivityForResult(
                            addEmploymentDetailsIntent,
                            MyProfile.RESULT_CODE
                        )
                    }
                    "delete" -> {
                        showDeleteEmploymentWarningDialog(employmentObj)
                    }
                }
            }
        })
    }

    private fun initListeners() {
        listOf<View>(
            findViewById<ImageView>(R.id.backIV),
            findViewById<LinearLayout>(R.id.addEmploymentDetailLayout)
        ).forEach { it.setOnClickListener(this) }
    }

    /**
     * Back always reports MyProfile.RESULT_CODE to the caller; STATUS tells whether an edit came
     * back saved or an employment was deleted, so My Profile reloads.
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
            R.id.addEmploymentDetailLayout -> {
                startActivityForResult(
                    Intent(this, AddEmploymentDetails::class.java),
                    MyProfile.RESULT_CODE
                )
            }
            R.id.backIV -> {
                onBackPressed()
            }
        }
    }

    private fun initObserver() {
        employmentViewModel.employmentApiResponse.observe(this, Observer { it ->
            if (it == null) return@Observer
            // The payload is read before the state is checked, and only the Success branch uses
            // it.
            val list = it.data as List<*>?
            when (it) {
                is Resource.Loading -> {
                    showLoadingDialog(this, "Loading employment...")
                }

                is Resource.Success -> {
                    hideLoadingDialog(this)
                    Log.d(TAG, "list size: ${list?.size}")
                    // Keeping the field pointed at the list given to the adapter keeps item clicks
                    // and the empty-view check in step with what is shown.
                    employmentDetailList = list as ArrayList<EmploymentApiResponse>
                    employmentDetailAdapter.updateEmploymentList(list)
                    // An empty result hides the RecyclerView and shows the placeholder layout, so
                    // the screen is never left blank.
                    if (employmentDetailList.size > 0) {
                        findViewById<RecyclerView>(R.id.employmentDetailRecyclerView).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.noEmploymentDetailFoundView).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.employmentDetailRecyclerView).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.noEmploymentDetailFoundView).visibility = View.VISIBLE
                    }
                }

                is Resource.Error -> {
                    hideLoadingDialog(this)
                }
            }
        })

        employmentViewModel.employmentDeleteApiResponse.observe(this, Observer { it ->
            if (it == null) return@Observer
            when (it) {
                is Resource.Loading -> {
                    showLoadingDialog(this, "Deleting employment...")
                }

                is Resource.Success -> {
                    // The loading dialog is hidden in every terminal state, Success or Error, so
                    // it cannot stay on screen after a request ends.
                    hideLoadingDialog(this)
                    showToast(this, "Employment deleted successfully")
                    // A successful delete marks the data as changed so the caller reloads. The
                    // refetch below then reaches the screen through the list observer.
                    isDataEdited = true
                    employmentViewModel.getEmployment()
                }

                is Resource.Error -> {
                    hideLoadingDialog(this)
                    // A null error message is shown as an empty toast rather than skipped.
                    showToast(this, it.message ?: "")
                }
            }
        })
    }

    private fun deleteEmployment(employmentObj: EmploymentApiResponse) {
        // The outcome is not returned here. It arrives through employmentDeleteApiResponse.
        employmentViewModel.deleteEmployment(employmentObj.jsEmploymentId)
    }

    fun showDeleteEmploymentWarningDialog(employmentObj: EmploymentApiResponse) {
        val dialog = Dialog(this)
        val view: View =
            LayoutInflater.from(this).inflate(R.layout.dialog_prompt_with_buttons, null)
        val messageTV = view.findViewById<TextView>(R.id.messageTV)
        val cancelBtn = view.findViewById<TextView>(R.id.cancelBtn)
        val deleteBtn = view.findViewById<TextView>(R.id.yesBtn)

        messageTV.text = getString(R.string.deleteEmploymentWarningPrompt)

        dialog.setContentView(view)
        // With this off, the back key and outside taps do not close the dialog, so only the two
        // buttons end it.
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val width = resources.displayMetrics.widthPixels
        // The dialog takes 6/7 of the screen width using integer division, so a 1080-pixel-wide
        // screen gives 1080 * 6 / 7 = 925 pixels. The height wraps the content.
        dialog.window!!.setLayout(width * 6 / 7, WindowManager.LayoutParams.WRAP_CONTENT)

        deleteBtn.setOnClickListener {
            // The request starts before the dialog closes, and the loading dialog from the delete
            // observer then takes its place.
            deleteEmployment(employmentObj)
            dialog.dismiss()
        }

        cancelBtn.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request and the result use MyProfile.RESULT_CODE. The list is fetched again
        // only when the editor returns STATUS true. If there are no extras, status is null and
        // isDataEdited keeps its old value; a false status never clears an earlier true.
        if (resultCode == MyProfile.RESULT_CODE) {
            val status = data?.extras?.getBoolean("STATUS")
            if (status != null) {
                isDataEdited = isDataEdited || status
                if (status) {
                    employmentViewModel.getEmployment()
                }
            }
        }
    }
}
