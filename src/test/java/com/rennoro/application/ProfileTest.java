/*
 * Drives the profile screens end to end in Robolectric against a live server: each test registers
 * and logs in its own job seeker through `seeker`, sometimes seeds data with `post`, then opens
 * screens, fills fields and taps buttons. Screens started by a tap are rebuilt from the intent
 * they were started with, and their results go back to the parent through `returnResult`, which is
 * how view screens learn about edits and My Profile reloads. Success is checked twice: in what the
 * screens show, and in the raw profile that `stored` fetches from the server. Pick lists are
 * driven by reading each screen's private popup field.
 */
package com.rennoro.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.google.gson.Gson;
import com.rennoro.application.support.data.api.ApiFactory;
import com.rennoro.application.support.data.api.responses.Resource;
import com.rennoro.application.ui.certification.CertificationActivity;
import com.rennoro.application.ui.document.DocumentActivity;
import com.rennoro.application.ui.educationDetail.EducationDetails;
import com.rennoro.application.ui.employmentDetails.AddEmploymentDetails;
import com.rennoro.application.ui.employmentDetails.EmploymentDetails;
import com.rennoro.application.ui.jobPreference.EditJobPreferenceActivity;
import com.rennoro.application.ui.jobPreference.JobPreferenceActivity;
import com.rennoro.application.ui.landing_page.LandingPage;
import com.rennoro.application.ui.language.LanguageActivity;
import com.rennoro.application.ui.otherDetails.EditOtherDetails;
import com.rennoro.application.ui.otherDetails.OtherDetails;
import com.rennoro.application.ui.profile.MyProfile;
import com.rennoro.application.ui.profile.PersonalDetail;
import com.rennoro.application.ui.profile.viewmodel.ProfileRepository;
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModel;
import com.rennoro.application.ui.reference.ReferenceActivity;
import com.rennoro.application.ui.resume.EditResumeDetailActivity;
import com.rennoro.application.ui.resume.ResumeDetailActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My profile, personal details, resume, job preference, other details. */
public class ProfileTest extends AppTest {

    /**
     * One password serves every seeker, so `register` and `login` in `seeker` always agree.
     */
    static final String PASSWORD = "Pro@12345";

    /** Registers and logs in a job seeker of this class as Login does (user info stored locally); returns the token. */
    static String seeker(String name, String mobile) throws Exception {
        // The email is built from `name`, and every test passes its own name and mobile number, so
        // no two tests share an account.
        String email = "profile." + name + "@example.com";
        register(email, PASSWORD, mobile);
        // The "Bearer " prefix is part of the token string handed to `call`, so callers pass it
        // through unchanged.
        String token = "Bearer " + login(email, PASSWORD).getAccessToken();
        // This fetches user info the way the login flow does, with the "login" argument, so
        // screens that read the locally stored user find it.
        ProfileViewModel profile = new ProfileViewModel(new ProfileRepository(ApiFactory.Companion.getAPIService(context())));
        profile.getUserInfo("login");
        // Returning before the fetch succeeds would leave later screens to start with no stored
        // user.
        waitFor(() -> profile.getUserInfoApiData().getValue() instanceof Resource.Success);
        return token;
    }

    /** The user's profile as the server keeps it. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> stored(String token) throws Exception {
        // Gson parses into a raw Map, which would turn JSON numbers into Doubles; assertions
        // compare plain strings like "1" because the server sends those values as strings.
        return new Gson().fromJson(call("GET", "rest/mob/jsInfo/dashboard", token, null, null), Map.class);
    }

    static void post(String path, String token, String json) throws Exception {
        // Writes to the server directly, without the UI, to set up state that a screen should then
        // show.
        call("POST", path, token, "application/json", json);
    }

    /** The landing page on its profile tab, once the profile has loaded. */
    static LandingPage profileTab() {
        // `setup()` takes the activity through create, start and resume before the profile tab is
        // tapped.
        LandingPage landing = Robolectric.buildActivity(LandingPage.class).setup().get();
        landing.findViewById(R.id.navigation_profile).performClick();
        // `idle()` runs the work the tap posted, which includes showing the fragment that `tab`
        // reads next.
        idle();
        // Waiting for the loaded profile means callers can tap section rows that need it, for
        // example personal details, whose intent carries the profile.
        waitFor(() -> tab(landing).getDbUserProfile() != null);
        return landing;
    }

    static MyProfile tab(LandingPage landing) {
        // Valid only after the profile tab is chosen; with another fragment in the container this
        // cast throws ClassCastException.
        return (MyProfile) landing.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Taps a section row of My Profile; returns the screen it starts, built from that intent. */
    static <T extends Activity> T openSection(int row, Class<T> screen) {
        // A fresh landing page is built on each call, so the section opens from a newly loaded
        // profile.
        LandingPage landing = profileTab();
        landing.findViewById(row).performClick();
        // Building the screen from the started intent passes the intent's extras on, as a real
        // start would.
        return Robolectric.buildActivity(screen, nextStarted(landing)).setup().get();
    }

    /** Taps a pick list's anchor and picks the item at the position from the popup kept in the field. */
    static void pick(Activity screen, int anchor, String popupField, int position) throws Exception {
        // The anchor tap is what creates and shows the popup, so the field is read only after the
        // tap and `idle()`.
        screen.findViewById(anchor).performClick();
        idle();
        // `performItemClick` goes through the popup's item-click listener, as a user's tap would.
        popup(screen, popupField).performItemClick(position);
        idle();
    }

    static ListPopupWindow popup(Activity screen, String field) throws Exception {
        // `getDeclaredField` looks only at the screen's own class and throws NoSuchFieldException
        // for a field declared in a superclass; `setAccessible` allows a private field.
        java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (ListPopupWindow) f.get(screen);
    }

    static Intent startedBy(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // Returns the intent that the tap started, so the caller can build the child screen from
        // it or check its target.
        return nextStarted(screen);
    }

    /** Delivers the child's result to the screen that started it. */
    static void returnResult(Activity parent, Intent started, Activity child) {
        // Passes the child's result code and result intent to the parent's result handler, as if
        // the child had just finished.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Any reload the parent starts in its result handler is posted, so `idle()` lets it begin
        // before the caller checks the screen.
        idle();
    }

    static void assertRefused(Activity screen, String message) {
        // A refusal shows only as a toast; the screen must not finish, otherwise the edit would
        // have been accepted.
        screen.findViewById(R.id.saveChangesBtn).performClick();
        idle();
        assertEquals(message, toast());
        assertFalse(screen.isFinishing());
    }

    static int colour(int id) {
        // Resolves a colour resource to the ARGB int, so it compares directly with
        // `getCurrentTextColor()`.
        return ContextCompat.getColor(context(), id);
    }

    static int textColour(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getCurrentTextColor();
    }

    static List<String> chips(Activity screen) {
        List<String> out = new ArrayList<>();
        collectTexts(screen.findViewById(R.id.keySkillFlexBoxLayout), out);
        return out;
    }

    /**
     * Depth-first walk in child order: any TextView adds its text, including subclasses such as
     * buttons, any ViewGroup is walked, and other views add nothing.
     */
    static void collectTexts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    // ---------------- my profile ----------------

    @Test
    public void myProfileShowsTheOverviewAndSectionStatusAndOpensEachSection() throws Exception {
        String token = seeker("overview", "9807780001");
        // Seeds a name, street and city, and other details; personal details and resume stay
        // incomplete, which the row colours below check.
        post("rest/mob/jsInfo/normalUpdate", token, "{\"firstName\":\"Gita\",\"lastName\":\"Rai\",\"tempAddress\":\"Baneshwor\","
                + "\"tempAddressCity\":\"Kathmandu\"}");
        // Filled other details turn that row faded, while the personal and resume rows stay red.
        post("rest/mob/jsInfo/otherDetails", token, "{\"drivingLicense\":\"Y\",\"vehicleType\":\"T\"}");

        LandingPage landing = profileTab();
        // The address label joins street and city with ", ".
        waitFor(() -> "Baneshwor, Kathmandu".equals(text(landing, R.id.addressTV)));
        // the name is also written by the user-info call, whose cached copy still says New Seeker
        waitFor(() -> "Gita Rai".equals(text(landing, R.id.nameTV)));
        // The completion share the server reports for this seeded profile.
        assertEquals("10%", text(landing, R.id.profileCompletePercentTV));
        waitFor(() -> textColour(landing, R.id.otherDetailTV) == colour(R.color.fadeTextColor));
        assertEquals(colour(R.color.red), textColour(landing, R.id.personalDetailTV));
        assertEquals(colour(R.color.red), textColour(landing, R.id.resumeTV));

        // `rows` and `screens` line up by index: tapping `rows[i]` must start `screens[i]`, so a
        // row added to one array needs its screen in the other at the same place.
        int[] rows = {R.id.personalDetailLayout, R.id.resumeLayout, R.id.employmentDetailLayout, R.id.educationDetailLayout,
            R.id.jobPreferenceLayout, R.id.languageLayout, R.id.certificationLayout, R.id.referenceLayout,
            R.id.documentsLayout, R.id.otherDetailLayout};
        Class<?>[] screens = {PersonalDetail.class, ResumeDetailActivity.class, EmploymentDetails.class,
            EducationDetails.class, JobPreferenceActivity.class, LanguageActivity.class, CertificationActivity.class,
            ReferenceActivity.class, DocumentActivity.class, OtherDetails.class};
        Intent personal = null;
        for (int i = 0; i < rows.length; i++) {
            Intent started = startedBy(landing, rows[i]);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The personal details intent is kept because it carries the serialized profile and is
            // reused below to return a result.
            if (i == 0) personal = started;
        }
        assertTrue(personal.getSerializableExtra("profile") != null);

        // a section that reports a change (result MyProfile.RESULT_CODE, STATUS true) reloads the profile
        post("rest/mob/jsInfo/normalUpdate", token, "{\"firstName\":\"Gita\",\"lastName\":\"Tamang\"}");
        // Delivering the result with STATUS true makes My Profile reload, so the name changed on
        // the server above appears.
        shadowOf(landing).receiveResult(personal, MyProfile.Companion.getRESULT_CODE(), new Intent().putExtra("STATUS", true));
        waitFor(() -> "Gita Tamang".equals(text(landing, R.id.nameTV)));
    }

    @Test
    public void changeProfilePhotoFromTheGalleryUploadsAndStoresIt() throws Exception {
        String token = seeker("photo", "9807780002");
        // Both permissions are granted first so the gallery flow goes on without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A real 8×8 PNG is written, so the upload gets a file that decodes as an image.
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);

        LandingPage landing = profileTab();
        landing.findViewById(R.id.changeProfileImageLayout).performClick();
        // The photo choice dialog is the latest one shown after tapping the change-photo row.
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.selectFromGalleryBtn).performClick();
        Intent gallery = nextStarted(landing);
        // Answers the gallery intent the way a gallery app would, with RESULT_OK and the file's
        // Uri as data.
        shadowOf(landing).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> "Profile picture uploaded".equals(toast()));
        // The server keeps a URL that contains "/files/" and the uploaded file's ".png" extension.
        String url = (String) stored(token).get("profilePicUrl");
        assertTrue(url, url.contains("/files/"));
        assertTrue(url.endsWith(".png"));
    }

    // ---------------- personal details ----------------

    @Test
    public void personalDetailsEditSavesToTheServerAndTheViewShowsThem() throws Exception {
        String token = seeker("personal", "9807780003");
        PersonalDetail screen = openSection(R.id.personalDetailLayout, PersonalDetail.class);
        // "New" is the first name given at registration; fields stay disabled until edit mode is
        // chosen.
        assertEquals("New", text(screen, R.id.firstNameET));
        assertEquals("Not Available", text(screen, R.id.locationET));
        assertFalse(screen.findViewById(R.id.firstNameET).isEnabled());

        screen.findViewById(R.id.editPersonalDetailLayout).performClick();
        fill(screen, R.id.lastNameET, "Karki");
        screen.findViewById(R.id.femaleRbtn).performClick();
        // DatePicker months count from zero, so `updateDate(1995, 2, 5)` is 5 March 1995: shown as
        // "05 Mar, 1995" and stored as "1995-03-05".
        screen.findViewById(R.id.calendarIV).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1995, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("05 Mar, 1995", text(screen, R.id.dateOfBirthET));
        // Marital status at position 1 is stored as "M".
        pick(screen, R.id.maritalStatusSpinner, "maritalStatusListWindow", 1);
        // The country popup exists only once the country list has arrived, so picking earlier
        // would read a null field.
        waitFor(() -> screen.getCountryListWindow() != null);
        pick(screen, R.id.countryTV, "countryListWindow", 0);
        assertEquals("Nepal", text(screen, R.id.countryTV));
        // Picking a country fetches its provinces, which are cached in preferences; the province
        // pick waits for that cache.
        waitFor(() -> !prefs().getString("provinces", "").isEmpty());
        pick(screen, R.id.provinceTV, "provinceListWindow", 0);
        // the cities come with a call of their own
        waitFor(() -> !prefs().getString("city", "").isEmpty());
        // The city pick list is held in the same `provinceListWindow` field, so the city is picked
        // from that popup; position 1 gives "Lalitpur", stored as city id "101".
        pick(screen, R.id.cityTV, "provinceListWindow", 1);
        assertEquals("Lalitpur", text(screen, R.id.cityTV));
        fill(screen, R.id.streetET, "Jawalakhel");

        screen.findViewById(R.id.saveChangesBtn).performClick();
        waitFor(() -> "Personal detail updated successfully".equals(toast()));
        // After a save the location line joins street, city, province and country, and the edit
        // control shows again for the next edit.
        assertEquals("Jawalakhel, Lalitpur, Bagmati, Nepal", text(screen, R.id.locationET));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.editPersonalDetailLayout).getVisibility());
        Map<String, Object> p = stored(token);
        assertEquals("Karki", p.get("lastName"));
        assertEquals("F", p.get("gender"));
        assertEquals("1995-03-05", p.get("dob"));
        assertEquals("M", p.get("maritalStatus"));
        // Ids come back from the server as strings, so they are compared as strings.
        assertEquals("1", p.get("tempAddressCntryId"));
        assertEquals("Bagmati", p.get("tempAddressSt"));
        assertEquals("101", p.get("tempAddressCityId"));
        assertEquals("Jawalakhel", p.get("tempAddress"));

        // Back reports `MyProfile.RESULT_CODE` with STATUS true, which is what makes My Profile
        // reload, as in the first test.
        screen.findViewById(R.id.backIV).performClick();
        assertEquals(MyProfile.Companion.getRESULT_CODE(), shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("STATUS", false));
    }

    @Test
    public void personalDetailsRefuseMissingFieldsAndShowTheServersRefusal() throws Exception {
        seeker("personal.rules", "9807780004");
        PersonalDetail screen = openSection(R.id.personalDetailLayout, PersonalDetail.class);
        screen.findViewById(R.id.editPersonalDetailLayout).performClick();
        // before the province and city lists have come, their pick lists open empty
        prefs().edit().remove("provinces").remove("city").commit();
        screen.findViewById(R.id.provinceTV).performClick();
        popup(screen, "provinceListWindow").dismiss();
        screen.findViewById(R.id.cityTV).performClick();
        popup(screen, "provinceListWindow").dismiss();
        // A single space counts as an empty first name.
        fill(screen, R.id.firstNameET, " ");
        // The checks run in a fixed order: first name, date of birth, marital status, country,
        // province, so each step fixes one field to reach the next message.
        assertRefused(screen, "First Name is Empty");
        fill(screen, R.id.firstNameET, "New");
        assertRefused(screen, "Please select your date of birth");
        screen.findViewById(R.id.calendarIV).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertRefused(screen, "Please select your marital status");
        pick(screen, R.id.maritalStatusSpinner, "maritalStatusListWindow", 0);
        assertRefused(screen, "Please select your country");
        waitFor(() -> screen.getCountryListWindow() != null);
        pick(screen, R.id.countryTV, "countryListWindow", 0);
        assertRefused(screen, "Please select your province");

        // abroad needs no province, city or street; an expired session is refused by the server
        pick(screen, R.id.countryTV, "countryListWindow", 1);
        assertEquals(View.GONE, screen.findViewById(R.id.provinceParent).getVisibility());
        expireSession();
        screen.findViewById(R.id.saveChangesBtn).performClick();
        waitFor(() -> "Unauthorized".equals(toast()));
        // After the server refuses, the save controls are visible, so the user can try again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.saveBtnParent).getVisibility());
    }

    /** Keeps the stored login but with a token the server does not know. */
    static void expireSession() throws Exception {
        // The stored login is JSON holding `access_token`; this needs a login, which `seeker` has
        // already stored.
        String auth = prefs().getString("auth", "");
        String token = new Gson().fromJson(auth, Map.class).get("access_token").toString();
        // `String.replace` swaps every copy of the token text, so the stored login stays valid
        // JSON but carries a token the server rejects.
        prefs().edit().putString("auth", auth.replace(token, "expired")).commit();
    }

    // ---------------- resume ----------------

    @Test
    public void resumeEditUploadsTheFileThenTheViewShowsAndDownloadsIt() throws Exception {
        String token = seeker("resume", "9807780005");
        byte[] cv = "%PDF-1.4 my curriculum vitae".getBytes();
        Uri uri = PickedFiles.file("cv.pdf", cv);

        ResumeDetailActivity view = openSection(R.id.resumeLayout, ResumeDetailActivity.class);
        // The experience label ends in "Years" only after the profile has loaded, so the edit
        // screen opens with loaded data.
        waitFor(() -> text(view, R.id.totalExperienceET).endsWith("Years"));
        Intent editIntent = startedBy(view, R.id.editResumeLayout);
        EditResumeDetailActivity edit = Robolectric.buildActivity(EditResumeDetailActivity.class, editIntent).setup().get();
        fill(edit, R.id.resumeTitleET, "Accountant");
        // The professionals choice is stored as profile type "P".
        edit.findViewById(R.id.professionalsBtn).performClick();
        // Year position 3 and month position 6 are stored as "3/6" and shown as "3.6 Years".
        pick(edit, R.id.experienceYearSpinner, "experienceYearListWindow", 3);
        pick(edit, R.id.experienceMonthSpinner, "experienceMonthListWindow", 6);
        fill(edit, R.id.summaryET, "Five years of audits.");
        for (String skill : new String[] {"Tally", "Excel"}) {
            EditText field = edit.findViewById(R.id.newSkillET);
            field.setText(skill);
            // Each skill is typed and committed with the IME's Done action; the skills are stored
            // comma-joined in typing order, "Tally,Excel".
            field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        Intent chooser = startedBy(edit, R.id.uploadFilesTV);
        // Answers the file chooser with the picked Uri; the name label takes the provider's
        // display name.
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("cv.pdf", text(edit, R.id.resumeNameTV));

        edit.findViewById(R.id.saveChangesBtn).performClick();
        // A successful save finishes the edit screen, and the toast confirms it.
        waitFor(edit::isFinishing);
        assertEquals("Resume Updated successfully", toast());
        Map<String, Object> p = stored(token);
        assertEquals("Accountant", p.get("resumeTitle"));
        assertEquals("3/6", p.get("totalExp"));
        assertEquals("P", p.get("profileType"));
        assertEquals("Tally,Excel", p.get("keySkill"));
        assertEquals("cv.pdf", p.get("resumeOriginalName"));

        // Handing the edit screen's result to the view screen makes it reload and show the saved
        // resume.
        returnResult(view, editIntent, edit);
        waitFor(() -> "Accountant".equals(text(view, R.id.resumeTitleET)));
        assertEquals("3.6 Years", text(view, R.id.totalExperienceET));
        assertEquals("Five years of audits.", text(view, R.id.summaryET));
        assertTrue(chips(view).containsAll(List.of("Tally", "Excel")));
        assertEquals("cv.pdf", text(view, R.id.resumeNameTV));

        // Tapping the uploaded resume downloads it into the app's external documents folder.
        view.findViewById(R.id.resumeUploadedSection).performClick();
        waitFor(() -> "File downloaded".equals(toast()));
        File[] saved = view.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).listFiles();
        // Exactly one file is expected there, and its bytes must equal the uploaded ones, so the
        // resume survives the round trip unchanged.
        assertEquals(1, saved.length);
        assertEquals(new String(cv), new String(java.nio.file.Files.readAllBytes(saved[0].toPath())));
        view.findViewById(R.id.backIV).performClick();
        // Back from the view screen reports STATUS true, so My Profile reloads.
        assertTrue(shadowOf(view).getResultIntent().getBooleanExtra("STATUS", false));
    }

    @Test
    public void resumeEditRefusesAMissingTitleOrSkillAndAFileOver3Mb() throws Exception {
        seeker("resume.rules", "9807780006");
        // 3 × 1024 × 1024 + 1024 = 3,146,752 bytes, just over the 3,145,728 bytes of 3 MB, so the
        // size check must refuse it.
        Uri big = PickedFiles.file("big.pdf", new byte[3 * 1024 * 1024 + 1024]);
        ResumeDetailActivity view = openSection(R.id.resumeLayout, ResumeDetailActivity.class);
        waitFor(() -> text(view, R.id.totalExperienceET).endsWith("Years"));
        EditResumeDetailActivity edit =
                Robolectric.buildActivity(EditResumeDetailActivity.class, startedBy(view, R.id.editResumeLayout)).setup().get();
        // Validation order: title first, then at least one key skill.
        assertRefused(edit, "Resume title cannot be empty");
        fill(edit, R.id.resumeTitleET, "Accountant");
        assertRefused(edit, "Please enter at least one key skill");

        Intent chooser = startedBy(edit, R.id.uploadFilesTV);
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(big));
        assertEquals("Please upload file less than 3 MB", toast());
        // The upload section stays visible after the refusal, with no file accepted.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.uploadResumeSection).getVisibility());
    }

    // ---------------- job preference ----------------

    @Test
    public void jobPreferenceEditSavesToTheServerAndTheViewShowsIt() throws Exception {
        String token = seeker("preference", "9807780007");
        JobPreferenceActivity view = openSection(R.id.jobPreferenceLayout, JobPreferenceActivity.class);
        // A new account has no preferred locations, so the label is empty once the profile has
        // loaded.
        waitFor(() -> view.getDbUserProfile() != null && "".equals(text(view, R.id.preferredLocationET)));
        Intent editIntent = startedBy(view, R.id.editJobPreferenceLayout);
        EditJobPreferenceActivity edit = Robolectric.buildActivity(EditJobPreferenceActivity.class, editIntent).setup().get();
        // All three lists must arrive before picking, otherwise the popups would have no items at
        // those positions.
        waitFor(() -> !edit.getIndustryList().isEmpty() && !edit.getFunctionalAreaList().isEmpty()
                && !edit.getPreferredLocationList().isEmpty());

        // Position 1 in both lists is stored as id "2" and shown as "Banking/Finance" and
        // "Accounting".
        pick(edit, R.id.industrySpinner, "industryListWindow", 1);
        pick(edit, R.id.functionalAreaSpinner, "functionalAreaListWindow", 1);
        edit.findViewById(R.id.monthlyRbtn).performClick();
        // Monthly is stored as "M"; lakh position 5 and thousand position 10 are stored as "5" and
        // "50", shown as "Rs. 5 Lakh 50 Thousand (Monthly)".
        pick(edit, R.id.expectedSalaryInLakhSpinner, "salaryInLakhWindow", 5);
        pick(edit, R.id.expectedSalaryInThousandSpinner, "salaryInThouWindow", 10);
        checkLocation(edit, 0);
        checkLocation(edit, 2);
        // Locations at positions 0 and 2 are ticked; the label joins the names, each followed by
        // ", ", trailing separator included.
        assertEquals("Kathmandu, Pokhara, ", text(edit, R.id.preferredLocationTV));

        edit.findViewById(R.id.saveChangesBtn).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Job preference updated", toast());
        Map<String, Object> p = stored(token);
        assertEquals("2", p.get("desiredIndustryId"));
        assertEquals("2", p.get("funcId"));
        assertEquals("M", p.get("expCtcType"));
        assertEquals("5", p.get("expCtcLakh"));
        assertEquals("50", p.get("expCtcThousand"));

        returnResult(view, editIntent, edit);
        waitFor(() -> "Kathmandu, Pokhara, ".equals(text(view, R.id.preferredLocationET)));
        waitFor(() -> "Rs. 5 Lakh 50 Thousand (Monthly)".equals(text(view, R.id.expectedNewSalaryET)));
        assertEquals("Banking/Finance", text(view, R.id.desiredIndustryET));
        assertEquals("Accounting", text(view, R.id.desiredFunctionalAreaET));
    }

    /** Ticks the location at the position in the preferred-location pick list. */
    static void checkLocation(EditJobPreferenceActivity edit, int position) throws Exception {
        edit.findViewById(R.id.preferredLocationSpinner).performClick();
        idle();
        // The popup's list view is read from the private field after the spinner tap has shown the
        // popup.
        ListView list = popup(edit, "preferredLocationListWindow").getListView();
        // The row view is built from the adapter directly, and its checkbox is clicked, so the
        // adapter's listener records the tick whether or not the list has laid out its rows.
        list.getAdapter().getView(position, null, list).findViewById(R.id.preferredLocationCheckBox).performClick();
        idle();
    }

    @Test
    public void jobPreferenceEditRefusesMissingChoicesAndKeepsAStoredPreference() throws Exception {
        String token = seeker("preference.rules", "9807780008");
        JobPreferenceActivity view = openSection(R.id.jobPreferenceLayout, JobPreferenceActivity.class);
        waitFor(() -> view.getDbUserProfile() != null);
        EditJobPreferenceActivity edit = Robolectric.buildActivity(EditJobPreferenceActivity.class,
                startedBy(view, R.id.editJobPreferenceLayout)).setup().get();
        waitFor(() -> !edit.getIndustryList().isEmpty() && !edit.getFunctionalAreaList().isEmpty());
        // Validation order: industry, then functional area, then preferred locations.
        assertRefused(edit, "Please select desired industry");
        pick(edit, R.id.industrySpinner, "industryListWindow", 0);
        assertRefused(edit, "Please select desired functional area");
        pick(edit, R.id.functionalAreaSpinner, "functionalAreaListWindow", 0);
        assertRefused(edit, "Please select preferred locations");

        // a stored preference is kept when saved unchanged
        post("rest/mob/jsInfo/preferrence", token, "{\"expCtcType\":\"Y\",\"expCtcLakh\":\"4\",\"expCtcThousand\":\"0\","
                + "\"jsPrefLocList\":[{\"locationId\":102}],\"funcId\":3,\"desiredIndustryId\":3}");
        // Built without an intent; the waitFor below checks that it loads the seeded preference
        // itself, showing "Pokhara, " and "Education".
        JobPreferenceActivity again = Robolectric.buildActivity(JobPreferenceActivity.class).setup().get();
        waitFor(() -> "Pokhara, ".equals(text(again, R.id.preferredLocationET)) && again.getDbUserProfile() != null
                && "Education".equals(text(again, R.id.desiredIndustryET)));
        Intent editIntent = startedBy(again, R.id.editJobPreferenceLayout);
        EditJobPreferenceActivity unchanged = Robolectric.buildActivity(EditJobPreferenceActivity.class, editIntent).setup().get();
        waitFor(() -> !unchanged.getIndustryList().isEmpty() && !unchanged.getFunctionalAreaList().isEmpty()
                && !unchanged.getPreferredLocationList().isEmpty());
        // Saving without a change must still pass validation and keep the seeded values on the
        // server.
        unchanged.findViewById(R.id.saveChangesBtn).performClick();
        waitFor(unchanged::isFinishing);
        assertEquals("Job preference updated", toast());
        // Each `stored` call is its own server request, so both values are read from the latest
        // server state.
        assertEquals("3", stored(token).get("desiredIndustryId"));
        assertEquals("4", stored(token).get("expCtcLakh"));
    }

    // ---------------- other details ----------------

    @Test
    public void otherDetailsEditSavesToTheServerAndReturnsTheChoice() throws Exception {
        String token = seeker("other", "9807780009");
        LandingPage landing = profileTab();
        landing.findViewById(R.id.otherDetailLayout).performClick();
        // The intent is kept so the screen's result can go back to the landing page later.
        Intent opened = nextStarted(landing);
        OtherDetails view = Robolectric.buildActivity(OtherDetails.class, opened).setup().get();
        // A new account has no driving licence, shown as "Not Available".
        assertEquals("Not Available", text(view, R.id.drivingLicenseET));
        Intent editIntent = startedBy(view, R.id.editOtherDetails);
        EditOtherDetails edit = Robolectric.buildActivity(EditOtherDetails.class, editIntent).setup().get();
        // License position 1 is stored as "Y" with vehicle type "T" and shown as "Yes (Two
        // wheeler)".
        pick(edit, R.id.drivingLicenseSpinner, "licenseTypeListWindow", 1);
        edit.findViewById(R.id.saveChangesBtn).performClick();
        waitFor(edit::isFinishing);

        Map<String, Object> p = stored(token);
        assertEquals("Y", p.get("drivingLicense"));
        assertEquals("T", p.get("vehicleType"));
        returnResult(view, editIntent, edit);
        assertEquals("Yes (Two wheeler)", text(view, R.id.drivingLicenseET));
        // back on My Profile, which reloads the profile, the next visit shows it
        view.onBackPressed();
        returnResult(landing, opened, view);
        waitFor(() -> "Y".equals(tab(landing).getDbUserProfile().getDrivingLicense()));
        landing.findViewById(R.id.otherDetailLayout).performClick();
        OtherDetails next = Robolectric.buildActivity(OtherDetails.class, nextStarted(landing)).setup().get();
        assertEquals("Yes (Two wheeler)", text(next, R.id.drivingLicenseET));
    }

    @Test
    public void anAddedEmploymentShowsInMyProfilesStatus() throws Exception {
        seeker("employment", "9807780011");
        LandingPage landing = profileTab();
        landing.findViewById(R.id.employmentDetailLayout).performClick();
        Intent opened = nextStarted(landing);
        EmploymentDetails jobs = Robolectric.buildActivity(EmploymentDetails.class, opened).setup().get();
        // The `SectionsTest` helpers pick items by their label rather than by position.
        SectionsTest.click(jobs, R.id.addEmploymentDetailLayout);
        AddEmploymentDetails add = SectionsTest.child(jobs, AddEmploymentDetails.class);
        fill(add, R.id.companyNameET, "Himal Soft");
        SectionsTest.pick(add, R.id.jobIndustrySpinner, "Information Technology");
        SectionsTest.pick(add, R.id.functionalAreaSpinner, "Software Development");
        SectionsTest.pick(add, R.id.designationSpinner, "Software Engineer");
        SectionsTest.pick(add, R.id.jobTypeSpinner, "Full time");
        SectionsTest.click(add, R.id.noRbtn);
        SectionsTest.date(add, R.id.fromDateLayout, 2019, 2);
        SectionsTest.date(add, R.id.toDateLayout, 2022, 10);
        SectionsTest.click(add, R.id.saveChangesBtn);
        SectionsTest.returned(add, jobs);
        jobs.onBackPressed();
        returnResult(landing, opened, jobs);
        // The employment row turns the faded colour once My Profile reloads and finds an
        // employment entry.
        int done = ContextCompat.getColor(landing, R.color.fadeTextColor);
        waitFor(() -> ((TextView) landing.findViewById(R.id.employmentDetalTV)).getCurrentTextColor() == done);
    }

    @Test
    public void otherDetailsRefuseNoChoiceAndShowTheServersRefusal() throws Exception {
        String token = seeker("other.rules", "9807780010");
        // Started without an intent, so the screen opens with no stored choice.
        EditOtherDetails edit = Robolectric.buildActivity(EditOtherDetails.class).setup().get();
        assertRefused(edit, "Please select driving license type");
        pick(edit, R.id.drivingLicenseSpinner, "licenseTypeListWindow", 0);
        expireSession();
        edit.findViewById(R.id.saveChangesBtn).performClick();
        waitFor(() -> "Unauthorized".equals(toast()));
        assertFalse(edit.isFinishing());
        // The server refused the save, so the stored licence is still the empty string a new
        // account has.
        assertEquals("", stored(token).get("drivingLicense"));

        // cancel returns no choice
        edit.findViewById(R.id.cancelBtn).performClick();
        // Cancel finishes the screen without setting any result intent, so the parent gets no
        // choice back.
        assertTrue(edit.isFinishing());
        assertNull(shadowOf(edit).getResultIntent());
    }
}
