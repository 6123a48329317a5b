/*
 * Shows the signed-in user's emails as a list that loads one page at a time. Once the views are
 * built, loadFirstPage POSTs the user id, page size and page number, works out TOTAL_PAGES from
 * the reply and fills both arrEmail and the adapter. When the list is scrolled near its end, the
 * scroll listener calls loadMoreItems, which moves currentPage forward and calls loadNextPage. The
 * listener and both response callbacks share isLoading, isLastPage, currentPage and TOTAL_PAGES. A
 * tapped row opens EmailDetail with the entry at the same position in arrEmail, and a viewed-row
 * callback tells the host activity to lower its unread count.
 */
package com.rennoro.application.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.activity.EmailDetail;
import com.rennoro.application.adapters.EmailAdapter;
import com.rennoro.application.custom.RecyclerItemClickListener;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.OnViewCountUpdate;
import com.rennoro.application.model.EmailContentList;
import com.rennoro.application.model.EmailModel;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.DividerItemDecoration;
import com.rennoro.application.utils.PaginationScrollListener;
import com.rennoro.application.utils.Utility;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class EmailFragment extends Fragment implements RecyclerItemClickListener.OnItemClickListener, OnViewCountUpdate {

    AVLoadingIndicatorView aviProgress;
    View progressBarContainer;
    LinearLayoutManager linearLayoutManager;

    RecyclerView recyclerEmail;
    EmailAdapter emailAdapter;
    HttpRequest httpRequest;
    private static final int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Number of emails per page. It is sent in each request body and used as the divisor when
     * TOTAL_PAGES is computed.
     */
    private int OFFSET = 10;
    /**
     * Stays 0 until the first page's response sets it. The scroll listener and loadNextPage
     * compare currentPage against it.
     */
    private int TOTAL_PAGES;
    private int currentPage = PAGE_START;

    /**
     * Mirrors the adapter's email rows in the same order, so onItemClick can look up a row's model
     * by its adapter position.
     */
    private ArrayList<EmailContentList> arrEmail;
    EmailModel em;
    OnDecreaseEmailUnreadCount unreadCountListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host lacks the callback, so unreadCountListener is non-null from here on.
        if (!(context instanceof OnDecreaseEmailUnreadCount)) {
            throw new RuntimeException("OnInterfaceOfFragmentListener not implemented in context");
        } else {
            unreadCountListener = (OnDecreaseEmailUnreadCount) context;
        }
    }

    /**
     * The host activity must implement this, as onAttach enforces. onViewClicked calls
     * decreaseCount(true) when an unread email has been viewed.
     */
    public interface OnDecreaseEmailUnreadCount{
        void decreaseCount(boolean decrement);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, before initView sends the first request, so every
        // response callback appends to this same list.
        arrEmail = new ArrayList<>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_inbox, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        progressBarContainer = (LinearLayout) v.findViewById(R.id.progressBarContainer);
        aviProgress = (AVLoadingIndicatorView) v.findViewById(R.id.aviProgress);
        recyclerEmail = (RecyclerView) v.findViewById(R.id.recyclerEmail);
        emailAdapter = new EmailAdapter(getActivity(), this, EmailFragment.this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerEmail.setLayoutManager(linearLayoutManager);
        recyclerEmail.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));
        recyclerEmail.setItemAnimator(new DefaultItemAnimator());
        recyclerEmail.setAdapter(emailAdapter);

        // The getters below expose the fragment's own fields to the listener, which reads them to
        // decide whether to call loadMoreItems.
        recyclerEmail.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request so further scroll events don't start a second load for
                // the same page. Both loadNextPage callbacks clear it.
                isLoading = true;
                //Incrementing the page number to fetch the next page
                currentPage += 1;
                //calling loadNextPage() to load next page
                if (!isLastPage())
                    loadNextPage();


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
        // Sent right after the views are wired, because startAnim and the response handlers use
        // progressBarContainer, aviProgress and emailAdapter.
        loadFirstPage();
    }


    /**
     * Appends page currentPage. The footer is removed first and re-added only while currentPage
     * has not reached TOTAL_PAGES. A failure hides the spinner and steps currentPage back so the
     * page is requested again on the next scroll.
     */
    private void loadNextPage() {
        //loadnext page for pagination
        httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/emailContent/user", new HttpResponseListener() {

            @Override
            public void onSuccess(Map<String, String> headers, JSONObject obj) {
                // The footer is taken off before addAll so new rows land at the end of the real
                // items, and it is put back after them only if pages remain.
                emailAdapter.removeLoadingFooter();
                isLoading = false;
                em = Utility.cStringToModel(EmailModel.class, obj.toString());
                add(em.getEmailContentList());
                emailAdapter.addAll(em.getEmailContentList());

                // With 25 emails, TOTAL_PAGES is 3. After page 2 the footer comes back. After page
                // 3 currentPage equals TOTAL_PAGES, so isLastPage becomes true and loading stops.
                if (currentPage != TOTAL_PAGES) emailAdapter.addLoadingFooter();
                else isLastPage = true;
            }

            @Override
            public void onFailure(String status, String message) {
                isLoading = false;
                // Undoes the increment made in loadMoreItems, so the next scroll asks for the same
                // page again.
                currentPage -= 1;
                stopAnim();
            }
        });
        httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
        httpRequest.setJsonBody(createBodyPagination());
        HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);

    }

    private void loadFirstPage() {
        //loadlist for the first time
        startAnim();
        httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/emailContent/user", new HttpResponseListener() {

            @Override
            public void onSuccess(Map<String, String> headers, JSONObject obj) {
                Log.d("EMAIL LIST::", obj.toString());
                em = Utility.cStringToModel(EmailModel.class, obj.toString());
                add(em.getEmailContentList());

                // totalEmailCount arrives as a string, and a non-numeric value makes parseInt
                // throw. The page count is rounded up: 25 emails with OFFSET 10 give 25/10 = 2,
                // remainder 5, so 3 pages. Exactly 20 gives 2 pages, and 0 gives 0.
                int TOTAL_JOBS = Integer.parseInt(em.getTotalEmailCount());
                int remainder = TOTAL_JOBS % OFFSET;
                TOTAL_PAGES = TOTAL_JOBS / OFFSET;
                if (remainder != 0)
                    TOTAL_PAGES = TOTAL_PAGES + 1;
                else if (remainder == 0)
                    TOTAL_PAGES = TOTAL_PAGES;

                emailAdapter.addAll(em.getEmailContentList());
                // A footer is shown only when there is more than one page. With 3 pages and
                // currentPage 1 the footer is added. With 1 page (1 to 10 emails) or 0 pages,
                // isLastPage is set at once and no further page is requested.
                if (TOTAL_PAGES >= currentPage && TOTAL_PAGES != 1) emailAdapter.addLoadingFooter();
                else isLastPage = true;


                // The spinner hides only after the first page's rows are in the adapter. It also
                // hides on failure, which leaves the list empty.
                stopAnim();
            }

            @Override
            public void onFailure(String status, String message) {
                stopAnim();
            }
        });
        httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
        httpRequest.setJsonBody(createBodyPagination());
        HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
    }

    /**
     * Appends in response order, the same order addAll gives the adapter, which keeps arrEmail
     * positions in step with the rows.
     */
    private void add(ArrayList<EmailContentList> arrList) {
        for (EmailContentList ec :
                arrList) {
            arrEmail.add(ec);
        }
        Log.d("EMAIL:::",arrEmail.toString());
    }

    /**
     * Builds the request body from the user detail id stored in preferences, OFFSET as the page
     * size and currentPage as the page number, all converted to strings.
     */
    private JSONObject createBodyPagination() {
        EmailModel emailObj = new EmailModel();
        emailObj.setUserDetailId(PreferenceHelper.getUserDetailId(getActivity()));
        emailObj.setOffSet(String.valueOf(OFFSET));
        emailObj.setPageNo(String.valueOf(currentPage));
        return Utility.cModelToJsonObject(emailObj);
    }

    void startAnim() {
        Utility.showView(progressBarContainer);
        aviProgress.show();
    }

    void stopAnim() {
        aviProgress.hide();
        Utility.hideView(progressBarContainer);
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            // The row's model is looked up by its position in arrEmail and serialized into a
            // string for the "email_detail" extra.
            String email = Utility.modelToString(arrEmail.get(position));
            Intent in = new Intent(getActivity(), EmailDetail.class);
            TextView tvDot = (TextView) view.findViewById(R.id.tvDot);
            // A visible dot in the tapped row marks the email as unviewed. The boolean extra,
            // keyed by the view-marking endpoint path, tells EmailDetail whether that state
            // applies.
            if(tvDot.getVisibility()==View.VISIBLE)
                in.putExtra("/rest/mob/emailContent/makeViewed",true);
            else
                in.putExtra("/rest/mob/emailContent/makeViewed",false);

            in.putExtra("email_detail",email);
            startActivity(in);
        }catch (NullPointerException e){
            Utility.showShortToast(getActivity(),"No Email Found.\n"+e);
        }
    }


    @Override
    public void onLongItemClick(View view, int position) {

    }


    @Override
    public void onViewClicked(boolean viewed) {
        // Only a true value lowers the host's unread count. A false value does nothing.
        if(viewed)
            unreadCountListener.decreaseCount(true);
    }
}
