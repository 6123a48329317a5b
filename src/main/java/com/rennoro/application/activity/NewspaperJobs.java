/*
 * Lists newspaper jobs in four tabs, each page a NewspaperJobFragments created with its own
 * category key. onCreate sets up the toolbar first and then binds the TabLayout to the ViewPager,
 * whose adapter supplies each page's fragment and tab title by position.
 */
package com.rennoro.application.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.fragments.NewspaperJobFragments;
import com.rennoro.application.httprequest.HttpRequest;

/**
 * Job List form different types like Private/Government/NGOS'INGOs/Others type of Job...
 */
public class NewspaperJobs extends AppCompatActivity {

    Toolbar toolbar;
    View containerImageLeft;
    ImageView imageBack;
    HttpRequest httpRequest;
    RecyclerView recyclerNewspaper;
    TabLayout tabs;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newspaper_jobs);
        setUpToolBar();
        initViews();
    }

    private void initViews() {
        tabs = (TabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.container);
        // The tabs are bound before the adapter is set; setUpPagerAdapter then gives the pager the
        // adapter the tabs read their titles from.
        tabs.setupWithViewPager(mViewPager);
        setUpPagerAdapter();
    }

    private void setUpToolBar() {
        TextView textTitle = (TextView) findViewById(R.id.toolbarTitle);
        containerImageLeft = (RelativeLayout) findViewById(R.id.containerImageLeft);
        textTitle.setText("Newspaper Jobs");
        imageBack = (ImageView) findViewById(R.id.imageLeft);
        imageBack.setImageResource(R.mipmap.back);
        // Both the back press and finish close this screen from the toolbar's left container.
        containerImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
    }


    private void setUpPagerAdapter() {
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
    }

    /**
     * Maps positions 0 to 3 to category keys and titles: 0 is "pub" titled "Private/Public", 1
     * "gov", 2 "ngo" and 3 "others". getItem, getPageTitle and getCount must agree on these four
     * positions; any other position yields a null fragment and a null title.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Called by FragmentPagerAdapter only when it has no fragment for the position yet, so
         * each category's fragment is created once while the adapter keeps it.
         */
        @Override
        public Fragment getItem(int position) {
            NewspaperJobFragments newspaperJobFragments = null;
            switch (position) {
                case 0:
                    newspaperJobFragments = NewspaperJobFragments.createInstance("pub");
                    break;
                case 1:
                    newspaperJobFragments = NewspaperJobFragments.createInstance("gov");
                    break;
                case 2:
                    newspaperJobFragments = NewspaperJobFragments.createInstance("ngo");
                    break;
                case 3:
                    newspaperJobFragments = NewspaperJobFragments.createInstance("others");
                    break;
            }
            return newspaperJobFragments;
        }

        @Override
        public int getCount() {
            // Must equal the number of cases handled in getItem and getPageTitle, or the pager
            // would ask for a position that yields null.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Private/Public";
                case 1:
                    return "Government";
                case 2:
                    return "NGOs/ INGOs";
                case 3:
                    return "Others";
            }
            return null;
        }
    }
}
