/*
 * Shows a user's profile performance: profile completeness and application counts, a ranking
 * against each applied job (education, experience, salary, skills and location), and a salary
 * benchmark lookup. Loading runs as a chain of POST requests through HttpDispatcherImpl. The
 * profile status response fills the completeness list and the status spinner. The applied-jobs
 * response then fills the job spinner, and the functional-area categories then fill the first
 * benchmark spinner; only that last success reveals the scroll view and stops the progress
 * indicators. Picking an applied job fetches its analytics into ard, which setDataToAppRanking
 * spreads over five section setters, while the Show Salary button posts the chosen designation and
 * years and opens ShowSalaryDialog. Every update link, the completion card and the completeness
 * rows finish the activity with result code PROFILE_CODE.
 */
package com.rennoro.application.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.adapters.ProfileCompletenessAdapter;
import com.rennoro.application.fragments.ShowSalaryDialog;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.interfaces.RecyclerViewListener;
import com.rennoro.application.model.Analytics;
import com.rennoro.application.model.Category;
import com.rennoro.application.model.HomeModel;
import com.rennoro.application.model.JobCreateList;
import com.rennoro.application.model.JobStatusList;
import com.rennoro.application.model.JsEduList;
import com.rennoro.application.model.JsSkillList;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the expand toggles and action cards wired during initViews,
 * NetworkoAuth for the token refresh started in profilePerformanceData, and RecyclerViewListener
 * for rows of the completeness list built in setUpPCAdapter.
 */
public class ProfilePerformance extends AppCompatActivity implements View.OnClickListener, NetworkoAuth, RecyclerViewListener {

    Toolbar toolbar;
    TextView tvAppliedCount,tvInterviewCount;

    ProgressBar progress,progressComplete,salaryProgress,workProgress;
    SwipeRefreshLayout swipe;
    View containerExpandProfile, containerComplete, relativeCompleteProfile, relativeSearchJobs;
    TextView iconTopi1,iconTopi2,iconTopi3,iconTopi4;
    TextView tvEdu1,tvEdu2,tvEdu3,tvEdu4,tvCongratsMsg;
    TextView tvJobLocation,tvCurrentLocation,tvCurrentLocMissing,tvPrefLocation;
    TextView tvCurrentLocMsg,tvPrefLocMsg,tvCurrentLocMissingUpdate;
    TextView tvReqEducation,tvExpSalaryMissing,tvExpSalaryUpdate;
    TextView tvEduUpdate,tvExpUpdate,tvSkillUpdate;
    LinearLayout containerCurrentLocation,containerCurrentLocationMissing;
    View containerBottomRanking,containerBottomSalaryResult;
    TextView iconExp,tvYourExp, tvReqExp,tvExpMissing;
    View containerExpandRanking, containerExpandSalary;
    TextView tvExpandProfile, tvExpandRanking, tvExpandSalary,tvProfileViewCount,tvCvDownloadCount;
    TagFlowLayout flowKeySkills;
    TextView tvRequiredSkills,tvSkillMsg,tvSkillMissing;
    Spinner spinnerAppliedJobs,spinnerStatus,spinnerFunctionalArea,spinnerDesignation;
    private String TAG=getClass().getSimpleName();
    /**
     * Reassigned by every request method, so it only refers to the most recently built request;
     * none of the callbacks read it.
     */
    HttpRequest httpRequest;
    /**
     * Parsed profile status response; setUpPCAdapter is its only reader.
     */
    HomeModel hModel;
    /**
     * Result code passed to setResult on each path that finishes this activity toward the profile:
     * startProfile, the education update link, the completion card and the completeness list rows.
     */
    public static int PROFILE_CODE=5;
    ArrayList<JobCreateList> arrJobCreateList;
    /**
     * analyticsList holds the applied-jobs response, ard the ranking for the currently selected
     * job that every section setter reads, and analSalary the salary benchmark response.
     */
    Analytics analyticsList,ard,analSalary;
    ArrayList<String> arrAppliedJobs;
    ArrayList<String> arrAppliedJobsId;
    /**
     * After setUpPCAdapter runs, holds one count per status spinner label, in the same order as
     * the labels.
     */
    ArrayList<String> arrJobStatusCount;
    ArrayList<String> arrJobStatus;
    /**
     * Parallel resource arrays: a server status found at index j of myArrJobStatus is shown as
     * entry j of myArrJobStatusVal.
     */
    List<String> myArrJobStatus;
    List<String> myArrJobStatusVal;
    /**
     * Three lists from the functional-area response, all indexed by spinner position;
     * arrFunctionalCategoryId supplies the parent id for the designation request.
     */
    ArrayList<String> arrFunctionalName;
    ArrayList<String> arrFunctionalId;
    ArrayList<String> arrFunctionalCategoryId;
    /**
     * Designation names and ids from the designation response, also indexed by spinner position.
     */
    ArrayList<String> arrDesignationName;
    ArrayList<String> arrDesignationId;
    ArrayList<JsEduList> arrJsEduList;
    ArrayList<String> arrReqEdu;
    /**
     * Set by the functional-area spinner and sent as the parent category id when
     * createJsonCategory builds a "desig" body.
     */
    String funcCategoryId;
    /**
     * Set by the designation spinner and sent by createJsonSalBenchMark.
     */
    String desigId;
    TextView tvMaxSalary,tvMinSalary,tvShowSalary;
    EditText editExpYear;
    RecyclerView recyclerPc;
    ImageView imgExpectedSalary,imgOfferedSalary;
    View containerExpSalaryMissing;
    RelativeLayout relativeShowSalary;
    TextView tvExpectedSalary,tvOfferedSalary,tvProfilePercentage,tvEduMissing;
    ArrayList<JobStatusList> arrJobStatusList;
    RelativeLayout containerImageLeft,containerExpMissing;
    View containerSkillMissing,containerEduMissing,containerApplicationRanking;
    NestedScrollView scrollView;
    ImageView imageBack;
    ShowSalaryDialog showSalaryDialog;
    RelativeLayout relativeAppliedContainer;


    /**
     * Views are bound before profilePerformanceData runs, because the request path reads swipe,
     * progress and scrollView immediately.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_performance);
        setUpToolBar();
        initViews();
        profilePerformanceData();
    }

    /**
     * Starts the loading chain. While the pull-to-refresh spinner is already showing, the central
     * progress bar stays hidden so only one indicator is visible. The scroll view is hidden here
     * and shown again only when getFunctionalArea succeeds; a failure at any step clears the
     * indicators but leaves it hidden.
     */
    private void getProfileCompletenessData() {
        if(swipe.isRefreshing()){
          Utility.hideView(progress);
        }
        else
            showProgress();
        Utility.hideView(scrollView);
        try {
            httpRequest=new HttpRequestImpl(HttpRequest.HttpMethod.POST,"/rest/mob/jsInfo/app-profStatus", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headerFields, JSONObject response) {
                    hModel= Utility.cStringToModel(HomeModel.class, response.toString());
                    setUpPCAdapter();
                    // The next request is sent only after this response is applied, so the three
                    // loading requests run strictly one after another.
                    getAnalyticsListFromServer();

                }
                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    hideProgress();
                    Utility.showLongToastForError(ProfilePerformance.this, errorCode, errorMessage);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(ProfilePerformance.this));
            httpRequest.setJsonBody(createProfileCompleteJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch(Exception e){
            Utility.showShortToast(this,e.getMessage());
            hideProgress();
        }
    }

    /**
     * Wraps the stored jsInfoId in an otherwise empty HomeModel and converts it to the JSON
     * request body.
     */
    private JSONObject createProfileCompleteJson(){
      HomeModel model=new HomeModel();
        model.setJsInfoId(PreferenceHelper.getJsInfoId(this));
        return Utility.cModelToJsonObject(model);
    }

    /**
     * Fills the completeness section from hModel: the field list goes to
     * ProfileCompletenessAdapter, getTotalPercent drives the label and bar, and the three counters
     * change only for non-null values, so a refresh without them keeps the earlier text. A null
     * anywhere in hModel is caught as NullPointerException and leaves the later views unchanged.
     */
    private void setUpPCAdapter() {
        try {
            ProfileCompletenessAdapter adapter = new ProfileCompletenessAdapter(this, hModel.getJsProfileCalc().getJsProfileCalcFieldList(), this);
            recyclerPc.setAdapter(adapter);

            String percentCal=hModel.getJsProfileCalc().getTotalPercent();
            tvProfilePercentage.setText(percentCal+"% completed");
            // getTotalPercent must be a whole-number string for Integer.parseInt; "80" gives the
            // label "80% completed" and progress 80.
            progressComplete.setProgress(Integer.parseInt(percentCal));
            if(hModel.getJsProfileAppStatus().getViewCount()!=null)
                tvProfileViewCount.setText(hModel.getJsProfileAppStatus().getViewCount());
            if(hModel.getJsProfileAppStatus().getCvDownloadCount()!=null)
                tvCvDownloadCount.setText(hModel.getJsProfileAppStatus().getCvDownloadCount());
            if(hModel.getJsProfileAppStatus().getJobAppliedCount()!=null)
                tvAppliedCount.setText(hModel.getJsProfileAppStatus().getJobAppliedCount());

            arrJobStatusCount=new ArrayList<>();
            arrJobStatus=new ArrayList<>();

            // Both arrays come from resources and must be the same length, because an index found
            // in the first is read from the second.
            myArrJobStatus=Arrays.asList(getResources().getStringArray(R.array.jobStatus));
            myArrJobStatusVal=Arrays.asList(getResources().getStringArray(R.array.jobStatusVal));

            arrJobStatusList=hModel.getJsProfileAppStatus().getJobStatusList();
            for(JobStatusList list:arrJobStatusList)
            {
                arrJobStatusCount.add(list.getJobStatusCount());
                arrJobStatus.add(list.getJobStatus());
            }

            ArrayList<String> spinnerJobsStatus = new ArrayList<>();
            ArrayList<String> spinnerJobsCount = new ArrayList<>();

            // Each server status is compared case-insensitively with every entry of
            // myArrJobStatus. A status with no match is dropped, and one matching two entries adds
            // two labels with the same count. For example, with two server statuses where only the
            // second equals jobStatus[2], the spinner gets jobStatusVal[2] and the count list
            // holds only the second count.
            for (int i=0;i<arrJobStatus.size();i++)
            {
                for(int j=0;j<myArrJobStatus.size();j++)
                {
                    if(arrJobStatus.get(i).equalsIgnoreCase(myArrJobStatus.get(j)))
                    {
                        spinnerJobsStatus.add(myArrJobStatusVal.get(j));
                        spinnerJobsCount.add(arrJobStatusCount.get(i));
                    }

                }

            }

            // Replaces the raw counts with the filtered ones, so spinner position i reads count i
            // in the listener set up by initProfileCompleteness.
            arrJobStatusCount=spinnerJobsCount;
            spinnerStatus.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, spinnerJobsStatus));
            }catch (NullPointerException e)
        {

        }
    }


    /**
     * Last link of the loading chain: requests categories of the given type and parses them with
     * Category in "func" mode into three position-aligned lists. Only this success shows the
     * scroll view and ends both progress indicators. A failure shows the error and clears the
     * indicators.
     */
    private void getFunctionalArea(final String type) {
        try{
            httpRequest=new HttpRequestImpl(HttpRequest.HttpMethod.POST,"/rest/mob/category/getCategory", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headerFields, JSONObject response) {
                    Category c=new Category(response,"func");
                    arrFunctionalName=c.getArrFunctionalName();
                    arrFunctionalId=c.getArrFunctionalId();
                    arrFunctionalCategoryId=c.getArrFunctionalCategoryId();
                    setupFunctionalAdapter();
                    Utility.showView(scrollView);
                    hideProgress();
                    if(swipe.isRefreshing())
                        swipe.setRefreshing(false);

                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.showLongToastForError(ProfilePerformance.this, errorCode, errorMessage);
                    hideProgress();
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(ProfilePerformance.this));
            httpRequest.setJsonBody(createJsonCategory(type));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch(Exception e){
            Utility.showShortToast(this,e.getMessage());
            hideProgress();
        }

    }

    /**
     * Runs when a functional area past position 0 is picked. The body carries funcCategoryId as
     * the parent id, and each success replaces the designation spinner adapter. Neither callback
     * touches the progress views, and exceptions while building or sending are dropped without a
     * message.
     */
    private void getDesignationFromServer(final String type) {
        try{
            httpRequest=new HttpRequestImpl(HttpRequest.HttpMethod.POST,"/rest/mob/category/getCategory", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headerFields, JSONObject response) {
                    Category c=new Category(response,"desig");
                    arrDesignationName=c.getArrDesignationName();
                    arrDesignationId=c.getArrDesignationId();
                    setUpDesignationAdapter();

                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.showLongToastForError(ProfilePerformance.this, errorCode, errorMessage);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(ProfilePerformance.this));
            httpRequest.setJsonBody(createJsonCategory(type));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch(Exception e){
        }
    }

    /**
     * Builds the category request body. The parent id is added only for "desig" (in any case), so
     * a "func" body holds just the type.
     */
    private JSONObject createJsonCategory(String type){
        Category category=new Category();
        category.setType(type);
        if(type.equalsIgnoreCase("desig"))
            category.setParentCategoryId(funcCategoryId);

        return Utility.cModelToJsonObject(category);
    }

    /**
     * Replaces the functional-area spinner adapter. Setting it selects position 0, which the
     * listener in initSalaryBenchMark ignores, so no designation request runs until the user makes
     * a real pick.
     */
    private void setupFunctionalAdapter() {

        try {

            spinnerFunctionalArea.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, arrFunctionalName));
        } catch (NullPointerException e) {
        }

    }

    /**
     * Replaces the designation spinner adapter. The selection returns to position 0, which the
     * Show Salary case in onClick treats as no designation.
     */
    private void setUpDesignationAdapter() {
        try {
            spinnerDesignation.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, arrDesignationName));

        } catch (NullPointerException e) {

        }
    }

    /**
     * Second link of the chain. Posts the stored jsInfoId, keeps the parsed response in
     * analyticsList and its job list in arrJobCreateList, fills the applied-jobs spinner, then
     * moves on to the functional-area request. A failure clears the indicators and stops the chain
     * at this step.
     */
    private void getAnalyticsListFromServer() {
        try{
            httpRequest=new HttpRequestImpl(HttpRequest.HttpMethod.POST,"/rest/mob/jobApply/scheduledJobList", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headerFields, JSONObject response) {
                    Log.d(TAG,response.toString());
                    analyticsList= Utility.cStringToModel(Analytics.class, response.toString());
                    arrJobCreateList=analyticsList.getJobCreateList();
                    setDataToApplicationRanking();
                    getFunctionalArea("func");
                }
                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.showLongToastForError(ProfilePerformance.this, errorCode, errorMessage);
                    hideProgress();
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(ProfilePerformance.this));
            httpRequest.setJsonBody(createJsonAnalytics());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch(Exception e){
            Utility.showShortToast(this,e.toString());
            hideProgress();
        }
    }


    /**
     * Only jsInfoId is set on the Analytics model sent as the body.
     */
    private JSONObject createJsonAnalytics(){
       Analytics a=new Analytics();
        a.setJsInfoId(PreferenceHelper.getJsInfoId(this));
        return Utility.cModelToJsonObject(a);
    }

    /**
     * Titles and ids are collected in one loop, so both lists share an order and a spinner
     * position picks the matching id in the listener from initApplicationRanking. A null job list
     * throws inside the loop; the exception is caught and the spinner keeps its previous adapter.
     */
    private void setDataToApplicationRanking() {
        try {
            arrAppliedJobs = new ArrayList<>();
            arrAppliedJobsId = new ArrayList<>();
            for (JobCreateList list : arrJobCreateList) {
                arrAppliedJobs.add(list.getTitle());
                arrAppliedJobsId.add(list.getJobCreateId());
            }
            // With jobs, the ranking panel and its toggle show and the search-jobs card hides.
            // Setting the adapter selects position 0, which triggers the ranking request for the
            // first job.
            if (arrAppliedJobs.size() != 0) {
                spinnerAppliedJobs.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, arrAppliedJobs));
                Utility.showView(containerBottomRanking,containerExpandRanking);
                Utility.hideView(relativeSearchJobs);
            } else {
                // With no jobs the spinner gets a single placeholder entry, the message switches
                // to no_ranking_data and the search-jobs card replaces the ranking panel.
                String[] str = {"No Jobs Applied"};
                spinnerAppliedJobs.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, str));
                tvCongratsMsg.setText(getResources().getString(R.string.no_ranking_data));
                Utility.hideView(containerBottomRanking,containerExpandRanking);
                Utility.showView(relativeSearchJobs);

            }
        } catch (NullPointerException e) {

        }
    }

    /**
     * Binds every section through its init helper, then the shared views. swipe and progress must
     * be bound here, before onCreate calls profilePerformanceData, because
     * getProfileCompletenessData reads swipe.isRefreshing at once.
     */
    private void initViews() {
       initProfileCompleteness();
       initApplicationRanking();
       initWorkExp();
       initSalary();
       initKeySkills();
       initJobLocation();
       initSalaryBenchMark();

       swipe=(SwipeRefreshLayout)findViewById(R.id.swipe);
       // A pull reruns the whole chain, starting again from the token check.
       swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
           @Override
           public void onRefresh() {
               profilePerformanceData();
           }
       });
        scrollView=(NestedScrollView)findViewById(R.id.scrollView);
       progress=(ProgressBar)findViewById(R.id.progress);
        containerBottomSalaryResult=(LinearLayout)findViewById(R.id.containerBottomSalaryResult);
        containerComplete=(LinearLayout)findViewById(R.id.containerComplete);
        tvExpandProfile=(TextView)findViewById(R.id.tvExpandProfile);
        tvExpandSalary=(TextView)findViewById(R.id.tvExpandSalary);
        tvExpandRanking=(TextView)findViewById(R.id.tvExpandRanking);
        containerExpandSalary=(RelativeLayout)findViewById(R.id.containerExpandSalary);
        containerExpandSalary.setOnClickListener(this);
        containerExpandProfile=(RelativeLayout)findViewById(R.id.containerExpandProfile);
        containerExpandProfile.setOnClickListener(this);
        containerBottomRanking=(LinearLayout)findViewById(R.id.containerBottomRanking);
        containerExpandRanking=(RelativeLayout)findViewById(R.id.containerExpandRanking);
        containerExpandRanking.setOnClickListener(this);
    }

    /**
     * Entry point for both the first load and pull-to-refresh. With an expired token,
     * Utility.checkOAuth receives this activity as the NetworkoAuth listener, and
     * onAuthenticationUpdated then sends the same request that the else branch sends directly.
     */
    private void profilePerformanceData() {
        if(Utility.isTokenExpired(this))
            Utility.checkOAuth(this, this,progress);
       else
            getProfileCompletenessData();
    }

    /**
     * Binds the completeness, counter and status views. The status listener reads
     * arrJobStatusCount, which setUpPCAdapter creates before it sets the spinner adapter, so the
     * list exists whenever a position is reported.
     */
    private void initProfileCompleteness() {
        relativeAppliedContainer=(RelativeLayout)findViewById(R.id.relativeAppliedContainer);
        // Tapping the applied-jobs block opens ApplicationStatus on top, without finishing this
        // activity.
        relativeAppliedContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startApplicationStatus();
            }
        });
        spinnerStatus=(Spinner)findViewById(R.id.spinnerStatus);
        tvAppliedCount=(TextView)findViewById(R.id.tvAppliedCount);
        tvInterviewCount=(TextView)findViewById(R.id.tvInterviewCount);
        tvProfileViewCount=(TextView)findViewById(R.id.tvProfileViewCount);
        tvCvDownloadCount=(TextView)findViewById(R.id.tvCvDownloadCount);
        tvProfilePercentage=(TextView)findViewById(R.id.tvProfilePercentage);
        relativeSearchJobs=(RelativeLayout)findViewById(R.id.relativeSearchJobs);
        relativeCompleteProfile=(RelativeLayout)findViewById(R.id.relativeCompleteProfile);
        relativeSearchJobs.setOnClickListener(this);
        relativeCompleteProfile.setOnClickListener(this);
        progressComplete=(ProgressBar)findViewById(R.id.progressComplete);
        recyclerPc=(RecyclerView)findViewById(R.id.recyclerPc);
        // The list gets a vertical LinearLayoutManager here; setUpPCAdapter attaches the adapter
        // later.
        recyclerPc.setLayoutManager(new LinearLayoutManager(this));
        // Reads arrJobStatusCount by spinner position. setUpPCAdapter keeps one count for each
        // label it adds, so counts line up with labels.
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tvInterviewCount.setText(arrJobStatusCount.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void startApplicationStatus() {
        Intent i=new Intent(this,ApplicationStatus.class);
        startActivity(i);
    }

    /**
     * Wires the benchmark inputs. A functional-area pick leads to a designation request, a
     * designation pick sets desigId, and relativeShowSalary, handled in onClick, sends desigId
     * with the typed years.
     */
    private void initSalaryBenchMark() {


        spinnerFunctionalArea=(Spinner)findViewById(R.id.spinnerFunctionalArea);
        spinnerFunctionalArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is never acted on, so the initial selection that follows setAdapter
                // sends no designation request.
                if(position!=0)
                {
                    funcCategoryId=arrFunctionalCategoryId.get(position);
                    getDesignationFromServer("desig");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerDesignation=(Spinner)findViewById(R.id.spinnerDesignation);
        spinnerDesignation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // desigId keeps its last value when position 0 is picked; onClick blocks the
                // salary request for position 0 before desigId is read.
                if(position!=0)
                    desigId=arrDesignationId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvMaxSalary=(TextView)findViewById(R.id.tvMaxSalary);
        tvMinSalary=(TextView)findViewById(R.id.tvMinSalary);
        tvShowSalary=(TextView)findViewById(R.id.tvShowSalary);

        tvExpSalaryMissing=(TextView)findViewById(R.id.tvExpSalaryMissing);
        tvExpSalaryUpdate=(TextView)findViewById(R.id.tvExpSalaryUpdate);
        containerExpSalaryMissing=(RelativeLayout)findViewById(R.id.containerExpSalaryMissing);
        relativeShowSalary=(RelativeLayout)findViewById(R.id.relativeShowSalary);
        relativeShowSalary.setOnClickListener(this);
        editExpYear=(EditText)findViewById(R.id.editExpYear);
        // Turns on focus in touch mode at the first touch. Returning false leaves the touch
        // unconsumed, so the EditText's own handling of that same touch still runs.
        editExpYear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editExpYear.setFocusableInTouchMode(true);
                return false;
            }
        });
        salaryProgress=(ProgressBar)findViewById(R.id.salaryProgress);

        // Goes back to the caller with PROFILE_CODE rather than starting another screen from here.
        tvExpSalaryUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startProfile();
            }
        });


    }

    /**
     * Binds the location section. Its only listener, on the missing-city update link, finishes
     * with PROFILE_CODE through startProfile.
     */
    private void initJobLocation() {
        tvJobLocation=(TextView)findViewById(R.id.tvJobLocation);
        tvCurrentLocation=(TextView)findViewById(R.id.tvCurrentLocation);
        tvPrefLocation=(TextView)findViewById(R.id.tvPrefLocation);
        tvCurrentLocMsg=(TextView)findViewById(R.id.tvCurrentLocMsg);
        tvPrefLocMsg=(TextView)findViewById(R.id.tvPrefLocMsg);
        containerCurrentLocation=(LinearLayout)findViewById(R.id.containerCurrentLocation);
        containerCurrentLocationMissing=(LinearLayout)findViewById(R.id.containerCurrentLocationMissing);
        tvCurrentLocMissing=(TextView)findViewById(R.id.tvCurrentLocMissing);
        tvCurrentLocMissingUpdate=(TextView)findViewById(R.id.tvCurrentLocMissingUpdate);
        tvCurrentLocMissingUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startProfile();
            }
        });

    }

    /**
     * Binds the key-skills section; its update link also leaves through startProfile.
     */
    private void initKeySkills() {
        flowKeySkills=(TagFlowLayout)findViewById(R.id.flowKeySkills);
        tvSkillMsg=(TextView)findViewById(R.id.tvSkillMsg);
        tvRequiredSkills=(TextView)findViewById(R.id.tvRequiredSkills);
        containerSkillMissing=(RelativeLayout)findViewById(R.id.containerSkillMissing);
        tvSkillMissing=(TextView)findViewById(R.id.tvSkillMissing);
        tvSkillUpdate=(TextView)findViewById(R.id.tvSkillUpdate);
        tvSkillUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startProfile();
            }
        });

    }

    private void initSalary() {
        tvExpectedSalary=(TextView)findViewById(R.id.tvExpectedSalary);
        tvOfferedSalary=(TextView)findViewById(R.id.tvOfferedSalary);
        imgExpectedSalary=(ImageView)findViewById(R.id.imgExpectedSalary);
        imgOfferedSalary=(ImageView)findViewById(R.id.imgOfferedSalary);
    }

    /**
     * Binds the work-experience section; its update link leaves through startProfile.
     */
    private void initWorkExp() {
        workProgress=(ProgressBar)findViewById(R.id.workProgress);
        tvReqExp=(TextView)findViewById(R.id.tvReqExp);
        tvYourExp=(TextView)findViewById(R.id.tvYourExp);
        iconExp=(TextView)findViewById(R.id.iconExp);
        tvExpUpdate=(TextView)findViewById(R.id.tvExpUpdate);
        tvExpMissing=(TextView)findViewById(R.id.tvExpMissing);
        containerExpMissing=(RelativeLayout)findViewById(R.id.containerExpMissing);
        tvExpUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startProfile();
            }
        });
    }

    /**
     * Does not open DefaultPage. The Intent only carries the result, the caller receives
     * PROFILE_CODE (5) with it, and finish returns control to the caller. The education link,
     * completion card and list rows repeat these three steps inline.
     */
    private void startProfile()
    {
        Intent i = new Intent(this, DefaultPage.class);
        setResult(PROFILE_CODE, i);
        finish();
    }

    /**
     * Binds the ranking section. Each job pick fetches that job's analytics; the placeholder entry
     * has no id in arrAppliedJobsId, so it is recognised by its text.
     */
    private void initApplicationRanking() {
        iconTopi1=(TextView)findViewById(R.id.iconTopi1);
        iconTopi2=(TextView)findViewById(R.id.iconTopi2);
        iconTopi3=(TextView)findViewById(R.id.iconTopi3);
        iconTopi4=(TextView)findViewById(R.id.iconTopi4);
        tvEdu1=(TextView)findViewById(R.id.tvEdu1);
        tvEdu2=(TextView)findViewById(R.id.tvEdu2);
        tvEdu3=(TextView)findViewById(R.id.tvEdu3);
        tvEdu4=(TextView)findViewById(R.id.tvEdu4);
        tvCongratsMsg=(TextView)findViewById(R.id.tvCongratsMsg);
        tvReqEducation=(TextView)findViewById(R.id.tvReqEducation);
        tvEduUpdate=(TextView)findViewById(R.id.tvEduUpdate);
        tvEduMissing=(TextView)findViewById(R.id.tvEduMissing);
        containerApplicationRanking=(LinearLayout)findViewById(R.id.containerApplicationRanking);
        containerEduMissing=(RelativeLayout)findViewById(R.id.containerEduMissing);
        spinnerAppliedJobs=(Spinner)findViewById(R.id.spinnerAppliedJobs);
        spinnerAppliedJobs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Compares the displayed text, so this literal and the placeholder in
                // setDataToApplicationRanking must stay identical.
                if(!spinnerAppliedJobs.getSelectedItem().toString().equalsIgnoreCase("No Jobs Applied"))
                    getApplicantRankingDataFromServer(arrAppliedJobsId.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvEduUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfilePerformance.this, DefaultPage.class);
                setResult(PROFILE_CODE, i);
                finish();
            }
        });
    }

    /**
     * Posts jsInfoId together with the chosen jobCreateId. The reply replaces ard and arrJsEduList
     * before setDataToAppRanking redraws the ranking sections. No progress indicator is shown, and
     * a failure only shows a toast, leaving the previous job's data on screen.
     */
    private void getApplicantRankingDataFromServer(String jobCreateId) {
        try{
            httpRequest=new HttpRequestImpl(HttpRequest.HttpMethod.POST,"/rest/jobJsAnalytic/view", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headerFields, JSONObject response) {
                    Log.d(TAG,response.toString());
                    ard= Utility.cStringToModel(Analytics.class, response.toString());
                    arrJsEduList=ard.getEduList();
                    setDataToAppRanking();

                }
                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.showLongToastForError(ProfilePerformance.this, errorCode, errorMessage);

                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(getApplicantRankingJson(jobCreateId));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch(Exception e){
            Utility.showShortToast(this,e.toString());
        }
    }

    /**
     * Body for the ranking request; jobCreateId comes from arrAppliedJobsId at the picked spinner
     * position.
     */
    private JSONObject getApplicantRankingJson(String jobCreateId)
    {
        Analytics a = new Analytics();
        a.setJsInfoId(PreferenceHelper.getJsInfoId(this));
        a.setJobCreateId(jobCreateId);
        return Utility.cModelToJsonObject(a);
    }

    private void setDataToAppRanking() {

        // Undo the missing panels and hidden views left by the previously selected job.
        Utility.hideView(containerEduMissing,containerExpMissing,containerExpSalaryMissing,containerCurrentLocationMissing);
        // Each setter below reads ard and may show its own missing panel again, so this reset must
        // run before them.
        Utility.showView(containerCurrentLocation,imgOfferedSalary);
        setEducation();
        setWorkExp();
        setSalary();
        setKeySkills();
        setUpJobLocation();

    }

    /**
     * Each text view changes only for a non-null value, so a field missing from this job's
     * response keeps the previous job's text. A message other than "matched" or "not matched", in
     * any case, leaves the message view and its colour unchanged.
     */
    private void setUpJobLocation() {
        if(ard.getJobLocation()!=null)
            tvJobLocation.setText(Utility.capitalizeString(ard.getJobLocation()));
        if(ard.getPrefLoc()!=null)
            tvPrefLocation.setText(Utility.capitalizeString(ard.getPrefLoc()));
        if(ard.getTempAddressCity()!=null)
            tvCurrentLocation.setText(Utility.capitalizeString(ard.getTempAddressCity()));
        if(ard.getPrefLocMsg()!=null)
        {
            if(ard.getPrefLocMsg().equalsIgnoreCase("matched"))
            {
                // The text is the location_matched string, a space, and then the message as
                // received; the not-matched branch follows the same pattern in red.
                tvPrefLocMsg.setText(getResources().getString(R.string.location_matched)+" "+ ard.getPrefLocMsg());
                tvPrefLocMsg.setTextColor(ContextCompat.getColor(this,R.color.green));
            }
            else if(ard.getPrefLocMsg().equalsIgnoreCase("not matched"))
            {
                tvPrefLocMsg.setText(getResources().getString(R.string.location_not_matched)+" "+ ard.getPrefLocMsg());
                tvPrefLocMsg.setTextColor(ContextCompat.getColor(this,R.color.red));
            }
        }

        if(ard.getCurrLocMsg()!=null)
        {
            if(ard.getCurrLocMsg().equalsIgnoreCase("matched"))
            {
                tvCurrentLocMsg.setTextColor(ContextCompat.getColor(this,R.color.green));

                tvCurrentLocMsg.setText(getResources().getString(R.string.location_matched)+" "+ ard.getCurrLocMsg());
            }

            else if(ard.getCurrLocMsg().equalsIgnoreCase("not matched"))
            {
                tvCurrentLocMsg.setText(getResources().getString(R.string.location_not_matched)+" "+ ard.getCurrLocMsg());
                tvCurrentLocMsg.setTextColor(ContextCompat.getColor(this,R.color.red));
            }
        }

        // This message matches neither branch above, so only this block acts on it. It swaps the
        // current-location row for the missing panel, which setDataToAppRanking hides again when
        // the next job is picked.
        if(ard.getCurrLocMsg()!=null && ard.getCurrLocMsg().equalsIgnoreCase("Current City is missing"))
        {
            Utility.hideView(containerCurrentLocation);
            Utility.showView(containerCurrentLocationMissing);
            tvCurrentLocMissing.setText(Utility.capitalizeString(ard.getCurrLocMsg()));

        }

    }

    /**
     * Skill views are filled only when the skill list is non-empty. Each getMatchedJsSkill must be non-null, since
     * it is compared with "y".
     */
    private void setKeySkills() {

        ArrayList<String> keySkillsArrayList = new ArrayList<>();
        ArrayList<String> reqKeySkillsArrayList = new ArrayList<>();
        // Counts the skills whose getMatchedJsSkill is "y" in any case. With 2 matches out of 3,
        // the message reads "You have 2 out of 3 skills required for job."
        int j=0;

        Utility.hideView(containerSkillMissing);
        // An empty list clears the tags and both texts in the else branch and leaves the missing
        // panel hidden.
        if(ard.getJsSkillList().size()!=0) {
            for (JsSkillList list : ard.getJsSkillList()) {
                reqKeySkillsArrayList.add(list.getJsSkill());

                if (list.getMatchedJsSkill().equalsIgnoreCase("y")) {
                    j++;
                    // matched skills get a check icon glyph in front
                    String finalString = "\uf00c"+" "+list.getJsSkill();
                    keySkillsArrayList.add(finalString);

                } else {
                    keySkillsArrayList.add(list.getJsSkill());
                }
            }

            // Each tag is a TextView inflated from custom_analytics_keyskill_textview with
            // attachToRoot false, so the inflater returns the TextView itself and the layout
            // places it.
            flowKeySkills.setAdapter(new TagAdapter(keySkillsArrayList) {
                @Override
                public View getView(FlowLayout parent, int position, Object o) {
                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.custom_analytics_keyskill_textview, flowKeySkills, false);

                    tv.setText(Utility.capitalizeString(o.toString()));
                    return tv;
                }
            });

            Spanned spanned = Html.fromHtml("You have <font color=\"#067080\">" + j + " out of " + ard.getJsSkillList().size() + "</font> skills required for job.");
            tvSkillMsg.setText(spanned);

            // Joins the plain names with ", " and trims the final separator, so ["java", "sql"]
            // becomes "java, sql".
            String c = "";
            for (String s : reqKeySkillsArrayList) {
                c = c + s + ", ";
            }
            if (c.endsWith(", ")) {
                c = c.substring(0, c.length() - 2);
            }
            tvRequiredSkills.setText(c);

            // The missing panel is hidden above and shown here only when the message says so.
            if(ard.getSkillMsg()!=null && ard.getSkillMsg().equalsIgnoreCase("Skill is missing"))
            {
                tvSkillMissing.setText(Utility.capitalizeString(ard.getSkillMsg()));
                Utility.showView(containerSkillMissing);


            }
        } else {
            flowKeySkills.removeAllViews();
            tvSkillMsg.setText("");
            tvRequiredSkills.setText("");
        }
    }

    /**
     * Each amount is parsed with Double.parseDouble and truncated to int, so "25000.75" becomes
     * 25000. A null or non-numeric value in a later parse throws, is caught, and ends the method,
     * so the remaining views keep what the previous job set.
     */
    private void setSalary() {
        try {

            int expectedSalary =0;
            if(ard.getExpCtc()!=null)
                expectedSalary = (int) Double.parseDouble(ard.getExpCtc());

            int offerCtcMin =0;
            if(ard.getOfferCtcMin()!=null)
                offerCtcMin = (int) Double.parseDouble(ard.getOfferCtcMin());

            // Equal amounts, including both missing (0 and 0), match neither branch and keep the
            // current icons.
            if (expectedSalary > offerCtcMin) {
                imgExpectedSalary.setImageResource(R.mipmap.large_coins);
                imgOfferedSalary.setImageResource(R.mipmap.small_coins);
            } else if (offerCtcMin > expectedSalary) {
                imgExpectedSalary.setImageResource(R.mipmap.small_coins);
                imgOfferedSalary.setImageResource(R.mipmap.large_coins);
            }
            // Hidden salary takes precedence over ctcType. A null getHideCtc or getCtcType
            // matches no case.
            if ("Y".equalsIgnoreCase(ard.getHideCtc())) {
                tvOfferedSalary.setText("(Not Disclosed)");
                Utility.hideView(imgOfferedSalary);
            } else if ("N".equalsIgnoreCase(ard.getCtcType()))
                tvOfferedSalary.setText("Negotiable");

            else if ("F".equalsIgnoreCase(ard.getCtcType())) {
                // Integer division drops the remainder, so a minimum of 25999 shows as "Rs. 25k".
                int getSalary = (int) Double.parseDouble(ard.getOfferCtcMin());
                tvOfferedSalary.setText("Rs. " + getSalary / 1000 + "k");
            } else if ("R".equalsIgnoreCase(ard.getCtcType())) {

                int getSalary = (int) Double.parseDouble(ard.getOfferCtcMin());
                int getSalary1 = (int) Double.parseDouble(ard.getOfferCtcMax());
                // For example, a minimum of 20000 and a maximum of 35000 show "Rs. 20k - 35k".
                tvOfferedSalary.setText("Rs. " + getSalary / 1000 + "k" + " - " + getSalary1 / 1000 + "k");
            } else
                tvOfferedSalary.setText("N/A");

            // Uses the same truncation and division by 1000 as the offered figure, so 48000.0
            // shows "Rs. 48k".
            if(ard.getExpCtc()!=null) {
                int getSalary1 = (int) Double.parseDouble(ard.getExpCtc());
                tvExpectedSalary.setText("Rs. " + getSalary1 / 1000 + "k");
            }

            // containerExpSalaryMissing was hidden by setDataToAppRanking, so it shows only when
            // this job's message asks for it.
            if(ard.getCtcMsg()!=null && ard.getCtcMsg().equalsIgnoreCase("Expected Salary is Missing"))
            {
                tvExpSalaryMissing.setText(Utility.capitalizeString(ard.getCtcMsg()));
                Utility.showView(containerExpSalaryMissing);
            }
        }catch (NullPointerException e)
        {

        }catch (NumberFormatException e)
        {

        }
    }

    /**
     * expMsg picks the label. Above range, below range and matched each get a prefix from
     * resources. "experience is missing" shows the missing panel instead of changing iconExp. Any
     * other message shows a red "Not Matched".
     */
    private void setWorkExp() {
        int getTotalExperienceMath = 0;

        String t=ard.getExpMsg();
        if(t!=null) {
            if (ard.getExpMsg().equalsIgnoreCase("above range")) {
                iconExp.setText(getResources().getString(R.string.up_archery) +" "+ Utility.capitalizeString(ard.getExpMsg()));
            } else if (ard.getExpMsg().equalsIgnoreCase("below range")) {
                iconExp.setText(getResources().getString(R.string.down_archery) + " " +Utility.capitalizeString(ard.getExpMsg()));
            } else if (ard.getExpMsg().equalsIgnoreCase("matched")) {
                iconExp.setText(getResources().getString(R.string.location_matched)  + " " + Utility.capitalizeString(ard.getExpMsg()));
            } else if (ard.getExpMsg().equalsIgnoreCase("experience is missing")) {
                tvExpMissing.setText("       "+Utility.capitalizeString(ard.getExpMsg()));
                Utility.showView(containerExpMissing);
            } else {
                iconExp.setText("Not Matched");
                iconExp.setTextColor(ContextCompat.getColor(this, R.color.red));
            }
        }

        String totalExperienceNormal;
        if (ard.getTotalExpYr() != null && ard.getTotalExpMon() != null) {
            totalExperienceNormal = ard.getTotalExpYr() + " Yrs. " + ard.getTotalExpMon() + " Months";
            // Months add only whole years: 3 years 18 months gives 3 + 18/12 = 4, while 3 years 7
            // months gives 3. Both parts must be integer strings for parseInt.
            getTotalExperienceMath = (Integer.parseInt(ard.getTotalExpYr()))
                    + (Integer.parseInt(ard.getTotalExpMon()) / 12);
        } else if (ard.getTotalExpYr() != null) {
            totalExperienceNormal = ard.getTotalExpYr() + " Yrs.";
            getTotalExperienceMath = (Integer.parseInt(ard.getTotalExpYr()));
        } else {
            totalExperienceNormal = "N/A";
        }
        tvYourExp.setText(totalExperienceNormal);
        // Each year is five progress units, so 4 years sets the bar to 20.
        workProgress.setProgress(getTotalExperienceMath * 5);

        String reqExperienceNormal;
        if (ard.getExpMax() != null
                && ard.getExpMin() != null) {
            // Shown as the job detail shows it, min - max years. With only ExpMin present, "N/A"
            // is shown.
            reqExperienceNormal = ard.getExpMin() + " - " + ard.getExpMax() + " years";
        } else if (ard.getExpMax() != null) {
            // With only the maximum known, it is shown alone, so a maximum of 5 reads "5 Yrs".
            reqExperienceNormal = ard.getExpMax() + " Yrs";
        } else {
            reqExperienceNormal = "N/A";
        }
        tvReqExp.setText(reqExperienceNormal);

    }

    /**
     * The rank text is built from ard.getJsRank(), which must be non-null. The education loop
     * below fills at most as many entries as there are text views.
     */
    private void setEducation() {


        // The font tag colours only the rank figures; a rank of 3 among 40 applicants reads "...
        // ranked 3 out of 40 of total applicants."
        Spanned spanned = Html.fromHtml("Congratulations !, you are ranked <font color=\"#067080\">" + ard.getJsRank().getRank() + " out of " + ard.getJsRank().getTotalApplicant() + "</font> of total applicants.");
        tvCongratsMsg.setText(spanned);

        arrReqEdu=new ArrayList<>();
        // Each non-null getReqEdu is appended followed by ", ", and the trailing separator stays,
        // so entries "A" and "B" give "A, B, ".
        String reqEdu="";
        for (JsEduList list:ard.getEduList())
        {
            if(list.getReqEdu()!=null)
                reqEdu=reqEdu+list.getReqEdu()+", ";
        }
        tvReqEducation.setText(reqEdu);

        // Only four slots exist. Entries beyond the fourth are not shown.
        TextView[] tvArray={tvEdu1,tvEdu2,tvEdu3,tvEdu4};
        TextView[] topArray={iconTopi1,iconTopi2,iconTopi3,iconTopi4};

        // Each slot has three outcomes. A matched entry gets the primary-colour icon and a tick
        // after its name. An unmatched entry with a required value keeps the primary icon without
        // a tick. Any other entry turns the icon gray.
        for(int i=0;i<arrJsEduList.size() && i<tvArray.length;i++) {
            JsEduList list = arrJsEduList.get(i);
            tvArray[i].setText(Utility.capitalizeString(list.getEduType()));
            if (list.getMatchedEdu() != null) {

                topArray[i].setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                tvArray[i].setText(Html.fromHtml(Utility.capitalizeString(list.getEduType()) + "<font color=\"#067080\">" + getResources().getString(R.string.tick) + "</font>"));
            }
            else
            {
                if(list.getReqEdu()!=null)
                    topArray[i].setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
                else
                    topArray[i].setTextColor(ContextCompat.getColor(this,R.color.gray));
                tvArray[i].setText(Utility.capitalizeString(list.getEduType()));
            }

        }

        // Clears the slots past the list, so a job with 2 entries shown after one with 4 blanks
        // slots 3 and 4; with 4 or more entries this loop does not run.
        for(int i=arrJsEduList.size();i<tvArray.length;i++) {
            tvArray[i].setText("");
            topArray[i].setTextColor(ContextCompat.getColor(this,R.color.gray));
        }

        // The missing panel was hidden by setDataToAppRanking and reappears only for this exact
        // message, compared in any case.
        if(ard.getEduMsg()!=null && ard.getEduMsg().equalsIgnoreCase("education is missing"))
        {
            tvEduMissing.setText(Utility.capitalizeString(ard.getEduMsg()));
            Utility.showView(containerEduMissing);
        }

    }

    /**
     * Sets a fixed title and a back arrow whose container calls onBackPressed, so the activity
     * closes without a PROFILE_CODE result.
     */
    private void setUpToolBar() {
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        TextView tvTitle=(TextView)findViewById(R.id.toolbarTitle);
        tvTitle.setText("Profile Performance");
        containerImageLeft=(RelativeLayout)toolbar.findViewById(R.id.containerImageLeft);
        imageBack=(ImageView)toolbar.findViewById(R.id.imageLeft);
        imageBack.setImageResource(R.mipmap.back);
        containerImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onBackPressed();
            }
        });

    }


    /**
     * The three expand cases share one pattern: the body's current visibility decides the flip,
     * and the arrow text follows the new state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.containerExpandProfile:
                if(containerComplete.getVisibility()==View.VISIBLE){
                    Utility.hideView(containerComplete);
                    tvExpandProfile.setText(getResources().getString(R.string.drop_arrow));
                }
                else{
                    Utility.showView(containerComplete);
                    tvExpandProfile.setText(getResources().getString(R.string.up_arrow));
                }
                break;

            case R.id.containerExpandRanking:

                if(containerBottomRanking.getVisibility()==View.VISIBLE){
                    Utility.hideView(containerBottomRanking);
                    tvExpandRanking.setText(getResources().getString(R.string.drop_arrow));
                }
                else{
                    Utility.showView(containerBottomRanking);
                    tvExpandRanking.setText(getResources().getString(R.string.up_arrow));
                }
                break;

            case R.id.containerExpandSalary:

                if(containerBottomSalaryResult.getVisibility()==View.VISIBLE){
                    Utility.hideView(containerBottomSalaryResult);
                    tvExpandSalary.setText(getResources().getString(R.string.drop_arrow));
                }
                else{
                    Utility.showView(containerBottomSalaryResult);
                    tvExpandSalary.setText(getResources().getString(R.string.up_arrow));
                }
                break;

            case R.id.relativeCompleteProfile:
                // Uses the same three steps as startProfile.
                Intent i=new Intent(this, DefaultPage.class);
                setResult(PROFILE_CODE,i);
                finish();
                break;

            case R.id.relativeSearchJobs:

                // Opens job search on top; this activity stays in the stack.
                startActivity(new Intent(this, JobSearchActivity.class));
                break;

            case R.id.relativeShowSalary:
                // The salary request needs a designation past position 0. getSelectedItem is null
                // before any designation list has arrived, which the same check covers.
                if(spinnerDesignation==null || spinnerDesignation.getSelectedItem()==null || spinnerDesignation.getSelectedItemPosition()==0)
                {
                    Utility.showShortToast(this,"Please Select Designation");
                    return;
                }
                calculateSalary();
                break;
        }

    }

    /**
     * showSalaryProgress disables the button before the request, and either callback re-enables it
     * through hideSalaryProgress. The dialog receives the raw JSON string, while the parsed copy
     * is kept in analSalary.
     */
    private void calculateSalary() {
        showSalaryProgress();
        try {
            httpRequest=new HttpRequestImpl(HttpRequest.HttpMethod.POST,"/rest/salaryBenchMark/view", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headerFields, JSONObject response) {
                    hideSalaryProgress();
                    analSalary= Utility.cStringToModel(Analytics.class, response.toString());
                    setCalculatedDataToView(response.toString());

                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.showLongToastForError(ProfilePerformance.this, errorCode, errorMessage);
                    hideSalaryProgress();
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader( ProfilePerformance.this));
            httpRequest.setJsonBody(createJsonSalBenchMark());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch(Exception e){
            Utility.showShortToast(this, e.toString());
        }

    }

    /**
     * Sends desigId and, only when something is typed, the years as raw text; an empty field
     * leaves the years unset on the model.
     */
    private JSONObject createJsonSalBenchMark() {
        Analytics a = new Analytics();
        a.setDesigId(desigId);
        if (!editExpYear.getText().toString().isEmpty())
            a.setExpYr(editExpYear.getText().toString());
        return Utility.cModelToJsonObject(a);
    }

    /**
     * Removes any dialog tagged "showsalary" in the same transaction, so a second result replaces
     * the first instead of stacking. show(ft, tag) commits the transaction, and addToBackStack
     * lets Back undo it.
     */
    private void setCalculatedDataToView(String data) {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("showsalary");
        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);
        showSalaryDialog = ShowSalaryDialog.createInstance(data);
        showSalaryDialog.show(ft, "showsalary");

    }

    private void scrollBottom() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollView.getBottom());
            }
        });
    }

    /**
     * The white SRC_IN filter tints the spinner so it shows on the grey background set just
     * before.
     */
    void showSalaryProgress(){
        Utility.showView(salaryProgress);
        tvShowSalary.setText("Analysing...");
        tvShowSalary.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        relativeShowSalary.setBackground(ContextCompat.getDrawable(this,R.drawable.drawable_gray_rounded));

        salaryProgress.getIndeterminateDrawable().setColorFilter(
                Color.WHITE, PorterDuff.Mode.SRC_IN);
        relativeShowSalary.setEnabled(false);
    }
    /**
     * Restores every property that showSalaryProgress changed: the label, the left icon, the
     * primary background and the enabled state.
     */
    void hideSalaryProgress(){
        Utility.hideView(salaryProgress);
        tvShowSalary.setText("Show Salary");
        tvShowSalary.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.login, 0, 0, 0);
        relativeShowSalary.setBackground(ContextCompat.getDrawable(this,R.drawable.drawable_primary));
        relativeShowSalary.setEnabled(true);
    }

    void showProgress(){
        Utility.showView(progress);
    }
    /**
     * Also stops the pull-to-refresh spinner, so each failure path in the chain clears both
     * indicators with one call.
     */
    void hideProgress(){
        Utility.hideView(progress);
        if(swipe.isRefreshing())
            swipe.setRefreshing(false);
    }

    /**
     * The isUpdated flag is not read; any call resumes loading at the profile status request.
     */
    @Override
    public void onAuthenticationUpdated(boolean isUpdated) {
        getProfileCompletenessData();
    }

    /**
     * Only errorMessage is shown; errorCode is not used here.
     */
    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        hideProgress();
        Utility.showShortToast(this, errorMessage);
    }

    /**
     * Every row gives the same result, whatever its position or tag.
     */
    @Override
    public void OnRecyclerViewClicked(int position, String tag) {
       Intent i=new Intent(this, DefaultPage.class);
        setResult(PROFILE_CODE,i);
        finish();
    }
}
