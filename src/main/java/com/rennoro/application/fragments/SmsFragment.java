/*
 * Lists the user's SMS messages page by page from a POST endpoint, ten per page. loadFirstPage
 * fetches page 1, works out the page count from the reported total and decides whether a loading
 * footer is needed. The scroll listener's loadMoreItems then moves currentPage forward and calls
 * loadNextPage, which appends results and either adds another footer or marks the last page. The
 * isLoading, isLastPage, currentPage and TOTAL_PAGES fields are shared by the listener and both
 * callbacks, and createBodyPagination reads currentPage and OFFSET for each request body.
 */
package com.rennoro.application.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennoro.application.R;
import com.rennoro.application.adapters.SmsAdapter;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.SmsModel;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.DividerItemDecoration;
import com.rennoro.application.utils.PaginationScrollListener;
import com.rennoro.application.utils.Utility;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Map;

import org.json.JSONObject;

public class SmsFragment extends Fragment {

    RecyclerView recyclerSms;
    HttpRequest httpRequest;
    SmsModel smsModel;
    LinearLayoutManager linearLayoutManager;
    SmsAdapter smsAdapter;
    View progressBarContainer;
    AVLoadingIndicatorView aviProgress;
    private static final int PAGE_START = 1;

    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int TOTAL_PAGES;
    /**
     * Page size sent to the server and also the divisor used to derive TOTAL_PAGES.
     */
    private int OFFSET = 10;
    private int currentPage = PAGE_START;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sms, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {

        progressBarContainer = view.findViewById(R.id.progressBarContainer);
        aviProgress = view.findViewById(R.id.aviProgress);

        recyclerSms = view.findViewById(R.id.recyclerSms);
        smsAdapter = new SmsAdapter(getActivity());

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerSms.setLayoutManager(linearLayoutManager);

        recyclerSms.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));
        recyclerSms.setItemAnimator(new DefaultItemAnimator());
        recyclerSms.setAdapter(smsAdapter);
        recyclerSms.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The page number moves forward before the request goes out, because
                // createBodyPagination reads currentPage; onFailure steps it back.
                isLoading = true;
                currentPage++;
                if (!isLastPage()) {
                    loadNextPage();
                }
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

        loadFirstPage();

    }

    private void loadNextPage() {
        httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/smsContent/user", new HttpResponseListener() {
            @Override
            public void onSuccess(Map header, JSONObject json) {
                // The footer added after the previous page is removed before the new items are
                // appended.
                smsAdapter.removeLoadingFooter();
                isLoading = false;

                smsModel = Utility.cStringToModel(SmsModel.class, json.toString());

                smsAdapter.addAll(smsModel.getSmsContentList());
                // If this page isn't the last, a new footer goes up for the next load; reaching
                // TOTAL_PAGES sets isLastPage and stops further loads.
                if (currentPage != TOTAL_PAGES) {
                    smsAdapter.addLoadingFooter();
                } else {
                    isLastPage = true;
                }
            }

            @Override
            public void onFailure(String statusCode, String message) {
                isLoading = false;
                // Rolls back the earlier increment so the same page is requested again on the next
                // load.
                currentPage--;
                stopAnim();
            }
        });
        httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
        httpRequest.setJsonBody(createBodyPagination());
        HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);

    }

    private void loadFirstPage() {
        startAnim();
        httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/smsContent/user", new HttpResponseListener() {
            @Override
            public void onSuccess(Map header, JSONObject json) {
                smsModel = Utility.cStringToModel(SmsModel.class, json.toString());

                // Rounds up the page count: 23 messages give 23 / 10 = 2 with remainder 3, so 3
                // pages; 20 messages give exactly 2.
                int totalSms = Integer.parseInt(smsModel.getTotalSmsCount());
                int divisible = totalSms % OFFSET;
                TOTAL_PAGES = totalSms / OFFSET;

                if (divisible != 0) {
                    TOTAL_PAGES = TOTAL_PAGES + 1;
                } else if (divisible == 0) {
                    TOTAL_PAGES = TOTAL_PAGES;
                }

                smsAdapter.addAll(smsModel.getSmsContentList());
                // A footer appears only when there is more than one page; with 0 or 1 pages the
                // list is marked as finished. For example, 23 messages give 3 pages, so page 1
                // gets a footer.
                if (!((TOTAL_PAGES >= currentPage) && (TOTAL_PAGES != 1))) {
                    isLastPage = true;
                } else {
                    smsAdapter.addLoadingFooter();
                }
                stopAnim();
            }

            @Override
            public void onFailure(String statusCode, String message) {
                stopAnim();
            }
        });

        httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
        httpRequest.setJsonBody(createBodyPagination());
        HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
    }

    private JSONObject createBodyPagination() {
        SmsModel model = new SmsModel();
        // The body carries the logged-in user's id with the page size and current page number, all
        // as strings.
        model.setUserDetailId(PreferenceHelper.getUserDetailId(getActivity()));
        model.setOffSet(String.valueOf(OFFSET));
        model.setPageNo(String.valueOf(currentPage));

        return Utility.cModelToJsonObject(model);
    }


    void startAnim() {
        Utility.showView(progressBarContainer);
        aviProgress.show();
    }

    void stopAnim() {
        aviProgress.hide();
        Utility.hideView(progressBarContainer);
    }


}
