/*
 * Shows the user's saved jobs in a paged list and opens a job's detail screen when one is tapped.
 * onCreate creates the view model and attaches the observer before it sends the first request, so
 * the observer sees the first page's states. It then sets up the RecyclerView and the back button.
 * The scroll listener advances currentPage and requests the next page, and the observer merges the
 * results, decides whether more pages may exist and switches the empty view. currentPage,
 * isLoading and isMoreToLoad are shared between the scroll callback and the observer, so each must
 * be updated in step with the other.
 */
package com.rennoro.application.ui.dashboard.savedJobs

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
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.database.entity.DBSavedJobs
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.ui.dashboard.savedJobs.adapter.SavedJobsAdapter
import com.rennoro.application.ui.dashboard.savedJobs.viewModel.SavedJobsViewModel
import com.rennoro.application.ui.dashboard.savedJobs.viewModel.SavedJobsViewModelFactory
import com.rennoro.application.ui.jobs.jobDetail.JobsDetail
import java.io.Serializable
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class SavedJobsActivity : BaseActivity(), KodeinAware, View.OnClickListener {

    override val kodein by kodein()
    private val savedJobsViewModelFactory: SavedJobsViewModelFactory by instance()
    lateinit var savedJobsViewModel: SavedJobsViewModel
    /**
     * Backs both the adapter and the click handler's position lookup. A first-page success
     * replaces it, and later pages append to it.
     */
    private var savedJobsList: ArrayList<DBSavedJobs> = ArrayList()
    var savedJobsAdapter: SavedJobsAdapter = SavedJobsAdapter(savedJobsList)

    private var initialPage = 0
    /**
     * Set only while a scroll-triggered page request is pending. The observer clears it on success
     * and on error.
     */
    var isLoading = false
    /**
     * Page size sent with each request. It is also compared with the returned element count to
     * decide whether another page may exist.
     */
    var size = 9
    var currentPage = initialPage
    /**
     * Becomes false once a page comes back short, which stops further scroll-triggered requests.
     */
    var isMoreToLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_jobs)

        // The view model must exist before initObserver and getSavedJobs run, because both use it.
        savedJobsViewModel = ViewModelProvider(this, savedJobsViewModelFactory).get(SavedJobsViewModel::class.java)
        initObserver()
        configureSavedJobsAdapter()
        savedJobsViewModel.getSavedJobs(currentPage, size)
        initListener()
    }

    private fun initListener() {
        listOf(findViewById<ImageView>(R.id.backIV)).forEach { it.setOnClickListener(this) }
    }

    private fun configureSavedJobsAdapter() {
        val linearLayoutManager = LinearLayoutManager(this)
        val savedJobsRecyclerView = findViewById<RecyclerView>(R.id.savedJobsRecyclerView)
        savedJobsRecyclerView.layoutManager = linearLayoutManager
        savedJobsRecyclerView.adapter = savedJobsAdapter
        savedJobsRecyclerView.addOnScrollListener(object : PaginationScrollListener(linearLayoutManager) {

            override fun isLastPage(): Boolean {
                return false
            }

            override fun isLoading(): Boolean {
                return false
            }

            override fun loadMoreItems() {
                // Request the next page once the last item is visible and no request is pending
                val lastItemPosition = linearLayoutManager.findLastVisibleItemPosition()
                // For example, with 18 items loaded the request fires only when position 17 is the
                // last visible item, no request is pending and the previous page was full.
                if (lastItemPosition == savedJobsAdapter.itemCount - 1 && !isLoading && isMoreToLoad) {
                    isLoading = true
                    // The page number is advanced before the call, and the Error branch rolls it
                    // back if the request fails.
                    currentPage += 1
                    savedJobsViewModel.getSavedJobs(currentPage, size)
                }
            }

            override fun getTotalPageCount(): Int {
                return 0
            }

            override fun configureIndicatorColor(firstVisibleItemPosition: Int) {
            }
        })
        savedJobsAdapter.setItemClickListener(object : ClickCallback {
            override fun setOnItemClick(position: Int, any: Any) {
                val i = Intent(this@SavedJobsActivity, JobsDetail::class.java)
                // Passes the job at the tapped position in the activity's list. The type extra
                // tells the detail screen where the job came from.
                i.putExtra("jobObj", savedJobsList[position] as Serializable)
                i.putExtra("type", "SavedJob")
                startActivity(i)
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.backIV -> onBackPressed()
        }
    }

    private fun initObserver() {
        savedJobsViewModel.savedJobApiResponse.observe(this) {
            if (it == null) return@observe
            when (it) {
                is Resource.Loading -> {
                    // The first page uses a blocking dialog. Later pages show only the footer
                    // loader, so the list stays visible.
                    if (currentPage == 0)
                        showLoadingDialog(this@SavedJobsActivity, "Loading saved jobs")
                    else findViewById<LinearLayout>(R.id.loadingMoreLayout).visibility = View.VISIBLE
                }
                is Resource.Success -> {
                    hideLoadingDialog(this@SavedJobsActivity)
                    findViewById<LinearLayout>(R.id.loadingMoreLayout).visibility = View.GONE
                    // A first page replaces the list and later pages append to it. Either way, the
                    // resulting list is handed to the adapter.
                    if (currentPage == 0) savedJobsList = it.data?.savedJobs as ArrayList<DBSavedJobs>
                    else savedJobsList.addAll(it.data?.savedJobs as ArrayList<DBSavedJobs>)
                    savedJobsAdapter.update(savedJobsList)
                    isLoading = false
                    // A full page means more items may follow
                    isMoreToLoad = it.data!!.numberOfElements == size
                    // The check runs on the whole accumulated list, so the empty view appears only
                    // when no jobs are saved at all.
                    if (savedJobsList.isEmpty()) {
                        findViewById<RelativeLayout>(R.id.noDataLayout).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.savedJobsRecyclerView).visibility = View.GONE
                    } else {
                        findViewById<RelativeLayout>(R.id.noDataLayout).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.savedJobsRecyclerView).visibility = View.VISIBLE
                    }
                }
                is Resource.Error -> {
                    hideLoadingDialog(this@SavedJobsActivity)
                    findViewById<LinearLayout>(R.id.loadingMoreLayout).visibility = View.GONE
                    // Only a scroll-triggered load sets isLoading, so the page is rolled back only
                    // then. A failing first page leaves currentPage at 0.
                    if (isLoading) currentPage -= 1
                    isLoading = false
                    // A null message becomes empty toast text.
                    showErrorToast(this@SavedJobsActivity, it.message ?: "")
                }
            }
        }
    }
}
