/*
 * Shows a job seeker's saved search alerts and reports changes to the host activity.
 * createInstance puts a JSON string in the arguments, onCreate parses it into a JobSearchModel and
 * takes its alert list, and setUpAdapter either shows the empty-state container or binds the list
 * to a JobAlertAdapter. The adapter calls back through RecyclerViewListener when a row is removed,
 * and the host can push a new list through updateAlertList. onAttach requires the host to
 * implement OnAlertRecyclerUpdate and throws otherwise.
 */
package com.rennoro.application.fragments;

import android.content.Context;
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
import com.rennoro.application.adapters.JobAlertAdapter;
import com.rennoro.application.interfaces.RecyclerViewListener;
import com.rennoro.application.model.JobSearchAlertList;
import com.rennoro.application.model.JobSearchModel;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;

public class ViewJobAlert extends Fragment implements RecyclerViewListener,
        View.OnClickListener {
    JobSearchModel jsm;
    public ArrayList<JobSearchAlertList> jobSearchAlertList;
    View containerJobAlert;
    RecyclerView recyclerViewAlert;
    View relativeJobAlert;
    OnAlertRecyclerUpdate onAlertRecyclerUpdate;
    private static String ALERT_LIST = "alert";

    /**
     * The adapter signals an emptied list with the message "No Data", compared without case; in
     * that case the empty-state view is also shown. Both branches tell the host that a row was
     * deleted.
     */
    @Override
    public void OnRecyclerViewClicked(int position, String message) {
        if (message.equalsIgnoreCase("No Data")) {

            onAlertRecyclerUpdate.onAlertRowDelete(true);
            Utility.showView(containerJobAlert);


        } else {
            onAlertRecyclerUpdate.onAlertRowDelete(true);
        }
    }

    /**
     * The alerts arrive as one JSON string that onCreate parses, not as separate Bundle entries.
     */
    public static ViewJobAlert createInstance(String jsonObj) {
        ViewJobAlert fragment = new ViewJobAlert();
        Bundle arg = new Bundle();
        arg.putString(ALERT_LIST, jsonObj);
        fragment.setArguments(arg);
        return fragment;
    }


    public ViewJobAlert() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            jsm = Utility.cStringToModel(JobSearchModel.class, getArguments().getString(ALERT_LIST));
            // Without arguments the list stays null, and setUpAdapter would then throw on size().
            jobSearchAlertList = jsm.getJobSearchAlertList();
        }

    }

    /**
     * Rebuilds the adapter from the new list, so it must run after onCreateView has found the
     * views.
     */
    public void updateAlertList(ArrayList<JobSearchAlertList> listAlerts) {
        jobSearchAlertList = listAlerts;
        setUpAdapter();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_view_job_alert, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        containerJobAlert = (RelativeLayout) v.findViewById(R.id.containerJobAlert);
        relativeJobAlert = (RelativeLayout) v.findViewById(R.id.relativeJobAlert);
        relativeJobAlert.setOnClickListener(this);
        recyclerViewAlert = (RecyclerView) v.findViewById(R.id.recyclerViewAlert);
        recyclerViewAlert.setLayoutManager(new LinearLayoutManager(getActivity()));
        setUpAdapter();
    }

    /**
     * An empty list hides the recycler and shows the empty-state container; otherwise it swaps
     * them and binds a new adapter on each call.
     */
    private void setUpAdapter() {
        if (jobSearchAlertList.size() == 0) {
            Utility.showView(containerJobAlert);
            Utility.hideView(recyclerViewAlert);
        } else {
            Utility.hideView(containerJobAlert);
            Utility.showView(recyclerViewAlert);
            JobAlertAdapter adapter = new JobAlertAdapter(getActivity(), jobSearchAlertList, this);
            recyclerViewAlert.setAdapter(adapter);
        }


    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {
            case R.id.relativeJobAlert:
                // The empty-state row asks the host to handle the no-alert case, passing true.
                onAlertRecyclerUpdate.OnNoJobALert(true);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnAlertRecyclerUpdate) {
            onAlertRecyclerUpdate = (OnAlertRecyclerUpdate) context;
        } else {
            // Fails fast at attach time, so a host missing the interface is caught before any
            // callback can hit a null listener.
            throw new RuntimeException("OnInterfaceOfFragmentListener not implemented in context");

        }
    }


    public interface OnAlertRecyclerUpdate {
        public void onAlertRowDelete(boolean isDeleted);

        public void OnNoJobALert(boolean noDataAlert);
    }
}
