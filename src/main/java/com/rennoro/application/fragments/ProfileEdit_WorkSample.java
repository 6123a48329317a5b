/*
 * Shows the signed-in user's work samples in a list, loaded by a POST whose body holds only the
 * stored user detail id, and opens a dialog for adding a new one. Every load goes through getData,
 * which refreshes an expired OAuth token via Utility.checkOAuth and resumes in
 * onAuthenticationUpdated, or else calls getDataFromServer directly. While a request runs the
 * scroll view is hidden and either the progress bar or the swipe spinner shows. Both response
 * callbacks show the scroll view again and clear the spinner. Calling onWorkSampleAdded with true
 * triggers the same reload.
 */
package com.rennoro.application.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.adapters.WorkSampleAdapter;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.Profile;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.DividerItemDecoration;
import com.rennoro.application.utils.Utility;

import java.util.Map;

import org.json.JSONObject;

public class ProfileEdit_WorkSample extends Fragment implements NetworkoAuth {
    TextView tvToolbarTitle, tvRight, tvLeft;
    RelativeLayout containerTextRight, containerTextLeft;
    Toolbar toolbar;
    ImageView imageBack;
    SwipeRefreshLayout swipe;
    ProgressBar progress;
    ScrollView scrollView;
    HttpRequest httpRequest;
    /**
     * Replaced on each successful response and read by setUpViews; createJson uses its own local
     * Profile, so building a request never touches this field.
     */
    Profile profile;
    RecyclerView eWorkSample;
    AddWorkSample addWorkSample;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_profile_edit__work_sample, container, false);
        // Views are bound before getData runs because getDataFromServer reads swipe.isRefreshing()
        // and toggles scrollView and progress, which would still be null otherwise.
        setUpFakeToolbar(view);
        initViews(view);
        getData();
        return view;
    }

    /**
     * The toolbar is driven by plain views from the layout: the left image acts as back and calls
     * the activity's onBackPressed, and the right text container acts as the "Add" button.
     */
    private void setUpFakeToolbar(View view) {
        toolbar =(Toolbar) view.findViewById(R.id.toolbar);
        imageBack=(ImageView) view.findViewById(R.id.imageLeft);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        tvToolbarTitle=(TextView) view.findViewById(R.id.toolbarTitle);
        tvToolbarTitle.setText("Work Sample");
        imageBack.setImageResource(R.mipmap.back);
        containerTextRight=(RelativeLayout) view.findViewById(R.id.containerTextRight);
        containerTextLeft=(RelativeLayout) view.findViewById(R.id.containerTextLeft);
        tvRight=(TextView) view.findViewById(R.id.tvRight);
        tvLeft=(TextView) view.findViewById(R.id.tvLeft);
        tvRight.setText("Add");
        containerTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is compared case-insensitively. It is set to "Add" above and not
                // changed anywhere in this class, so each tap opens the dialog.
                if(tvRight.getText().toString().equalsIgnoreCase("Add")){
                    showAddWorkSampleDialog();
                }
            }
        });
    }

    private void showAddWorkSampleDialog() {
        // Any dialog already tagged "work" is removed in the same transaction, so repeated taps
        // leave only one dialog on screen. Because the transaction goes on the back stack,
        // pressing back closes the dialog.
        FragmentTransaction ft=getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment=getActivity().getSupportFragmentManager().findFragmentByTag("work");
        if(fragment!=null){
            ft.remove(fragment);
        }
        ft.addToBackStack(null);
        addWorkSample=AddWorkSample.createInstance();
        // DialogFragment.show(ft, tag) commits the transaction itself, so no separate commit is
        // needed.
        addWorkSample.show(ft,"work");
    }

    private void initViews(View view) {
        scrollView=(ScrollView) view.findViewById(R.id.scrollView);
        swipe=(SwipeRefreshLayout) view.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    // A pull-to-refresh always reloads, so a failed first load can be retried.
                    getData();

            }
        });
        progress=(ProgressBar) view.findViewById(R.id.progress);
        eWorkSample=(RecyclerView) view.findViewById(R.id.eWorkSample);
        eWorkSample.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Draws the divider drawable between list rows.
        eWorkSample.addItemDecoration(new DividerItemDecoration((getResources().getDrawable(R.drawable.divider))));
    }
    void getData(){
        // The outcome of checkOAuth comes back through this fragment's onAuthenticationUpdated or
        // onAuthenticationError, because the fragment passes itself as the listener.
        if(Utility.isTokenExpired(getActivity())){
            Utility.checkOAuth(getActivity(),this,progress);
        }
        else {
            getDataFromServer();
        }
    }
    private void getDataFromServer() {
        try {
            hideEntireView();
            // A pull-to-refresh already shows the swipe indicator, so the centre progress bar
            // appears only for loads that did not start from a swipe.
            if(!swipe.isRefreshing()){
                showProgress();
            }
            httpRequest= new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/workSample", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    // The response JSON is turned back into a string and mapped onto a Profile
                    // before the list is built.
                    profile= Utility.cStringToModel(Profile.class,response.toString());
                    setUpViews();
                    showEntireView();
                    hideProgress();
                    if(swipe.isRefreshing()){
                        swipe.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    // The code is appended straight after the message with no separator. The list
                    // is shown again so the earlier content stays visible.
                    Utility.showLongToast(getActivity(),message+code);
                    showEntireView();
                    hideProgress();
                    if(swipe.isRefreshing()){
                        swipe.setRefreshing(false);
                    }

                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch (Exception e){
            if(swipe.isRefreshing()){
                swipe.setRefreshing(false);
            }
            hideProgress();
            Log.d("ERR::",e.getMessage());
        }
    }
    /**
     * An empty list only shows a toast and leaves any earlier adapter in place. A null profile or
     * a null list raises a NullPointerException, which the catch discards, so the view stays
     * unchanged.
     */
    private void setUpViews() {
        try {
            if(profile.getJsWorkSampleList().size()==0){
                Utility.showShortToast(getActivity(),"No work sample added yet");
            }else {
                eWorkSample.setAdapter(new WorkSampleAdapter(getActivity(),profile.getJsWorkSampleList()));
            }
        }catch (NullPointerException npe){}
    }
    private JSONObject createJson() {
        // The request body is a fresh Profile that carries only the user detail id from
        // preferences.
        Profile profile=new Profile();
        profile.setUserDetailId(PreferenceHelper.getUserDetailId(getActivity()));
        return Utility.cModelToJsonObject(profile);
    }

    @Override
    public void onAuthenticationUpdated(boolean b) {
        getDataFromServer();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        Utility.showShortToast(getActivity(),errorMessage);
        if(swipe.isRefreshing()){
            swipe.setRefreshing(false);
        }
    }
    private void showProgress(){
        Utility.showView(progress);
    }
    private void hideProgress(){
        Utility.hideView(progress);
    }
    private void hideEntireView(){
        Utility.hideView(scrollView);
    }
    private void showEntireView(){
        Utility.showView(scrollView);
    }
    public void onWorkSampleAdded(boolean serverReponse){
        // A false value is ignored. A true value goes through getData, so an expired token is
        // refreshed before the list is reloaded.
        if(serverReponse)
        {
            getData();
        }
    }
}
