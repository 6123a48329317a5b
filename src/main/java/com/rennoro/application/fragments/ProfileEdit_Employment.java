/*
 * Loads a user's employment records into two lists and hands each list adapter the industry and
 * functional-area categories. Loading is a chain of three POST requests run one after another: the
 * employment profile, then the industry categories, then the functional categories. Each request
 * starts from the success callback of the one before, so the lists are built only after all three
 * have answered. getData is the entry point, and it first renews an expired token through the
 * NetworkoAuth callbacks. Results are kept in fields shared by the callbacks and setUpViews, and a
 * pull to refresh, a finished edit or a dialog status of OK runs the chain again.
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
import com.rennoro.application.adapters.EmploymentAdapter;
import com.rennoro.application.adapters.PastEmploymentAdapter;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.EmploymentProfileData;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.Category;
import com.rennoro.application.model.Employment;
import com.rennoro.application.model.JobSearchModel;
import com.rennoro.application.model.Profile;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the EmploymentProfileData callback given to both adapters and as the NetworkoAuth
 * listener for token renewal.
 */
public class ProfileEdit_Employment extends Fragment implements EmploymentProfileData, NetworkoAuth {

    Toolbar toolbar;
    ProgressBar progress;
    TextView tvToolbarTitle, tvRight, tvLeft, textPreviousEmp;
    RecyclerView recyclerPastEmp, recyclerEmployment;
    ImageView imageBack;
    RelativeLayout containerTextRight, containerTextLeft;
    /**
     * Reused by every link of the load chain; each step replaces it with its own request before
     * dispatching.
     */
    HttpRequest httpRequest;
    /**
     * Set by the employment response and read later by setUpViews, after both category requests
     * have finished.
     */
    Profile profile;
    ScrollView scrollView;
    ArrayList<Employment> employmentArrayList;
    SwipeRefreshLayout swipe;
    /**
     * Filled by the two category responses; setUpViews passes all five to both adapters, so they
     * stay null until the chain first succeeds.
     */
    ArrayList<String> arrFunctionalCategoryId, arrFunctionalId, arrFunctionalName, arrIndustryId, arrIndustryName;
    AddEmployment employmentDialog;
    View seperatorEmp;

    public ProfileEdit_Employment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile_edit__employment, container, false);
        setUpFakeToolbar(v);
        // initViews must run before getData, because the fetch reads the swipe layout and progress
        // bar that initViews assigns.
        initViews(v);
        getData();
        return v;
    }

    /**
     * With an expired token, this fragment is handed to Utility.checkOAuth as its NetworkoAuth
     * listener, and onAuthenticationUpdated below starts the fetch; otherwise the fetch starts at
     * once.
     */
    void getData() {

        if (Utility.isTokenExpired(getActivity()))
            Utility.checkOAuth(getActivity(), this, progress);
        else
            getDataFromServer();
    }

    private void initViews(View v) {

        textPreviousEmp = (TextView) v.findViewById(R.id.textPreviousEmp);
        seperatorEmp = v.findViewById(R.id.seperatorEmp);
        scrollView = (ScrollView) v.findViewById(R.id.scrollView);
        swipe = (SwipeRefreshLayout) v.findViewById(R.id.swipe);

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always starts a fetch, also after a failed first load.
                getData();
            }
        });

        progress = (ProgressBar) v.findViewById(R.id.progress);

        recyclerPastEmp = (RecyclerView) v.findViewById(R.id.recyclerPastEmp);
        recyclerPastEmp.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerEmployment = (RecyclerView) v.findViewById(R.id.recyclerEmployoment);
        recyclerEmployment.setLayoutManager(new LinearLayoutManager(getActivity()));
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
        tvToolbarTitle.setText("Employment");

        imageBack.setImageResource(R.mipmap.back);

        containerTextRight = (RelativeLayout) v.findViewById(R.id.containerTextRight);
        containerTextLeft = (RelativeLayout) v.findViewById(R.id.containerTextLeft);

        tvRight = (TextView) v.findViewById(R.id.tvRight);
        tvLeft = (TextView) v.findViewById(R.id.tvLeft);

        tvRight.setText("Add");

        containerTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the add dialog only while the right label reads Add, compared ignoring
                // case.
                if (tvRight.getText().toString().equalsIgnoreCase("Add")) {
                    showAddEmployomentDialog();
                }
            }
        });
    }

    private void showAddEmployomentDialog() {

        FragmentManager manager = getActivity().getSupportFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();

        // A fragment already registered under the employment tag is removed in the same
        // transaction, so repeated taps replace the dialog instead of stacking another.
        Fragment f = getActivity().getSupportFragmentManager().findFragmentByTag("employment");

        if (f != null)
            transaction.remove(f);

        // The back stack entry lets the back button undo this transaction.
        transaction.addToBackStack(null);

        employmentDialog = AddEmployment.createInstance();
        employmentDialog.show(transaction, "employment");
    }

    /**
     * First link of the chain: it hides the content, shows the spinner unless a swipe refresh
     * already shows its own indicator, and posts the user id. A failure at any link clears both
     * indicators but leaves the content hidden until a later load succeeds.
     */
    private void getDataFromServer() {

        try {

            hideEntireView();

            if (!swipe.isRefreshing())
                showProgress();

            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/employment", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {

                    profile = Utility.cStringToModel(Profile.class, response.toString());
                    // The next request starts only here, so the category calls never run after a
                    // failed profile load.
                    getIndustryFromServer("ind");
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.showLongToast(getActivity(), errorMessage + errorCode);
                    hideProgress();
                    if (swipe.isRefreshing())
                        swipe.setRefreshing(false);
                }
            });

            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJson());

            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);

        } catch (Exception e) {
            // When building or dispatching the request throws, only the indicators are cleared and
            // the content stays hidden.
            if (swipe.isRefreshing())
                swipe.setRefreshing(false);
            hideProgress();
        }
    }

    /**
     * Second link: the type argument goes into the request body, the response is read as ind-type
     * industry data, and success hands on to getFunctionalArea.
     */
    private void getIndustryFromServer(String type) {

        if (!swipe.isRefreshing())
            showProgress();

        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(Map<String, String> headers, JSONObject response) {
                            JobSearchModel search = new JobSearchModel(response, "ind");

                            arrIndustryName = search.getArrIndustryName();
                            arrIndustryId = search.getArrIndustryId();

                            getFunctionalArea("func");
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            Utility.showLongToastForError(getActivity(), errorCode, errorMessage);
                            hideProgress();
                            if (swipe.isRefreshing())
                                swipe.setRefreshing(false);
                        }
                    });

            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonIndustry(type));

            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);

        } catch (Exception e) {

        }
    }

    /**
     * Last link: only its success clears the progress and refresh indicators, builds both lists
     * and shows the content.
     */
    private void getFunctionalArea(String type) {


        try {
            if (!swipe.isRefreshing())
                showProgress();

            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(Map<String, String> headers, JSONObject response) {

                            hideProgress();
                            if (swipe.isRefreshing())
                                swipe.setRefreshing(false);

                            Category category = new Category(response, "func");

                            arrFunctionalName = category.getArrFunctionalName();
                            arrFunctionalId = category.getArrFunctionalId();
                            arrFunctionalCategoryId = category.getArrFunctionalCategoryId();

                            setUpViews();
                            showEntireView();
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            Utility.showLongToastForError(getActivity(), errorCode, errorMessage);
                            hideProgress();
                            if (swipe.isRefreshing())
                                swipe.setRefreshing(false);
                        }
                    });

            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonIndustry(type));

            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);

        } catch (Exception e) {

        }
    }

    /**
     * Builds a category request body from a Category that carries the given type, such as ind or
     * func.
     */
    private JSONObject createJsonIndustry(String type) {

        Category category = new Category();
        category.setType(type);

        return Utility.cModelToJsonObject(category);
    }

    /**
     * Records whose job status is P, in any case, decide whether the past-employment section is
     * shown. For statuses C, P and p, two records match and the section appears. Both adapters
     * still receive the full list and every category array.
     */
    private void setUpViews() {
        try {
            employmentArrayList = profile.getJsEmploymentList();

            ArrayList<Employment> emp = new ArrayList<>();

            for (Employment employment : employmentArrayList) {
                if (employment.getJobStatus().equalsIgnoreCase("P")) {
                    emp.add(employment);
                }
            }

            if (emp.size() == 0) {
                Utility.hideView(recyclerPastEmp, textPreviousEmp, seperatorEmp);
            } else {
                Utility.showView(recyclerPastEmp, textPreviousEmp, seperatorEmp);
                PastEmploymentAdapter mAdapter = new PastEmploymentAdapter(getActivity(), employmentArrayList,
                        arrIndustryName, arrIndustryId, arrFunctionalName, arrFunctionalId, arrFunctionalCategoryId,
                        this);
                recyclerPastEmp.setAdapter(mAdapter);
            }

            EmploymentAdapter adapter = new EmploymentAdapter(getActivity(), employmentArrayList,
                    arrIndustryName, arrIndustryId, arrFunctionalName, arrFunctionalId, arrFunctionalCategoryId,
                    this);
            recyclerEmployment.setAdapter(adapter);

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

    @Override
    public void OnEmploymentEditSuccess() {
        // A successful edit starts a full reload of the chain, then shows the toast.
        getData();
        Utility.showShortToast(getActivity(), "Employment Data Sucessful");
    }

    @Override
    public void OnEmployomentEditFailed(String reason) {
        // A failed edit only shows the reason; nothing is reloaded.
        Utility.showShortToast(getActivity(), reason);
    }

    @Override
    public void onAuthenticationUpdated(boolean isTokenFound) {
        getDataFromServer();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        // Ends a pull-to-refresh after a token error; the spinner and the content visibility are
        // not changed here.
        Utility.showShortToast(getActivity(), errorMessage);
        if (swipe.isRefreshing())
            swipe.setRefreshing(false);
    }

    /**
     * STATUS_OK reloads the screen. STATUS_DISASTER and any other value leave it unchanged.
     */
    public void dialogStatus(int status) {
        switch (status) {

            case Constants.STATUS_DISASTER:
                break;

            case Constants.STATUS_OK:
                getData();
                break;
        }
    }
}
