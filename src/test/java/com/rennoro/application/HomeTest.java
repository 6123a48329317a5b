/*
 * Exercises the Home tab of LandingPage under Robolectric: the site and newspaper job tabs with
 * their copies in the Sugar database, the filter over stored jobs as the user types, the server
 * keyword and advanced searches with their paging, and the event dialog. Most tests reach the
 * screen through home(), which builds the activity and waits for the site jobs. Lists are then
 * read through their adapters and view holders, and taps are followed through the intents they
 * start. Every helper reads its views from the landing field, so home() or the test itself must
 * set that field before any helper is called.
 */
package com.rennoro.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.Gson;
import com.orm.SugarRecord;
import com.rennoro.application.support.data.api.responses.Resource;
import com.rennoro.application.support.data.database.entity.JobEjeeJobs;
import com.rennoro.application.support.data.database.entity.JobSearch;
import com.rennoro.application.support.data.database.entity.NewspaperJobs;
import com.rennoro.application.ui.home.Home;
import com.rennoro.application.ui.jobs.jobDetail.JobsDetail;
import com.rennoro.application.ui.jobs.newspaperJobs.NewsPaperJobs;
import com.rennoro.application.ui.jobs.viewModel.JobsViewModel;
import com.rennoro.application.ui.landing_page.LandingPage;
import com.rennoro.application.utils.ServerUrl;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import server.StandInServer;

/** Home: local and server job search, advanced search, the event pop-up; the two job list tabs. */
public class HomeTest extends AppTest {

    /**
     * Set by home() or by a test that builds its own activity; all helpers find their views here.
     */
    LandingPage landing;

    /** Home's exit flag is static: a search left open must not reach other tests. */
    @After
    public void leaveNoSearchOpen() {
        Home.Companion.setShouldExit(true);
    }

    /** The landing page on its Home tab, once the site's jobs are in. */
    LandingPage home() {
        landing = Robolectric.buildActivity(LandingPage.class).setup().get();
        // Six rows, the count the first test also finds in the database, mark the server's site
        // jobs as arrived.
        waitFor(() -> count(R.id.jobEjeeRecyclerView) == 6);
        return landing;
    }

    int count(int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) landing.findViewById(list)).getAdapter();
        // A list with no adapter yet counts as zero rows, so waits can poll before the list is
        // wired.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    View row(int list, int position) {
        RecyclerView view = landing.findViewById(list);
        // idle first so pending layout has run; a position that is not laid out gives a null
        // holder, and the line then throws instead of returning a wrong row.
        idle();
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    String titleAt(int list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.jobTitleTV)).getText().toString();
    }

    boolean shown(int id) {
        return landing.findViewById(id).getVisibility() == View.VISIBLE;
    }

    void click(int id) {
        landing.findViewById(id).performClick();
        idle();
    }

    /** Taps the row and returns the JobsDetail intent it starts. */
    Intent open(int list, int position) {
        row(list, position).performClick();
        Intent detail = nextStarted(landing);
        assertEquals(JobsDetail.class.getName(), detail.getComponent().getClassName());
        return detail;
    }

    /** Opens a pick list of the advanced search and picks the row. */
    void pick(int spinner, int position) {
        click(spinner);
        // The latest ListPopupWindow is the one the spinner click just opened; performItemClick
        // picks the row by position.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
        idle();
    }

    View tab(Class<? extends Fragment> type) {
        // Home's tabs sit in the child fragment manager of the activity's fragments, so both
        // levels are searched and the first instance of the type wins.
        for (Fragment home : landing.getSupportFragmentManager().getFragments()) {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) return f.requireView();
            }
        }
        // When no such tab exists, the test fails with the type as its message.
        throw new AssertionError(type);
    }

    /** The site jobs tab's latest answer (cached list, server's list or error); null before the tab is there. */
    Object siteJobsAnswer() {
        for (Fragment home : landing.getSupportFragmentManager().getFragments()) {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                // Only a tab fragment that still has its view is asked; otherwise the method falls
                // through to null.
                if (f instanceof com.rennoro.application.ui.jobs.jobejeeJobs.JobEjeeJobs && f.getView() != null) {
                    return new ViewModelProvider(f).get(JobsViewModel.class).getJobEjeeJobsResponse().getValue();
                }
            }
        }
        return null;
    }

    /** What the swipe gesture ends in: the layout's refresh listener. */
    static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // The listener is read by reflection from SwipeRefreshLayout's private mListener field,
        // and onRefresh is called directly, without any touch gesture or spinner animation.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void siteJobsTabShowsTheServersJobsSendsTheCountOpensTheDetailAndRefreshes() throws Exception {
        home();
        assertEquals("6 Jobs are Available", text(landing, R.id.jobsAvailableTV));
        assertEquals("Junior Accountant", titleAt(R.id.jobEjeeRecyclerView, 0));
        // The same six jobs are also stored in the JobEjeeJobs table.
        assertEquals(6, SugarRecord.listAll(JobEjeeJobs.class).size());

        Intent detail = open(R.id.jobEjeeRecyclerView, 0);
        assertEquals("JobejeeJob", detail.getStringExtra("type"));
        assertEquals("Junior Accountant", ((JobEjeeJobs) detail.getSerializableExtra("jobObj")).getTitle());

        // The table is emptied before refreshing, so finding six rows again shows the refresh
        // fetched and stored them anew.
        SugarRecord.deleteAll(JobEjeeJobs.class);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) landing.findViewById(R.id.jobEjeeRecyclerView).getParent();
        pullToRefresh(swipe);
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(6, SugarRecord.listAll(JobEjeeJobs.class).size());
    }

    @Test
    public void siteJobsShowTheCacheWhenTheServerCannotBeReached() {
        SugarRecord.save(new Gson().fromJson("{\"title\":\"Cached Job\",\"jobCreateId\":\"900\"}", JobEjeeJobs.class));
        // Nothing listens on port 1 of the loopback address, so every request fails to connect.
        ServerUrl.setServerBaseUrl(context(), "http://127.0.0.1:1");
        landing = Robolectric.buildActivity(LandingPage.class).setup().get();
        // the newspaper tab's request fails with a toast too: wait for the site jobs' own failure
        waitFor(() -> siteJobsAnswer() instanceof Resource.Error);
        assertNotNull(toast());
        assertEquals(1, count(R.id.jobEjeeRecyclerView));
        assertEquals("Cached Job", titleAt(R.id.jobEjeeRecyclerView, 0));
        // The count text follows the single cached row.
        assertEquals("1 Jobs are Available", text(landing, R.id.jobsAvailableTV));
        assertFalse(((SwipeRefreshLayout) landing.findViewById(R.id.jobEjeeRecyclerView).getParent()).isRefreshing());
    }

    @Test
    public void newspaperTabShowsItsJobsAndCountOpensTheDetailAndRefreshes() throws Exception {
        home();
        // The newspaper list loads on its own, so its three jobs are waited for before switching
        // to its tab at index 1.
        waitFor(() -> count(R.id.jobsRecyclerView) == 3);
        ((ViewPager) landing.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        // The count text follows the tab shown: 3 here against 6 on the site tab.
        assertEquals("3 Jobs are Available", text(landing, R.id.jobsAvailableTV));

        Intent detail = open(R.id.jobsRecyclerView, 0);
        assertEquals("NewsJob", detail.getStringExtra("type"));
        assertEquals("Agriculture Technician", ((NewspaperJobs) detail.getSerializableExtra("jobObj")).getTitle());

        SwipeRefreshLayout swipe = tab(NewsPaperJobs.class).findViewById(R.id.swipeRefreshLayout);
        SugarRecord.deleteAll(NewspaperJobs.class);
        pullToRefresh(swipe);
        // the (now empty) cache is shown first and stops the spinner too; wait for the server's list
        waitFor(() -> count(R.id.jobsRecyclerView) == 3 && !swipe.isRefreshing());
        assertEquals(3, SugarRecord.listAll(NewspaperJobs.class).size());
    }

    @Test
    public void typingFiltersTheShownTabsStoredJobsAndClearingRestoresTheTabs() {
        home();
        // The filter runs over the stored jobs as the text changes, without pressing search;
        // "account" matches only Junior Accountant of the six.
        fill(landing, R.id.jobTitleNormalSearchET, "account");
        assertTrue(shown(R.id.localSearchResultLayout));
        assertFalse(shown(R.id.viewPagerContainer));
        assertEquals("Found 1 items for 'account' keyword", text(landing, R.id.localSearchResultCountTV));
        Intent detail = open(R.id.localSearchedJobRecyclerView, 0);
        assertEquals("JobejeeJob", detail.getStringExtra("type"));
        assertEquals("Junior Accountant", ((JobEjeeJobs) detail.getSerializableExtra("jobObj")).getTitle());

        fill(landing, R.id.jobTitleNormalSearchET, "plumber");
        assertTrue(shown(R.id.noJobFoundRootView));
        assertEquals("No job found for plumber \n Please search with another keyword", text(landing, R.id.noJobFoundTV));
        // Clearing empties the field and brings the tabs back.
        click(R.id.clearSearchResultTV);
        assertEquals("", text(landing, R.id.jobTitleNormalSearchET));
        assertTrue(shown(R.id.viewPagerContainer));
        assertFalse(shown(R.id.noJobFoundRootView));

        // on the newspaper tab the newspaper jobs are filtered
        waitFor(() -> count(R.id.jobsRecyclerView) == 3);
        ((ViewPager) landing.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        // With the second tab shown, the same field filters the newspaper jobs into a separate
        // result layout.
        fill(landing, R.id.jobTitleNormalSearchET, "nurse");
        assertTrue(shown(R.id.localNewspaperJobSearchResultLayout));
        assertEquals("Staff Nurse", titleAt(R.id.localNewspaperJobSearchedJobRecyclerView, 0));
        detail = open(R.id.localNewspaperJobSearchedJobRecyclerView, 0);
        assertEquals("NewsJob", detail.getStringExtra("type"));
        assertEquals("Staff Nurse", ((NewspaperJobs) detail.getSerializableExtra("jobObj")).getTitle());
        click(R.id.clearNewspaperJobSearchResultTV);
        assertTrue(shown(R.id.viewPagerContainer));
        assertFalse(shown(R.id.localNewspaperJobSearchResultLayout));
    }

    @Test
    public void keywordSearchAsksTheServerAndOpensAResult() {
        home();
        // Pressing search sends the keyword to the server; "java" gives two results, Android
        // Developer first.
        fill(landing, R.id.jobTitleNormalSearchET, "java");
        click(R.id.searchBtnRootView);
        waitFor(() -> shown(R.id.searchResultLayout));
        assertEquals("Showing 1 - 2 of 2", text(landing, R.id.resultCountTV));
        assertEquals("Android Developer", titleAt(R.id.searchedJobRecyclerView, 0));
        assertFalse(shown(R.id.viewPagerContainer));

        Intent detail = open(R.id.searchedJobRecyclerView, 0);
        assertEquals("searchedJob", detail.getStringExtra("type"));
        // Search results carry the server's jobCreateId, here 1001.
        assertEquals("1001", ((JobSearch) detail.getSerializableExtra("jobObj")).getJobCreateId());

        // Back from the result restores the tabs and empties the keyword.
        click(R.id.jobSearchBackTV);
        assertTrue(shown(R.id.viewPagerContainer));
        assertFalse(shown(R.id.searchResultLayout));
        assertEquals("", text(landing, R.id.jobTitleNormalSearchET));
    }

    @Test
    public void searchRefusesABlankKeywordAndShowsWhenNothingIsFound() {
        home();
        // A keyword of spaces only counts as blank and is refused with a toast.
        fill(landing, R.id.jobTitleNormalSearchET, "  ");
        click(R.id.searchBtnRootView);
        assertEquals("Please enter some keyword to search", toast());
        assertFalse(shown(R.id.searchResultLayout));

        fill(landing, R.id.jobTitleNormalSearchET, "astronaut");
        click(R.id.searchBtnRootView);
        // The typing filter's layout must also be hidden, so the no-job view seen is the server
        // search's.
        waitFor(() -> shown(R.id.noJobFoundRootView) && !shown(R.id.localSearchResultLayout));
        assertEquals("No job found for astronaut \n Please search with another keyword", text(landing, R.id.noJobFoundTV));
        assertFalse(shown(R.id.searchResultLayout));
        // back closes the result first and leaves the app open
        landing.onBackPressed();
        assertTrue(shown(R.id.viewPagerContainer));
        assertFalse(shown(R.id.noJobFoundRootView));
        assertFalse(landing.isFinishing());
    }

    @Test
    public void advancedSearchSendsThePickedFilters() {
        home();
        click(R.id.advanceSearchTV);
        assertTrue(shown(R.id.advanceSearchView));
        // Each poll opens the industry list again until its adapter holds the six industries from
        // the server.
        waitFor(() -> {
            click(R.id.industrySpinner);
            return ShadowListPopupWindow.getLatestListPopupWindow().getListView().getAdapter().getCount() == 6;
        });
        // the functional areas come with a call of their own
        waitFor(() -> {
            click(R.id.functionAreaSpinner);
            return ShadowListPopupWindow.getLatestListPopupWindow().getListView().getAdapter().getCount() == 6;
        });
        pick(R.id.industrySpinner, 0);
        assertEquals("Information Technology", text(landing, R.id.industryTitleTV));
        pick(R.id.functionAreaSpinner, 0);
        assertEquals("Software Development", text(landing, R.id.functionalAreaTV));
        pick(R.id.jobTypeSpinner, 0);
        assertEquals("Full time", text(landing, R.id.jobTypeTV));
        // Position 2 of the experience list reads 2 Years.
        pick(R.id.experienceSpinner, 2);
        assertEquals("2 Years", text(landing, R.id.advanceSearchExperienceTV));
        fill(landing, R.id.locationET, "Kathmandu");

        // With every filter set, only Android Developer matches: 1 of 1.
        click(R.id.advanceSearchBtn);
        waitFor(() -> shown(R.id.searchResultLayout));
        assertFalse(shown(R.id.advanceSearchView));
        assertEquals("Showing 1 - 1 of 1", text(landing, R.id.resultCountTV));
        assertEquals("Android Developer", titleAt(R.id.searchedJobRecyclerView, 0));

        // leaving the result clears the picked filters
        click(R.id.jobSearchBackTV);
        assertEquals(context().getString(R.string.select_industry), text(landing, R.id.industryTitleTV));
        assertEquals("", text(landing, R.id.locationET));
    }

    @Test
    public void searchLoadsTenAtATimeAndStopsAfterAShortPage() throws Exception {
        // A second server whose search answers twelve jobs, as the counts below show; it is
        // stopped in finally so it does not outlive the test.
        StandInServer paged = StandInServer.start(0, seedWithCopies(12, "jobs"));
        try {
            ServerUrl.setServerBaseUrl(context(), paged.baseUrl());
            landing = Robolectric.buildActivity(LandingPage.class).setup().get();
            fill(landing, R.id.jobTitleNormalSearchET, "paged");
            click(R.id.searchBtnRootView);
            waitFor(() -> shown(R.id.searchResultLayout));
            // Pages hold ten, so the first shows 1 - 10 of 12.
            assertEquals(10, count(R.id.searchedJobRecyclerView));
            assertEquals("Showing 1 - 10 of 12", text(landing, R.id.resultCountTV));

            RecyclerView results = landing.findViewById(R.id.searchedJobRecyclerView);
            // Scrolling far past the end reaches the last row, which asks for page two: the
            // remaining two arrive, 12 in all.
            results.scrollBy(0, 100000);
            waitFor(() -> count(R.id.searchedJobRecyclerView) == 12);
            assertEquals("Showing 1 - 12 of 12", text(landing, R.id.resultCountTV));
            assertFalse(shown(R.id.loadingMoreLayout));

            // the short page was the last: no more requests
            results.scrollBy(0, 100000);
            assertFalse(shown(R.id.loadingMoreLayout));
            assertEquals(12, count(R.id.searchedJobRecyclerView));
        } finally {
            paged.stop();
        }
    }

    @Test
    public void eventPopUpShowsTheServersEventAndOpensItsLink() {
        String url = "https://himaltech.example/jobfair";
        // Robolectric's package manager knows no apps by default; this entry makes a VIEW intent
        // for the event's URL resolvable.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);

        home();
        // The event dialog shows once the server's event has arrived.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog event = ShadowDialog.getLatestDialog();
        assertNotNull(event.findViewById(R.id.imageView));
        event.findViewById(R.id.imageView).performClick();
        Intent link = nextStarted(landing);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(url, link.getDataString());
        // Tapping the image also dismisses the dialog.
        assertFalse(event.isShowing());
    }
}
