/*
 * Lists one company's jobs, or shows a "no jobs" panel. createInstance stores the company JSON in
 * the arguments, and onCreate keeps the raw string and also parses it into a Company. initViews
 * then gives the raw JSON to a JobSearchAdapter when the job list is non-empty. When a detail
 * screen returns with QUESTIONAIRE_CODE, the returned "pos" is passed on to the adapter's
 * applyJob.
 */
package com.rennoro.application.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rennoro.application.R;
import com.rennoro.application.activity.JobSearchDetail;
import com.rennoro.application.adapters.JobSearchAdapter;
import com.rennoro.application.model.Company;
import com.rennoro.application.utils.Utility;

public class FragmentCompanyAllJobs extends Fragment {

    RecyclerView recyclerJobList;
    String company;
    Company cmp;
    JobSearchAdapter jobAdapter;
    /**
     * Placeholder panel. It is shown for an empty job list and hidden once the adapter is set.
     */
    View container_no_jobs;
    String questionairePosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fragment_company_all_jobs, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        container_no_jobs = (RelativeLayout) v.findViewById(R.id.container_no_jobs);
        recyclerJobList = (RecyclerView) v.findViewById(R.id.recyclerJobList);
        recyclerJobList.setLayoutManager(new LinearLayoutManager(getActivity()));
        setUpViews();
    }

    private void setUpViews() {

        // Needs cmp, so the "company" argument must be present. A null list runs neither branch,
        // and the placeholder keeps its layout visibility.
        if (cmp.getJobSearch().getJobSearchList() != null) {
            if (cmp.getJobSearch().getJobSearchList().size() != 0) {

                // The adapter gets the unparsed company JSON, the literal "company" and this
                // fragment, not the parsed cmp.
                jobAdapter = new JobSearchAdapter(getActivity(), company, "company", FragmentCompanyAllJobs.this);
                recyclerJobList.setAdapter(jobAdapter);
                Utility.hideView(container_no_jobs);
            } else
                Utility.showView(container_no_jobs);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null here, which createInstance ensures. Without a "company"
        // string both company and cmp stay null.
        if (getArguments().getString("company") != null) {
            company = getArguments().getString("company");
            cmp = Utility.cStringToModel(Company.class, company);
        }

    }

    /**
     * Use this factory rather than the constructor, so the company JSON travels in arguments that
     * the framework restores.
     */
    public static Fragment createInstance(String companyJson) {
        FragmentCompanyAllJobs newFragment = new FragmentCompanyAllJobs();
        Bundle args = new Bundle();
        args.putString("company", companyJson);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matched on resultCode, not requestCode. data must be non-null, and jobAdapter is set only when
        // the job list was non-empty.
        if (resultCode == JobSearchDetail.QUESTIONAIRE_CODE) {
            // The position comes back as a string and is forwarded to applyJob unchanged.
            if (data.getExtras().getString("pos") != null) {
                questionairePosition = data.getExtras().getString("pos");
                jobAdapter.applyJob(questionairePosition);
            }
        }
    }
}
