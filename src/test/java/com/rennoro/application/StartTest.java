/*
 * Robolectric tests of where SplashScreen sends the user, and of the tutorial and get-started
 * screens. Each splash test builds SplashScreen, sometimes with an ACTION_VIEW verify link, and
 * reads the activity it starts. The tutorialWatched preference chooses between TutorialsActivity
 * and LandingPage. A link leads to Login, LandingPage or GetStarted, depending on whether it has a
 * code, whether the server accepts it and whether a password is stored. Preferences written in one
 * step, such as tutorialWatched, newEmail, password and auth, are what the next step reads.
 */
package com.rennoro.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;
import com.rennoro.application.ui.auth.login.Login;
import com.rennoro.application.ui.auth.register.Register;
import com.rennoro.application.ui.get_started.GetStarted;
import com.rennoro.application.ui.landing_page.LandingPage;
import com.rennoro.application.ui.splashscreen.SplashScreen;
import com.rennoro.application.ui.tutorials.TutorialsActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The splash routes, the tutorials, the get-started screen. */
public class StartTest extends AppTest {

    @Test
    public void firstRunOpensTheTutorialsAndLaterRunsTheLandingPage() {
        // With no tutorialWatched flag stored, the splash sends the user to the tutorials.
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(TutorialsActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        // commit writes synchronously, so the flag is in place before the second splash reads it.
        prefs().edit().putBoolean("tutorialWatched", true).commit();
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(LandingPage.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void linkWithoutCodeSendsToLogin() {
        // The link has no code query parameter at all.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.jobportal.example/verify"));
        Activity splash = Robolectric.buildActivity(SplashScreen.class, link).setup().get();
        assertEquals(Login.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals("Unable to verify your email", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkWithCodeVerifiesTheNewEmailLogsInAndOpensTheLandingPage() throws Exception {
        // register returns the code that the verify link carries.
        String code = register("link@example.com", "Link@1234", "9811100100");
        // what Register leaves for the splash: the address to verify and the password
        prefs().edit().putString("newEmail", "link@example.com").putString("password", "Link@1234").commit();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.jobportal.example/verify?code=" + code));
        Activity splash = Robolectric.buildActivity(SplashScreen.class, link).setup().get();
        assertEquals(LandingPage.class.getName(), nextStarted(splash).getComponent().getClassName());
        // After logging in, the splash stores the authentication, whose JSON holds access_token.
        assertTrue(prefs().getString("auth", "").contains("access_token"));
    }

    @Test
    public void linkWithCodeButNoStoredPasswordVerifiesAndOpensLogin() throws Exception {
        // Here no newEmail or password is stored, so the splash can verify the code but has
        // nothing to log in with.
        String code = register("link.elsewhere@example.com", "Link@1234", "9811100101");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.jobportal.example/verify?code=" + code));
        Activity splash = Robolectric.buildActivity(SplashScreen.class, link).setup().get();
        assertEquals(Login.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void linkWithAnUnknownCodeShowsTheServersErrorAndOpensGetStarted() {
        // The server does not know "nope", so the toast carries the server's own message and the
        // user lands on GetStarted.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.jobportal.example/verify?code=nope"));
        Activity splash = Robolectric.buildActivity(SplashScreen.class, link).setup().get();
        assertEquals(GetStarted.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals("The verification link is invalid or was already used", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tutorialsPageThroughAndFinishRecordsTheFlag() {
        Activity tutorials = Robolectric.buildActivity(TutorialsActivity.class).setup().get();
        ViewPager pager = tutorials.findViewById(R.id.viewPagerTutorial);
        TextView skip = tutorials.findViewById(R.id.skipBtn);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(tutorials.getString(R.string.skip), skip.getText().toString());
        // Index 2 is the last of the three pages, and idling lets the page-change callback relabel
        // the button to finish.
        pager.setCurrentItem(2);
        idle();
        assertEquals(tutorials.getString(R.string.finish), skip.getText().toString());

        // A click on the last page stores the flag, starts GetStarted and finishes the tutorials.
        skip.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(tutorials).getBoolean("tutorialWatched", false));
        assertEquals(GetStarted.class.getName(), nextStarted(tutorials).getComponent().getClassName());
        assertTrue(tutorials.isFinishing());
    }

    @Test
    public void getStartedOffersLoginAndRegister() {
        Activity start = Robolectric.buildActivity(GetStarted.class).setup().get();
        start.findViewById(R.id.loginBtn).performClick();
        // getNextStartedActivity removes the intent it returns, so the second click's intent is
        // read on its own.
        assertEquals(Login.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.registerBtn).performClick();
        assertEquals(Register.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
