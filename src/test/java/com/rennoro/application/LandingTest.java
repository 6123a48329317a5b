/*
 * Exercises LandingPage with its four bottom tabs and the More screen's entries, for unverified,
 * verified and logged-out users. loginAsSeeker and loginAsLoginDoes register and log in a user and
 * then store the user info through ProfileViewModel, so the landing page finds it when it starts;
 * JobDetailTest reuses loginAsLoginDoes for its seekers. Helpers read the current fragment, click
 * tab items and search the view tree for visible text, while tests wait on asynchronous loads with
 * waitFor. Started activities are consumed one at a time with nextStarted.
 */
package com.rennoro.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orm.SugarRecord;
import com.rennoro.application.support.data.api.ApiFactory;
import com.rennoro.application.support.data.api.responses.Resource;
import com.rennoro.application.support.data.database.entity.DBUserInfo;
import com.rennoro.application.ui.auth.login.Login;
import com.rennoro.application.ui.contactUs.ContactUsActivity;
import com.rennoro.application.ui.dashboard.Dashboard;
import com.rennoro.application.ui.genericWebView.WebViewActivity;
import com.rennoro.application.ui.get_started.GetStarted;
import com.rennoro.application.ui.home.Home;
import com.rennoro.application.ui.landing_page.LandingPage;
import com.rennoro.application.ui.more.More;
import com.rennoro.application.ui.mySetting.MySettings;
import com.rennoro.application.ui.profile.MyProfile;
import com.rennoro.application.ui.profile.viewmodel.ProfileRepository;
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModel;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The landing page (tabs, verify-phone card, update check) and More (settings, web pages, logout, login). */
public class LandingTest extends AppTest {

    // job seekers of this class's own, so changes other classes make to the seed users do not matter here
    static final String SEEKER = "landing.seeker@example.com", VERIFIED = "landing.verified@example.com";
    static final String PASSWORD = "Gita@1234";

    /** A logged-in job seeker whose phone is not verified. */
    static void loginAsSeeker() throws Exception {
        // The phone is registered but never verified here, which is what the card tests rely on.
        register(SEEKER, PASSWORD, "9807770001");
        loginAsLoginDoes(SEEKER, PASSWORD);
    }

    /** Logs in and stores the user info in the local DB as Login does (ProfileViewModel.getUserInfo("login")). */
    static void loginAsLoginDoes(String email, String password) throws Exception {
        login(email, password);
        // A view model built outside any screen, over the service from ApiFactory, so the user
        // info can be fetched without Login running.
        ProfileViewModel profile = new ProfileViewModel(new ProfileRepository(ApiFactory.Companion.getAPIService(context())));
        profile.getUserInfo("login");
        // The wait for Success means the info is in place before any screen reads it.
        waitFor(() -> profile.getUserInfoApiData().getValue() instanceof Resource.Success);
    }

    static LandingPage landingPage() {
        // setup() runs the launch steps, so the first fragment gets attached.
        return Robolectric.buildActivity(LandingPage.class).setup().get();
    }

    static Fragment shown(LandingPage landing) {
        // Idles first so pending fragment transactions commit before the container is read.
        idle();
        return landing.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    static void tab(LandingPage landing, int item) {
        // Clicks the item's view as a user tap would, then idles so the new fragment is in place.
        landing.findViewById(item).performClick();
        idle();
    }

    static boolean cardShown(LandingPage landing) {
        return landing.findViewById(R.id.verifyPhoneView).getVisibility() == View.VISIBLE;
    }

    /** Whether a visible text on the screen is the given one. */
    static boolean shows(View view, String text) {
        // Depth-first search that stops at any view that is not VISIBLE, so text inside a hidden
        // parent never counts; only exact whole-text matches return true.
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static String startedClass(Activity a) {
        // Consumes the next started intent, so two calls read two different starts.
        return nextStarted(a).getComponent().getClassName();
    }

    @Test
    public void bottomNavigationShowsEachTabsFragment() throws Exception {
        loginAsSeeker();
        LandingPage landing = landingPage();
        BottomNavigationView nav = landing.findViewById(R.id.bottomNavigationView);
        assertTrue(shown(landing) instanceof Home);

        View screen = landing.findViewById(R.id.fragmentContainer);
        // Home's job list loads over the network, so a seeded listing title is awaited.
        waitFor(() -> shows(screen, "Junior Accountant"));

        tab(landing, R.id.navigation_dashboard);
        assertTrue(shown(landing) instanceof Dashboard);
        // The dashboard shows the seeker's email once its data arrives.
        waitFor(() -> shows(screen, SEEKER));
        tab(landing, R.id.navigation_more);
        assertTrue(shown(landing) instanceof More);
        assertTrue(shows(screen, "Logout"));
        tab(landing, R.id.navigation_profile);
        assertTrue(shown(landing) instanceof MyProfile);
        // The navigation bar's selection has to follow the tab as well as the fragment.
        assertEquals(R.id.navigation_profile, nav.getSelectedItemId());
        waitFor(() -> shows(screen, "New Seeker"));
        tab(landing, R.id.navigation_home);
        assertTrue(shown(landing) instanceof Home);
        assertFalse(landing.isFinishing());
    }

    @Test
    public void verifyPhoneCardShowsForAnUnverifiedPhoneAndLeadsToTheDashboard() throws Exception {
        loginAsSeeker();
        LandingPage landing = landingPage();
        waitFor(() -> cardShown(landing));
        // Id of the row the login stored; a later row with a larger id means the info was saved
        // again.
        long cached = SugarRecord.listAll(DBUserInfo.class).get(0).getId();

        landing.findViewById(R.id.verifyPhoneView).performClick();
        assertTrue(shown(landing) instanceof Dashboard);
        assertFalse(cardShown(landing));
        // the Dashboard's refresh replaces the cached user (delete, then save); Home reads it after that
        waitFor(() -> SugarRecord.listAll(DBUserInfo.class).stream().anyMatch(u -> u.getId() > cached));
        // only Home checks again
        tab(landing, R.id.navigation_home);
        waitFor(() -> cardShown(landing));
    }

    @Test
    public void noCardForAVerifiedPhone() throws Exception {
        String mobile = "9807770002";
        register(VERIFIED, PASSWORD, mobile);
        String token = "Bearer " + login(VERIFIED, PASSWORD).getAccessToken();
        // The OTP is generated and then verified with the code the test server recorded for this
        // number, before the login, so the stored info already has the phone verified.
        call("POST", "rest/mob/sendSms/generateOTP", token, "application/x-www-form-urlencoded", "mobNo=" + mobile);
        call("POST", "rest/mob/jsInfo/verifyMob", token, "application/x-www-form-urlencoded",
                "mobNo=" + mobile + "&otp=" + server.lastOtp(mobile));
        loginAsLoginDoes(VERIFIED, PASSWORD);

        LandingPage landing = landingPage();
        // the landing page's own view model, which reads the stored user info
        ProfileViewModel profile = new ViewModelProvider(landing).get(ProfileViewModel.class);
        waitFor(() -> profile.getUserInfoApiData().getValue() instanceof Resource.Success);
        assertFalse(cardShown(landing));
    }

    @Test
    public void loggedOutUserGetsTheTabsWithoutCardAndTheFailedUpdateCheckLeavesTheScreenOpen() {
        LandingPage landing = landingPage();
        assertTrue(shown(landing) instanceof Home);
        // the store page cannot be reached: the check reports status 1 and changes nothing
        waitFor(() -> ShadowLog.getLogsForTag("LandingPage").stream().anyMatch(l -> l.msg.contains("status ;  1")));
        // The failed check leaves forceUpdateView GONE.
        assertEquals(View.GONE, landing.findViewById(R.id.forceUpdateView).getVisibility());
        assertFalse(cardShown(landing));
        assertFalse(landing.isFinishing());

        View screen = landing.findViewById(R.id.fragmentContainer);
        tab(landing, R.id.navigation_dashboard);
        // Logged out, the tabs show a login prompt instead of data.
        assertTrue(shows(screen, "Please login to see your dashboard"));
        tab(landing, R.id.navigation_profile);
        assertTrue(shows(screen, "Please login to see your profile"));
        assertFalse(landing.isFinishing());
    }

    @Test
    public void backOnHomeExitsOnlyOnASecondPress() {
        LandingPage landing = landingPage();
        landing.onBackPressed();
        // The first back press only shows a toast; a second press right after finishes the
        // activity.
        assertEquals("Please click BACK again to exit", toast());
        assertFalse(landing.isFinishing());
        landing.onBackPressed();
        assertTrue(landing.isFinishing());
    }

    @Test
    public void profileFlagOpensTheProfileTabOnce() {
        prefs().edit().putBoolean("navigateToProfile", true).commit();
        LandingPage landing = landingPage();
        assertTrue(shown(landing) instanceof MyProfile);
        // Read with default true, so this passes only if the key was written back as false.
        assertFalse(prefs().getBoolean("navigateToProfile", true));
    }

    @Test
    public void moreOpensSettingsContactAndTheWebPages() throws Exception {
        loginAsSeeker();
        LandingPage landing = landingPage();
        tab(landing, R.id.navigation_more);
        // Logged in, More hides the login button.
        assertEquals(View.GONE, landing.findViewById(R.id.loginBtn).getVisibility());

        landing.findViewById(R.id.mySettingLayout).performClick();
        // startedClass consumes each start, so every entry is checked against its own intent.
        assertEquals(MySettings.class.getName(), startedClass(landing));
        landing.findViewById(R.id.contactUsLayout).performClick();
        assertEquals(ContactUsActivity.class.getName(), startedClass(landing));
        assertWebPage(landing, R.id.aboutUsLayout, "About us", "https://www.jobportal.example/aboutus");
        assertWebPage(landing, R.id.termsAndConditionLayout, "Terms and Conditions",
                "http://test.servicesite.example:8030/terms-and-conditions");
        assertWebPage(landing, R.id.faqLayout, "FAQ", "http://test.servicesite.example:8030/faq-question");
        assertWebPage(landing, R.id.privacyPolicyLayout, "Privacy policy",
                "http://www.test.servicesite.example:8030/privacy-policies");
    }

    static void assertWebPage(LandingPage landing, int entry, String title, String url) {
        landing.findViewById(entry).performClick();
        // The page's title and url travel as intent extras.
        Intent page = nextStarted(landing);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(title, page.getStringExtra("title"));
        assertEquals(url, page.getStringExtra("url"));
    }

    @Test
    public void logoutClearsLocalDataAndReturnsToGetStarted() throws Exception {
        loginAsSeeker();
        // Two preference keys are written so the logout can be seen to clear all of them.
        prefs().edit().putString("email", SEEKER).putBoolean("tutorialWatched", true).commit();
        LandingPage landing = landingPage();
        tab(landing, R.id.navigation_more);

        landing.findViewById(R.id.logoutLayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button starts nothing and keeps the stored user.
        assertNull(shadowOf(landing).getNextStartedActivity());
        assertEquals(1, SugarRecord.listAll(DBUserInfo.class).size());

        landing.findViewById(R.id.logoutLayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted(landing);
        assertEquals(GetStarted.class.getName(), next.getComponent().getClassName());
        // Tested as a bit mask, since other flags may be set alongside FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(landing.isFinishing());
        assertEquals(0, SugarRecord.listAll(DBUserInfo.class).size());
        // Every preference is gone, the email and tutorialWatched written above included.
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void loggedOutMoreOffersOnlyLogin() {
        LandingPage landing = landingPage();
        tab(landing, R.id.navigation_more);
        // Logged out, More hides logout and settings.
        assertEquals(View.GONE, landing.findViewById(R.id.logoutLayout).getVisibility());
        assertEquals(View.GONE, landing.findViewById(R.id.mySettingLayout).getVisibility());

        landing.findViewById(R.id.loginBtn).performClick();
        assertEquals(Login.class.getName(), startedClass(landing));
    }

    @Test
    public void webViewShowsTheTitleAndLoadsTheUrl() {
        Intent page = new Intent(context(), WebViewActivity.class)
                .putExtra("url", "https://www.jobportal.example/aboutus").putExtra("title", "About us");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("About us", ((TextView) web.findViewById(R.id.toolbarTitleTV)).getText().toString());
        WebView view = web.findViewById(R.id.webView);
        // The shadow records the last url passed to loadUrl.
        assertEquals("https://www.jobportal.example/aboutus", shadowOf(view).getLastLoadedUrl());
        web.findViewById(R.id.backIV).performClick();
        assertTrue(web.isFinishing());

        WebViewActivity noUrl = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(context(), WebViewActivity.class).putExtra("title", "FAQ")).setup().get();
        // Without a url extra, the screen shows a toast and finishes.
        assertEquals("failed to load url", toast());
        assertTrue(noUrl.isFinishing());
    }
}
