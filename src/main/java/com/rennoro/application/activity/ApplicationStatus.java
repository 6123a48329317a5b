/*
 * Shows how many jobs the signed-in user has applied for and lists them. onCreate builds the
 * toolbar and views, then checks the network. If a connection is available and the token is valid
 * it posts the request straight away; if the token has expired it goes through Utility.checkOAuth,
 * whose onAuthenticationUpdated callback sends the same request. The JSON reply is parsed into
 * asm, and setDataToViews writes the count message and hands the job list to
 * ApplicationStatusAdapter. Back navigation goes to DefaultPage when the screen was started with
 * the notification flag set to true.
 */
package com.rennoro.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.adapters.ApplicationStatusAdapter;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.ApplicationStatusModel;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import java.util.Map;

import org.json.JSONObject;

public class ApplicationStatus extends AppCompatActivity implements NetworkoAuth{
    Toolbar                 toolbar;
    View                    containerImageLeft;
    ImageView               imageBack;

    RecyclerView            recyclerJobList;
    TextView                tvAppliedMsg;
    /**
     * Replaced by each new request; only the most recent one is held here.
     */
    HttpRequest             httpRequest;
    /**
     * Parsed reply of the last successful request, null until the first onSuccess; setDataToViews
     * reads it only after it is assigned.
     */
    ApplicationStatusModel  asm;
    ProgressBar             progress;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_status);
        setUpToolBar();
        initViews();
        // With no network, no request is sent and the list stays empty; this screen does not retry
        // on its own.
        if (Utility.isNetworkAvailable(this)) {
            if (!Utility.isTokenExpired(this)) {
                getAppliedListFromServer();
            } else {
                // This activity is passed as the NetworkoAuth listener, so a completed refresh
                // reaches onAuthenticationUpdated, which sends the list request.
                Utility.checkOAuth(this,this,progress);
            }
        } else {
            Utility.showShortToast(this, "Couldn't establish a reliable connection.");
        }
    }

    private void setUpToolBar() {
        TextView textTitle = (TextView)findViewById(R.id.toolbarTitle);
        containerImageLeft = (RelativeLayout)findViewById(R.id.containerImageLeft);
        textTitle.setText("Application Status");
        imageBack = (ImageView)findViewById(R.id.imageLeft);
        imageBack.setImageResource(R.mipmap.back);
        containerImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
    }
    private void initViews( ) {
        progress = (ProgressBar)findViewById(R.id.progress);
        tvAppliedMsg = (TextView)findViewById(R.id.tvAppliedMsg);

        recyclerJobList   = (RecyclerView)findViewById(R.id.recyclerJobList);
        recyclerJobList.setLayoutManager(new LinearLayoutManager(this));
    }

    private void getAppliedListFromServer() {
        // The progress bar stays visible until one of the listener callbacks below hides it.
        showProgress();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,"/rest/jobApply/applicationState", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> responseHeaders, JSONObject jsonResponse) {
                    // The reply is turned back into text and mapped onto ApplicationStatusModel;
                    // the assignment must come before setDataToViews, which reads asm.
                    asm = Utility.cStringToModel(ApplicationStatusModel.class,jsonResponse.toString());
                    setDataToViews();
                    hideProgress();
                }
                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.showLongToastForError(ApplicationStatus.this,errorCode,errorMessage);
                    hideProgress();

                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJsonApplied());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch(Exception e){
        }
    }

    /**
     * The request body is an otherwise empty ApplicationStatusModel carrying only the jsInfoId
     * stored in preferences.
     */
    private JSONObject createJsonApplied() {
        ApplicationStatusModel asModel = new ApplicationStatusModel();
        asModel.setJsInfoId(PreferenceHelper.getJsInfoId(ApplicationStatus.this));
        return Utility.cModelToJsonObject(asModel);
    }
    
    private void setDataToViews() {
        try {
            // totalData is a string, and only the text "1" (case ignored) gets the singular: "1"
            // gives "You have applied for 1 Job." and "3" gives "You have applied for 3 Jobs.".
            if (asm.getTotalData()!=null) {
                String total = "";
                if(asm.getTotalData().equalsIgnoreCase("1")){
                     total = "You have applied for "+asm.getTotalData()+ " Job.";
                } else {
                     total = "You have applied for "+asm.getTotalData()+ " Jobs.";
                }
                tvAppliedMsg.setText(total);
            }


            // A missing or empty job list replaces the count message set above, so a reply with
            // totalData "2" but no list shows the no-jobs text.
            if(asm.getJobSearchList()!=null && asm.getJobSearchList().size()!=0 ){
                ApplicationStatusAdapter adapter = new ApplicationStatusAdapter(ApplicationStatus.this,asm.getJobSearchList());
                recyclerJobList.setAdapter(adapter);
            } else {
                tvAppliedMsg.setText("You have applied for No Jobs Yet.");
            }
            
        } catch (NullPointerException e){
            
        }
    }
    
    void showProgress() {
        Utility.showView(progress);
    }

    void hideProgress() {
        Utility.hideView(progress);
    }
    @Override
    public void onBackPressed() {
        // Only an explicit true value for the notification extra changes the behaviour; a missing
        // key or missing extras count as false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When opened from a notification, return to the default page instead of leaving the app
            boolean isLaunchedFromNotification = extras.containsKey("EXTRA_LAUNCHED_BY_NOTIFICATION")
                    ? extras.getBoolean("EXTRA_LAUNCHED_BY_NOTIFICATION") : false;
            if (isLaunchedFromNotification) {
                Intent intent = new Intent(ApplicationStatus.this, DefaultPage.class);
                // REORDER_TO_FRONT brings an existing DefaultPage forward instead of stacking a
                // new one, and finish then removes this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAuthenticationUpdated(boolean isUpdated) {
        // isUpdated is not checked; every refresh callback resends the list request.
        getAppliedListFromServer();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        Utility.showShortToast(this,errorMessage);
    }
}
