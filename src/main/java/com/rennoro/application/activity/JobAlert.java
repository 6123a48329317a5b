/*
 * Shows a two-tab pager for creating and viewing job alerts, and fetches the user's alert list to
 * fill it. onCreate sets up the toolbar and tabs, then either refreshes the OAuth token, whose
 * callback reloads the list, or posts the stored user detail id straight away. Each successful
 * response is kept both as raw JSON and as a parsed model, and the action string passed to
 * getJobAlertList decides what happens next: build the pager, relabel the second tab, or also push
 * the new list into the view fragment. Callbacks from the two fragments start a refetch or switch
 * tabs.
 */
package com.rennoro.application.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.fragments.CreateJobAlert;
import com.rennoro.application.fragments.ViewJobAlert;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.JobSearchModel;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import java.util.Map;

import org.json.JSONObject;

/**
 * The Class  JobAlert is the activity class of JobAlert page. It creates the tab layout to set alert and view alert list
 */

public class JobAlert extends AppCompatActivity implements ViewJobAlert.OnAlertRecyclerUpdate
, CreateJobAlert.OnJobAlertCreated,NetworkoAuth{
        Toolbar toolbar;
        View containerImageLeft;
        ImageView imageBack;
        private SectionsPagerAdapter mSectionsPagerAdapter;
        private ViewPager mViewPager;
        TabLayout tabs;
        /**
         * Raw JSON of the latest response; the pager hands it to ViewJobAlert when it first builds
         * the page at position 1.
         */
        String alertList;
        HttpRequest httpRequest;
        /**
         * Parsed latest response; getPageTitle reads it, so the adapter is only set from onSuccess
         * after this has been assigned.
         */
        JobSearchModel jsm;
        /**
         * Static, so it is shared by every instance and keeps the count from the most recent
         * successful fetch.
         */
        public static int totalJobAlertNumber;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_job_alert);
                setUpToolBar();
                initViews();
                //Load the job alert list, refreshing the token first if it has expired
                if (Utility.isNetworkAvailable(this)) {
                        if (Utility.isTokenExpired(this)) {
                                // This activity is passed as the NetworkoAuth listener, so the
                                // outcome arrives in onAuthenticationUpdated or
                                // onAuthenticationError. Without a network the pager never gets an
                                // adapter.
                                Utility.checkOAuth(this, this, null);
                        }else {
                                getJobAlertList(null);
                        }
                } else {
                        Utility.showShortToast(this, "Couldn't establish a reliable connection.");
                }


        }


        /**
         * Method Call to get the Job Alert List
         * 
         * @param action String check for create or update count
         */
        private void getJobAlertList(final String action) {
                // A null action builds the pager, "count" only relabels tab 1, and "create" also
                // refreshes the view fragment's list; any other value only updates alertList, jsm
                // and the count.
                try {
                        httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                                "/rest/mob/jobSearchAlert/userDetail", new HttpResponseListener() {
                                @Override
                                public void onSuccess(Map<String, String> headers, JSONObject jsonObject) {
                                        alertList = jsonObject.toString();
                                        jsm =  Utility.cStringToModel(JobSearchModel.class,jsonObject.toString());
                                        // The count is recomputed on every success, so deletes and
                                        // creates elsewhere are reflected after the refetch.
                                        totalJobAlertNumber =jsm.getJobSearchAlertList().size();
                                        if (action == null)
                                                setUpPagerAdapter();
                                        else if (action.equalsIgnoreCase("count")) {

                                                // With three alerts the label becomes "View Job
                                                // Alerts (3)"; with none it is plain "View Job
                                                // Alerts", the same text getPageTitle produces.
                                                String tab2Text=(jsm.getJobSearchAlertList().size() ==0 ?"View Job Alerts":"View Job Alerts ("+jsm.getJobSearchAlertList().size()+")");
                                                tabs.getTabAt(1).setText(tab2Text);

                                        }
                                        else if (action.equalsIgnoreCase("create")){
                                                // This is the tag FragmentPagerAdapter gives the
                                                // page at position 1 inside R.id.container, so the
                                                // lookup finds the existing ViewJobAlert rather than
                                                // creating one.
                                                ViewJobAlert viewJobAlert = (ViewJobAlert) getSupportFragmentManager()
                                                    .findFragmentByTag("android:switcher:" + R.id.container + ":" + 1);
                                                viewJobAlert.updateAlertList(jsm.getJobSearchAlertList());
                                                String tab2Text=(jsm.getJobSearchAlertList().size() ==0 ?"View Job Alerts":"View Job Alerts ("+jsm.getJobSearchAlertList().size()+")");
                                                tabs.getTabAt(1).setText(tab2Text);
                                        }

                                }

                                @Override
                                public void onFailure(String errorCode, String errorMessage) {
                                        // Nothing else changes on failure; if the first load fails
                                        // the pager stays without an adapter.
                                        Utility.showLongToastForError(JobAlert.this, errorCode, errorMessage);
                                }

                        });
                        // Headers and body must be set before dispatching. Any exception thrown
                        // while building or sending is caught below and ignored.
                        httpRequest.setHeaderParams(Utility.createHeader(this));
                        httpRequest.setJsonBody(
                            createJsonJobAlert());
                        HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
                } catch (Exception ex) {
                }


        }


        /**
         *  Create the JSON String to send for getting the JOb Alert List
         * 
         * @return JSONObject
         */
        private JSONObject createJsonJobAlert(){
                // The request body carries only the user detail id read from preferences.
                JobSearchModel jobSearchModel = new JobSearchModel();
                jobSearchModel.setUserDetailId(PreferenceHelper.getUserDetailId(this));
                return Utility.cModelToJsonObject(jobSearchModel);
        }

        private void initViews() {
                tabs = (TabLayout) findViewById(R.id.tabs);
                mViewPager = (ViewPager) findViewById(R.id.container);
                // The tabs are bound to the pager before it has an adapter; they get their pages
                // once setUpPagerAdapter runs.
                tabs.setupWithViewPager(mViewPager);

        }

        private void setUpPagerAdapter() {
                // A new adapter is created each time a null-action fetch succeeds, for example
                // after an authentication refresh.
                mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
                mViewPager.setAdapter(mSectionsPagerAdapter);
        }

        private void setUpToolBar() {

                TextView titleView = (TextView) findViewById(R.id.toolbarTitle);
                containerImageLeft = (RelativeLayout) findViewById(R.id.containerImageLeft);
                titleView.setText("Job Alert");
                imageBack = (ImageView) findViewById(R.id.imageLeft);
                imageBack.setImageResource(R.mipmap.back);

                containerImageLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // onBackPressed is followed by an explicit finish.
                                onBackPressed();
                                finish();
                        }
                });
        }

        @Override
        public void onAlertRowDelete(boolean isDeleted) {

                if (isDeleted) {
                        // Only the count and the tab 1 label are refreshed after a delete; the
                        // fragment's list is not replaced here.
                        getJobAlertList("count");
                }

        }

        @Override
        public void OnNoJobALert(boolean isCreated) {
                if (isCreated){
                        // Switches to the create tab at position 0.
                        tabs.getTabAt(0).select();
                }
        }

        @Override
        public void OnJobAlertCreated(boolean isCreate) {
                if (isCreate){
                        // The "create" action makes the refetched list reach the already built
                        // ViewJobAlert through updateAlertList.
                        getJobAlertList("create");
                }
        }

	/*
	* reload the job alert list once authentication is updated*/

        @Override
        public void onAuthenticationUpdated(boolean isUpdated) {
                // isUpdated is not checked; a full reload with a null action runs, which builds
                // the pager.
                getJobAlertList(null);
        }

        @Override
        public void onAuthenticationError(String errorCode, String errorMessage) {
                // Only the message is shown; the error code is not used.
                Utility.showShortToast(this,errorMessage);

        }


        /**
         * Two fixed pages: position 0 creates an alert, position 1 lists alerts.
         */
        public class SectionsPagerAdapter extends FragmentPagerAdapter {

                public SectionsPagerAdapter(FragmentManager fm) {
                        super(fm);
                }

                @Override
                public Fragment getItem(int position) {
                        Fragment fragment = null;
                        switch (position) {
                                case 0:
                                        fragment = new CreateJobAlert();

                                        break;
                                case 1:
                                        // The fragment receives whatever alertList held when the
                                        // pager first asked for this page. FragmentPagerAdapter
                                        // then reuses that instance, so later lists reach it only
                                        // through updateAlertList.
                                        fragment = ViewJobAlert.createInstance(alertList);
                                        break;
                        }
                        return fragment;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                        switch (position) {
                                case 0:
                                        return "Create Job Alert";
                                case 1:
                                        // Shows the alert count in brackets when there is at least
                                        // one alert, using jsm from the last successful fetch.
                                        return (jsm.getJobSearchAlertList().size() ==0 ?"View Job Alerts":"View Job Alerts ("+jsm.getJobSearchAlertList().size()+")");
                        }

                        // Only positions 0 and 1 occur, since getCount returns 2.
                        return null;
                }

                @Override
                public int getCount() {
                        return 2;
                }
        }

        public int getTotalJobAlertNumber() {
                // Returns the static count, so every instance reports the same value.
                return totalJobAlertNumber;
        }
}
