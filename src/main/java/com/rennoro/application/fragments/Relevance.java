/*
 * Shows job search results in a vertical list whose data is a JSON string passed in as the
 * "filter" argument. The adapter receives the JSON and this fragment as its JobSearchInterface, so
 * it can call update with new JSON, which swaps in a freshly built adapter. When a questionnaire
 * screen returns the matching result code with a position, the adapter is asked to apply for that
 * job.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class Relevance extends Fragment implements JobSearchInterface {
    RecyclerView recyclerJobResults;
    String json, questionairePosition;
    JobSearchAdapter jobSearchAdapter;


    public Relevance() {
        // Required empty public constructor
    }


    /**
     * Puts the JSON in the arguments under "filter", the key onCreate reads back.
     */
    public static Relevance newInstance(String json){
        Relevance relevance = new Relevance();
        Bundle bundle = new Bundle();
        bundle.putString("filter", json);
        relevance.setArguments(bundle);
        return relevance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments are set, as newInstance does.
        json = getArguments().getString("filter");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_relevance, container, false);
        initViews(view);
        return view;
    }


    private void initViews(View view) {
        recyclerJobResults = view.findViewById(R.id.recyclerJobResults);
        recyclerJobResults.setLayoutManager(new LinearLayoutManager(getActivity()));
        setRecyclerAdapter();
    }

    private void setRecyclerAdapter() {
        // A new adapter is created each time rather than refilled, so update shows the new JSON
        // from a fresh list.
        jobSearchAdapter = new JobSearchAdapter(getActivity(), json,"jobsearch", this);
        recyclerJobResults.setAdapter(jobSearchAdapter);
    }


    @Override
    public void update(String json) {
        this.json = json;
        setRecyclerAdapter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not the request code, is matched against
        // JobSearchDetail.QUESTIONAIRE_CODE; the returned "pos" string is handed to the adapter as
        // the job to apply for.
        if(resultCode == JobSearchDetail.QUESTIONAIRE_CODE){
            if(data.getExtras().getString("pos")!=null){
                questionairePosition = data.getExtras().getString("pos");
                jobSearchAdapter.applyJob(questionairePosition);
            }
        }
    }
}
