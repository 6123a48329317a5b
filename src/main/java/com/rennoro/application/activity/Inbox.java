package com.rennoro.application.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.fragments.EmailFragment;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.EmailModel;
import com.rennoro.application.model.SmsModel;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Map;

import org.json.JSONObject;

public class Inbox extends AppCompatActivity implements EmailFragment.OnDecreaseEmailUnreadCount, NetworkoAuth {


    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    ImageView imageBack;
    Toolbar toolbar;
    TabLayout tabs;
    HttpRequest httpRequest;
    EmailModel em;
    SmsModel sm;
    int totalInboxUnreadCount, totalSmsCount, totalSmsUnreadCount;

    private int OFFSET = 1;
    private int currentPage = 1;
    View progressBarContainer;
    AVLoadingIndicatorView aviProgress;

    boolean sms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        if (getIntent().getExtras() != null)
            sms = getIntent().getExtras().getBoolean("SMS");
        setUpToolBar();
        initViews();
        if (Utility.isNetworkAvailable(this)) {
            if (Utility.isTokenExpired(this)) {
                Utility.checkOAuth(Inbox.this, Inbox.this, null);
            }else{
                getInboxUnreadCount();
            }
        } else
            Utility.showShortToast(Inbox.this, "Couldn't establish a reliable connection.");

    }

    private void initViews() {
        progressBarContainer = (LinearLayout) findViewById(R.id.progressBarContainer);
        aviProgress = (AVLoadingIndicatorView) findViewById(R.id.aviProgress);

        tabs = (TabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.container);
    }

    private void initTabs() {
        // Create the adapter that returns a fragment for each section of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        tabs.setupWithViewPager(mViewPager);
        // Set up the ViewPager with the sections adapter.
        mViewPager.setAdapter(mSectionsPagerAdapter);
        if (sms) {
            TabLayout.Tab smsTab = tabs.getTabAt(1);
            if (smsTab != null)
                smsTab.select();
        }
    }

    private void getInboxUnreadCount() {
        startAnim();
        Utility.hideView(tabs);
        httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/emailContent/user", new HttpResponseListener() {

            @Override
            public void onSuccess(Map headers, JSONObject jsonObject) {
                em = Utility.cStringToModel(EmailModel.class, jsonObject.toString());
                totalInboxUnreadCount = Integer.parseInt(em.getCount());
                getSmsUnreadCount();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Utility.showLongToastForError(Inbox.this, errorCode, errorMessage);
                getSmsUnreadCount();
            }
        });
        httpRequest.setHeaderParams(Utility.createHeader(this));
        httpRequest.setJsonBody(createBodyPagination());
        HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
    }

    private JSONObject createBodyPagination() {
        EmailModel emodel = new EmailModel();
        emodel.setUserDetailId(PreferenceHelper.getUserDetailId(this));
        emodel.setOffSet(String.valueOf(OFFSET));
        emodel.setPageNo(String.valueOf(currentPage));
        return Utility.cModelToJsonObject(emodel);
    }

    private void getSmsUnreadCount() {
        httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/smsContent/user", new HttpResponseListener() {


            @Override
            public void onSuccess(Map headers, JSONObject jsonObject) {
                sm = Utility.cStringToModel(SmsModel.class, jsonObject.toString());
                totalSmsUnreadCount = Integer.parseInt(sm.getCount());
                initTabs();
                Utility.showView(tabs);
                stopAnim();
            }


            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Utility.showLongToastForError(Inbox.this, errorCode, errorMessage);
                stopAnim();
            }
        });
        httpRequest.setHeaderParams(Utility.createHeader(this));
        httpRequest.setJsonBody(createBodyForSMSUnread());
        HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
    }

    private JSONObject createBodyForSMSUnread() {
        SmsModel smsModel = new SmsModel();
        smsModel.setUserDetailId(PreferenceHelper.getUserDetailId(this));
        smsModel.setOffSet(String.valueOf(OFFSET));
        smsModel.setPageNo(String.valueOf(currentPage));
        return Utility.cModelToJsonObject(smsModel);
    }


    private void setUpToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.toolbarTitle);
        title.setText("Inbox/ Sms");
        imageBack = (ImageView) toolbar.findViewById(R.id.imageLeft);
        imageBack.setImageResource(R.mipmap.back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_inbox, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void decreaseCount(boolean decrease) {
        if (totalInboxUnreadCount > 0) {
            --totalInboxUnreadCount;
            tabs.getTabAt(0).setText("Inbox (" + totalInboxUnreadCount + ")");
        }
    }

    @Override
    public void onAuthenticationUpdated(boolean value) {
        getInboxUnreadCount();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        Utility.showShortToast(this, errorMessage);
    }

    /**
     * A [FragmentPagerAdapter] that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment mfragment = null;
            switch (position) {
                case 0:
                    mfragment = new EmailFragment();
                    break;
            }
            return mfragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Inbox (" + totalInboxUnreadCount + ")";
            }
            return null;
        }

        @Override
        public int getCount() {
            // Show 1 total pages.
            return 1;
        }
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
