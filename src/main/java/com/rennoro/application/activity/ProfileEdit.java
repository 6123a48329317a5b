/*
 * Hosts one profile-editing fragment, chosen by the "EDIT_TYPE" string extra on the launching
 * intent, and passes results from the add dialogs back to that fragment. onCreate maps the extra
 * to a fragment class and startFragment adds it to the contentProfileEdit container under the tag
 * "profile_frag_id". Each listener callback looks that tag up, casts the result to one specific
 * fragment class and forwards the outcome. The callbacks therefore depend on the activity having
 * been opened with the EDIT_TYPE that matches the dialog raising them.
 */
package com.rennoro.application.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.fragments.AddCertification;
import com.rennoro.application.fragments.AddEducation;
import com.rennoro.application.fragments.AddEmployment;
import com.rennoro.application.fragments.AddITSkills;
import com.rennoro.application.fragments.AddLanguages;
import com.rennoro.application.fragments.AddOnlineProfile;
import com.rennoro.application.fragments.AddPatent;
import com.rennoro.application.fragments.AddPresentation;
import com.rennoro.application.fragments.AddWhitePaper;
import com.rennoro.application.fragments.AddWorkSample;
import com.rennoro.application.fragments.ProfileEdit_Certification;
import com.rennoro.application.fragments.ProfileEdit_Education;
import com.rennoro.application.fragments.ProfileEdit_Employment;
import com.rennoro.application.fragments.ProfileEdit_ITSkills;
import com.rennoro.application.fragments.ProfileEdit_JobCategory;
import com.rennoro.application.fragments.ProfileEdit_JobPreference;
import com.rennoro.application.fragments.ProfileEdit_Keyskill;
import com.rennoro.application.fragments.ProfileEdit_Location;
import com.rennoro.application.fragments.ProfileEdit_OnlineProfile;
import com.rennoro.application.fragments.ProfileEdit_OtherDetails;
import com.rennoro.application.fragments.ProfileEdit_Patent;
import com.rennoro.application.fragments.ProfileEdit_Presentation;
import com.rennoro.application.fragments.ProfileEdit_ProfileSummary;
import com.rennoro.application.fragments.ProfileEdit_WhitePaper;
import com.rennoro.application.fragments.ProfileEdit_WorkSample;

/**
 * Implements ten dialog listener interfaces, but only the one whose fragment is currently hosted
 * can be answered, because every callback casts the same tagged fragment.
 */
public class ProfileEdit extends AppCompatActivity implements AddEmployment.MyDialogCloseListener, AddEducation.EducationListener,
        AddCertification.CertificateListener, AddITSkills.AddITSkillsListener, AddOnlineProfile.OnlineProfileListener,
        AddWorkSample.WorkSampleListener,AddWhitePaper.WhitePaperListener,AddPresentation.PresentationListener,AddPatent.PatentListener,
        AddLanguages.OnLanguageAddListener{

    Toolbar toolbar;
    TextView tvToolbarTitle;
    ImageView imageBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);

        // Any NullPointerException thrown while reading the extras is swallowed, so the activity
        // stays open with an empty container.
        try {
            // When savedInstanceState is not null, the fragment manager restores the fragment that
            // was already added. Adding it again would stack a second fragment under the same tag.
            if (savedInstanceState == null && getIntent().getExtras() != null) {
                if (getIntent().getExtras().getString("EDIT_TYPE") != null) {

                    // Values with no matching case add nothing and leave the container empty. For
                    // example, "it" hosts ProfileEdit_ITSkills, so only the onAddITSkillsAdded
                    // callback can reach a fragment of the right class.
                    switch (getIntent().getExtras().getString("EDIT_TYPE")) {

                        case "summary":
                            startFragment(new ProfileEdit_ProfileSummary());
                            break;
                        case "keyskills":
                            startFragment(new ProfileEdit_Keyskill());
                            break;
                        case "location":
                            startFragment(new ProfileEdit_Location());
                            break;
                        case "employment":
                            startFragment(new ProfileEdit_Employment());
                            break;
                        case "category":
                            startFragment(new ProfileEdit_JobCategory());
                            break;
                        case "preferences":
                            startFragment(new ProfileEdit_JobPreference());
                            break;
                        case "education":
                            startFragment(new ProfileEdit_Education());
                            break;
                        case "certificate":
                            startFragment(new ProfileEdit_Certification());
                            break;
                        case "it":
                            startFragment(new ProfileEdit_ITSkills());
                            break;
                        case "online":
                            startFragment(new ProfileEdit_OnlineProfile());
                            break;
                        case "work":
                            startFragment(new ProfileEdit_WorkSample());
                            break;
                        case "presentation":
                            startFragment(new ProfileEdit_Presentation());
                            break;
                        case "white":
                            startFragment(new ProfileEdit_WhitePaper());
                            break;
                        case "patent":
                            startFragment(new ProfileEdit_Patent());
                            break;
                        case "other":
                            startFragment(new ProfileEdit_OtherDetails());
                            break;
                    }
                }
            }
        } catch (NullPointerException ignored) {

        }
    }

    // The hosted edit fragment is added under a fixed tag so dialog callbacks can find it.
    private void startFragment(Fragment fragment) {
        // The fragment is added rather than replaced, and commit only schedules the transaction.
        // The tag lookups in the callbacks find the fragment once that transaction has run.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.contentProfileEdit, fragment, "profile_frag_id").commit();
    }



    /**
     * Forwards the employment dialog's integer status code. The tagged fragment must be a
     * ProfileEdit_Employment, which means EDIT_TYPE was "employment".
     */
    @Override
    public void statusCode(int code) {
        ProfileEdit_Employment fragment = (ProfileEdit_Employment) getSupportFragmentManager().findFragmentByTag("profile_frag_id");
        fragment.dialogStatus(code);
    }

    /**
     * Works only when EDIT_TYPE was "education". The flag passed to addEducation is the success
     * value reported by the dialog.
     */
    @Override
    public void onEducationAdded(boolean isSuccessful) {
        ProfileEdit_Education fragment = (ProfileEdit_Education) getSupportFragmentManager().findFragmentByTag("profile_frag_id");
        fragment.addEducation(isSuccessful);
    }

    /**
     * Requires EDIT_TYPE "certificate", so that the tagged fragment is a
     * ProfileEdit_Certification.
     */
    @Override
    public void onCertificateAdded(boolean isSuccessful) {
        ProfileEdit_Certification fragment = (ProfileEdit_Certification) getSupportFragmentManager().findFragmentByTag("profile_frag_id");
        fragment.addCertificate(isSuccessful);
    }

    /**
     * Requires EDIT_TYPE "it". The flag goes unchanged to addITSkills.
     */
    @Override
    public void onAddITSkillsAdded(boolean isSuccessful) {
        ProfileEdit_ITSkills fragment = (ProfileEdit_ITSkills) getSupportFragmentManager().findFragmentByTag("profile_frag_id");
        fragment.addITSkills(isSuccessful);
    }

    /**
     * Requires EDIT_TYPE "online", so that the cast to ProfileEdit_OnlineProfile matches the
     * hosted fragment.
     */
    @Override
    public void onOnProfileAdded(boolean islAdded) {
        ProfileEdit_OnlineProfile fragment = (ProfileEdit_OnlineProfile) getSupportFragmentManager().findFragmentByTag("profile_frag_id");
        fragment.addOnlineProfile(islAdded);
    }

    /**
     * Requires EDIT_TYPE "work". Note that the fragment method here is onWorkSampleAdded, not an
     * add-prefixed method like the others.
     */
    @Override
    public void onWorkAdded(boolean isAdded) {
        ProfileEdit_WorkSample fragment = (ProfileEdit_WorkSample) getSupportFragmentManager().findFragmentByTag("profile_frag_id");
        fragment.onWorkSampleAdded(isAdded);
    }

    /**
     * Requires EDIT_TYPE "white", which hosts ProfileEdit_WhitePaper.
     */
    @Override
    public void OnWhitePaperAdded(boolean isAdded) {
        ProfileEdit_WhitePaper fragment = (ProfileEdit_WhitePaper) getSupportFragmentManager().findFragmentByTag("profile_frag_id");
        fragment.addWhitePaper(isAdded);
    }

    /**
     * Requires EDIT_TYPE "presentation", which hosts ProfileEdit_Presentation.
     */
    @Override
    public void OnPresentationAdded(boolean isAdded) {
        ProfileEdit_Presentation fragment = (ProfileEdit_Presentation) getSupportFragmentManager().findFragmentByTag("profile_frag_id");
        fragment.addPresentation(isAdded);
    }

    /**
     * Requires EDIT_TYPE "patent". The flag goes to addPatentProfile.
     */
    @Override
    public void onPatentAdded(boolean isAdded) {
        ProfileEdit_Patent fragment = (ProfileEdit_Patent) getSupportFragmentManager().findFragmentByTag("profile_frag_id");
        fragment.addPatentProfile(isAdded);
    }

    /**
     * No "languages" case exists; languages are handled inside ProfileEdit_OtherDetails, so this
     * needs EDIT_TYPE "other". Only isAdded is forwarded, and the value string goes no further
     * than this method.
     */
    @Override
    public void onLanguageAdd(boolean isAdded, String value) {
        ProfileEdit_OtherDetails details = (ProfileEdit_OtherDetails) getSupportFragmentManager().findFragmentByTag("profile_frag_id");
        details.onLanguageAdded(isAdded);
    }
}
