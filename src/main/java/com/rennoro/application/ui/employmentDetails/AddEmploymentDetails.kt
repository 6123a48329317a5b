/*
 * Collects one employment record (company, industry, functional area, designation, job type,
 * whether the person still works there, and start and end month) and sends it through
 * EmploymentViewModel.addEmploymentDetail. onCreate asks CategoryViewModel for industries,
 * functional areas and designations. Each list arrives through an observer that builds a
 * ListPopupWindow for picking and, when a record was passed in for editing, preselects the item
 * whose id matches it. The choices live in the selected* fields, which validateInputs checks
 * before saving, so an edit saved before the lists load fails validation. A successful save, back
 * or cancel returns MyProfile.RESULT_CODE with a STATUS flag.
 */
package com.rennoro.application.ui.employmentDetails

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.validation.Validation
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.AddEmploymentDetailApiResponse
import com.rennoro.application.support.data.api.responses.Designation
import com.rennoro.application.support.data.api.responses.DesignationApiResponse
import com.rennoro.application.support.data.api.responses.EmploymentApiResponse
import com.rennoro.application.support.data.api.responses.FunctionalAreaApiResponse
import com.rennoro.application.support.data.api.responses.IndustriesApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.database.entity.DBIndustry
import com.rennoro.application.support.data.database.entity.FunctionalArea
import com.rennoro.application.ui.employmentDetails.pojo.EmploymentDetailPostObj
import com.rennoro.application.ui.employmentDetails.viewModel.EmploymentViewModel
import com.rennoro.application.ui.employmentDetails.viewModel.EmploymentViewModelFactory
import com.rennoro.application.ui.landing_page.viewmodel.CategoryViewModel
import com.rennoro.application.ui.landing_page.viewmodel.CategoryViewModelFactory
import com.rennoro.application.ui.profile.MyProfile
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class AddEmploymentDetails : BaseActivity(), View.OnClickListener, KodeinAware {

    private val TAG = "AddEmploymentDetails"
    /**
     * Supplies the container from which the instance() delegates below resolve the two view-model
     * factories.
     */
    override val kodein by kodein()
    private val categoryViewModelFactory: CategoryViewModelFactory by instance()
    private val employmentViewModelFactory: EmploymentViewModelFactory by instance()
    private lateinit var categoryViewModel: CategoryViewModel
    private lateinit var employmentViewModel: EmploymentViewModel
    /**
     * The three list windows stay null until their data arrives; the show methods treat null as
     * not loaded yet. The job type window is built in onCreate instead.
     */
    private var industryListWindow: ListPopupWindow? = null
    private var functionalAreaListWindow: ListPopupWindow? = null
    private var designationListWindow: ListPopupWindow? = null
    private var jobTypeListWindow: ListPopupWindow? = null
    private var selectedDbIndustry: DBIndustry? = null
    /**
     * Set true on an industry load error and cleared on success or when a retry is sent, so
     * showIndustryListWindow retries only after a failure.
     */
    private var industryLoadFailed = false
    private var selectedFunctionalArea: FunctionalArea? = null
    private var selectedDesignation: Designation? = null
    private var selectedJobType: String? = null
    /**
     * Null until a radio button is chosen or edit data fills it; validateInputs rejects null, and
     * onClick and getJobStatus use !! only after that check.
     */
    private var currentlyWorkingHere: Boolean? = null
    /**
     * Null means no end month; it is sent unchanged as dateTo.
     */
    private var toDate: String? = null
    /**
     * Becomes true only after a successful save and is returned to the caller as STATUS.
     */
    private var isDataEdited = false

    var industryList = ArrayList<DBIndustry>()
    var functionalAreaList = ArrayList<FunctionalArea>()
    var designationList = ArrayList<Designation>()
    /**
     * An empty string means no start month has been picked; the checks use isEmpty.
     */
    private var fromDate: String = ""
    /**
     * Tells the shared dateSelectionListener which field to fill; onClick sets it just before
     * opening the picker.
     */
    private var selectDateFlag: String = ""
    /**
     * Non-null only when editing; it drives preselection in the observers and supplies
     * jsEmploymentId, so a null here posts a new record.
     */
    private var employmentArgs: EmploymentApiResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_employment_details)

        employmentViewModel =
            ViewModelProvider(this, employmentViewModelFactory).get(EmploymentViewModel::class.java)
        categoryViewModel =
            ViewModelProvider(this, categoryViewModelFactory).get(CategoryViewModel::class.java)
        // These requests start before initObserver registers observers; LiveData still hands an
        // observer its latest value once the activity is started, so results are not lost.
        categoryViewModel.getIndustries()
        categoryViewModel.getFunctionalAreas()
        categoryViewModel.getDesignations()
        // Job types come from resources, so this window needs no network load.
        prepareJobTypeListWindow()
        initListener()
        initObserver()

        // Edit mode: the record is read from the "employmentDetailObj" extra and cast to
        // EmploymentApiResponse. employmentArgs is set inside onCreate, before the observers can
        // fire, so the preselect loops see it.
        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            val obj: Any? = bundle.get("employmentDetailObj")
            if (obj != null) {
                Log.w(TAG, "employment Obj: " + Gson().toJson(obj))
                val employment: EmploymentApiResponse = obj as EmploymentApiResponse
                setEmploymentData(employment)
                employmentArgs = employment
            }
        }
    }

    /**
     * Fills the text views from the record, but only job type and working status go straight into
     * the selection fields; industry, area and designation objects are picked up later by the
     * observers.
     */
    private fun setEmploymentData(employment: EmploymentApiResponse) {
        findViewById<EditText>(R.id.companyNameET).setText(employment.company)
        findViewById<TextView>(R.id.jobIndustryTV).setText(employment.industry)
        findViewById<TextView>(R.id.functionalAreaTV).setText(employment.funArea)
        findViewById<TextView>(R.id.designationTV).setText(employment.desig)
        // getJobType also sets selectedJobType, so an edited record counts as having a job type
        // already.
        findViewById<TextView>(R.id.jobTypeTV).setText(getJobType(employment.jobType))

        // "C" in any case means currently working. Checking a button here fires the RadioGroup
        // listener registered in initListener, which clears both dates and sets the end-date row
        // visibility, so the dates must be filled after this block or they would be wiped.
        val isCurrentlyWrokingHere: Boolean = employment.jobStatus.equals("C", true)
        if (isCurrentlyWrokingHere) {
            findViewById<RadioGroup>(R.id.radioGroup).findViewById<RadioButton>(R.id.yesRbtn)
                .isChecked = true
            currentlyWorkingHere = true
        } else {
            findViewById<RadioGroup>(R.id.radioGroup).findViewById<RadioButton>(R.id.noRbtn)
                .isChecked = true
            currentlyWorkingHere = false
        }

        // Skipped when empty or when it holds the text "null" in any case, leaving fromDate empty.
        if (employment.dateFrom.isNotEmpty() && !employment.dateFrom.equals("null", true)) {
            this.fromDate = employment.dateFrom
            findViewById<TextView>(R.id.fromDateTV).setText(this.fromDate)
        }
        // dateTo may be null or the text "null"; either leaves toDate null.
        if (employment.dateTo != null && !employment.dateTo.equals("null", true)) {
            this.toDate = employment.dateTo
            findViewById<TextView>(R.id.toDateTV).setText(this.toDate)
        }
    }

    /**
     * Maps a code to its label and stores the code. For example, "F" or "f" gives "Full time" and
     * stores "F"; any other value, null included, gives "Part time" and stores "P".
     */
    private fun getJobType(type: String?): String {
        if (type.equals("F", true)) {
            this.selectedJobType = "F"
            return "Full time"
        } else {
            this.selectedJobType = "P"
            return "Part time"
        }
    }

    /**
     * Routes the back icon, the four picker rows, both date rows, save and cancel to onClick.
     */
    private fun initListener() {
        listOf(
            findViewById<ImageView>(R.id.backIV),
            findViewById<RelativeLayout>(R.id.jobIndustrySpinner),
            findViewById<RelativeLayout>(R.id.functionalAreaSpinner),
            findViewById<RelativeLayout>(R.id.designationSpinner),
            findViewById<RelativeLayout>(R.id.jobTypeSpinner),
            findViewById<RelativeLayout>(R.id.fromDateLayout),
            findViewById<RelativeLayout>(R.id.toDateLayout),
            findViewById<TextView>(R.id.saveChangesBtn),
            findViewById<TextView>(R.id.cancelBtn)
        ).forEach {
            it.setOnClickListener(this)
        }

        // Decides by the button's text ("Yes", ignoring case) rather than its id.
        // checkedRadioButton is null when the group is cleared, and then nothing changes.
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, checkedId ->
            val checkedRadioButton = group.findViewById<RadioButton>(checkedId)

            checkedRadioButton?.let { rButton ->
                resetEmploymentDate()
                if (checkedRadioButton.text.toString().equals("Yes", true)) {
                    currentlyWorkingHere = true
                    // The end-date row is hidden for a current job, since only a start month is
                    // needed then.
                    findViewById<RelativeLayout>(R.id.toDateLayout).visibility = View.GONE
                } else {
                    currentlyWorkingHere = false
                    findViewById<RelativeLayout>(R.id.toDateLayout).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Clears the stored dates and their labels together so the fields and the screen stay in step.
     */
    private fun resetEmploymentDate() {
        this.fromDate = ""
        this.toDate = null
        findViewById<TextView>(R.id.fromDateTV).setText("")
        findViewById<TextView>(R.id.toDateTV).setText("")
    }

    /**
     * Sends the result and finishes without calling super. STATUS is false here unless a save has
     * already succeeded.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("MESSAGE", "MESSAGE")
        intent.putExtra("STATUS", isDataEdited)
        setResult(MyProfile.RESULT_CODE, intent)
        finish()
    }

    /**
     * Single dispatcher for every view wired in initListener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.saveChangesBtn -> {
                // Save runs in two stages. Field checks come first; then a current job needs only
                // a start month, while a past job must pass validateDate, which needs both months.
                val validation: Validation = validateInputs()
                if (validation.status) {
                    // validateInputs has already rejected a null value before this !! runs.
                    if (currentlyWorkingHere!!) {
                        if (fromDate.isEmpty()) {
                            showErrorToast(this, "Start date is empty.")
                        } else {
                            addEmploymentDetails()
                        }
                    } else {
                        val dateValidation = validateDate()
                        if (dateValidation.status) {
                            addEmploymentDetails()
                        } else {
                            showErrorToast(this, dateValidation.message)
                        }
                    }
                } else {
                    showErrorToast(this, validation.message)
                }
            }
            R.id.jobIndustrySpinner -> {
                showIndustryListWindow()
            }

            R.id.functionalAreaSpinner -> {
                showFunctionalAreaListWindow()
            }

            R.id.designationSpinner -> {
                showDesignationLisWindow()
            }

            R.id.jobTypeSpinner -> {
                showJobTypeListWindow()
            }

            R.id.fromDateLayout -> {
                // The flag must be set before the picker opens, because the listener reads it when
                // a date is chosen.
                selectDateFlag = "fromDate"
                showDatePicker()
            }

            R.id.toDateLayout -> {
                selectDateFlag = "toDate"
                showDatePicker()
            }
            R.id.backIV, R.id.cancelBtn -> {
                onBackPressed()
            }
        }
    }

    /**
     * Reports the first missing month, checking the start before the end.
     */
    private fun validateDate(): Validation {
        if (fromDate.isEmpty()) {
            return Validation("start date is empty", false)
        } else if (toDate == null) {
            return Validation("end date is empty", false)
        }
        return Validation("Date validation success", true)
    }

    /**
     * Checks run in screen order and the first failure's message is returned. The company name is
     * trimmed, so a name of only spaces fails. Dates are checked later, in onClick.
     */
    private fun validateInputs(): Validation {
        val companyName: Editable = findViewById<EditText>(R.id.companyNameET).text
        if (companyName.trim().isEmpty()) {
            return Validation("Company Name is Empty", false)
        }
        if (selectedDbIndustry == null) {
            return Validation("Please select job industry", false)
        }
        if (selectedFunctionalArea == null) {
            return Validation("Please select functional Area", false)
        }
        if (selectedDesignation == null) {
            return Validation("Please select designation", false)
        }
        if (selectedJobType == null) {
            return Validation("Please select job type", false)
        }
        if (currentlyWorkingHere == null) {
            return Validation("Please select if currently working here", false)
        }
        return Validation("Success", true)
    }

    /**
     * The picker always opens on today's date, not on a month chosen earlier.
     */
    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        val mYear: Int = calendar.get(Calendar.YEAR)
        val mMonth: Int = calendar.get(Calendar.MONTH)
        val mDay: Int = calendar.get(Calendar.DAY_OF_MONTH)
        val dpd = DatePickerDialog(this, dateSelectionListener, mYear, mMonth, mDay);
        dpd.show();
    }

    /**
     * Shared by both date rows and formats the pick as yyyy/MM, dropping the day. The picker's
     * month is zero-based like Calendar.MONTH, so it passes straight through: monthOfYear 2
     * becomes "03". Locale.US keeps the digits ASCII.
     */
    private val dateSelectionListener =
        DatePickerDialog.OnDateSetListener() { view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int ->
            val myCalendar: Calendar = Calendar.getInstance()
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, monthOfYear)
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            val myFormat = "yyyy/MM"
            val sdf = SimpleDateFormat(myFormat, Locale.US)
            val formattedDate = sdf.format(myCalendar.time)
            // Anything other than "fromDate" fills the end date.
            if (selectDateFlag.equals("fromDate", true)) {
                findViewById<TextView>(R.id.fromDateTV).setText(formattedDate)
                fromDate = formattedDate
            } else {
                findViewById<TextView>(R.id.toDateTV).setText(formattedDate)
                toDate = formattedDate
            }
            Log.d(TAG, "formattedDate: " + formattedDate);
        }

    /**
     * Copies the response-side Designation and FunctionalArea into the pojo classes of the same
     * names, which are written out in full to avoid the imported names. Called only after
     * validation, so the !! fields are set. jsEmploymentId is null for a new record and carries
     * the record's id when editing.
     */
    private fun addEmploymentDetails() {
        val employmentDetailPostObj = EmploymentDetailPostObj(
            company = findViewById<EditText>(R.id.companyNameET).text.toString(),
            industry = selectedDbIndustry?.categoryDesc ?: "",
            designation = com.rennoro.application.ui.employmentDetails.pojo.Designation(
                categoryId = selectedDesignation!!.categoryId,
                categoryDesc = selectedDesignation!!.categoryDesc
            ),
            funcArea = com.rennoro.application.ui.employmentDetails.pojo.FunctionalArea(
                categoryId = selectedFunctionalArea!!.categoryId,
                categoryDesc = selectedFunctionalArea!!.categoryDesc
            ),
            jobType = selectedJobType!!,
            jobStatus = getJobStatus(),
            dateFrom = fromDate,
            dateTo = toDate,
            industryId = selectedDbIndustry!!.categoryId.toString(),
            funcAreaId = selectedFunctionalArea!!.categoryId.toString(),
            funArea = selectedFunctionalArea!!.categoryDesc,
            desigId = selectedDesignation!!.categoryId.toString(),
            desig = selectedDesignation!!.categoryDesc,
            jsEmploymentId = employmentArgs?.jsEmploymentId

        )
        // The outcome arrives through the addEmploymentDetailApiResponse observer in initObserver.
        employmentViewModel.addEmploymentDetail(employmentDetailPostObj)
    }

    /**
     * "C" for a current job and "P" otherwise, the same codes setEmploymentData reads.
     */
    private fun getJobStatus(): String {
        if (currentlyWorkingHere!!) {
            return "C"
        } else {
            return "P"
        }
    }

    /**
     * Registers one observer per request. Each list observer replaces its list, rebuilds its popup
     * and preselects the edited record's item.
     */
    private fun initObserver() {
        categoryViewModel.getIndustriesDataResponse().observe(this, Observer { response ->
            if (response == null) return@Observer
            when (response) {
                is Resource.Success -> {
                    val apiResponse: IndustriesApiResponse? = response.data
                    apiResponse?.let {
                        it.dbIndustryList?.let { dbIndustryList ->
                            industryLoadFailed = false
                            // Every success replaces both the list and its window, so the popup
                            // always indexes the latest list.
                            industryList = dbIndustryList as ArrayList<DBIndustry>
                            prepareIndustryListWindow(industryList)
                            // Compares each categoryId with the record's industryId. If several
                            // match, the last one wins; if none match, the selection stays null
                            // and the user must pick.
                            industryList.forEach { industry ->
                                if (employmentArgs != null && industry.categoryId == employmentArgs?.industryId) {
                                    selectedDbIndustry = industry
                                    Log.e(TAG, "selectedIndustry is added")
                                }
                            }
                        }
                    }
                }
                is Resource.Loading -> {

                }
                is Resource.Error -> {
                    // Marks the failure so the next tap on the industry row asks again.
                    industryLoadFailed = true
                    showErrorToast(this, response.message ?: "")
                }
            }
        })

        categoryViewModel.getFunctionalAreasDataResponse().observe(this, Observer { response ->
            if (response == null) return@Observer
            when (response) {
                is Resource.Success -> {
                    val apiResponse: FunctionalAreaApiResponse? = response.data
                    apiResponse?.let {
                        it.functionalAreaList?.let { functionalAreaList ->
                            this.functionalAreaList = functionalAreaList as ArrayList<FunctionalArea>
                            prepareFunctionalAreaListWindow(this.functionalAreaList)
                            this.functionalAreaList.forEach { functionalAreas ->
                                if (employmentArgs != null && functionalAreas.categoryId == employmentArgs?.funAreaId) {
                                    Log.e(TAG, "selectedFunctionalArea is added")
                                    selectedFunctionalArea = functionalAreas
                                }
                            }
                        }
                    }
                }
                is Resource.Loading -> {

                }
                is Resource.Error -> {

                }
            }
        })

        // This LiveData carries DesignationApiResponse and feeds the designation list.
        categoryViewModel.getDesignationApiResponse().observe(this, Observer { response ->
            if (response == null) return@Observer
            when (response) {
                is Resource.Success -> {
                    val apiResponse: DesignationApiResponse? = response.data
                    apiResponse?.let {
                        it.designation?.let { designationList ->
                            this.designationList = designationList as ArrayList<Designation>
                            prepareDesignationListWindow(this.designationList)
                            this.designationList.forEach { designation ->
                                if (employmentArgs != null && designation.categoryId == employmentArgs?.desigId) {
                                    selectedDesignation = designation
                                    Log.e(TAG, "selectedDesignation is added")
                                }
                            }
                        }
                    }
                }
                is Resource.Loading -> {

                }
                is Resource.Error -> {

                }
            }

        })

        // Loading shows a dialog. Success hides it, marks the data as edited and returns the same
        // result as back before finishing. Error hides it and keeps the screen open so the user
        // can retry.
        employmentViewModel.addEmploymentDetailApiResponse
            .observe(this, Observer { response ->
                if (response == null) return@Observer
                when (response) {
                    is Resource.Loading -> {
                        showLoadingDialog(this, "Updating employment data...")
                    }
                    is Resource.Success -> {
                        hideLoadingDialog(this)
                        showToast(this, "Employment detail updated")
                        isDataEdited = true
                        val intent = Intent()
                        intent.putExtra("MESSAGE", "MESSAGE")
                        intent.putExtra("STATUS", isDataEdited)
                        setResult(MyProfile.RESULT_CODE, intent)
                        finish()
                    }

                    is Resource.Error -> {
                        hideLoadingDialog(this)
                        showToast(this, response.message ?: "")
                    }
                }

            })

    }

    /**
     * Builds a label list parallel to dbIndustryList, so a clicked position indexes both. A new
     * window replaces the old one on every call.
     */
    private fun prepareIndustryListWindow(dbIndustryList: List<DBIndustry>) {
        val itemList = ArrayList<String?>()
        dbIndustryList.forEach {
            itemList.add(it.categoryDesc)
        }
        //Set Adapter Industry
        //Define a new window
        industryListWindow = ListPopupWindow(this)

        industryListWindow!!.setAnchorView(findViewById<RelativeLayout>(R.id.jobIndustrySpinner))
        // Modal, so a touch outside closes the popup instead of reaching the views below.
        industryListWindow!!.setModal(true)
        industryListWindow!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
        industryListWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT

        val statusSpinnerAdapter =
            ArrayAdapter<String?>(this, R.layout.text_spinner_item, itemList)

        industryListWindow!!.setAdapter(statusSpinnerAdapter)
        industryListWindow!!.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            industryListWindow!!.dismiss()
            findViewById<TextView>(R.id.jobIndustryTV).setText(itemList[position])
            // Reads from the list passed in, the same one the labels came from, so the index
            // always matches.
            selectedDbIndustry = dbIndustryList[position]
        }
    }

    /**
     * Same construction as the industry window, anchored to the functional area row.
     */
    private fun prepareFunctionalAreaListWindow(functionalAreaList: List<FunctionalArea>) {
        val itemList = ArrayList<String?>()
        functionalAreaList.forEach {
            itemList.add(it.categoryDesc)
        }
        //Set Adapter Functional Area
        //Define a new window
        functionalAreaListWindow = ListPopupWindow(this)

        functionalAreaListWindow!!.setAnchorView(findViewById<RelativeLayout>(R.id.functionalAreaSpinner))
        functionalAreaListWindow!!.setModal(true)
        functionalAreaListWindow!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
        functionalAreaListWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT

        val statusSpinnerAdapter =
            ArrayAdapter<String?>(this, R.layout.text_spinner_item, itemList)

        functionalAreaListWindow!!.setAdapter(statusSpinnerAdapter)
        functionalAreaListWindow!!.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            functionalAreaListWindow!!.dismiss()
            findViewById<TextView>(R.id.functionalAreaTV).setText(itemList[position])
            // The position indexes the captured list that built itemList.
            selectedFunctionalArea = functionalAreaList[position]
        }
    }

    /**
     * Same construction as the industry window, anchored to the designation row.
     */
    private fun prepareDesignationListWindow(designationList: List<Designation>) {
        val itemList = ArrayList<String?>()
        designationList.forEach {
            itemList.add(it.categoryDesc)
        }
        //Set Adapter Designation
        //Define a new window
        designationListWindow = ListPopupWindow(this)

        designationListWindow!!.setAnchorView(findViewById<RelativeLayout>(R.id.designationSpinner))
        designationListWindow!!.setModal(true)
        designationListWindow!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
        designationListWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT

        val statusSpinnerAdapter =
            ArrayAdapter<String?>(this, R.layout.text_spinner_item, itemList)

        designationListWindow!!.setAdapter(statusSpinnerAdapter)
        designationListWindow!!.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            designationListWindow!!.dismiss()
            findViewById<TextView>(R.id.designationTV).setText(itemList[position])
            // The position indexes the captured list that built itemList.
            selectedDesignation = designationList[position]
        }
    }

    /**
     * Two resource arrays are read in parallel: jobType gives the labels shown and jobTypeValue
     * gives the code stored in selectedJobType and sent as jobType. They must stay the same length
     * and order.
     */
    private fun prepareJobTypeListWindow() {
        val itemList = resources.getStringArray(R.array.jobType)
        val itemListValue = resources.getStringArray(R.array.jobTypeValue)

        //Set Adapter Job Type
        //Define a new window
        jobTypeListWindow = ListPopupWindow(this)

        jobTypeListWindow!!.setAnchorView(findViewById<RelativeLayout>(R.id.jobTypeSpinner))
        jobTypeListWindow!!.setModal(true)
        jobTypeListWindow!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
        jobTypeListWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT

        val statusSpinnerAdapter =
            ArrayAdapter<String?>(this, R.layout.text_spinner_item, itemList)

        jobTypeListWindow!!.setAdapter(statusSpinnerAdapter)
        jobTypeListWindow!!.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            jobTypeListWindow!!.dismiss()
            findViewById<TextView>(R.id.jobTypeTV).setText(itemList[position])
            // The label is shown and the code from the same position is stored.
            selectedJobType = itemListValue[position]
        }
    }

    /**
     * The window is null until the industry list has loaded, so a tap before then does nothing,
     * unless the last load failed, in which case the list is requested again.
     * The isShowing check stops a second show while it is open.
     */
    private fun showIndustryListWindow() {
        if (industryListWindow == null && industryLoadFailed) {
            // The flag is cleared before requesting, so further taps while the request runs send
            // nothing more.
            industryLoadFailed = false
            categoryViewModel.getIndustries()
        }
        // Right after a retry the window is still null, because the result comes back
        // asynchronously, so this tap shows nothing.
        industryListWindow?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    /**
     * Null until functional areas load; a tap while it is null requests them again.
     */
    private fun showFunctionalAreaListWindow() {
        if (functionalAreaListWindow == null) categoryViewModel.getFunctionalAreas()
        functionalAreaListWindow?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    /**
     * Null until designations load; a tap while it is null requests them again.
     */
    private fun showDesignationLisWindow() {
        if (designationListWindow == null) categoryViewModel.getDesignations()
        designationListWindow?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    /**
     * The job type window is built in onCreate, so it is already set by the time a tap arrives.
     */
    private fun showJobTypeListWindow() {
        jobTypeListWindow?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }
}
