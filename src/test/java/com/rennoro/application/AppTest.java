/*
 * Runs the app's screens under Robolectric against a local test server, as the base class for the
 * other tests. Before each test it starts one StandInServer if none is running yet and writes the
 * server's base URL into the app's settings, so the app's own API calls reach it. Tests then drive
 * screens by filling fields and clicking, and use idle and waitFor to let replies from background
 * threads arrive as toasts, started intents or stored preferences. login, register and call talk
 * to the server directly over HttpURLConnection, so a test can prepare an account or token without
 * going through the screens.
 */
package com.rennoro.application;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.rennoro.application.support.data.api.responses.LoginApiResponse;
import com.rennoro.application.support.manager.AuthenticationManager;
import com.rennoro.application.utils.ServerUrl;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.StandInServer;

/** Runs the app under Robolectric against the stand-in server, which one test class shares. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so one server is reused by every later test in the same run; it is never stopped
     * here, and data written by earlier tests stays on it.
     */
    static StandInServer server;

    @Before
    public void pointTheAppAtTheStandInServer() {
        // Started only on the first test; later tests reuse it, which is why tests use unique
        // emails and compare counts before and after.
        if (server == null) server = StandInServer.start(0);
        // Set before every test because Robolectric builds a fresh application, with fresh
        // preferences, for each test.
        ServerUrl.setServerBaseUrl(context(), server.baseUrl());
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    static void idle() {
        // Runs every task already queued on the main looper, so posted callbacks such as toasts
        // and screen updates take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the app's network calls run on other threads. */
    static void waitFor(BooleanSupplier condition) {
        // Polls for at most 30 seconds: idle, test, then sleep 20 ms; a condition that becomes
        // true on the third round returns after about 40 ms of sleeping.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Wrapped as unchecked so callers and lambdas need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        // Reaching the deadline fails the calling test.
        throw new AssertionError("timed out");
    }

    /** The next activity the given one starts, waiting for it. */
    static Intent nextStarted(Activity activity) {
        // Peeks so the wait does not consume the intent; the get that follows removes it, so the
        // next call sees the activity started after it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** The seed with n more copies of each list's first row ("java.emails" for a list under java), titled "Paged ... i". */
    @SuppressWarnings("unchecked")
    static Path seedWithCopies(int n, String... lists) throws Exception {
        // LONG_OR_DOUBLE reads whole numbers back as Long rather than Double, so ids are rewritten
        // as 12, not 12.0.
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        Map<String, Object> seed = gson.fromJson(Files.readString(Path.of("stubs/server/data/seed.json")), Map.class);
        for (String list : lists) {
            // A "java." prefix selects the list inside the nested "java" object, e.g.
            // "java.emails" reads seed.java.emails; any other name reads a top-level list.
            Map<String, Object> parent = list.startsWith("java.") ? (Map<String, Object>) seed.get("java") : seed;
            List<Object> rows = (List<Object>) parent.get(list.replace("java.", ""));
            // The first row is the model for every copy; each copy is a shallow map copy, which is
            // enough since only top-level fields are changed.
            Map<String, Object> model = (Map<String, Object>) rows.get(0);
            for (int i = 1; i <= n; i++) {
                Map<String, Object> row = new HashMap<>(model);
                // Only the first id field present is replaced, with 3000 + i (n = 2 gives 3001 and
                // 3002); the break leaves empId alone on a row that has jobCreateId, which the
                // inline note relies on.
                for (String id : new String[] {"jobCreateId", "empId"}) {
                    if (row.containsKey(id)) {
                        row.put(id, 3000 + i); // a job keeps its company
                        break;
                    }
                }
                for (String title : new String[] {"title", "companyName", "subject"}) {
                    // Every one of the three fields present is rewritten: title becomes "Paged job
                    // 1", companyName "Paged companyName 1", subject "Paged subject 1".
                    if (row.containsKey(title)) row.put(title, "Paged " + (title.equals("title") ? "job " : title + " ") + i);
                }
                rows.add(row);
            }
        }
        // The result goes to a new temporary file; the seed file on disk is not changed.
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, gson.toJson(seed));
        return file;
    }

    /** Logs in on the server directly and stores the token where the app keeps it. */
    static LoginApiResponse login(String email, String password) throws Exception {
        String form = "grant_type=password&username=" + URLEncoder.encode(email, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8");
        String json = call("POST", "oauth/token", "Basic <client-credentials>", "application/x-www-form-urlencoded", form);
        LoginApiResponse auth = new Gson().fromJson(json, LoginApiResponse.class);
        // The raw reply is the assertion message, so a failed login shows what the server
        // answered.
        assertNotNull(json, auth.getAccessToken());
        // Stored through the app's own AuthenticationManager, so screens opened afterwards act as
        // this user.
        new AuthenticationManager().saveAuthentication(context(), auth);
        return auth;
    }

    /** Registers a new job seeker on the server directly; returns the email verification code it issued. */
    static String register(String email, String password, String mobile) throws Exception {
        // A null token sends no Authorization header; the reply is ignored and the code comes from
        // the server's record.
        call("POST", "rest/mob/jsInfo/register", null, "application/json", "{\"firstName\":\"New\",\"lastName\":\"Seeker\","
                + "\"gender\":\"m\",\"email\":\"" + email + "\",\"password\":\"" + password + "\",\"mobNo\":\"" + mobile + "\"}");
        return server.lastEmailCode(email);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String call(String method, String path, String token, String type, String body) throws Exception {
        // The path is joined after a slash, so callers pass it without a leading one.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        c.setRequestMethod(method);
        // The token is the whole header value, such as "Bearer ..." or "Basic ...".
        if (token != null) c.setRequestProperty("Authorization", token);
        // Output is enabled, and the content type set, only when there is a body to write.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For status 400 and above the error stream is read instead, so error bodies come back as
        // text rather than as an exception; the status itself is not returned, and callers check
        // the body.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
