/*
 * Shows the signed-in user's online profiles in a pull-to-refresh list, with an "Add" action in a
 * custom toolbar. Creating the view wires the toolbar and list, then getData either renews an
 * expired token through Utility.checkOAuth, which answers through onAuthenticationUpdated or
 * onAuthenticationError, or posts the request at once. The server's JSON is mapped into the shared
 * profile field, and setUpViews builds the RecyclerView adapter from its online profile list. The
 * add dialog is shown as a tagged dialog fragment, and addOnlineProfile(true) reloads the list.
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
import com.rennoro.application.adapters.OnlineProfileAdapter;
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

public class ProfileEdit_OnlineProfile extends Fragment implements NetworkoAuth {
    ScrollView scrollView;
    ProgressBar progress;
    SwipeRefreshLayout swipe;
    Toolbar toolbar;
    ImageView imageBack;
    TextView tvToolbarTitle;
    RelativeLayout containerTextRight, containerTextLeft;
    TextView tvRight, tvLeft;
    RecyclerView eOnlineProfile;

    /**
     * Holds the most recently shown add dialog; each tap on "Add" replaces it with a new instance.
     */
    AddOnlineProfile addOnlineProfile;

    HttpRequest httpRequest;
    /**
     * Stays null until the first successful response and is then replaced on each later one.
     */
    Profile profile;

    public ProfileEdit_OnlineProfile() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_profile_edit__online_profile, container, false);
        setUpFakeToolbar(rootView);
        initViews(rootView);
        // Must run after initViews, because the request path reads swipe and progress.
        getData();
        return rootView;
    }

    void getData() {
        // With an expired token the fetch is deferred: checkOAuth receives this fragment as
        // callback and the request is sent from onAuthenticationUpdated.
        if (Utility.isTokenExpired(getActivity())) {
            Utility.checkOAuth(getActivity(), this, progress);
        } else {
            getDataFromServer();
        }
    }

    private void getDataFromServer() {
        try {
            hideEntireView();
            // A pull-to-refresh already shows the swipe spinner, so the progress bar appears only
            // for loads not started by a swipe.
            if (!swipe.isRefreshing()) showProgress();
            // Each fetch hides the list first; a response, successful or failed, shows it again.
            httpRequest = new HttpRequestImpl(
                    HttpRequest.HttpMethod.POST,
                    "/rest/mob/jsInfo/onlineProfile",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(
                                Map<String, String> headers,
                                JSONObject jsonObject
                        ) {
                            // The whole response body is converted to a Profile through its string
                            // form.
                            profile = Utility.cStringToModel(
                                    Profile.class,
                                    jsonObject.toString()
                            );

                            setUpViews();
                            showEntireView();
                            hideProgress();
                            if (swipe.isRefreshing()) {
                                swipe.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            // Message and code are joined with no separator, so "Timeout" and
                            // "504" show as "Timeout504".
                            Utility.showLongToast(getActivity(), errorMessage + errorCode);
                            showEntireView();
                            hideProgress();
                            if (swipe.isRefreshing()) {
                                swipe.setRefreshing(false);
                            }
                        }
                    });
            // The body from createJson carries only the user detail id, and the headers come from
            // Utility.createHeader.
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);


        } catch (Exception e) {
            if (swipe.isRefreshing()) {
                swipe.setRefreshing(false);
            }
            hideProgress();
            // The exception message is logged under the tag "ERR::".
            Log.d("ERR::", e.getMessage());
        }
    }

    private void setUpViews() {
        try {
            // An empty list shows a toast and leaves the adapter as it was; a null profile or list
            // raises a NullPointerException that the catch below absorbs, so nothing is shown.
            if (profile.getJsOnlineProfileList().size() == 0) {
                Utility.showShortToast(getActivity(), "No Online Profile Added yet.");
            } else {
                eOnlineProfile.setAdapter(new OnlineProfileAdapter(
                        getActivity(),
                        profile.getJsOnlineProfileList()
                ));
            }
        } catch (NullPointerException e) {
        }
    }

    private JSONObject createJson() {
        // This local Profile shadows the field and is used only to build the request body.
        Profile profile = new Profile();
        profile.setUserDetailId(PreferenceHelper.getUserDetailId(getActivity()));

        return Utility.cModelToJsonObject(profile);
    }

    private void setUpFakeToolbar(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        imageBack = (ImageView) view.findViewById(R.id.imageLeft);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        tvToolbarTitle = (TextView) view.findViewById(R.id.toolbarTitle);
        tvToolbarTitle.setText("Online Profile");
        imageBack.setImageResource(R.mipmap.back);

        containerTextRight = (RelativeLayout) view.findViewById(R.id.containerTextRight);
        containerTextLeft = (RelativeLayout) view.findViewById(R.id.containerTextLeft);
        tvRight = (TextView) view.findViewById(R.id.tvRight);
        tvLeft = (TextView) view.findViewById(R.id.tvLeft);

        tvRight.setText("Add");
        containerTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is set to "Add" just above, and the check ignores case, so a tap opens
                // the dialog only while the label reads "Add".
                if (tvRight.getText().toString().equalsIgnoreCase("Add")) {
                    showAddOnlineProfileDialog();
                }
            }
        });
    }

    private void showAddOnlineProfileDialog() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Removing any dialog already tagged "oProfile" keeps a single copy attached, and
        // addToBackStack lets Back dismiss the dialog by popping this transaction.
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("oProfile");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);

        addOnlineProfile = AddOnlineProfile.createInstance();
        addOnlineProfile.show(fragmentTransaction, "oProfile");
    }

    private void initViews(View rootView) {
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        swipe = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every pull sends a fresh request, including pulls before the first successful load.
                getData();
            }
        });

        progress = (ProgressBar) rootView.findViewById(R.id.progress);
        eOnlineProfile = (RecyclerView) rootView.findViewById(R.id.eOnlineProfile);
        // Items are laid out in a vertical list, separated by the divider drawable.
        eOnlineProfile.setLayoutManager(new LinearLayoutManager(getActivity()));
        eOnlineProfile.addItemDecoration(new DividerItemDecoration(
                getResources().getDrawable(R.drawable.divider)
        ));
    }

    @Override
    public void onAuthenticationUpdated(boolean result) {
        getDataFromServer();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        // Only the message is shown, not the code, and a running swipe spinner is stopped so the
        // user can pull again.
        Utility.showShortToast(getActivity(), errorMessage);
        if (swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }
    }

    private void showProgress() {
        Utility.showView(progress);
    }

    private void hideProgress() {
        Utility.hideView(progress);
    }

    private void hideEntireView() {
        Utility.hideView(scrollView);
    }

    private void showEntireView() {
        Utility.showView(scrollView);
    }

    /**
     * Only a true result reloads, and the reload passes through getData, so an expired token is
     * renewed before the fetch.
     */
    public void addOnlineProfile(boolean result) {
        if (result) {
            getData();
        }
    }
}
