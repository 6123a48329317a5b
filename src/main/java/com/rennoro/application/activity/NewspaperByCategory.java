/*
 * Shows one list of job categories (industry, location or company) drawn from one of two sources,
 * chosen by the "newspaper" and "categoryList" launch extras. onCreate reads those extras and
 * either fetches the list straight away or first refreshes the OAuth token, in which case
 * onAuthenticationUpdated repeats the same dispatch. Each fetch shows the progress bar, and its
 * callback parses the response into jobSort and builds the RecyclerView adapter. The "N" source
 * also loads the publication list, which fills the right-hand filter drawer and reveals the filter
 * icon. Taps on a row open a detail screen that matches the same source.
 */
package com.rennoro.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.adapters.JobCategoryAdapter;
import com.rennoro.application.fragments.Fragment_JobCategory_Filter;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.interfaces.RecyclerViewListener;
import com.rennoro.application.model.DataFactory;
import com.rennoro.application.model.JobSort;
import com.rennoro.application.model.JobSortForHomepageList;
import com.rennoro.application.model.Publication;
import com.rennoro.application.utils.Utility;

import java.util.Map;

import org.json.JSONObject;

public class NewspaperByCategory extends AppCompatActivity implements RecyclerViewListener,NetworkoAuth {

    Toolbar toolbar;
    TextView tvToolbarTitle;
    ImageView imageBack,imgFilter;
    DrawerLayout drawer;
    RecyclerView recyclerNewspaper;
    ProgressBar progress_bar;
    /**
     * Source selector taken from the "categoryList" extra: "J" routes to the jobSortForHomepage
     * endpoints and JobSearchDetail, and "N" routes to the newsJobSortForHomepage endpoints and
     * NewspaperDetails.
     */
    String CATEGORY_TYPE;
    /**
     * Category index parsed from the "newspaper" extra: 0 is industry, 1 is location and 2 is
     * company. It is kept in a field so onAuthenticationUpdated can repeat the request after a
     * token refresh.
     */
    int nCode;
    private static String CATEGORY_CODE;
    JobSort jobSort;
    Publication publication;
    /**
     * Reused by every request builder, so it only holds the most recently built request. Each
     * request is dispatched before the field is overwritten.
     */
    HttpRequest httpRequest;
    JobCategoryAdapter adapter;
    TextView tvErrorTitle, tvErrorMessage;
    View containerNoJob, relativeCompleteProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newspaper_by_category);
        // Toolbar setup must run before initViews and the switch below, because setToolbarTitle
        // writes to tvToolbarTitle, which is looked up there.
        setUpToolBar();
        initViews();
        try{
            if(getIntent().getExtras() != null){
                if(getIntent().getExtras().getString("newspaper") != null){
                    // The extra arrives as a string, for example "1", which parses to 1 and
                    // selects the "Jobs by Location" branch.
                    nCode = Integer.parseInt(getIntent().getExtras().getString("newspaper"));

                    if(getIntent().getExtras().getString("categoryList") != null){
                        CATEGORY_TYPE = getIntent().getExtras().getString("categoryList");
                    }

                    // Values other than 0 to 2 match no case, so the title stays unset and nothing
                    // is fetched.
                    switch(nCode){
                        case 0:
                            setToolbarTitle("Jobs by Industry");
                            if(Utility.isTokenExpired(NewspaperByCategory.this)){
                                // With an expired token no data request is sent here. This
                                // activity is passed as the NetworkoAuth callback, and
                                // onAuthenticationUpdated performs the fetch once the token is
                                // refreshed.
                                Utility.checkOAuth(NewspaperByCategory.this, NewspaperByCategory.this, progress_bar);
                            }else {
                                // A missing "categoryList" extra leaves CATEGORY_TYPE null, and
                                // the NullPointerException thrown here is caught at the bottom of
                                // onCreate, so the screen stays empty. A type other than "J" or
                                // "N" also sends nothing.
                                if (CATEGORY_TYPE.equalsIgnoreCase("J")) {
                                    getJobejeeCategoryDataFromServer(nCode);
                                } else{
                                    if (CATEGORY_TYPE.equalsIgnoreCase("N")) {
                                        getCategoryDataFromServer(nCode);
                                    }
                                }
                            }
                            break;
                        case 1:
                            setToolbarTitle("Jobs by Location");
                            if(Utility.isTokenExpired(NewspaperByCategory.this)){
                                Utility.checkOAuth(NewspaperByCategory.this, NewspaperByCategory.this, progress_bar);
                            }else {
                                if (CATEGORY_TYPE.equalsIgnoreCase("J")) {
                                    getJobejeeCategoryDataFromServer(nCode);
                                } else {
                                    if (CATEGORY_TYPE.equalsIgnoreCase("N"))
                                        getCategoryDataFromServer(nCode);
                                }
                            }
                            break;
                        case 2:
                            setToolbarTitle("Jobs by Company");
                            if(Utility.isTokenExpired(NewspaperByCategory.this)){
                                Utility.checkOAuth(NewspaperByCategory.this, NewspaperByCategory.this, progress_bar);
                            }else {
                                if (CATEGORY_TYPE.equalsIgnoreCase("J")) {
                                    getJobejeeCategoryDataFromServer(nCode);
                                } else {
                                    if (CATEGORY_TYPE.equalsIgnoreCase("N"))
                                        getCategoryDataFromServer(nCode);
                                }
                            }
                            break;
                    }
                }
            }
        }catch (NullPointerException e){}

    }

    /**
     * Maps the category index to an endpoint (3 maps to foreign jobs, though onCreate only passes
     * 0 to 2). It then sends a GET request with the auth headers through the shared dispatcher.
     * For an index outside 0 to 3, api stays null.
     */
    private void getJobejeeCategoryDataFromServer(int code) {
        String api = null;
        switch (code) {
            case 0: api = "/rest/mob/jobSortForHomepage/industry";
                break;

            case 1: api = "/rest/mob/jobSortForHomepage/location";
                break;
            case 2: api = "/rest/mob/jobSortForHomepage/company";
                break;
            case 3: api = "/rest/mob/jobSortForHomepage/foreignJob";
                break;
        }
        showProgress();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.GET, api, new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    // The whole JSON response is converted to a JobSort model, and
                    // setRecyclerAdapter decides between the list and the empty-state view.
                    jobSort = Utility.cStringToModel(JobSort.class, response.toString());
                    setRecyclerAdapter();
                    hideProgress();
                }

                @Override
                public void onFailure(String error, String message) {
                    Utility.showShortToast(NewspaperByCategory.this, message);
                    hideProgress();
                }
            });

            // Headers are attached after the listener is built and before dispatch, so the request
            // goes out with the current token.
            httpRequest.setHeaderParams(Utility.createHeader(NewspaperByCategory.this));

            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            hideProgress();
        }
    }

    /**
     * Fetches every news publication to feed the filter drawer. It does not show the progress bar
     * itself, because it relies on the one shown by getCategoryDataFromServer.
     */
    private void getPublicationListFromServer() {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.GET, "/rest/mob/newsPublication/getAll", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    publication = Utility.cStringToModel(Publication.class, response.toString());
                    // The raw JSON string, not the parsed model, is handed to the filter fragment.
                    setUpFilterNav(response.toString());
                    Utility.showView(imgFilter);
                }

                @Override
                public void onFailure(String error, String message) {
                    Utility.showShortToast(NewspaperByCategory.this, message);
                    // Hiding the progress bar here can clear it while the category request from
                    // getCategoryDataFromServer is still in flight.
                    hideProgress();
                }
            });

            httpRequest.setHeaderParams(Utility.createHeader(NewspaperByCategory.this));

            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            hideProgress();
        }
    }

    /**
     * Newspaper counterpart of getJobejeeCategoryDataFromServer, using the same index-to-endpoint
     * mapping but different paths.
     */
    private void getCategoryDataFromServer(int code) {
        String api = null;
        switch (code) {
            case 0: api = "/rest/mob/newsJobSortForHomepage/newsJobByIndustry";
                break;

            case 1: api = "/rest/mob/newsJobSortForHomepage/newsJobByLocation";
                break;
            case 2: api = "/rest/mob/newsJobSortForHomepage/newsJobByCompany";
                break;
            case 3: api = "/rest/mob/newsJobSortForHomepage/newsJobByForeignJob";
                break;
        }
        showProgress();
        // The publication request is sent first and runs alongside the category request. Their
        // responses can arrive in either order, since each callback only touches its own views.
        getPublicationListFromServer();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.GET, api, new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    jobSort = Utility.cStringToModel(JobSort.class, response.toString());
                    setRecyclerAdapter();
                    hideProgress();
                }

                @Override
                public void onFailure(String error, String message) {
                    Utility.showShortToast(NewspaperByCategory.this, message);
                    hideProgress();
                }
            });

            httpRequest.setHeaderParams(Utility.createHeader(NewspaperByCategory.this));

            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            hideProgress();
        }
    }


    private void setRecyclerAdapter() {
        // An empty list shows the "Jobs Not Found" container prepared in initViews instead of
        // replacing the adapter.
        if (jobSort.getJobSortForHomepageList().size() != 0) {
            containerNoJob.setVisibility(View.GONE);
            // Debug logging of the result strings of the first entry only. The size check above
            // guarantees that entry exists.
            for(String s :  jobSort.getJobSortForHomepageList().get(0).getResult()){
                Log.d("NEWS", s);
            }
            // The adapter receives this activity as its RecyclerViewListener, so row taps come
            // back to OnRecyclerViewClicked.
            adapter = new JobCategoryAdapter(DataFactory.makeCategoryTitles(jobSort), this);
            recyclerNewspaper.setAdapter(adapter);
        } else {
            containerNoJob.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        tvErrorTitle = (TextView) findViewById(R.id.tvErrorTitle);
        tvErrorMessage = (TextView) findViewById(R.id.tvErrorMessage);
        // The error texts are fixed here because the shared empty-state layout is reused by other
        // screens.
        tvErrorTitle.setText("Jobs Not Found");
        tvErrorMessage.setText("Currently we don't have any job openings in this category. Please try again later!");
        relativeCompleteProfile = (RelativeLayout) findViewById(R.id.relativeCompleteProfile);
        relativeCompleteProfile.setVisibility(View.GONE);
        // The empty-state container is the layout with the containerRecommendations id, and
        // setRecyclerAdapter toggles its visibility.
        containerNoJob = (RelativeLayout) findViewById(R.id.containerRecommendations);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        recyclerNewspaper = (RecyclerView) findViewById(R.id.recyclerNewspaper);
        recyclerNewspaper.setLayoutManager(new LinearLayoutManager(this));

        // Removes Blinks
        RecyclerView.ItemAnimator animator = recyclerNewspaper.getItemAnimator();
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            // The adapter only exists after a successful response, so an earlier save reaches this
            // catch. super has already run by then, so the base state is still saved.
            adapter.onSaveInstanceState(outState);
        }catch (NullPointerException e){
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            // Same guard as on save: if no data has loaded yet, there is no adapter to restore.
            adapter.onRestoreInstanceState(savedInstanceState);
        }catch (NullPointerException e){

        }
    }

    private void setUpToolBar() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imageBack = (ImageView) findViewById(R.id.imageLeft);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvToolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        imageBack.setImageResource(R.mipmap.back);
        imgFilter = (ImageView) findViewById(R.id.imageRight);
        imgFilter.setImageResource(R.mipmap.filter);
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer that holds the filter fragment placed into nav_view by
                // setUpFilterNav.
                drawer.openDrawer(Gravity.RIGHT);
            }
        });
        // The filter icon starts hidden; the newspaper lists show it once the publications are in,
        // and a tap opens the right-hand drawer.
        Utility.hideView(imgFilter);
    }

    private void setUpFilterNav(String s){
        // The fragment builds its filter from the publications JSON. commitAllowingStateLoss lets
        // the replace go through even if the response arrives after the activity state has been
        // saved.
        Fragment_JobCategory_Filter frag_category_filter = Fragment_JobCategory_Filter.createInstance(s);
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_view, frag_category_filter, "profile_frag_id").commitAllowingStateLoss();
    }

    private void setToolbarTitle(String title) {
        tvToolbarTitle.setText(title);
    }

    private void showProgress() {
        Utility.showView(progress_bar);
    }

    private void hideProgress() {
        Utility.hideView(progress_bar);
    }

    @Override
    public void OnRecyclerViewClicked(int adapterPosition, String jobCreateId) {
        try {
            if (CATEGORY_TYPE.equalsIgnoreCase("N")) {
                Intent objIntent = new Intent(NewspaperByCategory.this, NewspaperDetails.class);
                objIntent.putExtra("jobCreateId", jobCreateId);
                startActivity(objIntent);
            } else if (CATEGORY_TYPE.equalsIgnoreCase("J")) {
                Intent objIntent = new Intent(NewspaperByCategory.this, JobSearchDetail.class);
                objIntent.putExtra("jobCreateId", jobCreateId);
                startActivity(objIntent);
            }
        }catch (NullPointerException e){
            //no action required
        }
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open filter drawer and only leaves the screen when the
        // drawer is already closed.
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAuthenticationError(String errorType, String errorDescription) {

    }

    @Override
    public void onAuthenticationUpdated(boolean isUpdated) {

        // Repeats the dispatch from onCreate without checking token expiry again, and does so
        // whatever the value of isUpdated.
        try{
            switch(nCode){
                case 0: setToolbarTitle("Jobs by Industry");
                    if(CATEGORY_TYPE.equalsIgnoreCase("J")){
                        getJobejeeCategoryDataFromServer(nCode);
                    }else if(CATEGORY_TYPE.equalsIgnoreCase("N"))
                        getCategoryDataFromServer(nCode);
                    break;
                case 1: setToolbarTitle("Jobs by Location");
                    if(CATEGORY_TYPE.equalsIgnoreCase("J")){
                        getJobejeeCategoryDataFromServer(nCode);
                    }else if(CATEGORY_TYPE.equalsIgnoreCase("N"))
                        getCategoryDataFromServer(nCode);
                    break;
                case 2: setToolbarTitle("Jobs by Company");
                    if(CATEGORY_TYPE.equalsIgnoreCase("J")){
                        getJobejeeCategoryDataFromServer(nCode);
                    }else if(CATEGORY_TYPE.equalsIgnoreCase("N"))
                        getCategoryDataFromServer(nCode);
                    break;
            }
        }catch (NullPointerException e){
            //no action required
        }
    }
}
