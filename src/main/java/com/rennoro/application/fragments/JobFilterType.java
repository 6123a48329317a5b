/*
 * Generic filter list screen. It reads a raw filter string and a filter number from the arguments,
 * titles itself from the R.array.filter entry at that number, and hands both values to
 * JobFilterListAdapter for the list. onCreate must run first because onCreateView uses both
 * values. Back and Done both go through the host's onBackPressed, so the host must be
 * JobSearchResults.
 */
package com.rennoro.application.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.activity.JobSearchResults;
import com.rennoro.application.adapters.JobFilterListAdapter;

public class JobFilterType extends Fragment implements View.OnClickListener {

    private static final String TAG = "JOB TYPE FILTER";
    RecyclerView recyclerFilerList;
    View fragmentJobFilter;
    TextView tvFilterType, tvDone;
    ImageView imgBack;
    /**
     * Passed to the adapter as the raw argument string, without parsing here.
     */
    String filter;
    /**
     * Selects the title and is passed to the adapter. Bundle.getInt returns 0 when the key is
     * absent, which picks the first title.
     */
    int FILTER_NUM;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filter = getArguments().getString("filter");
        FILTER_NUM = getArguments().getInt("filter_num");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_job_filter_type, container, false);
        initViews(view);
        // Must follow initViews, which assigns recyclerFilerList.
        setUpMultiChoiceRecyclerView();
        return view;
    }

    private void setUpMultiChoiceRecyclerView() {

        recyclerFilerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        JobFilterListAdapter adapter = new JobFilterListAdapter(getActivity(), filter, FILTER_NUM);
        recyclerFilerList.setAdapter(adapter);
    }

    private void initViews(View v) {
        //--- consume clicks on the root so they don't reach views underneath -------
        fragmentJobFilter = (RelativeLayout) v.findViewById(R.id.fragmentJobFilter);
        fragmentJobFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        imgBack = (ImageView) v.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        recyclerFilerList = (RecyclerView) v.findViewById(R.id.recyclerFilerList);

        tvFilterType = (TextView) v.findViewById(R.id.tvFilterType);
        tvDone = (TextView) v.findViewById(R.id.tvDone);
        tvDone.setOnClickListener(this);
        setUpViews();
    }

    private void setUpViews() {
        // Only the entry whose index equals FILTER_NUM is used, so with FILTER_NUM 2 the title is
        // filterArray[2]. A number outside the array leaves the title as the layout set it.
        String[] filterArray = getResources().getStringArray(R.array.filter);
        for (int i = 0; i < filterArray.length; i++) {
            if (FILTER_NUM == i) {
                tvFilterType.setText(filterArray[i]);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Back and Done act the same, and neither saves anything here.
        switch (view.getId()) {
            case R.id.imgBack:
                ((JobSearchResults) getActivity()).onBackPressed();
                break;
            case R.id.tvDone:
                ((JobSearchResults) getActivity()).onBackPressed();
                break;
        }
    }
}
