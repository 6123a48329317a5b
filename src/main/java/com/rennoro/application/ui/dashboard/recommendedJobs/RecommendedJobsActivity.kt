/*
 * Shows the recommended jobs as a paged list. onCreate gets the view model from the injected
 * factory, sets up the RecyclerView, asks for page 0 and starts observing the response. Scrolling
 * to the last row asks for the next page. Each Success response either replaces the list (page 0)
 * or adds to it, then pushes it to the adapter. The scroll listener and the observer share
 * currentPage, isLoading and isMoreToLoad: the listener sets isLoading and moves to the next page,
 * and the observer clears the flag and steps the page back on Error.
 */
package com.rennoro.application.ui.dashboard.recommendedJobs

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.helper.PaginationScrollListener
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.database.entity.DBRecommendedJobs
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.ui.dashboard.recommendedJobs.adapter.RecommendedJobsAdapter
import com.rennoro.application.ui.dashboard.recommendedJobs.viewModel.RecommendedJobsViewModel
import com.rennoro.application.ui.dashboard.recommendedJobs.viewModel.RecommendedJobsViewModelFactory
import com.rennoro.application.ui.jobs.jobDetail.JobsDetail
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class RecommendedJobsActivity : BaseActivity(), KodeinAware, View.OnClickListener {

    override val kodein by kodein()
    private val recommendedViewModelFactory: RecommendedJobsViewModelFactory by instance()

    lateinit var recommendedViewModel: RecommendedJobsViewModel

    private var recommendedJobsList: ArrayList<DBRecommendedJobs> = arrayListOf()
    /**
     * The adapter gets the first list object, but page 0 replaces this field with a new one, so
     * the adapter only sees later contents through update.
     */
    val recommendedJobsAdapter = RecommendedJobsAdapter(recommendedJobsList)

    private val initialPage = 0
    var currentPage = initialPage
    /**
     * Page size sent with every request and compared with numberOfElements: a page of 15 keeps
     * paging on, a page of 9 ends it.
     */
    var size = 15
    var isLoading = false
    var isMoreToLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommended_jobs)

        recommendedViewModel = ViewModelProvider(this, recommendedViewModelFactory)[RecommendedJobsViewModel::class.java]
        configureRecommendedAdapter()
        // Page 0 is requested before initObserver attaches the observer.
        recommendedViewModel.getRecommendedJobs(currentPage,size)
        initObserver()
        initListener()
    }

    private fun initListener() {
        val components: List<ImageView> = listOf(findViewById(R.id.backIV))

        components.forEach {
            it.setOnClickListener(this)
        }
    }

    private fun configureRecommendedAdapter() {
        val recommendedJobsManager = LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recommendedJobsRecyclerView)
        recyclerView.layoutManager = recommendedJobsManager
        recyclerView.adapter = recommendedJobsAdapter
        recyclerView.addOnScrollListener(object : PaginationScrollListener(recommendedJobsManager) {
            override fun loadMoreItems() {
                // Fetch the next page once the last item is visible
                if (recommendedJobsManager.findLastVisibleItemPosition() == recommendedJobsAdapter.itemCount - 1) {
                    // Blocks a second request while one is in flight, and any request after a
                    // short page.
                    if (!isLoading && isMoreToLoad) {
                        loadMoreRecommendedJobs()
                    }
                }
            }

            override fun configureIndicatorColor(firstVisibleItemPosition: Int) {

            }

            // These overrides return fixed values, and this activity does its paging checks on its
            // own fields inside loadMoreItems.
            override fun getTotalPageCount(): Int {
                return 0
            }

            override fun isLastPage(): Boolean {
                return false
            }

            override fun isLoading(): Boolean {
                return false
            }
        })

        recommendedJobsAdapter.setItemClickListener(object : ClickCallback {
            override fun setOnItemClick(position: Int, any: Any) {
                val intent = Intent(this@RecommendedJobsActivity, JobsDetail::class.java)
                // The position indexes recommendedJobsList, so this list must stay in step with
                // what the adapter shows, which the update call after each response does.
                intent.putExtra("jobObj", recommendedJobsList[position])
                intent.putExtra("type", "RecommendedJob")
                startActivity(intent)
            }
        })
    }

    private fun loadMoreRecommendedJobs() {
        // Setting isLoading before moving the page lets the Error branch tell that a paged request
        // failed and undo the step.
        isLoading = true
        currentPage += 1

        recommendedViewModel.getRecommendedJobs(currentPage,size)
    }

    private fun initObserver() {
        recommendedViewModel.recommendedJobsApiResponse.observe(this) {
            if (it == null) return@observe
            when (it) {
                is Resource.Loading -> {
                    // The first page shows a blocking dialog, and later pages show the footer row
                    // under the list.
                    if (currentPage == 0) showLoadingDialog(this,"Loading recommended jobs..")
                    else findViewById<LinearLayout>(R.id.loadingMoreLayout).visibility = View.VISIBLE
                }
                is Resource.Success -> {
                    hideLoadingDialog(this)
                    findViewById<LinearLayout>(R.id.loadingMoreLayout).visibility = View.GONE
                    // Cast of the response list, which on page 0 becomes the list object that
                    // later pages add to.
                    val recommendedJobs = it.data?.recommendedJobs as ArrayList<DBRecommendedJobs>
                    if (currentPage == 0) {
                        recommendedJobsList = recommendedJobs
                    } else {
                        recommendedJobsList.addAll(recommendedJobs)
                    }
                    recommendedJobsAdapter.update(recommendedJobsList)
                    isLoading = false
                    // This also decides whether more pages exist.
                    isMoreToLoad = it.data.numberOfElements == size

                    if (recommendedJobsList.isNullOrEmpty()){
                        // An empty result marked fromDB leaves the views as they are, so the empty
                        // state only shows for a result not marked fromDB.
                        if (!it.data.fromDB) {
                            findViewById<RelativeLayout>(R.id.noDataLayout).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recommendedJobsRecyclerView).visibility = View.GONE
                        }
                    } else {
                        findViewById<RelativeLayout>(R.id.noDataLayout).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recommendedJobsRecyclerView).visibility = View.VISIBLE
                    }
                }
                is Resource.Error -> {
                    hideLoadingDialog(this)
                    findViewById<LinearLayout>(R.id.loadingMoreLayout).visibility = View.GONE
                    // If page 2 fails, currentPage goes back to 1 and the next scroll asks for
                    // page 2 again. Page 0 is never lowered because isLoading is false for the
                    // first request.
                    if (isLoading && currentPage > initialPage) currentPage -= 1
                    isLoading = false
                }
            }
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            // The back icon, the only view wired in initListener, closes the screen like the
            // system back action.
            R.id.backIV -> onBackPressed()
        }
    }

}
