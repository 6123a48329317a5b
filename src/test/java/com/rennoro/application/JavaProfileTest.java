/*
 * Drives the logged-in Java screens under Robolectric, starting from the home page the app reaches
 * through its own splash, options and login screens. Each test acts through the widgets and waits
 * with waitFor for requests and posted work. It then reads the stored state from the server with
 * call and the seeker's bearer token, and compares. The static helpers carry that pattern: home
 * logs in, open and openRow build the screen a click starts, dialog and find locate a fragment's
 * view by tag, layOut and rowWith reach RecyclerView rows, and choose and settle let chained
 * spinner requests finish first.
 */
package com.rennoro.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import com.rennoro.application.activity.ApplicationStatus;
import com.rennoro.application.activity.DefaultPage;
import com.rennoro.application.activity.EmailDetail;
import com.rennoro.application.activity.Inbox;
import com.rennoro.application.activity.JobsForYou;
import com.rennoro.application.activity.NewspaperDetails;
import com.rennoro.application.activity.Feedback;
import com.rennoro.application.activity.JobejeeBrowser;
import com.rennoro.application.activity.SettingsChangePassword;
import com.rennoro.application.fragments.ProfileFragment;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.ServerUrl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The logged-in Java screens reached from DefaultPage's rows. */
public class JavaProfileTest extends AppTest {

    /**
     * The seeded seeker's login; home() with no arguments signs in with these, and the direct
     * server calls in the tests send that seeker's bearer token.
     */
    static final String SEEKER = "seeker@example.com";
    static final String PASSWORD = "Seeker@123";

    /** The program's start for a returning user: splash, the options, the login form, then the home page. */
    static DefaultPage home(String email, String password) {
        // Setting the tour flag and clearing the stored user make the splash lead to the options
        // screen with its login row, whatever an earlier test left behind.
        PreferenceHelper.setAppTourPreferences(context(), true);
        PreferenceHelper.setUserDetailModel(context(), null);
        Activity options = StartProgram.startScreen(JavaStartTest.splash(new Intent()));
        options.findViewById(R.id.relativeLogin).performClick();
        Activity login = StartProgram.startScreen(JavaStartTest.nextScreen(options));
        fill(login, R.id.editEmail, email);
        fill(login, R.id.editPassword, password);
        login.findViewById(R.id.relativeLogin).performClick();
        Intent next = JavaStartTest.nextScreen(login);
        // The target is checked before the cast below, so a refused login fails with the class
        // name rather than a ClassCastException.
        assertEquals(DefaultPage.class.getName(), JavaStartTest.target(next));
        return (DefaultPage) StartProgram.startScreen(next);
    }

    static DefaultPage home() {
        return home(SEEKER, PASSWORD);
    }

    /** Taps the view and builds the screen it starts. */
    static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        // The click starts an intent on the old screen; nextStarted takes that intent and
        // startScreen builds the activity it names.
        return StartProgram.startScreen(nextStarted(from));
    }

    /**
     * Clicks the list row at position, passing no view and the position as the row id, and builds
     * the screen the click starts.
     */
    static Activity openRow(Activity from, int listId, int position) {
        ((ListView) from.findViewById(listId)).performItemClick(null, position, position);
        return StartProgram.startScreen(nextStarted(from));
    }

    /**
     * Waits until a fragment with the tag is attached and has created its view, since a dialog or
     * pager page commits its fragment later than the click that asks for it; it then returns that
     * view.
     */
    static View dialog(Activity host, String tag) {
        FragmentManager manager = ((FragmentActivity) host).getSupportFragmentManager();
        waitFor(() -> find(manager, tag) != null && find(manager, tag).getView() != null);
        return find(manager, tag).getView();
    }

    /** The fragment with the tag, in the manager or in its fragments' own managers (a category pager's pages). */
    static Fragment find(FragmentManager manager, String tag) {
        // The host's own fragments are searched first; only when nothing matches are the child
        // managers of added fragments tried, one level deep, so a fragment nested two levels down
        // is not found.
        Fragment found = manager.findFragmentByTag(tag);
        for (Fragment f : manager.getFragments()) {
            // Fragments that are not added are skipped, since their child managers are not
            // attached to the host.
            if (found == null && f.isAdded()) found = f.getChildFragmentManager().findFragmentByTag(tag);
        }
        return found;
    }

    /**
     * Returns the EditText's error text, or null when no error is set, so callers can compare it
     * with a message directly.
     */
    static String error(Activity screen, int id) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    // ---------------- feedback ----------------

    @Test
    public void feedbackFromTheSettingsIsStoredAndAnEmptyDescriptionRefused() {
        Activity settings = open(home(), R.id.tvSettings);
        // Row 1 of the settings list is the feedback screen, which the class check just below
        // confirms.
        Activity feedback = openRow(settings, R.id.myList, 1);
        assertEquals(Feedback.class, feedback.getClass());
        fill(feedback, R.id.editFullName, "Sita Sharma");
        fill(feedback, R.id.editEmail, "sita@example.com");
        // The description is still empty, so the submit is refused on the screen with an error on
        // that field.
        feedback.findViewById(R.id.relativeSubmit).performClick();
        assertEquals("Please provide some description", error(feedback, R.id.editDescription));

        // The message count is read after the refused submit, so the +1 below counts only the
        // accepted message, which then sits at index before.
        int before = server.contactMessages().size();
        fill(feedback, R.id.editDescription, "Easy to search jobs.");
        feedback.findViewById(R.id.relativeSubmit).performClick();
        waitFor(() -> "Thank you for your feedback.".equals(toast()));
        List<Map<String, Object>> messages = server.contactMessages();
        assertEquals(before + 1, messages.size());
        assertEquals("Easy to search jobs.", messages.get(before).get("message"));
        assertEquals("Sita Sharma", messages.get(before).get("name"));
        // A successful send clears the description field.
        assertEquals("", text(feedback, R.id.editDescription));
    }

    // ---------------- settings ----------------

    @Test
    public void settingsReadTheMailSettingsBackAndOpenFaqRateShareAndTollFree() throws Exception {
        Activity settings = open(home(), R.id.tvSettings);
        // The stored mail settings are read from the server so the dialog's row count and first
        // row can be compared with them.
        JSONArray stored = new JSONObject(call("POST", "rest/mob/jsSetting/getSettings", JavaStartTest.bearer(),
                "application/json", "{\"jsInfoId\":\"1\"}")).getJSONArray("settingsList");
        assertTrue(stored.length() > 0);
        // Tapped again until the settings have arrived, as a user would.
        waitFor(() -> {
            // Each try clicks the communications container again and finds the dialog by its tag;
            // the wait ends once the dialog's list holds as many rows as the server stored.
            settings.findViewById(R.id.container_communications).performClick();
            RecyclerView.Adapter<?> rows = ((RecyclerView) dialog(settings, "dialog").findViewById(R.id.recycler_view)).getAdapter();
            return rows.getItemCount() == stored.length();
        });
        RecyclerView mail = dialog(settings, "dialog").findViewById(R.id.recycler_view);
        // The dialog's list is laid out so that the view holder for row 0 exists.
        layOut(mail);
        CheckBox first = mail.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkBoxSettings);
        assertEquals(stored.getJSONObject(0).getString("jsSettingInfoDesc"), first.getText().toString());
        assertTrue(first.isChecked());

        ListView list = settings.findViewById(R.id.myList);
        // Rows 2, 3 and 4 of the settings list open, in turn, the FAQ page in the in-app browser,
        // the rate dialog and the share chooser.
        list.performItemClick(null, 2, 2);
        Intent faq = nextStarted(settings);
        assertEquals(JobejeeBrowser.class.getName(), JavaStartTest.target(faq));
        assertEquals("https://www.jobportal.example/#/faqQuestion", faq.getStringExtra("url"));

        list.performItemClick(null, 3, 3);
        dialog(settings, "rate").findViewById(R.id.containerRate).performClick();
        Intent rate = nextStarted(settings);
        // The rate link targets the store page of this app's own package.
        assertEquals("market://details?id=" + settings.getPackageName(), rate.getDataString());

        list.performItemClick(null, 4, 4);
        Intent share = nextStarted(settings);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text carries the app's package name.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(settings.getPackageName()));

        // CALL_PHONE is granted first so that tapping the toll-free dialog's call button starts
        // ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        settings.findViewById(R.id.customFloatingButton).performClick();
        View toll = dialog(settings, "toll");
        assertEquals("01-5550100", ((TextView) toll.findViewById(R.id.tvTollFreeNumber)).getText().toString());
        toll.findViewById(R.id.tvCall).performClick();
        Intent call = nextStarted(settings);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01-5550100", call.getDataString());
    }

    @Test
    public void changePasswordRefusesAWrongCurrentOneAndTheNewOneLogsIn() throws Exception {
        // A fresh user is registered so changing the password leaves the shared seeker's login
        // intact for the other tests.
        register("change.pw@example.com", "Old@1234", "9800000077");
        Activity settings = open(home("change.pw@example.com", "Old@1234"), R.id.tvSettings);
        Activity change = open(settings, R.id.container_change_password);
        assertEquals(SettingsChangePassword.class, change.getClass());
        assertNull(change.findViewById(R.id.currentPasswordET)); // no second, Kotlin form
        fill(change, R.id.editCurrentPassword, "Wrong@123");
        fill(change, R.id.editNewPassword, "New@12345");
        fill(change, R.id.editNewPasswordAgain, "New@12345");
        change.findViewById(R.id.relativeChangePwd).performClick();
        // The server refuses the wrong current password, the refusal shows as a toast, and the
        // screen stays open for another try.
        waitFor(() -> "Current password is incorrect".equals(toast()));
        assertTrue(!change.isFinishing());

        // Only the current password is filled in again; the new-password fields keep their values
        // from the first try.
        fill(change, R.id.editCurrentPassword, "Old@1234");
        change.findViewById(R.id.relativeChangePwd).performClick();
        waitFor(() -> "Password changed sucessfully".equals(toast()));
        assertTrue(change.isFinishing());
        // Logging in with the new password and reaching the home page proves the server stored it.
        assertNotNull(home("change.pw@example.com", "New@12345"));
    }

    // ---------------- inbox ----------------

    @Test
    public void anEmailOpenedFromTheInboxIsMarkedReadAndTheUnreadCountGoesDown() throws Exception {
        // The inbox is reached the way a user would reach it, through the Email row of the
        // notifications screen.
        Activity notification = open(home(), R.id.tvNotifications);
        RecyclerView rows = notification.findViewById(R.id.recyclerNotification);
        waitFor(() -> rows.getAdapter() != null);
        Activity inbox = StartProgram.startScreen(tapRow(notification, rows, "Email"));
        // The unread count is read from the server, and the first tab must show it in the form
        // Inbox (n).
        int unread = unreadEmails();
        assertTrue(unread > 0);
        TabLayout tabs = inbox.findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() > 0 && ("Inbox (" + unread + ")").contentEquals(tabs.getTabAt(0).getText()));

        RecyclerView emails = inbox.findViewById(R.id.recyclerEmail);
        waitFor(() -> emails.getAdapter().getItemCount() > 0);
        layOut(emails);
        View first = emails.findViewHolderForAdapterPosition(0).itemView;
        // The dot on row 0 marks an unread email, so opening the first row is what lowers the
        // count.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvDot).getVisibility());
        first.performClick();
        // The tab drops by one as soon as the row is tapped, before the detail screen is built or
        // the server replies, e.g. Inbox (5) becomes Inbox (4).
        assertEquals("Inbox (" + (unread - 1) + ")", tabs.getTabAt(0).getText().toString());
        Intent open = nextStarted(inbox);
        // The started intent carries a true flag, keyed by the make-viewed path.
        assertTrue(open.getBooleanExtra("/rest/mob/emailContent/makeViewed", false));
        Activity detail = StartProgram.startScreen(open);
        assertEquals(EmailDetail.class, detail.getClass());
        assertEquals("jobs@himaltech.example", text(detail, R.id.tvFrom));
        // The server count is waited for, since the mark-read request completes asynchronously
        // after the detail screen is built.
        waitFor(() -> unreadEmails() == unread - 1);
        layOut(emails);
        // Tapping the now-read row again must leave the tab count unchanged, so a read email is
        // not counted down twice.
        emails.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Inbox (" + (unread - 1) + ")", tabs.getTabAt(0).getText().toString());
    }

    /**
     * Reads the server's unread total from the count field of a first-page request; checked
     * exceptions are wrapped so the call can sit inside waitFor lambdas.
     */
    static int unreadEmails() {
        try {
            return new JSONObject(call("POST", "rest/mob/emailContent/user", JavaStartTest.bearer(), "application/json",
                    "{\"userDetailId\":\"1\",\"pageNo\":\"1\",\"offSet\":\"10\"}")).getInt("count");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------- notifications ----------------

    @Test
    public void eachNotificationOpensItsScreenAndPendingProfileReturnsToTheProfile() throws Exception {
        String token = JavaStartTest.bearer();
        // A bookmark, a job search alert and an application are created first, so the seeker has
        // the notifications the title checks below expect.
        call("POST", "rest/mob/jobReview/review", token, "application/json",
                "{\"jsInfoId\":\"1\",\"jobCreateId\":\"1001\",\"jobBookmark\":\"Y\"}");
        call("POST", "rest/jobSearchAlert/reg", token, "application/json", "{\"jsInfoId\":\"1\",\"searchKey\":\"Android\"}");
        apply("1003");
        DefaultPage home = home();
        home.findViewById(R.id.tvNotifications).performClick();
        Intent started = nextStarted(home);
        Activity notification = StartProgram.startScreen(started);
        RecyclerView rows = notification.findViewById(R.id.recyclerNotification);
        waitFor(() -> rows.getAdapter() != null);
        JSONArray list = new JSONObject(call("POST", "rest/notification/view", JavaStartTest.bearer(), "application/json",
                "{\"userDetailId\":\"1\"}")).getJSONArray("notificationList");
        // The screen shows one row for each notification the server lists for the seeker.
        assertEquals(list.length(), rows.getAdapter().getItemCount());
        // Maps each title to the class its row must start and that intent's hash_key extra, joined
        // by a space; null stands for an intent without the extra, e.g. the Email row must start
        // Inbox with none.
        Map<String, String> screens = new HashMap<>();
        screens.put("Jobs For You", JobsForYou.class.getName() + " recommended");
        screens.put("Jobs Alert", JobsForYou.class.getName() + " alert");
        screens.put("Bookmarked Jobs", JobsForYou.class.getName() + " bookmark");
        screens.put("Application Status", ApplicationStatus.class.getName() + " null");
        screens.put("Email", Inbox.class.getName() + " null");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) titles.add(list.getJSONObject(i).getString("title"));
        // Fails, listing the titles found, when any expected title is missing, before any row is
        // tapped.
        assertTrue(titles.toString(), titles.containsAll(screens.keySet()));
        for (String title : screens.keySet()) {
            Intent next = tapRow(notification, rows, title);
            // tapRow clicks the row and returns the intent it started; the title is the assertion
            // message, naming the row that went wrong.
            assertEquals(title, screens.get(title), JavaStartTest.target(next) + " " + next.getStringExtra("hash_key"));
        }
        // The SMS row starts no screen and only shows a toast.
        tapRow(notification, rows, "SMS");
        assertEquals("No SMS", toast());

        tapRow(notification, rows, "Profile Pending");
        // Profile Pending closes the notifications screen with PROFILE_CODE as its result instead
        // of starting a screen.
        assertTrue(notification.isFinishing());
        assertEquals(DefaultPage.PROFILE_CODE, shadowOf(notification).getResultCode());
        // The result is handed to the home page by hand, as the two activities were built
        // separately; home then shows the profile fragment and title.
        shadowOf(home).receiveResult(started, shadowOf(notification).getResultCode(), shadowOf(notification).getResultIntent());
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.defaultPageContainer) instanceof ProfileFragment);
        assertEquals("Profile", text(home, R.id.toolbarTitle));
    }

    /** The seeker's CV uploaded and an application for the job made, on the server directly. */
    static void apply(String jobCreateId) throws Exception {
        String token = JavaStartTest.bearer();
        // A multipart body whose boundary b1 matches the content type passed below; the CRLF line
        // ends and the closing --b1-- follow the multipart form-data format.
        String cv = "--b1\r\nContent-Disposition: form-data; name=\"file\"; filename=\"cv.pdf\"\r\n"
                + "Content-Type: application/pdf\r\n\r\n%PDF-1.4 cv\r\n--b1--\r\n";
        // The upload comes before the application, so the seeker has a CV on the server when the
        // application is made.
        call("POST", "rest/jsInfo/uploadTest?jsInfoId=1", token, "multipart/form-data; boundary=b1", cv);
        call("POST", "rest/mob/jobApply/apply", token, "application/json",
                "{\"jsInfoId\":\"1\",\"jobCreateId\":\"" + jobCreateId + "\"}");
    }

    /** Taps the row with that title; returns the screen it starts (null when it starts none). */
    static Intent tapRow(Activity screen, RecyclerView rows, String title) {
        // Only rows laid out in the 5000-pixel-high area are searched, so a title further down
        // counts as missing.
        layOut(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.tvNotification)).getText())) {
                row.performClick();
                idle();
                // getNextStartedActivity takes the started intent off the screen, so each tap's
                // intent is read once; it is null when the tap started nothing.
                return shadowOf(screen).getNextStartedActivity();
            }
        }
        // The message lists every row's text, so the failure shows which titles were there.
        throw new AssertionError("no row " + title + " in " + SectionsTest.texts(rows));
    }

    /**
     * Runs pending main-thread work so adapter updates are in, then measures and lays out the list
     * at a fixed 1080 by 5000 pixels; RecyclerView binds rows during layout, which
     * findViewHolderForAdapterPosition and getChildAt depend on.
     */
    static void layOut(RecyclerView list) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }

    // ---------------- refer a friend ----------------

    @Test
    public void referralsShowInTheCountsTheLinkIsSharedAndCopiedAndAGiftIsRedeemed() throws Exception {
        String token = JavaStartTest.bearer();
        // The counts before the test are read so the checks below add to them instead of assuming
        // seeded values.
        JSONObject before = referInfo();
        // What ReferViaDeepLink saves for two friends the seeker referred; one then registers.
        call("POST", "rest/mob/referFriend/saveInfo", token, "application/json",
                "{\"referrerId\":\"1\",\"email\":\"joined.friend@example.com\"}");
        // Two friends are saved as referred and only the first then registers, which is why the
        // total rises by two and the successful and pending counts by one each.
        call("POST", "rest/mob/referFriend/saveInfo", token, "application/json",
                "{\"referrerId\":\"1\",\"email\":\"pending.friend@example.com\"}");
        call("POST", "rest/mob/jsInfo/register", token, "application/json", "{\"firstName\":\"Joined\","
                + "\"email\":\"joined.friend@example.com\",\"password\":\"Joined@123\",\"mobNo\":\"9800000078\"}");
        // The one successful referral is expected to add 100 reward points, e.g. 250 before gives
        // 350 on screen.
        int points = before.getInt("rewardPoint") + 100;

        DefaultPage home = home();
        ReferFriendScreen refer = new ReferFriendScreen(open(home, R.id.tvReferFriend));
        View earn = refer.page(0);
        // The earn page loads its counts asynchronously; the other counts are read right after
        // this figure arrives.
        waitFor(() -> String.valueOf(points).contentEquals(((TextView) earn.findViewById(R.id.tvPointsEarned)).getText()));
        assertEquals(String.valueOf(before.getInt("totalreferred") + 2), text(earn, R.id.tvReferredFriends));
        assertEquals(String.valueOf(before.getInt("successRefered") + 1), text(earn, R.id.tvSuccessful));
        assertEquals(String.valueOf(before.getInt("pendingReferred") + 1), text(earn, R.id.tvPendingInvitations));

        String link = text(earn, R.id.editReferLink);
        // The refer link wraps the web referral URL, naming this seeker's jsInfoId, in its link
        // query parameter.
        assertEquals("https://workly.example/#!/refer?jsInfoId=1", Uri.parse(link).getQueryParameter("link"));
        earn.findViewById(R.id.tvCopyReferLink).performClick();
        // Copying shows a toast and puts the full link text on the clipboard, which is checked
        // next.
        assertEquals("Copied to clipboard", toast());
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A text/plain ACTION_SEND handler is registered with the package manager so a share
        // target exists when the share container is tapped.
        ComponentName messenger = new ComponentName("com.example.messenger", "com.example.messenger.Send");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(messenger);
        IntentFilter sendsText = new IntentFilter(Intent.ACTION_SEND);
        sendsText.addDataType("text/plain");
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(messenger, sendsText);
        earn.findViewById(R.id.containerShare).performClick();
        Intent share = nextStarted(refer.screen);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The shared text is the heading, a newline, then the same link the page shows.
        assertEquals("Refer Workly\n" + link, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        View redeem = refer.page(1);
        RecyclerView gifts = redeem.findViewById(R.id.recyclerAwards);
        waitFor(() -> gifts.getAdapter() != null);
        layOut(gifts);
        View gift = gifts.findViewHolderForAdapterPosition(0).itemView;
        // The first gift costs 100 points, exactly what the one successful referral added.
        assertEquals("Rs.100", ((TextView) gift.findViewById(R.id.tvPoints)).getText().toString());
        gift.findViewById(R.id.buttonPoints).performClick();
        waitFor(() -> toast().startsWith("Gift Redeemed Sucessfully."));
        // Redeeming takes the gift's 100 points off the server's total, e.g. 350 falls to 250.
        assertEquals(points - 100, referInfo().getInt("rewardPoint"));
        // The host's RedeemInterface reloads the first tab.
        waitFor(() -> String.valueOf(points - 100).contentEquals(((TextView) earn.findViewById(R.id.tvPointsEarned)).getText()));

        // Share, then leave the screen before the short link comes back.
        home.findViewById(R.id.tvReferFriend).performClick();
        // A second refer screen is built from the intent the home click started, and its
        // controller is kept so its lifecycle can be driven.
        ActivityController<? extends Activity> left = Robolectric.buildActivity(refer.screen.getClass(), nextStarted(home)).setup();
        new ReferFriendScreen(left.get()).page(0).findViewById(R.id.containerShare).performClick();
        // The screen is paused, stopped and destroyed before idle lets the short-link reply
        // arrive; the test passes only if handling that late reply raises nothing.
        left.pause().stop().destroy();
        idle();
    }

    /**
     * The seeker's referral counts and reward points as the server holds them.
     */
    static JSONObject referInfo() throws Exception {
        return new JSONObject(call("POST", "rest/mob/referFriend/getInfo", JavaStartTest.bearer(), "application/json",
                "{\"jsInfoId\":\"1\"}"));
    }

    /**
     * Text of the TextView with that id under the view; a view that is not a TextView fails the
     * cast.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A screen with a ViewPager (R.id.container) of fragments. */
    static class ReferFriendScreen {
        /**
         * The activity whose pager pages are reached; any screen whose ViewPager has the id
         * container fits, as the newspaper and paging tests show.
         */
        final Activity screen;

        ReferFriendScreen(Activity screen) {
            this.screen = screen;
        }

        /**
         * Selecting the position makes the pager create that page; the page's fragment is then
         * found by the tag FragmentPagerAdapter gives it, android:switcher: followed by the pager
         * id and the position, and its view is returned.
         */
        View page(int position) {
            ((ViewPager) screen.findViewById(R.id.container)).setCurrentItem(position);
            return dialog(screen, "android:switcher:" + R.id.container + ":" + position);
        }
    }

    // ---------------- profile performance ----------------

    @Test
    public void profilePerformanceShowsCompletenessRankingAndSalaryAndLeadsToTheProfile() throws Exception {
        // An application is made first so the applied-jobs spinner and the ranking have a job to
        // show.
        apply("1001");
        String token = JavaStartTest.bearer();
        // The profile status and the applied list are read from the server to compare with what
        // the screen shows.
        JSONObject status = new JSONObject(call("POST", "rest/mob/jsInfo/app-profStatus", token, "application/json",
                "{\"jsInfoId\":\"1\"}"));
        JSONArray applied = new JSONObject(call("POST", "rest/mob/jobApply/scheduledJobList", token, "application/json",
                "{\"jsInfoId\":\"1\"}")).getJSONArray("jobCreateList");
        DefaultPage home = home();
        home.findViewById(R.id.tvProfilePerformance).performClick();
        Intent started = nextStarted(home);
        Activity performance = StartProgram.startScreen(started);
        // The test takes the scroll view turning visible as the sign that the screen's data has
        // loaded.
        waitFor(() -> performance.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        assertEquals(status.getJSONObject("jsProfileCalc").getString("totalPercent") + "% completed",
                text(performance, R.id.tvProfilePercentage));
        assertEquals(String.valueOf(status.getJSONObject("jsProfileAppStatus").getString("jobAppliedCount")),
                text(performance, R.id.tvAppliedCount));

        Spinner jobs = performance.findViewById(R.id.spinnerAppliedJobs);
        assertEquals(applied.length(), jobs.getAdapter().getCount());
        assertEquals(applied.getJSONObject(0).getString("title"), jobs.getAdapter().getItem(0));
        JSONObject rank = new JSONObject(call("POST", "rest/jobJsAnalytic/view", token, "application/json",
                "{\"jsInfoId\":\"1\",\"jobCreateId\":\"" + applied.getJSONObject(0).getString("jobCreateId") + "\"}"))
                .getJSONObject("jsRank");
        // The congratulations text must include the rank and applicant count the analytics call
        // returns for the first applied job, the one the spinner shows first.
        String ranked = "ranked " + rank.getString("rank") + " out of " + rank.getString("totalApplicant");
        waitFor(() -> text(performance, R.id.tvCongratsMsg).contains(ranked));
        assertEquals("1 - 3 years", text(performance, R.id.tvReqExp));
        assertEquals("Rs. 0k - 100k", text(performance, R.id.tvOfferedSalary));

        performance.findViewById(R.id.relativeShowSalary).performClick();
        // Asking for the salary with no designation chosen is refused with a toast.
        assertEquals("Please Select Designation", toast());
        Spinner functions = performance.findViewById(R.id.spinnerFunctionalArea);
        // Picking a functional area loads its designations, so the designation list is waited for
        // before its index 1 is picked.
        functions.setSelection(1);
        Spinner designations = performance.findViewById(R.id.spinnerDesignation);
        waitFor(() -> designations.getAdapter() != null && designations.getAdapter().getCount() > 1);
        designations.setSelection(1);
        idle();
        fill(performance, R.id.editExpYear, "2");
        performance.findViewById(R.id.relativeShowSalary).performClick();
        // The salary dialog, found by its tag, shows the minimum with the Nrs. prefix and the
        // maximum ending in k.
        View salary = dialog(performance, "showsalary");
        assertTrue(text(salary, R.id.tvMinSalary).startsWith("Nrs. "));
        assertTrue(text(salary, R.id.tvMaxSalary).endsWith("k"));

        // Complete Profile closes the screen with PROFILE_CODE, the same result the Profile
        // Pending notification sends; delivered to home, it brings up the profile fragment.
        performance.findViewById(R.id.relativeCompleteProfile).performClick();
        assertTrue(performance.isFinishing());
        assertEquals(DefaultPage.PROFILE_CODE, shadowOf(performance).getResultCode());
        shadowOf(home).receiveResult(started, shadowOf(performance).getResultCode(), shadowOf(performance).getResultIntent());
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.defaultPageContainer) instanceof ProfileFragment);
    }

    // ---------------- profile sections ----------------

    /** DefaultPage's profile overview, then the section's row: the ProfileEdit it starts. */
    static Activity section(DefaultPage home, String label) {
        home.findViewById(R.id.tvMyProfile).performClick();
        // The profile fragment adds the section list after the click, so the test waits for it.
        waitFor(() -> home.findViewById(R.id.containerSections) != null);
        LinearLayout rows = home.findViewById(R.id.containerSections);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every child of the section list is cast to TextView; a row is matched by its whole
            // text, and the ProfileEdit screen it starts is built.
            TextView row = (TextView) rows.getChildAt(i);
            if (label.contentEquals(row.getText())) {
                row.performClick();
                return StartProgram.startScreen(nextStarted(home));
            }
        }
        // Fails when no row carries the label.
        throw new AssertionError("no section " + label);
    }

    /**
     * The seeker's whole stored profile, with each section's list under its own key; the section
     * tests compare against it after each save.
     */
    static JSONObject storedProfile() throws Exception {
        return new JSONObject(call("POST", "rest/mob/jsInfo/dashboard", JavaStartTest.bearer(), "application/json",
                "{\"userDetailId\":\"1\"}"));
    }

    @Test
    public void theSummaryLoadsAndASavedOneIsReadBack() throws Exception {
        DefaultPage home = home();
        Activity edit = section(home, "Profile Summary");
        String stored = storedProfile().getString("summary");
        // The section shows the stored summary once its load returns.
        waitFor(() -> text(edit, R.id.tvSummary).equals(stored));
        // The right-hand container toggles the screen between showing and editing, and in edit
        // mode it saves; this first click opens the editor filled with the stored text.
        edit.findViewById(R.id.containerTextRight).performClick();
        assertEquals(stored, text(edit, R.id.editSummaryDescription));
        // An emptied description is refused on the field with the Required error.
        fill(edit, R.id.editSummaryDescription, "");
        edit.findViewById(R.id.containerTextRight).performClick();
        assertEquals("Required", error(edit, R.id.editSummaryDescription));
        fill(edit, R.id.editSummaryDescription, "Android developer who ships Kotlin and Java apps.");
        edit.findViewById(R.id.containerTextRight).performClick();
        waitFor(() -> "Profile Summary Saved".equals(toast()));
        assertEquals("Android developer who ships Kotlin and Java apps.", storedProfile().getString("summary"));
        Activity again = section(home, "Profile Summary");
        waitFor(() -> text(again, R.id.tvSummary).equals("Android developer who ships Kotlin and Java apps."));

        // a save after a first load that failed
        ServerUrl.setServerBaseUrl(context(), "http://127.0.0.1:1");
        Activity offline = section(home, "Profile Summary");
        // The save container becoming enabled shows the failed load has finished; only then is the
        // server address restored, so the save reaches the live server.
        waitFor(() -> offline.findViewById(R.id.containerTextRight).isEnabled());
        ServerUrl.setServerBaseUrl(context(), server.baseUrl());
        // The first click opens the editor even though no summary was loaded; the second click
        // saves, and the shown summary must take the new text.
        offline.findViewById(R.id.containerTextRight).performClick();
        fill(offline, R.id.editSummaryDescription, "Writes Android apps.");
        offline.findViewById(R.id.containerTextRight).performClick();
        waitFor(() -> "Profile Summary Saved".equals(toast()));
        waitFor(() -> text(offline, R.id.tvSummary).equals("Writes Android apps."));
    }

    @Test
    public void aWorkSampleIsAddedListedEditedAndDeleted() throws Exception {
        Activity edit = section(home(), "Work Samples");
        waitFor(() -> edit.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        edit.findViewById(R.id.containerTextRight).performClick();
        View add = dialog(edit, "work");
        // Adding with an empty form is refused, and the title field gets the Required error.
        add.findViewById(R.id.buttonAdd).performClick();
        assertEquals("Required", ((EditText) add.findViewById(R.id.editWorkTitle)).getError().toString());
        ((EditText) add.findViewById(R.id.editWorkTitle)).setText("Bus tracker");
        ((EditText) add.findViewById(R.id.editUrl)).setText("https://example.com/bus");
        ((EditText) add.findViewById(R.id.editDurationFrom)).setText("2023-01-01");
        ((EditText) add.findViewById(R.id.editDurationTo)).setText("2023-06-30");
        ((EditText) add.findViewById(R.id.editDescription)).setText("Live bus positions on a map.");
        add.findViewById(R.id.buttonAdd).performClick();
        RecyclerView rows = edit.findViewById(R.id.eWorkSample);
        waitFor(() -> rowWith(rows, R.id.tvWorkTitle, "Bus tracker") != null);
        // storedWork also checks that exactly one sample is stored, so a double add fails here.
        assertEquals("Bus tracker", storedWork().getString("workTitle"));

        View row = rowWith(rows, R.id.tvWorkTitle, "Bus tracker");
        // The row's edit icon opens an edit view inside the row itself rather than a dialog.
        row.findViewById(R.id.imageView_work_edit).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.containerWorkSampleEditView).getVisibility());
        ((EditText) row.findViewById(R.id.editWorkTitle)).setText("Bus tracker 2");
        row.findViewById(R.id.imgWorkSampleEditDone).performClick();
        waitFor(() -> rowWith(rows, R.id.tvWorkTitle, "Bus tracker 2") != null);
        assertEquals("Bus tracker 2", storedWork().getString("workTitle"));
        // Changing only the title keeps the other stored fields, as the unchanged description
        // shows.
        assertEquals("Live bus positions on a map.", storedWork().getString("description"));

        rowWith(rows, R.id.tvWorkTitle, "Bus tracker 2").findViewById(R.id.imgWorkSampleDelete).performClick();
        // The delete icon asks for confirmation first; the latest dialog is that confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
        waitFor(() -> "Delete Sucessful".equals(toast()));
        assertEquals(0, storedProfile().getJSONArray("jsWorkSampleList").length());
        assertEquals(null, rowWith(rows, R.id.tvWorkTitle, "Bus tracker 2"));
    }

    /**
     * Asserts the stored list holds exactly one work sample and returns it.
     */
    static JSONObject storedWork() throws Exception {
        JSONArray list = storedProfile().getJSONArray("jsWorkSampleList");
        assertEquals(1, list.length());
        return list.getJSONObject(0);
    }

    /** The laid-out row whose text view shows the text; null when none does. */
    static View rowWith(RecyclerView rows, int id, String text) {
        layOut(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Rows without a view of that id are skipped rather than failing the cast.
            View view = rows.getChildAt(i).findViewById(id);
            if (view != null && text.contentEquals(((TextView) view).getText())) return rows.getChildAt(i);
        }
        return null;
    }

    /** Each other showcase section and the certificates: its Add dialog adds a row that the section lists. */
    @Test
    public void eachShowcaseSectionAndTheCertificatesListWhatTheirDialogAdds() throws Exception {
        // Each entry holds the section label, the add dialog's tag, the list's id, the row's title
        // view id, the stored list key, the stored title field and the dialog's input ids, the
        // first of which takes the title.
        Object[][] sections = {
            {"White Papers", "white", R.id.eWhitePaper, R.id.tvWorkTitle, "jsPublicationList", "publicationTitle",
                new int[] {R.id.editWorkTitle, R.id.editDescription}},
            {"Presentations", "presentation", R.id.ePresentation, R.id.tvPresentationTitle, "jsPresentationList",
                "presentationTitle", new int[] {R.id.editPresentationTitle, R.id.editDescription}},
            {"Patents", "patent", R.id.ePatent, R.id.tvPatentTitle, "jsPatentList", "patentTitle",
                new int[] {R.id.editPatentTitle, R.id.editUrl, R.id.editPatentOffice, R.id.editApplicationNo,
                    R.id.editDurationFrom, R.id.editDurationTo, R.id.editDescription}},
            {"Online Profiles", "oProfile", R.id.eOnlineProfile, R.id.tvProfileName, "jsOnlineProfileList", "profileName",
                new int[] {R.id.editProfileName, R.id.editUrl, R.id.editDescription}},
            {"Certifications", "certificate", R.id.recyclerCertificates, R.id.tvCertification, "jsCertificateList",
                "certificateName", new int[] {R.id.editCertification}}};
        DefaultPage home = home();
        for (Object[] section : sections) {
            // The list id is part of the title, so each section adds a text no other section's row
            // can match.
            String title = "Offline Notes " + section[2];
            Activity edit = section(home, (String) section[0]);
            edit.findViewById(R.id.containerTextRight).performClick();
            View add = dialog(edit, (String) section[1]);
            int[] fields = (int[]) section[6];
            ((EditText) add.findViewById(fields[0])).setText(title);
            // Every other input gets 2022, whatever it holds, and each section must still save.
            for (int i = 1; i < fields.length; i++) ((EditText) add.findViewById(fields[i])).setText("2022");
            // The certificate dialog has a separate year field outside its input list, so it is
            // filled here.
            if (section[1].equals("certificate")) ((EditText) add.findViewById(R.id.editYear)).setText("2022");
            add.findViewById(R.id.buttonAdd).performClick();
            RecyclerView rows = edit.findViewById((Integer) section[2]);
            waitFor(() -> rowWith(rows, (Integer) section[3], title) != null);
            JSONArray stored = storedProfile().getJSONArray((String) section[4]);
            // The stored list is matched as JSON text, key and value side by side, so the title
            // must be saved under exactly that key; the message shows the section and what was
            // stored.
            assertTrue(section[0] + " " + stored, stored.toString().contains("\"" + section[5] + "\":\"" + title + "\""));
        }
    }

    // ---------------- newspaper jobs ----------------

    @Test
    public void aNewspaperJobFromItsTabShowsItsClippingAndIsAppliedToWithAnUploadedResume() throws Exception {
        Activity jobs = open(home(), R.id.tvNewspaperJobs);
        TabLayout tabs = jobs.findViewById(R.id.tabs);
        // The screen has four tabs, and the third, at index 2, is the NGO list.
        assertEquals(4, tabs.getTabCount());
        assertEquals("NGOs/ INGOs", tabs.getTabAt(2).getText().toString());
        // The first ten rows of the NI list are read from the server to compare with what that
        // tab's list shows.
        JSONArray ngo = new JSONObject(call("POST", "rest/mob/newspapaerJob/view", JavaStartTest.bearer(), "application/json",
                "{\"type\":\"NI\",\"pageNo\":\"1\",\"offSet\":\"10\"}")).getJSONArray("newspaperJobList");
        ReferFriendScreen pager = new ReferFriendScreen(jobs);
        // ReferFriendScreen selects page 2 of the pager and returns that page's view.
        RecyclerView rows = pager.page(2).findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(rows, R.id.tvJobTitle, "Agriculture Technician") != null);
        assertEquals(ngo.length(), rows.getAdapter().getItemCount());
        rowWith(rows, R.id.tvJobTitle, "Agriculture Technician").performClick();
        Intent open = nextStarted(jobs);
        // The row passes its job id to the details screen as a string extra.
        assertEquals("5003", open.getStringExtra("jobCreateId"));
        Activity details = StartProgram.startScreen(open);
        waitFor(() -> text(details, R.id.tvDesignation).equals("Agriculture Technician"));
        assertEquals("Krishi Sahayog (NGO)", text(details, R.id.tvCompanyName));

        details.findViewById(R.id.tvOriginalPost).performClick();
        // The original-post dialog shows the clipping's source paper.
        assertEquals("Gorkhapatra", text(dialog(details, "original"), R.id.tvSource));

        details.findViewById(R.id.relativeApply).performClick();
        // Applying opens a dialog whose choose-file link starts a chooser; the picked file is
        // handed back as the chooser's result.
        dialog(details, "news").findViewById(R.id.tvChooseFile).performClick();
        Intent chooser = nextStarted(details);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // PickedFiles.file gives a Uri for a small PDF body, which the result intent carries.
        Uri cv = PickedFiles.file("sita-cv.pdf", "%PDF-1.4 resume".getBytes());
        shadowOf(details).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(cv));
        // The apply button text turns to Applied once the upload and the application return.
        waitFor(() -> text(details, R.id.tvApplyButtonText).equals("Applied"));

        // Building the details screen again from the same intent shows Applied from the server's
        // record, and a second apply is refused with a toast.
        Activity again = StartProgram.startScreen(open);
        waitFor(() -> text(again, R.id.tvApplyButtonText).equals("Applied"));
        again.findViewById(R.id.relativeApply).performClick();
        assertEquals("You've alread applied for this job.", toast());
    }

    @Test
    public void newspaperJobsByIndustryAreGroupedAndOpenTheJob() throws Exception {
        DefaultPage home = home();
        // The category page is a fragment added to the home page after the click, so the test
        // waits for its pager.
        home.findViewById(R.id.tvJobsByCategory).performClick();
        waitFor(() -> home.findViewById(R.id.viewPager) != null);
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 of the home pager is the newspaper categories page, found by
        // FragmentPagerAdapter's tag for that position.
        View newspaper = dialog(home, "android:switcher:" + R.id.viewPager + ":1");
        RecyclerView categories = newspaper.findViewById(R.id.recyclerNewspaperCategory);
        layOut(categories);
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent byIndustry = nextStarted(home);
        assertEquals("0", byIndustry.getStringExtra("newspaper"));
        assertEquals("N", byIndustry.getStringExtra("categoryList"));
        Activity grouped = StartProgram.startScreen(byIndustry);
        assertEquals("Jobs by Industry", text(grouped, R.id.toolbarTitle));
        // A GET with no body reads the groups the server sorts by industry, for comparison with
        // the screen.
        JSONArray groups = new JSONObject(call("GET", "rest/mob/newsJobSortForHomepage/newsJobByIndustry",
                JavaStartTest.bearer(), null, null)).getJSONArray("jobSortForHomepageList");
        String industry = groups.getJSONObject(0).getString("title");
        RecyclerView rows = grouped.findViewById(R.id.recyclerNewspaper);
        waitFor(() -> rowWith(rows, R.id.tvCategoryTitle, industry) != null);
        // One row per group, so the groups start collapsed.
        assertEquals(groups.length(), rows.getAdapter().getItemCount());
        View filter = grouped.findViewById(R.id.imageRight);
        waitFor(() -> filter.getVisibility() == View.VISIBLE);
        filter.performClick(); // opens the end drawer (its slide needs frames Robolectric does not draw)
        Spinner papers = grouped.findViewById(R.id.spinnerPublication);
        // The publication spinner opens with an all-papers entry before the papers themselves.
        assertEquals("All Newspaper Jobs", papers.getAdapter().getItem(0));
        assertEquals("Gorkhapatra", papers.getAdapter().getItem(1));
        grouped.findViewById(R.id.editFrom).performClick();
        DatePickerDialog from = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 11 is December and the field shows 2026/12/01.
        from.updateDate(2026, 11, 1);
        from.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2026/12/01", text(grouped, R.id.editFrom));
        rowWith(rows, R.id.tvCategoryTitle, industry).performClick();
        // Each result entry holds a job title and its job id joined by a pipe; the pipe is escaped
        // because split takes a regular expression, e.g. a|5 gives title a and id 5.
        String[] first = groups.getJSONObject(0).getJSONArray("result").getString(0).split("\\|");
        // Tapping the group row expands it, adding its jobs as child rows.
        waitFor(() -> rowWith(rows, R.id.tvCategoryChild, first[0]) != null);
        rowWith(rows, R.id.tvCategoryChild, first[0]).performClick();
        Intent job = nextStarted(grouped);
        assertEquals(NewspaperDetails.class.getName(), JavaStartTest.target(job));
        assertEquals(first[1], job.getStringExtra("jobCreateId"));
        Activity details = StartProgram.startScreen(job);
        waitFor(() -> text(details, R.id.tvDesignation).equals(first[0]));
    }

    // ---------------- profile picture ----------------

    @Test
    public void aPickedPictureIsUploadedAndShownAndRemovingItShowsThePlaceholder() throws Exception {
        DefaultPage home = home();
        home.findViewById(R.id.tvMyProfile).performClick();
        waitFor(() -> home.findViewById(R.id.imgProfile) != null);
        ImageView picture = home.findViewById(R.id.imgProfile);
        // The placeholder resource is shown while the seeker has no picture.
        waitFor(() -> picture.getDrawable() != null
                && shadowOf(picture.getDrawable()).getCreatedFromResId() == R.mipmap.img_user_placeholder);
        home.findViewById(R.id.tvChangePicture).performClick();
        dialog(home, "picture").findViewById(R.id.relativeNewProfilePic).performClick();
        Intent pick = nextStarted(home);
        // Changing the picture opens the document picker, whose result is handed back with a file
        // Uri.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // The bytes decoded from this Base64 literal are both the picked file and what the server
        // must later serve back unchanged.
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwnnkGAAKbAZnxMlgqAAAAAElFTkSuQmCC");
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PickedFiles.file("me.png", png)));
        waitFor(() -> "Photo uploaded sucessfully".equals(toast()));
        String url = storedProfile().getString("profileImage");
        // The stored picture URL points at the test's server, so it can be fetched below and
        // compared byte for byte.
        assertTrue(url, url.startsWith(server.baseUrl()));
        try (java.io.InputStream stored = new java.net.URL(url).openStream()) {
            assertTrue(java.util.Arrays.equals(png, stored.readAllBytes()));
        }
        // The profile is read again and the new picture's load replaces the placeholder.
        waitFor(() -> picture.getDrawable() == null
                || shadowOf(picture.getDrawable()).getCreatedFromResId() != R.mipmap.img_user_placeholder);

        home.findViewById(R.id.tvChangePicture).performClick();
        dialog(home, "picture").findViewById(R.id.relativeRemovePic).performClick();
        // Removing the picture shows the placeholder at once, with no wait for a server reply.
        assertEquals(R.mipmap.img_user_placeholder, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPastEmploymentIsAddedListedEditedAndDeleted() throws Exception {
        Activity edit = section(home(), "Employment");
        // The section's list adapter is set once the stored employments load.
        waitFor(() -> ((RecyclerView) edit.findViewById(R.id.recyclerEmployoment)).getAdapter() != null);
        edit.findViewById(R.id.containerTextRight).performClick();
        View add = dialog(edit, "employment");
        Spinner industry = add.findViewById(R.id.spinnerIndustry);
        Spinner function = add.findViewById(R.id.spinnerFunctionalArea);
        // Both spinners load their lists from the server, and index 1 is picked below, so each
        // must hold more than one entry.
        waitFor(() -> industry.getAdapter() != null && industry.getAdapter().getCount() > 1
                && function.getAdapter() != null && function.getAdapter().getCount() > 1);
        add.findViewById(R.id.buttonAdd).performClick();
        // The empty add is refused with Required on the company field.
        assertEquals("Required", ((EditText) add.findViewById(R.id.autoCompany)).getError().toString());
        ((EditText) add.findViewById(R.id.autoCompany)).setText("Kathmandu Labs");
        industry.setSelection(1);
        function.setSelection(1);
        ((EditText) add.findViewById(R.id.autoDesignation)).setText("Mobile Developer");
        // The past toggle makes the entry a previous job, which is stored with jobStatus P.
        add.findViewById(R.id.addTogglePast).performClick();
        ((EditText) add.findViewById(R.id.editFromYear)).setText("2018/01/01");
        ((EditText) add.findViewById(R.id.editToYear)).setText("2019/12/31");
        ((Spinner) add.findViewById(R.id.autoTvLakhs)).setSelection(3);
        ((RadioGroup) add.findViewById(R.id.rgJobType)).check(R.id.rbFullTime);
        RadioGroup salary = add.findViewById(R.id.rgSalaryType);
        // The second salary-type button is checked by its position in the group, not by id.
        salary.check(salary.getChildAt(1).getId());
        // idle lets the radio and spinner listeners run before the add reads the form.
        idle();
        add.findViewById(R.id.buttonAdd).performClick();
        waitFor(() -> "Employment Data Saved.".equals(toast()));
        RecyclerView past = edit.findViewById(R.id.recyclerPastEmp);
        waitFor(() -> rowWith(past, R.id.tvCompany, "Kathmandu Labs") != null);
        JSONObject stored = storedEmployment("Kathmandu Labs");
        assertEquals("Mobile Developer", stored.getString("designationName"));
        assertEquals("P", stored.getString("jobStatus"));

        View row = rowWith(past, R.id.tvCompany, "Kathmandu Labs");
        // The row's edit container opens fields inside the row, filled in from the entry.
        row.findViewById(R.id.containerPreviousEmpEdit).performClick();
        idle();
        assertEquals("Kathmandu Labs", ((EditText) row.findViewById(R.id.editCompany)).getText().toString());
        ((EditText) row.findViewById(R.id.editCompany)).setText("Patan Labs");
        // The tick saves the in-row edit; the stored designation must survive the company change.
        row.findViewById(R.id.iconEmpTick).performClick();
        waitFor(() -> "Employment Data Sucessful".equals(toast()));
        waitFor(() -> rowWith(past, R.id.tvCompany, "Patan Labs") != null);
        assertEquals("Mobile Developer", storedEmployment("Patan Labs").getString("designationName"));

        rowWith(past, R.id.tvCompany, "Patan Labs").findViewById(R.id.iconEmpDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
        // showedToast checks every toast shown, not just the latest, so a later toast cannot hide
        // the delete message.
        waitFor(() -> ShadowToast.showedToast("Delete Sucessful"));
        waitFor(() -> rowWith(past, R.id.tvCompany, "Patan Labs") == null);
        // An indexOf of -1 on the list's JSON text means the company is gone from every stored
        // entry.
        assertEquals(-1, storedProfile().getJSONArray("jsEmploymentList").toString().indexOf("Patan Labs"));
    }

    /**
     * Returns the first stored employment whose company equals the text; optString yields an empty
     * string for an entry without one, so such entries never match.
     */
    static JSONObject storedEmployment(String company) throws Exception {
        JSONArray list = storedProfile().getJSONArray("jsEmploymentList");
        for (int i = 0; i < list.length(); i++) {
            if (company.equals(list.getJSONObject(i).optString("company"))) return list.getJSONObject(i);
        }
        throw new AssertionError("no employment at " + company + " in " + list);
    }

    /**
     * Waits for the latest toast to read the text; when the wait gives up, assertEquals fails
     * again with the expected and the actual toast in its message.
     */
    static void toastSaid(String text) {
        try {
            waitFor(() -> text.equals(toast()));
        } catch (AssertionError e) {
            assertEquals(text, toast());
        }
    }

    /** Once the screen's requests (its spinners' lists) have all come back, picks the row; waits for what that asks. */
    static Spinner choose(View parent, int id, int position) {
        Spinner spinner = parent.findViewById(id);
        // Waits until the list has an entry at position, so setSelection does not pick a row that
        // is not there yet.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        // Settling before the selection lets the spinner's own list requests finish, so a late
        // reply cannot reset the choice; settling after it lets the requests the choice starts
        // finish.
        settle();
        spinner.setSelection(position);
        settle();
        return spinner;
    }

    /** Until no request is out, twice over a short pause (a selection's listener may post another). */
    static void settle() {
        for (int i = 0; i < 2; i++) {
            // Each round waits for the dispatcher to report no request out.
            waitFor(() -> HttpDispatcherImpl.getInstance().isAllRequestFulfilled());
            // The main looper is advanced 100 ms so delayed posts run, and the thread sleeps 100
            // ms of real time so background work can start a new request before the next check.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last wait covers any request the second round's pause started.
        waitFor(() -> HttpDispatcherImpl.getInstance().isAllRequestFulfilled());
    }

    @Test
    public void anEducationIsAddedThenEditedInItsRowAndDeleted() throws Exception {
        Activity edit = section(home(), "Education");
        RecyclerView rows = edit.findViewById(R.id.recyclerEducation);
        waitFor(() -> rows.getAdapter() != null);
        edit.findViewById(R.id.containerTextRight).performClick();
        View add = dialog(edit, "education");
        add.findViewById(R.id.buttonAdd).performClick();
        // An add with no qualification is refused with a toast.
        assertEquals("Please select your qualification", toast());
        // Qualification, course and specialisation are chained: each choice loads the next
        // spinner's list, which choose waits out.
        choose(add, R.id.spinnerQualification, 1);
        choose(add, R.id.spinnerCourse, 1);
        choose(add, R.id.spinnerSpec, 1);
        ((EditText) add.findViewById(R.id.autoUniversity)).setText("Tribhuvan University");
        ((EditText) add.findViewById(R.id.autoInstitute)).setText("Offline Campus");
        choose(add, R.id.spinnerCourseType, 1);
        // Grading system index 3 is chosen with a mark of 75, which is read back from the server
        // as marks.
        choose(add, R.id.spinnerGradingSystem, 3);
        ((EditText) add.findViewById(R.id.editCgpa)).setText("75");
        choose(add, R.id.spinnerPassedYear, 2);
        add.findViewById(R.id.buttonAdd).performClick();
        toastSaid("Education Details Saved");
        waitFor(() -> rowWith(rows, R.id.tvInstituteName, "Offline Campus") != null);
        JSONObject stored = storedEducation("Offline Campus");
        // Spinner index 1 is stored as entry 0 of eduCourseTypeVal, an offset of one between the
        // shown list and its values.
        assertEquals(context().getResources().getStringArray(R.array.eduCourseTypeVal)[0], stored.getString("courseType"));
        assertEquals("75", stored.getString("marks"));

        View row = rowWith(rows, R.id.tvInstituteName, "Offline Campus");
        row.findViewById(R.id.imageEducationEdit).performClick();
        Spinner spec = row.findViewById(R.id.spinnerSpec);
        // The in-row editor restores its chained spinners from the entry; the specialisation
        // spinner having a choice past 0 shows that this has finished.
        waitFor(() -> spec.getAdapter() != null && spec.getSelectedItemPosition() > 0);
        settle();
        ((EditText) row.findViewById(R.id.autoInstitute)).setText("Patan Campus");
        row.findViewById(R.id.imageEducationDone).performClick();
        waitFor(() -> rowWith(rows, R.id.tvInstituteName, "Patan Campus") != null);
        assertEquals("75", storedEducation("Patan Campus").getString("marks"));
        // Settling before the delete lets the edit's trailing requests finish.
        settle();

        rowWith(rows, R.id.tvInstituteName, "Patan Campus").findViewById(R.id.imageEducationDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
        waitFor(() -> ShadowToast.showedToast("Delete Sucessful"));
        assertEquals(-1, storedProfile().getJSONArray("jsEduList").toString().indexOf("Patan Campus"));
    }

    /**
     * Matches the institute name ignoring case and returns the first match.
     */
    static JSONObject storedEducation(String institute) throws Exception {
        JSONArray list = storedProfile().getJSONArray("jsEduList");
        for (int i = 0; i < list.length(); i++) {
            if (institute.equalsIgnoreCase(list.getJSONObject(i).optString("instituteName"))) return list.getJSONObject(i);
        }
        throw new AssertionError("no education at " + institute + " in " + list);
    }

    @Test
    public void otherDetailsAreSavedAndReadBackAndALanguageIsAdded() throws Exception {
        DefaultPage home = home();
        Activity edit = section(home, "Other Details");
        // The dispatcher must be idle and the scroll view showing before editing, so no load
        // overwrites the form.
        waitFor(() -> HttpDispatcherImpl.getInstance().isAllRequestFulfilled() && edit.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        edit.findViewById(R.id.imageView_otherdetails_edit).performClick();
        // Choosing licence yes and the four-wheeler button is stored as vehicleType F.
        edit.findViewById(R.id.tvLicenseYes).performClick();
        ((RadioGroup) edit.findViewById(R.id.radioGroupLicense)).check(R.id.radioFourWheel);
        edit.findViewById(R.id.tvPassportYes).performClick();
        fill(edit, R.id.editExpiresOn, "2030-01-31");
        // The work permit is chosen inside the scroll view, and its shown country is what the
        // server must store.
        Spinner permit = choose(edit.findViewById(R.id.scrollView), R.id.spinnerWorkPermit, 1);
        String country = permit.getSelectedItem().toString();
        edit.findViewById(R.id.imageView_otherdetails_edit_done).performClick();
        // The passport flag turning Y on the server marks the save as done; profileNow lets the
        // wait read the profile.
        waitFor(() -> "Y".equals(profileNow().optString("passport")));
        JSONObject stored = storedProfile();
        assertEquals("F", stored.getString("vehicleType"));
        assertEquals("2030-01-31", stored.getString("passportExpiry"));
        assertEquals(country, stored.getString("authCountryPermit"));
        Activity again = section(home, "Other Details");
        // The read-back screen joins the answer and the expiry date on one line.
        waitFor(() -> text(again, R.id.tvPassport).equals("Yes, Expires On : 2030-01-31"));
        assertEquals(country, text(again, R.id.tvWorkPermit));

        again.findViewById(R.id.tvAddMore).performClick();
        View add = dialog(again, "lang");
        Spinner language = add.findViewById(R.id.spinnerSelectLanguage);
        waitFor(() -> language.getAdapter() != null && language.getAdapter().getCount() > 1);
        // The last entry of the language list is chosen, and its name is kept for the row check.
        String name = choose(add, R.id.spinnerSelectLanguage, language.getAdapter().getCount() - 1).getSelectedItem().toString();
        ((RadioGroup) add.findViewById(R.id.radioGroupProficiency)).check(R.id.rbIntermediate);
        ((CheckBox) add.findViewById(R.id.cbRead)).setChecked(true);
        add.findViewById(R.id.buttonAddLanguage).performClick();
        RecyclerView languages = again.findViewById(R.id.recyclerLanguagesKnown);
        waitFor(() -> languages.getAdapter() != null && rowWith(languages, R.id.tvLanguage, name) != null);
        // The stored language list must hold that name under langDesc.
        assertTrue(storedProfile().getJSONArray("jsLangList").toString().contains("\"langDesc\":\"" + name + "\""));
    }

    @Test
    public void anITSkillIsAddedThenEditedInItsRowAndDeleted() throws Exception {
        Activity edit = section(home(), "IT Skills");
        waitFor(() -> HttpDispatcherImpl.getInstance().isAllRequestFulfilled() && edit.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        edit.findViewById(R.id.containerTextRight).performClick();
        View add = dialog(edit, "IT");
        add.findViewById(R.id.buttonAdd).performClick();
        // The skill name is required, so the empty add sets the error on it.
        assertEquals("Required", ((EditText) add.findViewById(R.id.autoCompleteSkillName)).getError().toString());
        ((EditText) add.findViewById(R.id.autoCompleteSkillName)).setText("Offline Kotlin");
        ((EditText) add.findViewById(R.id.editVersion)).setText("1.9");
        ((EditText) add.findViewById(R.id.editLastUsed)).setText("2024-05-01");
        ((EditText) add.findViewById(R.id.editExperienceYear)).setText("3");
        // Settling lets any lookups started by typing into the fields finish before the add is
        // sent.
        settle();
        add.findViewById(R.id.buttonAdd).performClick();
        toastSaid("IT Skill Saved");
        RecyclerView rows = edit.findViewById(R.id.recyclerITSkills);
        waitFor(() -> rows.getAdapter() != null && rowWith(rows, R.id.tvSkills, "Offline Kotlin") != null);
        // The experience years are stored as the string 3 under experienceYr.
        assertEquals("3", storedSkill("Offline Kotlin").getString("experienceYr"));

        View row = rowWith(rows, R.id.tvSkills, "Offline Kotlin");
        // The row's icon opens an editor inside the row, filled in from the entry.
        row.findViewById(R.id.imageOtherSkills).performClick();
        assertEquals("Offline Kotlin", ((EditText) row.findViewById(R.id.autoCompleteSkillName)).getText().toString());
        ((EditText) row.findViewById(R.id.editExperienceYear)).setText("4");
        settle();
        row.findViewById(R.id.imgItSkillsEditDone).performClick();
        // No toast is waited on for the edit, so the stored experience changing to 4 marks the
        // save, and the version must stay 1.9.
        waitFor(() -> "4".equals(storedSkill("Offline Kotlin").optString("experienceYr")));
        assertEquals("1.9", storedSkill("Offline Kotlin").getString("version"));

        settle();
        rowWith(rows, R.id.tvSkills, "Offline Kotlin").findViewById(R.id.imgITSkillsDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
        waitFor(() -> ShadowToast.showedToast("Delete Sucessful"));
        waitFor(() -> rowWith(rows, R.id.tvSkills, "Offline Kotlin") == null);
        assertEquals(-1, storedProfile().getJSONArray("jsItSkillList").toString().indexOf("Offline Kotlin"));
    }

    /**
     * Looks the skill up in the live profile; it throws no checked exception, so it can be used
     * inside waitFor.
     */
    static JSONObject storedSkill(String name) {
        JSONArray list = profileNow().optJSONArray("jsItSkillList");
        for (int i = 0; i < list.length(); i++) {
            if (name.equals(list.optJSONObject(i).optString("itSkillName"))) return list.optJSONObject(i);
        }
        throw new AssertionError("no IT skill " + name + " in " + list);
    }

    /** storedProfile() for use inside waitFor. */
    static JSONObject profileNow() {
        try {
            return storedProfile();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void keySkillsAndExperienceAreSavedAndReadBack() throws Exception {
        DefaultPage home = home();
        Activity edit = section(home, "Key Skills");
        waitFor(() -> HttpDispatcherImpl.getInstance().isAllRequestFulfilled()
                && edit.findViewById(R.id.containerSkills).getVisibility() == View.VISIBLE);
        // This first click switches the section to its editor; the second click below saves.
        edit.findViewById(R.id.containerTextRight).performClick();
        // A suggestion picked from the search, as the token view holds it.
        ((com.rennoro.application.custom.TokenViewSkills) edit.findViewById(R.id.autoCompleteTagSkills))
                .addObject(new com.rennoro.application.model.SkillSearchTagResults("Offline Go"));
        // The spinners are looked up inside the editor container.
        View screen = edit.findViewById(R.id.containerSkillsEdit);
        // Index 4 of the years and index 2 of the months are chosen; the server stores them as
        // year/month and the section shows them as X Years Y Months, e.g. 3/2 reads 3 Years 2
        // Months.
        String year = choose(screen, R.id.spinnerYear, 4).getSelectedItem().toString();
        String month = choose(screen, R.id.spinnerMonth, 2).getSelectedItem().toString();
        edit.findViewById(R.id.containerTextRight).performClick();
        // The server's key skill text containing the new token marks the save as done.
        waitFor(() -> profileNow().optString("keySkill").contains("Offline Go"));
        assertEquals(year + "/" + month, storedProfile().getString("totalExperience"));
        Activity again = section(home, "Key Skills");
        waitFor(() -> text(again, R.id.tvTotalExperience).equals(year + " Years " + month + " Months"));
    }

    @Test
    public void theLocationIsSavedAndReadBack() throws Exception {
        DefaultPage home = home();
        Activity edit = section(home, "Location");
        // The current location begins with city, state and country, and the street follows on a
        // line of its own.
        waitFor(() -> text(edit, R.id.tvCurrentLocation).startsWith("Kathmandu, Bagmati, Nepal"));
        settle();
        edit.findViewById(R.id.containerTextRight).performClick();
        View screen = edit.findViewById(R.id.containerLocationEdit);
        settle();
        // The editor preselects the stored city.
        assertEquals("Kathmandu", ((Spinner) screen.findViewById(R.id.spinnerCity)).getSelectedItem().toString());
        // Choosing state index 2 reloads the city list, so Pokhara at index 1 comes from the new
        // state's cities.
        assertEquals("Gandaki", choose(screen, R.id.spinnerState, 2).getSelectedItem().toString());
        assertEquals("Pokhara", choose(screen, R.id.spinnerCity, 1).getSelectedItem().toString());
        fill(edit, R.id.editStreetAddress, "Lakeside");
        edit.findViewById(R.id.containerTextRight).performClick();
        toastSaid("Location Saved !!");
        assertEquals("Pokhara", storedProfile().getString("tempAddressCity"));
        Activity again = section(home, "Location");
        // The read-back location joins city, state and country with commas and puts the street on
        // a second line.
        waitFor(() -> text(again, R.id.tvCurrentLocation).equals("Pokhara, Gandaki, Nepal\nLakeside"));
    }

    @Test
    public void jobPreferencesAreSavedAndReadBack() throws Exception {
        DefaultPage home = home();
        Activity edit = section(home, "Job Preferences");
        waitFor(() -> HttpDispatcherImpl.getInstance().isAllRequestFulfilled()
                && edit.findViewById(R.id.containerJobPrefView).getVisibility() == View.VISIBLE);
        edit.findViewById(R.id.containerTextRight).performClick();
        View screen = edit.findViewById(R.id.containerPrefEdit);
        // Industry and role at index 2 and the salary range at index 3 are chosen, each waiting
        // out its requests.
        String industry = choose(screen, R.id.spinnerPrefIndustry, 2).getSelectedItem().toString();
        String role = choose(screen, R.id.spinnerPrefRole, 2).getSelectedItem().toString();
        choose(screen, R.id.autoTvLakhsPref, 3);
        ((RadioGroup) edit.findViewById(R.id.rgSalaryType)).check(R.id.rbYearly);
        EditText companies = edit.findViewById(R.id.autoDreamCompaniesPref);
        // The company and skill fields are filled only when empty, keeping any stored value while
        // making sure each has text.
        if (companies.getText().toString().isEmpty()) companies.setText("Himal Tech");
        EditText skills = edit.findViewById(R.id.autoKeySkillsPref);
        if (skills.getText().toString().isEmpty()) skills.setText("Java");
        settle();
        edit.findViewById(R.id.containerTextRight).performClick();
        toastSaid("Preferences Saved !!");
        JSONObject stored = storedProfile();
        // Dream companies are checked with contains, since the stored value may hold more names
        // than the one typed.
        assertTrue(stored.getString("dreamCompanies").contains("Himal Tech"));
        assertEquals(industry, stored.getString("desiredIndustry"));
        assertEquals(role, stored.getString("preferredRole"));
        Activity again = section(home, "Job Preferences");
        waitFor(() -> text(again, R.id.tvDesiredIndustry).equals(industry));
        assertEquals(role, text(again, R.id.tvPreferredRole));
    }

    @Test
    public void theJobCategoryIsSavedAndReadBack() throws Exception {
        DefaultPage home = home();
        Activity edit = section(home, "Job Category");
        waitFor(() -> HttpDispatcherImpl.getInstance().isAllRequestFulfilled()
                && edit.findViewById(R.id.containerJobCategoryView).getVisibility() == View.VISIBLE);
        edit.findViewById(R.id.containerTextRight).performClick();
        View screen = edit.findViewById(R.id.containerJobCategoryEdit);
        // Industry and functional area at index 2, with a typed designation, are saved and then
        // read back in the section's view mode.
        String industry = choose(screen, R.id.spinnerIndustryCategory, 2).getSelectedItem().toString();
        String function = choose(screen, R.id.spinnerFunctionalAreaCategory, 2).getSelectedItem().toString();
        ((EditText) edit.findViewById(R.id.autoDesignationCategory)).setText("Offline Analyst");
        settle();
        edit.findViewById(R.id.containerTextRight).performClick();
        toastSaid("Job Category Saved !!");
        // After the saved toast, no dialog is left showing over the screen.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        JSONObject stored = storedProfile();
        assertEquals(industry, stored.getString("industry"));
        assertEquals(function, stored.getString("func"));
        Activity again = section(home, "Job Category");
        waitFor(() -> text(again, R.id.tvIndustry).equals(industry));
        assertEquals(function, text(again, R.id.tvFunctual));
        assertEquals("Offline Analyst", text(again, R.id.tvCurrentRole));
    }
}
