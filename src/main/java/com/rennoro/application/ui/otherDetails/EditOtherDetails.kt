/*
 * Lets the user pick a driving license type from a popup and saves it through ProfileViewModel.
 * Picking an item puts its label in drivingLicenseTV and its code in selectedLicenseTypeValue.
 * Save checks that a code exists, then sends drivingLicense and vehicleType fields. The observer
 * shows a loading dialog and toasts errors. On success it returns result code 2 with a resultData
 * label for OtherDetails to display. onCreate builds the popup before attaching listeners.
 */
package com.rennoro.application.ui.otherDetails

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.validation.Validation
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.database.entity.DBUserProfile
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModel
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModelFactory
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class EditOtherDetails : BaseActivity(),View.OnClickListener,KodeinAware {

    override val kodein: Kodein by kodein()
    private val profileViewModelFactory:ProfileViewModelFactory by instance()
    private lateinit var profileViewModel: ProfileViewModel
    private var selectedLicenseTypeValue: String? = null
    var dbUserProfile : DBUserProfile? = null
    private var licenseTypeListWindow : ListPopupWindow?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_other_details)
        // The factory supplies the ViewModel's dependencies, and the instance is scoped to this
        // activity.
        profileViewModel = ViewModelProvider(this, profileViewModelFactory).get(ProfileViewModel::class.java)
        // The popup must exist before the listeners are attached, so a spinner tap always finds
        // licenseTypeListWindow set.
        prepareLicenseTypeListWindow()
        initListener()
        initObserver()
    }

    private fun initListener() {
        listOf<View>(
            findViewById<ImageView>(R.id.backIV),
            findViewById<TextView>(R.id.cancelBtn),
            findViewById<TextView>(R.id.saveChangesBtn),
            findViewById<RelativeLayout>(R.id.drivingLicenseSpinner)
        ).forEach {
            it.setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.backIV, R.id.cancelBtn -> onBackPressed()
            R.id.saveChangesBtn -> {
                val validate = validateInputs()
                if (validate.status){
                    val map = HashMap<String,String>()
                    // Any code other than "N" marks the license as held, and vehicleType always
                    // carries the raw code.
                    if(selectedLicenseTypeValue == "N")
                        map["drivingLicense"] = "N"
                    else
                        map["drivingLicense"] = "Y"

                    // The "" + prefix makes a non-null String, and validation has already ruled
                    // out null here.
                    map["vehicleType"] = ""+selectedLicenseTypeValue
                    profileViewModel.editOtherDetail(map)
                }else{
                    showErrorToast(this, validate.message)
                }
            }
            R.id.drivingLicenseSpinner->showLicenseTypeListWindow()
        }
    }

    /**
     * Only the presence of a picked code is checked, and the popup's item listener is the only
     * place that sets it.
     */
    private fun validateInputs(): Validation {
        return when {
            selectedLicenseTypeValue == null ->{
                Validation("Please select driving license type", false)
            }
            else->{
                Validation("success", true)
            }
        }
    }


    private fun initObserver() {
        profileViewModel.editOtherDetailApiResponse.observe(this, Observer {  response ->
            if (response == null) return@Observer
            when(response){
                is Resource.Loading->{
                    showLoadingDialog(this, "Updating driving license")
                }
                is Resource.Success ->{
                    hideLoadingDialog(this)
                    val drivingLicenseTV = findViewById<TextView>(R.id.drivingLicenseTV)
                    val intent = Intent()
                    // For a picked label L, the result is "Yes (L)" unless the code is "N", in
                    // which case the label is returned unchanged.
                    intent.putExtra("resultData", if (selectedLicenseTypeValue == "N") drivingLicenseTV.text.toString() else "Yes (${drivingLicenseTV.text})")
                    // OtherDetails reads resultData whenever its request code 2 comes back with
                    // data, whatever this result code is.
                    setResult(2, intent)
                    finish()
                }
                is Resource.Error->{
                    hideLoadingDialog(this)
                    showErrorToast(this, response.message ?: "")
                }
            }

        })
    }

    private fun prepareLicenseTypeListWindow() {
        val drivingLicense = resources.getStringArray(R.array.drivingLicense)
        // Labels and codes are two parallel arrays matched by index, so both must keep the same
        // order and length.
        val drivingLicenseVal = resources.getStringArray(R.array.drivingLicenseValue)
        licenseTypeListWindow = ListPopupWindow(this).apply {
            anchorView = findViewById<RelativeLayout>(R.id.drivingLicenseSpinner)
            // A modal popup takes outside touches and dismisses itself, so they don't reach the
            // views below.
            isModal = true
            width = ListPopupWindow.WRAP_CONTENT
            height = ListPopupWindow.WRAP_CONTENT
            setAdapter(ArrayAdapter(this@EditOtherDetails, R.layout.text_spinner_item, drivingLicense))
            setOnItemClickListener { _, _, index, _ ->
                dismiss()
                findViewById<TextView>(R.id.drivingLicenseTV).text = drivingLicense[index]
                selectedLicenseTypeValue = drivingLicenseVal[index]
            }
        }
    }

    private fun showLicenseTypeListWindow() {
        // The null-safe comparison to false means the popup is not shown a second time while it is
        // already open.
        if (licenseTypeListWindow?.isShowing == false)
            licenseTypeListWindow?.show()
    }
}
