/*
 * Shows a swipe-refreshable list of JobEjeeJobs entities from JobsViewModel and reports how many
 * there are to an activity-scoped JobsSharedVM. onViewCreated builds both view models, wires the
 * RecyclerView, requests the jobs, then attaches a forever observer. That observer's Loading,
 * Success and Error branches drive the refresh spinner, replace the adapter data and send the
 * count tagged "JobejeeJob". Tapping a row opens JobsDetail with the same tag and that row's
 * entity; pulling to refresh repeats the request through the same observer.
 */
package com.rennoro.application.ui.jobs.jobejeeJobs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.rennoro.application.R
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.ui.jobs.jobDetail.JobsDetail
import com.rennoro.application.ui.jobs.jobejeeJobs.adapter.JobsEjeeAdapter
import com.rennoro.application.ui.jobs.sharedViewmodel.JobsPojo
import com.rennoro.application.ui.jobs.sharedViewmodel.JobsSharedVM
import com.rennoro.application.ui.jobs.viewModel.JobsRepository
import com.rennoro.application.ui.jobs.viewModel.JobsViewModel
import com.rennoro.application.ui.jobs.viewModel.JobsViewModelFactory

import java.io.Serializable

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class JobEjeeJobs : Fragment(), KodeinAware {
    override val kodein by kodein()
    private lateinit var jobsViewModel: JobsViewModel
    private var jobsList = ArrayList<com.rennoro.application.support.data.database.entity.JobEjeeJobs>()
    /**
     * The adapter starts on the empty list; Success later reassigns jobsList and passes that same
     * list to updateDataList, so click positions index the data the adapter was last given.
     */
    private val jobsAdapter = JobsEjeeAdapter(jobsList)
    private val jobsViewModelFactory: JobsViewModelFactory by instance()
    private lateinit var jobsSharedVM: JobsSharedVM


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_job_ejee, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The jobs view model is scoped to this fragment and built by the Kodein-injected factory,
        // while the shared one is scoped to the activity so other fragments get the same instance.
        jobsViewModel = ViewModelProvider(this, jobsViewModelFactory).get(JobsViewModel::class.java)
        jobsSharedVM = ViewModelProvider(requireActivity()).get(JobsSharedVM::class.java)

        configureJobsList()
        // The request starts before the observer exists; LiveData delivers its latest value when
        // the observer is added, so an early result still reaches it.
        jobsViewModel.getJobEjeeJobs()
        initObserver()
        initListener()

    }

    private fun initListener() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            jobsViewModel.getJobEjeeJobs()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-sends the count on returning to the screen, e.g. 12 rows gives "12", but sends
        // nothing while the list is still empty.
        if (jobsAdapter.itemCount != 0) {
            jobsSharedVM.sendData(JobsPojo(jobsAdapter.itemCount.toString(), "JobejeeJob"))

        }
    }

    private fun configureJobsList() {
        val linearLayoutManager = LinearLayoutManager(requireContext())
        val jobsRecyclerView = requireView().findViewById<RecyclerView>(R.id.jobEjeeRecyclerView)
        jobsRecyclerView.apply {
            layoutManager = linearLayoutManager
            setHasFixedSize(true)
            adapter = jobsAdapter
        }
        jobsAdapter.setOnItemClick(object :  ClickCallback{
            override fun setOnItemClick(position: Int, any: Any) {
                val intent = Intent(requireContext(), JobsDetail::class.java)
                intent.putExtra("type","JobejeeJob")
                // The entity travels as a Serializable extra, keyed "jobObj", next to the
                // "JobejeeJob" type tag that JobsDetail receives.
                intent.putExtra("jobObj",jobsList[position] as Serializable)
                startActivity(intent)
            }
        })
    }


    // A forever observer sees every value (the cached list, then the server's answer); it is
    // removed when the view is destroyed.
    private lateinit var jobsObserver: Observer<Resource<JobsRepository.JobEjeeJobsData>>

    private fun initObserver() {
        jobsObserver = Observer { result ->
            when (result) {
                is Resource.Loading -> {
                    // Loading shows the spinner for both the first request and pull-to-refresh
                    // requests.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                        true
                }
                is Resource.Success -> {
                    dismissSwipeRefreshing()
                    requireView().findViewById<LinearLayout>(R.id.loadingMoreLayout).visibility =
                        View.GONE

                    // Replacing the field keeps click lookups on the same list the adapter now
                    // shows.
                    jobsList = result.data?.jobs as ArrayList<com.rennoro.application.support.data.database.entity.JobEjeeJobs>
                    jobsAdapter.updateDataList(jobsList)
                    // For 8 jobs this sends JobsPojo("8", "JobejeeJob").
                    jobsSharedVM.sendData(JobsPojo(jobsList.size.toString(), "JobejeeJob"))
                }
                is Resource.Error -> {
                    dismissSwipeRefreshing()
                    // A null message falls back to an empty string for the toast.
                    requireActivity().showErrorToast(result.message ?: "")

                }
            }
        }
        // observeForever ignores the fragment lifecycle, so the requireView() calls inside depend
        // on removal in onDestroyView.
        jobsViewModel.jobEjeeJobsResponse.observeForever(jobsObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        jobsViewModel.jobEjeeJobsResponse.removeObserver(jobsObserver)
    }

    private fun dismissSwipeRefreshing() {
        val swipe = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // Only switches the spinner off when it is actually spinning.
        if (swipe != null && swipe.isRefreshing) {
            swipe.isRefreshing = false
        }
    }


}
