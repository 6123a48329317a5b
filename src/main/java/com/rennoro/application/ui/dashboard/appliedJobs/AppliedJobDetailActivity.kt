/*
 * Shows the stored details of a job the user has applied to, taken from a DBAppliedJobs record
 * passed in the intent under "jobObj". onCreate gets a JobsViewModel from the injected factory,
 * binds the record through setAppliedJobDetail, and only then wires the click handlers and the
 * observer. That order matters because the appliedJob field set during binding is what the
 * company-name and official-site clicks read later. The observer on the view model's job-detail
 * response only shows or hides a loading dialog and shows an error toast. The toolbar title
 * appears only while the app bar is fully collapsed.
 */
package com.rennoro.application.ui.dashboard.appliedJobs

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.chip.Chip
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.common.utils.TextUtils
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.data.api.responses.JobEjeeJobDetailApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.database.entity.DBAppliedJobs
import com.rennoro.application.support.utils.getExperienceRange
import com.rennoro.application.support.utils.getGender
import com.rennoro.application.support.utils.getSalaryType
import com.rennoro.application.ui.companyProfile.CompanyProfileActivity
import com.rennoro.application.ui.jobs.viewModel.JobsViewModel
import com.rennoro.application.ui.jobs.viewModel.JobsViewModelFactory

import kotlinx.android.synthetic.main.activity_jobs_detail.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class AppliedJobDetailActivity : BaseActivity(), KodeinAware, View.OnClickListener {

    override val kodein by kodein()
    /**
     * Resolved lazily from the Kodein container and used once in onCreate to build the
     * JobsViewModel.
     */
    private val jobsViewModelFactory : JobsViewModelFactory by instance()

    /**
     * Set only by setAppliedJobDetail and null until then; onClick checks it before reading the
     * company id or URL.
     */
    private var appliedJob : DBAppliedJobs? = null
    private var jobDetail: JobEjeeJobDetailApiResponse? = null

    private lateinit var jobsViewModel: JobsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_jobs_detail)
        jobsViewModel = ViewModelProvider(this, jobsViewModelFactory).get(JobsViewModel::class.java)

        // The caller must put a DBAppliedJobs under "jobObj", because this non-null cast throws
        // when the extra is absent or of another type.
        val job = intent.extras?.get("jobObj") as DBAppliedJobs
        setAppliedJobDetail(job)

        initListeners()
        initObserver()
        applyNowParent.visibility = View.GONE
        setCollapsingToolbar()


    }

    private fun setCollapsingToolbar() {
        val toolbarTitleTV : TextView = findViewById(R.id.toolbarTitleTV)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedText)
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.normalText)
        collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimary))
        // verticalOffset runs from 0 when expanded to minus totalScrollRange when collapsed. For
        // example, with a range of 300 an offset of -300 sums to 0: the title shows and the back
        // icon turns white. isShow makes the reverse branch run only once after leaving the
        // collapsed state.
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            var scrollRange = -1
            var isShow = false
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // The range is cached on the first callback and falls back to 0 if no layout is
                // passed.
                if (scrollRange == -1) scrollRange = appBarLayout?.totalScrollRange ?: 0
                if (scrollRange + verticalOffset == 0) {
                    isShow = true
                    toolbarTitleTV.visibility = View.VISIBLE
                    backIV.setColorFilter(ContextCompat.getColor(this@AppliedJobDetailActivity, R.color.white))
                } else if (isShow) {
                    isShow = false
                    toolbarTitleTV.visibility = View.GONE
                    backIV.setColorFilter(ContextCompat.getColor(this@AppliedJobDetailActivity, R.color.black))
                }
            }
        })
    }
    /**
     * The activity itself is the listener for all three views, and onClick tells them apart by id.
     */
    private fun initListeners() {
        for (view in listOf<View>(
            backIV,
            companyNameTV,
            visitOfficialSiteParent
        )) {
            view.setOnClickListener(this)
        }
    }
    override fun onClick(v: View) {
        when (v.id) {

            R.id.backIV -> {
                onBackPressed()
            }
            // Opens the company profile keyed by the employer id under "companyId"; nothing
            // happens while appliedJob is null.
            R.id.companyNameTV -> {
                val intent = Intent(this, CompanyProfileActivity::class.java)
                if (appliedJob != null) {
                    intent.putExtra("companyId", appliedJob!!.empId)
                    startActivity(intent)
                }
            }

            R.id.visitOfficialSiteParent -> {
                if (appliedJob != null) {
                    // When checkNull reports the URL missing, an error toast is shown instead of
                    // opening a browser.
                    if (!checkNull(appliedJob!!.compUrl)) {
                        viewWebsite(appliedJob!!.compUrl!!)
                    } else showErrorToast(this, "invalid company url")
                }
            }
        }
    }

    private fun initObserver() {
        // Null emissions are ignored. On Success only the dialog is hidden, and the payload is not
        // read here.
        jobsViewModel.jobEjeejobDetailResponse.observe(
            this,
            androidx.lifecycle.Observer{
                if (it == null){
                    return@Observer
                }
                if (it is Resource.Loading) {
                    showLoadingDialog(this, "Loading Job Details...")
                } else  if (it is Resource.Success) {
                    hideLoadingDialog(this)
                } else  if (it is Resource.Error) {
                    hideLoadingDialog(this)
                    showToast(this, it.message ?: "")
                }
            }
        )
    }
    /**
     * Copies every field of the stored record into the views, substituting placeholder texts where
     * checkNull reports a value missing. It also records the job for the click handlers.
     */
    private fun setAppliedJobDetail(job: DBAppliedJobs) {

        this.appliedJob = job
        toolbarTitleTV.text = job.title
        bookmarkLayout.isEnabled = true
        bookmarkLayout.isClickable = true
        visitOfficialSiteParent.visibility = View.VISIBLE
        // This later call wins, so the official-site row ends up hidden even though the line above
        // made it visible.
        findViewById<LinearLayout>(R.id.visitOfficialSiteParent).visibility = View.GONE
        findViewById<LinearLayout>(R.id.sourceParentView).visibility = View.GONE
        newsPaperJobHeaderView.visibility = View.GONE

        findViewById<CardView>(R.id.originalNewsPostView).visibility = View.GONE

        // Glide shows the placeholder while loading and the fallback when the model is null.
        Glide.with(this)
            .load(job.compLogo)
            .placeholder(R.drawable.ic_imageplaceholder)
            .fallback(R.drawable.ic_imageplaceholder)
            .into(findViewById<ImageView>(R.id.jobThumbIV))

        Glide.with(this)
            .load(job.bannerImage)
            .placeholder(R.drawable.ic_imageplaceholder)
            .fallback(R.drawable.ic_imageplaceholder)
            .into(findViewById<ImageView>(R.id.bannerIV))

        designationTV.text = job.title
        companyNameTV.text = job.employer
        numberOfVacancyTV.text = job.vacancy

        // Joins the present parts with ", " and then trims the trailing separator. For example,
        // jobLocation "Baneshwor" and city "Kathmandu" with the rest missing give "Baneshwor,
        // Kathmandu, ", which is trimmed to "Baneshwor, Kathmandu".
        var location  = StringBuilder("")
        if (!checkNull(job.jobLocation)) location.append(job.jobLocation + ", ")
        if (!checkNull(job.city))  location.append(job.city + ", ")
        if (!checkNull(job.province)) location.append(job.province + ", ")
        if (!checkNull(job.country)) location.append(job.country)
        if (location.endsWith(", ")) location.setLength(location.length - 2)
        val locationStr = location.toString()

        // The match is case-insensitive on the joined string and replaces the whole text with the
        // fixed phrase followed by jobLocation in brackets.
        if (locationStr.toUpperCase().contains("ALL OVER NEPAL")){
            location = StringBuilder("All Over Nepal")
            location.append("(" + job.jobLocation + ")")
        }

        // This tests the string built before any override, so it is empty only when none of the
        // four parts passed checkNull.
        if (locationStr.isEmpty()){
            location = StringBuilder("Not Available")
        }
        locationTV.text = location.toString()
        numberOfVacancyTV.text = job.vacancy

        // The three codes are compared case-insensitively. For "R" with min "3" and max "5" the
        // text becomes "Rs. 3 - 5 " followed by the salary-type text. Any other code leaves the
        // layout's text unchanged.
        if (job.ctcType.equals("N", true)){
            offeredSalaryTV.text = "Negotiable"
        } else if (job.ctcType.equals("F", true)){
            offeredSalaryTV.text = job.ctcLakhMin + " " + getSalaryType(job.salaryType)
        } else if (job.ctcType.equals("R", true)){
            offeredSalaryTV.text =  "Rs. " + job.ctcLakhMin + " - " + job.ctcLakhMax + " " + getSalaryType(job.salaryType)
        }

            // Experience is filled only when both bounds are present; otherwise the layout's
            // default text stays.
            if (!checkNull(job.expMin)
                &&  !checkNull(job.expMax)){
                experienceTV.text  = getExperienceRange(job.expMin, job.expMax)
            }

        jobTypeTV.text = job.jobTypeFlag
        industryTV.text  = job.industry

        postDateTV.text = job.publishOn
        validUntilTV.text   = job.jobExpiry
        jobDescriptionTV.text = TextUtils.convertText(job.jobDesc)
        offerDescriptionTV.text = TextUtils.convertText(job.compOffer)
        instructionToApplyTV.text = TextUtils.convertText(job.instrucApply)

        qualificationRequiredTV.text = if (checkNull(job.qualification)) "Not available" else job.qualification
        // Both ages are stored as strings and must be numeric, since toInt throws
        // NumberFormatException otherwise.
        if (!checkNull(job.ageRangeFrom) && !checkNull(job.ageRangeTo)){
            preferredAgeRangeTV.text = getPreferredAgeRange(
                job.ageRangeFrom.toInt(),
                job.ageRangeTo.toInt()
            )
        } else {
            preferredAgeRangeTV.text = getString(R.string.not_available)
        }

        preferredGenderTV.text = getGender(job.gender)

        if (!checkNull(job.functionalArea)){
            functionalAreaTV.text = job.functionalArea
        } else {
            functionalAreaTV.text = "Not Available"
        }

        setJobSpecKeySkills(job.keySkills)
        // Only "Y", in any case, means required; any other value or a missing value shows not
        // required.
        if (!checkNull(job.coverletter)){
            if (getIfCoverLetterRequired(
                    job.coverletter
                )){
                jobSpecCoverLetterTV.text = getString(R.string.required)
            } else  jobSpecCoverLetterTV.text = getString(R.string.notRequired)
        } else  jobSpecCoverLetterTV.text = getString(R.string.notRequired)

        setJobSpecKeySkills(job.keySkills)



    }
    /**
     * Returns the not-available text only when both ends are zero. For example, 18 and 35 give "18
     * - 35 Years", while 0 and 40 still give "0 - 40 Years".
     */
    private fun getPreferredAgeRange(ageRangeFrom: Int, ageRangeTo: Int): String {
        if (ageRangeFrom == 0 && ageRangeTo == 0){
            return getString(R.string.not_available)
        }
        return  "$ageRangeFrom - $ageRangeTo Years"
    }
    private fun getIfCoverLetterRequired(status: String): Boolean {
        return (status.equals("Y", ignoreCase = true))
    }
    /**
     * Clears the chip layout and then handles a trailing comma by stripping one and recursing, so
     * each call removes one trailing comma. For example, "Java,Kotlin," recurses with
     * "Java,Kotlin", which splits into two trimmed chips. An empty string shows the not-available
     * label, and a value that checkNull rejects leaves the views untouched.
     */
    private fun setJobSpecKeySkills(keySkill: String?) {
        if (!checkNull(keySkill)){
            jobSpecKeySkillFlexLayout.removeAllViews()
            val skills= ArrayList<String>()
            skills.let { list ->
                keySkill?.let {
                    if (it.isNotEmpty()){
                        if (it.endsWith(",")){
                            list.add(it.substring(0, it.length - 1))
                            setJobSpecKeySkills(it.substring(0, it.length - 1))
                        } else {
                            val splitArray = it.split(",")
                            splitArray.map { data ->  list.add(data.trim())}
                            splitArray.map { data -> addNewChip(data.trim(), findViewById(R.id.jobSpecKeySkillFlexLayout))}
                            findViewById<FlexboxLayout>(R.id.jobSpecKeySkillFlexLayout).visibility  = View.VISIBLE
                            jobSpecKeySkillNotAvailableTV.visibility = View.GONE
                        }
                    } else {
                        jobSpecKeySkillNotAvailableTV.visibility = View.VISIBLE
                        findViewById<FlexboxLayout>(R.id.jobSpecKeySkillFlexLayout).visibility  = View.GONE
                    }
                }
            }
        }

    }

    /**
     * Inflates one chip without attaching it, so the layout params come from chipGroup but the
     * chip is added only below. The chip is then wrapped in a LinearLayout with 16 px of right
     * padding and 16 px horizontal margins, which sets the spacing between chips.
     */
    private fun addNewChip(skill: String, chipGroup: FlexboxLayout) {
        val chip = LayoutInflater.from(this).inflate(
            R.layout.skill_chip,
            chipGroup,
            false
        ).findViewById<Chip>(R.id.skillChip)
        chip.text = skill
        chip.isCheckable = false
        chip.chipCornerRadius = 20f
        chip.textSize = 12f

        val l = LinearLayout(this)
        l.setPadding(0,0,16,0)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT.toInt()
        )
        layoutParams.setMargins(16,0,16,0)
        l.layoutParams = layoutParams
        l.addView(chip)
        // Each chip is appended at the end of the layout, keeping the skills in order.
        chipGroup.run { addView(l) }
    }

    /**
     * Builds an ACTION_VIEW intent for the company site.
     */
    private fun viewWebsite(url: String) {
        val webpage: Uri = Uri.parse(url)

        // Addresses without a scheme are opened as http
        val uri = if (url.startsWith("http://") || url.startsWith("https://")) {
            webpage
        } else Uri.parse("http://$url")

        val intent = Intent(Intent.ACTION_VIEW, uri)
        // The browser is started only when some activity resolves the intent; otherwise the click
        // does nothing and shows no message.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)

        }
    }
}
