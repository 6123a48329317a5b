/*
 * Shows one job search's results in two pager tabs and lets the user refine them with filters from
 * an end-side drawer. onCreate takes the results JSON and its hashKey from the intent. After a
 * token refresh through checkOAuth when one is needed, it fetches the filter options and installs
 * FilterJobResults in the drawer. Refine choices come back through onFilterPressed and go to
 * refineSearch. A non-empty reply replaces searchData and is pushed into both tabs via updateTab.
 * searchData is shared state: the pager adapter reads it whenever it creates a tab, and
 * chronological derives the Latest tab's copy from it.
 */
package com.rennoro.application.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.fragments.Chronological_Job;
import com.rennoro.application.fragments.FilterJobResults;
import com.rennoro.application.fragments.Relevance;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.JobSearchInterface;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.Filter;
import com.rennoro.application.model.JobSearchParser;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search results from the "search_data" extra (the raw searchResult JSON) in two tabs: Relevance,
 * in the server's order, and Chronological_Job, newest first. The end drawer (R.id.nav_view)
 * holds FilterJobResults with the filter options of this search (/rest/mob/jobSearch/nav); Refine
 * sends the chosen filters to /rest/mob/jobSearch/refine and both tabs show the refined list.
 */
public class JobSearchResults extends AppCompatActivity implements FilterJobResults.OnFilterListener, NetworkoAuth {

    DrawerLayout drawer;
    View containerImageLeft;
    ImageView imageBack, imgFilter;
    TabLayout tabs;
    ViewPager viewPager;
    ProgressBar progress;
    /**
     * Holds only the most recent request; each call to getFilterOptions or refineSearch overwrites
     * it.
     */
    HttpRequest httpRequest;
    /**
     * searchData is the current results JSON and is replaced by each successful refine;
     * createJsonFilter adds hashKey to every request body.
     */
    String searchData, hashKey;
    /**
     * Set while a refine waits for a token refresh; null means the filter options are pending.
     */
    Filter pendingFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_search_results);
        if (getIntent().getExtras() != null) {
            searchData = getIntent().getExtras().getString("search_data");
        }
        try {
            // If the extra is missing or does not parse, the exception is swallowed and hashKey
            // stays null.
            hashKey = Utility.cStringToModel(JobSearchParser.class, searchData).getHashKey();
        } catch (Exception ignored) {
        }
        // Choices left from an earlier search do not apply to this one.
        PreferenceHelper.clearFilter(this);
        setUpToolBar();
        initViews();

        // With no network nothing is requested, so the filter icon stays hidden, while the tabs
        // still show the results from the intent.
        if (Utility.isNetworkAvailable(this)) {
            if (Utility.isTokenExpired(this)) {
                // The filter-options request is deferred until onAuthenticationUpdated, which
                // recognises this case because pendingFilter is still null.
                Utility.checkOAuth(this, this, progress);
            } else {
                getFilterOptions();
            }
        }
    }

    private void setUpToolBar() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        TextView textTitle = (TextView) findViewById(R.id.toolbarTitle);
        containerImageLeft = (RelativeLayout) findViewById(R.id.containerImageLeft);
        textTitle.setText("Search Results");
        imageBack = (ImageView) findViewById(R.id.imageLeft);
        imageBack.setImageResource(R.mipmap.back);
        containerImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The filter icon shows once the filter options have arrived.
        imgFilter = (ImageView) findViewById(R.id.imageRight);
        imgFilter.setImageResource(R.mipmap.filter);
        Utility.hideView(imgFilter);
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.END);
            }
        });
    }

    private void initViews() {
        progress = (ProgressBar) findViewById(R.id.progress);
        tabs = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.container);
        // The tab titles come from the adapter's getPageTitle.
        viewPager.setAdapter(new ResultsPagerAdapter(getSupportFragmentManager()));
        tabs.setupWithViewPager(viewPager);
    }

    private void getFilterOptions() {
        try {
            // The body is an empty Filter carrying only hashKey, and the whole reply is handed to
            // FilterJobResults as its "filter" argument.
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobSearch/nav", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    FilterJobResults filterJobResults = new FilterJobResults();
                    Bundle bundle = new Bundle();
                    bundle.putString("filter", response.toString());
                    filterJobResults.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.nav_view, filterJobResults, "filter_job_results").commitAllowingStateLoss();
                    Utility.showView(imgFilter);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    // The results stay usable without filters.
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJsonFilter(new Filter()));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception ignored) {
        }
    }

    private JSONObject createJsonFilter(Filter filter) {
        // This sets hashKey on the caller's Filter object itself before converting it, so a filter
        // passed in from the drawer is changed too.
        filter.setHashKey(hashKey);
        return Utility.cModelToJsonObject(filter);
    }

    @Override
    public void onFilterPressed(boolean pressed, Filter filterModel) {
        // The drawer closes in both outcomes; pressed false means it was dismissed without a
        // refine, so nothing is sent.
        drawer.closeDrawer(GravityCompat.END);
        if (!pressed) {
            return;
        }
        // A null model counts as no choices: an empty Filter that still carries hashKey is sent.
        Filter filter = filterModel != null ? filterModel : new Filter();
        if (!Utility.isNetworkAvailable(this)) {
            Utility.showShortToast(this, "Couldn't establish a reliable connection.");
        } else if (Utility.isTokenExpired(this)) {
            // The filter is kept until onAuthenticationUpdated clears it and runs the refine; a
            // second refine during the refresh replaces the first.
            pendingFilter = filter;
            Utility.checkOAuth(this, this, progress);
        } else {
            refineSearch(filter);
        }
    }

    private void refineSearch(Filter filter) {
        Utility.showView(progress);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobSearch/refine", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    Utility.hideView(progress);
                    // If the reply does not map to JobSearchParser or holds no jobs, only a toast
                    // is shown, and both tabs and searchData stay as they were.
                    JobSearchParser parser = Utility.cStringToModel(JobSearchParser.class, response.toString());
                    if (parser == null || parser.getJobSearchList() == null || parser.getJobSearchList().size() == 0) {
                        Utility.showShortToast(JobSearchResults.this, "No Jobs Found !!");
                    } else {
                        // searchData is replaced before the tabs are updated, so a tab the pager
                        // creates later through getItem also shows the refined list.
                        searchData = response.toString();
                        updateTab(0, searchData);
                        // The Latest tab gets its own sorted copy, while the Relevance tab keeps
                        // the reply's order.
                        updateTab(1, chronological(searchData));
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.hideView(progress);
                    Utility.showLongToastForErrorNoCode(JobSearchResults.this, errorMessage);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJsonFilter(filter));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.hideView(progress);
        }
    }

    /**
     * Hands new results to a tab that already exists; a tab made later reads searchData.
     */
    private void updateTab(int position, String json) {
        // FragmentPagerAdapter tags the fragments it creates as android:switcher:<pager
        // id>:<position>, so this finds tab 0 or 1. A fragment that does not implement
        // JobSearchInterface is skipped.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + position);
        if (fragment instanceof JobSearchInterface) {
            ((JobSearchInterface) fragment).update(json);
        }
    }

    /**
     * The same results with jobSearchList ordered newest first by publishedOn. Jobs with equal
     * dates keep the server's order.
     */
    private String chronological(String json) {
        // Null passes straight through, so getItem gives Chronological_Job null when no
        // search_data extra was given.
        if (json == null) {
            return null;
        }
        try {
            JSONObject results = new JSONObject(json);
            JSONArray jobs = results.optJSONArray("jobSearchList");
            // Without a jobSearchList array, or on any JSON error below, the input string is
            // returned unchanged.
            if (jobs == null) {
                return json;
            }
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < jobs.length(); i++) {
                list.add(jobs.getJSONObject(i));
            }
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    // The jobs sort in descending string order of publishedOn: values "10" and
                    // "09" compare with "10" first. A missing publishedOn reads as "" and so sorts
                    // after every job that has one.
                    return b.optString("publishedOn").compareTo(a.optString("publishedOn"));
                }
            });
            // Only the list is reordered; every other field of the results object is kept in the
            // returned string.
            results.put("jobSearchList", new JSONArray(list));
            return results.toString();
        } catch (JSONException e) {
            return json;
        }
    }

    @Override
    public void onBackPressed() {
        // Inside the drawer, Back first leaves a filter category, then closes the drawer.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            // The count comes from the activity's support FragmentManager, which also hosts the
            // pager's tabs; FragmentPagerAdapter adds no back-stack entries of its own.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                drawer.closeDrawer(GravityCompat.END);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAuthenticationUpdated(boolean isUpdated) {
        // Runs the request that waited for the token: a stored refine if pendingFilter is set,
        // otherwise the filter options from onCreate. isUpdated is not consulted.
        if (pendingFilter != null) {
            Filter filter = pendingFilter;
            // pendingFilter is cleared before the refine, so a later token refresh cannot run it
            // again.
            pendingFilter = null;
            refineSearch(filter);
        } else {
            getFilterOptions();
        }
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        // Nothing deferred runs now; a pending refine stays in pendingFilter until the next
        // refresh runs it or a new refine replaces it.
        Utility.showShortToast(this, errorMessage);
    }

    /**
     * There are two fixed tabs, and positions 0 (Relevance) and 1 (Latest) must match the
     * positions that updateTab uses.
     */
    public class ResultsPagerAdapter extends FragmentPagerAdapter {

        public ResultsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return Relevance.newInstance(searchData);
            }
            return new Chronological_Job().newInstance(chronological(searchData));
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Relevance" : "Latest";
        }
    }
}
