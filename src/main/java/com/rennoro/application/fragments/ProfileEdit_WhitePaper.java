/*
 * Lists the user's white papers and opens a dialog for adding a new one. On creation it checks the
 * token and then posts the user detail id to the whitePaper endpoint, parsing the reply into a
 * Profile whose publication list feeds a RecyclerView adapter. The scroll view is hidden while a
 * request runs and shown again when it ends. The toolbar's "Add" button shows the AddWhitePaper
 * dialog under the tag "white", and the public addWhitePaper method lets a caller trigger a reload
 * of the list.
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
import com.rennoro.application.adapters.WhitePaperAdapter;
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

/**
 * Its NetworkoAuth methods act as the callback Utility.checkOAuth receives from getData when the
 * token has expired.
 */
public class ProfileEdit_WhitePaper extends Fragment implements NetworkoAuth{

    // Instantiate interface
    HttpRequest httpRequest;

    // Instantiate the UI
    Toolbar toolbar;
    ImageView imageBack;
    TextView tvToolbarTitle, tvRight, tvLeft;
    RelativeLayout containerTextRight, containerTextLeft;
    SwipeRefreshLayout swipe;
    ProgressBar progress;
    ScrollView scrollView;

    RecyclerView eWhitePaper;

    // Instantiate variables
    Profile profile;
    /**
     * Holds the most recently shown add dialog; each tap on "Add" replaces it with a new instance.
     */
    AddWhitePaper addWhitePaper;

    public ProfileEdit_WhitePaper() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_edit__white_paper, container, false);
        setUpFakeToolbar(view);
        initViews(view);
        getData();
        return view;
    }

    private void setUpFakeToolbar(View view){
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        imageBack = (ImageView) view.findViewById(R.id.imageLeft);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        tvToolbarTitle = (TextView) view.findViewById(R.id.toolbarTitle);
        tvToolbarTitle.setText("White Paper");
        imageBack.setImageResource(R.mipmap.back);
        containerTextRight = (RelativeLayout) view.findViewById(R.id.containerTextRight);
        containerTextLeft = (RelativeLayout) view.findViewById(R.id.containerTextLeft);
        tvRight = (TextView) view.findViewById(R.id.tvRight);
        tvLeft = (TextView) view.findViewById(R.id.tvLeft);
        // "Add" is the only label ever set, and the click handler acts only when the label reads
        // "Add", ignoring case.
        tvRight.setText("Add");
        containerTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tvRight.getText().toString().equalsIgnoreCase("Add"))
                    showAddWhitePaperDialog();
            }
        });
    }

    private void showAddWhitePaperDialog() {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // An earlier dialog still attached under the same tag is removed in the same transaction,
        // so repeated taps never stack two dialogs.
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("white");
        if (prev != null) {
            ft.remove(prev);
        }
        // Because the transaction is on the back stack, pressing back pops it and dismisses the
        // dialog.
        ft.addToBackStack(null);

        // Create and show the dialog.
        addWhitePaper = AddWhitePaper.createInstance();
        addWhitePaper.show(ft, "white");
    }

    private void initViews(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the list.
                getData();
            }
        });
        progress = (ProgressBar) view.findViewById(R.id.progress);
        // The list gets a layout manager and a divider here, but its adapter is attached only
        // after a successful fetch in setUpViews.
        eWhitePaper = (RecyclerView) view.findViewById(R.id.eWhitePaper);
        eWhitePaper.setLayoutManager(new LinearLayoutManager(getActivity()));
        eWhitePaper.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));
    }

    /**
     * Used for the first load, pull-to-refresh and addWhitePaper, so each passes through the token
     * check first.
     */
    void getData(){
        if(Utility.isTokenExpired(getActivity()))
            Utility.checkOAuth(getActivity(), this, progress);
        else
            getDataFromServer();
    }

    private void getDataFromServer() {
        try{
            // The list's scroll view is hidden during loading and shown again when the request
            // succeeds or fails.
            hideEntireView();
            if(!swipe.isRefreshing())
                showProgress();
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/mob/jsInfo/whitePaper", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject jsonObject) {
                    // The parsed response replaces the cached profile on every successful load.
                    profile = Utility.cStringToModel(Profile.class, jsonObject.toString());
                    setUpViews();
                    showEntireView();
                    hideProgress();
                    if(swipe.isRefreshing())
                        swipe.setRefreshing(false);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    // Message and code are joined with no separator, for example "Not found" and
                    // "404" show as "Not found404".
                    Utility.showLongToast(getActivity(), errorMessage + errorCode);
                    showEntireView();
                    hideProgress();
                    if(swipe.isRefreshing())
                        swipe.setRefreshing(false);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch (Exception e){
            if(swipe.isRefreshing())
                swipe.setRefreshing(false);
            hideProgress();
            Log.d("ERR::", e.getMessage());
        }
    }

    private void setUpViews() {
        try{
            // An empty list only shows a toast and leaves any previous adapter in place, so rows
            // from an earlier load stay visible; a null profile or list is absorbed by the catch.
            if(profile.getJsPublicationList().size() == 0)
                Utility.showShortToast(getActivity(), "No white paper added yet");
            else {
                eWhitePaper.setAdapter(new WhitePaperAdapter(getActivity(),
                        profile.getJsPublicationList()));
            }
        }catch (NullPointerException e){}
    }

    /**
     * The fetch body carries only the user detail id from preferences.
     */
    private JSONObject createJson() {
        Profile p = new Profile();
        p.setUserDetailId(PreferenceHelper.getUserDetailId(getActivity()));
        return  Utility.cModelToJsonObject(p);
    }


    @Override
    public void onAuthenticationUpdated(boolean isSuccess) {
        getDataFromServer();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        // Only the swipe spinner is reset here; the scroll view is not shown again.
        Utility.showShortToast(getActivity(), errorMessage);
        if(swipe.isRefreshing())
            swipe.setRefreshing(false);
    }

    private void showProgress(){
        Utility.showView(progress);
    }

    private void hideProgress() {
        Utility.hideView(progress);
    }

    private void hideEntireView() {
        Utility.hideView(scrollView);
    }

    private void showEntireView(){
        Utility.showView(scrollView);
    }

    /**
     * Passing true reloads the list through the token check; passing false does nothing.
     */
    public void addWhitePaper(boolean update) {
        if(update)
            getData();
    }
}
