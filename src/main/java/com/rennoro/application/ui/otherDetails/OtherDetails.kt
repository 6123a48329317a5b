/*
 * Shows the user's driving license status from a DBUserProfile passed in the launching intent, and
 * opens EditOtherDetails to change it. A returned resultData label replaces the shown text and
 * sets isDataEdited. onBackPressed then hands that flag back to the caller as STATUS.
 */
package com.rennoro.application.ui.otherDetails

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.data.database.entity.DBUserProfile
import com.rennoro.application.ui.profile.MyProfile

class OtherDetails : BaseActivity(), View.OnClickListener {

    private val TAG = "OtherDetails"
    private var isDataEdited: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_details)

        initListener()

        val bundle = intent.extras
       if (bundle != null) {
             // The cast requires any extras to hold a DBUserProfile under "profile". A missing key
             // or a different type throws here.
             val dbUserProfile = bundle.get("profile") as DBUserProfile
             setUserData(dbUserProfile)
        }

    }



    private fun setUserData(dbUserProfile: DBUserProfile) {
        val drivingLicenseET = findViewById<EditText>(R.id.drivingLicenseET)
        // Null, the literal string "null" and empty all count as unset and show Not Available.
        // Otherwise only "Y", in any case, shows the vehicle type label.
        if ((dbUserProfile.drivingLicense != null && dbUserProfile.drivingLicense != "null" && dbUserProfile.drivingLicense!!.isNotEmpty())) {
            if (dbUserProfile.drivingLicense.equals("Y", true)){
                drivingLicenseET.setText(getDrivingLicenseType(dbUserProfile.vehicleType))
            }else{
                drivingLicenseET.setText("Not Available")
            }
        } else
            drivingLicenseET.setText("Not Available")
    }

    /**
     * Maps a vehicleType code to its label; for example, "F" gives "Yes (Four wheeler)". Any other
     * code, including null, yields an empty string.
     */
    private fun getDrivingLicenseType(vehicleType: String?): String {
        when (vehicleType) {
            "N" -> return "No Driving license"
            "T" -> return "Yes (Two wheeler)"
            "F" -> return "Yes (Four wheeler)"
            "B" -> return "Yes (Both Two and Four wheeler)"
        }
        return ""
    }

    private fun initListener() {
        listOf<View>(
            findViewById<ImageView>(R.id.backIV),
            findViewById<LinearLayout>(R.id.editOtherDetails)
        ).forEach {
            it.setOnClickListener(this)
        }
    }

    /**
     * Back always returns MyProfile.RESULT_CODE with a "MESSAGE" extra instead of the default
     * cancelled result, and STATUS true once a save came back.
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
            R.id.backIV -> onBackPressed()
           R.id.editOtherDetails -> {
                val edit = Intent(this, EditOtherDetails::class.java)
                // Request code 2 is the value onActivityResult checks. The editor is started
                // without the profile extra.
                startActivityForResult(edit,2)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked. Data arrives on the editor's success path, where it
        // carries resultData.
        if (requestCode == 2 && data != null){
            isDataEdited = true
            val resultData = data.getStringExtra("resultData")
            findViewById<EditText>(R.id.drivingLicenseET).setText("${resultData}")
        }
    }
}
