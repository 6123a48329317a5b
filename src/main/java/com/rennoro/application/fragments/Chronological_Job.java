/*
 * Shows job search results as a vertical list, built from a JSON string passed in the fragment's
 * "filter" argument. onCreate reads that string, onCreateView inflates the layout and attaches a
 * JobSearchAdapter built from it, and each update call swaps in a new string and a new adapter.
 * When a launched screen returns the questionnaire result code with a "pos" extra, that position
 * goes to the adapter's applyJob.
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

import com.rennoro.application.R;
import com.rennoro.application.activity.JobSearchDetail;
import com.rennoro.application.adapters.JobSearchAdapter;
import com.rennoro.application.interfaces.JobSearchInterface;

public class Chronological_Job extends Fragment implements JobSearchInterface {

    RecyclerView recyclerJobResults;
    String json;
    JobSearchAdapter jobSearchAdapter;
    String questionairePosition;


    public Chronological_Job() {
        // Required empty public constructor
    }


    /**
     * An instance method that builds and returns a separate fragment carrying json under "filter";
     * the fragment it is called on is left unchanged.
     */
    public Chronological_Job newInstance(String json) {
        Bundle args = new Bundle();
        args.putString("filter", json);
        Chronological_Job chronological_jobFragment = new Chronological_Job();
        chronological_jobFragment.setArguments(args);
        return chronological_jobFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must have been created with arguments, as newInstance does; with none,
        // getArguments() is null and this line throws.
        json = getArguments().getString("filter");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_chronological__job, container, false);
        initViews(rootview);
        return rootview;

    }

    private void initViews(View v) {
        recyclerJobResults = (RecyclerView) v.findViewById(R.id.recyclerJobResults);
        recyclerJobResults.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built last, after the layout manager, and it uses the json that onCreate
        // has already read.
        setRecyclerAdapter();

    }

    private void setRecyclerAdapter() {
        // This fragment is passed to the adapter as its JobSearchInterface.
        jobSearchAdapter = new JobSearchAdapter(getActivity(), json, "jobsearch", this);
        recyclerJobResults.setAdapter(jobSearchAdapter);
    }

    @Override
    public void update(String json) {
        // Each update drops the previous adapter and builds a new one from the new string.
        this.json = json;
        setRecyclerAdapter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the questionnaire result code with a non-null "pos" extra leads to an apply call;
        // every other result is ignored.
        if (resultCode==JobSearchDetail.QUESTIONAIRE_CODE && data.getExtras().getString("pos")!=null){
                questionairePosition =data.getExtras().getString("pos");
            jobSearchAdapter.applyJob(questionairePosition);
        }
    }
}
