package com.rennoro.application.ui.jobs.jobDetail

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.common.utils.TextUtils
import com.rennoro.application.support.data.api.responses.JobEjeeJobDetailApiResponse
import com.rennoro.application.support.data.database.entity.DBRecommendedJobs
import com.rennoro.application.support.data.database.entity.DBSavedJobs
import com.rennoro.application.support.data.database.entity.JobEjeeJobs
import com.rennoro.application.support.utils.getExperienceRange
import com.rennoro.application.support.utils.getGender
import com.rennoro.application.support.utils.getSalaryType
import com.rennoro.application.ui.jobs.viewModel.JobsViewModel
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModel
import kotlinx.android.synthetic.main.activity_job_detail.*
import org.kodein.di.KodeinAware
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class JobsDetail : BaseActivity(), KodeinAware, View.OnClickListener {
    private lateinit var jobsViewModel: JobsViewModel
    private lateinit var profileViewModel: ProfileViewModel

    private var searchedJobDetail: JobEjeeJobDetailApiResponse? = null
    private var jobEjeeJobDetail: JobEjeeJobs? = null
    private var savedJobs: DBSavedJobs? = null
    private var recommendedJob: DBRecommendedJobs? = null
    private var requiredKeySkillForJob: String? = null

    /**
     * Fills the screen from a saved job and records it in savedJobs, so applyForJob includes it.
     * The official site, source and newspaper sections are always hidden for saved jobs.
     */
    private fun setSavedJobDetail(job: DBSavedJobs) {

        savedJobs = job
        toolbarTitleTV.text = job.title
        bookmarkLayout.isEnabled = true
        bookmarkLayout.isClickable = true

        visitOfficialSiteParent.visibility = View.GONE
        sourceParentView.visibility = View.GONE
        newsPaperJobHeaderView.visibility = View.GONE
        originalNewsPostView.visibility = View.GONE

        Glide.with(this).load(job.compLogo)
            .placeholder(R.drawable.ic_imageplaceholder)
            .fallback(R.drawable.ic_imageplaceholder)
            .into(jobThumbIV)

        Glide.with(this).load(job.bannerImage)
            .placeholder(R.drawable.ic_imageplaceholder)
            .fallback(R.drawable.ic_imageplaceholder)
            .into(bannerIV)

        // Zero still counts as open and shows "Apply before 0 days from Now". Only negative values
        // show as expired.
        if (job.deadline >= 0)
            applyBeforeTV.text = "Apply before ${job.deadline} days from Now"
        else applyBeforeTV.text = "Already Expired"


        designationTV.text = job.title
        companyNameTV.text = job.employer

        val localizedStr = "All Over Nepal"

        // Each part except the country adds ", ", so a missing country leaves a trailing
        // separator, as in "Kathmandu, Bagmati, ".
        var location = StringBuilder("")
        if (!checkNull(job.jobLocation))
            location.append(job.jobLocation + ", ")
        if (!checkNull(job.city))
            location.append(job.city + ", ")
        if (!checkNull(job.province))
            location.append(job.province + ", ")
        if (!checkNull(job.country))
            location.append(job.country.toString())

        val s = location.toString()
        val k = s.toUpperCase()

        // The match ignores case. For example, "All over Nepal, Nepal" becomes "All Over Nepal(All
        // over Nepal)".
        if (k.contains(localizedStr.toUpperCase())) {
            location = StringBuilder(localizedStr)
            location.append("(${job.jobLocation})")
        }

        if (location.isEmpty()) {
            location = StringBuilder("Not Available")
        }


        locationTV.text = location.toString()

        numberOfVacancyTV.text = job.vacancy

        // Salary text stays unchanged for any ctcType other than N, F or R.
        when {
            job.ctcType.equals("N", ignoreCase = true) -> {
                offeredSalaryTV.text = "Negotiable"
            }
            job.ctcType.equals("F", ignoreCase = true) -> {
                offeredSalaryTV.text = "${job.ctcLakhMin} ${getSalaryType(job.salaryType)}"
            }
            job.ctcType.equals("R", ignoreCase = true) -> {
                offeredSalaryTV.text = "Rs. ${job.ctcLakhMin} - ${job.ctcLakhMax} ${getSalaryType(job.salaryType)}"
            }
        }

        // The experience text is set only when both bounds exist. Otherwise it stays unchanged.
        if (!checkNull(job.expMin) && !checkNull(job.expMax)) {
            experienceTV.text = getExperienceRange(job.expMin, job.expMax)
        }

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
            // Both bounds must be numeric strings, because they are converted with toInt.
            preferredAgeRangeTV.text = getPreferredAgeRange(job.ageRangeFrom.toInt(), job.ageRangeTo.toInt())
        } else {
            preferredAgeRangeTV.text = "${getString(R.string.not_available)}"
        }

        preferredGenderTV.text = getGender(job.gender)

        if (!checkNull(job.functionalArea)) {
            functionalAreaTV.text = job.functionalArea
        } else {
            functionalAreaTV.text = "Not Available"
        }

        setJobSpecKeySkills(job.keySkills)

        if (!checkNull(job.coverletter)) {
            // A cover letter is required only for "Y", ignoring case. Any other value or null
            // shows not required.
            if (getIfCoverLetterRequired(job.coverletter)) jobSpecCoverLetterTV.text = getString(R.string.required)
            else {
                jobSpecCoverLetterTV.text = getString(R.string.notRequired)
            }
        } else {
            jobSpecCoverLetterTV.text = getString(R.string.notRequired)

        }


        // When appViaJobejee is null, the button keeps whatever visibility and text it already
        // had.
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

        // Any deletedFlag other than "N" marks the job as cancelled. This runs after the "Y"
        // branch, so it overrides the enabled button.
        if (!checkNull(job.deletedFlag) && !job.deletedFlag.equals("N", ignoreCase = true)) {
            applyNowBtn.isClickable = false
            applyNowBtn.text = getText(R.string.cancelled)
            applyNowBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.orange))
        }


        // This check runs last, so "Already Expired" replaces both the "Apply now" and "Cancelled"
        // button states.
        if (!checkNull(job.jobExpiry)) {

            val calendar = Calendar.getInstance()
            val simpleDateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)

            try {
                // The parsed date is midnight at the start of the expiry day in the default time
                // zone, so the job counts as expired for all of that day. A string that does not
                // match "MMM dd, yyyy" in English is caught below and leaves the button as already
                // set.
                val date: Date = simpleDateFormat.parse(job.jobExpiry)

                calendar.time = date
                val currentCalendar = Calendar.getInstance()

                if (currentCalendar.after(calendar)) {

                    applyNowBtn.isClickable = false
                    applyNowBtn.text = "Already Expired"

                    Log.w("JobDetail", "isExpired: ${currentCalendar.after(calendar)}")

                    applyNowBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.orange))
                } else Log.w("JobDetail", "job Not expired")

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // Kept so the raw key-skill string is available after the screen is filled.
        requiredKeySkillForJob = job.keySkills
    }

    @SuppressLint("SetTextI18n")
    fun showWarningPromptForJobApply(v: View) {

        // Logged-out users get a login prompt instead of the apply confirmation.
        val userExists = profileViewModel.ifUserExists()

        if (userExists) {
            val loginWarningDialog = Dialog(this)

            val dialoglayout = LayoutInflater.from(this).inflate(R.layout.dialog_prompt_with_buttons, null)
            val messageTV: TextView = dialoglayout.findViewById(R.id.messageTV)
            val noBtn: TextView = dialoglayout.findViewById(R.id.cancelBtn)
            val yesBtn: TextView = dialoglayout.findViewById(R.id.yesBtn)


            val designation = designationTV.text
            val company = companyNameTV.text
            messageTV.text = "Are you sure you want to Apply for $designation at $company?"

            loginWarningDialog.setContentView(dialoglayout)
            // The dialog cannot be dismissed by back or an outside tap, so only the two buttons
            // close it.
            loginWarningDialog.setCancelable(false)
            loginWarningDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val width = resources.displayMetrics.widthPixels
            // The dialog is 6/7 of the screen width with integer division, so 1080 px gives 925
            // px.
            loginWarningDialog.window!!.setLayout(6 * width / 7, FrameLayout.LayoutParams.WRAP_CONTENT)

            yesBtn.setOnClickListener {
                // The apply request starts before the dialog closes.
                applyForJob()
                loginWarningDialog.dismiss()
            }

            noBtn.setOnClickListener {
                loginWarningDialog.dismiss()
            }

            loginWarningDialog.show()
        } else {
            showLoginWarningDialog("Please login to apply for this job")
        }
    }

    private fun showLoginWarningDialog(msg: String) {
        val loginWarningDialog = Dialog(this)

        val dialoglayout = LayoutInflater.from(this).inflate(R.layout.dialog_login_prompt, null, false)
        val messageTV: TextView = dialoglayout.findViewById(R.id.messageTV)

        messageTV.text = msg

        loginWarningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        loginWarningDialog.setContentView(dialoglayout)
        loginWarningDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialoglayout.findViewById<View>(R.id.cancelUpdateBtn).setOnClickListener {
            loginWarningDialog.dismiss()
        }

        loginWarningDialog.show()

    }

    private fun applyForJob() {
        val fields: HashMap<String, String?> = HashMap()
        fields["appliedViaType"] = "A"


        // Every non-null source sends its own request, and the same map is reused, so jobCreateId
        // is overwritten before each call.
        jobEjeeJobDetail?.let {
            fields["jobCreateId"] = it.jobCreateId.toString()
            jobsViewModel.applyForJob(fields)
        }

        searchedJobDetail?.let {
            fields["jobCreateId"] = it.jobCreateId.toString()
            jobsViewModel.applyForJob(fields)
        }

        recommendedJob?.let {
            fields["jobCreateId"] = it.jobCreateId.toString()
            jobsViewModel.applyForJob(fields)
        }

        savedJobs?.let {
            fields["jobCreateId"] = it.jobCreateId.toString()
            jobsViewModel.applyForJob(fields)
        }
    }

    fun hideProfileReviewView(view: View) {
        reviewProfileLayout.visibility = View.GONE
    }

    fun navigateBack(view: View) {
        onBackPressed()
    }

    private fun getPreferredAgeRange(startAge: Int, endAge: Int): String {

        // A 0–0 range is treated as unset rather than shown as "0 - 0 Years".
        if (startAge == 0 && endAge == 0) {
            return getString(R.string.not_available)
        }
        return "$startAge - $endAge Years"
    }

    private fun getIfCoverLetterRequired(status: String): Boolean {
        return status.equals("Y", ignoreCase = true)
    }

    private fun setJobSpecKeySkills(keySkill: String?) {
        if (!checkNull(keySkill)) {
            // Existing chips are cleared first, so calling this again does not duplicate them.
            jobSpecKeySkillFlexLayout.removeAllViews()

            var splited = arrayListOf<String>()


            if (keySkill != null) {
                if (keySkill.isNotEmpty()) {

                    // check if the key skills end with a comma
                    if (keySkill.endsWith(",")) {

                        val key = keySkill.substring(0, keySkill.length - 1)

                        splited.add(key)

                    } else {
                        // Each part is trimmed, so "Java, Kotlin" gives the chips "Java" and
                        // "Kotlin".
                        splited = keySkill.split(",").map { it.trim() } as ArrayList<String>

                        splited.forEach {
                            addNewChip(it, jobSpecKeySkillFlexLayout)
                        }

                        jobSpecKeySkillFlexLayout.visibility = View.VISIBLE
                        jobSpecKeySkillNotAvailableTV.visibility = View.GONE
                    }

                } else {
                    jobSpecKeySkillNotAvailableTV.visibility = View.VISIBLE
                    jobSpecKeySkillFlexLayout.visibility = View.GONE
                }
            }
        }
    }

}
