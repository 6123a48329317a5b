/*
 * Builds a two-tab pager screen and routes results between its pages. onCreate sets up the
 * toolbar, gives the ViewPager a SectionsPagerAdapter, and lets the TabLayout take its tabs from
 * that pager. RedeemRewards reports back through this activity as RedeemInterface. A success is
 * forwarded to whichever ReferAndEarn instance the fragment manager holds for page 0, and a
 * failure shows a toast. Back checks a flag in the launch intent to choose between the normal Back
 * and opening DefaultPage.
 */
package com.rennoro.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.fragments.RedeemRewards;
import com.rennoro.application.fragments.ReferAndEarn;
import com.rennoro.application.utils.Utility;

/**
 * Refer a friend: two tabs, ReferAndEarn (referral link and stats) and RedeemRewards (gifts for
 * the points earned). A redeemed gift reloads the stats on the first tab. When opened from a
 * notification, Back returns to DefaultPage.
 */
public class ReferFriend extends AppCompatActivity implements RedeemRewards.RedeemInterface {

    /**
     * Tap area on the left of the toolbar; setUpToolBar makes it act as Back.
     */
    View containerImageLeft;
    ImageView imageBack;
    TabLayout tabs;
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_friend);
        // Must run after setContentView, because it looks up the toolbar views in that layout.
        setUpToolBar();
        tabs = (TabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.container);
        // The adapter is set before setupWithViewPager so the tabs are created from it, with
        // labels from getPageTitle.
        mViewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        tabs.setupWithViewPager(mViewPager);
    }

    private void setUpToolBar() {
        TextView textTitle = (TextView) findViewById(R.id.toolbarTitle);
        containerImageLeft = (RelativeLayout) findViewById(R.id.containerImageLeft);
        textTitle.setText("Refer a Friend");
        imageBack = (ImageView) findViewById(R.id.imageLeft);
        imageBack.setImageResource(R.mipmap.back);
        // A tap goes through onBackPressed, so it also honours the notification case below.
        containerImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onRedeem() {
        // The tag is the one FragmentPagerAdapter gives the page at position 0.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + 0);
        // findFragmentByTag returns null when page 0 has not been created yet; the instanceof
        // check then skips the reload.
        if (fragment instanceof ReferAndEarn) {
            ((ReferAndEarn) fragment).onRedeem();
        }
    }

    @Override
    public void onRedeemFailed() {
        Utility.showShortToast(this, "Couldn't redeem this gift right now.");
    }

    @Override
    public void onBackPressed() {
        Bundle extras = getIntent().getExtras();
        // If there are no extras, or the flag is missing or false, this is the ordinary Back.
        if (extras != null && extras.getBoolean("EXTRA_LAUNCHED_BY_NOTIFICATION", false)) {
            Intent intent = new Intent(ReferFriend.this, DefaultPage.class);
            // REORDER_TO_FRONT brings an existing DefaultPage in the task to the front instead of
            // stacking a new one; finish then removes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a page only when the fragment manager holds no
            // fragment for that position, so a new instance is created only then. Since getCount
            // is 2, any position other than 0 is page 1.
            if (position == 0) {
                return new ReferAndEarn();
            }
            return new RedeemRewards();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is labelled "Refer & Earn"; every other position is "Redeem Rewards".
            return position == 0 ? "Refer & Earn" : "Redeem Rewards";
        }
    }
}
