/*
 * Shows the signed-in user's education entries in a list and lets them be added and edited.
 * getData checks the stored token. If it has expired, Utility.checkOAuth is given this fragment as
 * the NetworkoAuth callback, and onAuthenticationUpdated then calls getDataFromServer; otherwise
 * the POST request goes out at once. The response is parsed into the profile field and bound to
 * EducationAdapter, which receives this fragment as its EducationProfileData. A successful edit
 * reported through that interface, or a successful add through addEducation, reloads the list. The
 * toolbar's right label opens the AddEducation dialog.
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
import com.rennoro.application.adapters.EducationAdapter;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.EducationProfileData;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.Profile;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import java.util.Map;

import org.json.JSONObject;

public class ProfileEdit_Education extends Fragment implements NetworkoAuth, EducationProfileData {

    Toolbar toolbar;
    RelativeLayout containerTextRight, containerTextLeft;
    TextView tvToolbarTitle, tvRight, tvLeft;
    ImageView imageBack;
    ProgressBar progress;
    RecyclerView recyclerEducation;
    SwipeRefreshLayout swipe;
    ScrollView scrollView;

    /**
     * Holds the last successful server response. setUpViews reads it when building the adapter.
     */
    Profile profile;
    HttpRequest httpRequest;
    /**
     * The add dialog shown most recently. Each Add click replaces it with a new instance.
     */
    AddEducation educationDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile_edit__education, container, false);
        setUpFakeToolbar(view);
        initViews(view);
        // Fetches on every view creation, so the list is current whenever the fragment's view is
        // rebuilt.
        getData();

        return view;
    }


    /**
     * Package-private entry point for view creation, swipe refresh, edit success and addEducation.
     * Its token check decides whether authentication has to finish before the request is sent.
     */
    void getData() {
        if (Utility.isTokenExpired(getActivity())) {
            Utility.checkOAuth(getActivity(), this, progress);
        } else {
            getDataFromServer();
        }
    }


    private void getDataFromServer() {

        try {

            // The list is hidden for the request. The progress bar appears only when a swipe is
            // not already showing its own spinner.
            hideEntireView();

            if (!swipe.isRefreshing())
                showProgress();

            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/education", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    // Parsing and binding come before showEntireView, so the list becomes visible
                    // with the new adapter in place.
                    profile = Utility.cStringToModel(Profile.class, response.toString());
                    setUpViews();
                    showEntireView();
                    hideProgress();

                    // The swipe spinner is stopped whatever started the load.
                    if (swipe.isRefreshing()) {
                        swipe.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorDetails) {
                    Utility.showLongToast(getActivity(), errorDetails + errorCode);
                    // On failure the list is shown again, so the earlier content stays visible.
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
            // Any exception while building or sending the request stops both indicators. Its
            // message is logged under the tag Edu, and String.valueOf keeps a null message
            // printable.
            if (swipe.isRefreshing()) {
                swipe.setRefreshing(false);
            }
            hideProgress();
            Log.d("Edu", String.valueOf(e.getMessage()));
        }

    }
    
    private void setUpViews() {
        
        try{

            // The adapter gets this fragment so it can report edit results back through
            // OnEducationEditSuccess and OnEducationEditFailed.
            recyclerEducation.setAdapter(new EducationAdapter(getActivity(), profile.getJsEduList(), this));
            
        }catch (NullPointerException e){
            
        }

    }
    
    /**
     * Only the RecyclerView is hidden and shown around a load; the rest of the layout stays
     * visible.
     */
    private void hideEntireView() {
        Utility.hideView(recyclerEducation);
    }

    private void showEntireView() {
        Utility.showView(recyclerEducation);
    }
    
    private JSONObject createJson() {

        // A local Profile, separate from the field, is used only as the request body. It carries
        // the stored user detail id and nothing else.
        Profile profile = new Profile();
        profile.setUserDetailId(PreferenceHelper.getUserDetailId(getActivity()));

        return Utility.cModelToJsonObject(profile);
    }


    private void initViews(View view) {
        progress = (ProgressBar) view.findViewById(R.id.progress);
        recyclerEducation = (RecyclerView) view.findViewById(R.id.recyclerEducation);
        recyclerEducation.setLayoutManager(new LinearLayoutManager(getActivity()));


        swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        // Each pull goes through getData, so an expired token is renewed before the reload.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A swipe reloads the list, including after a failed first load.
                getData();

            }
        });
    }

    /**
     * Builds the toolbar from plain views. Back delegates to the activity, the title is fixed, and
     * the right label is set to Add.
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
        tvToolbarTitle.setText("Education");

        imageBack.setImageResource(R.mipmap.back);
        containerTextRight = (RelativeLayout) view.findViewById(R.id.containerTextRight);
        containerTextLeft = (RelativeLayout) view.findViewById(R.id.containerTextLeft);

        tvRight = (TextView) view.findViewById(R.id.tvRight);
        tvLeft = (TextView) view.findViewById(R.id.tvLeft);

        tvRight.setText("Add");

        containerTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label is matched case-insensitively, and the dialog opens only while it
                // reads Add.
                if (tvRight.getText().toString().equalsIgnoreCase("Add")) {
                    showAddEducationDialog();
                }
            }
        });
    }


    private void showAddEducationDialog() {

        // Removes any dialog already attached under the education tag in the same transaction, so
        // showing again does not stack a second copy. The back stack entry lets the back key undo
        // the show.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("education");

        if (fragment != null) {
            ft.remove(fragment);
        }


        ft.addToBackStack(null);
        educationDialog = AddEducation.createInstance();
        // show(ft, tag) attaches the dialog with this tag and commits the transaction.
        educationDialog.show(ft, "education");
    }

    private void showProgress() {
        Utility.showView(progress);
    }

    private void hideProgress() {
        Utility.hideView(progress);
    }

    /**
     * Runs after the token is renewed. The result flag is ignored and the request is always sent.
     */
    @Override
    public void onAuthenticationUpdated(boolean result) {
        getDataFromServer();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errDetails) {
        // A renewal error shows a short toast and stops any swipe spinner.
        Utility.showShortToast(getActivity(), errDetails);
        if (swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }
    }


    @Override
    public void OnEducationEditSuccess() {

        getData();
    }

    @Override
    public void OnEducationEditFailed(String message) {
        // An edit failure only shows the message. The current list stays as it is.
        Utility.showShortToast(getActivity(), message);
    }



    /**
     * Receives the outcome of the add dialog. True reloads the list; false does nothing.
     */
    public void addEducation(boolean result) {

        if (result) {
            getData();
        }

    }
}
