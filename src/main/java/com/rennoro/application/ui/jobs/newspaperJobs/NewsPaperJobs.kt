/*
 * Fragment that lists newspaper jobs: it gets JobsViewModel through a Kodein-injected factory,
 * asks it to load jobs, and reacts to the Loading, Success and Error states of
 * newspaperJobsResponse. A swipe-to-refresh reloads the list, and a row tap opens JobsDetail with
 * the chosen job passed as a Serializable extra. Each time the fragment resumes, it reports the
 * current row count to an activity-scoped JobsSharedVM. newspaperJobsList and the adapter's list
 * have to stay in step, because tap positions from the adapter index into newspaperJobsList.
 */
package com.rennoro.application.ui.jobs.newspaperJobs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.rennoro.application.R
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.database.entity.NewspaperJobs
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.ui.jobs.jobDetail.JobsDetail
import com.rennoro.application.ui.jobs.newspaperJobs.adapter.NewspaperJobsAdapter
import com.rennoro.application.ui.jobs.sharedViewmodel.JobsPojo
import com.rennoro.application.ui.jobs.sharedViewmodel.JobsSharedVM
import com.rennoro.application.ui.jobs.viewModel.JobsRepository
import com.rennoro.application.ui.jobs.viewModel.JobsViewModel
import com.rennoro.application.ui.jobs.viewModel.JobsViewModelFactory

import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_news_paper_jobs.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class NewsPaperJobs : Fragment(), KodeinAware {

    override val kodein by kodein()

    private val jobsViewModelFactory: JobsViewModelFactory by instance()

    private lateinit var jobsViewModel: JobsViewModel
    private lateinit var jobsSharedVM: JobsSharedVM
    /**
     * Set only by a swipe, so the refresh spinner is turned on only when the user asked for the
     * reload, not for the first load.
     */
    private var isSwiped = false

    private var newspaperJobsList = ArrayList<NewspaperJobs>()
    /**
     * The adapter starts with the same empty list. Later data reaches it through updateDataList.
     */
    private val newspaperJobsAdapter = NewspaperJobsAdapter(newspaperJobsList)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_news_paper_jobs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, while the shared ViewModel on the next line is scoped to the
        // activity so other screens of that activity can read what is sent to it.
        jobsViewModel = ViewModelProvider(this, jobsViewModelFactory).get(JobsViewModel::class.java)
        jobsSharedVM = ViewModelProvider(requireActivity()).get(JobsSharedVM::class.java)
        configureJobsList()
        // The load is requested before the observer is attached, but LiveData gives its latest
        // value to an observer when it starts, so the result is still received.
        getNewspaperJobs()
        initObserver()
        initListener()
    }

    private fun initListener() {
        swipeRefreshLayout.setOnRefreshListener {
            isSwiped = true
            getNewspaperJobs()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sends the count of rows loaded right now, which can be "0" if the first Success has not
        // arrived by the time the fragment resumes.
        jobsSharedVM.sendData(JobsPojo("${newspaperJobsAdapter.itemCount}", "NewspaperJob"))
    }

    private fun configureJobsList() {
        jobsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        jobsRecyclerView.setHasFixedSize(true)
        jobsRecyclerView.adapter = newspaperJobsAdapter

        newspaperJobsAdapter.setOnItemClick(object : ClickCallback {
            override fun setOnItemClick(position: Int, any: Any) {
                val intent = Intent(requireContext(), JobsDetail::class.java)
                intent.putExtra("type", "NewsJob")
                // This indexes newspaperJobsList rather than the adapter, which is why the Success
                // branch below replaces both together.
                intent.putExtra("jobObj", newspaperJobsList[position] as Serializable)
                startActivity(intent)
            }
        })
    }


    private fun getNewspaperJobs() {
        jobsViewModel.getNewspaperJobs()
    }

    private fun dismissSwipeRefreshing() {
        // The synthetic lookup yields null once this fragment's view is gone. The observer is tied
        // to the view's lifecycle, so it stops once that view is destroyed.
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    private fun initObserver() {
        jobsViewModel.newspaperJobsResponse.observe(viewLifecycleOwner, Observer { response ->
            if (response == null) return@Observer
            val responseData = response.data
            when (response) {
                is Resource.Loading -> {
                    // A Loading that was not started by a swipe leaves the spinner alone. Clearing
                    // the flag means only the next swipe shows it again.
                    if (isSwiped) {
                        swipeRefreshLayout.isRefreshing = true
                        isSwiped = false
                    }
                }
                is Resource.Success -> {
                    dismissSwipeRefreshing()
                    // When data or jobs is null, both the list and the rows keep their previous
                    // contents.
                    responseData?.jobs?.let {
                        // Replacing the field keeps the tap handler's list the same as the
                        // adapter's.
                        newspaperJobsList = it as ArrayList<NewspaperJobs>
                        newspaperJobsAdapter.updateDataList(it)
                    }
                }
                is Resource.Error -> {
                    dismissSwipeRefreshing()
                    // A null message shows as an empty toast text.
                    showErrorToast(requireActivity(), response.message ?: "")
                }
            }
        })
    }

}
