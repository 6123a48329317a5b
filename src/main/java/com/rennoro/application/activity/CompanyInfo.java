/*
 * Shows one employer's profile: a header with name, type, follower count, follow state and logo,
 * and a two-tab pager whose fragments receive the raw employer JSON. onCreate reads the employerId
 * extra. When the extra is present and the network is up, onCreate posts that id, plus the user's
 * ids if logged in, to fetch the details. The success callback keeps both the parsed Company and
 * its JSON string, then installs the pager adapter and fills the header. Tapping the follow button
 * posts the opposite of the current follow state. On success, it flips companyData's followed flag
 * and adjusts the local follower count.
 */
package com.rennoro.application.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.rennoro.application.R;
import com.rennoro.application.fragments.FragmentCompanyAllJobs;
import com.rennoro.application.fragments.FragmentCompanyInfo;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.Company;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

import org.json.JSONObject;

public class CompanyInfo extends AppCompatActivity implements View.OnClickListener{
    TabLayout               tabs;
    ViewPager               viewPager;
    View                    coordinatorCompany;
    ProgressBar             progress,progressFollow;

    ImageView                imageLeft,imageRight;

    CircleImageView         profile_image;
    TextView                tvTitle,tvFollow,tvFollowersCount,tvCompanyTitle,tvPleaseWait,tvCompanyType;
    View                    containerFollow;

    /**
     * Filled by the detail request; createJsonFollow and the follow callback both read its
     * followed flag, so following depends on a completed detail load.
     */
    Company                 companyData;
    /**
     * employerDetailId stays "" when the extra is absent, which skips the detail request;
     * companyJson is the raw reply string handed to both tabs.
     */
    String                  employerDetailId = "", companyJson;
    HttpRequest             httpRequest;
    
    /**
     * Seeded from the server's follower string and changed by one on each successful follow
     * toggle; after the first toggle it alone drives the follower label.
     */
    int followerCount          = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        
        // Without the employerId extra no detail request is made, so the header stays unfilled and
        // the pager gets no adapter.
        if(getIntent().getExtras()!=null){
           if(getIntent().getExtras().getString("employerId")!=null){
               employerDetailId = getIntent().getExtras().getString("employerId");
           }
        }
        initFakeToolbar();
        initViews();
        initTabsAndPager();

        if (!TextUtils.isEmpty(employerDetailId)) {
            if(Utility.isNetworkAvailable(this)){
                getEmployerDetailsFromServer();
            } else{
                Utility.showShortToast(this, "Couldn't establish a reliable connection.");
            }
        }
    }

    private void getEmployerDetailsFromServer() {
        showProgress();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,"/rest/mob/employerDetail/simpleSite", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> responseHeaders, JSONObject jsonResponse) {
                    companyData = Utility.cStringToModel(Company.class,jsonResponse.toString());
                    // companyJson must be set before setUpViews builds the pager adapter, because
                    // getItem passes this string to the fragments.
                    companyJson= jsonResponse.toString();
                    setUpViews();
                    hideProgress();
                }
                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    hideProgress(); 
                    Utility.showShortToast(CompanyInfo.this,errorMessage); 
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJsonCompany());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch(Exception e){
            // Errors while building or dispatching the request are toasted, and the loading state
            // is cleared so the layout is shown again.
            Utility.showShortToast(this,e.toString());
            hideProgress();
        }
    }

    private void setUpViews() {
        try {
            // The adapter is created only after the reply arrives, so both fragments are built
            // with a filled companyJson.
            CompanyInfoPagerAdapter  pagerAdapter = new CompanyInfoPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);

            if (companyData.getCompanyName() != null) {
                tvCompanyTitle.setText(companyData.getCompanyName());
            }
            if (companyData.getCompanyType() != null) {
                tvCompanyType.setText(companyData.getCompanyType());
            }
            if (companyData.getFollower() != null) {
                // The count arrives as text: "0" and "1" are matched literally, and anything else
                // is prefixed to " Followers", so "12" gives "12 Followers".
                if (companyData.getFollower().equalsIgnoreCase("0")) {
                    tvFollowersCount.setText("0 Followers");
                } else if (companyData.getFollower().equalsIgnoreCase("1")) {
                    tvFollowersCount.setText("1 Follower");
                } else {
                    tvFollowersCount.setText(companyData.getFollower() + " Followers");
                }
                // The follower string must be a whole number here; its value becomes the base that
                // later follow toggles add to or subtract from.
                followerCount = Integer.parseInt(companyData.getFollower());
            }
            if (companyData.getFollowed() != null) {
                // Only "Y" (case ignored) counts as following; any other value shows the plain
                // Follow label.
                if (companyData.getFollowed().equalsIgnoreCase("Y")) {
                    tvFollow.setText("\uf00c Following");
                } else {
                    tvFollow.setText("Follow");
                }
            }
            if (companyData.getImage() != null) {
                // Picasso loads the image asynchronously from the given location into the circular
                // view.
                Picasso.with(this).load(companyData.getImage()).into(profile_image);
            }
        } catch(NullPointerException e){
            
        }
    }
    /**
     * Sends the employer id when known, and adds the user and jsInfo ids only for a logged-in
     * user; unset fields are left out of the model.
     */
    private JSONObject createJsonCompany() {
        Company company = new Company();
        if(!TextUtils.isEmpty(employerDetailId)) {
            company.setEmployerDetailId(employerDetailId);
        }
        if (Utility.isLoggedIn(this)) {
            company.setUserDetailId(PreferenceHelper.getUserDetailId(this));
            company.setJsInfoId(PreferenceHelper.getJsInfoId(this));
        }
        return Utility.cModelToJsonObject(company);
    }

    private void initViews() {
        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        coordinatorCompany = (CoordinatorLayout)findViewById(R.id.coordinatorCompany);
        progress= (ProgressBar)findViewById(R.id.progress);
        progressFollow = (ProgressBar)findViewById(R.id.progressFollow);
        tvCompanyTitle = (TextView)findViewById(R.id.tvCompanyTitle);
        tvCompanyType  = (TextView)findViewById(R.id.tvCompanyType);
        tvFollowersCount = (TextView)findViewById(R.id.tvFollowersCount);
        tvFollow        = (TextView)findViewById(R.id.tvFollow);
        tvPleaseWait          =(TextView)findViewById(R.id.tvPleaseWait);
        containerFollow = (RelativeLayout)findViewById(R.id.containerFollow);
        containerFollow.setOnClickListener(this);
    }
    private void initTabsAndPager() {
        tabs = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Tab titles come from getPageTitle once setUpViews attaches the adapter to this pager.
        tabs.setupWithViewPager(viewPager);
    }
    private void initFakeToolbar() {
        imageLeft =(ImageView)findViewById(R.id.imageLeft);
        imageLeft.setImageResource(R.mipmap.back);
        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvTitle = (TextView)findViewById(R.id.toolbarTitle);
        tvTitle.setText("Company Info");
    }
    
    /**
     * Two fixed pages, both built from companyJson, the reply string captured before this adapter
     * was created.
     */
    public class CompanyInfoPagerAdapter extends FragmentPagerAdapter {
        public CompanyInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 return null; getCount of 2 keeps the pager from asking
            // for them.
            Fragment fragment=null;
            switch (position){
                case 0:
                    fragment = FragmentCompanyInfo.createInstance(companyJson);
                    break;
                case 1:
                    fragment = FragmentCompanyAllJobs.createInstance(companyJson);
                    break;
            }
            return fragment;
        }
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case 0:
                    return "OVERVIEW";
                case 1:
                    return "ALL JOBS";
                default:
                    return null;
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.containerFollow:
                // A guest gets a toast and no request is sent.
                if(Utility.isLoggedIn(this)){
                    setFollowRequest();
                } else{
                    Utility.showShortToast(this,"Please login to follow this company.");
                }
                break;
        }
    }
    
    private void setFollowRequest() {
        // showFollowProgress disables the button, so another tap cannot send a second toggle
        // before this one answers.
        showFollowProgress();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,"/rest/jsEmpFollow", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> responseHeaders, JSONObject jsonResponse) {
                    hideFollowProgress();
                    // Toggle the follow state locally and update the follower count
                    if(companyData.getFollowed().equalsIgnoreCase("Y")){
                        companyData.setFollowed("N");
                        tvFollow.setText("Follow");
                        followerCount--;
                    } else {
                        companyData.setFollowed("Y");
                        tvFollow.setText("\uf00c Following");
                        followerCount++;
                    }

                    // Same plural rule as setUpViews but on the int: a company shown as followed
                    // with 5 followers becomes "N" and "4 Followers", and a second toggle returns
                    // it to "5 Followers".
                    if (followerCount == 0) {
                        tvFollowersCount.setText("0 Followers");
                    } else if (followerCount == 1) {
                        tvFollowersCount.setText("1 Follower");
                    } else {
                        tvFollowersCount.setText(followerCount + " Followers");
                    }
                }
                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    hideFollowProgress();
                    Utility.showLongToastForError(CompanyInfo.this, errorCode, errorMessage);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJsonFollow());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e){
            hideFollowProgress();
            Utility.showShortToast(this,e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Asks for the opposite of the current state: "N" (case ignored) sends "Y", and any other
     * value sends "N"; the id is set through setEmployerDetId, not setEmployerDetailId.
     */
    private JSONObject createJsonFollow() {
        Company follow = new Company();
        follow.setEmployerDetId(companyData.getEmployerDetailId());
        if(companyData.getFollowed().equalsIgnoreCase("N")){
            follow.setFollowed("Y");
        }else {
            follow.setFollowed("N");
        }
        follow.setJsInfoId(PreferenceHelper.getJsInfoId(this));
        return Utility.cModelToJsonObject(follow);
    }

    /**
     * The whole coordinator layout is hidden while the details load, and hideProgress shows it
     * again on success, failure and exception.
     */
    void showProgress() {
        Utility.hideView(coordinatorCompany);
        Utility.showView(progress);
    }

    void hideProgress() {
        Utility.showView(coordinatorCompany);
        Utility.hideView(progress);
    }
    
    /**
     * Swaps the label for a white-tinted spinner with wait text on a gray background;
     * hideFollowProgress undoes this and re-enables the button on success, failure and exception.
     */
    void showFollowProgress() {
        Utility.showView(progressFollow,tvPleaseWait);
        Utility.hideView(tvFollow);
        containerFollow.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_gray_rounded));
        progressFollow.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
        containerFollow.setEnabled(false);
    }

    void hideFollowProgress() {
        Utility.hideView(progressFollow,tvPleaseWait);
        Utility.showView(tvFollow);
        containerFollow.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_primary));
        containerFollow.setEnabled(true);
    }
}
