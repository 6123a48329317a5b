/*
 * Shows a paged list of suggested companies and lets the user open the full company list. On view
 * creation the fragment either loads the first page straight away or, if the stored token has
 * expired, hands itself to Utility.checkOAuth; the onAuthenticationUpdated callback then triggers
 * the same load. The load posts the page number, page size and stored job-seeker id, turns the
 * response into a Company model, works out the page count and fills the adapter. The pagination
 * scroll listener reads the isLoading, isLastPage and TOTAL_PAGES fields that the load updates.
 */
package com.rennoro.application.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.activity.CompanyList;
import com.rennoro.application.adapters.SuggestedCompanyAdapter;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.Company;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.PaginationScrollListener;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements NetworkoAuth so it can be the callback for the token check, and View.OnClickListener
 * for the search container tap.
 */
public class SuggestedCompanies extends Fragment implements NetworkoAuth,View.OnClickListener{

    RecyclerView recyclerSuggestedCompanies;
    AutoCompleteTextView autoSearchCompany;
    ProgressBar progress;
    TextView tvMore;
    View relativeSearch;
    View containerSearch;


    HttpRequest httpRequest;
    Company company;
    SuggestedCompanyAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    private ArrayList<String> companyNames;
    private ArrayList<String> companyIdList;
    /**
     * Both flags are read through the pagination scroll listener's overrides; the first-page
     * success handler sets isLastPage to true.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    //total number of pages
    private int TOTAL_PAGES;
    //number of records per page
    private int OFFSET = 4;
    // first page number
    private static final int PAGE_START = 1;
    //start page
    private int currentPage = PAGE_START;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_suggested_companies, container, false);
        initViews(v);
        // An expired token defers loading until re-authentication calls back into
        // onAuthenticationUpdated; otherwise the first page is fetched at once.
        if (Utility.isTokenExpired(getActivity())){
            Utility.checkOAuth(getActivity(),this,progress);
        }else {
            loadFirstSuggestedPage();
        }
        return  v;
    }



    private void initViews(View v) {
        relativeSearch = (RelativeLayout) v.findViewById(R.id.relativeSearch);
        containerSearch = (RelativeLayout) v.findViewById(R.id.containerSearch);
        tvMore = (TextView) v.findViewById(R.id.tvMore);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCompanyListPage();
            }
        });
        progress = (ProgressBar) v.findViewById(R.id.progress);
        adapter = new SuggestedCompanyAdapter(getActivity());
        recyclerSuggestedCompanies = (RecyclerView) v.findViewById(R.id.recyclerSuggestedCompanies);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerSuggestedCompanies.setLayoutManager(linearLayoutManager);
        recyclerSuggestedCompanies.setItemAnimator(new DefaultItemAnimator());
        recyclerSuggestedCompanies.setAdapter(adapter);
        relativeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCompanyList();
            }
        });

        // The listener holds no paging state of its own and answers each query from this
        // fragment's fields, so changes to them take effect on the next scroll check.
        recyclerSuggestedCompanies.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {

            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        containerSearch.setOnClickListener(this);

    }

    private void startCompanyList() {
        Intent intent=new Intent(getActivity(), CompanyList.class);
        getActivity().overridePendingTransition(R.anim.slide_in_fragment,R.anim.slide_out_fragment);
        startActivity(intent);
    }

    /**
     * Shows the spinner, then sends a POST whose listener hides it on both success and failure.
     */
    private void loadFirstSuggestedPage() {
        showProgress();
        httpRequest=new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                "/rest/suggestedCompany/view",new HttpResponseListener(){
            @Override
            public void onSuccess(Map<String, String> headers, JSONObject response) {
                hideProgress();
                company = Utility.cStringToModel(Company.class,response.toString());
                // Assumes getTotalData holds a decimal integer string; otherwise Integer.parseInt
                // throws inside the success callback.
                int totalRecords = Integer.parseInt(company.getTotalData());
                // Ceiling division: 10 records with OFFSET 4 gives 10 / 4 = 2 and a remainder of
                // 2, so TOTAL_PAGES becomes 3; 8 records leave no remainder and stay at 2 pages.
                int checkReminder = totalRecords % OFFSET;
                TOTAL_PAGES = totalRecords / OFFSET;
                if (checkReminder != 0){
                    TOTAL_PAGES++;
                }else if(checkReminder == 0){
                    TOTAL_PAGES = TOTAL_PAGES;
                }
                // Appends the returned companies to the adapter instead of replacing what is
                // already there.
                adapter.addAll(company.getSuggestedCompanyList());
                // After this the scroll listener reports the last page as reached.
                isLastPage = true;

            }

            @Override
            public void onFailure(String errorCode, String message) {
                hideProgress();
            }
        });
        // Headers and JSON body must be set on the request before it is handed to the dispatcher
        // singleton, since the dispatch sends whatever the request holds at that point.
        httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
        httpRequest.setJsonBody(createBodyPagination());
        HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);



    }

    /**
     * Builds the request body from a fresh Company model, not the response field, so an earlier
     * response is never resent.
     */
    private JSONObject createBodyPagination() {
        Company company = new Company();
        company.setJsInfoId(PreferenceHelper.getJsInfoId(getActivity()));
        company.setPageNo(String.valueOf(currentPage));
        company.setOffSet(String.valueOf(OFFSET));
        return Utility.cModelToJsonObject(company);
    }

    /**
     * Opens the same activity as startCompanyList but without the transition call; it is used by
     * the "more" text.
     */
    private void startCompanyListPage() {
        Intent intent = new Intent(getActivity(), CompanyList.class);
        startActivity(intent);
    }

    /**
     * Binds the given names to the auto-complete field as a plain one-line list.
     */
    private void showCompanyDropDownList(String[] companies) {
        ArrayAdapter<String > arrayAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,companies);
        autoSearchCompany.setAdapter(arrayAdapter);
    }

    private void showProgress(){
        Utility.showView(progress);
    }
    private void hideProgress() {
        Utility.hideView(progress);
    }

    /**
     * Reloads the first page whatever the value of isSuccessful.
     */
    @Override
    public void onAuthenticationUpdated(boolean isSuccessful) {
        //reload the page
        loadFirstSuggestedPage();

    }

    /**
     * Only shows the error text; no retry is made and the spinner is left as it is.
     */
    @Override
    public void onAuthenticationError(String errorCode, String errorMsg) {
        Utility.showShortToast(getActivity(),errorMsg);

    }

    /**
     * Only the search container is routed here; the other views use their own anonymous listeners.
     */
    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId){
            case R.id.containerSearch:
                startCompanyList();
                break;
        }
    }
 }
