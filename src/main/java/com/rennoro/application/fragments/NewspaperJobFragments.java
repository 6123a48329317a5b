/*
 * Shows a paged list of newspaper job posts for one category chosen by the "type" argument.
 * createInstance stores the category in the arguments, onCreate reads it back, and onCreateView
 * builds the list and requests page 1 through getNewsPaperJobsFirstPage, which also works out
 * TOTAL_PAGES. Later pages come from getNextNewsPaperJobsPage when the PaginationScrollListener
 * calls loadMoreItems. Both requests post to the same endpoint with a body from
 * createBodyPagination. currentPage, isLoading, isLastPage and TOTAL_PAGES are shared between the
 * listener and the response callbacks, and a loading footer row in the adapter marks that more
 * pages remain.
 */
package com.rennoro.application.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.rennoro.application.R;
import com.rennoro.application.adapters.NewspaperJobsAdapter;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.Newspaper;
import com.rennoro.application.utils.PaginationScrollListener;
import com.rennoro.application.utils.Utility;

import java.util.Map;

import org.json.JSONObject;

public class NewspaperJobFragments extends Fragment {

    /**
     * Bundle key under which createInstance stores the category and onCreate reads it back.
     */
    private static String NEWS_TYPE = "type";

    RecyclerView recyclerView;
    ProgressBar progressBar;
    LinearLayoutManager linearLayoutManager;
    NewspaperJobsAdapter adapter;
    Newspaper news;

    private static final int PAGE_START = 1;

    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Number of pages the server holds; it is set only when the first page arrives and stays 0
     * until then.
     */
    private int TOTAL_PAGES;
    /**
     * Page size, sent as offSet with each request and used as the divisor for TOTAL_PAGES.
     */
    private int OFFSET = 10;
    private int currentPage = PAGE_START;

    private String type;

    HttpRequest httpRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newspaper_job_fragments, container, false);
        initViews(view);
        // Paging state is reset here because this rebuilds the view and an empty adapter, while
        // these fields live on and keep their old values.
        currentPage = PAGE_START;
        isLastPage = false;
        isLoading = false;

        // Maps the argument category to the server's job code; a type outside these four sends no
        // request and leaves the list empty.
        switch (type) {
            case "pub":
                getNewsPaperJobsFirstPage("PP");
                break;
            case "gov":
                getNewsPaperJobsFirstPage("GJ");
                break;
            case "ngo":
                getNewsPaperJobsFirstPage("NI");
                break;
            case "others":
                getNewsPaperJobsFirstPage("O");
                break;
        }

        return view;
    }

    private void initViews(final View view) {
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new NewspaperJobsAdapter(getActivity(), this);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set and currentPage advanced before the request, since
                // createBodyPagination reads currentPage to build the body; the failure callback
                // undoes the increment.
                isLoading = true;
                currentPage += 1;
                switch (type) {
                    case "pub":
                        getNextNewsPaperJobsPage("PP");
                        break;
                    case "gov":
                        getNextNewsPaperJobsPage("GJ");
                        break;
                    case "ngo":
                        getNextNewsPaperJobsPage("NI");
                        break;
                    case "others":
                        getNextNewsPaperJobsPage("O");
                        break;
                }
            }

            // These overrides expose the fragment's shared paging state to the listener.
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
    }

    private void getNextNewsPaperJobsPage(final String jobType) {
        httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/newspapaerJob/view", new HttpResponseListener() {
            @Override
            public void onSuccess(Map<String, String> responseHeaders, JSONObject response) {
                // The footer row added after the previous page is removed before new rows are
                // appended, so it never ends up between pages.
                adapter.removeLoadingFooter();
                isLoading = false;

                news = Utility.cStringToModel(Newspaper.class, response.toString());
                adapter.addAll(news.getNewspaperJobList());

                // A new footer is added unless this was the final page; with TOTAL_PAGES 3, page 2
                // adds a footer and page 3 sets isLastPage.
                if (currentPage != TOTAL_PAGES) {
                    adapter.addLoadingFooter();
                } else {
                    isLastPage = true;
                }
            }

            @Override
            public void onFailure(String code, String message) {
                isLoading = false;
                // Rolling back currentPage lets the next loadMoreItems call request the same page
                // again.
                currentPage -= 1;
                hideProgress();
            }
        });
        httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
        httpRequest.setJsonBody(createBodyPagination(jobType));
        HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
    }

    private void getNewsPaperJobsFirstPage(final String jobType) {
        showProgress();
        httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/newspapaerJob/view", new HttpResponseListener() {
            @Override
            public void onSuccess(Map<String, String> responseHeaders, JSONObject response) {

                news = Utility.cStringToModel(Newspaper.class, response.toString());
                int totalNewsData = Integer.parseInt(news.getTotalData());
                // Pages are the ceiling of totalData / OFFSET: 25 items give 25 / 10 = 2 with
                // remainder 5, so 3 pages; 20 items give exactly 2.
                int remainder = totalNewsData % OFFSET;
                TOTAL_PAGES = totalNewsData / OFFSET;
                if (remainder != 0) {
                    TOTAL_PAGES = TOTAL_PAGES + 1;
                } else if (remainder == 0) {
                    TOTAL_PAGES = TOTAL_PAGES;
                }

                adapter.addAll(news.getNewspaperJobList());
                // One page, or none (0 items gives TOTAL_PAGES 0, below currentPage 1), ends
                // paging; otherwise a footer row signals that scrolling can fetch page 2.
                if ((TOTAL_PAGES < currentPage) || TOTAL_PAGES == 1) {
                    isLastPage = true;
                } else {
                    adapter.addLoadingFooter();
                }
                hideProgress();
            }

            @Override
            public void onFailure(String code, String message) {
                // Only a first-page failure shows the server message; failures of later pages show
                // nothing.
                Utility.showShortToast(getActivity(), message);
                hideProgress();
            }
        });
        httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
        httpRequest.setJsonBody(createBodyPagination(jobType));
        HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
    }

    /**
     * Builds the request body from a Newspaper model holding the job code, currentPage as pageNo
     * and OFFSET as offSet, all as strings.
     */
    private JSONObject createBodyPagination(String jobType) {
        Newspaper model = new Newspaper();

        // A code outside the four listed leaves the model's type unset.
        switch (jobType) {
            case "PP":
                model.setType("PP");
                break;
            case "GJ":
                model.setType("GJ");
                break;
            case "NI":
                model.setType("NI");
                break;
            case "O":
                model.setType("O");
                break;
        }

        model.setPageNo(String.valueOf(currentPage));
        model.setOffSet(String.valueOf(OFFSET));
        return Utility.cModelToJsonObject(model);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is taken only when the argument is present and non-empty; otherwise the field
        // keeps its previous value.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(NEWS_TYPE))) {
            type = getArguments().getString(NEWS_TYPE);
        }
    }

    /**
     * Passes the category through the arguments Bundle so onCreate can read it, including when the
     * framework recreates the fragment.
     */
    public static NewspaperJobFragments createInstance(String type) {
        NewspaperJobFragments fragment = new NewspaperJobFragments();
        Bundle bundle = new Bundle();
        bundle.putString(NEWS_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    void showProgress() {
        Utility.showView(progressBar);
    }

    void hideProgress() {
        Utility.hideView(progressBar);
    }
}
