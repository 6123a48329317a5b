/*
 * Shows the user's job preferences read-only and opens the edit screen for them. On create it
 * builds two view models, registers observers on their LiveData, then asks for the profile and the
 * preferred locations. The observers fill the text fields and keep dbUserProfile and
 * preferredLocationList current. Both values are handed to EditJobPreferenceActivity, and when it
 * returns STATUS true both loads run again. The last STATUS seen is passed back to the caller on
 * back.
 */
package com.rennoro.application.ui.jobPreference

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.data.api.responses.PreferredLocation
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.database.entity.DBUserProfile
import com.rennoro.application.ui.jobPreference.viewModel.JobPreferenceViewModel
import com.rennoro.application.ui.jobPreference.viewModel.JobPreferenceViewModelFactory
import com.rennoro.application.ui.profile.MyProfile
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModel
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModelFactory
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class JobPreferenceActivity : BaseActivity(), KodeinAware, View.OnClickListener {
    /**
     * Handles the edit screen's result; that screen is started with MyProfile.RESULT_CODE and must
     * answer with the same code. Bundle.getBoolean yields false when STATUS is absent, so the
     * value is null only when the result carries no extras. The stored flag is what onBackPressed
     * reports upward, and true triggers a fresh profile and location load.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == MyProfile.RESULT_CODE) {
            val isDataEdited: Boolean? = data?.getExtras()?.getBoolean("STATUS")
            if (isDataEdited != null) {
                this.isDataEdited = isDataEdited
                if (isDataEdited) {
                    getUserData()
                    jobPreferenceViewModel.getPreferredLocations()
                }
            }
        }
    }

    /**
     * Holds the profile passed in by the intent, then the latest one from the profile API; sent to
     * the edit screen when not null.
     */
    var dbUserProfile: DBUserProfile? = null
    private var isDataEdited = false
    private lateinit var jobPreferenceViewModel: JobPreferenceViewModel
    private lateinit var profileViewModel: ProfileViewModel
    /**
     * Replaced by each successful location load and passed whole to the edit screen.
     */
    var preferredLocationList: ArrayList<PreferredLocation> = ArrayList()

    override val kodein by closestKodein()

    private val profileViewModelFactory: ProfileViewModelFactory by instance()
    private val jobPreferenceViewModelFactory: JobPreferenceViewModelFactory by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_preference)

        profileViewModel =
                ViewModelProvider(this, profileViewModelFactory)
                        .get(ProfileViewModel::class.java)

        jobPreferenceViewModel =
                ViewModelProvider(this, jobPreferenceViewModelFactory)
                        .get(JobPreferenceViewModel::class.java)

        // Listeners and observers need the view models created above, so this order must stay.
        initListeners()
        initObserver()
        getUserData()
        jobPreferenceViewModel.getPreferredLocations()

        // The passed profile fills the industry field at once; the profile API result overwrites
        // the field and dbUserProfile when it arrives.
        val extras = getIntent().extras
        if (null != extras) {
            val profile = extras.get("profile") as DBUserProfile
            dbUserProfile = profile
            if (!profile.desiredIndustry.checkNull())
                findViewById<EditText>(R.id.desiredIndustryET).setText(profile.desiredIndustry)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun getUserData() {
        profileViewModel.getProfile()
    }

    private fun initListeners() {
        for (listener in listOf<View>(
                findViewById<ImageView>(R.id.backIV),
                findViewById<LinearLayout>(R.id.editJobPreferenceLayout),
        )) {
            listener.setOnClickListener(this)
        }
    }

    /**
     * Always returns STATUS with MyProfile.RESULT_CODE so the caller can tell whether anything was
     * edited during this visit.
     */
    override fun onBackPressed() {
        val returnIntent = Intent()
        returnIntent.putExtra("MESSAGE", "MESSAGE")
        returnIntent.putExtra("STATUS", isDataEdited)
        setResult(MyProfile.RESULT_CODE, returnIntent)
        finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.backIV -> {
                onBackPressed()
            }
            // The edit screen gets the current profile, when there is one, and the location list,
            // and reports back through onActivityResult.
            R.id.editJobPreferenceLayout -> {
                val intent = Intent(this, EditJobPreferenceActivity::class.java)
                if (null != dbUserProfile) {
                    intent.putExtra("profileDataObj", dbUserProfile)
                }

                intent.putExtra("locationList", preferredLocationList)

                startActivityForResult(intent, MyProfile.RESULT_CODE)
            }
        }
    }

    private fun initObserver() {
        // Error hides the dialog and shows the message, or an empty toast when the message is
        // null.
        profileViewModel.profileApiData.observe(this, Observer { apiResponse ->
            if (null == apiResponse)
                return@Observer

            when (apiResponse) {
                is Resource.Loading -> showLoadingDialog(this, "Loading Job preference")

                is Resource.Success -> {
                    hideLoadingDialog(this)
                    val pref = apiResponse.data
                    pref?.let { data ->
                        findViewById<EditText>(R.id.desiredIndustryET).setText(data.desiredIndustry)
                        findViewById<EditText>(R.id.desiredFunctionalAreaET).setText(data.func)

                        // Salary text depends on which parts exist: lakh 5, thousand 50, type M
                        // gives Rs. 5 Lakh 50 Thousand (Monthly); lakh 5 with empty thousand gives
                        // 5 Lakh; no lakh but thousand 50 gives Rs. 50 Thousand. Only the first
                        // form carries the type suffix.
                        val type = getSalaryType(data.expCtcType)
                        if (!data.expCtcLakh.checkNull()) {
                            if (data.expCtcThousand.isNotEmpty()) {
                                findViewById<EditText>(R.id.expectedNewSalaryET).setText("Rs. " + data.expCtcLakh + " Lakh " + data.expCtcThousand + " Thousand${type}")
                            } else {
                                findViewById<EditText>(R.id.expectedNewSalaryET).setText(data.expCtcLakh.toString() + " Lakh")
                            }
                        } else if (!data.expCtcThousand.checkNull()) {
                            findViewById<EditText>(R.id.expectedNewSalaryET).setText("Rs. " + data.expCtcThousand + " Thousand")
                        }

                        // Kept so a later edit starts from the freshest server profile.
                        dbUserProfile = data
                    }
                }

                is Resource.Error -> {
                    hideLoadingDialog(this)
                    showErrorToast(this, apiResponse.message ?: "")
                }
            }
        })

        // Only Success matters here; Loading and Error leave the field and the list unchanged.
        jobPreferenceViewModel.preferenceLocationApiResponse.observe(this, Observer { apiResponse ->
            when (apiResponse) {
                is Resource.Loading -> {
                }
                is Resource.Success -> {
                    val data = apiResponse.data
                    preferredLocationList = data as ArrayList<PreferredLocation>
                    // Each name is followed by a comma and a space, so Pune and Delhi give "Pune,
                    // Delhi, ".
                    val loc = StringBuilder("")
                    for (preferredLocation in preferredLocationList)
                        loc.append(preferredLocation.location_name + ", ")
                    findViewById<EditText>(R.id.preferredLocationET).setText("$loc")
                }
                is Resource.Error -> {
                }
            }
        })
    }

    /**
     * Case-insensitive: M or m gives Monthly; any other value, including null, gives Yearly.
     */
    private fun getSalaryType(type: String?): String {
        if (type.equals("M", true))
            return " (Monthly)"
        else return " (Yearly)"
    }
}
