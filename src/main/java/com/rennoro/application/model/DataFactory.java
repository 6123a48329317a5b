/*
 * Turns a JobSort into a list of JobCategoryTitle entries, one per element of its homepage list.
 * Each entry holds that element's title, a fixed mipmap icon and one JobCategoryChild per result
 * string.
 */
package com.rennoro.application.model;

import com.rennoro.application.R;

import java.util.ArrayList;
import java.util.List;

public class DataFactory {
    public static List<JobCategoryTitle> makeCategoryTitles(JobSort jobSort) {
        List<JobCategoryTitle> titles = new ArrayList<>();
        // The titles come out in the same order as the homepage list.
        for (int i = 0; i < jobSort.getJobSortForHomepageList().size(); i++) {
            titles.add(makeCategories(jobSort, i));
        }
        return titles;
    }

    public static JobCategoryTitle makeCategories(JobSort jobSort, int position) {
        return new JobCategoryTitle(jobSort.getJobSortForHomepageList().get(position).getTitle(),
                makeSubCategories(jobSort.getJobSortForHomepageList(), position), R.mipmap.aboutus);
    }

    public static List<JobCategoryChild> makeSubCategories(ArrayList<JobSortForHomepageList> jobSortForHomepageLists, int position) {
        List<JobCategoryChild> jobCategoryChildren = new ArrayList<>();
        for (String s:jobSortForHomepageLists.get(position).getResult()) {
            // Each result string becomes one child with the flag false, in order, and duplicates
            // are kept.
            jobCategoryChildren.add(new JobCategoryChild(s, false));
        }
        return jobCategoryChildren;
    }
}
