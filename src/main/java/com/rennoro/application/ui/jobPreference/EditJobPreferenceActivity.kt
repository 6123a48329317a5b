/*
 * Lets a user edit their job preferences: desired industry, functional area, preferred locations,
 * and expected salary type and amount. onCreate fills the views and salary fields from intent
 * extras, asks CategoryViewModel for industries, functional areas and cities, and builds the two
 * salary popups locally. As each list arrives, an observer builds its ListPopupWindow, and the
 * industry and area observers preselect the profile's entries by id. The text of
 * preferredLocationTV is shared state: the location popup reads it to decide which items start
 * checked, and its item callback rewrites it. Saving validates the selections, sends a
 * JobPreferencePojo through JobPreferenceViewModel, and on success returns STATUS true to the
 * caller and finishes.
 */
package com.rennoro.application.ui.jobPreference

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import android.widget.RadioButton

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.common.validation.Validation
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.FunctionalAreaApiResponse
import com.rennoro.application.support.data.api.responses.IndustriesApiResponse
import com.rennoro.application.support.data.api.responses.Locations
import com.rennoro.application.support.data.api.responses.PreferredLocation
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.database.entity.DBIndustry
import com.rennoro.application.support.data.database.entity.DBUserProfile
import com.rennoro.application.support.data.database.entity.FunctionalArea
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.ui.jobPreference.pojo.JobPreferencePojo
import com.rennoro.application.ui.jobPreference.pojo.Location
import com.rennoro.application.ui.jobPreference.pojo.PrefLocation
import com.rennoro.application.ui.jobPreference.viewModel.JobPreferenceViewModel
import com.rennoro.application.ui.jobPreference.viewModel.JobPreferenceViewModelFactory
import com.rennoro.application.ui.landing_page.viewmodel.CategoryViewModel
import com.rennoro.application.ui.landing_page.viewmodel.CategoryViewModelFactory
import com.rennoro.application.ui.profile.MyProfile

import kotlinx.android.synthetic.main.activity_edit_job_preference.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

/**
 * Acts as the click listener for every view registered in initListeners, so onClick dispatches on
 * the view id; Kodein supplies both view model factories.
 */
class EditJobPreferenceActivity : BaseActivity(), KodeinAware,
    View.OnClickListener {
    //region variables
    override val kodein by closestKodein()

    /**
     * Assigned in onCreate before initObserver subscribes to its save response.
     */
    private lateinit var jobPreferenceViewModel: JobPreferenceViewModel
    private val jobPreViewModelFactory: JobPreferenceViewModelFactory by instance()
    private lateinit var categoryViewModel: CategoryViewModel
    private val categoryViewModelFactory: CategoryViewModelFactory by instance()
    /**
     * The salary popups are built in onCreate from fixed ranges, so unlike the list popups below
     * they exist before any network data arrives.
     */
    var salaryInLakhWindow: ListPopupWindow? = null
    var salaryInThouWindow: ListPopupWindow? = null

    /**
     * Each of these stays null until its list response succeeds; the show methods do nothing while
     * it is null, so tapping the spinner earlier has no effect.
     */
    private var industryListWindow: ListPopupWindow? = null
    private var functionalAreaListWindow: ListPopupWindow? = null
    private var preferredLocationListWindow: ListPopupWindow? = null

    /**
     * Set only from the "profileDataObj" extra; the observers read it to preselect the stored
     * industry and functional area.
     */
    private var dbUserProfile: DBUserProfile? = null
    private val TAG = "EducationDetails"

    private var previousPreferredLocation: ArrayList<PreferredLocation> = ArrayList()

    /**
     * Each list is replaced wholesale by the matching observer when its data arrives.
     */
    var industryList: ArrayList<DBIndustry> = ArrayList()
    var functionalAreaList: ArrayList<FunctionalArea> = ArrayList()
    var preferredLocationList: ArrayList<Locations> = ArrayList()

    var salaryInLakhList: ArrayList<String> = ArrayList()
    var salaryInThouList: ArrayList<String> = ArrayList()


    /**
     * "M" for monthly or "Y" for yearly; an empty value means no type was chosen, and
     * validateInputs rejects it.
     */
    private var expectedSalaryIn: String = ""
    /**
     * Both amounts default to 0 and are sent as strings, so a user who never opens a salary popup
     * saves "0".
     */
    private var expectedSalaryInLakh: Int = 0
    private var expectedSalaryInThousand: Int = 0

    /**
     * These stay null until the user picks an entry or an observer preselects one; the save branch
     * dereferences them only after validateInputs has checked them.
     */
    private var selectedDbIndustry: DBIndustry? = null
    private var selectedFunctionalArea: FunctionalArea? = null

    /**
     * Location ids to send on save; filled from the intent extra, then cleared and rebuilt from
     * preferredLocationTV when the location list arrives.
     */
    private var selectedPreferredLocation: ArrayList<PrefLocation> = ArrayList()
    /**
     * Set to true only after a successful save, and reported to the caller as STATUS.
     */
    private var isDataEdited = false

    //endregion

    //region activity life cycle methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_job_preference)

        jobPreferenceViewModel = ViewModelProvider(
            this,
            jobPreViewModelFactory
        ).get(JobPreferenceViewModel::class.java)
        categoryViewModel = ViewModelProvider(this, categoryViewModelFactory).get(
            CategoryViewModel::class.java)

        // Both extras are optional; without them the screen starts empty apart from what the
        // observers preselect.
        val bundle = intent.extras
        if (bundle != null) {
            val locationList = bundle.getSerializable("locationList")

            if (locationList != null) {
                // An unchecked cast: an extra of another type fails here with a
                // ClassCastException.
                locationList as ArrayList<PreferredLocation>
                // Builds "name, " for each entry, so "Pune" and "Delhi" give "Pune, Delhi, ". The
                // location popup later splits this text on commas to decide which items start
                // checked.
                var locationName = StringBuilder("")
                for (location in locationList!!) {
                    locationName.append(location.location_name + ", ")
                    try {
                        // A non-numeric id is logged and skipped, but its name was already
                        // appended to the text.
                        selectedPreferredLocation.add(PrefLocation(Integer.parseInt(location.location_id)))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                preferredLocationTV.text = locationName.toString()
                // An empty list leaves the text empty, so the hint shows instead.
                if (locationName.length == 0) {
                    preferredLocationTV.hint = getString(R.string.selectPreferredLocation)
                }
            }

            val profileDataObj =
                bundle.get("profileDataObj")

            if (profileDataObj != null) {
                dbUserProfile = profileDataObj as DBUserProfile

                Log.e(TAG, "industryId 1: " + dbUserProfile!!.industryId)

                if (!checkNull(dbUserProfile!!.desiredIndustry)) {
                    industryTV.text = dbUserProfile!!.desiredIndustry
                }

                if (!checkNull(dbUserProfile!!.func)) {
                    functionalAreaTV.text = dbUserProfile!!.func
                }

                // A type of "M" in any case checks Monthly, and any other non-null value checks
                // Yearly. The radio listener is registered later, in initListeners, so checking a
                // button here does not set expectedSalaryIn; the try block below does that.
                if (dbUserProfile!!.expCtcType != null) {
                    if (dbUserProfile!!.expCtcType!!.equals("M", true)) {
                        radioGroup.findViewById<RadioButton>(R.id.monthlyRbtn).isChecked = true
                    } else {
                        radioGroup.findViewById<RadioButton>(R.id.yearlyRbtn).isChecked = true
                    }
                }

                if (dbUserProfile!!.expCtcLakh != null) {
                    expectedSalaryInLakhTV.text = "Rs. " + dbUserProfile!!.expCtcLakh + " Lakhs "
                }

                if (dbUserProfile!!.expCtcThousand != null) {
                    expectedSalaryInThousandTV.text =
                        "Rs. " + dbUserProfile!!.expCtcThousand + " Thousands "
                }

                // The string "null" counts as absent. A non-numeric amount makes parseInt throw;
                // the exception is caught, so any later assignment is skipped. For example, a lakh
                // value of "abc" leaves expectedSalaryInThousand at 0 even when the thousand value
                // is valid.
                try {
                    if (dbUserProfile!!.expCtcType != null && dbUserProfile!!.expCtcType != "null") {
                        expectedSalaryIn = dbUserProfile!!.expCtcType!!
                    }

                    if (dbUserProfile!!.expCtcLakh != null && dbUserProfile!!.expCtcLakh != "null") {
                        expectedSalaryInLakh = Integer.parseInt(dbUserProfile!!.expCtcLakh!!)
                    }

                    if (dbUserProfile!!.expCtcThousand != null && dbUserProfile!!.expCtcThousand != "null") {
                        expectedSalaryInThousand =
                            Integer.parseInt(dbUserProfile!!.expCtcThousand!!)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        }
        // These start the three lookups; the results arrive through the LiveData subscribed in
        // initObserver, and each popup is built only when its data succeeds.
        categoryViewModel.getIndustries()
        categoryViewModel.getFunctionalAreas()
        categoryViewModel.getLocationCity()

        initListeners()
        initObserver()

        // The salary popups need no network data, so they are ready as soon as onCreate returns.
        prepareSalaryInLakhListWindow()
        prepareSalaryInThousandListWindow()
    }

    private fun initListeners() {
        val views =
            listOf(
                backIV,
                industrySpinner,
                functionalAreaSpinner,
                preferredLocationSpinner,
                expectedSalaryInLakhSpinner,
                expectedSalaryInThousandSpinner,
                saveChangesBtn,
                cancelBtn
            )

        for (view in views) {
            view.setOnClickListener(this)
        }

        // Maps the checked button's label to the code: the text "Monthly", in any case, gives "M",
        // and any other label gives "Y". The result depends on the displayed text, so changing
        // that label changes what is saved.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            var value: RadioButton? = radioGroup.findViewById(checkedId)
            // The lookup can return null, for example when the group is cleared and checkedId is
            // -1, in which case the type is left as it was.
            if (value != null) {
                if (value.text.toString().equals("Monthly", ignoreCase = true)) {
                    expectedSalaryIn = "M"
                } else {
                    expectedSalaryIn = "Y"
                }
            }
        }

    }

    /**
     * Does not call super; it sets the result itself, so the caller always receives RESULT_CODE
     * with STATUS reflecting isDataEdited. Cancel and the back icon come through here too.
     */
    override fun onBackPressed() {
        var data = Intent()
        data.putExtra("MESSAGE", "MESSAGE")
        data.putExtra("STATUS", isDataEdited)
        setResult(MyProfile.RESULT_CODE, data)
        finish()
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.backIV, R.id.cancelBtn -> {
                onBackPressed()
            }

            R.id.industrySpinner -> {
                showIndustryListWindow()
            }

            R.id.functionalAreaSpinner -> {
                showFunctionalAreaListWindow()
            }

            R.id.preferredLocationSpinner -> {
                showLocationListWindow()
            }

            R.id.expectedSalaryInLakhSpinner -> {
                showSalaryInLakhListWindow()
            }

            R.id.expectedSalaryInThousandSpinner -> {
                showSalaryInThousandListWindow()
            }

            R.id.saveChangesBtn -> {

                // The save request is sent only when every check passes; otherwise the first
                // failing message is shown and nothing is sent.
                val validationStatus = validateInputs()
                if (validationStatus.status) {
                    // The !! operators are reached only after validateInputs has confirmed that
                    // both selections are non-null. The amounts are sent as decimal strings, so 5
                    // lakh and 20 thousand give "5" and "20".
                    val jobPrefObj = JobPreferencePojo(
                        expectedSalaryIn,
                        expectedSalaryInLakh.toString(),
                        expectedSalaryInThousand.toString(),
                        selectedPreferredLocation,
                        "",
                        "",
                        selectedFunctionalArea!!.categoryDesc,
                        selectedFunctionalArea!!.categoryId,
                        selectedDbIndustry!!.categoryDesc,
                        selectedDbIndustry!!.categoryId
                    )

                    // The response comes back through addJobPreferenceApiResponse, which drives
                    // the loading dialog and finishes the activity on success.
                    jobPreferenceViewModel.addJobPreference(
                        jobPrefObj
                    )
                } else {
                    showErrorToast(this, validationStatus.message)
                }
            }

        }

    }

    /**
     * The checks run in order and return the first failure. The salary amounts are not checked
     * because 0 is one of the offered choices.
     */
    private fun validateInputs(): Validation {
        if (selectedDbIndustry == null) {
            return Validation("Please select desired industry", false)
        } else if (selectedFunctionalArea == null) {
            return Validation("Please select desired functional area", false)
        } else if (selectedPreferredLocation.isEmpty()) {
            return Validation("Please select preferred locations", false)
        } else if (expectedSalaryIn.isEmpty()) {
            return Validation("Please select expected salary type", false)
        }
        return Validation("Success", true)
    }

    private fun initObserver() {
        categoryViewModel.industriesDataResponse.observe(this, Observer {
            // A null emission is ignored. Loading and Error emissions do nothing in these three
            // lookups, so the matching popup stays null and its spinner stays inert.
            val resource = it ?: return@Observer
            val industriesApiResponse = resource.data
            when (resource) {
                is Resource.Loading -> {
                }
                is Resource.Success -> {
                    if (industriesApiResponse != null) {
                        val dbIndustryList = industriesApiResponse.dbIndustryList
                        if (dbIndustryList != null) {
                            // The cast assumes the response list is an ArrayList; another List
                            // type would throw here.
                            industryList = dbIndustryList as ArrayList<DBIndustry>
                            // Each successful emission builds a new popup, so the popup always
                            // lists the latest data.
                            prepareIndustryListWindow(industryList)
                            if (dbUserProfile != null) {
                                Log.e(TAG, dbUserProfile!!.firstName.toString())
                            } else {
                                Log.e(TAG, "dbUserProfile is null")
                            }
                            if (dbUserProfile != null) {
                                val profile = dbUserProfile
                                // Preselects the profile's desired industry by comparing the id as a
                                // string, ignoring case. If several entries match, the last one
                                // wins. With no match, selectedDbIndustry stays null, so saving
                                // requires a manual pick.
                                for (industry in industryList) {
                                    Log.e(TAG, "industryId = " + profile!!.industryId)
                                    if (industry.categoryId.toString()
                                            .equals(profile.desiredIndustryId, true)
                                    ) {
                                        selectedDbIndustry = industry
                                    }
                                }
                            }
                        }
                    }
                }
                is Resource.Error -> {

                }

            }

        })

        // Follows the same pattern as the industries observer: it builds the popup, then
        // preselects the entry whose id, as a string, matches the profile's funcId, ignoring case.
        // The last match wins, and no match leaves the current selection unchanged.
        categoryViewModel.functionalAreasDataResponse.observe(this, Observer {
            val resource = it ?: return@Observer
            var functionalAreaApiResponse = resource.data
            when (resource) {
                is Resource.Loading -> {
                }
                is Resource.Success -> {
                    if (functionalAreaApiResponse != null) {
                        val functionalAreaList = functionalAreaApiResponse.functionalAreaList
                        if (functionalAreaList != null) {
                            // Assigns the field; the local variable of the same name shadows it,
                            // which is why this.functionalAreaList is written out.
                            this.functionalAreaList = functionalAreaList as ArrayList<FunctionalArea>
                            prepareFunctionalAreaListWindow(this.functionalAreaList)
                            for (functionalArea in this.functionalAreaList) {
                                if (dbUserProfile != null) {
                                    if (functionalArea.categoryId.toString()
                                            .equals(dbUserProfile!!.funcId, true)
                                    ) {
                                        selectedFunctionalArea = functionalArea
                                    }
                                }
                            }
                        }
                    }
                }
                is Resource.Error -> {

                }

            }

        })

        categoryViewModel.locationCityApiResponse.observe(this, Observer {
            val resource = it ?: return@Observer
            val locationCityApiResponse = resource.data
            when (resource) {
                is Resource.Loading -> {
                }
                is Resource.Success -> {
                    if (locationCityApiResponse != null) {
                        // The response data itself is treated as the location list, with no
                        // wrapper object.
                        preferredLocationList = locationCityApiResponse as ArrayList<Locations>
                        // Building the popup also resets selectedPreferredLocation from the text
                        // currently shown in preferredLocationTV.
                        preparePreferredLocationListWindow(preferredLocationList)
                    }
                }
                is Resource.Error -> {

                }

            }

        })

        jobPreferenceViewModel.addJobPreferenceApiResponse.observe(this, Observer {
            val resource = it ?: return@Observer
            when (resource) {
                is Resource.Loading -> {
                    // Shown for the Loading state; both the Success and Error branches hide it
                    // again.
                    showLoadingDialog(this, "Updating job preference")
                }
                is Resource.Success -> {
                    // Returns the same result shape as onBackPressed, but with STATUS true so the
                    // caller can tell that the data changed.
                    showToast(this, "Job preference updated")
                    hideLoadingDialog(this)
                    isDataEdited = true
                    var data = Intent()
                    data.putExtra("MESSAGE", "MESSAGE")
                    data.putExtra("STATUS", isDataEdited)
                    setResult(MyProfile.RESULT_CODE, data)
                    finish()
                }
                is Resource.Error -> {
                    hideLoadingDialog(this)
                    // On failure the dialog closes and the screen stays open so the user can
                    // retry; a null message shows an empty toast.
                    showErrorToast(this, resource.message ?: "")
                }

            }

        })

    }


    /**
     * The name list is built in the same order as the source list, so a clicked position indexes
     * both lists directly.
     */
    private fun prepareIndustryListWindow(dbIndustryList: List<DBIndustry>) {
        var industryNameList = ArrayList<String>()
        for (industry in dbIndustryList) {
            industryNameList.add(industry.categoryDesc)
        }

        // A new modal popup anchored under the spinner; the earlier instance, if any, is replaced.
        industryListWindow = ListPopupWindow(this)
        industryListWindow!!.apply {
            anchorView = industrySpinner
            isModal = true
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT

            setAdapter(
                ArrayAdapter(this@EditJobPreferenceActivity, R.layout.text_spinner_item,
                    industryNameList)
            )
            setOnItemClickListener { parent, view, position, id ->
                dismiss()
                industryTV.text = industryNameList[position]
                selectedDbIndustry = dbIndustryList[position]
            }
        }
    }

    /**
     * Mirrors prepareIndustryListWindow for functional areas: position i shows name i and selects
     * entry i.
     */
    private fun prepareFunctionalAreaListWindow(functionalAreaList: List<FunctionalArea>) {
        var functionalAreaNameList = ArrayList<String>()

        for (functionalArea in functionalAreaList) {
            functionalAreaNameList.add(functionalArea.categoryDesc)
        }

        functionalAreaListWindow = ListPopupWindow(this)
        functionalAreaListWindow!!.apply {
            anchorView = functionalAreaSpinner
            isModal = true
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT

            setAdapter(
                ArrayAdapter(this@EditJobPreferenceActivity, R.layout.text_spinner_item,
                    functionalAreaNameList)
            )
            setOnItemClickListener { parent, view, position, id ->
                dismiss()
                functionalAreaTV.text = functionalAreaNameList[position]
                selectedFunctionalArea = functionalAreaList[position]
            }
        }
    }

    /**
     * Builds the multi-select location popup. The initial checked state comes from the names
     * currently shown in preferredLocationTV, not from any id list.
     */
    private fun preparePreferredLocationListWindow(locationList: List<Locations>) {
        var locationNameList = ArrayList<String>()
        var locationListWithCheckbox = ArrayList<Location>()
        // Discards ids gathered from the intent, so only names that match the fetched list by
        // exact text survive as selections.
        selectedPreferredLocation = ArrayList()

        var locations = preferredLocationTV.text.toString().trim()
        var selectedLocationList: ArrayList<String> = ArrayList()

        // Locations already listed in the text view start out checked
        if (!locations.equals(
                getString(R.string.select_preferred_locations),
                true
            )
        ) {
            // Splits on commas and trims each piece, so "Pune, Delhi, " gives ["Pune", "Delhi",
            // ""]. The empty tail matches no name, and matching is exact and case-sensitive.
            var locationsListInArray: ArrayList<String> = ArrayList(
                locations.split(",").mapTo(
                    ArrayList()
                ) { it.trim() })
            selectedLocationList = locationsListInArray
            for (location in locationList) {
                locationNameList.add(location.locationName)
                if (locationsListInArray!!.contains(location.locationName)) {
                    // The fetched locationId is used as is here, whereas ids from the intent were
                    // parsed from strings.
                    selectedPreferredLocation.add(PrefLocation(location.locationId))
                    locationListWithCheckbox.add(
                        Location(
                            location.locationName,
                            true
                        )
                    )
                } else {
                    locationListWithCheckbox.add(
                        Location(
                            location.locationName,
                            false
                        )
                    )
                }

            }

        } else {
            // When the text equals the placeholder string, every item starts unchecked and nothing
            // is selected.
            for (location in locationList) {
                locationNameList.add(location.locationName)
                locationListWithCheckbox.add(
                    Location(
                        location.locationName,
                        false
                    )
                )
            }
        }

        // The adapter gets the item list with its checked flags plus the names already selected.
        preferredLocationListWindow = ListPopupWindow(this)
        val preferredLocationAdapter =
            PreferredLocationAdapter(
                this@EditJobPreferenceActivity,
                locationListWithCheckbox,
                selectedLocationList
            )
        preferredLocationListWindow!!.apply {
            anchorView = preferredLocationSpinner
            isModal = true
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            // A fixed height of 1200 pixels, unlike the WRAP_CONTENT height of the other popups,
            // keeps the long city list scrollable.
            height = 1200

            setAdapter(
                preferredLocationAdapter
            )
        }
        // This popup has no dismiss on click, so several items can be toggled in one visit. The
        // branch follows the isChecked value that the adapter passes with the item.
        preferredLocationAdapter.setItemClickListener(object :
            ClickCallback {
            override fun setOnItemClick(position: Int, any: Any) {
                var dbLocation = any as Location
                var oldLocation = preferredLocationTV.text.toString()
                // Checking appends "name, " to the text in the same format onCreate uses, and adds
                // the id from the source list at that position.
                if (dbLocation.isChecked) {
                    oldLocation =
                        StringBuilder(oldLocation).append(dbLocation.location).append(", ").toString()
                    preferredLocationTV.text = oldLocation
                    selectedPreferredLocation.add(PrefLocation(locationList[position].locationId))
                } else {
                    // Unchecking removes the "name, " entries whose name matches exactly. The
                    // PrefLocation is removed by equals on a new instance with the same id.
                    if (oldLocation.contains(dbLocation.location)) {
                        oldLocation = oldLocation.split(", ")
                            .filter { it != dbLocation.location }.joinToString(", ")
                        preferredLocationTV.text = oldLocation
                        selectedPreferredLocation.remove(
                            PrefLocation(locationList[position].locationId)
                        )
                    }
                }
                Log.w(
                    TAG,
                    "selected Location: " + Gson().toJson(selectedPreferredLocation)
                )

            }
        })
    }

    /**
     * Offers 0 to 50 lakh inclusive, which is 51 entries, with position i holding i. For example,
     * position 7 shows "7 Lakh" and sets expectedSalaryInLakh to 7.
     */
    private fun prepareSalaryInLakhListWindow() {
        var salaryInLakhList = ArrayList<String>()
        var salaryInLakhListInt = ArrayList<Int>()

        for (salary in 0..50) {
            salaryInLakhList.add("$salary Lakh")
            salaryInLakhListInt.add(salary)
        }

        salaryInLakhWindow = ListPopupWindow(this)
        salaryInLakhWindow!!.apply {
            anchorView = expectedSalaryInLakhSpinner
            isModal = true
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT

            setAdapter(
                ArrayAdapter(this@EditJobPreferenceActivity, R.layout.text_spinner_item,
                    salaryInLakhList)
            )
            setOnItemClickListener { parent, view, position, id ->
                dismiss()
                expectedSalaryInLakhTV.text = salaryInLakhList[position]
                expectedSalaryInLakh = salaryInLakhListInt[position]
            }
        }
    }

    /**
     * Offers 0 to 95 thousand in steps of 5, which is 20 entries. For example, position 3 shows
     * "15 Thousand" and sets expectedSalaryInThousand to 15.
     */
    private fun prepareSalaryInThousandListWindow() {
        var salaryInThouList = ArrayList<String>()
        var salaryInThouListInt = ArrayList<Int>()

        for (salary in 0..99 step 5) {
            salaryInThouList.add("$salary Thousand")
            salaryInThouListInt.add(salary)
        }

        salaryInThouWindow = ListPopupWindow(this)
        salaryInThouWindow!!.apply {
            anchorView = expectedSalaryInThousandSpinner
            isModal = true
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT

            setAdapter(
                ArrayAdapter(this@EditJobPreferenceActivity, R.layout.text_spinner_item,
                    salaryInThouList)
            )
            setOnItemClickListener { parent, view, position, id ->
                dismiss()
                expectedSalaryInThousandTV.text = salaryInThouList[position]
                expectedSalaryInThousand = salaryInThouListInt[position]
            }
        }
    }

    /**
     * Each show method does nothing while its popup is still null, and it skips show() when the
     * popup is already visible, so a repeated tap does not reopen it.
     */
    private fun showIndustryListWindow() {
        if (industryListWindow != null) {
            if (!industryListWindow!!.isShowing) {
                industryListWindow!!.show()
            }
        }
    }

    private fun showFunctionalAreaListWindow() {
        if (functionalAreaListWindow != null) {
            if (!functionalAreaListWindow!!.isShowing) {
                functionalAreaListWindow!!.show()
            }
        }
    }

    /**
     * The location popup can be rebuilt by a later location response, which recomputes its checked
     * items from the text shown at that moment.
     */
    private fun showLocationListWindow() {
        if (preferredLocationListWindow != null) {
            if (!preferredLocationListWindow!!.isShowing) {
                preferredLocationListWindow!!.show()
            }
        }
    }

    private fun showSalaryInLakhListWindow() {
        if (salaryInLakhWindow != null) {
            if (!salaryInLakhWindow!!.isShowing) {
                salaryInLakhWindow!!.show()
            }
        }
    }

    private fun showSalaryInThousandListWindow() {
        if (salaryInThouWindow != null) {
            if (!salaryInThouWindow!!.isShowing) {
                salaryInThouWindow!!.show()
            }
        }
    }

}
