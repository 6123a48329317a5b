/*
 * Displays one job posting and lets the user bookmark it, open its links and apply for it.
 * onCreate reads the "type" and "jobObj" extras and either draws a stored entity at once through
 * one of the set...Detail methods or asks JobsViewModel for details and for applied/bookmark
 * status. initObserver routes those LiveData results back into the same setters and into the
 * button and bookmark handlers. Clicks act on whichever of the job fields is non-null. Applying
 * goes through a confirmation dialog to JobsViewModel.applyForJob, and a 400 error body becomes a
 * review panel comparing the user's profile with the job. A picked cover letter of at most 3 MB is
 * uploaded through ProfileViewModel, and that upload's success sends a new apply request carrying
 * the stored file name.
 */
package com.rennoro.application.ui.jobs.jobDetail

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.chip.Chip
import com.google.gson.Gson
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.common.manager.permissionManager.PermissionManager
import com.rennoro.application.support.common.utils.DateUtils
import com.rennoro.application.support.common.utils.FileUtils
import com.rennoro.application.support.common.utils.TextUtils
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.ApplyForJobApiResponse
import com.rennoro.application.support.data.api.responses.JobAppliedBookmarkApiResponse
import com.rennoro.application.support.data.api.responses.JobEjeeJobDetailApiResponse
import com.rennoro.application.support.data.api.responses.NewspaperJobDetailApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.api.responses.UploadCoverLetterApiResponse
import com.rennoro.application.support.data.database.entity.DBCompanyJobs
import com.rennoro.application.support.data.database.entity.DBRecommendedJobs
import com.rennoro.application.support.data.database.entity.DBSavedJobs
import com.rennoro.application.support.data.database.entity.JobEjeeJobs
import com.rennoro.application.support.data.database.entity.JobSearch
import com.rennoro.application.support.data.database.entity.NewspaperJobs
import com.rennoro.application.support.helper.AppController
import com.rennoro.application.support.utils.checkIfMandatory
import com.rennoro.application.support.utils.getExperienceRange
import com.rennoro.application.support.utils.getGender
import com.rennoro.application.support.utils.getJobType
import com.rennoro.application.support.utils.getSalaryType
import com.rennoro.application.support.utils.isBookmarked
import com.rennoro.application.ui.companyProfile.CompanyProfileActivity
import com.rennoro.application.ui.jobs.viewModel.JobsViewModel
import com.rennoro.application.ui.jobs.viewModel.JobsViewModelFactory
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModel
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModelFactory
import kotlinx.android.synthetic.main.activity_jobs_detail.*
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Shows one job's details, filled either from the entity passed in the intent or from a detail
 * request by job id.
 *
 * The job may come from a newspaper post, a JobEjee listing, a search result, a recommendation or
 * a saved job. Only the field for that source is meant to be non-null, and the click handlers act
 * on whichever fields are set. All sources share one layout; each setter hides or shows the
 * header, source and original-post sections for its own mode.
 *
 * It also shows key skills, checks them against the user's skills after applying, and handles
 * bookmarking, cover letter upload and applying through JobsViewModel and ProfileViewModel.
 */
class JobsDetail : BaseActivity(), KodeinAware, View.OnClickListener {

    /**
     * Resolves dependencies from the nearest Kodein container reachable from this activity's
     * context. The two factory delegates below read from it lazily, so they are first resolved
     * when onCreate builds the view models.
     */
    override val kodein: Kodein by closestKodein()
    private val tag = "JobsDetail"

    /**
     * Both factories are injected by type and used once, in onCreate, to get view models scoped to
     * this activity through ViewModelProvider. A configuration change therefore returns the same
     * JobsViewModel and ProfileViewModel, together with the LiveData they hold.
     */
    private val jobsViewModelFactory: JobsViewModelFactory by instance()
    private val profileViewModelFactory: ProfileViewModelFactory by instance()
    
    /**
     * Assigned at the very start of onCreate, before any branch reads them. Click handlers,
     * observers and activity-result callbacks all rely on this, and reading either one earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var jobsViewModel: JobsViewModel
    private lateinit var profileViewModel: ProfileViewModel
    private lateinit var pageType : String
    private lateinit var job_create_id : String


    // searchedJobDetail, jobEjeeJobDetail, savedJobs and recommendedJob hold the job the screen
    // shows, and each non-null one drives a cover letter upload.
    private var newspaperJobDetail: NewspaperJobDetailApiResponse? = null
    /**
     * Filled only by setJobDetails from a network detail response, which serves searched jobs and
     * company jobs.
     */
    private var searchedJobDetail: JobEjeeJobDetailApiResponse? = null
    /**
     * Set only by setJobEjeeJobDetail when the intent type is "JobejeeJob". Its empDetId is the
     * company id sent to the company profile screen.
     */
    private var jobEjeeJobDetail: JobEjeeJobs? = null
    /**
     * Set from the intent entity for the "NewsJob" type. It is read only to load the original post
     * image into the preview dialog, next to newspaperJobDetail from the network.
     */
    private var dbNewspaperJobDetail: NewspaperJobs? = null
    /**
     * Mirrors the server's bookmark state. It is set from the applied/bookmark status response and
     * flipped after each successful bookmark call. onBookmarkJobResponse reads it to pick the
     * loading message and the toast.
     */
    private var isBookmarked: Boolean = false
    private var savedJobs: DBSavedJobs? = null
    private var recommendedJob: DBRecommendedJobs? = null

    /**
     * Created in onCreate after the listeners are attached. Below API 33, checkPermission uses it
     * to choose between requesting the permission, explaining it, or sending the user to settings.
     */
    private lateinit var permissionManager: PermissionManager

    private var requiredKeySkillForJob: String? = null
    /**
     * Collects the required skills the user lacks, each followed by ", ". checkMissingKeySkills
     * clears it before each check, and it is also cleared after a successful apply.
     */
    private var missingKeySkill = StringBuilder("")
    /**
     * The document picked in the system picker and the file FileUtils makes from it. Both are set
     * together in onActivityResult just before the upload, and both are passed to
     * ProfileViewModel.uploadCoverLetter.
     */
    private var selectedCoverLetterUri: Uri? = null
    private var selectedCoverLetterFile: File? = null

    /**
     * Starts as the "type" extra. It is rewritten to "JobejeeJob" for recommended, saved and
     * company entries, and for searched entries whose marker names that kind.
     */
    var jobType: String = ""

    /**
     * Request code given to ActivityCompat.requestPermissions and matched in
     * onRequestPermissionsResult; results with any other code are ignored there.
     */
    private val requestWriteExternalStorage = 10012
    /**
     * Only requested below API 33. From that level, checkPermission opens the picker directly.
     */
    private val writeExternalStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE

    /**
     * The order of steps matters. The layout is set first because every setter looks up views.
     * Both view models exist before the when block because its branches call them. initObserver
     * runs after the requests have started. LiveData hands its latest value to an observer once
     * that observer becomes active, so a result that arrives before observation is still
     * delivered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jobs_detail)

        jobsViewModel = ViewModelProvider(this, jobsViewModelFactory).get(JobsViewModel::class.java)
        profileViewModel = ViewModelProvider(this, profileViewModelFactory).get(ProfileViewModel::class.java)

        // The caller must put a String "type" extra, because a missing one makes this cast throw.
        // A value that matches no branch below leaves the layout as inflated and starts no
        // request.
        jobType = intent.extras?.get("type") as String
        when (jobType) {
            "NewsJob" -> {
                // Newspaper entries are drawn at once from the entity. The apply section is
                // hidden, and no applied/bookmark status is fetched for them.
                setNewspaperJobDetail(intent.extras?.get("jobObj") as NewspaperJobs)
                findViewById<RelativeLayout>(R.id.applyNowParent).visibility = View.GONE
            }
            "searchedJob" -> {
                // A search result carries only its id and an isNewsJob marker. The marker,
                // compared without case, picks which detail request runs. A marker matching
                // neither value loads nothing, so the screen stays as inflated.
                val job = intent.extras?.get("jobObj") as JobSearch

                Log.e("JobDetail", "JobType: ${job.isNewsJob}")
                if(job.isNewsJob.equals("NewsJob",true)){
                    // The response reaches onNewspaperJobDetailResponse, which draws it with the
                    // NewspaperJobDetailApiResponse overload of setNewspaperJobDetail.
                    jobsViewModel.getNewspaperJobDetail(job.jobCreateId)
                    findViewById<RelativeLayout>(R.id.applyNowParent).visibility = View.GONE
                }else if(job.isNewsJob.equals("JobejeeJob",ignoreCase = true)){
                    jobType = "JobejeeJob"
                    // Details arrive through onJobDetailResponse and setJobDetails. The status
                    // call separately updates the apply button and the bookmark label. The two
                    // responses can land in either order, and a later detail draw resets the
                    // button from the job's own flags.
                    jobsViewModel.getJobDetail(job.jobCreateId)
                    jobsViewModel.getJobAppliedBookmarkStatus(job.jobCreateId)
                }

            }
            "RecommendedJob" -> {
                val job = intent.extras?.get("jobObj") as DBRecommendedJobs
                jobType = "JobejeeJob"

                // Drawn immediately from the stored entity. The status request may then replace
                // the apply button with the already-applied state.
                setRecommendedJobDetail(job)
                jobsViewModel.getJobAppliedBookmarkStatus(job.jobCreateId)
            }
            "JobejeeJob" -> {
                // This local shadows the field of the same name. setJobEjeeJobDetail copies it
                // into the field that the click handlers read.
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

                // Company job entries are not drawn from the entity. The screen shows the inflated
                // layout until the detail response arrives and setJobDetails fills it.
                jobsViewModel.getJobDetail(job.jobCreateId)
                jobsViewModel.getJobAppliedBookmarkStatus(job.jobCreateId)
            }
        }

        initObserver()
        initListener()

        permissionManager = PermissionManager(this)

        // Part of the localized prompt is coloured orange using character offsets 14 up to 27 (the
        // end is exclusive). The string resource must therefore be at least 27 characters long in
        // any locale, or setSpan throws IndexOutOfBoundsException.
        val str = getString(R.string.please_update_your_profile_before_applying_for_this_job)
        val spanableText = SpannableString(str)
        spanableText.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.orange)),
            14,
            27,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.updateProfileTV).text = spanableText

        setCollapsingToolbar()
    }

    /**
     * Sets the toolbar as the action bar and switches the header between its expanded and
     * collapsed looks as the app bar scrolls. When the bar is collapsed, the back icon turns
     * white, the title appears, and the bookmark and share labels hide; the reverse happens when
     * it opens again.
     */
    private fun setCollapsingToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        val collapsingLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)

        // The collapsed and expanded titles take the collapsedText and normalText styles. The
        // scrim colour fills the toolbar once the bar collapses.
        collapsingLayout.setCollapsedTitleTextAppearance(R.style.collapsedText)
        collapsingLayout.setExpandedTitleTextAppearance(R.style.normalText)
        collapsingLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimary))
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

            // These two values are state held inside the listener object. scrollRange is read on
            // the first callback because totalScrollRange is known only after layout. isShow
            // records whether the collapsed look is applied, so the restore branch runs once per
            // transition rather than on every scroll step.
            var isShow = false
            var scrollRange = -1

            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout?.totalScrollRange ?: 0
                }
                // The bar is fully collapsed when the offset cancels the whole range. For example,
                // a range of 300 with an offset of -300 sums to 0. If the app bar argument were
                // null, scrollRange would stay 0 and only an offset of 0 would match.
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

    /**
     * Only these seven views get this activity as their click listener here. The other ids handled
     * in onClick get no listener from this method.
     */
    private fun initListener() {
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

    override fun onClick(v: View) {
        when (v.id) {
            // Stores navigateToProfile as true in the default shared preferences, then finishes.
            // apply queues the write in the background, while commit writes it synchronously, so
            // the value is saved before the screen closes.
            R.id.backbtn, R.id.updateProfileBtn ->{
                val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
                val editor = sharedPrefs.edit()
                editor.putBoolean("navigateToProfile", true)
                editor.apply()
                editor.commit()
                finish()
            }
            // Opens a titleless, full-screen dialog with a close button and loads the newspaper
            // image into it. Glide fills the image after the dialog is already shown. If neither
            // newspaper field is set, the dialog opens with an empty image.
            R.id.originalNewsImg, R.id.previewOriginalPostView->{
                val dialog = Dialog(this, R.style.MyDialogTheme)
                val view = LayoutInflater.from(this).inflate(R.layout.image_viewer_dialog, null, false)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(view)
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val imageView: ImageView = view.findViewById(R.id.imageView)
                view.findViewById<RelativeLayout>(R.id.closeBtn).setOnClickListener { dialog.dismiss() }
                dialog.show()
                // Both checks run. If both newspaper fields were set, the second load, from the
                // network response, would replace the first in the same view.
                if (dbNewspaperJobDetail != null) {
                    Glide.with(this).load(dbNewspaperJobDetail!!.image).placeholder(R.drawable.ic_imageplaceholder)
                        .fallback(R.drawable.ic_imageplaceholder).into(imageView)
                }
                if (newspaperJobDetail != null) {
                    Glide.with(this).load(newspaperJobDetail!!.image).placeholder(R.drawable.ic_imageplaceholder)
                        .fallback(R.drawable.ic_imageplaceholder).into(imageView)
                }
            }
            // One intent is reused and started once for each non-null source, and each source
            // supplies its own employer id field: empDetId, employerId or empId. Newspaper entries
            // set none of these fields, so the tap does nothing for them.
            R.id.companyLogoView, R.id.companyNameTV ->{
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
            // Signed-out users get a login prompt instead. For signed-in users, each non-null
            // source sends its job id to bookmarkJob. On success, onBookmarkJobResponse swaps the
            // label and icon and flips isBookmarked.
            R.id.bookmarkIconView, R.id.bookmarkLayout ->{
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
            // For each non-null source whose compUrl passes checkNull, the address is opened
            // through viewWebsite. A blank address is only logged, and the user sees nothing.
            R.id.officialUrlOpenBtn, R.id.visitOfficialSiteParent->{
                if (jobEjeeJobDetail != null) {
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
            // Share taps and cover letter taps all go through the same permission check and end in
            // the document picker.
            R.id.shareBtn-> checkPermission()
            R.id.shareIconView-> checkPermission()
            R.id.uploadFilesTV, R.id.selectAgainTV -> checkPermission()
        }
    }


    /**
     * Draws a JobEjeeJobs entity from the intent and switches the layout out of newspaper mode; a
     * null argument changes nothing. Unlike setJobDetails, the deadline arrives as a ready day
     * count, the vacancy is read from vacancy, and the job type is shown as the raw flag. The
     * apply button is decided in three passes, each able to override the one before: the apply-via
     * flag, then the deleted flag, then the deadline.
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
            // The day count is shown as stored, so a deadline of 7 reads "Apply before 7 days from
            // Now". A negative value is handled later by turning the apply button into the expired
            // state.
            findViewById<TextView>(R.id.applyBeforeTV).text = "Apply before " + apiResponseData.deadline + " days from Now"
            findViewById<TextView>(R.id.designationTV).text = apiResponseData.title
            findViewById<TextView>(R.id.toolbarTitleTV).text = apiResponseData.title
            findViewById<TextView>(R.id.companyNameTV).text = apiResponseData.employer
            // Builds the location from up to four optional parts. For example, a jobLocation of
            // "Kathmandu" with a country of "All Over Nepal" joins to "Kathmandu, All Over Nepal".
            // The nationwide check below then turns that into "All Over Nepal(Kathmandu)".
            var strLocation: StringBuilder = StringBuilder("")
            val jobLocation: StringBuilder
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
            // Every part except the country ends in ", ". When the country is absent, the last two
            // characters are cut, so "Lalitpur, Bagmati, " becomes "Lalitpur, Bagmati".
            if (strLocation.endsWith(", ")) strLocation.setLength(strLocation.length - 2)
            stringLocation = strLocation.toString()
            // Nationwide jobs are shown as "All Over Nepal" with the job location in brackets
            if (stringLocation.uppercase(Locale.getDefault()).contains("ALL OVER NEPAL")) {
                strLocation = StringBuilder("All Over Nepal")
                strLocation.append("(${apiResponseData.jobLocation})")
            }
            // The empty test uses the string taken before the nationwide replacement. That
            // replacement only happens on a non-empty string, so "Not Available" appears exactly
            // when none of the four parts was present.
            jobLocation = if (stringLocation.isNullOrEmpty()) {
                StringBuilder("Not Available")
            } else {
                strLocation
            }
            findViewById<TextView>(R.id.locationTV).text = jobLocation.toString()
            findViewById<TextView>(R.id.numberOfVacancyTV).text = apiResponseData.vacancy
            // ctcType picks the salary text, compared without case. "N" shows Negotiable. "F"
            // shows a single amount and "R" shows "Rs. min - max", both followed by
            // getSalaryType's label. For example, "R" with a minimum of 20000 and a maximum of
            // 30000 gives "Rs. 20000 - 30000" plus the label. Any other value leaves the view's
            // text unchanged.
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


            // Experience is written only when both bounds are present. Otherwise the view keeps
            // its inflated text, since nothing else sets it.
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
            // Apply instructions are written only when present and are passed through
            // TextUtils.convertText first. Otherwise the instruction view keeps its inflated text.
            if (!checkNull(apiResponseData.instrucApply)) {
                findViewById<TextView>(R.id.instructionToApplyTV).text =
                    TextUtils.convertText(apiResponseData.instrucApply)
            }

            if (checkNull(apiResponseData.qualification)) {
                findViewById<TextView>(R.id.qualificationRequiredTV).text = "Not available"
            } else {
                findViewById<TextView>(R.id.qualificationRequiredTV).text = apiResponseData.qualification
            }
            // Both age strings are parsed with toInt, so when present they must be whole numbers.
            // getPreferredAgeRange then turns a pair of zeros into the not available text.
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

            // The cover letter row reads Required only for a non-blank flag that
            // getIfCoverLetterRequired accepts. A blank or null flag reads Not required, the same
            // as any other value.
            if (!checkNull(apiResponseData.coverletter)) {
                if (getIfCoverLetterRequired(apiResponseData.coverletter)) {
                    findViewById<TextView>(R.id.jobSpecCoverLetterTV).text = getString(R.string.required)
                } else {
                    findViewById<TextView>(R.id.jobSpecCoverLetterTV).text = getString(R.string.notRequired)
                }
            } else {
                findViewById<TextView>(R.id.jobSpecCoverLetterTV).text = getString(R.string.notRequired)
            }

            // A "Y" flag, in any case, makes the button active with the primary colour and the
            // apply text. Any other non-blank value hides the button. A blank flag leaves it as
            // inflated.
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
            // Any deleted flag other than "N" marks the job as cancelled, overriding the active
            // state set just above.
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
            // A negative day count means the deadline has passed, and this replaces even the
            // cancelled state. A deadline that is not a number makes toInt throw. The exception is
            // caught, leaving the button as the earlier passes set it.
            try {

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
            requiredKeySkillForJob = apiResponseData.keySkills
        }
    }

    /**
     * Draws a detail response fetched by id, for searched and company jobs, using the synthetic
     * view references. It follows the same layout rules as setJobEjeeJobDetail, with some
     * differences. The deadline text comes from jobExpiry through setDeadLineDate, the vacancy
     * from noVac and the employer from companyName, and the job type flag is mapped through
     * getJobType. A null response leaves the screen unchanged, which matters because the handler
     * passes the data through even on a success without a body.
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
            applyBeforeTV.text = setDeadLineDate(jobDetail.jobExpiry)
            designationTV.text = jobDetail.title
            companyNameTV.text = jobDetail.companyName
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
            if (locationBuilder.endsWith(", ")) locationBuilder.setLength(locationBuilder.length - 2)
            // The nationwide check upper-cases the joined text, so the phrase matches in any case
            // and in any part. For example, a jobLocation of "Lalitpur" with a country of "all
            // over nepal" becomes "All Over Nepal(Lalitpur)".
            if (locationBuilder.toString().toUpperCase().contains("ALL OVER NEPAL")) {
                locationBuilder.clear()
                locationBuilder.append("All Over Nepal")
                locationBuilder.append("(${jobDetail.jobLocation})")
            }

            if (locationBuilder.isEmpty()) {
                locationBuilder.append("Not Available")
            }

            locationTV.text= locationBuilder.toString()
            numberOfVacancyTV.text=jobDetail.noVac
            if(jobDetail.ctcType.equals("N",true)){
                offeredSalaryTV.text="Negotiable"
            }else if (jobDetail.ctcType.equals("F",true)){
                offeredSalaryTV.text="${jobDetail.ctcLakhMin} ${getSalaryType(jobDetail.salaryType)}"
            }else if (jobDetail.ctcType.equals("R",true)){
                offeredSalaryTV.text="Rs. ${jobDetail.ctcLakhMin} - ${jobDetail.ctcLakhMax} ${getSalaryType(jobDetail.salaryType)}"
            }
            if(!checkNull(jobDetail.expMin)&&!checkNull(jobDetail.expMax)){
                experienceTV.text= getExperienceRange(jobDetail.expMin,jobDetail.expMax)
            }

            // getJobType maps the flag to display text here, while the setters for stored entities
            // show the raw flag.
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
            // The age bounds are integers here, so their strings are never blank and the first
            // branch runs. getPreferredAgeRange supplies the not available text when both bounds
            // are 0.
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
            if (!checkNull(jobDetail.deletedFlag)&&(!jobDetail.deletedFlag .equals("N",true))){
                applyNowBtn.isClickable = false
                applyNowBtn.setText(R.string.cancelled)
                applyNowBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.orange))
            }
            // The expiry is parsed as an English month abbreviation, the day, a comma and the year
            // with no space between them. DateUtils.getDeadline compares it with today's date. A
            // negative result disables the button as expired, overriding both the active and the
            // cancelled states.
            if (!checkNull(jobDetail.jobExpiry)){
                val dateFormat = SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH)
                val currentDate= DateUtils.getCurrentDate()
                val jobExpiryDate = dateFormat.parse(jobDetail.jobExpiry!!)
                val deadLine = DateUtils.getDeadline(currentDate,jobExpiryDate)
                if (deadLine >=0){
                    Log.w("JobDetail","job Not expired")
                }else{
                    applyNowBtn.isClickable = false
                    applyNowBtn.text="Already Expired"
                    applyNowBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.orange))
                }
            }

            requiredKeySkillForJob = jobDetail.keySkills
        }

    }

    /**
     * Turns an expiry string, in the same format as setJobDetails uses, into header text. A day
     * count of 5 gives "Apply before 5 days from Now", 0 still counts as open, and -1 gives
     * "Already Expired". A blank string, or one that fails to parse, yields an empty header.
     */
    private fun setDeadLineDate(jobExpiry: String?): String {
        try {
            val dateFormat = SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH)
            val currentDate= DateUtils.getCurrentDate()
            var jobExpiryValue = ""
            if (!checkNull(jobExpiry)){
                val jobExpiryDate = dateFormat.parse(jobExpiry!!)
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
     * Draws a newspaper entity from the intent. The layout switches to newspaper mode even when
     * the argument is null: the source, header, instructions and original post sections show, and
     * the share/bookmark row hides. Fields newspaper jobs lack get fixed values: the offer section
     * hides, age reads not available and gender reads No Preference.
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
            // The banner is a bundled image, not one from the entity. The entity's image fills the
            // thumbnail here and, later, the preview dialog.
            Glide.with(this).load(ContextCompat.getDrawable(this,R.mipmap.img_newspaper_job_banner))
                .placeholder(R.drawable.ic_imageplaceholder)
                .fallback(R.drawable.ic_imageplaceholder)
                .into(bannerIV)
            toolbarTitleTV.text = jobDetail.title
            applyBeforeTV.text = "Apply before ${jobDetail.deadline} days from Now"
            designationTV.text = jobDetail.title
            companyNameTV.text = jobDetail.organizationName
            locationTV.text= jobDetail.location
            newsJobSourceTV.text = jobDetail.newsPublication
            numberOfVacancyTV.text=jobDetail.noVac

            // Salary depends on which bounds are present, and the first matching branch wins. Both
            // blank gives the negotiable text. Only the maximum blank gives "Rs. min" plus the
            // salary label. Both present give "Rs. min - max" plus the label. A blank minimum with
            // a maximum set matches no branch, so the view keeps its previous text.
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
            jobDescriptionTV.text=TextUtils.convertText(jobDetail.jobDesc?:"")

            if (checkNull(jobDetail.qualification)){
                qualificationRequiredTV.text="Not available"
            }else{
                qualificationRequiredTV.text=jobDetail.qualification
            }
            offerView.visibility = View.GONE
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
            // Instructions are shown exactly as stored, without the TextUtils.convertText step the
            // other setters use.
            instructionToApplyTV.text=jobDetail.instrucApply
        }
    }

    /**
     * Draws a newspaper detail fetched by id for a searched entry. It applies the same
     * newspaper-mode layout and fixed values as the entity overload. It differs in two ways: the
     * deadline text comes from jobExpiry through setDeadLineDate, and the posting image fills both
     * the thumbnail and the banner.
     */
    private fun setNewspaperJobDetail(jobDetail: NewspaperJobDetailApiResponse?) {
        visitOfficialSiteParent.visibility = View.GONE
        viewShareBookmarkRootView.visibility = View.GONE
        sourceParentView.visibility = View.VISIBLE
        newsPaperJobHeaderView.visibility = View.VISIBLE
        instructionToApplyView.visibility = View.VISIBLE
        originalNewsPostView.visibility = View.VISIBLE
        backIV.setColorFilter(Color.WHITE)

        if (jobDetail != null) {
            newspaperJobDetail = jobDetail
            toolbarTitleTV.text = jobDetail.title
            applyBeforeTV.text = setDeadLineDate(jobDetail.jobExpiry)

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

            // The same salary rules as the entity overload, except that the bounds are converted
            // to strings before checkNull sees them.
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
            offerView.visibility = View.GONE
            preferredAgeRangeTV.text = getString(R.string.not_available)
            preferredGenderTV.text = "No Preference"

            if (!checkNull(jobDetail.funcArea)) {
                functionalAreaTV.text = jobDetail.funcArea
            } else {
                functionalAreaTV.text = "Not Available"
            }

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

    /**
     * Draws a recommended job from the stored entity. Here the deadline is a number: 0 or more
     * shows the day count, and a negative value shows Already Expired in both the header and the
     * apply button. The apply button otherwise follows the same three passes as
     * setJobEjeeJobDetail: apply-via flag, deleted flag, then deadline.
     */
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

        // A deadline of 0 still counts as open, so the header reads "Apply before 0 days from
        // Now".
        if (job.deadline >= 0) {
            applyBeforeTV.text = "Apply before ${job.deadline} days from Now"
        } else applyBeforeTV.text = "Already Expired"
        designationTV.text = job.title
        companyNameTV.text = job.employer

        var locationString = StringBuilder("")

        // Each present part is followed by ", " except country, and a trailing ", " is dropped.
        // For example, "Baneshwor", "Kathmandu", "Bagmati" and "Nepal" give "Baneshwor,
        // Kathmandu, Bagmati, Nepal".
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
        if (locationString.endsWith(", ")) locationString.setLength(locationString.length - 2)

        if (locationString.toString().uppercase().contains("ALL OVER NEPAL")) {
            locationString = StringBuilder("All Over Nepal")
            locationString.append("(${job.jobLocation})")
        }

        if (locationString.toString().isEmpty()) {
            locationString = StringBuilder("Not Available")
        }
        locationTV.text = locationString.toString()

        numberOfVacancyTV.text = job.vacancy

        if (job.ctcType.equals("N", ignoreCase = true)) {

            offeredSalaryTV.text = "Negotiable"
        } else if (job.ctcType.equals("F", ignoreCase = true)) {
            offeredSalaryTV.text =
                "${job.ctcLakhMin} ${getSalaryType(job.salaryType)}"

        } else if (job.ctcType.equals("R", ignoreCase = true)) {

            offeredSalaryTV.text =
                "Rs. ${job.ctcLakhMin} - ${job.ctcLakhMax} ${getSalaryType(job.salaryType)}"
        }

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

        // Age bounds are strings in this entity and go through toInt, so when present they must be
        // whole numbers.
        if (!checkNull(job.ageRangeFrom) && !checkNull(job.ageRangeTo)) {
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
        if (!checkNull(job.deletedFlag) && !job.deletedFlag
                .equals("N", ignoreCase = true)
        ) {
            applyNowBtn.isClickable = false
            applyNowBtn.text = getText(R.string.cancelled)
            applyNowBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.orange))
        }
        try {

            if (job.deadline < 0) {
                applyNowBtn.isClickable = false
                applyNowBtn.text = "Already Expired"
                applyNowBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.orange))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        requiredKeySkillForJob = job.keySkills


    }

    /**
     * Draws a saved job from the stored entity, using the same layout rules as the recommended
     * job. The difference is how expiry reaches the button. The header uses the deadline count,
     * while the apply button is judged by the jobExpiry date check at the end.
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

        if (job.deadline >= 0)
            applyBeforeTV.text = "Apply before ${job.deadline} days from Now"
        else applyBeforeTV.text = "Already Expired"


        designationTV.text = job.title
        companyNameTV.text = job.employer

        // Both sides are upper-cased before the comparison, so the phrase matches in any case
        // within the joined location.
        val localizedStr = "All Over Nepal"

        // Each part except the country adds ", "; a trailing separator left by a missing country
        // is dropped, so "Kathmandu", "Bagmati" give "Kathmandu, Bagmati".
        var location = StringBuilder("")
        if (!checkNull(job.jobLocation))
            location.append(job.jobLocation + ", ")
        if (!checkNull(job.city))
            location.append(job.city + ", ")
        if (!checkNull(job.province))
            location.append(job.province + ", ")
        if (!checkNull(job.country))
            location.append(job.country.toString())
        if (location.endsWith(", ")) location.setLength(location.length - 2)

        val s = location.toString()
        val k = s.toUpperCase()

        if (k.contains(localizedStr.toUpperCase())) {
            location = StringBuilder(localizedStr)
            location.append("(${job.jobLocation})")
        }

        if (location.isEmpty()) {
            location = StringBuilder("Not Available")
        }


        locationTV.text = location.toString()

        numberOfVacancyTV.text = job.vacancy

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
            if (getIfCoverLetterRequired(job.coverletter)) jobSpecCoverLetterTV.text = getString(R.string.required)
            else {
                jobSpecCoverLetterTV.text = getString(R.string.notRequired)
            }
        } else {
            jobSpecCoverLetterTV.text = getString(R.string.notRequired)

        }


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

        if (!checkNull(job.deletedFlag) && !job.deletedFlag.equals("N", ignoreCase = true)) {
            applyNowBtn.isClickable = false
            applyNowBtn.text = getText(R.string.cancelled)
            applyNowBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.orange))
        }


        // This expiry check runs last, so an expired date overrides both the active and the
        // cancelled states. Unlike setJobDetails, which expects no space after the comma, this
        // format needs one.
        if (!checkNull(job.jobExpiry)) {

            val calendar = Calendar.getInstance()
            val simpleDateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)

            try {
                // The parsed date is midnight at the start of the expiry day in the default time
                // zone, so one day is added and the job stays open through that day. A string that
                // does not match "MMM dd, yyyy" in English is caught below and leaves the button
                // as already set.
                val date: Date = simpleDateFormat.parse(job.jobExpiry)

                calendar.time = date
                calendar.add(Calendar.DAY_OF_MONTH, 1)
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

        requiredKeySkillForJob = job.keySkills
    }

    /**
     * Its View parameter fits the signature a layout onClick attribute requires. Signed-in users
     * get a non-cancelable confirmation, so only its two buttons close it, and Yes calls
     * applyForJob before dismissing. Signed-out users get the login prompt instead.
     */
    @SuppressLint("SetTextI18n")
    fun showWarningPromptForJobApply(v: View) {

        val userExists = profileViewModel.ifUserExists()

        if (userExists) {
            val applyConfirmDialog = Dialog(this)

            val dialoglayout = LayoutInflater.from(this).inflate(R.layout.dialog_prompt_with_buttons, null)
            val messageTV: TextView = dialoglayout.findViewById(R.id.messageTV)
            val noBtn: TextView = dialoglayout.findViewById(R.id.cancelBtn)
            val yesBtn: TextView = dialoglayout.findViewById(R.id.yesBtn)


            // The message reuses the title and company text already on screen, so it matches
            // whichever source drew them.
            val designation = designationTV.text
            val company = companyNameTV.text
            messageTV.text = "Are you sure you want to Apply for $designation at $company?"

            applyConfirmDialog.setContentView(dialoglayout)
            applyConfirmDialog.setCancelable(false)
            applyConfirmDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // The dialog is six sevenths of the screen width, using integer division; for example,
            // 6 * 1080 / 7 gives 925 pixels on a 1080-pixel screen.
            val width = resources.displayMetrics.widthPixels
            applyConfirmDialog.window!!.setLayout(6 * width / 7, FrameLayout.LayoutParams.WRAP_CONTENT)

            yesBtn.setOnClickListener {
                applyForJob()
                applyConfirmDialog.dismiss()
            }

            noBtn.setOnClickListener {
                applyConfirmDialog.dismiss()
            }

            applyConfirmDialog.show()
        } else {
            showLoginWarningDialog("Please login to apply for this job")
        }
    }

    /**
     * Shows a titleless prompt with the given message. Only the cancel button gets a handler here,
     * and it dismisses the dialog.
     */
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

    /**
     * Sends an apply request without a cover letter, with appliedViaType "A". Each non-null source
     * sends its own request with its own job id. Results arrive in onApplyForJobResponse, where a
     * 400 opens the review panel for the user to complete the profile or add a cover letter.
     */
    private fun applyForJob() {
        val fields: HashMap<String, String> = HashMap()
        fields["appliedViaType"] = "A"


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

    /**
     * Hides the review panel. Like navigateBack, it takes the View parameter that a layout onClick
     * attribute needs.
     */
    fun hideProfileReviewView(view: View) {
        reviewProfileLayout.visibility = View.GONE
    }

    fun navigateBack(view: View) {
        onBackPressed()
    }

    /**
     * Formats an age range: 18 and 35 give "18 - 35 Years". Only a pair of zeros gives the not
     * available text, so 0 and 35 still gives "0 - 35 Years".
     */
    private fun getPreferredAgeRange(startAge: Int, endAge: Int): String {

        if (startAge == 0 && endAge == 0) {
            return getString(R.string.not_available)
        }
        return "$startAge - $endAge Years"
    }

    /**
     * True only for "Y" in any case. "y" counts, while "N", "yes" or an empty string do not.
     */
    private fun getIfCoverLetterRequired(status: String): Boolean {
        return status.equals("Y", ignoreCase = true)
    }

    /**
     * Replaces the job's skill chips with one trimmed chip per comma-separated entry. A single
     * trailing comma is dropped first so it does not create an empty chip; for example, "Java,
     * SQL," gives Java and SQL. If checkNull rejects the text, the method returns without touching
     * the layout, so chips from an earlier call stay.
     */
    private fun setJobSpecKeySkills(keySkill: String?) {
        if (!checkNull(keySkill)) {
            jobSpecKeySkillFlexLayout.removeAllViews()

            var splited = arrayListOf<String>()


            if (keySkill != null) {
                if (keySkill.isNotEmpty()) {

                    // check if the key skills end with a comma
                    if (keySkill.endsWith(",")) {

                        val key = keySkill.substring(0, keySkill.length - 1)

                        splited = key.split(",").map { it.trim() } as ArrayList<String>
                        splited.forEach {
                            addNewChip(it, jobSpecKeySkillFlexLayout)
                        }
                        jobSpecKeySkillFlexLayout.visibility = View.VISIBLE
                        jobSpecKeySkillNotAvailableTV.visibility = View.GONE

                    } else {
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

    /**
     * Fills the review panel with the user's skills, using the same splitting rules. It clears the
     * chips first, even for null input. For null or blank input, the final check leaves the
     * flexbox hidden, and checkMissingKeySkills later decides whether the no-skills text shows.
     */
    private fun setSkillData(keySkills: String?) {
        findViewById<FlexboxLayout>(R.id.keySkillFlexBoxLayout).removeAllViews()
        Log.d(tag,"keySkills: $keySkills")

        var skillChips = arrayListOf<String>()

        if (keySkills != null) {
            if(keySkills.isNotEmpty()){

                if(keySkills.endsWith(",")){
                    skillChips = keySkills.substring(0,keySkills.length-1).split(",").map { it.trim() } as ArrayList<String>
                    skillChips.forEach() {
                        addNewChip(it, findViewById<FlexboxLayout>(R.id.keySkillFlexBoxLayout))
                    }
                    findViewById<FlexboxLayout>(R.id.keySkillFlexBoxLayout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.noSkillsAvailableTV).visibility = View.GONE
                }
                else{
                    // Split the keySkills string by commas and add each part as a chip
                    skillChips = keySkills.split(",").map { it.trim() } as ArrayList<String>

                    skillChips.forEach() {
                        addNewChip(it, findViewById<FlexboxLayout>(R.id.keySkillFlexBoxLayout))
                    }
                    findViewById<FlexboxLayout>(R.id.keySkillFlexBoxLayout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.noSkillsAvailableTV).visibility = View.GONE
                }
            }
            else{
                findViewById<TextView>(R.id.noSkillsAvailableTV).visibility = View.VISIBLE
                findViewById<FlexboxLayout>(R.id.keySkillFlexBoxLayout).visibility = View.GONE
            }
        }

        if(checkNull(keySkills)){
            findViewById<FlexboxLayout>(R.id.keySkillFlexBoxLayout).visibility = View.GONE
        }

    }

    /**
     * Inflates a chip from skill_chip, using the target only for layout parameters rather than
     * attaching it. It sets the chip's text and look, wraps the chip in a LinearLayout with side
     * margins, and appends the wrapper to the given flexbox.
     */
    private fun addNewChip(text: String, chipGroup: FlexboxLayout) {

        val inflater = LayoutInflater.from(this) // Get layout inflater
        val chipLayout = inflater.inflate(R.layout.skill_chip, chipGroup, false)
        val chip = chipLayout.findViewById<Chip>(R.id.skillChip)

        chip.text = text // Set the chip's text
        chip.isCheckable = false // Optional: if you don't want it to be checkable

        chip.chipCornerRadius = 20f // Set the corner radius in pixels
        // The float form of setTextSize takes scaled pixels, so chip text follows the user's font
        // size setting.
        chip.textSize = 12f // Adjust text size as needed

        val chipWrapper = LinearLayout(this).apply {
            setPadding(0, 0, 0, 0)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // These margins are raw pixels, not density-independent units, so the gap between
                // chips changes with screen density.
                setMargins(16, 0, 16, 0) // Set margins (left, top, right, bottom)
            }
        }

        chipWrapper.addView(chip)
        // Each chip is appended at the end, so adding A, B, C gives the order A, B, C.
        chipGroup.addView(chipWrapper)


    }

    /**
     * Compares the required skills from a validation response with the user's skills, ignoring
     * case. It lists the skills that are missing and, when skills are mandatory, shows a tick or a
     * cross.
     */
    private fun checkMissingKeySkills(response : ApplyForJobApiResponse.Validation) {

        var yourSkillList = arrayListOf<String>()
        val matchedSkillList = arrayListOf<String>()
        var reqSkillList = arrayListOf<String>()

        val yourSkills = response.yourSkills
        val reqSkills = response.reqSkills

        if (yourSkills != null) {
            if(yourSkills.endsWith(",")){

                yourSkillList.add(yourSkills.substring(0,yourSkills.length-1).toUpperCase())
            }
            else{
                // User skills are trimmed and upper-cased once here, so each required skill only
                // needs upper-casing at lookup time.
                yourSkillList = yourSkills.split(",").map { it.trim().toUpperCase() } as ArrayList<String>

            }
        }

        if (reqSkills != null) {
            if(reqSkills.endsWith(",")){

                reqSkillList.add(reqSkills.substring(0,reqSkills.length-1))
            }
            else{
                reqSkillList = reqSkills.split(",").map { it.trim() } as ArrayList<String>

            }
        }

        // Example: yourSkills "java, Kotlin" and reqSkills "Kotlin, SQL". "Kotlin" matches and
        // goes into matchedSkillList, and "SQL" is appended as "SQL, ". Required skills keep their
        // own case for display.
        missingKeySkill.clear()
        reqSkillList.forEach{
            if(yourSkillList.contains(it.toUpperCase())){
                matchedSkillList.add(it)
            }
            else{
                missingKeySkill.append(it).append(", ")
            }
        }
        // With no missing skills, a tick shows when skillMand is "Y"; otherwise the icon hides.
        // With missing skills, the list shows with its trailing separator, for example "Missing
        // Skills: SQL, ". The cross is visible only when skills are mandatory.
        if(missingKeySkill.isEmpty()){
            if(response.skillMand.equals("Y", ignoreCase = true)){
                findViewById<ImageView>(R.id.skillVerificationIV).setImageResource(R.drawable.ic_tick)
            }
            else{
                findViewById<ImageView>(R.id.skillVerificationIV).visibility = View.GONE
            }
            findViewById<TextView>(R.id.missingSkillTV).visibility = View.GONE

        }
        else{
            findViewById<TextView>(R.id.missingSkillTV).visibility = View.VISIBLE
            findViewById<TextView>(R.id.missingSkillTV).text = "Missing Skills: $missingKeySkill"
            findViewById<ImageView>(R.id.skillVerificationIV).setImageResource(R.drawable.ic_cancel)

            if(response.skillMand.equals("Y", ignoreCase = true)) {
                findViewById<ImageView>(R.id.skillVerificationIV).setImageResource(R.drawable.ic_cancel)
                findViewById<ImageView>(R.id.skillVerificationIV).visibility = View.VISIBLE

            }
            else{
                findViewById<ImageView>(R.id.skillVerificationIV).visibility = View.GONE

            }


        }

        // With no user skills, the user list is empty and every required skill counts as missing.
        // This last step overrides that result by hiding the missing line and showing the
        // no-skills text instead.
        if(checkNull(yourSkills)){
            findViewById<TextView>(R.id.noSkillsAvailableTV).visibility = View.VISIBLE
            findViewById<TextView>(R.id.missingSkillTV).visibility = View.GONE
        }
    }


    /**
     * Binds each LiveData to this activity's lifecycle, so handlers run only while the activity is
     * at least started and stop once it is destroyed. Each handler also receives the activity
     * explicitly.
     */
    private fun initObserver(){

        jobsViewModel.jobEjeejobDetailResponse.observe(this, Observer {
            onJobDetailResponse(this,it)
        })
        jobsViewModel.newspaperJobDetailResponse.observe(this, Observer {
            onNewspaperJobDetailResponse(this,it)
        })
        jobsViewModel.jobAppliedBookmarkApiResponse.observe(this, Observer {
            onJobAppliedBookmarkResponse(this,it)
        })
        jobsViewModel.bookmarkJobApiResponse.observe(this, Observer {
            onBookmarkJobResponse(this,it)
        })
        profileViewModel.uploadCoverLetterApiResponse.observe(this, Observer {
            onUploadCoverLetterResponse(this,it)
        })
        jobsViewModel.applyForJobApiResponse.observe(this, Observer {
            onApplyForJobResponse(this,it)
        })

    }

    /**
     * A null value is ignored. Loading shows a blocking dialog. Success hides the dialog and draws
     * the data through setJobDetails. An error hides it and toasts the message, or an empty string
     * when there is none.
     */
    private fun onJobDetailResponse(activity: JobsDetail, response: Resource<*>?) {

        when(response?:return){

            is Resource.Success -> {
                hideLoadingDialog(activity)
                activity.setJobDetails(response.data as JobEjeeJobDetailApiResponse?)

            }

            is Resource.Error -> {
                hideLoadingDialog(activity)
                showToast(activity, response.message ?: "")
            }

            is Resource.Loading -> {
                showLoadingDialog(activity, "Loading Job Details...")

            }

        }

        return
    }
    /**
     * The same flow for newspaper details, drawn through the NewspaperJobDetailApiResponse
     * overload.
     */
    private fun onNewspaperJobDetailResponse(activity: JobsDetail, response: Resource<*>?) {

        when(response?:return){

            is Resource.Success -> {
                hideLoadingDialog(activity)
                activity.setNewspaperJobDetail(response.data as NewspaperJobDetailApiResponse?)

            }

            is Resource.Error -> {
                hideLoadingDialog(activity)
                showToast(activity, response.message ?: "")
            }

            is Resource.Loading -> {
                showLoadingDialog(activity, "Loading Job Details...")

            }

        }

        return
    }

    /**
     * Updates the apply button and bookmark label from the status response. Only a success with
     * data acts. Loading and errors change nothing, so the screen keeps the state the setters gave
     * it when this call fails.
     */
    private fun onJobAppliedBookmarkResponse(activity: JobsDetail, response: Resource<*>?) {

        when(response?:return){

            is Resource.Success -> {
                var response : JobAppliedBookmarkApiResponse? = response.data as JobAppliedBookmarkApiResponse?


                if (response != null) {
                    // "Y" in any case locks the button as already applied, replacing whatever the
                    // setter chose. isBookmarked on the returned value then decides both the label
                    // and the local flag.
                    if (response.applied.equals("Y", ignoreCase = true)){
                        findViewById<TextView>(R.id.applyNowBtn).isClickable = false
                        findViewById<TextView>(R.id.applyNowBtn).text = getString(R.string.alreadyApplied)
                        findViewById<TextView>(R.id.applyNowBtn).setBackgroundColor(ContextCompat.getColor(this, R.color.orange))

                    }
                    if (response.bookmarked.isBookmarked()){
                        findViewById<TextView>(R.id.bookmarkTV).text = "Bookmarked"
                        findViewById<ImageView>(R.id.bookmarkIV).setImageResource(R.drawable.ic_bookmark_solid)
                        isBookmarked = true
                    }
                    else{
                        findViewById<TextView>(R.id.bookmarkTV).text = "Bookmark"
                        findViewById<ImageView>(R.id.bookmarkIV).setImageResource(R.drawable.ic_bookmark_stroke)
                        isBookmarked = false
                    }
                }

            }

            is Resource.Error -> {
            }

            is Resource.Loading -> {
            }

        }

        return
    }
    /**
     * isBookmarked is read before it is flipped, so the messages describe the change being made.
     * Starting from false, the loading text is "Bookmarking the job...", and success shows "Job
     * bookmarked" with the solid icon and sets the flag to true. An error leaves the flag and the
     * label as they were.
     */
    private fun onBookmarkJobResponse(activity: JobsDetail, response: Resource<*>?) {

        when(response?:return){

            is Resource.Loading -> {
                if(isBookmarked){
                    showLoadingDialog(activity, "Removing bookmark...")
                }
                else{
                    showLoadingDialog(activity, "Bookmarking the job...")
                }
            }

            is Resource.Success -> {

                hideLoadingDialog(activity)

                if(isBookmarked){
                    showToast(activity,"Bookmark removed")
                    findViewById<ImageView>(R.id.bookmarkIV).setImageResource(R.drawable.ic_bookmark_stroke)
                    findViewById<TextView>(R.id.bookmarkTV).text = "Bookmark"
                }

                else{
                    showToast(activity,"Job bookmarked")
                    findViewById<ImageView>(R.id.bookmarkIV).setImageResource(R.drawable.ic_bookmark_solid)
                    findViewById<TextView>(R.id.bookmarkTV).text = "Bookmarked"

                }

                isBookmarked = !(isBookmarked)
            }

            is Resource.Error -> {
                hideLoadingDialog(activity)
                showErrorToast(activity, response.message ?: "")
            }

        }

        return
    }

    /**
     * After the cover letter uploads, the stored file name and the original title go into a new
     * apply request with appliedViaType "A". One request is sent for each non-null source. A
     * missing body sends empty strings for both values. The apply result then flows through
     * onApplyForJobResponse, like a plain apply.
     */
    private fun onUploadCoverLetterResponse(activity: JobsDetail, response: Resource<*>?) {

        when(response?:return){

            is Resource.Success -> {
                hideLoadingDialog(activity)
                var params_apply : HashMap<String, String> = HashMap<String, String>()
                params_apply.put("coverLetter", (response.data as UploadCoverLetterApiResponse?)?.databaseFileName ?: "")
                params_apply.put("coverLetterTitle", response.data?.originalFileName ?: "")
                params_apply.put("appliedViaType","A")

                if(jobEjeeJobDetail!=null){
                    jobEjeeJobDetail?.let { params_apply["jobCreateId"] = it.jobCreateId.toString() }
                    jobsViewModel.applyForJob(params_apply)

                }
                if (searchedJobDetail != null) {
                    searchedJobDetail?.let{params_apply["jobCreateId"] = it.jobCreateId.toString()}
                    jobsViewModel.applyForJob(params_apply)
                }
                if (recommendedJob != null) {
                    recommendedJob?.let{params_apply["jobCreateId"] = it.jobCreateId.toString()}
                    jobsViewModel.applyForJob(params_apply)
                }
                if (savedJobs != null) {
                    savedJobs?.let{params_apply["jobCreateId"] = it.jobCreateId.toString()}
                    jobsViewModel.applyForJob(params_apply)
                }


            }

            is Resource.Error -> {
                hideLoadingDialog(activity)
                showErrorToast(activity, response.message?:"")
            }

            is Resource.Loading -> {
                showLoadingDialog(activity, "uploading cover letter...")
            }

        }

        return

    }

    /**
     * Success locks the button as already applied and clears missingKeySkill. It then closes any
     * ApplyNowBottomSheet attached to this activity's fragment manager, after asking it to rebuild
     * its view.
     */
    private fun onApplyForJobResponse(activity: JobsDetail, response: Resource<*>?) {
        when(response?:return){

            is Resource.Loading -> {
                showLoadingDialog(activity, "Applying for the job...")
            }

            is Resource.Success -> {
                hideLoadingDialog(activity)
                showToast(activity, "Applied successfully")
                findViewById<TextView>(R.id.applyNowBtn).setClickable(false)
                findViewById<TextView>(R.id.applyNowBtn).setText(getString(R.string.alreadyApplied))
                findViewById<TextView>(R.id.applyNowBtn).setBackgroundColor(ContextCompat.getColor(this, R.color.orange))

                missingKeySkill.clear()

                // Only fragments in this activity's own fragment manager are checked; each
                // matching sheet is rebuilt and then dismissed.
                supportFragmentManager.fragments.forEach {
                    if (it is ApplyNowBottomSheet) {
                        it.recreateView()
                        it.dismiss()
                    }
                }

            }

            is Resource.Error -> {
                // A 400 opens the review panel; any other error only shows a toast.
                handleApplyResult(activity, response as Resource<ApplyForJobApiResponse>)
            }

        }

        return
    }

    /**
     * Opens the review panel and fills it from a validation body. For each requirement it shows
     * the user's value, whether the requirement is mandatory, and a tick or a cross. The panel
     * opens even when the body or its validation is null, in which case it keeps whatever it
     * showed before. Skills go first so checkMissingKeySkills can override the no-skills text set
     * by setSkillData.
     */
    private fun setReviewProfileData(response: ApplyForJobApiResponse?) {
        findViewById<RelativeLayout>(R.id.reviewProfileLayout).visibility = View.VISIBLE
        response?.let {
            it.validation?.let { validation ->
                setSkillData(validation.yourSkills)
                // The required education text comes from otherInfo.reqEdu, not from the validation
                // block, and is empty when absent.
                checkMissingKeySkills(validation)
                findViewById<TextView>(R.id.requiredEducationTV).text = it.otherInfo?.reqEdu ?: ""
                setEducationData(validation)
                findViewById<TextView>(R.id.requiredExperienceTV).text =
                    getExperienceRange(
                        validation.reqExperienceMin,
                        validation.reqExperienceMax
                    )
                // Experience shows in years when present. When expMand is "Y", the tick or cross
                // comes from the server's experience flag, not from a local comparison of the
                // numbers.
                if (!checkNull(validation.yourExperience)) {
                    findViewById<TextView>(R.id.userExperienceTV).text =
                        "${validation.yourExperience} Years"
                } else {
                    findViewById<TextView>(R.id.userExperienceTV).text =
                        getString(R.string.not_available)
                }
                //handle experience verification
                if (validation.expMand.equals("Y", true)) {
                    findViewById<TextView>(R.id.requiredExperienceMandatoryTV).visibility = View.VISIBLE
                    if (validation.experience) {
                        findViewById<ImageView>(R.id.experienceVerificationIV).setImageResource(R.drawable.ic_tick)
                    } else {
                        findViewById<ImageView>(R.id.experienceVerificationIV).setImageResource(R.drawable.ic_cancel)
                    }
                } else {
                    findViewById<TextView>(R.id.requiredExperienceMandatoryTV).visibility = View.GONE
                    findViewById<ImageView>(R.id.experienceVerificationIV).visibility = View.GONE
                }
                // Age values are parsed with toInt and non-null assertions inside this try. A
                // missing or non-numeric age stops the rest of the age section and leaves its
                // views as they were, while the gender and document sections after it still run.
                try {
                    //handle age verification
                    if (!checkNull(validation.yourAge)) {
                        val age = validation.yourAge?.toInt()!!
                        findViewById<TextView>(R.id.userAgeTV).text = "$age Years"
                    } else {
                        findViewById<TextView>(R.id.userAgeTV).text =
                            getString(R.string.not_available)
                    }
                    if (!checkNull(validation.reqAgeFrom) && !checkNull(validation.reqAgeTo)) {
                        findViewById<TextView>(R.id.requiredAgeTV).text =
                            "${validation.reqAgeFrom} - ${validation.reqAgeTo} Years"
                    } else {
                        findViewById<TextView>(R.id.requiredAgeTV).text =
                            getString(R.string.not_available)
                    }
                    // With ageBar "Y", the mandatory label shows and the icon follows the server's
                    // age flag.
                    if (validation.ageBar.equals("Y", true)) {
                        val fromAge = validation.reqAgeFrom!!.toInt()
                        val toAge = validation.reqAgeTo!!.toInt()
                        val currentAge = validation.yourAge?.toInt()!!
                        findViewById<TextView>(R.id.requiredAgeMandatoryTV).visibility = View.VISIBLE
                        if (validation.age) {
                            findViewById<ImageView>(R.id.ageVerificationIV).setImageResource(R.drawable.ic_tick)
                        } else {
                            findViewById<ImageView>(R.id.ageVerificationIV).setImageResource(R.drawable.ic_cancel)
                        }
                    } else {
                        findViewById<TextView>(R.id.requiredAgeMandatoryTV).visibility = View.GONE
                        findViewById<ImageView>(R.id.ageVerificationIV).visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                //handle gender verification
                if (!checkNull(validation.yourGender)) {
                    findViewById<TextView>(R.id.userGenderTV).text =
                        getGender(validation.yourGender)
                } else {
                    findViewById<TextView>(R.id.userGenderTV).text =
                        getString(R.string.not_available)
                }
                // Gender is checked only when a required gender is present and is not "A". The
                // user's gender must then equal it, ignoring case, for a tick.
                if (!checkNull(validation.reqGender)) {
                    findViewById<TextView>(R.id.requiredGenderTV).text =
                        getGender(validation.reqGender)
                    if (!validation.reqGender.equals("A", true)) {
                        findViewById<TextView>(R.id.genderMandatoryTV).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.genderVerificationIV).visibility = View.VISIBLE
                        if (validation.reqGender.equals(
                                validation.yourGender,
                                true
                            )
                        ) {
                            findViewById<ImageView>(R.id.genderVerificationIV).setImageResource(R.drawable.ic_tick)
                        } else {
                            findViewById<ImageView>(R.id.genderVerificationIV).setImageResource(R.drawable.ic_cancel)
                        }

                    } else {
                        findViewById<ImageView>(R.id.genderVerificationIV).visibility = View.GONE
                        findViewById<TextView>(R.id.genderMandatoryTV).visibility = View.GONE

                    }
                } else {
                    findViewById<TextView>(R.id.genderMandatoryTV).visibility = View.GONE
                    findViewById<TextView>(R.id.requiredGenderTV).text = "Not Available"
                }
                //license section
                findViewById<LinearLayout>(R.id.licenseRootView).visibility = View.VISIBLE
                // Each document section here follows one pattern. The row is shown, and the user's
                // value or "Not Found" is written. If checkIfMandatory accepts the requirement, a
                // tick means a file URL exists and a cross means it does not; if not, the whole
                // row hides.
                if (checkNull(validation.yourLicense)) {
                    findViewById<TextView>(R.id.licenseTV).text = "Not Found"
                } else {
                    findViewById<TextView>(R.id.licenseTV).text = validation.yourLicense
                }
                if (checkIfMandatory(validation.reqLicense)) {
                    findViewById<TextView>(R.id.mandatoryLicenseTV).visibility = View.VISIBLE
                    if (checkNull(validation.yourLicenseUrl)) {
                        findViewById<ImageView>(R.id.licenseVerificationIV).setImageResource(R.drawable.ic_cancel)
                    } else{
                        findViewById<ImageView>(R.id.licenseVerificationIV).setImageResource(R.drawable.ic_tick)
                    }
                } else {
                    findViewById<TextView>(R.id.mandatoryLicenseTV).visibility = View.GONE
                    findViewById<ImageView>(R.id.licenseVerificationIV).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.licenseRootView).visibility = View.GONE
                }
                //citizenship section
                findViewById<LinearLayout>(R.id.citizenshipRootView).visibility = View.VISIBLE
                if (checkNull(validation.yourCitizenship)) {
                    findViewById<TextView>(R.id.citizenshipTV).text = "Not Found"
                } else {
                    findViewById<TextView>(R.id.citizenshipTV).text = validation.yourCitizenship
                }
                if (checkIfMandatory(validation.reqCitizenship)) {
                    findViewById<TextView>(R.id.mandatoryCitizenshipTV).visibility = View.VISIBLE
                    if (checkNull(validation.yourCitizenshipUrl)) {
                        findViewById<ImageView>(R.id.citizenshipVerificationIV).setImageResource(R.drawable.ic_cancel)
                    } else{
                        findViewById<ImageView>(R.id.citizenshipVerificationIV).setImageResource(R.drawable.ic_tick)
                    }
                } else {
                    findViewById<TextView>(R.id.mandatoryCitizenshipTV).visibility = View.GONE
                    findViewById<ImageView>(R.id.citizenshipVerificationIV).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.citizenshipRootView).visibility = View.GONE
                }
                //SLC section
                findViewById<LinearLayout>(R.id.slcRootView).visibility = View.VISIBLE
                if (checkNull(validation.yourSlcTranscript)) {
                    findViewById<TextView>(R.id.slcTV).text = "Not Found"
                } else {
                    findViewById<TextView>(R.id.slcTV).text = validation.yourSlcTranscript
                }
                if (checkIfMandatory(validation.reqSlcTranscript)) {
                    findViewById<TextView>(R.id.mandatorySlcTV).visibility = View.VISIBLE
                    if (checkNull(validation.yourSlcTranscriptUrl)) {
                        findViewById<ImageView>(R.id.slcVerificationIV).setImageResource(R.drawable.ic_cancel)

                    } else{
                        findViewById<ImageView>(R.id.slcVerificationIV).setImageResource(R.drawable.ic_tick)
                    }

                } else {
                    findViewById<TextView>(R.id.mandatorySlcTV).visibility = View.GONE
                    findViewById<ImageView>(R.id.slcVerificationIV).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.slcRootView).visibility = View.GONE
                }
                //+2 section
                findViewById<LinearLayout>(R.id.plusTwoRootView).visibility = View.VISIBLE
                if (checkNull(validation.yourPlusTwoTranscript)) {
                    findViewById<TextView>(R.id.plusTwoTV).text = "Not Found"
                } else {
                    findViewById<TextView>(R.id.plusTwoTV).text = validation.yourPlusTwoTranscript

                }
                if (checkIfMandatory(validation.reqPlusTwoTranscript)) {
                    findViewById<TextView>(R.id.mandatoryPlusTwoTV).visibility = View.VISIBLE
                    if (checkNull(validation.yourPlusTwoTranscriptUrl)) {
                        findViewById<ImageView>(R.id.plusTwoVerificationIV).setImageResource(R.drawable.ic_cancel)

                    } else {
                        findViewById<ImageView>(R.id.plusTwoVerificationIV).setImageResource(R.drawable.ic_tick)
                    }

                } else {
                    findViewById<TextView>(R.id.mandatoryPlusTwoTV).visibility = View.GONE
                    findViewById<ImageView>(R.id.plusTwoVerificationIV).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.plusTwoRootView).visibility = View.GONE
                }


                //bachelor degree transcript

                findViewById<LinearLayout>(R.id.bachelorRootView).visibility = View.VISIBLE
                if (checkNull(validation.yourBachelorsTranscript)) {
                    findViewById<TextView>(R.id.bachelorTranscriptTV).text = "Not Found"
                } else {
                    findViewById<TextView>(R.id.bachelorTranscriptTV).text =
                        validation.yourBachelorsTranscript
                }
                if (checkIfMandatory(validation.reqBachelorsTranscript)) {
                    findViewById<TextView>(R.id.mandatoryBachelorTranscriptTV).visibility = View.VISIBLE
                    if (checkNull(validation.yourBachelorsTranscriptUrl)) {
                        findViewById<ImageView>(R.id.bachelorTranscriptVerificationIV).setImageResource(R.drawable.ic_cancel)

                    } else{
                        findViewById<ImageView>(R.id.bachelorTranscriptVerificationIV).setImageResource(R.drawable.ic_tick)

                    }

                } else {
                    findViewById<TextView>(R.id.mandatoryBachelorTranscriptTV).visibility = View.GONE
                    findViewById<ImageView>(R.id.bachelorTranscriptVerificationIV).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.bachelorRootView).visibility = View.GONE
                }
                //masters transcript
                findViewById<LinearLayout>(R.id.mastersRootView).visibility = View.VISIBLE
                if (checkNull(validation.yourMastersTranscript)) {
                    findViewById<TextView>(R.id.masterTranscriptTV).text = "Not Found"
                } else {
                    findViewById<TextView>(R.id.masterTranscriptTV).text =
                        validation.yourMastersTranscript
                }
                if (checkIfMandatory(validation.reqMastersTranscript)) {
                    findViewById<TextView>(R.id.mandatoryMasterTranscriptTV).visibility = View.VISIBLE
                    if (checkNull(validation.yourMastersTranscriptUrl)) {
                        findViewById<ImageView>(R.id.masterTranscriptVerificationIV).setImageResource(R.drawable.ic_cancel)

                    } else{
                        findViewById<ImageView>(R.id.masterTranscriptVerificationIV).setImageResource(R.drawable.ic_tick)

                    }

                } else {
                    findViewById<TextView>(R.id.mandatoryMasterTranscriptTV).visibility = View.GONE
                    findViewById<ImageView>(R.id.masterTranscriptVerificationIV).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.mastersRootView).visibility = View.GONE
                }
                //cover letter section
                findViewById<LinearLayout>(R.id.coverLetterRootView).visibility = View.VISIBLE
                if (checkNull(validation.yourCoverLetter)) {
                    findViewById<TextView>(R.id.coverLetterTV).text = "Not Found"
                } else {
                    findViewById<TextView>(R.id.coverLetterTV).text =
                        validation.yourCoverLetter
                }
                // For a mandatory cover letter with no file yet, the upload section appears and
                // the select-again link hides; with a file, it is the reverse. Picking a file
                // leads to onActivityResult, which uploads it, and the upload then applies again.
                if (checkIfMandatory(validation.reqCoverLetter)) {
                    findViewById<TextView>(R.id.mandatoryCoverLetterTV).visibility = View.VISIBLE
                    if (checkNull(validation.yourCoverLetterUrl)) {
                        findViewById<LinearLayout>(R.id.uploadCoverLetterSection).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.selectAgainTV).visibility = View.GONE
                        findViewById<ImageView>(R.id.coverLetterVerificationIV).setImageResource(R.drawable.ic_cancel)

                    } else{
                        findViewById<LinearLayout>(R.id.uploadCoverLetterSection).visibility = View.GONE
                        findViewById<TextView>(R.id.selectAgainTV).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.coverLetterVerificationIV).setImageResource(R.drawable.ic_tick)

                    }


                } else {
                    findViewById<LinearLayout>(R.id.coverLetterRootView).visibility = View.GONE
                }

            }
        }

    }

    private fun showPrimaryData() {
        findViewById<LinearLayout>(R.id.skillRootView).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.educationRootView).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.experienceRootView).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.ageRootView).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.genderRootView).visibility = View.VISIBLE
    }

    /**
     * Shows the user's education or the not available text. When eduMand is "Y", the mandatory
     * label shows and the icon follows the server's education flag.
     */
    private fun setEducationData(data: ApplyForJobApiResponse.Validation) {
        if (!data.yourEducation.checkNull())
            userEducationTV.text = data.yourEducation
        else userEducationTV.text = getString(R.string.not_available)

        if (data.eduMand.equals("Y", true)) {
            requiredEducationMandatoryTV.visibility = View.VISIBLE
            educationVerificationIV.visibility = View.VISIBLE

            if (data.education)
                educationVerificationIV.setImageResource(R.drawable.ic_tick)
            else educationVerificationIV.setImageResource(R.drawable.ic_cancel)
        } else {
            requiredEducationMandatoryTV.visibility = View.GONE
            educationVerificationIV.visibility = View.GONE
        }

    }

    private fun hidePrimaryData() {
        skillRootView.visibility = View.GONE
        educationRootView.visibility = View.GONE
        experienceRootView.visibility = View.GONE
        ageRootView.visibility = View.GONE
        genderRootView.visibility = View.GONE
    }

    /**
     * From API 33 the document picker opens at once. Below that, PermissionManager reports one of
     * four states. Not yet asked requests the permission. Denied before explains why and offers a
     * retry. Denied with never ask again offers the settings screen. Granted opens the picker.
     */
    private fun checkPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            openFileChooser()
        else {
            permissionManager.checkPermission(this, writeExternalStoragePermission, object : PermissionManager.PermissionAskListener {
                override fun onNeedPermission() {
                    ActivityCompat.requestPermissions(this@JobsDetail, arrayOf(writeExternalStoragePermission), requestWriteExternalStorage)
                }

                override fun onPermissionPreviouslyDenied() {
                    showRational(getString(R.string.permissionDenied), getString(R.string.storagePermissionNotAllowedWarningmsg))
                }

                override fun onPermissionPreviouslyDeniedWithNeverAskAgain() {
                    dialogForSettings(getString(R.string.permissionDenied), getString(R.string.storageAccessMsgPrompt))

                }

                override fun onPermissionGranted() {
                    openFileChooser()
                }
            })
        }
    }

    /**
     * A non-cancelable explanation. Retry requests the permission again with the same request
     * code, so the answer lands in onRequestPermissionsResult.
     */
    private fun showRational(title: String, message: String) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(getString(R.string.iAmSure)) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .setPositiveButton(getString(R.string.retry)) { dialog: DialogInterface, _: Int ->
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(writeExternalStoragePermission),
                    requestWriteExternalStorage
                )
                dialog.dismiss()
            }.show()
    }

    /**
     * A non-cancelable prompt for a permission the system will no longer ask about. The positive
     * button opens this app's settings page.
     */
    private fun dialogForSettings(title: String, msg: String) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setCancelable(false)
            .setNegativeButton(getString(R.string.notNow)) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .setPositiveButton(getString(R.string.settings)) { dialog: DialogInterface, _: Int ->
                goToSettings()
                dialog.dismiss()
            }.show()
    }

    /**
     * The package: URI makes ACTION_APPLICATION_DETAILS_SETTINGS open this app's own details page,
     * where the user can grant the permission by hand.
     */
    private fun goToSettings() {
        Intent().also {
            it.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.parse("package:" + this.packageName)
            it.data = uri

        }.also {
            startActivity(it)
        }
    }

    /**
     * Only the first result is checked, since one permission is requested. A grant opens the
     * picker. A denial, or an empty result when the request is interrupted, shows a toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == requestWriteExternalStorage) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openFileChooser()
            } else {
                Toast.makeText(this, getString(R.string.pleaseGrantAllRequestedPermission), Toast.LENGTH_SHORT).show()
            }
        }
    }



    /**
     * Uses the storage access framework. The wildcard type is narrowed by EXTRA_MIME_TYPES to the
     * two Word document formats and PDF. CATEGORY_OPENABLE keeps to files that can be opened as
     * streams. The result comes back to onActivityResult under RC_DOC_PICKER.
     */
    private fun openFileChooser() {
        val supportedMimeTypes = arrayOf(
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/msword",
            "application/pdf"
        )

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, supportedMimeTypes)
        startActivityForResult(intent, RC_DOC_PICKER)
    }


    /**
     * Handles the picked document. Its size is taken in whole kilobytes by integer division and
     * must not exceed COVER_LETTER_FILE_SIZE. For example, 3,145,728 bytes gives 3072 and is
     * accepted, while 3,146,752 bytes gives 3073 and is rejected with a toast. A cancelled pick,
     * or any other request code, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_DOC_PICKER && resultCode == Activity.RESULT_OK) {
            selectedCoverLetterUri = data?.data
            selectedCoverLetterUri?.let { uri ->
                val file = FileUtils.getFileFromUri(AppController.instance.applicationContext, uri)
                // If FileUtils cannot make a file from the URI, nothing happens and no message is
                // shown.
                file?.let {
                    val fileSize: Int = it.length().div(1024).toString().toInt()

                    Log.w(tag, "File size: $fileSize")

                    if (fileSize <= COVER_LETTER_FILE_SIZE) {
                        Log.e(tag, "file Name:  ${it.name} fileSize: $fileSize")
                        // The row is marked with a tick and the file name before the upload
                        // finishes. It is not reset here if the upload then fails; the error only
                        // shows a toast. The upload is sent once for each non-null source.
                        coverLetterTV.text = it.name
                        uploadCoverLetterSection.visibility = View.GONE

                        coverLetterPreferenceView.visibility = View.GONE

                        coverLetterVerificationIV.visibility = View.VISIBLE
                        coverLetterVerificationIV.setImageResource(R.drawable.ic_tick)

                        selectAgainTV.visibility = View.VISIBLE

                        selectedCoverLetterFile = it

                        jobEjeeJobDetail?.apply {
                            profileViewModel.uploadCoverLetter(
                                selectedCoverLetterUri!!,
                                selectedCoverLetterFile!!,
                                this.jobCreateId.toString()
                            )
                        }

                        searchedJobDetail?.apply {
                            profileViewModel.uploadCoverLetter(
                                selectedCoverLetterUri!!,
                                selectedCoverLetterFile!!,
                                this.jobCreateId.toString()
                            )
                        }

                        recommendedJob?.apply {
                            profileViewModel.uploadCoverLetter(
                                selectedCoverLetterUri!!,
                                selectedCoverLetterFile!!,
                                this.jobCreateId.toString()
                            )
                        }

                        savedJobs?.apply {
                            profileViewModel.uploadCoverLetter(
                                selectedCoverLetterUri!!,
                                selectedCoverLetterFile!!,
                                this.jobCreateId.toString()
                            )
                        }

                    } else {
                        Log.e(tag, "file Name:  ${it.name} fileSize: $fileSize")
                        showErrorToast(this, "Please upload file less than 3 MB")
                    }
                }
            }
        }
    }

    private fun viewWebsite(url: String) {
        val webpage = Uri.parse(url)
        val urlUA = if (!url.startsWith("http://") && !url.startsWith("https://"))
            Uri.parse("http://$url")
        else webpage
        val intent = Intent(Intent.ACTION_VIEW, urlUA)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * RC_DOC_PICKER pairs the picker launch with its result. COVER_LETTER_FILE_SIZE is 3 * 1024 =
     * 3072 kilobytes, the 3 MB named in the rejection toast.
     */
    companion object {
        const val RC_DOC_PICKER = 111
        const val COVER_LETTER_FILE_SIZE = 3 * 1024 //Kb

        /**
         * Called from onApplyForJobResponse only with errors, but it handles every state. Its
         * success branch labels the button "Applied", locks it, and hides the review panel if it
         * is showing.
         */
        private fun handleApplyResult(activity: JobsDetail,result: Resource<ApplyForJobApiResponse>?) {
            result?.let {
                when(it){
                    is Resource.Loading -> {
                        activity.showLoadingDialog("Applying for job...")


                    }
                    is Resource.Success -> {
                        activity.hideLoadingDialog()
                        it.data?.let { response ->
                            activity.showToast("Applied for the job")
                            activity.findViewById<TextView>(R.id.applyNowBtn).text = "Applied"
                            activity.findViewById<TextView>(R.id.applyNowBtn).setBackgroundColor(ContextCompat.getColor(activity,R.color.orange))
                            activity.findViewById<TextView>(R.id.applyNowBtn).isClickable = false
                            if(activity.findViewById<RelativeLayout>(R.id.reviewProfileLayout).visibility == View.VISIBLE){
                                activity.findViewById<RelativeLayout>(R.id.reviewProfileLayout).visibility = View.GONE
                            }
                        }
                    }
                    is Resource.Error -> {
                        activity.hideLoadingDialog()
                        // For a 400, the message holds the apply response body as JSON. Gson
                        // parses it into ApplyForJobApiResponse for the review panel, and text
                        // that is not valid JSON makes fromJson throw.
                        if(it.code == 400){
                            it.message?.let { errorResponse ->
                                activity.setReviewProfileData(Gson().fromJson(errorResponse,ApplyForJobApiResponse::class.java))
                            }
                        }else{
                            activity.showErrorToast(it.message ?: "")
                        }
                    }
                }
            }
        }
    }
}
