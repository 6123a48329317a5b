/*
 * Runs the home screen: two tabbed job lists, an instant filter over locally stored jobs while the
 * user types, a paged remote job search (keyword only or advanced), and a one-off event popup.
 * onViewCreated wires the view models, RecyclerViews and listeners, then starts the industry,
 * functional-area and event fetches. Every result comes back through the LiveData observers in
 * initObserver, which switch the visible layouts. The remote search keeps its state in fields
 * (currentPage, isLoading, isMoreToLoad, totalJobCount, jobSearchList) that onClick resets,
 * jobSearch reads, and the observers and the scroll listener update. The advanced-search choices
 * made in the popup pickers are read by jobSearch when it builds the request.
 */
package com.rennoro.application.ui.home

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener

import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseFragment
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.common.helper.PaginationScrollListener
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.ui.home.EventApiResponse
import com.rennoro.application.support.data.api.responses.FunctionalAreaApiResponse
import com.rennoro.application.support.data.api.responses.IndustriesApiResponse
import com.rennoro.application.support.data.api.responses.JobSearchApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.database.dbHandlers.DBJobEjeeJobsHandler
import com.rennoro.application.support.data.database.dbHandlers.DBNewspaperJobsHandler
import com.rennoro.application.support.data.database.entity.DBIndustry
import com.rennoro.application.support.data.database.entity.FunctionalArea
import com.rennoro.application.support.data.database.entity.JobEjeeJobs
import com.rennoro.application.support.data.database.entity.JobSearch
import com.rennoro.application.support.data.database.entity.NewspaperJobs
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.ui.home.adapter.JobSearchedAdapter
import com.rennoro.application.ui.home.adapter.LocalJobSearchAdapter
import com.rennoro.application.ui.home.adapter.LocalNewspaperJobSearchAdapter
import com.rennoro.application.ui.home.adapter.ViewPagerAdapter
import com.rennoro.application.ui.home.viewModel.EventViewModel
import com.rennoro.application.ui.home.viewModel.EventViewModelFactory
import com.rennoro.application.ui.jobs.JobSearchModel
import com.rennoro.application.ui.jobs.jobDetail.JobsDetail
import com.rennoro.application.ui.jobs.newspaperJobs.NewsPaperJobs
import com.rennoro.application.ui.jobs.sharedViewmodel.JobsSharedVM
import com.rennoro.application.ui.jobs.viewModel.JobsViewModel
import com.rennoro.application.ui.jobs.viewModel.JobsViewModelFactory
import com.rennoro.application.ui.landing_page.viewmodel.CategoryViewModel
import com.rennoro.application.ui.landing_page.viewmodel.CategoryViewModelFactory

import java.io.Serializable

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

/**
 * Fragment that is its own click listener: every view registered in initListener is routed through
 * the single onClick dispatcher by view id.
 */
class Home : BaseFragment(), KodeinAware, View.OnClickListener {
    override val kodein by kodein()
    private val jobsViewModelFactory: JobsViewModelFactory by instance()
    private val categoryViewModelFactory: CategoryViewModelFactory by instance()
    private val eventViewModelFactory: EventViewModelFactory by instance()
    /**
     * Search mode constant compared against searchType; 0 selects the keyword-only request in
     * jobSearch, while ADVANCE_SEARCH (1) selects the full advanced request.
     */
    private var NORMAL_SEARCH = 0
    private lateinit var categoryViewModel: CategoryViewModel
    private lateinit var eventViewModel: EventViewModel
    private var experienceListWindow: ListPopupWindow? = null
    private var functionalAreaListWindow: ListPopupWindow? = null
    private var industryListWindow: ListPopupWindow? = null
    /**
     * Page index a fresh remote search restarts from; currentPage is reset to this on every new
     * search.
     */
    private var initialPage = 0
    val TAG = "Home"
    private lateinit var jobsSharedVM: JobsSharedVM
    private lateinit var jobsViewModel: JobsViewModel
    private var jobTypeListWindow: ListPopupWindow? = null
    private var selectedDbIndustry: DBIndustry? = null
    private var selectedFunctionalArea: FunctionalArea? = null
    /**
     * Running count of remote results shown so far, summed from each page's numberOfElements for
     * the "Showing 1 - N of total" label.
     */
    private var totalJobCount = 0

    /**
     * Accumulated remote search results; each successful page is appended here and positions from
     * the adapter's click callback index into it.
     */
    private var jobSearchList: ArrayList<JobSearch> = ArrayList()
    internal val jobSearchAdapter = JobSearchedAdapter(jobSearchList)

    /**
     * Backing list for the local filter results; it is cleared and refilled in place so the
     * instance given to the adapter stays the same.
     */
    private var localJobejeeJobList: ArrayList<JobEjeeJobs> = ArrayList()
    private val localJobSearchAdapter = LocalJobSearchAdapter(localJobejeeJobList)

    private var localNewsPaperJobsList: ArrayList<NewspaperJobs> = ArrayList()
    private val localNewsPaperJobSearchAdapter =
        LocalNewspaperJobSearchAdapter(localNewsPaperJobsList)

    /**
     * Page size sent with every remote search; a page returning fewer than this many items ends
     * paging.
     */
    private var size = 10
    internal var currentPage = initialPage
    /**
     * True only while a scroll-triggered next page is in flight; blocks further page requests and
     * tells the error path to roll back currentPage.
     */
    internal var isLoading = false
    /**
     * Cleared when a page comes back short, so scrolling to the end stops requesting pages.
     */
    internal var isMoreToLoad = true
    /**
     * Filled by the industries observer; stays empty until that response arrives, so the picker
     * shows no rows before then.
     */
    var industryList = ArrayList<DBIndustry>()
    var functionalAreaList = ArrayList<FunctionalArea>()
    private var selectedJobType = ""
    private var selectedExcerience = ""
    /**
     * Search mode for the advanced panel; jobSearch sends every picker value only in this mode.
     */
    private val ADVANCE_SEARCH = 1
    private var searchType = NORMAL_SEARCH
    /**
     * Chooses which local table the typed text filters: "JobejeeJob" (compared ignoring case) uses
     * the Jobejee handler, any other value the newspaper handler. Updated from the shared view
     * model's jobType.
     */
    private var localSearchIn: String = "JobejeeJob"

    /**
     * Companion state shared by every instance: set false once a remote search starts and true
     * again when its results are hidden.
     */
    companion object {
        var shouldExit = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * Setup order matters: view models must exist before the observers attach, and the observers
     * are attached before the fetches start so their responses are not missed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        jobsViewModel = ViewModelProvider(this, jobsViewModelFactory).get(JobsViewModel::class.java)
        categoryViewModel =
            ViewModelProvider(this, categoryViewModelFactory).get(CategoryViewModel::class.java)
        eventViewModel =
            ViewModelProvider(this, eventViewModelFactory).get(EventViewModel::class.java)
        // Scoped to the activity rather than this fragment, so it holds the same instance the
        // activity's other fragments get from the same provider.
        jobsSharedVM = ViewModelProvider(requireActivity()).get(JobsSharedVM::class.java)
        prepareTab()
        configureLocalJobSearchAdapter()
        configureJobSearchAdapter()
        configureLocalNewspaperJobSearchAdapter()
        initListener()
        initObserver()
        categoryViewModel.getIndustries()
        categoryViewModel.getFunctionalAreas()
        eventViewModel.getEvents()
    }

    /**
     * Sets up the remote results list with infinite scrolling. The listener's own isLastPage and
     * isLoading always return false, so paging is gated inside loadMoreItems by this fragment's
     * isLoading and isMoreToLoad fields.
     */
    private fun configureJobSearchAdapter() {
        val linearLayoutManager = LinearLayoutManager(requireContext())
        val scrollListener = object : PaginationScrollListener(linearLayoutManager) {
            override fun isLastPage(): Boolean {
                return false
            }

            override fun isLoading(): Boolean {
                return false
            }

            override fun loadMoreItems() {
                // Loads the next page only when the last row is visible, no page is pending and
                // the previous page was full. Example: size 10, first page returned 10, so
                // reaching row 9 requests page 1.
                if (linearLayoutManager.findLastVisibleItemPosition() == jobSearchAdapter.itemCount - 1 && !this@Home.isLoading && isMoreToLoad) {
                    // Qualified with this@Home because the listener has its own isLoading()
                    // method; this marks the request so the observer can undo the page bump on
                    // error.
                    this@Home.isLoading = true
                    currentPage += 1
                    jobSearch()
                }
            }

            override fun getTotalPageCount(): Int {
                return 0
            }

            override fun configureIndicatorColor(firstVisibleItemPosition: Int) {
            }

        }
        requireView().findViewById<RecyclerView>(R.id.searchedJobRecyclerView).apply {
            layoutManager = linearLayoutManager
            setHasFixedSize(true)
            adapter = jobSearchAdapter
            addOnScrollListener(scrollListener)
        }
        // Opens the detail screen for a remote result; the position indexes jobSearchList, and the
        // job's isNewsJob flag is passed as the "JobType" extra.
        jobSearchAdapter.setOnItemClick(object : ClickCallback {
            override fun setOnItemClick(position: Int, any: Any) {
                val intent = Intent(requireContext(), JobsDetail::class.java)
                val jobObj = jobSearchList[position]
                intent.putExtra("type", "searchedJob")
                intent.putExtra("JobType", jobObj.isNewsJob)
                intent.putExtra("jobObj", jobObj as Serializable)
                startActivity(intent)
            }
        })
    }

    /**
     * Results list for the local Jobejee filter; its click opens the detail screen with
     * "JobejeeJob" as both the type and the job type extras.
     */
    private fun configureLocalJobSearchAdapter() {
        val linearLayoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.localSearchedJobRecyclerView).apply {
            layoutManager = linearLayoutManager
            setHasFixedSize(true)
            adapter = localJobSearchAdapter
        }

        localJobSearchAdapter.setOnItemClick(object : ClickCallback {
            override fun setOnItemClick(position: Int, any: Any) {
                val intent = Intent(requireContext(), JobsDetail::class.java)
                val jobObj = localJobejeeJobList[position]
                intent.putExtra("type", "JobejeeJob")
                intent.putExtra("JobType", "JobejeeJob")
                intent.putExtra("jobObj", jobObj as Serializable)
                startActivity(intent)
            }
        })
    }

    /**
     * Results list for the local newspaper filter; its click opens the detail screen with
     * "NewsJob" as both extras.
     */
    private fun configureLocalNewspaperJobSearchAdapter() {
        val linearLayoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.localNewspaperJobSearchedJobRecyclerView)
            .apply {
                layoutManager = linearLayoutManager
                setHasFixedSize(true)
                adapter = localNewsPaperJobSearchAdapter
            }

        localNewsPaperJobSearchAdapter.setOnItemClick(object : ClickCallback {
            override fun setOnItemClick(position: Int, any: Any) {
                val intent = Intent(requireContext(), JobsDetail::class.java)
                val jobObj = localNewsPaperJobsList[position]
                intent.putExtra("type", "NewsJob")
                intent.putExtra("JobType", "NewsJob")
                intent.putExtra("jobObj", jobObj as Serializable)
                startActivity(intent)
            }
        })
    }

    /**
     * Registers every tappable view with onClick, then attaches the keyboard search action and the
     * live local filter to the keyword field.
     */
    private fun initListener() {
        requireView().findViewById<RelativeLayout>(R.id.searchBtnRootView).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.advanceSearchTV).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.advanceSearchBtn).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.advanceSearchCancelBtn).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.industrySpinner).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.experienceSpinner).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.functionAreaSpinner).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.jobTypeSpinner).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.closeView).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.jobSearchBackTV).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.clearSearchResultTV).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.clearNewspaperJobSearchResultTV)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.clearAdvanceSearchInputTV).setOnClickListener(this)

        requireView().findViewById<EditText>(R.id.jobTitleNormalSearchET)
            .setOnEditorActionListener(object : OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // The keyboard search key reuses the search button's click path instead of
                    // calling jobSearch directly, so the same reset and empty-keyword check run.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        searchType = NORMAL_SEARCH
                        requireView().findViewById<RelativeLayout>(R.id.searchBtnRootView)
                            .performClick()
                        return true
                    }
                    return false
                }
            })

        // Filters local jobs on every keystroke; the remote search only runs on an explicit search
        // action.
        requireView().findViewById<EditText>(R.id.jobTitleNormalSearchET)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {

                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Non-empty text shows one local result layout and hides the tabs, remote
                    // results and the not-found view; empty text restores the tabs.
                    if (s.isNotEmpty()) {
                        requireView().findViewById<TextView>(R.id.jobsAvailableTV).visibility =
                            View.GONE
                        when {
                            // The table is picked from localSearchIn, which follows whatever
                            // jobType the shared view model last reported.
                            localSearchIn.equals("JobejeeJob", true) -> {
                                // Filters locally on the whole current text; the result is copied
                                // into localJobejeeJobList instead of replacing the list, keeping
                                // the adapter's list instance.
                                val filteredJobs =
                                    DBJobEjeeJobsHandler().filterJob(s.toString()) as ArrayList<JobEjeeJobs>
                                localJobejeeJobList.clear()
                                localJobejeeJobList.addAll(filteredJobs)
                                localJobSearchAdapter.updateDataList(localJobejeeJobList)
                                requireView().findViewById<LinearLayout>(R.id.localSearchResultLayout).visibility =
                                    View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.localNewspaperJobSearchResultLayout).visibility =
                                    View.GONE
                                requireView().findViewById<LinearLayout>(R.id.searchResultLayout).visibility =
                                    View.GONE
                                requireView().findViewById<View>(R.id.viewPagerContainer).visibility =
                                    View.GONE
                                requireView().findViewById<LinearLayout>(R.id.noJobFoundRootView).visibility =
                                    View.GONE

                                // Example: typing "dev" with 3 matches gives "Found 3 items for
                                // 'dev' keyword".
                                requireView().findViewById<TextView>(R.id.localSearchResultCountTV).text =
                                    "Found " + localJobejeeJobList.size + " items for '" + s + "' keyword"
                                // On no match, the not-found view is shown on top of the now empty
                                // result layout.
                                if (localJobejeeJobList.isEmpty()) {
                                    requireView().findViewById<LinearLayout>(R.id.noJobFoundRootView).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.noJobFoundTV).text =
                                        "No job found for " + s + " \n Please search with another keyword"
                                }
                            }
                            else -> {
                                // Same flow as the Jobejee branch, but against the newspaper table
                                // and its result views.
                                val filteredJobs =
                                    DBNewspaperJobsHandler().filterJob(s.toString()) as ArrayList<NewspaperJobs>
                                localNewsPaperJobsList.clear()
                                localNewsPaperJobsList.addAll(filteredJobs)
                                localNewsPaperJobSearchAdapter.updateDataList(
                                    localNewsPaperJobsList
                                )
                                requireView().findViewById<LinearLayout>(R.id.localSearchResultLayout).visibility =
                                    View.GONE
                                requireView().findViewById<LinearLayout>(R.id.localNewspaperJobSearchResultLayout).visibility =
                                    View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.searchResultLayout).visibility =
                                    View.GONE
                                requireView().findViewById<View>(R.id.viewPagerContainer).visibility =
                                    View.GONE
                                requireView().findViewById<LinearLayout>(R.id.noJobFoundRootView).visibility =
                                    View.GONE

                                requireView().findViewById<TextView>(R.id.localNewspaperJobSearchResultCountTV).text =
                                    "Found " + localNewsPaperJobsList.size + " items for '" + s + "' keyword"

                                if (localNewsPaperJobsList.isEmpty()) {
                                    requireView().findViewById<LinearLayout>(R.id.noJobFoundRootView).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.noJobFoundTV).text =
                                        "No job found for " + s + " \n Please search with another keyword"
                                }
                            }
                        }
                    } else {
                        // Empty text, including the programmatic setText("") in reset and
                        // hideSearchResult, lands here and brings back the tabs and the
                        // jobs-available label.
                        requireView().findViewById<LinearLayout>(R.id.localSearchResultLayout).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.localNewspaperJobSearchResultLayout).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.searchResultLayout).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.noJobFoundRootView).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.viewPagerContainer).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.jobsAvailableTV).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.jobSearchBackTV).visibility =
                            View.GONE
                    }
                }

            })
    }

    /**
     * Builds the two tabs, Jobejee jobs first and newspaper jobs second, in the order they are
     * added to the pager adapter.
     */
    private fun prepareTab() {
        val fragmentManager = childFragmentManager
        val viewPagerAdapter = ViewPagerAdapter(fragmentManager)
        viewPagerAdapter.addFragment(
            com.rennoro.application.ui.jobs.jobejeeJobs.JobEjeeJobs(),
            "Jobejee Jobs"
        )
        viewPagerAdapter.addFragment(NewsPaperJobs(), "Newspaper Jobs")
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdapter

//set color to tab indicator view and it's height
        requireView().findViewById<TabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorAccent
            )
        )
        // Indicator height is 5 dp turned into pixels; at a density of 3.0 that is 15 px.
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .setSelectedTabIndicatorHeight((5 * resources.displayMetrics.density).toInt())

//set color to tab text color normal and selected
        requireView().findViewById<TabLayout>(R.id.tabLayout).setTabTextColors(
            ContextCompat.getColor(requireContext(), R.color.headerColor),
            ContextCompat.getColor(requireContext(), R.color.colorAccent)
        )
        // Tab titles come from the names given to addFragment, linked once the pager has its
        // adapter.
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))
    }

    /**
     * Central click dispatcher for every view registered in initListener; each branch either
     * starts a search, toggles the advanced panel, opens a picker or clears state.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // A new keyword search resets the mode, the result list and the page before the
            // empty-keyword check, so they are reset even when only the toast is shown.
            R.id.searchBtnRootView -> {
                searchType = NORMAL_SEARCH
                // Assigns a new list instead of clearing; the adapter receives it through
                // updateJobList when the next page succeeds.
                jobSearchList = ArrayList()
                currentPage = initialPage
                val value = requireView().findViewById<EditText>(R.id.jobTitleNormalSearchET).text
                // Whitespace-only input counts as empty and only shows a toast.
                if (value.trim().isEmpty()) {
                    showToast(requireActivity(), "Please enter some keyword to search")
                } else {
                    jobSearch()
                }
                // The running count is zeroed here for keyword searches; for advanced searches it
                // is zeroed when the panel is opened.
                totalJobCount = 0
            }
            R.id.advanceSearchTV -> {
                totalJobCount = 0
                requireView().findViewById<RelativeLayout>(R.id.advanceSearchView).visibility =
                    View.VISIBLE
            }
            R.id.advanceSearchCancelBtn -> {
                requireView().findViewById<RelativeLayout>(R.id.advanceSearchView).visibility =
                    View.GONE
            }
            // Starts an advanced search from page 0 with whatever the pickers and text fields
            // currently hold; the panel is hidden by the observer on success.
            R.id.advanceSearchBtn -> {
                searchType = ADVANCE_SEARCH
                jobSearchList = ArrayList()
                currentPage = initialPage
                jobSearch()
            }
            R.id.closeView -> {
                requireView().findViewById<RelativeLayout>(R.id.advanceSearchView).visibility =
                    View.GONE
            }

            R.id.industrySpinner -> {
                showIndustryList(industryList)
            }

            R.id.experienceSpinner -> {
                showExperienceList()
            }

            R.id.functionAreaSpinner -> {
                showFunctionalAreaList(functionalAreaList)
            }

            R.id.jobTypeSpinner -> {
                showJobTypeList()
            }

            // Leaves the remote results and clears both the keyword field and the advanced inputs.
            R.id.jobSearchBackTV -> {
                hideSearchResult()
            }
            // Both clear actions clear the local results and the keyword, then show the
            // jobs-available label again.
            R.id.clearSearchResultTV -> {
                reset()
                requireView().findViewById<TextView>(R.id.jobsAvailableTV).visibility = View.VISIBLE
            }
            R.id.clearNewspaperJobSearchResultTV -> {
                reset()
                requireView().findViewById<TextView>(R.id.jobsAvailableTV).visibility = View.VISIBLE
            }
            // Clears only the advanced-search inputs and selections; any results already on screen
            // stay.
            R.id.clearAdvanceSearchInputTV -> {
                resetJobSearchValues()
                requireView().findViewById<TextView>(R.id.jobsAvailableTV).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns to the tabbed view from the local filter; setText("") also fires the text watcher's
     * empty branch.
     */
    private fun reset() {
        requireView().findViewById<EditText>(R.id.jobTitleNormalSearchET).setText("")
        localJobejeeJobList.clear()
        localNewsPaperJobsList.clear()
        requireView().findViewById<LinearLayout>(R.id.localSearchResultLayout).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.localNewspaperJobSearchResultLayout).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.searchResultLayout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.noJobFoundRootView).visibility = View.GONE
        requireView().findViewById<View>(R.id.viewPagerContainer).visibility = View.VISIBLE
    }

    /**
     * Puts every advanced-search label back to its placeholder and drops the selections, so the
     * next advanced request sends blanks for them.
     */
    private fun resetJobSearchValues() {
        requireView().findViewById<EditText>(R.id.jobTitleAdvanceSearchET).setText("")
        requireView().findViewById<EditText>(R.id.locationET).setText("")
        requireView().findViewById<TextView>(R.id.advanceSearchExperienceTV).text =
            getString(R.string.select_experience)
        requireView().findViewById<TextView>(R.id.industryTitleTV).text =
            getString(R.string.select_industry)
        requireView().findViewById<TextView>(R.id.functionalAreaTV).text =
            getString(R.string.select_functional_area)
        requireView().findViewById<TextView>(R.id.jobTypeTV).text =
            getString(R.string.select_job_type)

        selectedExcerience = ""
        selectedDbIndustry = null
        selectedFunctionalArea = null
        selectedJobType = ""
    }

    /**
     * Returns true to consume the back press only while remote results or the not-found view are
     * showing; the local result layouts are not checked here.
     */
    override fun onBackPressed(): Boolean {
        if (requireView().findViewById<LinearLayout>(R.id.searchResultLayout).visibility == View.VISIBLE
            || requireView().findViewById<LinearLayout>(R.id.noJobFoundRootView).visibility == View.VISIBLE
        ) {
            hideSearchResult()
            return true
        }
        return false
    }

    /**
     * Closes the remote results, brings back the tabs and marks the screen as exitable again
     * through shouldExit.
     */
    private fun hideSearchResult() {
        requireView().findViewById<LinearLayout>(R.id.searchResultLayout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.noJobFoundRootView).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.jobSearchBackTV).visibility = View.GONE
        requireView().findViewById<View>(R.id.viewPagerContainer).visibility = View.VISIBLE
        // Clearing the keyword also runs the text watcher's empty branch, which shows the
        // jobs-available label.
        requireView().findViewById<EditText>(R.id.jobTitleNormalSearchET).setText("")
        shouldExit = true
        resetJobSearchValues()
    }

    /**
     * Sends one page request for the current searchType, currentPage and size; results come back
     * only through jobSearchResponse in initObserver.
     */
    internal fun jobSearch() {
        requireView().findViewById<TextView>(R.id.jobSearchBackTV).visibility = View.VISIBLE
        // The functional area is sent by its category id, while the industry below is sent by its
        // description text; either is blank when nothing is picked.
        val fCatId = selectedFunctionalArea?.categoryId?.toString() ?: ""
        val indCat = selectedDbIndustry?.categoryDesc ?: ""
        // Keyword search sends only the title with every other filter blank; advanced search fills
        // all six values from the pickers and text fields.
        if (searchType == NORMAL_SEARCH) {
            val jobtitle = requireView().findViewById<EditText>(R.id.jobTitleNormalSearchET).text.toString()
            val jobSearchRequest = JobSearchModel(
                "",
                "",
                "",
                "",
                "",
                jobtitle
            )
            jobsViewModel.searchJob(currentPage, size, jobSearchRequest)
        } else {
            val jobtitle =
                requireView().findViewById<EditText>(R.id.jobTitleAdvanceSearchET).text.toString()
            val jobSearchRequest = JobSearchModel(
                fCatId,
                indCat,
                selectedJobType,
                selectedExcerience,
                requireView().findViewById<EditText>(R.id.locationET).text.toString(),
                jobtitle
            )
            jobsViewModel.searchJob(currentPage, size, jobSearchRequest)
        }
        // From here until hideSearchResult runs, shouldExit stays false.
        shouldExit = false
    }

    /**
     * Attaches every LiveData observer, each tied to the view lifecycle so it stops with the view;
     * null emissions are skipped.
     */
    private fun initObserver() {
        jobsViewModel.jobSearchResponse.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            val data = it.data
            when (it) {
                is Resource.Loading -> {
                    // The first page shows a blocking dialog; later pages show only the footer
                    // loader under the list.
                    if (currentPage == 0) {
                        showLoadingDialog(requireActivity(), "Searching jobs...")
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.loadingMoreLayout).visibility =
                            View.VISIBLE
                    }
                }
                is Resource.Success -> {
                    // Both loaders are hidden on success, whichever one was shown.
                    hideLoadingDialog(requireActivity())
                    requireView().findViewById<LinearLayout>(R.id.loadingMoreLayout).visibility =
                        View.GONE

                    requireView().findViewById<TextView>(R.id.jobsAvailableTV).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.jobSearchBackTV).visibility =
                        View.VISIBLE

                    Log.d(TAG, "success: ${data?.jobList?.size}")
                    // Throws if the success carries no data or no jobList. A non-empty page is
                    // appended to the accumulated list and the remote results layout is shown.
                    if (data?.jobList!!.size > 0) {
                        jobSearchList.addAll(data.jobList as ArrayList<JobSearch>)
                        jobSearchAdapter.updateJobList(jobSearchList)
                        // Example: page 0 returns 10 of 14 and page 1 returns 4, so the label
                        // reads "Showing 1 - 10 of 14" and then "Showing 1 - 14 of 14".
                        totalJobCount += it.data.numberOfElements
                        requireView().findViewById<TextView>(R.id.resultCountTV).text =
                            "Showing 1 - " + totalJobCount + " of " + it.data.totalElements
                        requireView().findViewById<LinearLayout>(R.id.searchResultLayout).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.localSearchResultLayout).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.localNewspaperJobSearchResultLayout).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.viewPagerContainer).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.noJobFoundRootView).visibility =
                            View.GONE
                    } else if (currentPage == 0) {
                        // An empty first page shows the not-found view with the keyword from the
                        // field that matches the search mode; an empty later page changes no
                        // layout.
                        requireView().findViewById<LinearLayout>(R.id.searchResultLayout).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.viewPagerContainer).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.localSearchResultLayout).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.localNewspaperJobSearchResultLayout).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.noJobFoundRootView).visibility =
                            View.VISIBLE
                        val value = if (searchType == NORMAL_SEARCH)
                            requireView().findViewById<EditText>(R.id.jobTitleNormalSearchET).text
                        else
                            requireView().findViewById<EditText>(R.id.jobTitleAdvanceSearchET).text
                        requireView().findViewById<TextView>(R.id.noJobFoundTV).text =
                            "No job found for $value \n Please search with another keyword"
                    }

                    // A successful advanced search closes the advanced panel.
                    if (requireView().findViewById<RelativeLayout>(R.id.advanceSearchView).visibility == View.VISIBLE) {
                        requireView().findViewById<RelativeLayout>(R.id.advanceSearchView).visibility =
                            View.GONE
                    }

                    isLoading = false
                    // A full page (numberOfElements equal to size, 10) allows more paging; any
                    // shorter page, including an empty one, stops it.
                    isMoreToLoad =
                        it.data.numberOfElements == size
                }
                is Resource.Error -> {
                    // On failure the page bump made by the scroll listener is undone so that page
                    // can be asked for again; a first-page failure leaves currentPage as it is.
                    hideLoadingDialog(requireActivity())
                    requireView().findViewById<LinearLayout>(R.id.loadingMoreLayout).visibility =
                        View.GONE
                    if (isLoading) {
                        currentPage -= 1
                    }
                    isLoading = false
                }
            }
        })

        // Replaces industryList with the fetched list on success; loading and error states change
        // nothing, so the previous list stays.
        categoryViewModel.industriesDataResponse.observe(
            viewLifecycleOwner,
            Observer {
                it ?: return@Observer
                val data = it.data
                when (it) {
                    is Resource.Loading -> {
                    }
                    is Resource.Success -> {
                        if (data != null) {
                            if (data.dbIndustryList != null) {
                                industryList = data.dbIndustryList as ArrayList<DBIndustry>
                            }
                        }
                    }
                    is Resource.Error -> {

                    }
                }
            })

        // Same handling for functional areas, feeding the functional-area picker.
        categoryViewModel.functionalAreasDataResponse.observe(
            viewLifecycleOwner,
            Observer {
                it ?: return@Observer
                val data = it.data
                when (it) {
                    is Resource.Loading -> {
                    }
                    is Resource.Success -> {
                        if (data != null) {
                            if (data.functionalAreaList != null) {
                                functionalAreaList =
                                    data.functionalAreaList as ArrayList<FunctionalArea>
                            }
                        }
                    }
                    is Resource.Error -> {

                    }
                }
            })

        eventViewModel.eventResponse.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            val data = it.data
            when (it) {
                is Resource.Loading -> {
                }
                is Resource.Success -> {
                    // Only the first event of a non-empty list is shown in the popup; any others
                    // are ignored.
                    if (data?.data != null && data.data!!.isNotEmpty()) {
                        showEvent(data.data!![0])
                    }
                }
                is Resource.Error -> {

                }
            }
        })

        // Updates the available-jobs label when totalJobs is non-empty and always updates which
        // local table the typed text filters.
        jobsSharedVM.job.observe(viewLifecycleOwner) {
            if (it.totalJobs.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.jobsAvailableTV).text =
                    "${it.totalJobs} Jobs are Available"
            }
            localSearchIn = it.jobType
        }
    }

    /**
     * Shows the experience picker. Labels and the values sent to the server come from two string
     * arrays paired by index, so both arrays must keep the same order and length.
     */
    private fun showExperienceList() {
        val experienceList = this.resources.getStringArray(R.array.experience).toList()
        val experienceValueList = this.resources.getStringArray(R.array.experienceValue).toList()

        experienceListWindow = ListPopupWindow(requireContext())
        experienceListWindow!!.anchorView = requireView().findViewById<RelativeLayout>(R.id.experienceSpinner)
        experienceListWindow!!.isModal = true
        experienceListWindow!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
        experienceListWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
        experienceListWindow!!.setAdapter(
            ArrayAdapter(
                requireContext(),
                R.layout.text_spinner_item,
                experienceList
            )
        )
        // Picking a row shows its label and stores the value at the same index, which jobSearch
        // sends as the experience filter.
        experienceListWindow!!.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            experienceListWindow!!.dismiss()
            requireView().findViewById<TextView>(R.id.advanceSearchExperienceTV).text =
                experienceList[position]
            selectedExcerience = experienceValueList[position]
        })
        experienceListWindow!!.show()
    }

    /**
     * Shows the industry picker built from the descriptions of the passed list; a row's position
     * maps back to the same index in that list.
     */
    private fun showIndustryList(dbIndustryList: List<DBIndustry>) {
        val industryList = ArrayList<String>()
        dbIndustryList.forEach {
            industryList.add(it.categoryDesc)
        }
        val rlView = requireView().findViewById<RelativeLayout>(R.id.industrySpinner)
        industryListWindow = ListPopupWindow(requireContext())
        // The window is configured and shown in a message posted to the anchor view, so it runs on
        // a later pass of the main thread.
        rlView.post {
            industryListWindow?.apply {
                anchorView = requireView().findViewById<RelativeLayout>(R.id.industrySpinner)
                isModal = true
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                setAdapter(
                    ArrayAdapter(
                        requireContext(),
                        R.layout.text_spinner_item,
                        industryList
                    )
                )
                setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                    dismiss()
                    requireView().findViewById<TextView>(R.id.industryTitleTV).text =
                        industryList[position]
                    // The whole DBIndustry is kept, and jobSearch later sends its description.
                    selectedDbIndustry = dbIndustryList[position]
                })
                show()
            }
        }
    }

    /**
     * Shows the functional-area picker; as with industries, the label list and the passed list
     * share indexes.
     */
    private fun showFunctionalAreaList(functionalAreaList: List<FunctionalArea>) {
        val functionalArea = ArrayList<String>()
        functionalAreaList.forEach {
            functionalArea.add(it.categoryDesc)
        }
        functionalAreaListWindow = ListPopupWindow(requireContext())
        functionalAreaListWindow!!.anchorView = requireView().findViewById<RelativeLayout>(R.id.functionAreaSpinner)
        functionalAreaListWindow!!.isModal = true
        functionalAreaListWindow!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
        functionalAreaListWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
        functionalAreaListWindow!!.setAdapter(
            ArrayAdapter(
                requireContext(),
                R.layout.text_spinner_item,
                functionalArea
            )
        )
        functionalAreaListWindow!!.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            functionalAreaListWindow!!.dismiss()
            requireView().findViewById<TextView>(R.id.functionalAreaTV).text =
                functionalArea[position]
            // The whole FunctionalArea is kept, and jobSearch later sends its categoryId.
            selectedFunctionalArea = functionalAreaList[position]
        })
        functionalAreaListWindow!!.show()
    }

    /**
     * Shows the job-type picker from two paired string arrays, labels and values, matched by index
     * like the experience picker.
     */
    private fun showJobTypeList() {
        val jobTypeList = this.resources.getStringArray(R.array.jobType).toList()
        val jobTypeValList = this.resources.getStringArray(R.array.jobTypeValue).toList()

        jobTypeListWindow = ListPopupWindow(requireContext())
        jobTypeListWindow!!.anchorView = requireView().findViewById<RelativeLayout>(R.id.jobTypeSpinner)
        jobTypeListWindow!!.isModal = true
        jobTypeListWindow!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
        jobTypeListWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
        jobTypeListWindow!!.setAdapter(
            ArrayAdapter(
                requireContext(),
                R.layout.text_spinner_item,
                jobTypeList
            )
        )
        jobTypeListWindow!!.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            jobTypeListWindow!!.dismiss()
            requireView().findViewById<TextView>(R.id.jobTypeTV).text =
                jobTypeList[position]
            // Only the value from the paired array is sent; the label is for display.
            selectedJobType = jobTypeValList[position]
        })
        jobTypeListWindow!!.show()
    }

    /**
     * Shows the event popup: the image is loaded with Glide, tapping it opens the event link in
     * another app when one can handle it, and closing just dismisses.
     */
    private fun showEvent(data: EventApiResponse.Data) {
        val dialog =
            Dialog(requireContext(), R.style.MyDialogTheme)
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.image_viewer_dialog, null, false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        val window = dialog.window
        // A transparent window background leaves only the inflated layout visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // eventImageView holds the event image. Tapping it opens the event link, while closeBtn only
        // dismisses the dialog.
        val eventImageView = view.findViewById<ImageView>(R.id.imageView)
        val closeBtn = view.findViewById<RelativeLayout>(R.id.closeView)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        Log.e(TAG, "event url: ${data.image}")

        progressBar.visibility = View.VISIBLE
        // The placeholder shows while loading and the fallback covers a null image model; the
        // progress bar is hidden on both success and failure.
        Glide.with(requireContext()).load(data.image)
            .placeholder(R.drawable.ic_imageplaceholder)
            .fallback(R.drawable.ic_imageplaceholder)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?,
                    target: Target<Drawable>, isFirstResource: Boolean,
                ): Boolean {
                    progressBar.visibility = View.GONE
                    // Returning false from both callbacks leaves Glide to set the image or error
                    // drawable on the view as usual.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable, model: Any,
                    target: Target<Drawable>, dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    progressBar.visibility = View.GONE
                    return false
                }
            })
            .into(eventImageView)

        // Any tap on the image dismisses the dialog; the link is opened only when checkNull does
        // not flag data.url.
        eventImageView.setOnClickListener {
            val urlStr = data.url
            var urlToUse: Uri
            if (!checkNull(data.url)) {
                urlToUse = urlStr.toUri()
                if (!urlStr.startsWith("http://") && !urlStr.startsWith("https://")) {
                    urlToUse = "http://$urlStr".toUri()
                }
                val webIntent = Intent(Intent.ACTION_VIEW,
                    urlToUse)
                // Starts the view intent only if some installed app can handle it, so no exception
                // is raised when none can.
                if ((webIntent).resolveActivity(
                        requireActivity().packageManager
                    ) != null
                ) {
                    startActivity(webIntent)
                }
            }
            dialog.dismiss()
        }
        closeBtn.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
}
