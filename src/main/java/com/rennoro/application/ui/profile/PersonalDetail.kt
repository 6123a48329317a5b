/*
 * Shows a user's stored profile as read-only text and lets the user switch to an edit mode, change
 * names, gender, birth date, marital status and a country, province and city address, and send the
 * result to the server. The profile arrives as an intent extra and fills the fields. Country and
 * city lists are requested from the category view model at start, and the country response then
 * triggers the province request. Each location response is cached as JSON in the default shared
 * preferences, and the province and city popups read those caches when they open. The choices are
 * held in fields such as selectedGender and selectedCountry, checked in two validation steps on
 * save, and posted as a string map through the profile view model, whose observer returns the
 * screen to view mode.
 */
package com.rennoro.application.ui.profile

import android.app.DatePickerDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager

import com.google.gson.Gson
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.common.validation.Validation
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.data.api.responses.Country
import com.rennoro.application.support.data.api.responses.Locations
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.api.responses.UpdatePersonalDetailApiResponse
import com.rennoro.application.support.data.database.entity.DBUserProfile
import com.rennoro.application.support.utils.getMaritalStatus
import com.rennoro.application.ui.landing_page.viewmodel.CategoryViewModel
import com.rennoro.application.ui.landing_page.viewmodel.CategoryViewModelFactory
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModel
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModelFactory

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * Its dependencies come from Kodein, and its own onClick handles every clickable view registered
 * in initListeners.
 */
class PersonalDetail : BaseActivity(), KodeinAware, View.OnClickListener {

    /**
     * This container backs the two factory properties below. They are resolved on first access,
     * which happens in onCreate when the view models are created.
     */
    override val kodein by kodein()
    private val profileViewModelFactory: ProfileViewModelFactory by instance()
    private val categoryViewModelFactory: CategoryViewModelFactory by instance()

    private lateinit var profileViewModel: ProfileViewModel
    private lateinit var categoryViewModel: CategoryViewModel

    /**
     * The editor is created once in onCreate and reused for every cache write in the observers.
     * Each write is followed by commit, so the cached lists are stored before the next step runs.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor
    /**
     * Null when the activity starts without extras. In that case the location observers have no
     * stored ids to match and fall back to the first country in the list.
     */
    private var dbUserProfile: DBUserProfile? = null

    /**
     * Each popup is built at a different time: marital status in onCreate, country once the
     * country list arrives, and province and city anew on every tap.
     */
    var maritalStatusListWindow : ListPopupWindow ?= null
    var countryListWindow : ListPopupWindow ?= null
    var provinceListWindow : ListPopupWindow ?= null
    var cityListWindow : ListPopupWindow ?= null

    /**
     * These are the current address choices. They are set either by matching the stored profile
     * ids when the lists arrive or by popup picks, and they are read by validation, by the save
     * request and by the success handler.
     */
    var selectedCountry : Country ?= null
    var selectedProvince :Locations ?= null
    var selectedCity : Locations ?= null

    /**
     * This flag gates the popup taps in onClick. It is also saved across recreation so that the
     * right field states can be applied again.
     */
    private var isEditMode = false

    /**
     * Holds "M", "F" or "A". An empty value means nothing was chosen, and validateInputs rejects
     * it.
     */
    private var selectedGender = ""
    /**
     * Holds either the stored dob text as loaded or a "yyyy-MM-dd" string from the picker. Empty
     * means no date, which fails validation.
     */
    private var selectedDateOfBirth = ""
    private var selectedMaritalStatus = ""
    /**
     * Becomes true only after a successful save response, and it is handed back to the caller as
     * STATUS when leaving.
     */
    private var isPersonalDataEdited = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_detail)

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        editor = sharedPreferences.edit()
        profileViewModel = ViewModelProvider(this, profileViewModelFactory).get(ProfileViewModel::class.java)
        categoryViewModel  = ViewModelProvider(this, categoryViewModelFactory).get(CategoryViewModel::class.java)
        // The province list is not requested here, because it needs a country id. It is requested
        // once the country observer matches or defaults a country. Cities are fetched without a
        // parent and are filtered by province locally.
        categoryViewModel.getLocationCountry()
        categoryViewModel.getLocationCity()
        intent.extras?.let {
            // Any extras bundle is assumed to hold a DBUserProfile under "profile". The non-null
            // cast fails if the entry is missing or has another type.
            dbUserProfile = it.get("profile") as DBUserProfile
            setUserData(dbUserProfile!!)
        }
        // setUserData runs before initListeners, so checking a gender radio button there does not
        // reach the checked-change listener. Instead, that code sets selectedGender itself.
        initListeners()
        initObserver()
        prepareMaritalStatusListWindow()

    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Only the mode flag is stored here. The selections held in fields are not part of the
        // saved state.
        savedInstanceState.putBoolean("IsEditMode", isEditMode)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onCreate, so it overrides the field states set up there and applies the
        // state that matches the saved mode.
        if (savedInstanceState.getBoolean("IsEditMode")){
            enableInputFields()
        }
        else{
            disableInputFields()
        }
    }

    /**
     * Copies profile values into the views and seeds selectedDateOfBirth, selectedMaritalStatus
     * and selectedGender, so that a save without changes sends the stored values back. Country,
     * province and city selections are not set here; the location observers match them later.
     */
    private fun setUserData(dbUserProfile: DBUserProfile){
        findViewById<EditText>(R.id.firstNameET).setText(dbUserProfile.firstName)
        findViewById<EditText>(R.id.lastNameET).setText(dbUserProfile.lastName)
        findViewById<EditText>(R.id.emailET).setText(dbUserProfile.email)
        findViewById<EditText>(R.id.phoneET).setText(dbUserProfile.mobNo)

        dbUserProfile.dob?.let {
            // The literal text "null" counts as missing. Then selectedDateOfBirth stays empty, so
            // a save asks for a date until one is picked.
            if (it == "null" || it.isEmpty())
                findViewById<EditText>(R.id.dateOfBirthET).setText("Not Available")
            else {
                findViewById<EditText>(R.id.dateOfBirthET).setText(it)
                selectedDateOfBirth = it
            }
        }?:kotlin.run{
            findViewById<EditText>(R.id.dateOfBirthET).setText("Not Available")
        }

        // Builds a one-line summary in the order street, city, province, country. Each present
        // part except the country is followed by ", ". Example: street "Lane 4", city "Pokhara",
        // no province and country "Nepal" give "Lane 4, Pokhara, Nepal".
        var address = ""
        if (!checkNull(dbUserProfile.tempAddress)){
            address+= "${dbUserProfile.tempAddress}, "
            findViewById<EditText>(R.id.streetET).setText(dbUserProfile.tempAddress)
        }
        if (!checkNull(dbUserProfile.tempAddressCity)){
            address+= "${dbUserProfile.tempAddressCity}, "
            findViewById<TextView>(R.id.cityTV).setText(dbUserProfile.tempAddressCity)
        }
        if (!checkNull(dbUserProfile.tempAddressSt)){
            address+= "${dbUserProfile.tempAddressSt}, "
            findViewById<TextView>(R.id.provinceTV).setText(dbUserProfile.tempAddressSt)
        }
        if (!checkNull(dbUserProfile.tempAddressCntry)){
            address+= "${dbUserProfile.tempAddressCntry}"
            findViewById<TextView>(R.id.countryTV).setText(dbUserProfile.tempAddressCntry)
        }
        // Only when all four parts are absent does the summary show the placeholder.
        if (address.isEmpty()){
            address="Not Available"
        }
        findViewById<EditText>(R.id.locationET).setText(address)

        // The raw stored value is kept in selectedMaritalStatus and sent back unchanged on save.
        // Only the label shown on screen goes through getMaritalStatus.
        dbUserProfile.maritalStatus?.let {
            // Only the text "null" is caught here. An empty string is passed to getMaritalStatus
            // for the label and leaves selectedMaritalStatus empty, so validation still asks for a
            // choice.
            if (it == "null"){
                findViewById<TextView>(R.id.maritalStatusTV).setText("Not Available")
            }
            else {
                selectedMaritalStatus = it
                findViewById<TextView>(R.id.maritalStatusTV).setText(getMaritalStatus(it))
            }
        }?:kotlin.run {
            findViewById<TextView>(R.id.maritalStatusTV).setText("Not Available")
        }

        // "M" and "F" are matched ignoring case. Every other value selects the third button and
        // the code "A".
        if (dbUserProfile.gender.equals("M", true)){
            findViewById<RadioGroup>(R.id.genderRadioGroup).findViewById<RadioButton>(R.id.maleRbtn).isChecked = true
            findViewById<EditText>(R.id.genderET).setText("Male")
            selectedGender = "M"
        }
        else if (dbUserProfile.gender.equals("F", true)){
            findViewById<RadioGroup>(R.id.genderRadioGroup).findViewById<RadioButton>(R.id.femaleRbtn).isChecked = true
            findViewById<EditText>(R.id.genderET).setText("Female")
            selectedGender = "F"
        }
        else{
            findViewById<RadioGroup>(R.id.genderRadioGroup).findViewById<RadioButton>(R.id.donotDiscloseRbtn).isChecked = true
            findViewById<EditText>(R.id.genderET).setText("Do Not Disclose")
            selectedGender = "A"
        }
    }

    /**
     * Nine views share the single onClick. The marital status, country, province and city views
     * act there only while isEditMode is true.
     */
    private fun initListeners(){
        listOf<View>(
            findViewById<ImageView>(R.id.calendarIV),
            findViewById<ImageView>(R.id.backIV),
            findViewById<LinearLayout>(R.id.editPersonalDetailLayout),
            findViewById<TextView>(R.id.cancelBtn),
            findViewById<TextView>(R.id.saveChangesBtn),
            findViewById<RelativeLayout>(R.id.maritalStatusSpinner),
            findViewById<TextView>(R.id.countryTV),
            findViewById<TextView>(R.id.provinceTV),
            findViewById<TextView>(R.id.cityTV)
        ).forEach {
            it.setOnClickListener(this)
        }

        // Maps the checked button's label to a code: "Male" to "M", "Female" to "F", and any other
        // label to "A". The match depends on the exact button text. If no button is found for the
        // id, ?.let leaves the selection unchanged.
        findViewById<RadioGroup>(R.id.genderRadioGroup).setOnCheckedChangeListener { radioGroup, i ->
            val radioButton = findViewById<RadioGroup>(R.id.genderRadioGroup).findViewById<RadioButton>(i)
            radioButton?.let {
                when(it.text.toString()){
                    "Male"->{
                        selectedGender = "M"
                        findViewById<EditText>(R.id.genderET).setText("Male")
                    }
                    "Female"->{
                        selectedGender = "F"
                        findViewById<EditText>(R.id.genderET).setText("Female")
                    }
                    else ->{
                        selectedGender = "A"
                        findViewById<EditText>(R.id.genderET).setText("Do Not Disclose")
                    }
                }
            }
        }

    }

    /**
     * The month from DatePickerDialog is zero-based, as Calendar expects, so it is passed through
     * unchanged. The current time of day stays in the Calendar, but both formats below drop it.
     */
    private val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateDateInView(cal.time)
    }

    /**
     * Uses one format for display and another for the value that is sent. Example: 5 March 1990
     * shows as "05 Mar, 1990" and is stored as "1990-03-05". Locale.US keeps English month names
     * and ASCII digits.
     */
    private fun updateDateInView(myCalendar: Date) {
        val sdf = SimpleDateFormat("dd MMM, yyyy", Locale.US)
        findViewById<EditText>(R.id.dateOfBirthET).setText(sdf.format(myCalendar))
        val sdf1 = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        selectedDateOfBirth = sdf1.format(myCalendar)

    }

    /**
     * Hands the result to the caller with MyProfile.RESULT_CODE. STATUS tells whether any save
     * succeeded while this screen was open, and MESSAGE is a fixed value. super is not called;
     * finish closes the screen directly.
     */
    override fun onBackPressed() {
        val returnIntent = Intent()
        returnIntent.putExtra("MESSAGE", "MESSAGE")
        returnIntent.putExtra("STATUS", isPersonalDataEdited)
        setResult(MyProfile.RESULT_CODE, returnIntent)
        this.finish()
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.saveChangesBtn->{
                // Validation has two stages: mandatory fields and country first, then location
                // rules. validateLocation is only reached once selectedCountry is non-null, which
                // its !! depends on.
                val validateOne = validateInputs()
                if (validateOne.status){
                    val validateTwo= validateLocation()
                    if (validateTwo.status){
                        // Every value is sent as a string, so the id fields go through toString.
                        // The country entries rely on validation having already required a
                        // country.
                        val updatePersonalDetailRequestEntity = HashMap<String, String>()
                        updatePersonalDetailRequestEntity.put("firstName", findViewById<EditText>(R.id.firstNameET).text.toString())
                        updatePersonalDetailRequestEntity.put("lastName", findViewById<EditText>(R.id.lastNameET).text.toString())
                        updatePersonalDetailRequestEntity.put("email", findViewById<EditText>(R.id.emailET).text.toString())
                        updatePersonalDetailRequestEntity.put("countryCode", "977")
                        updatePersonalDetailRequestEntity.put("mobNo", findViewById<EditText>(R.id.phoneET).text.toString())
                        updatePersonalDetailRequestEntity.put("gender", selectedGender)
                        // The date sent is exactly selectedDateOfBirth: either the stored text as
                        // loaded or the picker's "yyyy-MM-dd" form.
                        updatePersonalDetailRequestEntity.put("dob", selectedDateOfBirth)
                        updatePersonalDetailRequestEntity.put("maritalStatus", selectedMaritalStatus)
                        updatePersonalDetailRequestEntity.put("tempAddressCntry", selectedCountry?.locationName ?:"")
                        updatePersonalDetailRequestEntity.put("tempAddressCntryId", selectedCountry?.locationId.toString())
                        updatePersonalDetailRequestEntity.put("tempAddress", findViewById<EditText>(R.id.streetET).text.toString())
                        // Province and city keys are always present. They are sent empty when
                        // nothing is selected, as happens for countries other than Nepal. also (not
                        // let) returns the selection, so the elvis branch runs only without one.
                        selectedProvince?.also {
                            updatePersonalDetailRequestEntity.put("tempAddressSt", it?.locationName ?:"")
                            updatePersonalDetailRequestEntity.put("tempAddressStId", it?.locationId.toString())
                        }?: kotlin.run {
                            updatePersonalDetailRequestEntity.put("tempAddressSt", "")
                            updatePersonalDetailRequestEntity.put("tempAddressStId", "")
                        }
                        selectedCity?.also {
                            updatePersonalDetailRequestEntity.put("tempAddressCity", it?.locationName ?:"")
                            updatePersonalDetailRequestEntity.put("tempAddressCityId", it?.locationId.toString())
                        }?: kotlin.run {
                            updatePersonalDetailRequestEntity.put("tempAddressCity", "")
                            updatePersonalDetailRequestEntity.put("tempAddressCityId", "")
                        }
                        Log.d("PersonalDetail", updatePersonalDetailRequestEntity.toString())
                        // The outcome is not returned here. It arrives through the
                        // updatePersonalData observer in initObserver, which shows progress,
                        // success or error.
                        profileViewModel.updatePersonalDetail(updatePersonalDetailRequestEntity)
                    }
                    else{
                        showErrorToast(this, validateTwo.message)
                    }
                }
                else{
                    showErrorToast(this, validateOne.message)
                }


            }
            R.id.cancelBtn->{
                // Cancel only switches to view mode. Edited text and selections are kept as they
                // are and are not reset from the profile.
                disableInputFields()
            }
            R.id.editPersonalDetailLayout ->{
                enableInputFields()
            }
            R.id.backIV ->{
                onBackPressed()

            }
            R.id.calendarIV ->{
                showDatePicker()
            }

            //--------------SPINNER CLICK LISTENER-------------------------/
            R.id.maritalStatusSpinner->{
                // These popup taps are ignored outside edit mode. The marital status view also has
                // its clickable flag toggled by the enable and disable methods.
                if (isEditMode)
                    showMaritalStatusListWindow()
            }
            R.id.countryTV->{
                if (isEditMode)
                    showCountryListWindow()
            }
            R.id.provinceTV->{
                if (isEditMode)
                    // The province and city popups are rebuilt on each tap, so they always use the
                    // latest cached list and the current province.
                    prepareProvinceListWindow()
            }
            R.id.cityTV->{
                if (isEditMode)
                    prepareCityListWindow()
            }
        }
    }

    /**
     * Returns the first failure in a fixed order: first name, last name, gender, date of birth,
     * marital status, country. Names made only of whitespace count as empty. Email and phone are
     * not checked.
     */
    private fun validateInputs(): Validation {

        if (findViewById<EditText>(R.id.firstNameET).text.toString().trim().isEmpty()){
            return Validation("First Name is Empty", false)
        }
        else if (findViewById<EditText>(R.id.lastNameET).text.toString().trim().isEmpty()){
            return Validation("Last Name is Empty", false)
        }
        else if(selectedGender.isEmpty()){
            return Validation("Please select your gender", false)
        }
        else if (selectedDateOfBirth.isEmpty()){
            return Validation("Please select your date of birth", false)
        }
        else if (selectedMaritalStatus.isEmpty()){
            return Validation("Please select your marital status", false)
        }
        else if(selectedCountry == null){
            return Validation("Please select your country", false)
        }
        return Validation("Validation Success1", true)
    }

    /**
     * For Nepal, ignoring case, a province, a city and a non-blank street are required, checked in
     * that order. For any other country the result is success at once, so the street may be blank.
     */
    private fun validateLocation() : Validation{

        if (selectedCountry!!.locationName.equals("Nepal", true)) {
            if (selectedProvince == null){
                return Validation("Please select your province", false)
            }
            else if (selectedCity == null){
                return Validation("Please select your city", false)
            }
            else if (findViewById<EditText>(R.id.streetET).text.toString().trim().isEmpty()){
                return Validation("Street Address is empty", false)
            }
        }
        else{
            //if abroad
            return Validation("Validation Success3", true)
        }
        return Validation("Validation Success2", true)
    }

    private fun initObserver(){
        // Null emissions are ignored. The response data is pulled out before the branch, because
        // only the Success branch uses it.
        profileViewModel.updatePersonalData.observe(this, Observer { apiResponse ->
            val response = apiResponse?:return@Observer
            var updatePersonalDetailApiResponse:UpdatePersonalDetailApiResponse ?= null
            response.data?.let {
                updatePersonalDetailApiResponse = it
            }
            when(response){
                is Resource.Loading ->{
                    showLoadingDialog(this, "Updating personal detail")
                }
                is Resource.Success ->{

                    // Only a status of "Success", in any case, marks the data as edited and
                    // returns the screen to view mode. Any other status shows the server's message.
                    if (updatePersonalDetailApiResponse?.status.equals("Success", true)){
                        showToast(this,"Personal detail updated successfully")
                        isPersonalDataEdited = true
                        hideLoadingDialog(this)
                        disableInputFields()
                        // Rebuilds the summary from the current selections in the same order as
                        // setUserData. Example: "Lane 4", city "Pokhara", province "Gandaki",
                        // "Nepal" gives "Lane 4, Pokhara, Gandaki, Nepal". Outside Nepal, province
                        // and city are null, so only the street and the country appear.
                        var address = findViewById<EditText>(R.id.streetET).text.toString()
                        if (selectedCity != null)
                            address +=  ", ${selectedCity?.locationName}"
                        if (selectedProvince != null)
                            address += ", ${selectedProvince?.locationName}"
                        address += ", ${selectedCountry?.locationName}"
                        findViewById<EditText>(R.id.locationET).setText(address)
                    } else {
                        // The loading dialog is hidden in every outcome branch, so a Loading
                        // emission is always followed by its removal.
                        hideLoadingDialog(this)
                        showToast(this, updatePersonalDetailApiResponse?.msg ?: "")
                    }
                }
                is Resource.Error->{
                    // A failed request leaves edit mode on, so the user can correct the data and
                    // try again.
                    hideLoadingDialog(this)
                    showErrorToast(this, response.message ?:"")
                }
            }
        })

        // Loading and Error do nothing. Until a Success arrives the country popup is never built,
        // and tapping the country does nothing.
        categoryViewModel.locationCountryApiResponse.observe(this, Observer { apiResponse ->
            val response = apiResponse ?: return@Observer
            var countryList:List<Country> ?= null
            response.data?.let {
                countryList = it
            }
            when(response){
                is Resource.Loading ->{

                }
                is Resource.Success ->{
                    countryList?.let { countryList->
                        dbUserProfile?.let {
                            Log.e("Personal detail", "Country list size ${countryList.size}")
                            for (country in countryList) {
                                // The stored country id is compared with each locationId ignoring
                                // case, and the loop stops at the first match. On a match it
                                // requests that country's provinces, caches the whole list under
                                // "country" and shows the name.
                                if (country.locationId.equals(dbUserProfile!!.tempAddressCntryId,true)) {
                                    categoryViewModel.getLocationProvince(country.locationId)
                                    editor.putString("country", Gson().toJson(countryList))
                                    editor.commit()
                                    selectedCountry = country
                                    findViewById<TextView>(R.id.countryTV).text = selectedCountry!!.locationName
                                    break
                                }
                            }
                            // The popup is built whether or not a match was found. Without a match
                            // selectedCountry stays null, and a save asks for a country.
                            prepareCountryListWindow(countryList)
                            // Whether the province and city rows show depends on the stored
                            // country name, not on the matched entry. Outside Nepal both
                            // selections are cleared so that a save does not send them.
                            if (dbUserProfile!!.tempAddressCntry.equals("Nepal", true)){
                                findViewById<LinearLayout>(R.id.provinceParent).visibility = VISIBLE
                                findViewById<LinearLayout>(R.id.cityParent).visibility = VISIBLE
                            }
                            else{
                                selectedCity = null
                                selectedProvince = null
                                findViewById<LinearLayout>(R.id.provinceParent).visibility = GONE
                                findViewById<LinearLayout>(R.id.cityParent).visibility = GONE
                            }
                        }?:
                        kotlin.run{
                            // Without a profile the first list entry becomes the default country
                            // and its provinces are requested. This requires the list to have at
                            // least one entry.
                            categoryViewModel.getLocationProvince(countryList[0].locationId)
                            editor.putString("country",Gson().toJson(countryList))
                            editor.commit()
                            selectedCountry = countryList[0]
                            prepareCountryListWindow(countryList)
                            findViewById<TextView>(R.id.countryTV).text = selectedCountry!!.locationName
                        }
                    }
                }
                is Resource.Error ->{

                }
            }
        })

        // Caches the provinces under "provinces" for prepareProvinceListWindow, then restores the
        // province whose id, as text, equals the stored tempAddressStId ignoring case. A later
        // match overwrites an earlier one. Each new country pick requests provinces again and
        // replaces the cache.
        categoryViewModel.locationProvinceApiResponse.observe(this, Observer { apiResponse ->
            val response = apiResponse ?: return@Observer
            var provinceList:List<Locations> ?= null
            response.data?.let {
                provinceList = it
            }
            when(response){
                is Resource.Loading ->{

                }
                is Resource.Success->{
                    provinceList?.let {
                        editor.putString("provinces", Gson().toJson(it))
                        editor.commit()
                        if (dbUserProfile != null){
                            it.forEach {province->
                                if (province.locationId.toString().equals(dbUserProfile?.tempAddressStId, true)){
                                    selectedProvince = province
                                }
                            }
                        }
                    }
                }
                is Resource.Error->{

                }
            }
        })

        // The whole city list is cached under "city", and prepareCityListWindow later filters it
        // by province. The selected city is restored by comparing each id, as text, with the
        // stored tempAddressCityId.
        categoryViewModel.locationCityApiResponse.observe(this, Observer { apiResponse ->
            val response = apiResponse ?: return@Observer
            var cityList:List<Locations> ?= null
            response.data?.let {
                cityList = it
            }
            when(response){
                is Resource.Loading ->{

                }
                is Resource.Success->{

                    cityList?.let {
                        editor.putString("city", Gson().toJson(it))
                        editor.commit()
                        if (dbUserProfile != null){
                            it.forEach {city->
                                if (city.locationId.toString().equals(dbUserProfile?.tempAddressCityId, true)){
                                    selectedCity = city
                                }
                            }
                        }
                    }
                }
                is Resource.Error->{

                }
            }
        })
    }

    /**
     * Opens at the stored dob when it splits on "-" into year, month and day numbers. Month 1 is
     * subtracted for Calendar. Example: "1990-03-05" sets 1990, 2, 5. Any parse failure is caught,
     * and the picker opens at today. A date picked earlier in this session is not used as the
     * start date.
     */
    private fun showDatePicker(){
        val calender = Calendar.getInstance()
        dbUserProfile?.let { dbUserProfile->
            if (!checkNull(dbUserProfile.dob)){
                try {
                    val date = dbUserProfile.dob.orEmpty().split("-")
                    calender.set(date[0].toInt(), date[1].toInt()-1, date[2].toInt())
                }
                catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }
        val datePickerDialog = DatePickerDialog(
            this,
            dateSetListener,
            calender.get(Calendar.YEAR),
            calender.get(Calendar.MONTH),
            calender.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.show()
    }

    /**
     * Only the first name, last name and street are enabled for typing. Email, phone and the date
     * text are left as they are, and the date changes only through the calendar picker.
     */
    private fun enableInputFields(){
        isEditMode = true
        findViewById<EditText>(R.id.firstNameET).isEnabled = true
        findViewById<EditText>(R.id.lastNameET).isEnabled = true
        findViewById<EditText>(R.id.streetET).isEnabled = true
        findViewById<EditText>(R.id.genderET).visibility = GONE
        findViewById<LinearLayout>(R.id.editPersonalDetailLayout).visibility = GONE
        findViewById<RelativeLayout>(R.id.maritalStatusSpinner).isClickable = true
        findViewById<ImageView>(R.id.calendarIV).visibility = VISIBLE
        findViewById<LinearLayout>(R.id.saveBtnParent).visibility = VISIBLE
        findViewById<RadioGroup>(R.id.genderRadioGroup).visibility = VISIBLE
        findViewById<TextView>(R.id.firstNameMandatoryTV).visibility = VISIBLE
        findViewById<TextView>(R.id.lastNameMandatoryTV).visibility = VISIBLE
        findViewById<TextView>(R.id.emailMandatoryTV).visibility = VISIBLE
        findViewById<TextView>(R.id.phoneMandatoryTV).visibility = VISIBLE
        findViewById<TextView>(R.id.dobMandatoryTV).visibility = VISIBLE
        findViewById<TextView>(R.id.genderMandatoryTV).visibility = VISIBLE
        findViewById<TextView>(R.id.maritalStatusMandatoryTV).visibility = VISIBLE
        findViewById<TextView>(R.id.locationMandatoryTV).visibility = VISIBLE
        // The summary text is swapped for the editable location group while editing.
        // disableInputFields reverses this.
        findViewById<LinearLayout>(R.id.locationInputLayout).visibility = VISIBLE
        findViewById<EditText>(R.id.locationET).visibility = GONE

    }

    /**
     * Mirrors enableInputFields and also disables email, phone and the date text. Selections and
     * typed values are kept.
     */
    private fun disableInputFields(){
        isEditMode = false
        findViewById<EditText>(R.id.firstNameET).isEnabled = false
        findViewById<EditText>(R.id.lastNameET).isEnabled = false
        findViewById<EditText>(R.id.emailET).isEnabled = false
        findViewById<EditText>(R.id.phoneET).isEnabled = false
        findViewById<EditText>(R.id.dateOfBirthET).isEnabled = false
        findViewById<EditText>(R.id.streetET).isEnabled = false
        findViewById<RelativeLayout>(R.id.maritalStatusSpinner).isClickable = false
        findViewById<ImageView>(R.id.calendarIV).visibility = GONE
        findViewById<LinearLayout>(R.id.saveBtnParent).visibility = GONE
        findViewById<LinearLayout>(R.id.editPersonalDetailLayout).visibility = VISIBLE
        findViewById<EditText>(R.id.genderET).visibility = VISIBLE
        findViewById<RadioGroup>(R.id.genderRadioGroup).visibility = GONE
        findViewById<TextView>(R.id.firstNameMandatoryTV).visibility = GONE
        findViewById<TextView>(R.id.lastNameMandatoryTV).visibility = GONE
        findViewById<TextView>(R.id.emailMandatoryTV).visibility = GONE
        findViewById<TextView>(R.id.phoneMandatoryTV).visibility = GONE
        findViewById<TextView>(R.id.dobMandatoryTV).visibility = GONE
        findViewById<TextView>(R.id.genderMandatoryTV).visibility = GONE
        findViewById<TextView>(R.id.maritalStatusMandatoryTV).visibility = GONE
        findViewById<TextView>(R.id.locationMandatoryTV).visibility = GONE
        findViewById<LinearLayout>(R.id.locationInputLayout).visibility = GONE
        findViewById<EditText>(R.id.locationET).isEnabled = false
        findViewById<EditText>(R.id.locationET).visibility = VISIBLE
    }

    /**
     * The label and value arrays are read by the same index: label i is shown and value i is
     * stored. Both must have the same length and order. This popup is built once and reused.
     */
    private fun prepareMaritalStatusListWindow(){

        val maritalStatusList = resources.getStringArray(R.array.maritalStatus)
        val maritalStatusValueList = resources.getStringArray(R.array.maritalStatusValue)
        maritalStatusListWindow = ListPopupWindow(this)
        maritalStatusListWindow!!.anchorView = findViewById<RelativeLayout>(R.id.maritalStatusSpinner)
        maritalStatusListWindow!!.isModal = true
        maritalStatusListWindow!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
        maritalStatusListWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
        maritalStatusListWindow!!.setAdapter(ArrayAdapter(this, R.layout.text_spinner_item,  maritalStatusList))
        maritalStatusListWindow!!.setOnItemClickListener { adapterView, view, i, l ->
            maritalStatusListWindow!!.dismiss()
            findViewById<TextView>(R.id.maritalStatusTV).setText(maritalStatusList[i])
            selectedMaritalStatus = maritalStatusValueList[i]
        }

    }

    /**
     * The names are collected in the same order as locationList, so a picked index i maps straight
     * back to its Country.
     */
    private fun prepareCountryListWindow(locationList : List<Country>){
        val list = mutableListOf<String>()
        locationList.forEach {
            list.add(it.locationName)
        }

        countryListWindow = ListPopupWindow(this)
        countryListWindow!!.anchorView = findViewById<TextView>(R.id.countryTV)
        countryListWindow!!.isModal = true
        countryListWindow!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
        countryListWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
        countryListWindow!!.setAdapter(ArrayAdapter(this, R.layout.text_spinner_item, list))
        countryListWindow!!.setOnItemClickListener { adapterView, view, i, l ->
            countryListWindow!!.dismiss()
            findViewById<TextView>(R.id.countryTV).setText(list[i])
            selectedCountry = locationList[i]
            // Picking Nepal shows the province and city rows and requests its provinces. Any other
            // pick clears and hides them. The street is cleared in both cases.
            if (list[i].equals("Nepal", true)) {
                findViewById<LinearLayout>(R.id.provinceParent).visibility = VISIBLE
                findViewById<LinearLayout>(R.id.cityParent).visibility = VISIBLE
                categoryViewModel.getLocationProvince(locationList[i].locationId)
            } else {
                selectedProvince = null
                selectedCity = null
                findViewById<TextView>(R.id.provinceTV).setText("")
                findViewById<TextView>(R.id.cityTV).setText("")
                findViewById<LinearLayout>(R.id.provinceParent).visibility = GONE
                findViewById<LinearLayout>(R.id.cityParent).visibility = GONE
            }
            findViewById<EditText>(R.id.streetET).setText("")
        }
    }

    private fun prepareProvinceListWindow(){

        // Relies on the "provinces" entry written by the province observer; before it is written
        // the list is empty. "All Over Nepal" is left out of the choices.
        val provinceResponse = sharedPreferences.getString("provinces", "[]")
        // The default "[]" means no cache has been written yet, which gives an empty list and an
        // empty popup.
        val provinceList = Gson().fromJson(provinceResponse, Array<Locations>::class.java).asList()
        // provinces shown in the popup, kept in the same order as the names
        val shownProvinceList = mutableListOf<Locations>()
        val list = mutableListOf<String>()
        provinceList.forEach {
            if (!it.locationName.equals("All Over Nepal", true)) {
                shownProvinceList.add(it)
                list.add(it.locationName)
            }
        }

        provinceListWindow = ListPopupWindow(this)
        provinceListWindow!!.anchorView = findViewById<TextView>(R.id.provinceTV)
        provinceListWindow!!.isModal = true
        provinceListWindow!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
        provinceListWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
        provinceListWindow!!.setAdapter(ArrayAdapter(this, R.layout.text_spinner_item, list))
        // The index refers to shownProvinceList, which matches the filtered names. Picking a
        // province resets the city, because cities are filtered by province.
        provinceListWindow!!.setOnItemClickListener { adapterView, view, i, l ->
            provinceListWindow!!.dismiss()
            findViewById<TextView>(R.id.provinceTV).setText(list[i])
            selectedProvince = shownProvinceList[i]
            findViewById<TextView>(R.id.cityTV).setText(getString(R.string.selectCity))
            selectedCity = null
        }
        provinceListWindow!!.show()

    }

    /**
     * Reads the cached cities and keeps only those whose newParentLocationId equals the selected
     * province's locationId. With no province selected the popup is empty. This popup is stored in
     * provinceListWindow.
     */
    private fun prepareCityListWindow(){

        val cityResponse = sharedPreferences.getString("city", "[]")
        var cityList = Gson().fromJson(cityResponse, Array<Locations>::class.java).asList()
        val parentSpecificCityList = mutableListOf<Locations>()
        val list = mutableListOf<String>()
        selectedProvince?.let {province ->
            cityList.forEach{
                if (it.newParentLocationId == province?.locationId)
                {
                    parentSpecificCityList.add(it)
                }
            }
        }
        parentSpecificCityList.forEach {
            list.add(it.locationName)
        }
        provinceListWindow = ListPopupWindow(this)
        provinceListWindow!!.anchorView = findViewById<TextView>(R.id.cityTV)
        provinceListWindow!!.isModal = true
        provinceListWindow!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
        provinceListWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
        provinceListWindow!!.setAdapter(ArrayAdapter(this, R.layout.text_spinner_item, list))
        provinceListWindow!!.setOnItemClickListener { adapterView, view, i, l ->
            provinceListWindow?.dismiss()
            findViewById<TextView>(R.id.cityTV).setText(list[i])
            // The index maps into parentSpecificCityList, which is in the same order as the
            // displayed names.
            selectedCity = parentSpecificCityList[i]
        }
        provinceListWindow!!.show()
    }

    /**
     * Does nothing while the popup has not been built yet or is already showing.
     */
    private fun showMaritalStatusListWindow(){
        if (maritalStatusListWindow != null && !maritalStatusListWindow!!.isShowing)
            maritalStatusListWindow?.show()
    }

    /**
     * The country popup stays null until the first successful country response, so early taps are
     * ignored.
     */
    private fun showCountryListWindow(){
        if (countryListWindow != null && ! countryListWindow!!.isShowing)
            countryListWindow?.show()
    }

    /**
     * Shows whichever popup was last stored in provinceListWindow, if it exists and is not showing
     * already.
     */
    private fun showProvinceListWindow(){
        if (provinceListWindow != null && !provinceListWindow!!.isShowing)
            provinceListWindow?.show()
    }
}
