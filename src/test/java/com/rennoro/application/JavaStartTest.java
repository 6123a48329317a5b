/*
 * Drives the app's start-up screens under Robolectric and checks where each one sends the user. A
 * helper launches the splash screen with a given intent and returns the intent it starts next, so
 * each test can assert the route for deep links, push-status extras and a stored login. Other
 * tests click through the app tour, its referral dialog, the options screen, Facebook and Google
 * sign-in, and the token and request helpers. Tests share preference state through
 * `PreferenceHelper` and the `server` and `call` helpers from `AppTest`, so a test's preference
 * writes change the routes of the launches that follow them.
 */
package com.rennoro.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.android.volley.RequestQueue;
import com.facebook.login.LoginManager;
import com.rennoro.application.activity.AppTour;
import com.rennoro.application.activity.DefaultPage;
import com.rennoro.application.activity.ApplicationStatus;
import com.rennoro.application.activity.JobSearchActivity;
import com.rennoro.application.activity.JobSearchDetail;
import com.rennoro.application.activity.JobejeeBrowser;
import com.rennoro.application.activity.LoginActivity;
import com.rennoro.application.activity.OptionsActivity;
import com.rennoro.application.activity.RegisterAndApply;
import com.rennoro.application.activity.SplashScreenActivity;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.JobApply;
import com.rennoro.application.model.ReferViaLink;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.ServerUrl;
import com.rennoro.application.utils.Utility;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The Java launcher's routes, the app tour with a referral, the logged-out options and social sign-in. */
public class JavaStartTest extends AppTest {

    /**
     * Runs the splash through create, start and resume, then advances the main looper one second
     * so that work it posts with up to that delay runs before the started intent is read.
     */
    static Intent splash(Intent intent) {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return nextStarted(splash);
    }

    /** The next screen started, past the options screen's permission request. */
    static Intent nextScreen(Activity activity) {
        Intent next = nextStarted(activity);
        // An intent with a null component is taken to be the implicit permission request, and the
        // one after it is returned. Only one such intent is skipped.
        return next.getComponent() == null ? nextStarted(activity) : next;
    }

    static Intent link(String url) {
        // Builds a VIEW intent with the parsed URI, the form in which a tapped deep link reaches
        // the splash screen.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    static String target(Intent intent) {
        // Throws NullPointerException for an implicit intent, because `getComponent` then returns
        // null.
        return intent.getComponent().getClassName();
    }

    @Test
    public void loggedOutRoutes() {
        // The parameters sit after the `#!` fragment, not in the URI query. The referral id
        // `jsInfoId=41` must arrive as the `"41"` REFERRER extra on the tour.
        Intent tour = splash(link("https://jobportal.example/#!/refer?jsInfoId=41"));
        assertEquals(AppTour.class.getName(), target(tour));
        assertEquals("41", tour.getStringExtra(SplashScreenActivity.REFERRER));

        // This is set only after the first launch, so the referral route above is checked while
        // the tour is still unseen.
        PreferenceHelper.setAppTourPreferences(context(), true);
        assertEquals(OptionsActivity.class.getName(), target(splash(new Intent())));
        Intent job = splash(link("https://jobportal.example/#!/jsJobDetail?id=1001"));
        assertEquals(JobSearchDetail.class.getName(), target(job));
        // The job link's `id=1001` is passed on under the key `jobCreateId`.
        assertEquals("1001", job.getStringExtra("jobCreateId"));
    }

    @Test
    public void loggedInRoutesByPushStatusCode() {
        PreferenceHelper.setAppTourPreferences(context(), true);
        // A stored user model makes the splash treat the launch as logged in, and the push extras
        // then choose the target.
        PreferenceHelper.setUserDetailModel(context(), "{\"status\":\"success\",\"jsInfoId\":\"1\",\"userDetailId\":\"1\"}");
        assertEquals(LoginActivity.class.getName(), target(splash(new Intent())));
        // Status code `"103"` leads to the application-status screen. With no status code, the
        // route is the login screen.
        assertEquals(ApplicationStatus.class.getName(), target(splash(new Intent().putExtra("statusCode", "103"))));
        // Status code `"106"` opens the in-app browser, copies `adUrl` into its `url` extra and
        // marks the launch as coming from a notification.
        Intent ad = splash(new Intent().putExtra("statusCode", "106").putExtra("adUrl", "https://jobportal.example/ad"));
        assertEquals(JobejeeBrowser.class.getName(), target(ad));
        assertEquals("https://jobportal.example/ad", ad.getStringExtra("url"));
        assertTrue(ad.getBooleanExtra("EXTRA_LAUNCHED_BY_NOTIFICATION", false));
    }

    @Test
    public void appTourPagesThroughAndDoneOpensTheOptions() {
        AppTour tour = Robolectric.buildActivity(AppTour.class).setup().get();
        ViewPager pager = tour.findViewById(R.id.viewPager);
        // The tour has four pages, so index 3 is the last one, where the done button is clicked.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        // Lets the page change settle before the click.
        idle();
        tour.findViewById(R.id.tvDone).performClick();
        assertTrue(PreferenceHelper.getAppTourPreferences(tour));
        assertEquals(OptionsActivity.class.getName(), target(nextStarted(tour)));
    }

    @Test
    public void aReferralIsSavedAndOpensTheRegistration() throws Exception {
        AppTour tour = Robolectric.buildActivity(AppTour.class,
                new Intent().putExtra(SplashScreenActivity.REFERRER, "1")).setup().get();
        idle();
        FragmentActivity host = tour;
        // The referral dialog is added asynchronously, so the test waits until a fragment tagged
        // `refer` exists.
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("refer") != null);
        android.view.View dialog = host.getSupportFragmentManager().findFragmentByTag("refer").getView();
        ((android.widget.EditText) dialog.findViewById(R.id.editEmail)).setText("friend@example.com");
        // Submitting the email starts registration with that email and also marks the tour as
        // seen.
        dialog.findViewById(R.id.relativeLogin).performClick();
        Intent register = nextStarted(tour);
        assertEquals(RegisterAndApply.class.getName(), target(register));
        assertEquals("friend@example.com", register.getStringExtra("email_detail"));
        assertTrue(PreferenceHelper.getAppTourPreferences(tour));
        // Asks the server how many referrals the referrer has. After one saved referral the count
        // is `"1"`.
        assertEquals("1", new JSONObject(call("POST", "rest/mob/referFriend/getInfo", bearer(), "application/json",
                "{\"jsInfoId\":\"1\"}")).getString("totalreferred"));

        // closed before the server answers: the referral is kept and no registration opens
        AppTour closed = Robolectric.buildActivity(AppTour.class,
                new Intent().putExtra(SplashScreenActivity.REFERRER, "1")).setup().get();
        waitFor(() -> closed.getSupportFragmentManager().findFragmentByTag("refer") != null);
        android.view.View form = closed.getSupportFragmentManager().findFragmentByTag("refer").getView();
        ((android.widget.EditText) form.findViewById(R.id.editEmail)).setText("friend2@example.com");
        RequestQueue queue = HttpDispatcherImpl.getInstance().getRequestQueue();
        AtomicBoolean answered = new AtomicBoolean();
        // Marks the save request as answered by matching on its URL suffix, because the listener
        // sees every request the queue finishes.
        queue.addRequestFinishedListener(request -> {
            if (request.getUrl().endsWith("referFriend/saveInfo")) answered.set(true);
        });
        queue.stop(); // the request waits until the dialog has gone
        // The submit is queued while the queue is stopped, then the cross closes the dialog before
        // any answer can arrive.
        form.findViewById(R.id.relativeLogin).performClick();
        form.findViewById(R.id.iconCross).performClick();
        idle();
        queue.start();
        // Restarting the queue sends the held request, and the test waits until the queue reports
        // it finished.
        waitFor(answered::get);
        // The count rising from `"1"` to `"2"` shows the referral was saved even though the dialog
        // was gone. No activity was started for it.
        assertEquals("2", new JSONObject(call("POST", "rest/mob/referFriend/getInfo", bearer(), "application/json",
                "{\"jsInfoId\":\"1\"}")).getString("totalreferred"));
        assertNull(shadowOf(closed).getNextStartedActivity());
    }

    @Test
    public void optionsOpenLoginRegisterAndSearch() {
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        // Each click starts exactly one screen, and each is read right after its click so the
        // started intents do not get mixed up.
        options.findViewById(R.id.relativeLogin).performClick();
        assertEquals(LoginActivity.class.getName(), target(nextStarted(options)));
        options.findViewById(R.id.relativeRegister).performClick();
        Intent register = nextStarted(options);
        assertEquals(RegisterAndApply.class.getName(), target(register));
        // Registration from the options screen is told apart by the `register` extra carrying the
        // value `"register"`.
        assertEquals("register", register.getStringExtra("register"));
        options.findViewById(R.id.relativeSearchJobs).performClick();
        assertEquals(JobSearchActivity.class.getName(), target(nextStarted(options)));
    }

    @Test
    public void facebookSignInFromTheOptionsOrTheLoginScreenOpensTheHome() throws Exception {
        LoginManager.getInstance().setDeviceAccount("fb-77", "Asha Rai", "asha.fb@example.com");
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        // The options screen reaches the home screen through the login screen. `nextScreen` skips
        // the permission request and `home` follows the login screen's forward.
        options.findViewById(R.id.buttonFacebook).performClick();
        assertEquals(DefaultPage.class.getName(), target(home(nextScreen(options))));
        JSONObject user = new JSONObject(PreferenceHelper.getUserDetailModel(options));
        assertEquals("asha.fb@example.com", user.getString("email"));
        // The stored login type is `"fb"` for Facebook.
        assertEquals("fb", PreferenceHelper.getSocialMediaLoginType(options));

        // Clears the stored user so the login-screen sign-in below starts from no saved account.
        PreferenceHelper.setUserDetailModel(options, null);
        LoginManager.getInstance().setDeviceAccount("fb-78", "Bimal Thapa", "bimal.fb@example.com");
        PreferenceHelper.setFirebaseToken(options, "device-fb");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_button).performClick();
        assertEquals(DefaultPage.class.getName(), target(nextStarted(login)));
        JSONObject bimal = new JSONObject(PreferenceHelper.getUserDetailModel(login));
        // The first name is taken from the account's full name.
        assertEquals("Bimal", bimal.getString("firstName"));
        // The profile image URL is built from the account id `fb-78`.
        assertEquals("https://graph.facebook.com/fb-78/picture?type=large", bimal.getString("profileImage"));
        // The Firebase token stored just before sign-in must have been registered with the server
        // as a device.
        assertTrue(server.deviceRegistered("device-fb"));

        // With no device account the sign-in fails, a toast appears and no user model is written.
        LoginManager.getInstance().setDeviceAccount(null, null, null);
        PreferenceHelper.setUserDetailModel(options, null);
        options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        options.findViewById(R.id.buttonFacebook).performClick();
        assertEquals("No Facebook account on this device", toast());
        assertNull(PreferenceHelper.getUserDetailModel(options));
    }

    @Test
    public void googleSignInOpensTheHomeNowAndAtTheNextLaunch() throws Exception {
        // Marks the tour as seen so the final splash launch goes to login rather than the tour.
        PreferenceHelper.setAppTourPreferences(context(), true);
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        options.findViewById(R.id.buttonGoogle).performClick();
        Intent signIn = nextScreen(options);
        // Feeds the built account back as the result of the sign-in intent, as the sign-in screen
        // would return it.
        shadowOf(options).receiveResult(signIn, Activity.RESULT_OK, googleAccount("Bina Gurung", "bina.g@example.com"));
        assertEquals(DefaultPage.class.getName(), target(home(nextScreen(options))));
        assertEquals("bina.g@example.com", new JSONObject(PreferenceHelper.getUserDetailModel(options)).getString("email"));
        assertEquals("google", PreferenceHelper.getSocialMediaLoginType(options));
        // A fresh splash launch with the stored Google user goes splash, then login, then home.
        assertEquals(DefaultPage.class.getName(), target(home(splash(new Intent()))));
    }

    /** Where the log-in screen that the intent starts sends a stored user. */
    static Intent home(Intent toLogin) {
        // Fails unless the intent targets the login screen. That screen is then built from the
        // intent and its next started screen is returned.
        assertEquals(LoginActivity.class.getName(), target(toLogin));
        return nextStarted(Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get());
    }

    /** What Google's sign-in screen hands back: the account, with an ID token carrying its profile. */
    static Intent googleAccount(String name, String email) throws Exception {
        // The claims form the token's middle segment. `name`, `email` and `picture` are the
        // profile fields it carries.
        String claims = new JSONObject().put("name", name).put("email", email)
                .put("picture", "https://example.com/p.png").toString();
        // The token is three dot-separated parts. Only the middle one is real: URL-safe Base64
        // with no padding and no line breaks, so it decodes as a JWT payload segment.
        String idToken = "h." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".s";
        // `Long.MAX_VALUE / 2000` is about 4.6e15, so it stays within a long even when multiplied
        // by 1000. `grantedScopes` is an empty array.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("id", "g-1").put("tokenId", idToken)
                .put("email", email).put("displayName", name).put("expirationTime", Long.MAX_VALUE / 2000)
                .put("obfuscatedIdentifier", "g-1").put("grantedScopes", new org.json.JSONArray()).toString());
        // The account and a success status are placed under the extra keys that the sign-in result
        // is read from.
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    static String bearer() throws Exception {
        // Makes a client-credentials token request with an empty body and no authorization header.
        String json = call("POST", "oauth/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET",
                null, "application/json", "");
        // Returns the `access_token` from the response with a `Bearer ` prefix, ready to use as an
        // Authorization header value.
        return "Bearer " + new JSONObject(json).getString("access_token");
    }

    @Test
    public void theTokenIsFetchedStoredAndCheckedForExpiry() {
        // With no token stored yet, the token counts as expired.
        assertTrue(Utility.isTokenExpired(context()));
        String[] outcome = new String[1];
        NetworkoAuth callback = new NetworkoAuth() {
            @Override
            public void onAuthenticationUpdated(boolean isUpdated) {
                outcome[0] = "updated";
            }

            @Override
            public void onAuthenticationError(String errorCode, String message) {
                outcome[0] = errorCode + ": " + message;
            }
        };
        // Fetches and stores a token, and reports the outcome through the callback. The callback
        // writes into a one-element array so the lambda in `waitFor` can read the result.
        Utility.checkOAuth(context(), callback, null);
        waitFor(() -> outcome[0] != null);
        assertEquals("updated", outcome[0]);
        assertFalse(Utility.isTokenExpired(context()));
        // The Authorization header is built from the stored key with a `Bearer ` prefix.
        assertEquals("Bearer " + PreferenceHelper.getoAuth2Key(context()), Utility.createHeader(context()).get("Authorization"));
        // An expiry of `"0"` makes the stored token count as expired again.
        PreferenceHelper.setExpiryTime(context(), "0");
        assertTrue(Utility.isTokenExpired(context()));

        String url = server.baseUrl();
        // Points the base URL at an address the request cannot reach, so `checkOAuth` reports a
        // connection error.
        ServerUrl.setServerBaseUrl(context(), "http://127.0.0.1:1");
        outcome[0] = null;
        Utility.checkOAuth(context(), callback, null);
        waitFor(() -> outcome[0] != null);
        // The real URL is restored before the assertion, so it is back in place even if the
        // assertion fails.
        ServerUrl.setServerBaseUrl(context(), url);
        assertEquals("CONNECTION ERROR: Couldn't establish a reliable connection.", outcome[0]);
    }

    @Test
    public void aRefusalReachesTheScreenWithTheServersCodeAndMessage() {
        String[] failure = new String[1];
        // The listener records either `success` or the error code and message the failure reports.
        HttpRequestImpl request = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/referFriend/saveInfo",
                new HttpResponseListener() {
                    @Override
                    public void onSuccess(java.util.Map<String, String> headers, JSONObject body) {
                        failure[0] = "success";
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        failure[0] = errorCode + ": " + errorMessage;
                    }
                });
        request.setHeaderParams(Utility.createHeader(context()));
        ReferViaLink body = new ReferViaLink();
        body.setReferrerId("1");
        body.setEmail("not-an-address");
        // The model is turned into JSON. Read back as a `JobApply`, it keeps the same email, and
        // `phone`, which was never set, does not appear.
        JSONObject json = Utility.cModelToJsonObject(body);
        assertEquals("not-an-address", Utility.cStringToModel(JobApply.class, json.toString()).getEmail());
        assertFalse(json.has("phone"));
        request.setJsonBody(json);
        HttpDispatcherImpl.getInstance().sendHttpRequest(request);
        waitFor(() -> failure[0] != null);
        // The server rejects the malformed email. Its code and message reach `onFailure` joined as
        // `code: message`.
        assertEquals("INVALID_EMAIL: Please enter a valid email", failure[0]);
    }
}
