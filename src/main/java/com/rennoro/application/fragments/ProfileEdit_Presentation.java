/*
 * Lists the user's presentations and offers an Add action that opens a dialog for a new one.
 * onCreateView builds the header bar and list, then getData checks the token: when expired,
 * Utility.checkOAuth renews it and calls back onAuthenticationUpdated or onAuthenticationError,
 * otherwise the request is posted at once. A successful reply is stored in the profile field and
 * setUpViews fills the list from it. While a request is out the scroll view is hidden, and the
 * listener's success or failure callback brings it back. addPresentation reloads the list when the
 * add flow reports success.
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
import com.rennoro.application.adapters.PresentationAdapter;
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
 * Serves as its own NetworkoAuth callback, so getData can pass this to Utility.checkOAuth.
 */
public class ProfileEdit_Presentation extends Fragment implements NetworkoAuth {
    Toolbar toolbar;
    ImageView imageBack;
    TextView tvToolbarTitle, tvRight, tvLeft;
    RelativeLayout containerTextRight, containerTextLeft;

    ScrollView scrollView;
    SwipeRefreshLayout swipe;
    ProgressBar progress;

    RecyclerView ePresentation;
    /**
     * Dialog created by the most recent showAddPresentationDialog call; overwritten on each open.
     */
    AddPresentation addPresentation;
    HttpRequest httpRequest;
    /**
     * Reply of the last successful load; stays null until one succeeds and is read only in
     * setUpViews.
     */
    Profile profile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile_edit__presentation, container, false);
        setUpFakeToolbar(view);
        initViews(view);
        // Placed after initViews since the request path uses swipe, progress and scrollView, which
        // are still null before initViews assigns them.
        getData();
        return view;
    }

    private void setUpFakeToolbar(View view) {
        toolbar = (Toolbar)view.findViewById(R.id.toolbar);
        imageBack = (ImageView)view.findViewById(R.id.imageLeft);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        tvToolbarTitle = (TextView)view.findViewById(R.id.toolbarTitle);
        tvToolbarTitle.setText("Presentation");
        imageBack.setImageResource(R.mipmap.back);

        containerTextRight = (RelativeLayout) view.findViewById(R.id.containerTextRight);
        containerTextLeft = (RelativeLayout) view.findViewById(R.id.containerTextLeft);
        tvRight = (TextView) view.findViewById(R.id.tvRight);
        tvLeft = (TextView) view.findViewById(R.id.tvLeft);
        tvRight.setText("Add");
        containerTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping does nothing unless the right label still says Add, matched without
                // regard to case.
                if(tvRight.getText().toString().equalsIgnoreCase("Add"))
                    showAddPresentationDialog();
            }
        });
    }

    private void showAddPresentationDialog() {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // An existing dialog under the presentation tag is dropped in the same transaction, so
        // only the new one remains.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("presentation");
        if(fragment != null)
            ft.remove(fragment);
        // The back-stack entry means pressing Back undoes the whole transaction and closes the
        // dialog.
        ft.addToBackStack(null);
        addPresentation = AddPresentation.createInstance();
        // show commits the pending removal, back-stack entry and new dialog as one transaction
        // tagged presentation.
        addPresentation.show(ft, "presentation");
    }

    private void initViews(View view) {
        scrollView = (ScrollView)view.findViewById(R.id.scrollView);
        swipe = (SwipeRefreshLayout)view.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always reloads, so a failed first load can be retried.
                getData();
            }
        });
        progress = (ProgressBar)view.findViewById(R.id.progress);
        ePresentation = (RecyclerView) view.findViewById(R.id.ePresentation);
        ePresentation.setLayoutManager(new LinearLayoutManager(getActivity()));
        ePresentation.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));
    }

    void getData()
    {
        // An expired token defers the request: checkOAuth receives this fragment and the progress
        // bar, and onAuthenticationUpdated continues with getDataFromServer.
        if (Utility.isTokenExpired(getActivity()))
            Utility.checkOAuth(getActivity(), this, progress);
        else
            getDataFromServer();
    }

    private void getDataFromServer() {
        try {
            hideEntireView();
            // A pull-to-refresh already shows its own spinner, so the progress bar appears only
            // for loads started another way.
            if (!swipe.isRefreshing())
                showProgress();
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/presentation", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    // Assigned before setUpViews, which takes the list from this field.
                    profile = Utility.cStringToModel(Profile.class, response.toString());
                    setUpViews();
                    showEntireView();
                    hideProgress();
                    if (swipe.isRefreshing())
                        swipe.setRefreshing(false);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    // Text and code are concatenated directly, for example message Server error
                    // and code 500 give Server error500.
                    Utility.showLongToast(getActivity(), errorMessage + errorCode);
                    // Showing the view after a failure redisplays the adapter left by any earlier
                    // successful load.
                    showEntireView();
                    hideProgress();
                    if (swipe.isRefreshing())
                        swipe.setRefreshing(false);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            // Handles exceptions from building or sending the request; here the scroll view is not
            // shown again, unlike in the listener callbacks.
            if (swipe.isRefreshing())
                swipe.setRefreshing(false);
            hideProgress();
            Log.d("ERR::", e.getMessage());
        }
    }

    private void setUpViews() {
        try {
            // With no entries only a toast appears and setAdapter is skipped, so a previously
            // loaded list stays on screen.
            if (profile.getJsPresentationList().size() == 0)
            {
                Utility.showShortToast(getActivity(), "No presentation added yet");
            } else {
                // Each load builds a fresh adapter instead of updating the previous one.
                ePresentation.setAdapter(new PresentationAdapter(getActivity(), profile.getJsPresentationList()));
            }
        } catch (NullPointerException e) {
        }
    }

    private JSONObject createJson() {
        // Local variable hiding the field; the stored user detail id is the one value set before
        // conversion to the JSON body.
        Profile profile = new Profile();
        profile.setUserDetailId(PreferenceHelper.getUserDetailId(getActivity()));
        return Utility.cModelToJsonObject(profile);
    }

    @Override
    public void onAuthenticationUpdated(boolean success) {
        // Called once the token has been renewed, resuming the fetch that getData put off.
        getDataFromServer();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMsg) {
        Utility.showShortToast(getActivity(), errorMsg);
        // Both the progress bar and refresh spinner are cleared, since no request is sent after
        // this error.
        hideProgress();
        if (swipe.isRefreshing())
            swipe.setRefreshing(false);
    }

    /* PROGRESS LOGIC */
    private void showProgress() {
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

    /**
     * Entry point for the add flow; on true it reloads through getData, which renews the token
     * first if expired, and on false nothing changes.
     */
    public void addPresentation(boolean success)
    {
        if (success)
            getData();
    }
}
