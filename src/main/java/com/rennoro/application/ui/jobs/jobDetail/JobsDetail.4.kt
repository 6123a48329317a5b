package com.rennoro.application.ui.jobs.jobDetail

import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.common.utils.TextUtils
import com.rennoro.application.support.data.api.responses.NewspaperJobDetailApiResponse
import com.rennoro.application.support.data.database.entity.DBRecommendedJobs
import com.rennoro.application.support.utils.getExperienceRange
import com.rennoro.application.support.utils.getGender
import com.rennoro.application.support.utils.getJobType
import com.rennoro.application.support.utils.getSalaryType
import kotlinx.android.synthetic.main.activity_jobs_detail.*
import org.kodein.di.KodeinAware

/**
 * Shows one job's details from either a newspaper listing or a recommended job. Each setter
 * switches which sections are visible for its source.
 */
class JobsDetail : BaseActivity(), KodeinAware, View.OnClickListener {

    /**
     * Holds the newspaper listing once setNewspaperJobDetail receives a non-null value.
     */
    private var newspaperJobDetail: NewspaperJobDetailApiResponse? = null
    /**
     * Holds the recommended job passed to setRecommendedJobDetail.
     */
    private var recommendedJob: DBRecommendedJobs? = null

    private lateinit var requiredKeySkillForJob: String

    private val tag = JobsDetail::class.java.simpleName
    /**
     * The visibility switches run even when jobDetail is null. The data fields are then left
     * unchanged.
     */
    private fun setNewspaperJobDetail(jobDetail: NewspaperJobDetailApiResponse?) {
        visitOfficialSiteParent.visibility = View.GONE
        sourceParentView.visibility = View.VISIBLE
        newsPaperJobHeaderView.visibility = View.VISIBLE
        instructionToApplyView.visibility = View.VISIBLE
        originalNewsPostView.visibility = View.VISIBLE
        backIV.setColorFilter(Color.WHITE)

        if (jobDetail != null) {
            newspaperJobDetail = jobDetail

            Glide.with(this)
                .load(jobDetail.image)
                .placeholder(R.drawable.ic_imageplaceholder)
                .fallback(R.drawable.ic_imageplaceholder)
                .into(jobThumbIV)

            Log.e(tag, "image: ${jobDetail.image}")
            Glide.with(this)
                .load(jobDetail.image)
                .placeholder(R.drawable.ic_imageplaceholder)
                .fallback(R.drawable.ic_imageplaceholder)
                .into(bannerIV)


            designationTV.text = jobDetail.title
            companyNameTV.text = jobDetail.organizationName
            locationTV.text = jobDetail.location
            newsJobSourceTV.text = jobDetail.newsPublication
            numberOfVacancyTV.text = jobDetail.noVac

            // Both bounds empty gives negotiable, only the maximum empty gives a single amount,
            // and both present gives a range.
            if (checkNull(jobDetail.ctcLakhMin.toString()) && checkNull(jobDetail.ctcLakhMax.toString())) {
                offeredSalaryTV.text = getString(R.string.negotiable)
            } else if (checkNull(jobDetail.ctcLakhMax.toString())) {
                offeredSalaryTV.text = "Rs. ${jobDetail.ctcLakhMin} ${getSalaryType(jobDetail.salaryType)}"
            } else if (!checkNull(jobDetail.ctcLakhMin.toString()) && !checkNull(jobDetail.ctcLakhMax.toString())) {
                offeredSalaryTV.text =
                    "Rs. ${jobDetail.ctcLakhMin} - ${jobDetail.ctcLakhMax} ${getSalaryType(jobDetail.salaryType)}"
            }

            experienceTV.text = getExperienceRange(jobDetail.expMin, jobDetail.expMax)
            jobTypeTV.text = getJobType(jobDetail.jobTypeFlag)
            jobTypeTV.text = jobDetail.jobTypeFlag

            industryTV.text = jobDetail.industry
            postDateTV.text = jobDetail.publishOn
            validUntilTV.text = jobDetail.jobExpiry
            jobDescriptionTV.text = TextUtils.convertText(jobDetail.jobDesc ?: "")
            if (checkNull(jobDetail.qualification)) {
                qualificationRequiredTV.text = "Not available"
            } else {
                qualificationRequiredTV.text = jobDetail.qualification
            }
            // Newspaper listings carry no offer, age or gender data, so fixed placeholders are
            // shown.
            offerView.visibility = View.GONE
            preferredAgeRangeTV.text = getString(R.string.not_available)
            preferredGenderTV.text = "No Preference"

            if (!checkNull(jobDetail.funcArea)) {
                functionalAreaTV.text = jobDetail.funcArea
            } else {
                functionalAreaTV.text = "Not Available"
            }

            // An empty cover-letter value is treated the same as not required.
            if (!checkNull(jobDetail.coverLetter)) {
                if (getIfCoverLetterRequired(jobDetail.coverLetter)) {
                    jobSpecCoverLetterTV.text = getString(R.string.required)
                } else {
                    jobSpecCoverLetterTV.text = getString(R.string.notRequired)
                }
            } else {
                jobSpecCoverLetterTV.text = getString(R.string.notRequired)
            }

            setJobSpecKeySkills(jobDetail.keySkills)
            instructionToApplyTV.text = jobDetail.instrucApply
        }
    }

    private fun setRecommendedJobDetail(job: DBRecommendedJobs) {

        recommendedJob = job


        toolbarTitleTV.text = job.title

        bookmarkLayout.isEnabled = true
        bookmarkLayout.isClickable = true

        visitOfficialSiteParent.visibility = View.GONE
        sourceParentView.visibility = View.GONE
        newsPaperJobHeaderView.visibility = View.GONE
        originalNewsPostView.visibility = View.GONE


        Glide.with(this)
            .load(job.compLogo)
            .placeholder(R.drawable.ic_imageplaceholder)
            .fallback(R.drawable.ic_imageplaceholder)
            .into(jobThumbIV)
        Glide.with(this)
            .load(job.bannerImage)
            .placeholder(R.drawable.ic_imageplaceholder)
            .fallback(R.drawable.ic_imageplaceholder)
            .into(bannerIV)

        // A deadline of 0 still counts as open and reads "Apply before 0 days from Now".
        if (job.deadline >= 0) {
            applyBeforeTV.text = "Apply before ${job.deadline} days from Now"
        } else applyBeforeTV.text = "Already Expired"
        designationTV.text = job.title
        companyNameTV.text = job.employer

        var locationString = StringBuilder("")

        // Each present part is followed by ", " except country. For example, "Baneshwor",
        // "Kathmandu", "Bagmati" and "Nepal" give "Baneshwor, Kathmandu, Bagmati, Nepal".
        if (!checkNull(job.jobLocation)) {

            locationString.append("${job.jobLocation}, ")
        }

        if (!checkNull(job.city)) {
            locationString.append("${job.city}, ")
        }

        if (!checkNull(job.province)) {
            locationString.append("${job.province}, ")
        }

        if (!checkNull(job.country)) {
            locationString.append("${job.country}")
        }

        // Any joined location containing "all over nepal" in any case is replaced by the fixed
        // label plus the raw jobLocation. For example, jobLocation "All over Nepal" with city
        // "Kathmandu" becomes "All Over Nepal(All over Nepal)".
        if (locationString.toString().uppercase().contains("ALL OVER NEPAL")) {
            locationString = StringBuilder("All Over Nepal")
            locationString.append("(${job.jobLocation})")
        }

        // This is reached when all four location parts are empty.
        if (locationString.toString().isEmpty()) {
            locationString = StringBuilder("Not Available")
        }
        locationTV.text = locationString.toString()

        numberOfVacancyTV.text = job.vacancy

        // ctcType is matched case-insensitively against N, F and R. Any other value leaves the
        // salary text as it was.
        if (job.ctcType.equals("N", ignoreCase = true)) {

            offeredSalaryTV.text = "Negotiable"
        } else if (job.ctcType.equals("F", ignoreCase = true)) {
            offeredSalaryTV.text =
                "${job.ctcLakhMin} ${getSalaryType(job.salaryType)}"

        } else if (job.ctcType.equals("R", ignoreCase = true)) {

            offeredSalaryTV.text =
                "Rs. ${job.ctcLakhMin} - ${job.ctcLakhMax} ${getSalaryType(job.salaryType)}"
        }

        // Experience is written only when both bounds are present. Otherwise the view keeps its
        // earlier text.
        if (!checkNull(job.expMin) && !checkNull(job.expMax))
            experienceTV.text = getExperienceRange(job.expMin, job.expMax)
        jobTypeTV.text = job.jobTypeFlag
        industryTV.text = job.industry
        postDateTV.text = job.publishOn
        validUntilTV.text = job.jobExpiry

        jobDescriptionTV.text = TextUtils.convertText(job.jobDesc)
        offerDescriptionTV.text = TextUtils.convertText(job.compOffer)


        instructionToApplyTV.text = TextUtils.convertText(job.instrucApply)

        if (checkNull(job.qualification)) {
            qualificationRequiredTV.text = "Not available"
        } else {
            qualificationRequiredTV.text = job.qualification
        }

        if (!checkNull(job.ageRangeFrom) && !checkNull(job.ageRangeTo)) {
            // Both bounds must be integer strings, because toInt() throws NumberFormatException on
            // anything else.
            preferredAgeRangeTV.text = getPreferredAgeRange(
                job.ageRangeFrom.toInt(),
                job.ageRangeTo.toInt()
            )
        } else preferredAgeRangeTV.text = getString(R.string.not_available)

        preferredGenderTV.text = getGender(job.gender)


        if (!checkNull(job.functionalArea)) {
            functionalAreaTV.text = job.functionalArea
        } else {
            functionalAreaTV.text = "Not Available"
        }

        setJobSpecKeySkills(job.keySkills)

        if (!checkNull(job.coverletter)) {
            if (getIfCoverLetterRequired(job.coverletter)) {
                jobSpecCoverLetterTV.text = getString(R.string.required)
            } else {
                jobSpecCoverLetterTV.text = getString(R.string.notRequired)
            }
        } else {
            jobSpecCoverLetterTV.text = getString(R.string.notRequired)
        }

        // An empty appViaJobejee leaves the apply button in its current state. Only "Y" makes it
        // visible.
        if (!checkNull(job.appViaJobejee)) {

            if (job.appViaJobejee.equals("Y", ignoreCase = true)) {

                applyNowBtn.isClickable = true
                applyNowBtn.text = getText(R.string.applyNow)
                applyNowBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                applyNowBtn.visibility = View.VISIBLE
            } else {
                applyNowBtn.visibility = View.GONE
            }
        }
        // A deleted flag other than "N" overrides the apply button set above, but its visibility
        // is not touched, so a button hidden for off-platform applications stays hidden.
        if (!checkNull(job.deletedFlag) && !job.deletedFlag
                .equals("N", ignoreCase = true)
        ) {
            applyNowBtn.isClickable = false
            applyNowBtn.text = getText(R.string.cancelled)
            applyNowBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.orange))
        }
        try {

            // This runs last, so an expired job shows "Already Expired" even when it was also
            // marked cancelled.
            if (job.deadline < 0) {
                applyNowBtn.isClickable = false
                applyNowBtn.text = "Already Expired"
                applyNowBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.orange))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // requiredKeySkillForJob is lateinit and is assigned only here. Reading it before this
        // method runs throws UninitializedPropertyAccessException.
        requiredKeySkillForJob = job.keySkills


    }

}
