/*
 * Shows the user's applied jobs as a paged list and opens a detail screen for a tapped item.
 * onCreate builds the list and requests page 0, ten items per page, before observing the view
 * model's LiveData. Scrolling to the last row requests the next page. The observer merges the
 * results and maintains isLoading, currentPage and isMoreToLoad, which the scroll listener reads.
 * On a failed later page, the page counter is rolled back so that page can be retried.
 */
package com.rennoro.application.ui.dashboard.appliedJobs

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
import com.rennoro.application.support.data.database.entity.DBAppliedJobs
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.ui.dashboard.appliedJobs.adapter.AppliedJobsAdapter
import com.rennoro.application.ui.dashboard.appliedJobs.viewModel.AppliedJobsViewModel
import com.rennoro.application.ui.dashboard.appliedJobs.viewModel.AppliedJobsViewModelFactory

import java.io.Serializable

import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class AppliedJobsActivity : BaseActivity(), KodeinAware, View.OnClickListener {
    override val kodein by closestKodein()

    private val appliedJobsViewModelFactory: AppliedJobsViewModelFactory by instance()
    lateinit var appliedJobsViewModel: AppliedJobsViewModel
    /**
     * Comparing currentPage with initialPage decides whether results replace or extend the list,
     * and which loading indicator appears.
     */
    private var initialPage = 0
    var isLoading = false
    private var appliedJobList = ArrayList<DBAppliedJobs>()
    val appliedJobsAdapter = AppliedJobsAdapter(appliedJobList)
    var size = 10
    var currentPage = initialPage
    var isMoreToLoad = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_applied_jobs)

        appliedJobsViewModel = ViewModelProvider(this, appliedJobsViewModelFactory).get(
            AppliedJobsViewModel::class.java
        )

        configureAppliedJobsAdapter()
        // The first request goes out before observing; LiveData still delivers its latest value
        // once the observer attaches, so the response is not lost.
        appliedJobsViewModel.getAppliedJobs(currentPage, size)
        initObserver()
        initListener()
    }

    private fun initListener() {
        for (view in listOf<View>(findViewById<ImageView>(R.id.backIV))) {
            view.setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.backIV -> onBackPressed()
        }
    }

    private fun configureAppliedJobsAdapter() {

        val linearLayoutManager = LinearLayoutManager(this)
        val appliedJobsRecyclerView = findViewById<RecyclerView>(R.id.appliedJobsRecyclerView)
        appliedJobsRecyclerView.layoutManager = linearLayoutManager

        appliedJobsRecyclerView.adapter = appliedJobsAdapter

        appliedJobsRecyclerView.addOnScrollListener(object :
            PaginationScrollListener(linearLayoutManager) {
            // These overrides return fixed values, so the paging guards live in loadMoreItems,
            // which uses this activity's own isLoading and isMoreToLoad.
            override fun getTotalPageCount(): Int = 0
            override fun isLastPage(): Boolean = false
            override fun isLoading(): Boolean = false

            override fun configureIndicatorColor(firstVisibleItemPosition: Int) {
            }

            override fun loadMoreItems() {
                // Requests the next page only when the last row is visible, nothing is in flight
                // and the previous page was full. isLoading is set first, so later scroll events
                // cannot request the same page twice.
                if (linearLayoutManager.findLastVisibleItemPosition() == appliedJobsAdapter.itemCount - 1 && !this@AppliedJobsActivity.isLoading && isMoreToLoad) {
                    this@AppliedJobsActivity.isLoading = true
                    currentPage++
                    appliedJobsViewModel.getAppliedJobs(currentPage, size)
                }
            }
        })

        appliedJobsAdapter.setItemClickListener(object: ClickCallback {
            override fun setOnItemClick(position: Int, any: Any) {
                val intent = Intent(this@AppliedJobsActivity, AppliedJobDetailActivity::class.java)
                // Reads from the appliedJobList field, which holds the same list last passed to
                // the adapter's update.
                intent.putExtra("jobObj", appliedJobList[position] as Serializable)
                startActivity(intent)
            }
        })
    }

    private fun initObserver() {
        appliedJobsViewModel.appliedJobsApiResponse.observe(this, { response ->
            response ?: return@observe
            when (response) {
                is Resource.Loading -> {
                    // Show Progress Bar
                    if (currentPage == initialPage)
                        // The first page shows a blocking dialog; later pages show only the
                        // loadingMoreLayout footer.
                        showLoadingDialog(this, "Loading applied jobs...")
                    else findViewById<LinearLayout>(R.id.loadingMoreLayout).visibility = View.VISIBLE
                }
                is Resource.Success -> {
                    // Hide Progress Bar
                    hideLoadingDialog(this)
                    findViewById<LinearLayout>(R.id.loadingMoreLayout).visibility = View.GONE
                    val data = response.data
                    val list = data?.appliedJobs as ArrayList<DBAppliedJobs>
                    // Page 0 replaces the field with the received list, so a reload starts fresh;
                    // later pages are appended to it in place.
                    if (currentPage == initialPage) {
                        appliedJobList = list
                    } else {
                        appliedJobList.addAll(list)
                    }
                    appliedJobsAdapter.update(appliedJobList)
                    isLoading = false
                    // A full page means more may follow. With size 10, a response of 7 stops
                    // paging, while exactly 10 allows one more request, which may come back empty.
                    isMoreToLoad = data.numberOfElements == size
                    if (appliedJobList.isEmpty()) {
                        // An empty result marked fromDB leaves visibility unchanged, so the
                        // no-data layout appears only for an empty result not marked fromDB.
                        if (!data.fromDB) {
                            findViewById<RelativeLayout>(R.id.noDataLayout).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.appliedJobsRecyclerView).visibility = View.GONE
                        }
                    } else {
                        findViewById<RelativeLayout>(R.id.noDataLayout).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.appliedJobsRecyclerView).visibility = View.VISIBLE
                    }

                }
                is Resource.Error -> {
                    // Hide Progress Bar
                    hideLoadingDialog(this)
                    findViewById<LinearLayout>(R.id.loadingMoreLayout).visibility = View.GONE
                    // isLoading is true only for a scroll-triggered page, so only that case undoes
                    // the increment and lets the next scroll retry the same page. A failed first
                    // page keeps currentPage at 0.
                    if (isLoading) {
                        isLoading = false
                        currentPage--
                    }
                    // Show Error Toast
                    showErrorToast(this, response.message ?: "")
                }
            }
        })
    }
}
