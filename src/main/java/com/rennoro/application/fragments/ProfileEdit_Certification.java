/*
 * Shows the signed-in user's certificates in a list. The list is loaded by a POST request and
 * loaded again on pull-to-refresh, after a certificate is added, and after the token is renewed.
 * getData checks the stored token first. An expired token goes through Utility.checkOAuth with
 * this fragment as the NetworkoAuth callback, and onAuthenticationUpdated then sends the request;
 * otherwise getDataFromServer runs at once. The request body carries only the user detail id, and
 * the response is parsed into the profile field and bound to Certification_Training_Adapter. The
 * toolbar's right label opens the AddCertification dialog.
 */
package com.rennoro.application.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.rennoro.application.adapters.Certification_Training_Adapter;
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

public class ProfileEdit_Certification extends Fragment implements NetworkoAuth {

    Toolbar toolbar;
    RelativeLayout containerTextRight, containerTextLeft;
    TextView tvToolbarTitle, tvRight, tvLeft;
    ImageView imageBack;
    ProgressBar progress;
    RecyclerView recyclerCertificates;
    SwipeRefreshLayout swipe;
    ScrollView scrollView;

    /**
     * The last profile parsed from the server. It is replaced on every successful load and read
     * only by setUpViews.
     */
    Profile profile;

    HttpRequest httpRequest;
    /**
     * The add dialog shown most recently. Each Add click creates a new instance.
     */
    AddCertification addCertification;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile_edit__certification, container, false);
        setUpFakeToolbar(view);
        initViews(view);

        // Loads every time the view is created, so coming back to this fragment fetches the list
        // again.
        getData();

        return view;
    }


    /**
     * Shared entry point for view creation, swipe refresh and addCertificate. When the token has
     * expired, it sends no request itself.
     */
    void getData() {

        if (Utility.isTokenExpired(getActivity())) {
            Utility.checkOAuth(getActivity(), this, progress);      // progress bar
        } else {
            getDataFromServer();
        }

    }


    private void getDataFromServer() {

        try {

            // The content stays hidden while the request runs. The separate progress bar appears
            // only when the swipe spinner is not already turning, so a pull-to-refresh shows one
            // indicator instead of two.
            hideEntireView();

           if (!swipe.isRefreshing())
                        showProgress();

            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/certification", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    // Utility parses the JSON into a Profile, and the adapter is bound before the
                    // content is shown again.
                    profile = Utility.cStringToModel(Profile.class, response.toString());
                    setUpViews();
                    showEntireView();
                    hideProgress();

                    // Refresh state is cleared last, whether or not the load started from a swipe.
                    if (swipe.isRefreshing()) {
                        swipe.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorDetails) {
                    Utility.showLongToast(getActivity(), errorDetails + errorCode);
                    // On failure the scroll view is shown again, so the earlier content stays
                    // visible.
                    showEntireView();
                    hideProgress();
                    if (swipe.isRefreshing()) {
                        swipe.setRefreshing(false);
                    }
                }
            });

            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);


        } catch (Exception e) {
            // Reached if building or sending the request throws. Both spinners are stopped, and no
            // message is shown.
            if (swipe.isRefreshing()) {
                swipe.setRefreshing(false);
            }
            hideProgress();
        }

    }

    private void setUpViews() {

        try{

            // A NullPointerException raised while building the adapter, for example from a null
            // profile, is swallowed. The list then keeps its earlier adapter.
            recyclerCertificates.setAdapter(new Certification_Training_Adapter(getActivity(), profile.getJsCertificateList()));

        }catch (NullPointerException e){

        }

    }

    private JSONObject createJson() {

        // A local Profile, separate from the field, so building the body leaves the loaded data
        // untouched. Only the stored user detail id is set before it is serialized.
        Profile profile = new Profile();
        profile.setUserDetailId(PreferenceHelper.getUserDetailId(getActivity()));

        return Utility.cModelToJsonObject(profile);
    }

    private void initViews(View view) {

        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A swipe reloads the list, including after a failed first load.
                getData();
            }
        });

        progress = (ProgressBar) view.findViewById(R.id.progress);
        recyclerCertificates = (RecyclerView) view.findViewById(R.id.recyclerCertificates);
        recyclerCertificates.setLayoutManager(new LinearLayoutManager(getActivity()));

    }


    /**
     * Builds the toolbar from plain views in the fragment layout. The back image forwards to the
     * activity's back handling, the title is fixed text, and the right label reads Add.
     */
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
        tvToolbarTitle.setText("Certification");

        imageBack.setImageResource(R.mipmap.back);
        containerTextRight = (RelativeLayout) view.findViewById(R.id.containerTextRight);
        containerTextLeft = (RelativeLayout) view.findViewById(R.id.containerTextLeft);

        tvRight = (TextView) view.findViewById(R.id.tvRight);
        tvLeft = (TextView) view.findViewById(R.id.tvLeft);

        tvRight.setText("Add");

        containerTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Compares the label text case-insensitively, so the dialog opens only while the
                // label reads Add.
                if (tvRight.getText().toString().equalsIgnoreCase("Add")) {
                    showAddCertificationDialog();
                }
            }
        });
    }


    private void showAddCertificationDialog() {

        // Any dialog already registered under the certificate tag is removed in the same
        // transaction, so at most one stays attached under that tag. addToBackStack lets the back
        // key undo the show.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("certificate");

        if (fragment != null) {
            ft.remove(fragment);
        }

        ft.addToBackStack(null);
        addCertification = AddCertification.createInstance();
        // show(ft, tag) adds the dialog under this tag and commits the transaction.
        addCertification.show(ft, "certificate");
    }


    private void showProgress() {
        Utility.showView(progress);
    }

    private void hideProgress() {
        Utility.hideView(progress);
    }

    private void hideEntireView(){
        Utility.hideView(scrollView);
    }

    private void showEntireView(){
        Utility.showView(scrollView);
    }

    /**
     * Runs after the token is renewed. The result flag is not checked, so the request is sent
     * either way.
     */
    @Override
    public void onAuthenticationUpdated(boolean result) {
        getDataFromServer();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errDetails) {
        // On a renewal error, the only actions are a short toast and stopping the swipe spinner.
        Utility.showShortToast(getActivity(), errDetails);
        if (swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }
    }


    /**
     * Receives the outcome of adding a certificate. True shows a toast and reloads through
     * getData; false does nothing.
     */
    public void addCertificate(boolean result){

            if(result){
                Utility.showShortToast(getActivity(), "Certificate Added");
                getData();
            }

    }

}
