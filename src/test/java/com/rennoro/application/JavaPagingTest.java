/*
 * Runs each paged list of the Java screens against a server seeded with extra copies of the job,
 * company, newspaper-job and email rows, so each list holds more rows than one page. Each paging
 * test first asks the server directly for the full count by posting a large offSet. It then drives
 * the screen's RecyclerView through pagesThrough and compares the item count with that figure.
 * Setup swaps the class-wide server field for this seeded one and points the app's base URL at it;
 * teardown stops it and restores the shared one, so the two run as a pair.
 */
package com.rennoro.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.rennoro.application.activity.DefaultPage;
import com.rennoro.application.activity.Inbox;
import com.rennoro.application.activity.JobSearchActivity;
import com.rennoro.application.activity.JobSearchResults;
import com.rennoro.application.activity.JobsForYou;
import com.rennoro.application.custom.TokenViewJobSearch;
import com.rennoro.application.model.JobSearchModel;
import com.rennoro.application.utils.ServerUrl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import server.StandInServer;

/** The Java half's paged lists and a search's every hit against a seed with more rows than a page. */
public class JavaPagingTest extends AppTest {

    /**
     * Holds the server the base class set up, so stopIt can put it back after each test.
     */
    StandInServer shared;

    @Before
    public void pointTheAppAtAServerWithMoreRowsThanAPage() throws Exception {
        shared = server;
        // Twelve copies of each named seed list put more rows in a list than one page of ten,
        // which the total > 12 checks below confirm.
        server = StandInServer.start(0, seedWithCopies(12, "jobs", "companies", "newspaperJobs", "java.emails"));
        // The app reads this stored base URL for its requests, so it must name the new server
        // before any screen is built.
        ServerUrl.setServerBaseUrl(context(), server.baseUrl());
    }

    @After
    public void stopIt() {
        // Stops this test's server before the field goes back to the shared one that later tests
        // use.
        server.stop();
        server = shared;
    }

    /** The number of rows the server holds in the list, asked for in one page. */
    static int total(String path, String body, String list) throws Exception {
        // Posts the body with the seeker's bearer token and counts the array named by list;
        // callers pass an offSet of 100, far above the seeded counts, so the one reply holds every
        // row.
        return new JSONObject(call("POST", path, JavaStartTest.bearer(), "application/json", body)).getJSONArray(list).length();
    }

    /** The list shows a page and a loading row, the rest after a scroll to its end, and then asks for no more. */
    static void pagesThrough(RecyclerView list, int total) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10);
        // Ten rows plus one: while more pages remain, the adapter holds an extra loading row after
        // the first page.
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        // The list is laid out before scrolling, since scrollBy on a list with no laid-out rows
        // cannot reach its end and so never asks for the next page.
        JavaProfileTest.layOut(list);
        list.scrollBy(0, 100000);
        // The count reaching total rather than total plus one shows the loading row went once the
        // last page arrived, e.g. 11 items become 24 when the server holds 24.
        waitFor(() -> list.getAdapter().getItemCount() == total);
        JavaProfileTest.layOut(list);
        // A second scroll to the end must add neither rows nor a loading row, which the final
        // equality checks after idle has let any request run.
        list.scrollBy(0, 100000);
        idle();
        assertEquals(total, list.getAdapter().getItemCount());
    }

    @Test
    public void recommendedJobsComeTenAtATime() throws Exception {
        JavaJobsTest.loginSeeker();
        // Sets the seeker's key skill on the server first, so the recommended count taken next and
        // the list the screen loads come from the same stored skill.
        call("POST", "rest/mob/jsInfo/updateKeySkill", JavaStartTest.bearer(), "application/json",
                "{\"jsInfoId\":\"1\",\"keySkill\":\"Kotlin\"}");
        int total = total("rest/jobSearch/recommend", "{\"userDetailId\":\"1\",\"offSet\":\"100\"}", "jobSearchList");
        assertTrue(total > 12);
        JobsForYou forYou = JavaJobsTest.fromHome(R.id.tvJobsForYou, JobsForYou.class);
        pagesThrough(JavaJobsTest.fragmentView(forYou, "jobs_for_you").findViewById(R.id.recyclerView), total);
    }

    @Test
    public void aSearchShowsEveryHitMostMatchedKeysFirst() throws Exception {
        JobSearchActivity search = Robolectric.buildActivity(JobSearchActivity.class).setup().get();
        TokenViewJobSearch skills = search.findViewById(R.id.autoKeySkills);
        skills.addObject(new JobSearchModel("Java"));
        skills.addObject(new JobSearchModel("SQL"));
        idle();
        search.findViewById(R.id.buttonSearch).performClick();
        JobSearchResults results = JavaJobsTest.follow(search, JobSearchResults.class);
        RecyclerView relevance = JavaJobsTest.resultsTab(results, 0);
        // The relevance tab, index 0, must list all 14 hits for the two keys in the copied seed,
        // with the job matching most keys first.
        assertEquals(14, relevance.getAdapter().getItemCount());
        assertEquals("Senior Backend Engineer", JavaJobsTest.title(relevance, 0));
    }

    @Test
    public void theHomePageSuggestsTheFirstFourCompanies() throws Exception {
        JavaJobsTest.loginSeeker();
        DefaultPage home = Robolectric.buildActivity(DefaultPage.class).setup().get();
        home.findViewById(R.id.tvCompanies).performClick();
        RecyclerView cards = JavaJobsTest.fragmentView(home, "companies_frag_id").findViewById(R.id.recyclerSuggestedCompanies);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        JavaProfileTest.layOut(cards);
        // Even after a scroll to the end the suggestions stay at four, so this list never pages
        // beyond its first four companies.
        cards.scrollBy(0, 100000);
        idle();
        assertEquals(4, cards.getAdapter().getItemCount());
    }

    @Test
    public void newspaperJobsComeTenAtATime() throws Exception {
        int total = total("rest/mob/newspapaerJob/view", "{\"type\":\"GJ\",\"offSet\":\"100\"}", "newspaperJobList");
        assertTrue(total > 12);
        Activity jobs = JavaProfileTest.open(JavaProfileTest.home(), R.id.tvNewspaperJobs);
        // Page 1 of the screen's pager is the list counted above; ReferFriendScreen serves any
        // screen whose pager has the id container.
        pagesThrough(new JavaProfileTest.ReferFriendScreen(jobs).page(1).findViewById(R.id.recyclerView), total);
    }

    @Test
    public void theInboxComesTenAtATime() throws Exception {
        JavaJobsTest.loginSeeker();
        int total = total("rest/mob/emailContent/user", "{\"userDetailId\":\"1\",\"offSet\":\"100\"}", "emailContentList");
        assertTrue(total > 12);
        Inbox inbox = Robolectric.buildActivity(Inbox.class).setup().get();
        // The email list may not exist right after setup, so the test waits for it before paging.
        waitFor(() -> inbox.findViewById(R.id.recyclerEmail) != null);
        pagesThrough(inbox.findViewById(R.id.recyclerEmail), total);
    }
}
