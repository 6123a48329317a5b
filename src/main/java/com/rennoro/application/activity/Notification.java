/*
 * Shows the user's notifications in a list and sends a tap on one to the matching screen. onCreate
 * builds the toolbar and views, then either parses notification JSON passed in the intent extra
 * keyed "/rest/notification/view" or posts to that endpoint with the stored user detail id. Both
 * paths end in setUpNotificationView, which binds nm's list to a NotificationAdapter.
 * Pull-to-refresh repeats the server fetch, and the response callbacks clear both the swipe
 * spinner and the loading indicator. OnRecyclerViewClicked reads nm, so it relies on a list having
 * been loaded first.
 */
package com.rennoro.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.adapters.NotificationAdapter;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.RecyclerViewListener;
import com.rennoro.application.model.NotificationModel;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.DividerItemDecoration;
import com.rennoro.application.utils.Utility;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Map;

import org.json.JSONObject;

public class Notification extends AppCompatActivity implements RecyclerViewListener {

    TextView notificationCount;
    SwipeRefreshLayout swipe;
    FrameLayout frameNotification;
    Toolbar toolbar;
    ImageView imageBack;
    RecyclerView recyclerNotification;
    HttpRequest httpRequest;
    String notificationJson;
    NotificationModel nm;

    AVLoadingIndicatorView aviProgress;
    View progress_bar;

    /**
     * Result code passed to setResult when the "profile pending" item is tapped, so the calling
     * activity can tell this way of closing apart from a plain back press.
     */
    public static int PROFILE_CODE=5;

    private String TAG = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setUpToolBar();
        initViews();

            // Use the notifications passed in, otherwise fetch them from the server
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("/rest/notification/view"))) {
                // The extra is parsed with the same converter used for the server response, so it
                // is expected to hold JSON of that response's shape. getExtras() is read without a
                // null check, so callers must always supply an extras bundle, even when this key
                // is absent.
                notificationJson = getIntent().getExtras().getString("/rest/notification/view");
                nm = Utility.cStringToModel(NotificationModel.class,notificationJson);
                setUpNotificationView();
            } else {
                // No usable extra, so the list comes only from the network call.
                getNotificationsFromServer();
            }
    }

    /**
     * Posts the current user's id and, on success, replaces nm and rebuilds the adapter. On
     * failure it shows the server's error code and message as a toast.
     */
    private void getNotificationsFromServer() {
        // A pull-to-refresh already shows the swipe spinner, so the full-screen indicator appears
        // only for the first load.
        if (!swipe.isRefreshing())
            startAnim();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,"/rest/notification/view", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> responseHeaders, JSONObject result) {
                    if (swipe.isRefreshing())
                        swipe.setRefreshing(false);
                    stopAnim();
                    nm = Utility.cStringToModel(NotificationModel.class,result.toString());
                    setUpNotificationView();
                }

                @Override
                public void onFailure(String errorCode, String errorResponse) {
                    stopAnim();
                    if (swipe.isRefreshing())
                        swipe.setRefreshing(false);
                    Utility.showLongToastForError(Notification.this, errorCode, errorResponse);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(Notification.this));
            httpRequest.setJsonBody(createJsonNotification());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            if (swipe.isRefreshing()) {
                swipe.setRefreshing(false);
            }
        }
    }


    /**
     * A new adapter is built on every load rather than the old one being updated. This activity is
     * passed as the RecyclerViewListener, so taps come back to OnRecyclerViewClicked.
     */
    private void setUpNotificationView() {
        NotificationAdapter adapter = new NotificationAdapter(Notification.this, nm.getNotificationList(), Notification.this);
        recyclerNotification.setAdapter(adapter);
    }

    /**
     * Only the user detail id from PreferenceHelper is set; every other field of the fresh model
     * is left at its default when converted to JSON.
     */
    private JSONObject createJsonNotification() {
        NotificationModel n = new NotificationModel();
        n.setUserDetailId(PreferenceHelper.getUserDetailId(Notification.this));
        return Utility.cModelToJsonObject(n);
    }


    private void initViews() {
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);

        recyclerNotification = (RecyclerView) findViewById(R.id.recyclerNotification);
        recyclerNotification.setLayoutManager(new LinearLayoutManager(this));
        recyclerNotification.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));

        aviProgress = (AVLoadingIndicatorView) findViewById(R.id.aviProgress);
        progress_bar = (LinearLayout) findViewById(R.id.progress_bar);

        // Each pull refetches from the server, even when the first list came from the intent
        // extra.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNotificationsFromServer();
            }
        });
    }


    private void setUpToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbarTitle)).setText("Notifications");
        imageBack = (ImageView) toolbar.findViewById(R.id.imageLeft);
        imageBack.setImageResource(R.mipmap.back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        frameNotification = (FrameLayout) findViewById(R.id.frame_notification);
        notificationCount = (TextView) findViewById(R.id.notificationCount);
        // The toolbar's notification badge is hidden on this screen.
        Utility.hideView(frameNotification);
    }

    void startAnim() {
        Utility.showView(progress_bar);
        aviProgress.show();
    }

    void stopAnim() {
        aviProgress.hide();
        Utility.hideView(progress_bar);
    }

    @Override
    public void OnRecyclerViewClicked(int position, String name) {
        // Names are compared case-insensitively, and a name that matches no branch does nothing.
        // "profile pending" is the only case that closes this screen; the others open a new one on
        // top.
        if (name.equalsIgnoreCase("profile pending")) {
            Intent intent = new Intent(Notification.this, DefaultPage.class);
            setResult(PROFILE_CODE, intent);
            finish();
        } else if (name.equalsIgnoreCase("jobs for you")) {
            Intent intent = new Intent(Notification.this,JobsForYou.class);
            // Reads the hash key of the tapped item, so position must be a valid index into nm's
            // current list.
            intent.putExtra("hash_key",nm.getNotificationList().get(position).getHashKey());
            startActivity(intent);
        } else if (name.equalsIgnoreCase("email")) {
            startActivity(new Intent(Notification.this, Inbox.class));
        } else if (name.equalsIgnoreCase("sms")) {
            Utility.showShortToast(Notification.this,"No SMS");
        }
        else if (name.equalsIgnoreCase("bookmarked jobs")) {
            Intent intent = new Intent(Notification.this,JobsForYou.class);
            // Bookmarked and alert items pass fixed hash_key values instead of the item's own key.
            intent.putExtra("hash_key","bookmark");
            startActivity(intent);
        }
        else if (name.equalsIgnoreCase("jobs alert")) {
            Intent intent = new Intent(Notification.this,JobsForYou.class);
            intent.putExtra("hash_key","alert");
            startActivity(intent);
        }
        else if (name.equalsIgnoreCase("application status")) {
            startActivity(new Intent(Notification.this,ApplicationStatus.class));
        }
    }
}
