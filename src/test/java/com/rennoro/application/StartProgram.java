/*
 * Walks the app from a launcher activity through each activity it starts, printing the class and
 * visible texts of every screen; the tests check nothing. follow builds the launcher, prints it,
 * then polls for a started activity and builds that intent's class with the intent. startScreen
 * resolves the class by name, and print and collect gather the visible texts depth-first.
 */
package com.rennoro.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.rennoro.application.activity.SplashScreenActivity;
import com.rennoro.application.ui.splashscreen.SplashScreen;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): the stand-in server, then the launcher activity, following each
 * activity it starts, printing every screen reached with its visible texts. Not part of the test run.
 */
public class StartProgram extends AppTest {

    @Test
    public void start() {
        follow(SplashScreen.class);
    }

    /** The Java front end's launcher: -Dtest=StartProgram#startJava */
    @Test
    public void startJava() {
        follow(SplashScreenActivity.class);
    }

    static void follow(Class<? extends Activity> launcher) {
        System.out.println("[start] stand-in server at " + server.baseUrl());
        Activity screen = Robolectric.buildActivity(launcher).setup().get();
        // At most ten screens are printed, so two activities that start each other still end the
        // run.
        for (int i = 0; i < 10 && screen != null; i++) {
            print(screen);
            Intent next = null;
            // The wait is measured in real time, about 3 s, while each step moves the looper's
            // clock 100 ms.
            long end = System.currentTimeMillis() + 3000;
            while (next == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(screen).getNextStartedActivity();
            }
            screen = next == null ? null : startScreen(next);
        }
    }

    @SuppressWarnings("unchecked")
    static Activity startScreen(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // An unknown class name is rethrown unchecked, since a started intent should always
            // name a loadable activity.
            throw new IllegalStateException(e);
        }
    }

    static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("[screen] " + screen.getClass().getName() + " " + texts);
    }

    static void collect(View view, List<String> texts) {
        // A view that is not visible is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
