/*
 * Drives each profile list section end to end through its real screens under Robolectric:
 * certifications, references, languages, employment, education and documents. A list activity is
 * opened, its add row or a row's edit icon starts a form activity for a result, the form is filled
 * and saved, and the result is handed back before the list's rows are read as text. Every test
 * first registers and logs in a seeker with a new email, so the tests expect each section to start
 * empty. The static helpers share no state beyond the seeker counter, and a form's result reaches
 * its list only once returned has been called.
 */
package com.rennoro.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.rennoro.application.support.data.api.responses.LoginApiResponse;
import com.rennoro.application.support.data.api.responses.Resource;
import com.rennoro.application.support.manager.AccessTokenManager;
import com.rennoro.application.support.manager.AuthenticationManager;
import com.rennoro.application.ui.certification.AddCertificateActivity;
import com.rennoro.application.ui.certification.CertificationActivity;
import com.rennoro.application.ui.document.AddDocumentActivity;
import com.rennoro.application.ui.document.DocumentActivity;
import com.rennoro.application.ui.educationDetail.AddEducationalDetailActivity;
import com.rennoro.application.ui.educationDetail.EducationDetails;
import com.rennoro.application.ui.employmentDetails.AddEmploymentDetails;
import com.rennoro.application.ui.employmentDetails.EmploymentDetails;
import com.rennoro.application.ui.landing_page.viewmodel.CategoryViewModel;
import com.rennoro.application.ui.language.AddLanguageActivity;
import com.rennoro.application.ui.language.LanguageActivity;
import com.rennoro.application.ui.reference.AddReferenceActivity;
import com.rennoro.application.ui.reference.ReferenceActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The profile's list sections: list, add, edit, delete (and upload / download) through their screens. */
public class SectionsTest extends AppTest {

    /**
     * Each seeker registered here gets this password, and login uses it right after registration.
     */
    static final String PASSWORD = "Sita@1234";
    /**
     * Static so the count survives JUnit creating a new test instance per test, which keeps every
     * email and phone number distinct within a run.
     */
    static int seekers;

    @Before
    public void loginAsANewSeeker() throws Exception {
        String email = "sections" + (++seekers) + "@example.com";
        register(email, PASSWORD, "98088800" + (10 + seekers));
        login(email, PASSWORD);
    }

    // ---------------- helpers ----------------

    static <T extends Activity> T open(Class<T> screen) {
        // setup() runs the activity through create, start, resume and visible, so its views and
        // first loads are under way when it is returned.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen the parent started for a result, built and shown. */
    static <T extends Activity> T child(Activity parent, Class<T> screen) {
        // Takes the next intent the parent started, through the inherited nextStarted helper, so
        // the child is built from exactly what the parent put in it.
        Intent intent = nextStarted(parent);
        // Fails at once if the tap opened a different screen than the one the test goes on to
        // drive.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the child to finish and hands its result to the parent, as Android does. */
    static void returned(Activity child, Activity parent) {
        // The child may finish only after its save call completes, so this waits instead of
        // checking once.
        waitFor(child::isFinishing);
        // The separately built child is not wired to its parent, so its starting intent, result
        // code and result data are passed to the parent's onActivityResult by hand.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    static RecyclerView list(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // RecyclerView binds rows only during a layout pass, which may not have run yet, so the
        // list is measured and laid out at a fixed 1080 by 5000 pixels; the tall height leaves
        // room for rows below the first to get views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** The rows' visible texts, one string per row. */
    static String rows(Activity screen, int id) {
        // Runs pending main-thread work first, so rows posted by an adapter update are bound
        // before they are read.
        idle();
        RecyclerView list = list(screen, id);
        // A hidden list counts as having no rows, so an empty or refused section reads as the
        // empty string the tests compare with.
        if (list.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        // A row with the texts "CCNA" and "Year: 2019" becomes "CCNA | Year: 2019 | " followed by
        // a newline.
        for (int i = 0; i < list.getChildCount(); i++) out.append(texts(list.getChildAt(i))).append('\n');
        return out.toString();
    }

    static String texts(View view) {
        // A hidden view adds nothing, and neither do the views under it, so only what a user could
        // see is collected.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Buttons, check boxes and edit fields are TextViews too, so their labels and contents are
        // collected as well; each text is followed by " | ".
        if (view instanceof TextView) return ((TextView) view).getText() + " | ";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            // Children are visited in order, so the texts of a row read in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    static void waitForRows(Activity screen, int id, String text) {
        // The list reloads from the server asynchronously, so rows are read again until the text
        // appears; substring matching lets a test check only part of a row, such as "Ram Thapa |
        // Director |".
        waitFor(() -> rows(screen, id).contains(text));
    }

    /** Taps a view of the row at the position. */
    static void tapRow(Activity screen, int list, int position, int view) {
        // findViewHolderForAdapterPosition gives null for a row without a bound view, which would
        // throw here; list() lays the list out first so that the row has one.
        list(screen, list).findViewHolderForAdapterPosition(position).itemView.findViewById(view).performClick();
    }

    /** Taps Yes or No (or the employment screen's cancel) of the latest prompt. */
    static void answer(int button) {
        // ShadowDialog keeps the last dialog shown, so this must come right after the tap that
        // opened the prompt.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(button).performClick();
        // Checks that the tapped button also dismissed the prompt.
        assertFalse(prompt.isShowing());
    }

    /**
     * Opens the drop-down list of the spinner and picks the item. Some lists come from the server (industries,
     * languages, …): until one has come, the spinner opens nothing, so this waits for the list to offer the item.
     */
    static void pick(Activity screen, int spinner, String item) {
        // A one-element array carries the found position out of the lambda, which can only capture
        // effectively final locals.
        int[] position = {-1};
        waitFor(() -> {
            // Each try taps the spinner again, so a tap made before the server list arrived is
            // retried once the list is there.
            screen.findViewById(spinner).performClick();
            idle();
            // getLatestListPopupWindow returns the last list popup shown in the application, here
            // the spinner's drop-down.
            position[0] = position(shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow(), item);
            return position[0] >= 0;
        });
        // Clicks the item through the popup's ListView, using the position as the id as well, so
        // the spinner's selection handling runs as it would for a user.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView()
                .performItemClick(null, position[0], position[0]);
        // Lets selection listeners, and any loads they start, run before the caller goes on.
        idle();
    }

    /** The item's position in the popup's list if the popup is showing and offers it, else -1. */
    static int position(ListPopupWindow popup, String item) {
        // A null or closed popup means the spinner has opened nothing yet.
        if (popup == null || !popup.isShowing()) return -1;
        ListView items = popup.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by String.valueOf, so an adapter holding model objects matches
            // only when their toString gives the label shown.
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) return i;
        }
        return -1;
    }

    static void date(Activity screen, int field, int year, int month) {
        // Tapping the field must show a DatePickerDialog, since the cast below takes the latest
        // dialog as one.
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is zero-based as in DatePicker and the day is always 15, so (2019, 2) picks 15
        // March 2019, which the employment test sees as "2019/03".
        picker.updateDate(year, month, 15);
        // Confirms through the OK button, so the screen's own date listener receives the choice.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the upload view and picks a (PDF) file of that name in the system's document picker. */
    static void pickFile(Activity screen, int view, String name) {
        screen.findViewById(view).performClick();
        // The upload tap's intent is captured rather than opening a real picker, and must ask to
        // open a document.
        Intent chooser = nextStarted(screen);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, chooser.getAction());
        // The content is a PDF header followed by the file's name, so a later download can be
        // checked byte for byte: "transcript.pdf" holds "%PDF-1.4 transcript.pdf".
        Uri uri = PickedFiles.file(name, ("%PDF-1.4 " + name).getBytes(StandardCharsets.UTF_8));
        // Answers the captured intent as a successful pick carrying the uri, as the system picker
        // would.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idles after the tap so click handlers and the work they post have run before the next
        // step.
        idle();
    }

    /** Waits for the downloader's toast; "name: text" of the one file it saved under Documents. */
    static String downloaded(Activity screen) throws Exception {
        // Waits for a toast reading exactly "File downloaded" before the saved file is looked at.
        waitFor(() -> "File downloaded".equals(toast()));
        // Looks in the app-specific external Documents directory.
        File[] saved = screen.getExternalFilesDir("Documents").listFiles();
        // Exactly one file must be there.
        assertEquals(1, saved.length);
        // Builds "name: content", for example "renewed.pdf: %PDF-1.4 renewed.pdf", so one
        // comparison checks both the saved name and the bytes.
        return saved[0].getName() + ": " + new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8);
    }

    // ---------------- certifications ----------------

    @Test
    public void certificationsAddEditDelete() {
        CertificationActivity certificates = open(CertificationActivity.class);
        // A new seeker has no certificates, so the empty layout shows once the first load
        // completes.
        waitFor(() -> certificates.findViewById(R.id.noCertificateLayout).getVisibility() == View.VISIBLE);

        click(certificates, R.id.addCertificationLayout);
        AddCertificateActivity add = child(certificates, AddCertificateActivity.class);
        fill(add, R.id.certificateNameET, "AWS Solutions Architect");
        pick(add, R.id.yearSpinner, "2021");
        click(add, R.id.saveChangesBtn);
        returned(add, certificates);
        // The new row must show the typed name and the picked year together.
        waitForRows(certificates, R.id.certificateRecyclerView, "AWS Solutions Architect | Year: 2021");

        // Row 0's edit icon opens the same form, filled from the saved certificate.
        tapRow(certificates, R.id.certificateRecyclerView, 0, R.id.editIV);
        AddCertificateActivity edit = child(certificates, AddCertificateActivity.class);
        assertEquals("AWS Solutions Architect", text(edit, R.id.certificateNameET));
        fill(edit, R.id.certificateNameET, "AWS Developer");
        // Only the name is changed, so the row must still show Year: 2021.
        click(edit, R.id.saveChangesBtn);
        returned(edit, certificates);
        waitForRows(certificates, R.id.certificateRecyclerView, "AWS Developer | Year: 2021");

        tapRow(certificates, R.id.certificateRecyclerView, 0, R.id.deleteIV);
        // Confirming the prompt sends the delete; the toast reports the server's success.
        answer(R.id.yesBtn);
        waitFor(() -> "Certification deleted successfully".equals(toast()));
        // After the delete the list reads as empty and the empty layout is shown again.
        assertEquals("", rows(certificates, R.id.certificateRecyclerView));
        assertEquals(View.VISIBLE, certificates.findViewById(R.id.noCertificateLayout).getVisibility());
    }

    @Test
    public void certificateNeedsNameAndYearAndDeleteCanBeCancelled() {
        CertificationActivity certificates = open(CertificationActivity.class);
        click(certificates, R.id.addCertificationLayout);
        AddCertificateActivity add = child(certificates, AddCertificateActivity.class);
        // With nothing filled, the name is checked before the year.
        click(add, R.id.saveChangesBtn);
        assertEquals("Certificate name is empty", toast());
        fill(add, R.id.certificateNameET, "CCNA");
        click(add, R.id.saveChangesBtn);
        assertEquals("Please select a year", toast());
        // The form stays open after a refused save, so nothing was saved yet.
        assertFalse(add.isFinishing());
        pick(add, R.id.yearSpinner, "2019");
        click(add, R.id.saveChangesBtn);
        returned(add, certificates);
        waitForRows(certificates, R.id.certificateRecyclerView, "CCNA");

        tapRow(certificates, R.id.certificateRecyclerView, 0, R.id.deleteIV);
        // Choosing No must leave the row in place.
        answer(R.id.noBtn);
        idle();
        assertTrue(rows(certificates, R.id.certificateRecyclerView).contains("CCNA"));
        // A freshly opened screen reloads from the server, so the certificate is still stored
        // there.
        CertificationActivity again = open(CertificationActivity.class);
        waitForRows(again, R.id.certificateRecyclerView, "CCNA");
    }

    @Test
    public void aSessionTheServerNoLongerKnowsIsRefused() {
        // Replaces the saved login with a token the server does not know, so the screen's first
        // load is refused.
        new AuthenticationManager().saveAuthentication(context(), new Gson().fromJson(
                "{\"access_token\":\"expired\",\"token_type\":\"bearer\"}", LoginApiResponse.class));
        CertificationActivity certificates = open(CertificationActivity.class);
        waitFor(() -> "Unauthorized".equals(toast()));
        assertEquals("", rows(certificates, R.id.certificateRecyclerView));
        // Neither rows nor the empty layout show: a refused load is not treated as an empty list.
        assertEquals(View.GONE, certificates.findViewById(R.id.noCertificateLayout).getVisibility());
    }

    // ---------------- references ----------------

    @Test
    public void referencesAddEditDelete() {
        ReferenceActivity references = open(ReferenceActivity.class);
        waitFor(() -> references.findViewById(R.id.noReferenceView).getVisibility() == View.VISIBLE);

        click(references, R.id.addReferenceLayout);
        AddReferenceActivity add = child(references, AddReferenceActivity.class);
        fill(add, R.id.fullNameET, "Ram Thapa");
        fill(add, R.id.companyNameET, "Himal Bank");
        fill(add, R.id.designationET, "Manager");
        fill(add, R.id.mobileNumberET, "9801234567");
        fill(add, R.id.emailET, "ram@himal.example");
        click(add, R.id.saveChangesBtn);
        returned(add, references);
        // Checked without waiting, so the toast must already be up when returned completes.
        assertEquals("Reference added", toast());
        // The row shows name, designation, mobile and email but not the company.
        waitForRows(references, R.id.referenceRecyclerView, "Ram Thapa | Manager | 9801234567 | ram@himal.example");

        tapRow(references, R.id.referenceRecyclerView, 0, R.id.editIV);
        AddReferenceActivity edit = child(references, AddReferenceActivity.class);
        // The company is not in the row but must be kept and shown again in the edit form.
        assertEquals("Himal Bank", text(edit, R.id.companyNameET));
        fill(edit, R.id.designationET, "Director");
        click(edit, R.id.saveChangesBtn);
        returned(edit, references);
        assertEquals("Reference updated", toast());
        waitForRows(references, R.id.referenceRecyclerView, "Ram Thapa | Director |");

        tapRow(references, R.id.referenceRecyclerView, 0, R.id.deleteIV);
        answer(R.id.yesBtn);
        waitFor(() -> "Reference deleted successfully".equals(toast()));
        assertEquals("", rows(references, R.id.referenceRecyclerView));
    }

    @Test
    public void referenceFormRefusesMissingOrInvalidValues() {
        ReferenceActivity references = open(ReferenceActivity.class);
        click(references, R.id.addReferenceLayout);
        AddReferenceActivity add = child(references, AddReferenceActivity.class);
        click(add, R.id.saveChangesBtn);
        // Save on an empty form reports the full name first.
        assertEquals("Please enter full name", toast());
        fill(add, R.id.fullNameET, "Ram Thapa");
        fill(add, R.id.companyNameET, "Himal Bank");
        fill(add, R.id.designationET, "Manager");
        // Eight digits are refused as a mobile number; the ten-digit number below is accepted.
        fill(add, R.id.mobileNumberET, "98012345");
        click(add, R.id.saveChangesBtn);
        assertEquals("Please enter valid mobile number", toast());
        fill(add, R.id.mobileNumberET, "9801234567");
        // An address without a dot in its domain is refused.
        fill(add, R.id.emailET, "ram@himal");
        click(add, R.id.saveChangesBtn);
        assertEquals("Please enter valid email Address", toast());
        assertFalse(add.isFinishing());
    }

    // ---------------- languages ----------------

    @Test
    public void languagesAddEditDelete() {
        LanguageActivity languages = open(LanguageActivity.class);
        waitFor(() -> languages.findViewById(R.id.noLanguageLayout).getVisibility() == View.VISIBLE);

        click(languages, R.id.addLanguageLayout);
        AddLanguageActivity add = child(languages, AddLanguageActivity.class);
        pick(add, R.id.languageSpinner, "Nepali");
        pick(add, R.id.languageProficiencySpinner, "Expert");
        ((CheckBox) add.findViewById(R.id.readingCheckbox)).setChecked(true);
        ((CheckBox) add.findViewById(R.id.speakingCheckbox)).setChecked(true);
        click(add, R.id.addLanguageBtn);
        returned(add, languages);
        // A language row shows the language with its proficiency in brackets.
        waitForRows(languages, R.id.languageRecycerView, "Nepali (Expert)");

        tapRow(languages, R.id.languageRecycerView, 0, R.id.editIV);
        AddLanguageActivity edit = child(languages, AddLanguageActivity.class);
        // Waits because the language may be filled in after the edit screen first shows.
        waitFor(() -> "Nepali".equals(text(edit, R.id.languageTV)));
        assertEquals("Expert", text(edit, R.id.languageProficiencyTV));
        assertTrue(((CheckBox) edit.findViewById(R.id.readingCheckbox)).isChecked());
        // Writing was never checked, so the stored flags must come back as they were saved.
        assertFalse(((CheckBox) edit.findViewById(R.id.writingCheckbox)).isChecked());
        pick(edit, R.id.languageProficiencySpinner, "Native");
        ((CheckBox) edit.findViewById(R.id.writingCheckbox)).setChecked(true);
        click(edit, R.id.addLanguageBtn);
        returned(edit, languages);
        waitForRows(languages, R.id.languageRecycerView, "Nepali (Native)");
        // Editing must change the one record, not add a second.
        assertEquals(1, list(languages, R.id.languageRecycerView).getAdapter().getItemCount());

        tapRow(languages, R.id.languageRecycerView, 0, R.id.deleteIV);
        answer(R.id.yesBtn);
        waitFor(() -> "Language deleted.".equals(toast()));
        assertEquals("", rows(languages, R.id.languageRecycerView));
    }

    @Test
    public void languageNeedsLanguageAndProficiencyOnlyOnceEach() {
        LanguageActivity languages = open(LanguageActivity.class);
        click(languages, R.id.addLanguageLayout);
        AddLanguageActivity add = child(languages, AddLanguageActivity.class);
        click(add, R.id.addLanguageBtn);
        // The language is checked before the proficiency.
        assertEquals("Please select a language", toast());
        pick(add, R.id.languageSpinner, "English");
        click(add, R.id.addLanguageBtn);
        assertEquals("Please select language proficiency", toast());
        pick(add, R.id.languageProficiencySpinner, "Beginner");
        click(add, R.id.addLanguageBtn);
        returned(add, languages);
        waitForRows(languages, R.id.languageRecycerView, "English");

        // the same language again: the server refuses it and the form stays open
        click(languages, R.id.addLanguageLayout);
        AddLanguageActivity again = child(languages, AddLanguageActivity.class);
        pick(again, R.id.languageSpinner, "English");
        pick(again, R.id.languageProficiencySpinner, "Expert");
        click(again, R.id.addLanguageBtn);
        waitFor(() -> "This language is already in your profile".equals(toast()));
        // The refused form stays open, so the user can change the choice.
        assertFalse(again.isFinishing());
    }

    // ---------------- employment ----------------

    @Test
    public void employmentAddEditDelete() {
        EmploymentDetails jobs = open(EmploymentDetails.class);
        click(jobs, R.id.addEmploymentDetailLayout);
        AddEmploymentDetails add = child(jobs, AddEmploymentDetails.class);
        fill(add, R.id.companyNameET, "Himal Soft");
        pick(add, R.id.jobIndustrySpinner, "Information Technology");
        pick(add, R.id.functionalAreaSpinner, "Software Development");
        pick(add, R.id.designationSpinner, "Software Engineer");
        pick(add, R.id.jobTypeSpinner, "Full time");
        // No means the job has ended, so the form wants both a start and an end date.
        click(add, R.id.noRbtn);
        date(add, R.id.fromDateLayout, 2019, 2);
        // Month 10 is November, so the row below reads "Mar 2019 to Nov 2022".
        date(add, R.id.toDateLayout, 2022, 10);
        assertEquals("2019/03", text(add, R.id.fromDateTV));
        click(add, R.id.saveChangesBtn);
        returned(add, jobs);
        waitForRows(jobs, R.id.employmentDetailRecyclerView,
                "Software Engineer | Himal Soft | Information Technology | Mar 2019 to Nov 2022 |");

        tapRow(jobs, R.id.employmentDetailRecyclerView, 0, R.id.editIV);
        AddEmploymentDetails edit = child(jobs, AddEmploymentDetails.class);
        // the kept industry and functional area are matched in lists the screen loads with calls of their own
        CategoryViewModel lists = new ViewModelProvider(edit).get(CategoryViewModel.class);
        waitFor(() -> lists.getIndustriesDataResponse().getValue() instanceof Resource.Success
                && lists.getFunctionalAreasDataResponse().getValue() instanceof Resource.Success);
        assertEquals("Himal Soft", text(edit, R.id.companyNameET));
        // The kept end date comes back as November 2022.
        assertEquals("2022/11", text(edit, R.id.toDateTV));
        pick(edit, R.id.designationSpinner, "Accountant");
        click(edit, R.id.saveChangesBtn);
        returned(edit, jobs);
        waitForRows(jobs, R.id.employmentDetailRecyclerView, "Accountant | Himal Soft | Information Technology | Mar 2019");
        // Editing must change the one record, not add a second.
        assertEquals(1, list(jobs, R.id.employmentDetailRecyclerView).getAdapter().getItemCount());

        tapRow(jobs, R.id.employmentDetailRecyclerView, 0, R.id.deleteIV);
        // The employment prompt has a cancel button, and taping it must keep the row.
        answer(R.id.cancelBtn);
        assertTrue(rows(jobs, R.id.employmentDetailRecyclerView).contains("Himal Soft"));
        tapRow(jobs, R.id.employmentDetailRecyclerView, 0, R.id.deleteIV);
        answer(R.id.yesBtn);
        // No toast is waited for here; the list reading empty shows the delete completed.
        waitFor(() -> rows(jobs, R.id.employmentDetailRecyclerView).isEmpty());
    }

    @Test
    public void employmentFormRefusesMissingValuesAndAPastJobWithoutEndDate() {
        EmploymentDetails jobs = open(EmploymentDetails.class);
        click(jobs, R.id.addEmploymentDetailLayout);
        AddEmploymentDetails add = child(jobs, AddEmploymentDetails.class);
        click(add, R.id.saveChangesBtn);
        // The company name is checked first, then the industry.
        assertEquals("Company Name is Empty", toast());
        fill(add, R.id.companyNameET, "Himal Soft");
        click(add, R.id.saveChangesBtn);
        assertEquals("Please select job industry", toast());
        pick(add, R.id.jobIndustrySpinner, "Information Technology");
        pick(add, R.id.functionalAreaSpinner, "Software Development");
        pick(add, R.id.designationSpinner, "Software Engineer");
        pick(add, R.id.jobTypeSpinner, "Full time");
        click(add, R.id.saveChangesBtn);
        // Once the four lists are picked, the form asks whether the job is current.
        assertEquals("Please select if currently working here", toast());
        click(add, R.id.noRbtn);
        date(add, R.id.fromDateLayout, 2019, 2);
        click(add, R.id.saveChangesBtn);
        // With No chosen and only a start date, save asks for the end date.
        assertEquals("end date is empty", toast());
        // a current job needs only its start, but choosing again clears the dates
        click(add, R.id.yesRbtn);
        // Choosing Yes hides the end date field.
        assertEquals(View.GONE, add.findViewById(R.id.toDateLayout).getVisibility());
        click(add, R.id.saveChangesBtn);
        // Choosing again cleared the start date picked before, so save now asks for it.
        assertEquals("Start date is empty.", toast());
        assertFalse(add.isFinishing());
    }

    // ---------------- education ----------------

    @Test
    public void educationAddWithUploadsDownloadEditDelete() throws Exception {
        EducationDetails education = open(EducationDetails.class);
        click(education, R.id.addEducationDetailLayout);
        AddEducationalDetailActivity add = child(education, AddEducationalDetailActivity.class);
        pick(add, R.id.qualificationSpinner, "Graduation");
        fill(add, R.id.courseNameET, "BBA");
        fill(add, R.id.specializationET, "Finance");
        pick(add, R.id.courseTypeSpinner, "Full Time");
        pick(add, R.id.passedYearSpinner, "2018");
        fill(add, R.id.universityET, "Tribhuvan University");
        fill(add, R.id.instituteET, "Shanker Dev Campus");
        pick(add, R.id.gradingSystemSpinner, "Percentage");
        fill(add, R.id.gradingScaleET, "72.5");
        // Picking a file shows its name on the form before anything is saved.
        pickFile(add, R.id.uploadTranscriptView, "transcript.pdf");
        assertEquals("transcript.pdf", text(add, R.id.uploadedTranscriptNameTV));
        pickFile(add, R.id.uploadCharacterCertificateView, "character.pdf");
        click(add, R.id.saveChangesBtn);
        returned(add, education);
        waitForRows(education, R.id.educationDetailRecyclerView, "BBA");
        String row = rows(education, R.id.educationDetailRecyclerView);
        // The row text is passed as the failure message, so a failing check shows what the row
        // held.
        assertTrue(row, row.contains("Shanker Dev Campus") && row.contains("transcript.pdf") && row.contains("2018"));

        tapRow(education, R.id.educationDetailRecyclerView, 0, R.id.transcriptView);
        // Tapping the transcript view saves the uploaded file, and its name and bytes must match
        // what was picked.
        assertEquals("transcript.pdf: %PDF-1.4 transcript.pdf", downloaded(education));

        tapRow(education, R.id.educationDetailRecyclerView, 0, R.id.editIV);
        AddEducationalDetailActivity edit = child(education, AddEducationalDetailActivity.class);
        assertEquals("BBA", text(edit, R.id.courseNameET));
        // The edit form shows the stored certificate file name although no file is picked again.
        assertEquals("character.pdf", text(edit, R.id.uploadedCharacterCertificateNameTV));
        fill(edit, R.id.courseNameET, "MBA");
        click(edit, R.id.saveChangesBtn);
        returned(edit, education);
        waitForRows(education, R.id.educationDetailRecyclerView, "MBA");
        row = rows(education, R.id.educationDetailRecyclerView);
        // Saving without a new transcript must keep the one uploaded before.
        assertTrue(row, row.contains("transcript.pdf"));
        assertEquals(1, list(education, R.id.educationDetailRecyclerView).getAdapter().getItemCount());
        // the edit's eduId is the record's id, not a degree
        String held = call("GET", "rest/mob/jsInfo/education", AccessTokenManager.INSTANCE.getAccessToken(), null, null);
        // Matches the literal "degreeId":"" in the response text, so spacing or a null in the JSON
        // would fail this.
        assertTrue(held, held.contains("\"degreeId\":\"\""));

        tapRow(education, R.id.educationDetailRecyclerView, 0, R.id.deleteIV);
        // No keeps the row, so the same row can be deleted next.
        answer(R.id.noBtn);
        tapRow(education, R.id.educationDetailRecyclerView, 0, R.id.deleteIV);
        answer(R.id.yesBtn);
        waitFor(() -> rows(education, R.id.educationDetailRecyclerView).isEmpty());
    }

    @Test
    public void educationFormRefusesMissingValues() {
        EducationDetails education = open(EducationDetails.class);
        click(education, R.id.addEducationDetailLayout);
        AddEducationalDetailActivity add = child(education, AddEducationalDetailActivity.class);
        click(add, R.id.saveChangesBtn);
        // Save on an empty form reports the qualification first.
        assertEquals("Qualification is empty", toast());
        pick(add, R.id.qualificationSpinner, "School");
        fill(add, R.id.courseNameET, "SLC");
        fill(add, R.id.specializationET, "Science");
        click(add, R.id.saveChangesBtn);
        // The passed year is checked before the grading system.
        assertEquals("Please select passed year", toast());
        // Running is offered as a passed year for a course still in progress.
        pick(add, R.id.passedYearSpinner, "Running");
        fill(add, R.id.universityET, "NEB");
        fill(add, R.id.instituteET, "Budhanilkantha School");
        pick(add, R.id.courseTypeSpinner, "Full Time");
        click(add, R.id.saveChangesBtn);
        assertEquals("Please select grading system", toast());
        pick(add, R.id.gradingSystemSpinner, "Grading Scale 4");
        click(add, R.id.saveChangesBtn);
        // A grading scale needs a value before the form can save.
        assertEquals("Grading value is empty", toast());
        // a pass-only course needs no grade: the form saves without files
        pick(add, R.id.gradingSystemSpinner, "Course requires a pass");
        // Choosing a pass-only course hides the grade field.
        assertEquals(View.GONE, add.findViewById(R.id.gradingScaleRootView).getVisibility());
        click(add, R.id.saveChangesBtn);
        returned(add, education);
        waitForRows(education, R.id.educationDetailRecyclerView, "Budhanilkantha School");
    }

    // ---------------- documents ----------------

    @Test
    public void documentsAddWithUploadEditDownloadDelete() throws Exception {
        DocumentActivity documents = open(DocumentActivity.class);
        // A new seeker has no documents, so the empty layout shows once the first load completes.
        waitFor(() -> documents.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
        click(documents, R.id.addDocumentLayout);
        AddDocumentActivity add = child(documents, AddDocumentActivity.class);
        pick(add, R.id.documentTypeSpinner, "Passport");
        fill(add, R.id.documentNumberET, "PA123456");
        pickFile(add, R.id.uploadDocumentLayout, "passport.pdf");
        assertEquals("passport.pdf", text(add, R.id.uploadedDocumentTV));
        click(add, R.id.saveChangesBtn);
        returned(add, documents);
        // Checked without waiting, so the toast must already be up when returned completes.
        assertEquals("Document added", toast());
        waitForRows(documents, R.id.documentRecyclerView, "Passport | passport.pdf |");

        // an edit (a new file) replaces the user's passport and the list shows it
        tapRow(documents, R.id.documentRecyclerView, 0, R.id.editIV);
        AddDocumentActivity edit = child(documents, AddDocumentActivity.class);
        assertEquals("PA123456", text(edit, R.id.documentNumberET));
        // The edit form takes the new file through its change link, not the upload area used when
        // adding.
        pickFile(edit, R.id.changeDocumentTV, "renewed.pdf");
        click(edit, R.id.saveChangesBtn);
        returned(edit, documents);
        waitForRows(documents, R.id.documentRecyclerView, "Passport | renewed.pdf |");
        // Editing must change the one record, not add a second.
        assertEquals(1, list(documents, R.id.documentRecyclerView).getAdapter().getItemCount());

        tapRow(documents, R.id.documentRecyclerView, 0, R.id.downloadLayout);
        // The download must give the replacing file, not the first one.
        assertEquals("renewed.pdf: %PDF-1.4 renewed.pdf", downloaded(documents));

        tapRow(documents, R.id.documentRecyclerView, 0, R.id.deleteIV);
        answer(R.id.yesBtn);
        waitFor(() -> "Document deleted successfully".equals(toast()));
        assertEquals("", rows(documents, R.id.documentRecyclerView));
        DocumentActivity again = open(DocumentActivity.class);
        // A fresh screen reloads from the server and finds no documents left.
        waitFor(() -> again.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void documentNeedsTypeNumberAndFile() {
        DocumentActivity documents = open(DocumentActivity.class);
        click(documents, R.id.addDocumentLayout);
        AddDocumentActivity add = child(documents, AddDocumentActivity.class);
        click(add, R.id.saveChangesBtn);
        // Save asks for the type first, then the number, then the file.
        assertEquals("Please select document type", toast());
        pick(add, R.id.documentTypeSpinner, "Citizenship");
        click(add, R.id.saveChangesBtn);
        assertEquals("Please enter document number", toast());
        fill(add, R.id.documentNumberET, "12-01-70-0001");
        click(add, R.id.saveChangesBtn);
        assertEquals("Please select document to upload", toast());
        // The form stays open after each refusal, so nothing was saved.
        assertFalse(add.isFinishing());
        assertNotNull(add);
    }
}
