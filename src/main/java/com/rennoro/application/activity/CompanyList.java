/*
 * Loads suggested companies for the stored jsInfoId, optionally filtered by the text typed in the
 * toolbar search box, and opens CompanyInfo for a tapped row. The first load, pull to refresh,
 * each text change and a finished token refresh all end in getCompanyListFromServer. That method
 * numbers every request in requestSeq. A successful reply replaces arrSuggestedList together with
 * the list adapter, so click positions match the rows shown. onFailure clears the loading
 * indicators for any request, while onSuccess acts only for the latest one.
 */
package com.rennoro.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.rennoro.application.R;
import com.rennoro.application.adapters.CompanyListAdapter;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.Company;
import com.rennoro.application.model.SuggestedCompanyList;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Suggested-company list with a search box. NetworkoAuth lets a token refresh resume loading the
 * list for the current search text.
 */
public class CompanyList extends AppCompatActivity implements NetworkoAuth{
    Toolbar                 toolbar;
    View                    containerImageLeft;
    ImageView               imageBack;
    ListView                myCompanyList;
    SwipeRefreshLayout      swipe;
    ProgressBar             progress;

    HttpRequest             httpRequest;
    EditText                editCompanySearch;
    /**
     * Last parsed list reply; arrSuggestedList is taken from it.
     */
    Company                 company;

    /**
     * Must hold the same rows as the current adapter so onItemClick positions map to the tapped
     * company; it starts empty until the first reply.
     */
    ArrayList<SuggestedCompanyList> arrSuggestedList;

    /** Number of the latest list request; responses to earlier requests are ignored. */
    int requestSeq;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_list);
        arrSuggestedList = new ArrayList<>();
        setUpToolBar();
        initViews();
        checkOAuthAndHitServer();
    }

    /**
     * Shared entry point for the first load, pull to refresh and a cleared search box. An expired
     * token goes through checkOAuth, which calls onAuthenticationUpdated to load the list for the
     * current search text.
     */
    void checkOAuthAndHitServer() {
        if (Utility.isTokenExpired(this)) {
            Utility.checkOAuth(this,this,progress);
        } else {
            getCompanyListFromServer(null);
        }
    }

    private void setUpToolBar() {
        editCompanySearch = (EditText) findViewById(R.id.hintSearch);
        Utility.showView(editCompanySearch);
        containerImageLeft = (RelativeLayout)findViewById(R.id.containerImageLeft);
        imageBack = (ImageView)findViewById(R.id.imageLeft);
        imageBack.setImageResource(R.mipmap.back);
        containerImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        editCompanySearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty search reloads the full suggested list
                int textLength  = editCompanySearch.getText().toString().length();
                // Every keystroke sends a request using the whole current text as the name filter.
                // Typing "abc" sends "a", then "ab", then "abc". An expired token is refreshed
                // before a non-empty search is sent.
                if (textLength == 0) {
                    checkOAuthAndHitServer();
                } else if(textLength > 0){
                    if (Utility.isTokenExpired(CompanyList.this)) {
                        // The text of this keystroke is not sent here; onAuthenticationUpdated
                        // re-reads the box after the refresh, so the newest text is used.
                        Utility.checkOAuth(CompanyList.this, CompanyList.this, progress);
                    } else {
                        getCompanyListFromServer(s);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    private void initViews( ) {
        swipe             = (SwipeRefreshLayout)findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                checkOAuthAndHitServer();
            }
        });
        progress = (ProgressBar)findViewById(R.id.progress);
        myCompanyList = (ListView)findViewById(R.id.myCompanyList);
        myCompanyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Indexes the list that was stored together with the current adapter in onSuccess.
                SuggestedCompanyList sgl = arrSuggestedList.get(position);
                startCompanyDetail(sgl);
            }
        });
    }
    /**
     * The employerId extra is added only when present; without it CompanyInfo skips its detail
     * request.
     */
    private void startCompanyDetail(SuggestedCompanyList sgl) {
        Intent intent = new Intent(this, CompanyInfo.class);
            if(sgl.getEmployerDetailId()!=null){
                intent.putExtra("employerId",sgl.getEmployerDetailId());
            }
            startActivity(intent);
    }
    private void getCompanyListFromServer(CharSequence s) {        
        try {
            // During pull to refresh the swipe indicator already shows activity, so the separate
            // progress bar is not shown.
            if(!swipe.isRefreshing()){
                showProgress();
            }
            // Each call takes the next number, and its callback keeps that copy: typing "ab"
            // quickly sends request 1 with "a" and request 2 with "ab", and if reply 1 arrives
            // after request 2 was sent it is dropped.
            final int seq = ++requestSeq;
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,"/rest/suggestedCompany/view", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> responseHeaders, JSONObject jsonResponse) {
                    if (seq != requestSeq) {
                        return;
                    }
                    hideProgress();
                    if(swipe.isRefreshing()){
                        swipe.setRefreshing(false);
                    }

                    company = Utility.cStringToModel(Company.class,jsonResponse.toString());
                    // The stored list is replaced along with the adapter below, so item clicks
                    // index the newly shown rows.
                    arrSuggestedList = company.getSuggestedCompanyList();
                    CompanyListAdapter adapter = new CompanyListAdapter(CompanyList.this,R.layout.custom_suggested_company,company.getSuggestedCompanyList());
                    myCompanyList.setAdapter(adapter);
                }
                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    // A failure clears the loading indicators even for a superseded request, and
                    // no message is shown.
                    if(swipe.isRefreshing()){
                        swipe.setRefreshing(false);
                    }
                    hideProgress();
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createBodyPagination(s));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch(Exception e){
        }
    }
    /**
     * jsInfoId is always sent; companyName is set only for non-null text, so a null argument asks
     * for the unfiltered list.
     */
    private JSONObject createBodyPagination(CharSequence s) {
        Company company = new Company();
        company.setJsInfoId(PreferenceHelper.getJsInfoId(this));
        if(s!=null){
            company.setCompanyName(s.toString());
        }
        return Utility.cModelToJsonObject(company);
    }
    void showProgress() {
        Utility.showView(progress);
    }

    void hideProgress() {
        Utility.hideView(progress);
    }
    @Override
    public void onAuthenticationUpdated(boolean isUpdated) {
        String text = editCompanySearch.getText().toString();
        // The box is re-read rather than a saved argument being used; empty text maps to null and
        // loads the unfiltered list.
        getCompanyListFromServer(text.length() > 0 ? text : null);
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        // No list request was sent, so the pull-to-refresh spinner is stopped here.
        if(swipe.isRefreshing()){
            swipe.setRefreshing(false);
        }
        Utility.showShortToast(this,errorMessage);
    }
}
