package com.rennoro.application.ui.jobs.jobDetail

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.manager.permissionManager.PermissionManager
import com.rennoro.application.support.data.api.responses.JobEjeeJobDetailApiResponse
import com.rennoro.application.support.data.api.responses.NewspaperJobDetailApiResponse
import com.rennoro.application.support.data.database.entity.DBCompanyJobs
import com.rennoro.application.support.data.database.entity.DBRecommendedJobs
import com.rennoro.application.support.data.database.entity.DBSavedJobs
import com.rennoro.application.support.data.database.entity.JobEjeeJobs
import com.rennoro.application.support.data.database.entity.JobSearch
import com.rennoro.application.support.data.database.entity.NewspaperJobs
import com.rennoro.application.ui.jobs.viewModel.JobsViewModel
import com.rennoro.application.ui.jobs.viewModel.JobsViewModelFactory
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModel
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModelFactory
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import java.io.File

/**
 * Shows one job's details, filled either from the entity passed in the intent or from a detail
 * request by job id.
 */
class JobsDetail : BaseActivity(), KodeinAware, View.OnClickListener {

    override val kodein: Kodein by closestKodein()
    private val tag = "JobsDetail"

    private val jobsViewModelFactory: JobsViewModelFactory by instance()
    private val profileViewModelFactory: ProfileViewModelFactory by instance()
    
    private lateinit var jobsViewModel: JobsViewModel
    private lateinit var profileViewModel: ProfileViewModel


    private var newspaperJobDetail: NewspaperJobDetailApiResponse? = null
    private var searchedJobDetail: JobEjeeJobDetailApiResponse? = null
    private var jobEjeeJobDetail: JobEjeeJobs? = null
    private var dbNewspaperJobDetail: NewspaperJobs? = null
    private var isBookmarked: Boolean = false
    private var savedJobs: DBSavedJobs? = null
    private var recommendedJob: DBRecommendedJobs? = null

    private var permissionManager: PermissionManager? = null

    private var requiredKeySkillForJob: String? = null
    private var missingKeySkill = StringBuilder("")
    private var selectedCoverLetterUri: Uri? = null
    private var selectedCoverLetterFile: File? = null

    var jobType: String = ""

    /**
     * Request code used to match the storage-permission result for this screen.
     */
    private val requestWriteExternalStorage = 10012
    private val writeExternalStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jobs_detail)

        jobsViewModel = ViewModelProvider(this, jobsViewModelFactory).get(JobsViewModel::class.java)
        profileViewModel = ViewModelProvider(this, profileViewModelFactory).get(ProfileViewModel::class.java)

        // The cast to non-null String throws if the "type" extra is missing, so every caller must
        // supply it.
        jobType = intent.extras?.get("type") as String
        when (jobType) {
            "NewsJob" -> {
                // Each branch expects "jobObj" to hold the entity type for its "type". A mismatch
                // fails the cast.
                setNewspaperJobDetail(intent.extras?.get("jobObj") as NewspaperJobs)
                // Newspaper jobs cannot be applied to in the app, so the apply section is hidden.
                findViewById<RelativeLayout>(R.id.applyNowParent).visibility = View.GONE
            }
            "searchedJob" -> {
                val job = intent.extras?.get("jobObj") as JobSearch

                Log.e("JobDetail", "JobType: ${job.isNewsJob}")
                // Matching ignores case. A value that matches neither branch requests nothing, so
                // the screen stays unfilled.
                if(job.isNewsJob.equals("NewsJob",true)){
                    jobsViewModel.getNewspaperJobDetail(job.jobCreateId)
                    findViewById<RelativeLayout>(R.id.applyNowParent).visibility = View.GONE
                }else if(job.isNewsJob.equals("JobejeeJob",ignoreCase = true)){
                    // Rewriting jobType means "searchedJob" survives only for news results or
                    // unmatched values. Every other non-news path ends as "JobejeeJob".
                    jobType = "JobejeeJob"
                    jobsViewModel.getJobDetail(job.jobCreateId)
                    jobsViewModel.getJobAppliedBookmarkStatus(job.jobCreateId)
                }

            }
            "RecommendedJob" -> {
                val job = intent.extras?.get("jobObj") as DBRecommendedJobs
                // Recommended, saved and company jobs are all handled as "JobejeeJob" from here
                // on.
                jobType = "JobejeeJob"

                setRecommendedJobDetail(job)
                jobsViewModel.getJobAppliedBookmarkStatus(job.jobCreateId)
            }
            "JobejeeJob" -> {
                val jobEjeeJobDetail = intent.extras?.get("jobObj") as JobEjeeJobs
                setJobEjeeJobDetail(jobEjeeJobDetail)
                jobsViewModel.getJobAppliedBookmarkStatus(jobEjeeJobDetail.jobCreateId)

            }
            "SavedJob" -> {
                val job = intent.extras?.get("jobObj") as DBSavedJobs
                jobType = "JobejeeJob"

                setSavedJobDetail(job)
                jobsViewModel.getJobAppliedBookmarkStatus(job.jobCreateId)

            }
            "CompanyJobs" -> {
                val job = intent.extras?.get("jobObj") as DBCompanyJobs
                jobType = "JobejeeJob"

                jobsViewModel.getJobDetail(job.jobCreateId)
                jobsViewModel.getJobAppliedBookmarkStatus(job.jobCreateId)
            }
        }

        initObserver()
        initListener()

        permissionManager = PermissionManager(this)

        val str = getString(R.string.please_update_your_profile_before_applying_for_this_job)
        val spanableText = SpannableString(str)
        // Offsets 14 to 27 are character positions in the string resource, so characters 14
        // through 26 turn orange. If a reworded or translated string is shorter than 27
        // characters, setSpan throws.
        spanableText.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.orange)),
            14,
            27,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.updateProfileTV).text = spanableText

        setCollapsingToolbar()
    }

    private fun setCollapsingToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        val collapsingLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)

        collapsingLayout.setCollapsedTitleTextAppearance(R.style.collapsedText)
        collapsingLayout.setExpandedTitleTextAppearance(R.style.normalText)
        collapsingLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimary))
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

            var isShow = false
            var scrollRange = -1

            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // -1 marks "not yet read". The range is captured on the first callback and reused
                // after that. It falls back to 0 when no layout is passed.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout?.totalScrollRange ?: 0
                }
                // verticalOffset runs from 0 (expanded) down to minus the scroll range, so the sum
                // is zero only when fully collapsed. For example, a range of 300 and an offset of
                // -300 give 0.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true

                    findViewById<ImageView>(R.id.backIV).setColorFilter(
                        ContextCompat.getColor(
                            this@JobsDetail,
                            R.color.white
                        )
                    )


                    findViewById<TextView>(R.id.toolbarTitleTV).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.bookmarkTV).visibility = View.GONE
                    findViewById<TextView>(R.id.shareTV).visibility = View.GONE
                } else if (isShow) {
                    isShow = false

                    findViewById<ImageView>(R.id.backIV).setColorFilter(
                        ContextCompat.getColor(
                            this@JobsDetail,
                            R.color.black
                        )
                    )

                    findViewById<TextView>(R.id.toolbarTitleTV).visibility = View.GONE
                    findViewById<TextView>(R.id.bookmarkTV).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.shareTV).visibility = View.VISIBLE
                }
            }
        })
    }

    private fun initListener() {
        // Every view listed here routes its clicks to this activity's single onClick handler.
        arrayOf(
            findViewById<TextView>(R.id.uploadFilesTV),
            findViewById<TextView>(R.id.selectAgainTV),
            findViewById<AppCompatButton>(R.id.updateProfileBtn),
            findViewById<LinearLayout>(R.id.bookmarkLayout),
            findViewById<LinearLayout>(R.id.visitOfficialSiteParent),
            findViewById<LinearLayout>(R.id.previewOriginalPostView),
            findViewById<TextView>(R.id.companyNameTV)
        ).forEach { it.setOnClickListener(this) }
    }

}
