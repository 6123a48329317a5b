/*
 * Lists job search results that arrive through the fragment arguments; it makes no network call of
 * its own. The type argument picks which empty-state panel can show, "alert" or "recommend".
 * createInstance serialises RecommendedJobs to a string, and onCreate parses it back and keeps its
 * job list, which both the adapter and setUpViews use. Two buttons either open the job alert
 * screen or notify the host and swap in the profile screen. A questionnaire result that carries a
 * position is passed to the adapter's applyJob.
 */
package com.rennoro.application.fragments;

import android.content.Context;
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
import com.rennoro.application.activity.JobAlert;
import com.rennoro.application.activity.JobSearchDetail;
import com.rennoro.application.adapters.RecommendedJobsAdapter;
import com.rennoro.application.model.JobSearchList;
import com.rennoro.application.model.RecommendedJobs;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;

public class RecommendedJob extends Fragment implements View.OnClickListener {
    RecommendedJobs recommendedJobs;
    ArrayList<JobSearchList> jobSearchList;
    RecyclerView recycler_view;
    View relativeJobAlert,relativeCompleteProfile;
    RecommendedJobsAdapter rja;
    String questionairePosition;
    private static String REC_JOBS="rec_jobs",TYPE="type";
    String type;
    View containerJobAlert,containerRecommendations;
    OnCompleteYourProfile onCompleteYourProfile;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws when the host lacks the interface, so the complete-profile click can call the
        // listener without checking it.
        if (context instanceof OnCompleteYourProfile) {
            onCompleteYourProfile = (OnCompleteYourProfile) context;
        } else {
            throw new RuntimeException("OnInterfaceOfFragmentListener not implemented in context");
        }
    }

    public static RecommendedJob createInstance(RecommendedJobs recommendedJobs,String type){
        RecommendedJob job=new RecommendedJob();
        Bundle bundle=new Bundle();
        bundle.putString(TYPE,type);
        // The model is stored as a string and must round-trip through Utility.cStringToModel in
        // onCreate.
        bundle.putString(REC_JOBS, Utility.modelToString(recommendedJobs));
        job.setArguments(bundle);
        return job;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        type=bundle.getString(TYPE);
        recommendedJobs=Utility.cStringToModel(RecommendedJobs.class,bundle.getString(REC_JOBS));
        // The list must not be null, because setUpViews calls size() on it.
        jobSearchList=recommendedJobs.getJobSearchList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_recommended_jobs,container,false);
        initView(view);
        setUpViews();
        return view;
    }

    private void setUpViews() {
        // With an empty list, the panel matching the type is shown and the list is hidden. With
        // items, the list shows and that panel is hidden. A type other than "alert" or "recommend"
        // changes only the list's visibility.
        if (jobSearchList.size() == 0) {
            if (type.equalsIgnoreCase("alert")) {
                Utility.showView(containerJobAlert);
            }
            if (type.equalsIgnoreCase("recommend")) {
                Utility.showView(containerRecommendations);
            }
            Utility.hideView(recycler_view);
        }
        else{
            Utility.showView(recycler_view);
            if(type.equalsIgnoreCase("alert")){
                Utility.hideView(containerJobAlert);
            }
            if(type.equalsIgnoreCase("recommend")){
                Utility.hideView(containerRecommendations);
            }
        }
    }
    private void initView(View view) {
        recycler_view=(RecyclerView)view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        rja=new RecommendedJobsAdapter(getActivity(),jobSearchList,this);
        recycler_view.setAdapter(rja);
        relativeJobAlert=(RelativeLayout)view.findViewById(R.id.relativeJobAlert);
        relativeCompleteProfile=(RelativeLayout)view.findViewById(R.id.relativeCompleteProfile);
        containerJobAlert=(RelativeLayout)view.findViewById(R.id.containerJobAlert);
        containerRecommendations=(RelativeLayout)view.findViewById(R.id.containerRecommendations);
        relativeJobAlert.setOnClickListener(this);
        relativeCompleteProfile.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.relativeJobAlert:
                Intent intent=new Intent(getActivity(), JobAlert.class);
                startActivity(intent);
                break;
            case R.id.relativeCompleteProfile:
                onCompleteYourProfile.onCompleteProfileButtonPressed();
                ProfileFragment fragment=new ProfileFragment();
                // The new ProfileFragment replaces the contents of defaultPageContainer without
                // being added to the back stack, so pressing back does not undo the replacement.
                // The host is notified before the replacement happens.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.defaultPageContainer,fragment,"profile_frag_id").commit();
                getActivity().setTitle("Profile");
                break;
        }
    }
    public interface OnCompleteYourProfile{
        void onCompleteProfileButtonPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check uses resultCode, not requestCode, against JobSearchDetail.QUESTIONAIRE_CODE.
        // The "pos" string extra is passed unchanged to the adapter.
        if(resultCode ==JobSearchDetail.QUESTIONAIRE_CODE){
            if (data.getExtras().getString("pos") != null) {
                questionairePosition=data.getExtras().getString("pos");
                rja.applyJob(questionairePosition);
            }
        }
    }
}
