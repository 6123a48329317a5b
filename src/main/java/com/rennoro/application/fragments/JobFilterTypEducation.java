/*
 * Shows an expandable checklist of education specialisations and saves each tick as it happens.
 * onCreate parses the "filter" argument for the list and loads the saved preference filter,
 * seeding hashEducationCount with its earlier selection. initViews builds the adapter from the
 * education list through DataFactory and registers a child listener. That listener adds or removes
 * entries and writes the whole preference filter back on every change. Back and Done both call the
 * host's onBackPressed, so there is no separate commit step, and the host must be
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
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.activity.JobSearchResults;
import com.rennoro.application.adapters.JobTypeEducationAdapter;
import com.rennoro.application.model.Filter;
import com.rennoro.application.model.FilterEducation;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.DataFactory;
import com.rennoro.application.utils.Utility;
import com.thoughtbot.expandablecheckrecyclerview.listeners.OnCheckChildClickListener;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;

import java.util.HashMap;

// ===================================================================================
//                           EDUCATION FILTER
// ===================================================================================
public class JobFilterTypEducation extends Fragment implements View.OnClickListener{


    RecyclerView recyclerFilerListEdu;
    ImageView imgBack;
    TextView tvDone;

    private JobTypeEducationAdapter jobTypeEducationAdapter;
    Filter filter;
    /**
     * Maps spec id to spec name. Keys are unique, so ticking the same spec twice keeps one entry.
     */
    private  HashMap<String,String> hashEducationCount;
    /**
     * Never null after onCreate, because a missing or unparsable saved filter is replaced with a
     * fresh Filter.
     */
    Filter preferenceFilter;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts from the education selection already saved in the preference filter, so a
        // checkbox change keeps the earlier entries.
        hashEducationCount = new HashMap<>();
        filter = Utility.cStringToModel(Filter.class, getArguments().getString("filter"));
        preferenceFilter = Utility.cStringToModel(Filter.class,PreferenceHelper.getFilter(getActivity()));
        if(preferenceFilter == null){
            preferenceFilter = new Filter();
        }
        if(preferenceFilter.getHashEducationCount() != null){
            // Copies the saved entries into this fragment's own map, which then replaces the
            // filter's map on each change.
            hashEducationCount.putAll(preferenceFilter.getHashEducationCount());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_job_filter_education,container,false);
        initViews(view);
        return view;
    }

    private void initViews(View v){

        imgBack = (ImageView) v.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        tvDone = (TextView) v.findViewById(R.id.tvDone);
        tvDone.setOnClickListener(this);


        recyclerFilerListEdu = (RecyclerView) v.findViewById(R.id.recyclerFilerListEdu);
        recyclerFilerListEdu.setLayoutManager(new LinearLayoutManager(getActivity()));

        try{
            // If filter or its education list is null, the NullPointerException is caught and the
            // adapter stays null. The next block then fails on setChildClickListener and is caught
            // too, leaving an empty list with no listener.
            jobTypeEducationAdapter = new JobTypeEducationAdapter(DataFactory.makeMultiCheckEducationFilter(filter.getEducationList()));
            recyclerFilerListEdu.setAdapter(jobTypeEducationAdapter);

        }catch (NullPointerException e){
          //do nothing
        }
        try{

            jobTypeEducationAdapter.setChildClickListener(new OnCheckChildClickListener() {
                @Override
                public void onCheckChildCLick(View v, boolean isChecked, CheckedExpandableGroup
                        checkedGroup, int childIndex) {
                    try{
                        // childIndex indexes the tapped group's items, which are expected to be
                        // FilterEducation objects.
                        FilterEducation filterEducation = (FilterEducation) checkedGroup.getItems().get(childIndex);
                        if(isChecked){
                            // For example, ticking and then unticking the same spec puts and then
                            // removes its id, returning the map to its earlier state.
                            hashEducationCount.put(filterEducation.getSpecId(),filterEducation.getSpec());

                        }else{
                            hashEducationCount.remove(filterEducation.getSpecId());
                        }
                        preferenceFilter.setHashEducationCount(hashEducationCount);
                        // Saving on each toggle keeps the selection even if the user leaves
                        // without pressing Done.
                        PreferenceHelper.setFilter(getActivity(),preferenceFilter);

                    }catch (NullPointerException e){
                        // do nothing
                    }
                }
            });

        }catch (NullPointerException e){
           // do nothing
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgBack:
                ((JobSearchResults)getActivity()).onBackPressed();
                break;
            case R.id.tvDone:
                ((JobSearchResults)getActivity()).onBackPressed();
                break;
        }
    }
}
