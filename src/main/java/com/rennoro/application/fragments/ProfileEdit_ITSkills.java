/*
 * Shows the user's IT skills in one list, loaded by a single POST request that sends the stored
 * user detail id. getData is the entry point, and with an expired token it goes through the
 * NetworkoAuth callbacks before fetching. The response is parsed into a Profile field, and
 * setUpViews reads it to choose between an empty list with a toast and an ITSkillsAdapter. The
 * list reloads on a pull to refresh and when addITSkills is called with true.
 */
package com.rennoro.application.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.adapters.ITSkillsAdapter;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.Profile;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import java.util.Map;

import org.json.JSONObject;

public class ProfileEdit_ITSkills extends Fragment implements NetworkoAuth{

    Toolbar toolbar;
    ProgressBar progress;
    TextView tvToolbarTitle, tvRight, tvLeft;
    RecyclerView recyclerITSkills;
    ImageView imageBack;
    RelativeLayout containerTextRight, containerTextLeft;
    HttpRequest httpRequest;
    /**
     * Replaced by each successful response and read only by setUpViews.
     */
    Profile profile;
    ScrollView scrollView;
    AddITSkills addITSkills;
    SwipeRefreshLayout swipe;

    public ProfileEdit_ITSkills() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile_edit__itskills, container, false);
        setUpFakeToolbar(v);
        initViews(v);
        // getData must follow initViews, which assigns the swipe layout and progress bar that the
        // fetch reads.
        getData();
        return v;
    }

    /**
     * Passes this fragment to Utility.checkOAuth when the token has expired, and
     * onAuthenticationUpdated then fetches; otherwise the fetch starts at once.
     */
    void getData(){
        if (Utility.isTokenExpired(getActivity()))
            Utility.checkOAuth(getActivity(), this, progress);
        else
            getDataFromServer();
    }

    /**
     * Hides the content and shows the spinner before posting, unless a swipe refresh already shows
     * its own indicator. Both callbacks show the content again and clear both indicators.
     */
    private void getDataFromServer() {
        try {

            hideEntireView();

            if (!swipe.isRefreshing())
                showProgress();

            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/certification", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {

                    profile = Utility.cStringToModel(Profile.class, response.toString());
                    // The content is built and shown before the indicators are cleared. A failure
                    // shows the earlier content again.
                    setUpViews();
                    showEntireView();

                    hideProgress();
                    if (swipe.isRefreshing())
                        swipe.setRefreshing(false);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.showLongToast(getActivity(), errorMessage + errorCode);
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
            // When building or dispatching the request throws, only the indicators are cleared, so
            // the content stays hidden.
            if (swipe.isRefreshing())
                swipe.setRefreshing(false);
            hideProgress();
        }
    }


    /**
     * A null profile or skill list is caught here, which leaves the recycler's earlier adapter in
     * place.
     */
    private void setUpViews() {
        try {
            // An empty list shows a toast and clears the recycler.
            if (profile.getJsItSkillList().size() == 0) {
                recyclerITSkills.setAdapter(null);
                Utility.showShortToast(getActivity(), "There's no IT Skills Added");
            } else {
                ITSkillsAdapter mAdapter = new ITSkillsAdapter(getActivity(), profile.getJsItSkillList());
                recyclerITSkills.setAdapter(mAdapter);
            }
        } catch (NullPointerException npe) {

        }
    }

    /**
     * The request body is a Profile carrying only the user detail id held in preferences.
     */
    private JSONObject createJson() {

        Profile profile = new Profile();
        profile.setUserDetailId(PreferenceHelper.getUserDetailId(getActivity()));

        return Utility.cModelToJsonObject(profile);
    }

    private void initViews(View v) {
        scrollView = (ScrollView) v.findViewById(R.id.scrollView);

        swipe = (SwipeRefreshLayout) v.findViewById(R.id.swipe);

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always starts a fetch, also when no profile has loaded yet.
                getData();
            }
        });

        progress = (ProgressBar) v.findViewById(R.id.progress);
        recyclerITSkills = (RecyclerView) v.findViewById(R.id.recyclerITSkills);

        recyclerITSkills.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void setUpFakeToolbar(View v) {

        toolbar = (Toolbar) v.findViewById(R.id.toolbar);

        imageBack = (ImageView) v.findViewById(R.id.imageLeft);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        tvToolbarTitle = (TextView) v.findViewById(R.id.toolbarTitle);
        tvToolbarTitle.setText("IT Skills");

        imageBack.setImageResource(R.mipmap.back);

        containerTextRight = (RelativeLayout) v.findViewById(R.id.containerTextRight);
        containerTextLeft = (RelativeLayout) v.findViewById(R.id.containerTextLeft);

        tvRight = (TextView) v.findViewById(R.id.tvRight);
        tvLeft = (TextView) v.findViewById(R.id.tvLeft);

        tvRight.setText("Add");

        containerTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the dialog only while the right label reads Add, compared ignoring case.
                if (tvRight.getText().toString().equalsIgnoreCase("Add")){
                    showAddITSkillsDialog();
                }

            }
        });
    }

    private void showAddITSkillsDialog() {

        FragmentManager manager = getActivity().getSupportFragmentManager();

        FragmentTransaction ft = manager.beginTransaction();

        // A fragment already under the IT tag is removed in the same transaction, so repeated taps
        // keep a single dialog, and the back stack entry lets back undo the transaction.
        Fragment f = getActivity().getSupportFragmentManager().findFragmentByTag("IT");

        if(f!=null){
            ft.remove(f);
        }

        ft.addToBackStack(null);

        addITSkills = AddITSkills.createInstance();
        addITSkills.show(ft, "IT");
    }

    @Override
    public void onAuthenticationUpdated(boolean isTokenFound) {
        getDataFromServer();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        // Clears both indicators after a token error and leaves the content visibility unchanged.
        Utility.showShortToast(getActivity(), errorMessage);
        hideProgress();
        if (swipe.isRefreshing())
            swipe.setRefreshing(false);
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
     * Reloads the list only on true; false leaves the screen as it is.
     */
    public void addITSkills(boolean isSucess){
        if (isSucess) {
            getData();
        }
    }
}
