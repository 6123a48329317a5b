package com.rennoro.application.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.rennoro.application.R;
import com.rennoro.application.fragments.AppTourFragmentFour;
import com.rennoro.application.fragments.AppTourFragmentOne;
import com.rennoro.application.fragments.AppTourFragmentThree;
import com.rennoro.application.fragments.AppTourFragmentTwo;

/**
 * First-run tour: four pages in a ViewPager. The first page gets the referrer id from the
 * "referrer" extra and opens the referral dialog when it is set. Skip and Done on the pages record
 * the tour as seen and open OptionsActivity.
 */
public class AppTour extends AppCompatActivity {

    ViewPager viewPager;
    String referrerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_tour);
        if (getIntent().getExtras() != null) {
            referrerId = getIntent().getExtras().getString(SplashScreenActivity.REFERRER);
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new TourPagerAdapter(getSupportFragmentManager()));
    }

    public class TourPagerAdapter extends FragmentPagerAdapter {

        public TourPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return AppTourFragmentOne.createInstance(referrerId);
                case 1:
                    return new AppTourFragmentTwo();
                case 2:
                    return new AppTourFragmentThree();
                default:
                    return new AppTourFragmentFour();
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
