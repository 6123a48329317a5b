/*
 * Shows one of three paged job lists (recommended jobs, job-alert matches or bookmarked jobs),
 * chosen by a list type passed in through createInstance and read in onCreate. onCreateView
 * inflates the layout, and initViews then wires the views and a PaginationScrollListener and
 * requests page one from the endpoint for that type. Each later page is requested when the
 * listener calls loadMoreItems. The loaders share the paging fields currentPage, TOTAL_PAGES,
 * isLoading and isLastPage with that listener, and createBodyPagination reads currentPage when
 * each request is built. Empty results show a panel whose button label decides in onClick which
 * screen opens next.
 */
package com.rennoro.application.fragments;

import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.activity.DefaultPage;
import com.rennoro.application.activity.JobAlert;
import com.rennoro.application.activity.JobSearchActivity;
import com.rennoro.application.activity.JobSearchDetail;
import com.rennoro.application.adapters.JobsforyouAdapter;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.JobSearchList;
import com.rennoro.application.model.JobSearchParser;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Irrelevant;
import com.rennoro.application.utils.PaginationScrollListener;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class JobsForYouFragment extends Fragment implements View.OnClickListener {

    /**
     * Receives every page of rows plus a trailing loading footer while more pages remain; the hash
     * key from the first response is set on it once.
     */
    JobsforyouAdapter adapter;
    View containerRecommendations, relativeCompleteProfile;
    RelativeLayout layout_irrelevant;
    TextView tvIconClose, tvErrorButtonText, tvErrorMessage, tvErrorTitle, tvIrrelevantErrorButtonText, tvIrrelevantErrorMessage, tvIrrelevantErrorTitle;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Latest parsed response; each load overwrites it, so it only ever reflects the most recent
     * page.
     */
    JobSearchParser jsp;
    LinearLayoutManager linearLayoutManager;
    /**
     * First page number, so the first request always asks for page 1.
     */
    private static final int PAGE_START = 1;
    /**
     * True from the moment loadMoreItems starts a request until its response or failure; the
     * scroll listener reads it so it does not request another page meanwhile.
     */
    private boolean isLoading = false;
    /**
     * Set once the last page is known; the scroll listener reads it to stop asking for more.
     */
    private boolean isLastPage = false;
    /**
     * Page count worked out from the total in a response; stays 0 until the first response
     * arrives.
     */
    private int TOTAL_PAGES;
    /**
     * Page size sent with every request and used as the divisor when counting pages.
     */
    private int OFFSET = 10;
    /**
     * Page the next request will ask for; loadMoreItems raises it before the request and failures
     * lower it again.
     */
    private int currentPage = PAGE_START;
    /**
     * Result code handed to the host activity when the empty-state button matches neither known
     * label.
     */
    public static int PROFILE_CODE = 5;
    String questionairePosition;
    ArrayList<JobSearchList> jslNotApplied;
    /**
     * Replaced by each load, so it only refers to the latest request sent.
     */
    HttpRequest httpRequest;
    /**
     * List type taken from the fragment arguments; it selects the endpoint and the empty-state
     * texts. It stays null if the argument was missing or empty.
     */
    String type;

    public JobsForYouFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_jobs_for_you, container, false);
        initViews(view);
        return view;
    }

    /**
     * Runs on each view creation, after onCreate has set type, and ends by requesting the first
     * page of the chosen list.
     */
    private void initViews(View view) {

        layout_irrelevant = (RelativeLayout) view.findViewById(R.id.layout_irrelevant);

        tvIconClose = view.findViewById(R.id.tvIconClose);
        // The close icon on the relevance banner hides it and records the close through
        // Irrelevant.
        tvIconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissIrrelevantContainer();
            }
        });
        tvIrrelevantErrorButtonText = view.findViewById(R.id.tvIrrelevantErrorButtonText);
        tvIrrelevantErrorMessage = view.findViewById(R.id.tvIrrelevantErrorMessage);
        tvIrrelevantErrorTitle = view.findViewById(R.id.tvIrrelevantErrorTitle);

        tvErrorButtonText = view.findViewById(R.id.tvErrorButtonText);
        tvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        tvErrorTitle = view.findViewById(R.id.tvErrorTitle);

        // Panel shown when the first page comes back empty; its button area is routed to this
        // fragment's onClick.
        containerRecommendations = (RelativeLayout) view.findViewById(R.id.containerRecommendations);
        relativeCompleteProfile = (RelativeLayout) view.findViewById(R.id.relativeCompleteProfile);
        relativeCompleteProfile.setOnClickListener(this);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        adapter = new JobsforyouAdapter(getActivity(), this);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Pagination drives itself through the overrides below: the listener checks isLoading and
        // isLastPage and calls loadMoreItems when the user scrolls far enough.
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Both fields change before the request so createBodyPagination sends the new page
                // number and the listener will not fire again while it is pending, e.g. after page
                // 1 the request asks for page 2.
                isLoading = true;
                currentPage++;
                // Each list type pages through its own endpoint. When offline, the page is not
                // requested, the paging state is rolled back and a toast is shown.
                switch (type) {
                    case "recommended":
                        if (Utility.isNetworkAvailable(getActivity())) {
                            loadNextRecommendedPage();
                        } else {
                            currentPage--;
                            isLoading = false;
                            Utility.showShortToast(getActivity(), "Couldn't establish a reliable connection.");
                        }
                        break;
                    case "alert":
                        if (Utility.isNetworkAvailable(getActivity())) {
                            loadNextAlertpage();
                        } else {
                            currentPage--;
                            isLoading = false;
                            Utility.showShortToast(getActivity(), "Couldn't establish a reliable connection.");
                        }
                        break;
                    case "bookmark":
                        if (Utility.isNetworkAvailable(getActivity())) {
                            loadNextBookmarkPage();
                        } else {
                            currentPage--;
                            isLoading = false;
                            Utility.showShortToast(getActivity(), "Couldn't establish a reliable connection.");
                        }
                        break;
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

        //init service and load data
        switch (type) {
            // Only page one is requested here. When offline a toast is shown and nothing else is
            // scheduled, so the list stays empty on this view.
            case "recommended":
                if (Utility.isNetworkAvailable(getActivity())) {
                    loadFirstRecommendedPage();
                } else {
                    Utility.showShortToast(getActivity(), "Couldn't establish a reliable connection.");
                }
                break;
            case "alert":
                if (Utility.isNetworkAvailable(getActivity())) {
                    loadFirstAlertPage();
                } else {
                    Utility.showShortToast(getActivity(), "Couldn't establish a reliable connection.");
                }
                break;
            case "bookmark":
                if (Utility.isNetworkAvailable(getActivity())) {
                    loadFirstBookmarkPage();
                } else {
                    Utility.showShortToast(getActivity(), "Couldn't establish a reliable connection.");
                }
                break;
        }

    }

    /**
     * The bookmark list only hides the banner. The other two lists also record the close, and
     * their first-page loaders read it back through the matching Irrelevant getter.
     */
    private void dismissIrrelevantContainer() {
        Utility.hideView(layout_irrelevant);
        switch (type) {
            case "recommended":
                Irrelevant.setJFY_Close(getActivity());
                break;
            case "alert":
                Irrelevant.setAlertClose(getActivity());
                break;
        }
    }

    /**
     * Performs a Service call to load the first page
     **/
    private void loadFirstRecommendedPage() {
        // The banner is hidden first so it can only reappear from this response's handling.
        showProgress();
        Utility.hideView(layout_irrelevant);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/jobSearch/recommend",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(Map<String, String> mapHeader, JSONObject responseBody) {
                            hideProgress();

                            //parsing
                            jsp = Utility.cStringToModel(JobSearchParser.class, responseBody.toString());
                            //pagination
                            int totalCount = Integer.parseInt(jsp.getTotalData());
                            // Page count is total divided by page size, rounded up: a total of 25
                            // gives 25/10 = 2 with remainder 5, so 3 pages; a total of 20 gives
                            // exactly 2.
                            int fullPages = totalCount % OFFSET;
                            TOTAL_PAGES = totalCount / OFFSET;
                            if (fullPages != 0) {
                                TOTAL_PAGES = TOTAL_PAGES + 1;
                            } else if (fullPages == 0) {
                                TOTAL_PAGES = TOTAL_PAGES;
                            }

                            // Only the first-page loaders pass the hash key to the adapter;
                            // next-page responses leave it unchanged.
                            adapter.setHashKey(jsp.getHashKey());
                            adapter.addAll(jsp.getJobSearchList());
                            // A footer is added only when more than one page exists. With 25 items
                            // (3 pages) page 1 gets a footer; with 7 items (1 page) or 0 items (0
                            // pages) paging ends at once.
                            if (TOTAL_PAGES >= currentPage && TOTAL_PAGES != 1)
                                adapter.addLoadingFooter();
                            else isLastPage = true;

                            // This loader leaves the panel texts as they are, so onClick acts on
                            // whatever label the button already shows.
                            if (jsp.getJobSearchList().size() == 0) {
                                //show the default empty view
                                Utility.showView(containerRecommendations);
                                Utility.hideView(layout_irrelevant);
                            } else {
                                Utility.hideView(containerRecommendations);
                                // The banner returns only when the stored flag read by
                                // getJFY_Close is true.
                                if (Irrelevant.getJFY_Close(getActivity())) {
                                    Utility.showView(layout_irrelevant);
                                }
                            }

                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            // On failure the list and paging fields are left as they were.
                            hideProgress();
                        }
                    });

            // Headers come from Utility.createHeader. The body is built now, so it carries the
            // current page number.
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createBodyPagination());
            // The request goes through a shared dispatcher instance, and the listener above
            // handles the reply later.
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);

        } catch (Exception e) {
        }
    }

    /**
     * Performs a Service call to load the next page
     **/
    private void loadNextRecommendedPage() {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/jobSearch/recommend",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(Map<String, String> mapHeader, JSONObject responseBody) {
                            // The footer is taken off before new rows are appended, so if a footer
                            // is added again it ends up after them.
                            adapter.removeLoadingFooter();
                            isLoading = false;

                            //parsing
                            jsp = Utility.cStringToModel(JobSearchParser.class, responseBody.toString());
                            adapter.addAll(jsp.getJobSearchList());
                            // TOTAL_PAGES here still comes from the first response: with 3 pages,
                            // page 2 adds a footer and page 3 sets isLastPage.
                            if (currentPage != TOTAL_PAGES)
                                adapter.addLoadingFooter();
                            else isLastPage = true;
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            hideProgress();
                            // Undoes the increment from loadMoreItems, so the next scroll asks for
                            // the same page again.
                            currentPage--;
                            isLoading = false;
                        }
                    });

            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createBodyPagination());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);

        } catch (Exception e) {
        }
    }

    /**
     * Performs a Service call to load the first page
     **/
    private void loadFirstAlertPage() {
        // Same flow as the recommended first page, but against the alert endpoint and with
        // alert-specific texts.
        showProgress();
        Utility.hideView(layout_irrelevant);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/jobSearch/alert",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(Map<String, String> mapHeader, JSONObject responseBody) {
                            hideProgress();

                            //parsing
                            jsp = Utility.cStringToModel(JobSearchParser.class, responseBody.toString());
                            //pagination
                            int totalCount = Integer.parseInt(jsp.getTotalData());
                            // Same rounded-up page count: 31 alerts give 3 full pages plus a
                            // remainder, so 4 pages.
                            int fullPages = totalCount % OFFSET;
                            TOTAL_PAGES = totalCount / OFFSET;
                            if (fullPages != 0) {
                                TOTAL_PAGES = TOTAL_PAGES + 1;
                            } else if (fullPages == 0) {
                                TOTAL_PAGES = TOTAL_PAGES;
                            }

                            adapter.setHashKey(jsp.getHashKey());
                            adapter.addAll(jsp.getJobSearchList());
                            if (TOTAL_PAGES >= currentPage && TOTAL_PAGES != 1)
                                adapter.addLoadingFooter();
                            else isLastPage = true;

                            // The button label "Create Job Alert" is what onClick matches,
                            // case-insensitively, to open JobAlert.
                            if (jsp.getJobSearchList().size() == 0) {
                                //show error with alert message
                                tvErrorTitle.setText("No Jobs Found !!");
                                tvErrorMessage.setText("It seems like your Job Alert does not match any jobs! Try creating another Job Alert with different fields and requirements.");
                                tvErrorButtonText.setText("Create Job Alert");
                                Utility.showView(containerRecommendations);
                                Utility.hideView(layout_irrelevant);
                            } else {
                                Utility.hideView(containerRecommendations);
                                // The banner texts are set just before it is shown, and only when
                                // getAlertClose returns true.
                                if (Irrelevant.getAlertClose(getActivity())) {
                                    //set view and display
                                    tvIrrelevantErrorTitle.setText("Are you receiving alerts for jobs you are not interested in?");
                                    tvIrrelevantErrorMessage.setText("Try to fill in all the fields while creating your job alerts to receive more relevant job alerts.");
                                    tvIrrelevantErrorButtonText.setText("Create Job Alert");
                                    Utility.showView(layout_irrelevant);
                                }
                            }

                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            // A failed first load only hides the progress bar.
                            hideProgress();
                        }
                    });

            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createBodyPagination());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);

        } catch (Exception e) {
        }
    }

    /**
     * Performs a Service call to load the next page
     **/
    private void loadNextAlertpage() {
        // Mirrors loadNextRecommendedPage against the alert endpoint, using the TOTAL_PAGES from
        // the first alert response.
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/jobSearch/alert",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(Map<String, String> mapHeader, JSONObject responseBody) {
                            adapter.removeLoadingFooter();
                            isLoading = false;

                            //parsing
                            jsp = Utility.cStringToModel(JobSearchParser.class, responseBody.toString());
                            adapter.addAll(jsp.getJobSearchList());
                            // With TOTAL_PAGES 4, pages 2 and 3 re-add the footer and page 4 ends
                            // paging.
                            if (currentPage != TOTAL_PAGES)
                                adapter.addLoadingFooter();
                            else isLastPage = true;
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            hideProgress();
                            // Rolls back the page so a later scroll retries it.
                            currentPage--;
                            isLoading = false;
                        }
                    });

            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createBodyPagination());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);

        } catch (Exception e) {
        }
    }

    /**
     * Performs a Service call to load the first page
     **/
    private void loadFirstBookmarkPage() {
        // Same first-page flow for bookmarks. No relevance banner is shown for this list.
        showProgress();
        Utility.hideView(layout_irrelevant);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/jobSearch/bookmark",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(Map<String, String> mapHeader, JSONObject responseBody) {
                            hideProgress();

                            //parsing
                            jsp = Utility.cStringToModel(JobSearchParser.class, responseBody.toString());
                            //pagination
                            int totalCount;
                            // A missing total counts as 0, which gives 0 pages, and the check
                            // below then sets isLastPage straight away.
                            if (jsp.getTotalData() != null)
                                totalCount = Integer.parseInt(jsp.getTotalData());
                            else
                                totalCount = 0;
                            int fullPages = totalCount % OFFSET;
                            TOTAL_PAGES = totalCount / OFFSET;
                            if (fullPages != 0) {
                                TOTAL_PAGES = TOTAL_PAGES + 1;
                            } else if (fullPages == 0) {
                                TOTAL_PAGES = TOTAL_PAGES;
                            }

                            adapter.setHashKey(jsp.getHashKey());
                            adapter.addAll(jsp.getJobSearchList());
                            // For example, 12 bookmarks give 2 pages, so page 1 gets a footer.
                            if (TOTAL_PAGES >= currentPage && TOTAL_PAGES != 1)
                                adapter.addLoadingFooter();
                            else isLastPage = true;

                            if (jsp.getJobSearchList().size() == 0) {
                                //show error with bookmark message
                                if (getView() != null) {
                                    tvErrorTitle.setText("No Jobs Bookmarked yet !");
                                    tvErrorMessage.setText("If you would like to bookmark/ save a job for later, choose bookmark job from the overflow menu while viewing a job.");
                                }
                                // The label "Search Jobs" makes onClick open JobSearchActivity.
                                tvErrorButtonText.setText("Search Jobs");
                                Utility.showView(containerRecommendations);
                            } else {
                                //just dont show
                                Utility.hideView(containerRecommendations);
                            }

                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            hideProgress();
                            // Only the first bookmark load reports a failure to the user. The
                            // other failure paths hide the progress bar without a toast.
                            Utility.showLongToastForErrorNoCode(getActivity(), errorMessage);
                        }
                    });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createBodyPagination());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);

        } catch (Exception e) {
        }
    }

    /**
     * Performs a Service call to load the next page
     **/
    private void loadNextBookmarkPage() {
        // Unlike the other next-page loaders, this one shows the progress bar while the request
        // runs.
        showProgress();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/jobSearch/bookmark",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(Map<String, String> mapHeader, JSONObject responseBody) {
                            hideProgress();
                            // Progress, footer and loading flag are all cleared before parsing, so
                            // a reply leaves the listener free to ask again.
                            adapter.removeLoadingFooter();
                            isLoading = false;

                            //parsing
                            jsp = Utility.cStringToModel(JobSearchParser.class, responseBody.toString());

                            //pagination
                            int totalCount = Integer.parseInt(jsp.getTotalData());
                            // TOTAL_PAGES is recomputed here, so a changed bookmark total changes
                            // when paging stops: 25 gives 3 pages, and page 3 sets isLastPage.
                            int fullPages = totalCount % OFFSET;
                            TOTAL_PAGES = totalCount / OFFSET;
                            if (fullPages != 0) {
                                TOTAL_PAGES = TOTAL_PAGES + 1;
                            } else if (fullPages == 0) {
                                TOTAL_PAGES = TOTAL_PAGES;
                            }

                            // Unlike the other next-page loaders, this one recomputes TOTAL_PAGES
                            // from the response and ends paging once currentPage reaches it.
                            adapter.addAll(jsp.getJobSearchList());
                            if (currentPage < TOTAL_PAGES)
                                adapter.addLoadingFooter();
                            else isLastPage = true;
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            hideProgress();
                            // Rolls back the increment from loadMoreItems so the same page is
                            // asked for next time.
                            currentPage--;
                            isLoading = false;
                        }
                    });

            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createBodyPagination());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);

        } catch (Exception e) {
        }
    }

    /**
     * Builds every request body from the stored user detail id, currentPage and OFFSET, with both
     * numbers as strings. For example, the second page sends pageNo "2" and offSet "10".
     */
    private JSONObject createBodyPagination() {
        JobSearchParser jspObj = new JobSearchParser();
        jspObj.setUserDetailId(PreferenceHelper.getUserDetailId(getActivity()));
        jspObj.setPageNo(String.valueOf(currentPage));
        jspObj.setOffSet(String.valueOf(OFFSET));
        return Utility.cModelToJsonObject(jspObj);
    }

    /**
     * Both progress helpers only toggle the bar's visibility through Utility.
     */
    void showProgress() {
        Utility.showView(progressBar);
    }

    void hideProgress() {
        Utility.hideView(progressBar);
    }

    /**
     * Fragments are meant to be built through this factory, since onCreate reads the list type
     * only from the arguments.
     */
    public static JobsForYouFragment createInstance(String listType) {
        JobsForYouFragment fragment = new JobsForYouFragment();
        Bundle bundle = new Bundle();
        // The list type is stored under "hash_key", the same key onCreate reads back.
        bundle.putString("hash_key", listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created fresh on each onCreate.
        jslNotApplied = new ArrayList<>();

        // type is assigned only for a non-empty value, so initViews finds one of "recommended",
        // "alert" or "bookmark" only if the factory received one.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("hash_key"))) {
            type = getArguments().getString("hash_key");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the empty-state button area is handled; clicks on other views do nothing here.
        if (v.getId() == R.id.relativeCompleteProfile) {
            // The label set by the last empty first-page load picks the target, compared without
            // regard to case.
            if (tvErrorButtonText.getText().toString().equalsIgnoreCase("create job alert")) {
                startActivity(new Intent(getActivity(), JobAlert.class));
            } else if (tvErrorButtonText.getText().toString().equalsIgnoreCase("search jobs")) {
                startActivity(new Intent(getActivity(), JobSearchActivity.class));
            } else {
                // Any other label, such as one the recommended loader leaves unchanged, returns
                // PROFILE_CODE to the host activity with a DefaultPage intent and closes it.
                intent = new Intent(getActivity(), DefaultPage.class);
                getActivity().setResult(PROFILE_CODE, intent);
                getActivity().finish();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, so any result carrying
        // QUESTIONAIRE_CODE reaches this branch.
        if (resultCode == JobSearchDetail.QUESTIONAIRE_CODE) {
            // The "pos" extra, when present, is passed as a string to the adapter's applyJob; data
            // and its extras are read without a null check.
            if (data.getExtras().getString("pos") != null) {
                questionairePosition = data.getExtras().getString("pos");
                adapter.applyJob(questionairePosition);
            }
        }
    }
}
