/*
 * Shows the signed-in user's profile summary and lets the user edit it in place. On creation it
 * checks the token and then posts the user detail id to the profileSummary endpoint, parsing the
 * reply into the shared profile field that fills the read view. The toolbar's right button toggles
 * between "Edit" and "Done" by its own label: "Edit" swaps in the edit form, and "Done" validates
 * the field and posts it to updateSummary. A successful save updates the read view and the cached
 * profile, then runs the same token-checked fetch again.
 */
package com.rennoro.application.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.Profile;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.util.Map;

import org.json.JSONObject;

/**
 * Also serves as the token-refresh callback: when getData finds the token expired, this fragment
 * is passed to Utility.checkOAuth, and its NetworkoAuth methods continue or abort the load.
 */
public class ProfileEdit_ProfileSummary extends Fragment implements NetworkoAuth {

    // Instantiate interface
    HttpRequest httpRequest;

    // Instantiate the UI
    Toolbar toolbar;
    SwipeRefreshLayout swipe;
    ProgressBar progress;
    /**
     * The read-only details container and the edit form container; showEditView and hideEditView
     * swap which one is visible.
     */
    View containerSummaryDetails, containerSummaryDetailsEdit;
    TextView tvSummary;
    EditText editSummaryDescription;
    ImageView imageBack;
    TextView tvToolbarTitle, tvRight, tvLeft;
    RelativeLayout containerTextRight, containerTextLeft;

    // Instantiate variables
    Profile profile;

    public ProfileEdit_ProfileSummary() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: getDataFromServer uses containerTextRight from the toolbar setup and
        // swipe and progress from initViews, so fetching before both have run would hit null
        // fields.
        View view = inflater.inflate(R.layout.fragment_profile_edit__profile_summary, container, false);
        setUpFakeToolbar(view);
        initViews(view);
        getData();
        return view;
    }

    /**
     * Shared entry point for the first load, pull-to-refresh and the reload after a save, so each
     * goes through the token check before any request is sent.
     */
    void getData(){
        if(Utility.isTokenExpired(getActivity()))
            Utility.checkOAuth(getActivity(), this, progress);
        else
            getDataFromServer();
    }

    private void getDataFromServer() {
        try{
            // Hiding the details and disabling the right button keeps the user from opening the
            // editor on stale or missing data while the request is in flight.
            Utility.hideView(containerSummaryDetails);
            containerTextRight.setEnabled(false);
            // The standalone progress bar is shown only when the swipe spinner is not already
            // running, so a pull-to-refresh never shows two indicators.
            if(!swipe.isRefreshing())
                showProgress();
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/mob/jsInfo/profileSummary", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject jsonObject) {
                    // The whole response replaces the cached profile, so showEditView later
                    // pre-fills from the latest server copy.
                    profile = Utility.cStringToModel(Profile.class, jsonObject.toString());
                    setUpViews();

                    if(swipe.isRefreshing())
                        swipe.setRefreshing(false);
                    // Only the success path reveals the details again; after a failure they stay
                    // hidden until a later load succeeds.
                    Utility.showView(containerSummaryDetails);
                    hideProgress();
                    containerTextRight.setEnabled(true);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    // Message and code are joined with no separator, for example "Timeout" and
                    // "408" show as "Timeout408".
                    Utility.showLongToast(getActivity(), errorMessage + errorCode);
                    hideProgress();
                    if(swipe.isRefreshing())
                        swipe.setRefreshing(false);
                    containerTextRight.setEnabled(true);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch (Exception e){
            if(swipe.isRefreshing())
                swipe.setRefreshing(false);
            containerTextRight.setEnabled(true);
        }
    }

    /**
     * A null summary leaves whatever text tvSummary already had, and a null profile is absorbed by
     * the catch, so the view keeps its previous content.
     */
    private void setUpViews() {
        try{
            if(profile.getSummary()!=null)
                tvSummary.setText(profile.getSummary());
        }catch (NullPointerException e){}
    }

    /**
     * The fetch body carries only the user detail id read from preferences; the other Profile
     * fields are left at their defaults.
     */
    private JSONObject createJson() {
        Profile p = new Profile();
        p.setUserDetailId(PreferenceHelper.getUserDetailId(getActivity()));
        return  Utility.cModelToJsonObject(p);
    }

    private void setUpFakeToolbar(View view){
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        imageBack = (ImageView) view.findViewById(R.id.imageLeft);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        tvToolbarTitle = (TextView) view.findViewById(R.id.toolbarTitle);
        tvToolbarTitle.setText("Profile Summary");
        imageBack.setImageResource(R.mipmap.back);
        containerTextRight = (RelativeLayout) view.findViewById(R.id.containerTextRight);
        containerTextLeft = (RelativeLayout) view.findViewById(R.id.containerTextLeft);
        tvRight = (TextView) view.findViewById(R.id.tvRight);
        tvLeft = (TextView) view.findViewById(R.id.tvLeft);
        // The label text doubles as the mode flag: the click handler below reads it back to decide
        // between opening the editor and saving.
        tvRight.setText("Edit");
        containerTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Case-insensitive comparison, so "edit" or "DONE" select the same branches; any
                // other label makes the click do nothing.
                if(tvRight.getText().toString().equalsIgnoreCase("Edit"))
                    showEditView();
                else if(tvRight.getText().toString().equalsIgnoreCase("Done"))
                    updateProfileSummary();
            }
        });

        containerTextLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only swaps the views back; nothing is sent, and the typed text stays in
                // the field until showEditView overwrites it with a non-null cached summary.
                hideEditView();
            }
        });
    }

    private void updateProfileSummary() {
        // TextUtils.isEmpty checks only length, so a summary of a single space passes and is
        // saved.
        if(TextUtils.isEmpty(editSummaryDescription.getText().toString())){
            editSummaryDescription.setError(Constants.REQUIRED);
            editSummaryDescription.requestFocus();
        }
        else
            saveSummaryToServer();
    }

    private void saveSummaryToServer() {
        try{
            // A blocking progress dialog covers the screen during the save; each of the two
            // callbacks dismisses it.
            Utility.customProgressAlertDialog(getActivity());
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/mob/jsInfo/updateSummary", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject jsonObject) {
                    Utility.showShortToast(getActivity(), "Profile Summary Saved");
                    hideEditView();
                    // The read view and the cached profile take the edited text at once, so the
                    // screen shows the new summary before the reload that follows completes.
                    if(!TextUtils.isEmpty(editSummaryDescription.getText().toString())) {
                        tvSummary.setText(editSummaryDescription.getText().toString());
                        if (profile != null)
                            profile.setSummary(editSummaryDescription.getText().toString());
                    }else
                        tvSummary.setText(getResources().getString(R.string.not_available_text));

                    Utility.dismissProgressAlertDialog();
                    // Reloads from the server so the displayed summary matches what was stored;
                    // this hides the details and disables the button again until the reply
                    // arrives.
                    getData();
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.showShortToast(getActivity(), errorMessage);
                    Utility.dismissProgressAlertDialog();

                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createSummaryJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch (Exception e){}
    }

    /**
     * The save body is keyed by the jsInfo id, whereas the fetch uses the user detail id; both are
     * read from preferences.
     */
    private JSONObject createSummaryJson() {
        Profile p = new Profile();
        p.setJsInfoId(PreferenceHelper.getJsInfoId(getActivity()));
        p.setSummary(editSummaryDescription.getText().toString());
        return Utility.cModelToJsonObject(p);
    }

    private void initViews(View view) {
        swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads, also after a failed first load.
                getData();
            }
        });
        progress = (ProgressBar) view.findViewById(R.id.progress);
        containerSummaryDetails = (RelativeLayout) view.findViewById(R.id.containerSummaryDetails);
        containerSummaryDetailsEdit = (LinearLayout) view.findViewById(R.id.containerSummaryDetailsEdit);
        tvSummary = (TextView) view.findViewById(R.id.tvSummary);
        editSummaryDescription = (EditText) view.findViewById(R.id.editSummaryDescription);
    }



    @Override
    public void onAuthenticationUpdated(boolean isSuccess) {
        getDataFromServer();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        // Only the swipe spinner is reset here; the details container and the Edit button keep the
        // state the last load left them in.
        Utility.showShortToast(getActivity(), errorMessage);
        if(swipe.isRefreshing())
            swipe.setRefreshing(false);
    }

    private void hideEditView(){
        Utility.hideView(containerSummaryDetailsEdit, containerTextLeft);
        // Restores the swipe area and the normal toolbar title and back icon that showEditView
        // hid, and resets the right label to "Edit" so the next tap reopens the editor.
        Utility.showView(swipe, imageBack, tvToolbarTitle);
        tvRight.setText("Edit");
    }

    private void showEditView(){
        Utility.showView(containerSummaryDetailsEdit, containerTextLeft);
        Utility.hideView(swipe, imageBack, tvToolbarTitle);
        tvLeft.setText("Cancel");
        tvRight.setText("Done");
        // Pre-fills the form from the cached profile; with no profile yet the catch absorbs the
        // null and the field keeps its current text.
        try{
            if(profile.getSummary()!=null)
                editSummaryDescription.setText(profile.getSummary());
        }catch (NullPointerException e){}
    }

    private void showProgress(){
        Utility.showView(progress);
    }

    private void hideProgress() {
        Utility.hideView(progress);
    }
}
