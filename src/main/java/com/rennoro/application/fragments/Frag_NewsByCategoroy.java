/*
 * Shows two tabs, labeled through getPageTitle, above a pager. Each page is a
 * FragmentCategoryNewspaper created with type "J" or "N", and setupWithViewPager links the tabs to
 * the pager's pages.
 */
package com.rennoro.application.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennoro.application.R;
import com.rennoro.application.custom.WCViewPager;

public class Frag_NewsByCategoroy extends Fragment {

    TabLayout tabs;
    WCViewPager viewPager;
    JobSectionPagerAdapter jobsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag__news_by_categoroy, container, false);
        initViews(v);

        // Pages are held by this fragment's child FragmentManager.
        jobsAdapter = new JobSectionPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(jobsAdapter);
        return v;
    }

    private void initViews(View v) {
        tabs = (TabLayout) v.findViewById(R.id.tabs);
        viewPager = (WCViewPager) v.findViewById(R.id.viewPager);
        tabs.setupWithViewPager(viewPager);

    }

    /**
     * Serves exactly the two positions reported by getCount. For any other index, getItem and
     * getPageTitle return null.
     */
    public class JobSectionPagerAdapter extends FragmentPagerAdapter {


        public JobSectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment frag = null;

            switch (position) {
                case 0:
                    // The type letter goes into the child's arguments. The child later forwards it
                    // to NewspaperByCategory as the "categoryList" extra.
                    frag = FragmentCategoryNewspaper.createInsance("J");
                    break;
                case 1:
                    frag = FragmentCategoryNewspaper.createInsance("N");
                    break;
            }
            return frag;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;

            // TabLayout reads these titles for its tab labels. Position 0 matches the "J" page and
            // position 1 the "N" page.
            switch (position) {
                case 0:
                    title = "Jobejee Jobs";
                    break;
                case 1:
                    title = "Newspaper Jobs";
                    break;
            }
            return title;
        }
    }
}
