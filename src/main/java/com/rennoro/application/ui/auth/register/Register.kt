/*
 * Runs a registration screen. onCreate wires the view models, asks for the industry list and
 * attaches observers and click handlers. The industry response builds a popup whose picks fill
 * selectedDbIndustry, and the radio group fills selectedGender. The register button runs
 * validateInputs, checks the terms box, then register() sends a field map through authViewModel.
 * The registerResponse observer shows progress, saves the email and password to default shared
 * preferences on a SUCCESS status, and closes the screen.
 */
package com.rennoro.application.ui.auth.register

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import android.widget.RadioButton

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager

import com.rennoro.application.R
import com.rennoro.application.support.common.utils.TextUtils
import com.rennoro.application.support.common.utils.Utils
import com.rennoro.application.support.common.validation.Validation
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.database.entity.DBIndustry
import com.rennoro.application.ui.auth.login.viewModel.AuthViewModel
import com.rennoro.application.ui.auth.login.viewModel.AuthViewModelFactory
import com.rennoro.application.ui.landing_page.viewmodel.CategoryViewModel
import com.rennoro.application.ui.landing_page.viewmodel.CategoryViewModelFactory

import kotlinx.android.synthetic.main.activity_register.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class Register : AppCompatActivity(), KodeinAware, View.OnClickListener {

    /**
     * Kodein supplies both factories below; they are read lazily, so they are first resolved in
     * onCreate.
     */
    override val kodein by kodein()
    private val authViewModelFactory: AuthViewModelFactory by instance()
    private val categoryViewModelFactory: CategoryViewModelFactory by instance()
    /**
     * Set in onCreate before listeners and observers are attached, so click handlers and observers
     * can use it safely.
     */
    private lateinit var authViewModel: AuthViewModel
    private lateinit var categoryViewModel: CategoryViewModel
    private val TAG = "Register"
    /**
     * Replaced wholesale by each successful industry response; kept in step with the popup built
     * from it.
     */
    private var industryList = ArrayList<DBIndustry>()
    /**
     * Stays null until the first successful industry response, so taps on the spinner do nothing
     * before then.
     */
    private var industryListWindow: ListPopupWindow? = null
    /**
     * "aaa" marks that no gender was picked; validateInputs rejects it, and the radio listener
     * only ever sets "Male", "Female" or "Other".
     */
    private var selectedGender: String = "aaa"
    private var selectedDbIndustry: DBIndustry? = null
    /**
     * Both flags start false, so the first tap on an eye icon reveals its field.
     */
    var showConfirmPassword = false
    var showPassword = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        // initUI only touches views, so it can run before the view models exist.
        initUI()
        authViewModel = ViewModelProvider(this, authViewModelFactory).get(AuthViewModel::class.java)
        categoryViewModel =
            ViewModelProvider(this, categoryViewModelFactory).get(CategoryViewModel::class.java)
        // The request is sent before initObserver runs; LiveData hands its latest value to an
        // observer once the activity is started, so an early response is not lost.
        categoryViewModel.getIndustries()
        initObserver()
        initListener()
    }


    private fun initListener() {
        val views = listOf<View>(
            backIV,
            registerBtn,
            viewPasswordIV,
            viewConfirmPasswordIV
        )

        for (v in views) {
            v.setOnClickListener(this)
        }

        // Maps the checked button's text case-insensitively, e.g. "MALE" becomes "Male"; any other
        // text becomes "Other". If no button matches the id, the previous choice stays.
        genderRadioGroup.setOnCheckedChangeListener { _, checkId ->
            genderRadioGroup.findViewById<RadioButton>(checkId)?.let { button ->
                val genderText = button.text.toString()
                selectedGender = when {
                    genderText.equals("Male", true) -> "Male"
                    genderText.equals("Female", true) -> "Female"
                    else -> "Other"
                }
            }
        }
    }

    private fun initUI() {
        // The string carries anchor markup; convertText turns it into the shown text, and
        // LinkMovementMethod lets its link spans respond to taps.
        val mystring =
            "By clicking on 'Register Now' below you are agreeing to the <a href= http://test.careerhub.example:8030/terms-and-conditions>Terms and Conditions</a> " +
                    "and  <a href=http://www.test.careerhub.example:8030/privacy-policies>Privacy Policy<a> governing the use of CareerHub."
        termsAndConditionTV.isClickable = true
        termsAndConditionTV.movementMethod = LinkMovementMethod.getInstance()
        val termCondition = TextUtils.convertText(mystring)
        termsAndConditionTV.text = termCondition
    }

    /**
     * The view argument is ignored; it behaves like the back icon in onClick.
     */
    fun navigateBack(view: View) {
        onBackPressed()
    }

    /**
     * Builds a description list parallel to dbIndustryList, so a popup position indexes both, e.g.
     * position 2 shows the third description and selects the third DBIndustry.
     */
    private fun prepareIndustryListWindow(dbIndustryList: ArrayList<DBIndustry>) {
        // This local list shadows the field of the same name and holds only the display strings.
        val industryList = ArrayList<String>()
        dbIndustryList.forEach { industry -> industryList.add(industry.categoryDesc) }

        // Each call replaces any earlier popup with a new one anchored to industrySpinner.
        industryListWindow = ListPopupWindow(this).apply {
            anchorView = industrySpinner
            isModal = true
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            setAdapter(ArrayAdapter(this@Register, R.layout.text_spinner_item, industryList))
            setOnItemClickListener { _, _, position, _ ->
                dismiss()
                industrySpinnerTV.text = industryList[position]
                selectedDbIndustry = dbIndustryList[position]
            }
        }
    }

    /**
     * Only reacts to the industrySpinner id; the safe call and isShowing check skip it while no
     * list has loaded or the popup is already open.
     */
    fun showIndustryListWindow(view: View) {
        when (view.id) {
            R.id.industrySpinner -> industryListWindow?.run { if (!isShowing) show() }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.backIV -> {
                onBackPressed()
            }
            // Validation runs first, so a missing field is reported even when the terms box is
            // unchecked.
            R.id.registerBtn -> {
                val validate = validateInputs()
                if (validate.status) {
                    if (checkBox.isChecked)
                        register()
                    else
                        showErrorToast(
                            this,
                            "You need to agree with Terms and Condition. Please select the check box below"
                        )
                } else
                    showErrorToast(this, validate.message)
            }

            R.id.viewPasswordIV -> {
                showPassword = !showPassword
                if (showPassword) {
                    // A null transformation shows plain text; the icon tint switches to mark the
                    // revealed state.
                    passwordET.transformationMethod = null
                    viewPasswordIV.setColorFilter(Color.parseColor("#000000"))
                } else {
                    passwordET.transformationMethod = PasswordTransformationMethod()
                    viewPasswordIV.setColorFilter(Color.parseColor("#858585"))
                }
            }

            R.id.viewConfirmPasswordIV -> {
                showConfirmPassword = !showConfirmPassword
                if (showConfirmPassword) {
                    confirmPasswordET.transformationMethod = null
                    viewConfirmPasswordIV.setColorFilter(Color.parseColor("#000000"))
                } else {
                    confirmPasswordET.transformationMethod = PasswordTransformationMethod()
                    viewConfirmPasswordIV.setColorFilter(Color.parseColor("#858585"))
                }
            }
        }
    }

    /**
     * Rules are checked in order and the first failure wins; e.g. with an empty first name and a
     * bad email only the first-name message appears.
     */
    private fun validateInputs(): Validation {
        return when {
            firstNameET.text.toString().trim().isEmpty() -> {
                Validation(getString(R.string.emptyFirstName), false)
            }
            lastNameET.text.toString().trim().isEmpty() -> {
                Validation(getString(R.string.lastNameIsEmpty), false)
            }
            selectedGender == "aaa" -> {
                Validation(getString(R.string.genderIsEmpty), false)
            }
            emailET.text.toString().trim().isEmpty() -> {
                Validation(getString(R.string.emailEmpty), false)
            }
            !Utils.isValidEmail(emailET.text.toString().trim()) -> {
                Validation(getString(R.string.invalidEmail), false)
            }
            passwordET.text.toString().trim().isEmpty() -> {
                Validation(getString(R.string.passwordEmpty), false)
            }
            // Both sides are trimmed and compared case-sensitively, so "abc " matches "abc" but
            // "ABC" does not.
            confirmPasswordET.text.toString().trim()
                .equals(passwordET.text.toString().trim(), ignoreCase = false).not() -> {
                Validation("Password doesn't match.", false)
            }
            phoneET.text.toString().trim().isEmpty() -> {
                Validation(getString(R.string.phoneIsEmpty), false)
            }
            // Both industry checks must pass: a picked DBIndustry, and a label that no longer
            // equals the prompt string ignoring case.
            selectedDbIndustry == null -> {
                Validation("Please select desired industry", false)
            }
            industrySpinnerTV.text.toString().trim()
                .equals(getString(R.string.select_desired_industry), ignoreCase = true) -> {
                Validation(getString(R.string.desiredIndustryIsEmpty), false)
            }

            else -> Validation("Successfully validate", true)
        }
    }

    /**
     * Sends the raw, untrimmed field texts; gender is reduced to one letter by getGender.
     */
    fun register() {
        val map = HashMap<String, String>()
        map["firstName"] = firstNameET.text.toString()
        map["lastName"] = lastNameET.text.toString()
        map["gender"] = getGender(selectedGender)
        map["email"] = emailET.text.toString()
        map["password"] = passwordET.text.toString()
        map["mobNo"] = phoneET.text.toString()
        map["createdFrom"] = "mob"
        map["platform"] = "mob"
        map["platformType"] = "A"
        // Validation ensures selectedDbIndustry is set here; a null would turn into the text
        // "null".
        map["desiredIndustryId"] = selectedDbIndustry?.categoryId.toString()

        authViewModel.register(map)
    }

    private fun initObserver() {
        // Loading shows a dialog that Success and Error both hide.
        authViewModel.registerResponse.observe(this, Observer { response ->
            response?.let { resource ->
                val apiResponse = resource.data

                when (resource) {
                    is Resource.Loading -> showLoadingDialog(this, "Registering...")
                    is Resource.Success -> {
                        hideLoadingDialog(this)

                        // A null response or status fails this check, so it falls to the error
                        // toast; the status match ignores case.
                        if (apiResponse?.status.equals("SUCCESS", true)) {
                            showToast(
                                this,
                                "Register successful, Please verify your email"
                            )
                            // Stores the entered email and password under "newEmail" and
                            // "password" before the screen finishes.
                            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
                            val editor = sharedPrefs.edit()
                            editor.putString("newEmail", emailET.text.toString())
                            editor.putString("password", passwordET.text.toString())
                            editor.apply()
                            editor.commit()
                            finish()
                        } else {
                            showErrorToast(this, "Register failed: ${resource.message ?: ""}")
                        }
                    }
                    is Resource.Error -> {
                        hideLoadingDialog(this)
                        showErrorToast(this, resource.message ?: "")
                    }
                }
            }
        })

        categoryViewModel.industriesDataResponse.observe(this, Observer { response ->
            response?.let { resource ->
                val apiResponse = resource.data

                // Loading is ignored here; only a successful non-null list rebuilds the popup, and
                // errors are only logged.
                when (resource) {
                    is Resource.Loading -> {
                    }
                    is Resource.Success -> {
                        apiResponse?.dbIndustryList?.let {
                            // Replaces the field, so later selections index this newest list.
                            industryList = it as ArrayList<DBIndustry>
                            prepareIndustryListWindow(industryList)
                        }
                    }
                    is Resource.Error -> {
                        Log.e(TAG, "Error on Industry Api ${resource.message ?: ""}")
                    }
                }
            }
        })
    }

    private fun getGender(selectedGender: String): String {
        // "Male" gives "M", "Female" gives "F", and anything else, including "Other", gives "A".
        return when (selectedGender) { "Male" -> "M"; "Female" -> "F"; else -> "A" }
    }


}
