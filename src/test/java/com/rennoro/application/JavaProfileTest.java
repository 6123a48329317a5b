package com.rennoro.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.rennoro.application.activity.DefaultPage;
import com.rennoro.application.activity.Feedback;
import com.rennoro.application.activity.JobejeeBrowser;
import com.rennoro.application.activity.SettingsChangePassword;
import com.rennoro.application.storage.PreferenceHelper;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;

/** J19–J27: the logged-in Java screens reached from DefaultPage's rows. */
public class JavaProfileTest extends AppTest {

    static final String SEEKER = "seeker@example.com";
    static final String PASSWORD = "Seeker@123";

    /** The program's start for a returning user: splash, the options, the login form, then the home page. */
    static DefaultPage home(String email, String password) {
        PreferenceHelper.setAppTourPreferences(context(), true);
        PreferenceHelper.setUserDetailModel(context(), null);
        Activity options = StartProgram.startScreen(JavaStartTest.splash(new Intent()));
        options.findViewById(R.id.relativeLogin).performClick();
        Activity login = StartProgram.startScreen(JavaStartTest.nextScreen(options));
        fill(login, R.id.editEmail, email);
        fill(login, R.id.editPassword, password);
        login.findViewById(R.id.relativeLogin).performClick();
        Intent next = JavaStartTest.nextScreen(login);
        assertEquals(DefaultPage.class.getName(), JavaStartTest.target(next));
        return (DefaultPage) StartProgram.startScreen(next);
    }

    static DefaultPage home() {
        return home(SEEKER, PASSWORD);
    }

    /** Taps the view and builds the screen it starts. */
    static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return StartProgram.startScreen(nextStarted(from));
    }

    static Activity openRow(Activity from, int listId, int position) {
        ((ListView) from.findViewById(listId)).performItemClick(null, position, position);
        return StartProgram.startScreen(nextStarted(from));
    }

    static View dialog(Activity host, String tag) {
        FragmentActivity activity = (FragmentActivity) host;
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    static String error(Activity screen, int id) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    // ---------------- J26 feedback ----------------

    @Test
    public void feedbackFromTheSettingsIsStoredAndAnEmptyDescriptionRefused() {
        Activity settings = open(home(), R.id.tvSettings);
        Activity feedback = openRow(settings, R.id.myList, 1);
        assertEquals(Feedback.class, feedback.getClass());
        fill(feedback, R.id.editFullName, "Sita Sharma");
        fill(feedback, R.id.editEmail, "sita@example.com");
        feedback.findViewById(R.id.relativeSubmit).performClick();
        assertEquals("Please provide some description", error(feedback, R.id.editDescription));

        int before = server.contactMessages().size();
        fill(feedback, R.id.editDescription, "Easy to search jobs.");
        feedback.findViewById(R.id.relativeSubmit).performClick();
        waitFor(() -> "Thank you for your feedback.".equals(toast()));
        List<Map<String, Object>> messages = server.contactMessages();
        assertEquals(before + 1, messages.size());
        assertEquals("Easy to search jobs.", messages.get(before).get("message"));
        assertEquals("Sita Sharma", messages.get(before).get("name"));
        assertEquals("", text(feedback, R.id.editDescription));
    }
}
