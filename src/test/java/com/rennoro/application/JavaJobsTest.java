package com.rennoro.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import com.rennoro.application.activity.JobSearchActivity;
import com.rennoro.application.activity.JobSearchResults;
import com.rennoro.application.activity.OptionsActivity;
import com.rennoro.application.custom.TokenViewJobSearch;
import com.rennoro.application.custom.TokenViewLocation;
import com.rennoro.application.model.JobSearchModel;
import com.rennoro.application.model.Location;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 8, J9–J18 and J30: the Java half's job search, job detail and apply, job lists, alerts, companies, rating. */
public class JavaJobsTest extends AppTest {

    /** The screen the given one starts next, built from the intent it sent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = JavaStartTest.nextScreen(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The client token the app fetches at its start (the instance-ID service), which the suggestion look-ups use. */
    static void clientToken() {
        boolean[] done = {false};
        Utility.checkOAuth(context(), new NetworkoAuth() {
            @Override
            public void onAuthenticationUpdated(boolean isUpdated) {
                done[0] = true;
            }

            @Override
            public void onAuthenticationError(String message, String errorCode) {
            }
        }, null);
        waitFor(() -> done[0]);
    }

    /** No screen started (a permission request is not one). */
    static void assertNothingStarted(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            assertTrue(String.valueOf(next), next.getComponent() == null);
        }
    }

    static List<String> items(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) out.add(adapter.getItem(i).toString());
        return out;
    }

    static List<String> ids(String searchJson) throws Exception {
        JSONArray rows = new JSONObject(searchJson).getJSONArray("jobSearchList");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) out.add(rows.getJSONObject(i).getString("jobCreateId"));
        return out;
    }

    @Test
    public void j9SearchWithSuggestionsOpensTheResults() throws Exception {
        clientToken();
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        options.findViewById(R.id.relativeSearchJobs).performClick();
        JobSearchActivity search = follow(options, JobSearchActivity.class);

        TokenViewJobSearch skills = search.findViewById(R.id.autoKeySkills);
        skills.setText("andr");
        waitFor(() -> items(skills.getAdapter()).contains("Android"));
        skills.setText("");
        skills.addObject((JobSearchModel) skills.getAdapter().getItem(items(skills.getAdapter()).indexOf("Android")));
        TokenViewLocation place = search.findViewById(R.id.autoLocation);
        place.setText("kath");
        waitFor(() -> items(place.getAdapter()).contains("Kathmandu"));
        place.setText("");
        place.addObject((Location) place.getAdapter().getItem(items(place.getAdapter()).indexOf("Kathmandu")));
        idle();
        search.findViewById(R.id.yearButtonPlus).performClick();
        search.findViewById(R.id.yearButtonPlus).performClick();
        assertEquals("2", text(search, R.id.editYear));

        search.findViewById(R.id.buttonSearch).performClick();
        Intent results = nextStarted(search);
        assertEquals(JobSearchResults.class.getName(), results.getComponent().getClassName());
        assertEquals(List.of("1001"), ids(results.getStringExtra("search_data")));

        JobSearchActivity again = Robolectric.buildActivity(JobSearchActivity.class).setup().get();
        fill(again, R.id.autoKeySkills, "Plumber");
        again.findViewById(R.id.buttonSearch).performClick();
        waitFor(() -> "No Jobs Found !!".equals(toast()));
        assertNothingStarted(again);
    }
}
