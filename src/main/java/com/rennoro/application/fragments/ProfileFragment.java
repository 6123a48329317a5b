/*
 * Loads the job seeker's dashboard profile from the server and fills the header views with it,
 * builds one tappable row per SECTIONS entry, and starts mobile verification or a picture change
 * on request. Control runs onResume → refreshProfile, which either shows a connection toast,
 * refreshes the token through Utility.checkOAuth (whose callback lands in
 * onAuthenticationUpdated), or calls getProfileFromServer directly. The reply is stored in the
 * profile field and rendered by setUpViews. requestOtp and createJsonOtp later read the number and
 * country code from that same field, so they depend on a completed load. Network callbacks return
 * early once the fragment has no activity.
 */
package com.rennoro.application.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.rennoro.application.R;
import com.rennoro.application.activity.ProfileEdit;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.JobApply;
import com.rennoro.application.model.Profile;
import com.rennoro.application.utils.Utility;

import java.util.Map;

import org.json.JSONObject;

/**
 * Profile overview on the home screen (DefaultPage). It shows the job seeker's name, contacts and
 * picture, offers mobile verification and a picture change, and lists the profile sections; each
 * section opens ProfileEdit with its EDIT_TYPE. The profile is read again every time the page
 * comes back, so edits show at once.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener, NetworkoAuth {

    /**
     * Section labels and the EDIT_TYPE each one opens, in the order ProfileEdit lists them.
     */
    private static final String[][] SECTIONS = {
            {"Profile Summary", "summary"},
            {"Key Skills", "keyskills"},
            {"Location", "location"},
            {"Employment", "employment"},
            {"Job Category", "category"},
            {"Job Preferences", "preferences"},
            {"Education", "education"},
            {"Certifications", "certificate"},
            {"IT Skills", "it"},
            {"Online Profiles", "online"},
            {"Work Samples", "work"},
            {"Presentations", "presentation"},
            {"White Papers", "white"},
            {"Patents", "patent"},
            {"Other Details", "other"}};

    ImageView imgProfile;
    TextView tvName, tvEmail, tvMobile, tvVerifyMobile, tvChangePicture;
    LinearLayout containerSections;
    ProgressBar progress;
    /**
     * Holds only the most recently built request; each call overwrites it.
     */
    HttpRequest httpRequest;
    /**
     * Last profile read from the server; null until the first successful dashboard call, replaced
     * on every refresh.
     */
    Profile profile;

    public ProfileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        initViews(view, inflater);
        return view;
    }

    private void initViews(View view, LayoutInflater inflater) {
        imgProfile = (ImageView) view.findViewById(R.id.imgProfile);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvEmail = (TextView) view.findViewById(R.id.tvEmail);
        tvMobile = (TextView) view.findViewById(R.id.tvMobile);
        tvVerifyMobile = (TextView) view.findViewById(R.id.tvVerifyMobile);
        tvChangePicture = (TextView) view.findViewById(R.id.tvChangePicture);
        containerSections = (LinearLayout) view.findViewById(R.id.containerSections);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        tvVerifyMobile.setOnClickListener(this);
        tvChangePicture.setOnClickListener(this);

        // Rows are added in SECTIONS order, so that array alone decides what appears and in what
        // sequence. Each onCreateView inflates a fresh container, so rows are not doubled.
        for (final String[] section : SECTIONS) {
            TextView row = (TextView) inflater.inflate(R.layout.profile_section_row, containerSections, false);
            row.setText(section[0]);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ProfileEdit.class);
                    // The captured section array gives each row its own key; for example, the
                    // fourth row, Employment, sends EDIT_TYPE "employment".
                    intent.putExtra("EDIT_TYPE", section[1]);
                    startActivity(intent);
                }
            });
            containerSections.addView(row);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshProfile();
    }

    /**
     * Reads the profile again, refreshing the token first when it has expired.
     */
    public void refreshProfile() {
        // Checks run in this order: no network ends with a toast and no request; an expired token
        // defers the load until the OAuth callback; otherwise the load starts at once.
        if (!Utility.isNetworkAvailable(getActivity())) {
            Utility.showShortToast(getActivity(), "Couldn't establish a reliable connection.");
        } else if (Utility.isTokenExpired(getActivity())) {
            Utility.checkOAuth(getActivity(), this, progress);
        } else {
            getProfileFromServer();
        }
    }

    private void getProfileFromServer() {
        Utility.showView(progress);
        try {
            // POST to the dashboard endpoint; headers and body both come from Utility helpers
            // built from the current activity.
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/dashboard", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    // A reply can arrive after the fragment has left its activity; returning here
                    // keeps it from touching views or a null context.
                    if (getActivity() == null) {
                        return;
                    }
                    Utility.hideView(progress);
                    // The whole JSON reply becomes a Profile model, then setUpViews copies it into
                    // the header.
                    profile = Utility.cStringToModel(Profile.class, response.toString());
                    setUpViews();
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    if (getActivity() == null) {
                        return;
                    }
                    Utility.hideView(progress);
                    Utility.showLongToastForErrorNoCode(getActivity(), errorMessage);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(Utility.createJsonProfile(getActivity()));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            // Any failure while building or dispatching the request only hides the spinner; no
            // toast is shown.
            Utility.hideView(progress);
        }
    }

    private void setUpViews() {
        if (profile == null) {
            return;
        }
        // Each part is optional. First "Ana" with no last name gives "Ana"; no first name with
        // last "Lee" gives " Lee", which trim turns into "Lee".
        String name = (profile.getFirstName() != null ? profile.getFirstName() : "")
                + (profile.getLastName() != null ? " " + profile.getLastName() : "");
        tvName.setText(name.trim());
        tvEmail.setText(profile.getEmail());
        tvMobile.setText(profile.getMobNo());
        // The verify link shows only for a number that is not verified yet.
        if (!TextUtils.isEmpty(profile.getMobNo()) && !"Y".equalsIgnoreCase(profile.getMobVerified())) {
            Utility.showView(tvVerifyMobile);
        } else {
            Utility.hideView(tvVerifyMobile);
        }
        // With no image URL the placeholder is set explicitly, so a picture from an earlier load
        // does not linger.
        if (!TextUtils.isEmpty(profile.getProfileImage())) {
            // Picasso loads the URL asynchronously and sets it on imgProfile when ready.
            Picasso.with(getActivity()).load(profile.getProfileImage()).into(imgProfile);
        } else {
            showPicturePlaceholder();
        }
    }

    /**
     * Used when the picture is removed: the page goes back to the placeholder.
     */
    public void showPicturePlaceholder() {
        imgProfile.setImageResource(R.mipmap.img_user_placeholder);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvVerifyMobile:
                requestOtp();
                break;
            case R.id.tvChangePicture:
                // Any earlier dialog under the "picture" tag is removed in the same transaction
                // before the new one is shown, so at most one exists. Adding to the back stack
                // lets Back close it.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("picture");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                ChangeProfilePicture.createInstance().show(ft, "picture");
                break;
        }
    }

    /**
     * Sends a code to the profile's mobile number, then opens the dialog that checks it with the
     * returned hash code.
     */
    private void requestOtp() {
        Utility.showView(progress);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/sendSms/generateOTP", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    if (getActivity() == null) {
                        return;
                    }
                    Utility.hideView(progress);
                    // The OTP reply is read as a JobApply model only to take its hash code.
                    // ProfileVerifyMobile receives that code with the mobile number so it can
                    // check what the user types.
                    JobApply jobApply = Utility.cStringToModel(JobApply.class, response.toString());
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    // Same remove-then-show pattern as the picture dialog, keyed by the "verify"
                    // tag.
                    Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("verify");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    ProfileVerifyMobile.createInstance(profile.getMobNo(), jobApply.getHashCode()).show(ft, "verify");
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    if (getActivity() == null) {
                        return;
                    }
                    Utility.hideView(progress);
                    Utility.showLongToastForErrorNoCode(getActivity(), errorMessage);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonOtp());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.hideView(progress);
        }
    }

    /**
     * Builds the OTP request body from the loaded profile's mobile number and country code;
     * profile must be non-null here.
     */
    private JSONObject createJsonOtp() {
        JobApply jobApply = new JobApply();
        jobApply.setPhoneNo(profile.getMobNo());
        jobApply.setCountryCode(profile.getCountryCode());
        return Utility.cModelToJsonObject(jobApply);
    }

    @Override
    public void onAuthenticationUpdated(boolean isUpdated) {
        // Called after the token step; it goes straight to the dashboard load without reading
        // isUpdated.
        getProfileFromServer();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        // A token error ends the refresh; only the message is shown, and the profile views keep
        // whatever they last held.
        Utility.showShortToast(getActivity(), errorMessage);
    }
}
