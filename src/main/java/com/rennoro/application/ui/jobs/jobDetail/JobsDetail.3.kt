package com.rennoro.application.ui.jobs.jobDetail

import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.common.utils.DateUtils
import com.rennoro.application.support.common.utils.TextUtils
import com.rennoro.application.support.data.api.responses.JobEjeeJobDetailApiResponse
import com.rennoro.application.support.data.database.entity.NewspaperJobs
import com.rennoro.application.support.utils.getExperienceRange
import com.rennoro.application.support.utils.getGender
import com.rennoro.application.support.utils.getJobType
import com.rennoro.application.support.utils.getSalaryType
import kotlinx.android.synthetic.main.activity_jobs_detail.*
import org.kodein.di.KodeinAware
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Shows one job on a single shared layout, filled either from an API job detail or from a stored
 * newspaper job. Each setter hides or shows the header, source and original-post sections for its
 * own mode.
 */
class JobsDetail : BaseActivity(), KodeinAware, View.OnClickListener {

    /**
     * Holds the last API job passed to setJobDetails; it stays null when a newspaper job is shown.
     */
    private var searchedJobDetail : JobEjeeJobDetailApiResponse? = null
    private var dbNewspaperJobDetail : NewspaperJobs? = null
    private var requiredKeySkillForJob : String? = null
    /**
     * A null jobDetail changes nothing, so the views keep their layout defaults.
     */
    private fun setJobDetails(jobDetail: JobEjeeJobDetailApiResponse?) {
        if (jobDetail != null) {
            searchedJobDetail = jobDetail
            toolbarTitleTV.text = jobDetail.title
            bookmarkLayout.isEnabled = true
            bookmarkLayout.isClickable = true
            visitOfficialSiteParent.visibility = View.GONE
            sourceParentView.visibility = View.GONE
            newsPaperJobHeaderView.visibility = View.GONE
            originalNewsPostView.visibility = View.GONE
            Glide.with(this).load(jobDetail.compLogo)
                .placeholder(R.drawable.ic_imageplaceholder)
                .fallback(R.drawable.ic_imageplaceholder)
                .into(jobThumbIV)
            Glide.with(this).load(jobDetail.bannerImage)
                .placeholder(R.drawable.ic_imageplaceholder)
                .fallback(R.drawable.ic_imageplaceholder)
                .into(bannerIV)
            applyBeforeTV.text = setDeadLineDate(jobDetail)
            designationTV.text = jobDetail.title
            companyNameTV.text = jobDetail.companyName
            // Parts are joined with ", ". For example, location "A", city "B", province "C" and
            // country "D" give "A, B, C, D".
            val locationBuilder = StringBuilder("")
            if (!checkNull(jobDetail.jobLocation)) {
                locationBuilder.append("${jobDetail.jobLocation}, ")
            }
            if (!checkNull(jobDetail.city)) {
                locationBuilder.append("${jobDetail.city}, ")
            }
            if (!checkNull(jobDetail.province)) {
                locationBuilder.append("${jobDetail.province}, ")
            }
            if (!checkNull(jobDetail.country)) {
                locationBuilder.append("${jobDetail.country}")
            }
            // The match ignores case. It replaces everything built so far with "All Over Nepal"
            // followed by the raw jobLocation in brackets, with no space before the bracket.
            if (locationBuilder.toString().toUpperCase().contains("ALL OVER NEPAL")) {
                locationBuilder.clear()
                locationBuilder.append("All Over Nepal")
                locationBuilder.append("(${jobDetail.jobLocation})")
            }

            // This is reached only when all four parts were empty.
            if (locationBuilder.isEmpty()) {
                locationBuilder.append("Not Available")
            }

            locationTV.text= locationBuilder.toString()
            numberOfVacancyTV.text=jobDetail.noVac
            // ctcType is matched ignoring case: "N" means negotiable, "F" a single amount, and "R"
            // a min–max range. Any other code leaves the salary view's earlier text.
            if(jobDetail.ctcType.equals("N",true)){
                offeredSalaryTV.text="Negotiable"
            }else if (jobDetail.ctcType.equals("F",true)){
                offeredSalaryTV.text="${jobDetail.ctcLakhMin} ${getSalaryType(jobDetail.salaryType)}"
            }else if (jobDetail.ctcType.equals("R",true)){
                offeredSalaryTV.text="Rs. ${jobDetail.ctcLakhMin} - ${jobDetail.ctcLakhMax} ${getSalaryType(jobDetail.salaryType)}"
            }
            // The range is shown only when both bounds are present. Otherwise the view keeps its
            // earlier text.
            if(!checkNull(jobDetail.expMin)&&!checkNull(jobDetail.expMax)){
                experienceTV.text= getExperienceRange(jobDetail.expMin,jobDetail.expMax)
            }

            jobTypeTV.text=getJobType(jobDetail.jobTypeFlag)
            industryTV.text=jobDetail.industry
            postDateTV.text=jobDetail.publishOn
            validUntilTV.text=jobDetail.jobExpiry
            jobDescriptionTV.text=TextUtils.convertText(jobDetail.jobDesc)
            offerDescriptionTV.text=TextUtils.convertText(jobDetail.compOffer)
            instructionToApplyTV.text=TextUtils.convertText(jobDetail.instrucApply)

            if (checkNull(jobDetail.qualification)){
                qualificationRequiredTV.text="Not available"
            }else{
                qualificationRequiredTV.text=jobDetail.qualification
            }
            if ((!checkNull(jobDetail.ageRangeFrom.toString()))&&(!checkNull(jobDetail.ageRangeTo.toString()))){
                preferredAgeRangeTV.text = getPreferredAgeRange(jobDetail.ageRangeFrom,jobDetail.ageRangeTo)
            } else {
                preferredAgeRangeTV.text = getString(R.string.not_available)
            }
            preferredGenderTV.text = getGender(jobDetail.gender)
            if (!checkNull(jobDetail.functionalArea)) {
                functionalAreaTV.text=jobDetail.functionalArea
            }else {
                functionalAreaTV.text="Not Available"
            }
            setJobSpecKeySkills(jobDetail.keySkills)

            if (!checkNull(jobDetail.coverletter)) {
                if (getIfCoverLetterRequired(jobDetail.coverletter)) {
                    jobSpecCoverLetterTV.text=getString(R.string.required)
                }else {
                    jobSpecCoverLetterTV.text=getString(R.string.notRequired)
                }
            } else {
                jobSpecCoverLetterTV.text=getString(R.string.notRequired)
            }
            // The button's visibility is changed only when the flag is present, and only "Y" shows
            // it.
            if (!checkNull(jobDetail.appViaJobejee)){
                if(jobDetail.appViaJobejee.equals("Y",true)){
                    applyNowBtn.isClickable = true
                    applyNowBtn.text=getText(R.string.applyNow)
                    applyNowBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    applyNowBtn.visibility = View.VISIBLE
                }else{
                    applyNowBtn.visibility = View.GONE
                }
            }
            // This runs after the apply setup, so a deleted job overrides "Apply Now". It only
            // disables the button and relabels it; it never shows the button again if it was
            // hidden.
            if (!checkNull(jobDetail.deletedFlag)&&(!jobDetail.deletedFlag .equals("N",true))){
                applyNowBtn.isClickable = false
                applyNowBtn.setText(R.string.cancelled)
                applyNowBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.orange))
            }
            // This runs last, so "Already Expired" overrides both "Apply Now" and "cancelled".
            if (!checkNull(jobDetail.jobExpiry)){
                val dateFormat = SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH)
                val currentDate= DateUtils.getCurrentDate()
                val jobExpiryDate = dateFormat.parse(jobDetail.jobExpiry!!)
                val deadLine = DateUtils.getDeadline(currentDate,jobExpiryDate)
                // A deadline of 0 still counts as open, which matches setDeadLineDate.
                if (deadLine >=0){
                    Log.w("JobDetail","job Not expired")
                }else{
                    applyNowBtn.isClickable = false
                    applyNowBtn.text="Already Expired"
                    applyNowBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.orange))
                }
            }

            // Stored only after every view has been filled.
            requiredKeySkillForJob = jobDetail.keySkills
        }

    }

    /**
     * Returns "" when there is no expiry or it does not parse. The pattern expects an English
     * three-letter month, the day, a comma with no space, then the year. Locale.ENGLISH keeps
     * month names parseable whatever the device language.
     */
    private fun setDeadLineDate(job: JobEjeeJobDetailApiResponse): String {
        try {
            val dateFormat = SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH)
            val currentDate= DateUtils.getCurrentDate()
            var jobExpiryValue = ""
            if (!checkNull(job.jobExpiry)){
                val jobExpiryDate = dateFormat.parse(job.jobExpiry!!)
                val deadLine = DateUtils.getDeadline(currentDate,jobExpiryDate)
                jobExpiryValue = if (deadLine>= 0) {
                    "Apply before $deadLine days from Now"
                }else {
                    "Already Expired"
                }
            }
            return jobExpiryValue
        } catch (e: ParseException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * The visibility changes run before the null check, so even a null job switches the layout
     * into newspaper mode.
     */
    private fun setNewspaperJobDetail(jobDetail: NewspaperJobs?) {
        visitOfficialSiteParent.visibility = View.GONE
        viewShareBookmarkRootView.visibility = View.GONE
        sourceParentView.visibility = View.VISIBLE
        newsPaperJobHeaderView.visibility = View.VISIBLE
        instructionToApplyView.visibility = View.VISIBLE
        originalNewsPostView.visibility = View.VISIBLE
        backIV.setColorFilter(Color.WHITE)
        if (jobDetail != null) {
            dbNewspaperJobDetail  = jobDetail
            Glide.with(this).load(jobDetail.image)
                .placeholder(R.drawable.ic_imageplaceholder)
                .fallback(R.drawable.ic_imageplaceholder)
                .into(jobThumbIV)
            Glide.with(this).load(ContextCompat.getDrawable(this,R.mipmap.img_newspaper_job_banner))
                .placeholder(R.drawable.ic_imageplaceholder)
                .fallback(R.drawable.ic_imageplaceholder)
                .into(bannerIV)
            toolbarTitleTV.text = jobDetail.title
            // deadline is shown as stored, with no date parsing or expiry check.
            applyBeforeTV.text = "Apply before ${jobDetail.deadline} days from Now"
            designationTV.text = jobDetail.title
            companyNameTV.text = jobDetail.organizationName
            locationTV.text= jobDetail.location
            newsJobSourceTV.text = jobDetail.newsPublication
            numberOfVacancyTV.text=jobDetail.noVac

            // Both bounds empty gives "negotiable", and an empty max gives a single amount. A
            // missing min with a present max matches no branch, so the view keeps its earlier
            // text.
            when {
                checkNull(jobDetail.ctcLakhMin) && checkNull(jobDetail.ctcLakhMax) -> offeredSalaryTV.text=getString(R.string.negotiable)
                checkNull(jobDetail.ctcLakhMax) -> offeredSalaryTV.text="Rs. ${jobDetail.ctcLakhMin} ${getSalaryType(jobDetail.salaryType)}"
                !checkNull(jobDetail.ctcLakhMin) && (!checkNull(jobDetail.ctcLakhMax)) -> offeredSalaryTV.text= "Rs. ${jobDetail.ctcLakhMin} - ${jobDetail.ctcLakhMax} ${getSalaryType(jobDetail.salaryType)}"
            }

            experienceTV.text = getExperienceRange(jobDetail.expMin,jobDetail.expMax)
            jobTypeTV.text=getJobType(jobDetail.jobTypeFlag)
            jobTypeTV.text=jobDetail.jobTypeFlag
            industryTV.text=jobDetail.industry
            postDateTV.text=jobDetail.publishOn
            validUntilTV.text=jobDetail.jobExpiry
            // A null description is passed on as "".
            jobDescriptionTV.text=TextUtils.convertText(jobDetail.jobDesc?:"")

            if (checkNull(jobDetail.qualification)){
                qualificationRequiredTV.text="Not available"
            }else{
                qualificationRequiredTV.text=jobDetail.qualification
            }
            offerView.visibility = View.GONE
            // Newspaper jobs always show age as not available and gender as "No Preference",
            // whatever the stored data holds.
            preferredAgeRangeTV.text = getString(R.string.not_available)
            preferredGenderTV.text ="No Preference"

            if (!checkNull(jobDetail.funcArea)) {
                functionalAreaTV.text=jobDetail.funcArea
            }else {
                functionalAreaTV.text="Not Available"
            }
            if (!checkNull(jobDetail.coverLetter)) {
                if (getIfCoverLetterRequired(jobDetail.coverLetter)) {
                    jobSpecCoverLetterTV.text=getString(R.string.required)
                }else {
                    jobSpecCoverLetterTV.text=getString(R.string.notRequired)
                }
            } else {
                jobSpecCoverLetterTV.text=getString(R.string.notRequired)
            }
            setJobSpecKeySkills(jobDetail.keySkills)
            instructionToApplyTV.text=jobDetail.instrucApply
        }
    }
}
