/*
 * Lets the user add a language with a proficiency and reading, writing and speaking flags, or
 * update one passed in through the intent. onCreate requests the language list, builds the
 * proficiency popup and starts observing two LiveData streams. The language popup is built only
 * once the list arrives, and that is also when an edited entry's language is matched and shown.
 * Submitting validates the two selections, builds a LanguagePojo and sends it through
 * LanguageViewModel.addLanguage. Success or leaving the screen returns a result carrying a STATUS
 * flag to the caller and finishes.
 */
package com.rennoro.application.ui.language

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ListPopupWindow

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.validation.Validation
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.LanguageApiResponse
import com.rennoro.application.support.data.api.responses.LanguageListApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.ui.landing_page.viewmodel.CategoryViewModel
import com.rennoro.application.ui.landing_page.viewmodel.CategoryViewModelFactory
import com.rennoro.application.ui.language.pojo.LanguagePojo
import com.rennoro.application.ui.language.viewModel.LanguageViewModel
import com.rennoro.application.ui.language.viewModel.LanguageViewModelFactory
import com.rennoro.application.ui.profile.MyProfile

import kotlinx.android.synthetic.main.activity_add_language.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class AddLanguageActivity : BaseActivity(), View.OnClickListener, KodeinAware {
    override val kodein by kodein()

    /**
     * Both factories are resolved from the Kodein container on first access, so they must be bound
     * there before onCreate reads them.
     */
    private val categoryViewModelFactory: CategoryViewModelFactory by instance()
    private val languageViewModelFactory: LanguageViewModelFactory by instance()

    private lateinit var languageViewModel: LanguageViewModel
    private lateinit var categoryViewModel: CategoryViewModel

    /**
     * Stays null until the language list loads, so taps on languageSpinner before then do nothing.
     */
    var languageListWindow : ListPopupWindow? = null
    var languageProficiencyListWindow : ListPopupWindow? = null
    var commonLanguageList = arrayListOf<LanguageListApiResponse.Language>()
    var selectedLanguage : LanguageListApiResponse.Language? = null
    /**
     * Holds the code from the languageProficiencyValue array, not the label that is displayed.
     */
    var selectedLanguageProficiencyValue : String? = null

    /**
     * Becomes true only when the add or update request succeeds, and is returned as the STATUS
     * extra.
     */
    private var isDataEdited = false

    /**
     * A non-null value puts the screen in update mode, and its jsLangId goes with the request.
     */
    var languageArgs : LanguageApiResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_language)

        languageViewModel = ViewModelProvider(this,languageViewModelFactory).
        get(LanguageViewModel::class.java)

        categoryViewModel = ViewModelProvider(this,categoryViewModelFactory).
        get(CategoryViewModel::class.java)
        // The request starts before initObserver attaches. LiveData hands its latest value to a
        // new observer, so a result that arrives early is still delivered.
        categoryViewModel.getLanguageList()

        initListeners()
        prepareLanguageProficiencyListWindow()
        initObserver()

        // Only proficiency and checkboxes are prefilled here. The language label waits for the
        // list, because matching needs the loaded entries.
        if(intent.extras!= null){
            val languageObj = intent.extras?.get("languageObj")
            if(languageObj!= null){
                languageArgs = languageObj as LanguageApiResponse
                languageProficiencyTV.text = getProficiency(languageArgs!!.proficiency)
                setCheckbox(readingCheckbox,languageArgs!!.rd)
                setCheckbox(writingCheckbox,languageArgs!!.wr)
                setCheckbox(speakingCheckbox,languageArgs!!.sp)
                // Stores the raw code so the entry passes validation without the proficiency popup
                // being opened again.
                selectedLanguageProficiencyValue = languageArgs!!.proficiency

                addLanguageBtn.text = "Update Language"
                toolbarTitleTV.text = "Update Language"
            }
        }
    }

    /**
     * Maps a one-letter code to its label. For example, "I" gives "Intermediate", and any other
     * code, such as "X", falls through to an empty string.
     */
    private fun getProficiency(proficiency: String): String {
        when(proficiency){
            "B" -> return "Beginner"
            "E" -> return "Expert"
            "I" -> return "Intermediate"
            "N" -> return "Native"
            else -> ""
        }
        return ""
    }

    /**
     * The comparison ignores case, so "y" and "Y" both check the box and any other value unchecks
     * it.
     */
    private fun setCheckbox(checkbox: CheckBox, value: String) {
        if(value.equals("Y",true)){
            checkbox.isChecked = true
        }else{
            checkbox.isChecked = false
        }
    }

    private fun initListeners() {
        val views = listOf(backIV,languageSpinner,languageProficiencySpinner, addLanguageBtn, cancelBtn)
        views.forEach { it.setOnClickListener(this) }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.backIV -> onBackPressed()
            R.id.languageSpinner -> showLanguageListWindow()
            R.id.languageProficiencySpinner -> showLanguageProficiencyListWindow()
            R.id.addLanguageBtn -> {
                val validation = validateInputs()
                // A null id marks a new entry, while update mode sends the existing jsLangId as a
                // string.
                val languageId = if (languageArgs != null) {
                    languageArgs!!.jsLangId.toString()
                } else {
                    null
                }

                if (validation.status) {
                    // selectedLanguage is non-null here because validateInputs returned a failure
                    // when it was null.
                    val languagePojo = LanguagePojo(
                        "${selectedLanguage!!.categoryId}",
                        "$selectedLanguageProficiencyValue",
                        true,
                        true,
                        true,
                        "${toYesNo(readingCheckbox.isChecked)}",
                        "${toYesNo(writingCheckbox.isChecked)}",
                        "${toYesNo(speakingCheckbox.isChecked)}",
                        jsLangId = languageId
                    )
                    languageViewModel.addLanguage(languagePojo)
                } else {
                    showErrorToast(this, validation.message)
                }

            }

            R.id.cancelBtn -> onBackPressed()
        }
    }

    /**
     * Back and Cancel return the same extras as a successful save. STATUS is false here unless a
     * save already succeeded.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("MESSAGE","MESSAGE")
        intent.putExtra("STATUS",isDataEdited)
        setResult(MyProfile.RESULT_CODE, intent)
        finish()
    }

    /**
     * The language is checked before the proficiency, so with both missing the user sees only
     * "Please select a language".
     */
    private fun validateInputs(): Validation {
        if (selectedLanguage==null){
            return Validation("Please select a language", false)
        }else if(selectedLanguageProficiencyValue == null){
            return Validation("Please select language proficiency", false)
        }
        return Validation("Success", true)
    }

    /**
     * The label and value arrays are read by the same position. They must be the same length and
     * in the same order, or a label gets paired with the wrong code or the index goes out of
     * bounds.
     */
    private fun prepareLanguageProficiencyListWindow() {
        val languageProficiency = resources.getStringArray(R.array.languageProficiency)
        val languageProficiencyValue = resources.getStringArray(R.array.languageProficiencyValue)

        languageProficiencyListWindow = ListPopupWindow(this).apply {
            anchorView = languageProficiencySpinner
            isModal = true
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT

            setAdapter(
                ArrayAdapter<String>(
                    this@AddLanguageActivity,
                    R.layout.text_spinner_item, languageProficiency
                )
            )
            // Choosing position 2 shows languageProficiency[2] and stores
            // languageProficiencyValue[2].
            setOnItemClickListener { _, _, position, id ->
                dismiss()
                languageProficiencyTV.text = languageProficiency[position]
                selectedLanguageProficiencyValue = languageProficiencyValue[position]
            }
        }
    }

    /**
     * The label list is built in the order of the entries, so a clicked position picks both the
     * text and the matching Language object.
     */
    private fun prepareLanguageListWindow(list : ArrayList<LanguageListApiResponse.Language>) {
        val languageList = ArrayList<String>()
        list.forEach{
            languageList.add(it.categoryDesc)
        }

        languageListWindow = ListPopupWindow(this).apply {
            anchorView = languageSpinner
            isModal = true
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT

            setAdapter(
                ArrayAdapter<String>(
                    this@AddLanguageActivity,
                    R.layout.text_spinner_item, languageList
                )
            )
            setOnItemClickListener { _, _, position, id ->
                dismiss()
                languageTV.text = languageList[position]
                selectedLanguage = list[position]
            }
        }
    }

    /**
     * Shows the popup only if it exists and is not already open, so repeated taps never stack
     * windows.
     */
    private fun showLanguageProficiencyListWindow() {
        if(languageProficiencyListWindow!=null){
            if(!languageProficiencyListWindow!!.isShowing){
                languageProficiencyListWindow!!.show()
            }
        }
    }

    /**
     * Same guard for the language popup, which is null until the list has loaded.
     */
    private fun showLanguageListWindow() {
        if(languageListWindow!=null){
            if(!languageListWindow!!.isShowing){
                languageListWindow!!.show()
            }
        }
    }

    private fun initObserver(){
        categoryViewModel.languageListApiResponse.observe(this, Observer{
            // A null emission is ignored, so no dialog changes state.
            if (it == null) return@Observer
            val data = it.data
            when(it){
                is Resource.Loading->{
                    showLoadingDialog(this, "Loading languages...")
                }
                is Resource.Success->{
                    hideLoadingDialog(this)
                    if (data != null) {
                        if(data.languageList!=null){
                            // The new list replaces the old one, and the popup is rebuilt from it
                            // on every successful load.
                            commonLanguageList  = data.languageList as ArrayList<LanguageListApiResponse.Language>
                            prepareLanguageListWindow(commonLanguageList)
                            // In update mode, each entry whose categoryId equals langId becomes
                            // the selection, so the last match wins. If nothing matches, the
                            // language stays unselected and validation asks for one.
                            if(languageArgs!=null){
                                commonLanguageList.forEach{
                                    if(it.categoryId == languageArgs!!.langId){
                                        selectedLanguage = it
                                        languageTV.text = selectedLanguage!!.categoryDesc
                                    }
                                }
                                }
                            }
                        }
                }
                is Resource.Error->{
                    hideLoadingDialog(this)
                    // A null error message is shown as an empty toast text.
                    showErrorToast(this,it.message?:"")
                }
            }
        })

        languageViewModel.addLanguageApiResponse.observe(this, Observer {
            if (it == null) return@Observer
            when (it) {
                is Resource.Loading -> {
                    // The loading text depends on whether languageArgs is set, so it tells an add
                    // apart from an update.
                    showLoadingDialog(this,
                        if (languageArgs == null) "Adding language..." else "updating language..."
                    )
                }
                is Resource.Success -> {
                    hideLoadingDialog(this)
                    showToast(this, "Language added successfully")
                    // The flag is set before the extras are built, so the caller receives STATUS
                    // true, and the activity then closes itself.
                    isDataEdited = true
                    val intent = Intent()
                    intent.putExtra("MESSAGE","MESSAGE")
                    intent.putExtra("STATUS",isDataEdited)
                    setResult(MyProfile.RESULT_CODE, intent)
                    finish()
                }
                is Resource.Error -> {
                    hideLoadingDialog(this)
                    showErrorToast(this, it.message ?: "")
                }
            }
        })
    }

    /**
     * Produces the "Y"/"N" form that setCheckbox reads back when an entry is edited.
     */
    private fun toYesNo(checked: Boolean): String =
        if (checked) "Y" else "N"

}
