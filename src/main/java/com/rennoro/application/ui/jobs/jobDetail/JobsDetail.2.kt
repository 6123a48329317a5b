package com.rennoro.application.ui.jobs.jobDetail

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.bumptech.glide.Glide
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.common.utils.TextUtils
import com.rennoro.application.support.data.api.responses.JobEjeeJobDetailApiResponse
import com.rennoro.application.support.data.api.responses.NewspaperJobDetailApiResponse
import com.rennoro.application.support.data.database.entity.DBRecommendedJobs
import com.rennoro.application.support.data.database.entity.DBSavedJobs
import com.rennoro.application.support.data.database.entity.JobEjeeJobs
import com.rennoro.application.support.data.database.entity.NewspaperJobs
import com.rennoro.application.support.utils.getExperienceRange
import com.rennoro.application.support.utils.getGender
import com.rennoro.application.support.utils.getSalaryType
import com.rennoro.application.ui.companyProfile.CompanyProfileActivity
import com.rennoro.application.ui.jobs.viewModel.JobsViewModel
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModel
import org.kodein.di.KodeinAware
import java.util.Locale

/**
 * Shows one job that may come from a newspaper post, a JobEjee listing, a search result, a
 * recommendation or a saved job. Only the field for that source is meant to be non-null, and the
 * click handlers act on whichever fields are set.
 */
class JobsDetail : BaseActivity(), KodeinAware, View.OnClickListener {

    private var dbNewspaperJobDetail: NewspaperJobs? = null
    private var jobEjeeJobDetail: JobEjeeJobs? = null
    private lateinit var jobsViewModel: JobsViewModel
    private var newspaperJobDetail: NewspaperJobDetailApiResponse? = null
    private lateinit var profileViewModel: ProfileViewModel
    private var recommendedJob: DBRecommendedJobs? = null
    private var requiredKeySkillForJob: String? = null
    private var savedJobs: DBSavedJobs? = null
    private var searchedJobDetail: JobEjeeJobDetailApiResponse? = null
    private val tag = "JobsDetail"

    /**
     * Each branch tests every source field on its own. If more than one were set, the action would
     * run once per set field, so callers are expected to fill exactly one source.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.backbtn ->{
                val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
                val editor = sharedPrefs.edit()
                // The flag is written before finish() so it is already stored when the next screen
                // resumes.
                editor.putBoolean("navigateToProfile", true)
                editor.apply()
                editor.commit()
                finish()
            }
            R.id.originalNewsImg->{
                val dialog = Dialog(this, R.style.MyDialogTheme)
                val view = LayoutInflater.from(this).inflate(R.layout.image_viewer_dialog, null, false)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(view)
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val imageView: ImageView = view.findViewById(R.id.imageView)
                view.findViewById<RelativeLayout>(R.id.closeBtn).setOnClickListener { dialog.dismiss() }
                // The dialog opens first and Glide fills the image later. If the URL is null, the
                // fallback placeholder is shown instead.
                dialog.show()
                if (dbNewspaperJobDetail != null) {
                    Glide.with(this).load(dbNewspaperJobDetail!!.image).placeholder(R.drawable.ic_imageplaceholder)
                        .fallback(R.drawable.ic_imageplaceholder).into(imageView)
                }
                // If both newspaper fields were set, this load would replace the image started
                // above.
                if (newspaperJobDetail != null) {
                    Glide.with(this).load(newspaperJobDetail!!.image).placeholder(R.drawable.ic_imageplaceholder)
                        .fallback(R.drawable.ic_imageplaceholder).into(imageView)
                }
            }
            R.id.companyLogoView ->{
                // One Intent is reused, so a later source would overwrite the "companyId" extra
                // and start a second activity.
                val intent = Intent(this, CompanyProfileActivity::class.java)
                if(jobEjeeJobDetail!=null){
                intent.putExtra("companyId",jobEjeeJobDetail!!.empDetId)
                startActivity(intent)
                }
                if(searchedJobDetail!=null){
                    intent.putExtra("companyId",searchedJobDetail!!.employerId)
                    startActivity(intent)
                }
                if(recommendedJob!=null){
                    intent.putExtra("companyId",recommendedJob!!.empId)
                    startActivity(intent)
                }
                if(savedJobs!=null){
                    intent.putExtra("companyId",savedJobs!!.empId)
                    startActivity(intent)
                }
            }
            R.id.bookmarkIconView ->{
                // Bookmarking needs a signed-in user; guests get a login prompt instead.
                if(profileViewModel.ifUserExists()){
                    if (jobEjeeJobDetail != null) {
                        jobsViewModel.bookmarkJob(jobEjeeJobDetail!!.jobCreateId.toString())
                    }
                    if (searchedJobDetail != null) {
                        jobsViewModel.bookmarkJob(searchedJobDetail!!.jobCreateId.toString())
                        }
                    if (recommendedJob != null) {
                        jobsViewModel.bookmarkJob(recommendedJob!!.jobCreateId.toString())
                    }
                    if (savedJobs != null) {
                        jobsViewModel.bookmarkJob(savedJobs!!.jobCreateId.toString())
                    }
                }else{
                    showLoginWarningDialog("Please login to bookmark this job")
                }
            }
            R.id.officialUrlOpenBtn->{
                if (jobEjeeJobDetail != null) {
                    // Null or empty URLs are only logged, so tapping the button then does nothing
                    // visible.
                    if(!checkNull(jobEjeeJobDetail!!.compUrl)){
                    Log.d(tag, "compUrl ${jobEjeeJobDetail!!.compUrl}")
                    viewWebsite(jobEjeeJobDetail!!.compUrl)
                    }else{
                        Log.d(tag,"compUrl is empty")
                    }
                }
                if (searchedJobDetail != null) {
                    if(!checkNull(searchedJobDetail!!.compUrl)){
                        Log.d(tag, "compUrl ${searchedJobDetail!!.compUrl}")
                        viewWebsite(searchedJobDetail!!.compUrl)
                    }else{
                        Log.d(tag,"compUrl is empty")
                    }
                }
                if (recommendedJob != null) {
                    if(!checkNull(recommendedJob!!.compUrl)){
                        Log.d(tag, "compUrl ${recommendedJob!!.compUrl}")
                        viewWebsite(recommendedJob!!.compUrl)
                    }else{
                        Log.d(tag,"compUrl is empty")
                    }
                }
                if (savedJobs != null) {
                    if(!checkNull(savedJobs!!.compUrl)){
                        Log.d(tag, "compUrl ${savedJobs!!.compUrl}")
                        viewWebsite(savedJobs!!.compUrl)
                    }else{
                        Log.d(tag,"compUrl is empty")
                    }
                }
            }
            // Both share controls go through the same permission check.
            R.id.shareBtn-> checkPermission()
            R.id.shareIconView-> checkPermission()
        }
    }


    /**
     * A null argument leaves the screen untouched. Otherwise the job is stored for onClick, and
     * the newspaper-only views are hidden.
     */
    private fun setJobEjeeJobDetail(apiResponseData:JobEjeeJobs?){
        if(apiResponseData!=null) {
            jobEjeeJobDetail=apiResponseData
            findViewById<LinearLayout>(R.id.bookmarkLayout).isEnabled=true
            findViewById<LinearLayout>(R.id.bookmarkLayout).isClickable=true
            findViewById<LinearLayout>(R.id.visitOfficialSiteParent).visibility=View.GONE
            findViewById<LinearLayout>(R.id.sourceParentView).visibility=View.GONE
            findViewById<RelativeLayout>(R.id.newsPaperJobHeaderView).visibility=View.GONE
            findViewById<CardView>(R.id.originalNewsPostView).visibility=View.GONE
            Glide.with(this).load(apiResponseData.compLogo).placeholder(R.drawable.ic_imageplaceholder)
                .fallback(R.drawable.ic_imageplaceholder).into(findViewById<ImageView>(R.id.jobThumbIV))
            Glide.with(this).load(apiResponseData.bannerImage).placeholder(R.drawable.ic_imageplaceholder)
                .fallback(R.drawable.ic_imageplaceholder).into(findViewById<ImageView>(R.id.bannerIV))
            Log.d(tag,"banner Image: ${apiResponseData.bannerImage}")
            // deadline is a day count, e.g. "5" gives "Apply before 5 days from Now".
            findViewById<TextView>(R.id.applyBeforeTV).text = "Apply before " + apiResponseData.deadline + " days from Now"
            findViewById<TextView>(R.id.designationTV).text = apiResponseData.title
            findViewById<TextView>(R.id.toolbarTitleTV).text = apiResponseData.title
            findViewById<TextView>(R.id.companyNameTV).text = apiResponseData.employer
            // Parts are joined with ", " in the order location, city, province, country, e.g.
            // "Butwal", "Butwal", "Lumbini", "Nepal" gives "Butwal, Butwal, Lumbini, Nepal".
            var strLocation: StringBuilder = StringBuilder("")
            val userLocation: StringBuilder
            var stringLocation: String
            if (!checkNull(apiResponseData.jobLocation)) {
                strLocation.append(apiResponseData.jobLocation.toString() + ", ")

            }
            if (!checkNull(apiResponseData.city)) {
                strLocation.append(apiResponseData.city.toString() + ", ")
            }
            if (!checkNull(apiResponseData.province)) {
                strLocation.append(apiResponseData.province.toString() + ", ")
            }
            if (!checkNull(apiResponseData.country)) {
                strLocation.append(apiResponseData.country.toString())
            }
            stringLocation = strLocation.toString()
            // Nationwide jobs are shown as "All Over Nepal" with the job location in brackets
            if (stringLocation.uppercase(Locale.getDefault()).contains("ALL OVER NEPAL")) {
                strLocation = StringBuilder("All Over Nepal")
                strLocation.append("(${apiResponseData.jobLocation})")
            }
            // The string is empty only when all four parts are null or empty.
            userLocation = if (stringLocation.isNullOrEmpty()) {
                StringBuilder("Not Available")
            } else {
                strLocation
            }
            findViewById<TextView>(R.id.locationTV).text = userLocation.toString()
            findViewById<TextView>(R.id.numberOfVacancyTV).text = apiResponseData.vacancy
            // N means negotiable, F shows the minimum only, and R shows a range, e.g. min 20000
            // and max 30000 give "Rs. 20000 - 30000" followed by the salary type. Any other code
            // leaves the layout's text as it is.
            if (apiResponseData.ctcType.equals("N", true)) {
                findViewById<TextView>(R.id.offeredSalaryTV).text = "Negotiable"
            } else if (apiResponseData.ctcType.equals("F", true)) {
                findViewById<TextView>(R.id.offeredSalaryTV).text = "${apiResponseData.ctcLakhMin} ${
                    getSalaryType(apiResponseData.salaryType)
                }"
            } else if (apiResponseData.ctcType.equals("R", true)) {

                findViewById<TextView>(R.id.offeredSalaryTV).text =
                    "Rs. ${apiResponseData.ctcLakhMin} - ${apiResponseData.ctcLakhMax} ${
                        getSalaryType(apiResponseData.salaryType)
                    }"
            }


            // Experience is set only when both bounds are present. Otherwise the layout's default
            // text stays.
            if (!checkNull(apiResponseData.minExp) && !checkNull(apiResponseData.maxExp)) {
                findViewById<TextView>(R.id.experienceTV).text =
                    getExperienceRange(apiResponseData.minExp, apiResponseData.maxExp)
            }

            findViewById<TextView>(R.id.jobTypeTV).text = apiResponseData.jobTypeFlag
            findViewById<TextView>(R.id.industryTV).text = apiResponseData.industry
            findViewById<TextView>(R.id.validUntilTV).text = apiResponseData.jobExpiry
            findViewById<TextView>(R.id.postDateTV).text = apiResponseData.publishOn
            findViewById<TextView>(R.id.jobDescriptionTV).text =
                TextUtils.convertText(apiResponseData.jobDesc)
            findViewById<TextView>(R.id.offerDescriptionTV).text =
                TextUtils.convertText(apiResponseData.compOffer)
            if (!checkNull(apiResponseData.instrucApply)) {
                findViewById<TextView>(R.id.instructionToApplyTV).text =
                    TextUtils.convertText(apiResponseData.instrucApply)
            }

            if (checkNull(apiResponseData.qualification)) {
                findViewById<TextView>(R.id.qualificationRequiredTV).text = "Not available"
            } else {
                findViewById<TextView>(R.id.qualificationRequiredTV).text = apiResponseData.qualification
            }
            // A missing bound on either side shows "not available". toInt() throws
            // NumberFormatException if a bound is not a whole number.
            if (checkNull(apiResponseData.ageRangeFrom)||checkNull(apiResponseData.ageRangeTo)) {
                findViewById<TextView>(R.id.preferredAgeRangeTV).text =
                    getString(R.string.not_available)
            }else{
                findViewById<TextView>(R.id.preferredAgeRangeTV).text = getPreferredAgeRange(apiResponseData.ageRangeFrom.toInt(),apiResponseData.ageRangeTo.toInt())
            }
            findViewById<TextView>(R.id.preferredGenderTV).text =
                getGender(apiResponseData.gender)
            if (!checkNull(apiResponseData.functionalArea)) {
                findViewById<TextView>(R.id.functionalAreaTV).text =
                    apiResponseData.functionalArea
            } else {
                findViewById<TextView>(R.id.functionalAreaTV).text = "Not Available"
            }

            setJobSpecKeySkills(apiResponseData.keySkills)

            if (!checkNull(apiResponseData.coverletter)) {
                if (getIfCoverLetterRequired(apiResponseData.coverletter)) {
                    findViewById<TextView>(R.id.jobSpecCoverLetterTV).text = getString(R.string.required)
                } else {
                    findViewById<TextView>(R.id.jobSpecCoverLetterTV).text = getString(R.string.notRequired)
                }
            } else {
                findViewById<TextView>(R.id.jobSpecCoverLetterTV).text = getString(R.string.notRequired)
            }

            // "Y" shows an active apply button and any other value hides it. A null or empty value
            // leaves the button in its layout state.
            if (!checkNull(apiResponseData.appViaJobejee)) {
                if (apiResponseData.appViaJobejee.equals("Y", true)) {
                    findViewById<TextView>(R.id.applyNowBtn).isClickable = true
                    findViewById<TextView>(R.id.applyNowBtn).text = getText(R.string.applyNow)
                    findViewById<TextView>(R.id.applyNowBtn).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.colorPrimary
                        )
                    )
                    findViewById<TextView>(R.id.applyNowBtn).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.applyNowBtn).visibility = View.GONE
                }
            }
            // This check and the expiry check come after the apply setup so they can override its
            // label and colour. Visibility is not changed, so a hidden button stays hidden.
            if (!checkNull(apiResponseData.deletedFlag) && !apiResponseData.deletedFlag.equals("N", true)
            ) {
                findViewById<TextView>(R.id.applyNowBtn).isClickable = false
                findViewById<TextView>(R.id.applyNowBtn).text = getText(R.string.cancelled)
                findViewById<TextView>(R.id.applyNowBtn).setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.orange
                    )
                )
            }
            // A non-numeric deadline makes toInt() throw. It is caught here, so the button keeps
            // whatever state the earlier steps gave it.
            try {

                // Only a negative count means expired; 0 days still allows applying. Because this
                // runs last, "Already Expired" replaces "cancelled" when both apply.
                if (apiResponseData.deadline.toInt() < 0) {
                    findViewById<TextView>(R.id.applyNowBtn).isClickable = false
                    findViewById<TextView>(R.id.applyNowBtn).text =
                        "Already Expired"
                    findViewById<TextView>(R.id.applyNowBtn).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.orange
                        ))
                }
            } catch (e:Exception){
                e.printStackTrace()
            }
            // The raw key-skill string is kept after display so it can be used later.
            requiredKeySkillForJob = apiResponseData.keySkills
        }
    }

    }
