/*
 * Shows the user's saved languages in a list and lets them add, edit or delete entries. On start
 * it loads a shared language list through categoryViewModel, and only when that succeeds does it
 * ask languageViewModel for the user's own languages, so both lists reach the adapter together.
 * Add and edit open AddLanguageActivity for a result, and a reload happens if it reports a change.
 * Delete goes through a confirmation dialog, removes the entry locally on success and sets
 * isDataEdited, which is returned to the caller when leaving.
 */
package com.rennoro.application.ui.language

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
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
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.LanguageApiResponse
import com.rennoro.application.support.data.api.responses.LanguageListApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.ui.landing_page.viewmodel.CategoryViewModel
import com.rennoro.application.ui.landing_page.viewmodel.CategoryViewModelFactory
import com.rennoro.application.ui.language.adapter.LanguageAdapter
import com.rennoro.application.ui.language.viewModel.LanguageViewModel
import com.rennoro.application.ui.language.viewModel.LanguageViewModelFactory
import com.rennoro.application.ui.profile.MyProfile
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance
import java.io.Serializable

class LanguageActivity : BaseActivity(),KodeinAware, View.OnClickListener {

    /**
     * Kodein resolves the two factories lazily, on first access in onCreate, through this
     * activity's kodein.
     */
    override val kodein by kodein()
    private val categoryViewModelFactory: CategoryViewModelFactory by instance()
    private val languageViewModelFactory: LanguageViewModelFactory by instance()
    private lateinit var categoryViewModel: CategoryViewModel
    /**
     * Sticky change flag: set by a successful delete or by a child result with STATUS true, and
     * sent back to the parent in onBackPressed.
     */
    private var isDataEdited : Boolean = false

    private lateinit var languageViewModel: LanguageViewModel

    /**
     * Holds the language last shown in the delete dialog, so the delete-success observer knows
     * which entry to drop from languageList.
     */
    private var selectedLanguageForDelete: LanguageApiResponse? = null

    private var languageList : ArrayList<LanguageApiResponse> = ArrayList()
    var commonLanguageList : ArrayList<LanguageListApiResponse.Language> = ArrayList()
    /**
     * Built with the initial empty lists. Both list fields are reassigned later, so new data
     * reaches the adapter only through update(), not through these references.
     */
    private val languageAdapter = LanguageAdapter(languageList,commonLanguageList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        languageViewModel = ViewModelProvider(this, languageViewModelFactory).get(LanguageViewModel::class.java)
        categoryViewModel = ViewModelProvider(this, categoryViewModelFactory).get(CategoryViewModel::class.java)
        initListeners()
        // Observers are registered before any request is started, so the first Loading/Success
        // emissions are not missed.
        initObserver()
        configureLanguageAdapter()
        // Starts the load chain. Its Success handler calls languageViewModel.getLanguage(), so
        // user languages are always fetched after the shared list.
        categoryViewModel.getLanguageList()

    }

    override fun onResume() {
        super.onResume()

    }

    private fun configureLanguageAdapter() {
        val mRecyclerView = findViewById<RecyclerView>(R.id.languageRecycerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = languageAdapter
        languageAdapter.setItemClickListener(object : ClickCallback {
            override fun setOnItemClick(position: Int, any: Any) {
                // The adapter passes the action as a String in `any` ("edit" or "delete").
                // Position indexes languageList, the list last handed to update().
                var click = any as String
                val languageData: LanguageApiResponse = languageList[position]
                when (click) {
                    "edit" -> {
                        val intent: Intent = Intent(
                            this@LanguageActivity, AddLanguageActivity::class.java
                        )
                        // The selected entry is passed whole as a Serializable extra. The result
                        // comes back through onActivityResult with MyProfile.RESULT_CODE.
                        intent.putExtra("languageObj", languageData as Serializable)
                        startActivityForResult(intent, MyProfile.RESULT_CODE)

                    }
                    "delete" -> {
                        showDeleteLanguageWarningDialog(languageData)
                    }
                }
            }
        })
    }

    private fun showDeleteLanguageWarningDialog(languageDetail: LanguageApiResponse) {
        // Recorded before the user answers, so it may point at an entry whose deletion was
        // cancelled. It is only used when a delete succeeds.
        selectedLanguageForDelete = languageDetail
        val dialog = Dialog(this)
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_prompt_with_buttons, null)
        val messageTv: TextView = inflate.findViewById(R.id.messageTV)
        val noBtn: TextView = inflate.findViewById(R.id.noBtn)
        val yesBtn: TextView = inflate.findViewById(R.id.yesBtn)
        messageTv.text = getString(R.string.deleteLanguageWarningMsg)

        dialog.setContentView(inflate)
        dialog.setCancelable(false)
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog is 6/7 of the screen width in integer pixels, e.g. 1080 px wide gives
        // 1080*6/7 = 925, and its height wraps the content.
        dialog.window!!.setLayout(
            this.resources.displayMetrics.widthPixels * 6 / 7,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        yesBtn.setOnClickListener {
            // Only the request is sent here. Loading, success and error are handled by the
            // deleteLanguageApiResponse observer.
            languageViewModel.deleteLanguage(languageDetail.jsLangId)
            dialog.dismiss()
        }
        noBtn.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
    private fun initListeners() {
        val backBtn = findViewById<ImageView>(R.id.backIV)
        backBtn.setOnClickListener(this)

        val addLanguageLayout = findViewById<LinearLayout>(R.id.addLanguageLayout)
        addLanguageLayout.setOnClickListener(this)
    }

    /**
     * The parent is not given RESULT_OK. It gets MyProfile.RESULT_CODE with STATUS, which tells it
     * whether any language was added, edited or deleted here. finish() is called directly instead
     * of super.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("MESSAGE", "MESSAGE")
        intent.putExtra("STATUS", isDataEdited)
        setResult(MyProfile.RESULT_CODE, intent)
        finish()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the result code is checked, not the request code, so any child returning
        // MyProfile.RESULT_CODE is treated the same way.
        if (resultCode == MyProfile.RESULT_CODE) {
            var isDataEdited: Boolean? = false
            // The value is null only when data or its extras are null. With extras present but no
            // STATUS key, getBoolean yields false.
            isDataEdited = data?.extras?.getBoolean("STATUS")
            if(isDataEdited != null) {
                // OR keeps an earlier change. For example, a delete followed by an edit screen
                // reporting false still leaves the flag true.
                this.isDataEdited = this.isDataEdited || isDataEdited
                if (isDataEdited) {
                   // Reloads through the same two-step chain: shared list first, then user
                   // languages.
                   categoryViewModel.getLanguageList()
                }
            }
        }

    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.backIV -> {
                onBackPressed()
            }
            R.id.addLanguageLayout -> {
                val intent: Intent = Intent(
                    this@LanguageActivity, AddLanguageActivity::class.java
                )
                // No languageObj extra is sent here, unlike the edit path, so AddLanguageActivity
                // is opened without an existing entry.
                startActivityForResult(intent, MyProfile.RESULT_CODE)
            }
        }

    }
    private fun initObserver() {

        categoryViewModel.languageListApiResponse.observe(this, Observer {
            it?.let {
                when (it) {
                    is Resource.Loading -> {
                        showLoadingDialog(
                            this, "Loading languages..."
                        )
                    }
                    is Resource.Success -> {
                        hideLoadingDialog(
                            this
                        )

                        var languageData = it.data

                        if (languageData != null) {
                            // This replaces the field with the response list. The adapter only
                            // sees it when the user-language Success handler calls update().
                            languageData.languageList?.let { languages ->
                                commonLanguageList = languages as ArrayList<LanguageListApiResponse.Language>
                            }
                        }
                        // Runs on every shared-list success, including reloads after a child
                        // activity reports a change.
                        languageViewModel.getLanguage()
                    }

                    is Resource.Error -> {
                        hideLoadingDialog(
                            this
                        )

                        // A null message becomes an empty string, so the toast is still shown.
                        showErrorToast(
                            this,
                            (it.message ?: "")
                        )
                    }

                }
            }

        })
        languageViewModel.languageApiResponse.observe(this,
            Observer {
                when (it) {
                    is Resource.Loading -> {
                        showLoadingDialog(
                            this,
                            "Loading languages..."
                        )
                    }
                    is Resource.Success -> {
                        hideLoadingDialog(
                            this
                        )

                        // The unchecked cast assumes the payload is an ArrayList of
                        // LanguageApiResponse. Replacing languageList also changes what later
                        // click positions index into.
                        var languageData = it.data as ArrayList<LanguageApiResponse>
                        languageList = languageData

                        languageAdapter.update(languageList,commonLanguageList)
                        // Shows the RecyclerView when there is at least one language and the
                        // noLanguageLayout placeholder when the list is empty.
                        if (languageList.size >0) {
                            val mRecyclerView = findViewById<RecyclerView>(R.id.languageRecycerView)
                            mRecyclerView.visibility = View.VISIBLE
                            val noLanguageLayout = findViewById<RelativeLayout>(R.id.noLanguageLayout)
                            noLanguageLayout.visibility = View.GONE

                        } else {
                            val mRecyclerView = findViewById<RecyclerView>(R.id.languageRecycerView)
                            mRecyclerView.visibility = View.GONE
                            val noLanguageLayout = findViewById<RelativeLayout>(R.id.noLanguageLayout)
                            noLanguageLayout.visibility = View.VISIBLE
                        }
                    }

                    is Resource.Error -> {
                        // Only the loading dialog is closed here, so whatever list was shown
                        // before stays on screen.
                        hideLoadingDialog(
                            this
                        )
                    }

                }
            })

        languageViewModel.deleteLanguageApiResponse.observe(this,
            Observer {
                when (it) {
                    is Resource.Loading -> {
                        showLoadingDialog(
                            this@LanguageActivity,
                            "Deleting Language..."
                        )
                    }
                    is Resource.Success -> {
                        hideLoadingDialog(
                            this@LanguageActivity
                        )
                        showToast(
                            this@LanguageActivity  , "Language deleted."
                        )
                        // The parent will be told on back that languages changed, even if it never
                        // opened AddLanguageActivity.
                        isDataEdited = true
                        selectedLanguageForDelete?.let {
                            // The entry is removed by equality with the object captured by the
                            // dialog. If no element matches, the list stays unchanged and is still
                            // re-sent to the adapter.
                            languageList.remove(it)
                            languageAdapter.update(languageList, commonLanguageList)
                            // Uses the same visibility toggle as the load path, so deleting the
                            // last entry brings back the empty-state layout.
                            if (languageList.size > 0 ) {
                                val mRecyclerView = findViewById<RecyclerView>(R.id.languageRecycerView)
                                mRecyclerView.visibility = View.VISIBLE
                                val noLanguageLayout = findViewById<RelativeLayout>(R.id.noLanguageLayout)
                                noLanguageLayout.visibility = View.GONE

                            } else {
                                val mRecyclerView = findViewById<RecyclerView>(R.id.languageRecycerView)
                                mRecyclerView.visibility = View.GONE
                                val noLanguageLayout = findViewById<RelativeLayout>(R.id.noLanguageLayout)
                                noLanguageLayout.visibility = View.VISIBLE
                            }
                        }
                    }

                    is Resource.Error -> {
                        // On failure the loading dialog closes and the list is left as it was,
                        // since selectedLanguageForDelete is only applied on success.
                        hideLoadingDialog(
                            this@LanguageActivity
                        )
                    }

                }
            })
    }
}
