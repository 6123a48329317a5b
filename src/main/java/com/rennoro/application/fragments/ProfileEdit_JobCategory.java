/*
 * Shows a job seeker's saved industry, functional area and designation and lets the user edit and
 * save them. Loading is a chain of three POST requests (the saved profile, then the industry list,
 * then the functional-area list), and only when the last one succeeds are the read-only texts and
 * spinners filled and the content shown. The toolbar's right label doubles as mode state: "Edit"
 * opens the form, and "Done" validates and saves, after which the whole chain reloads. Typing a
 * designation fetches suggestions for that field. Every request goes through the shared
 * httpRequest field, and each name list is read by index together with its id list.
 */
package com.rennoro.application.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.Category;
import com.rennoro.application.model.Employment;
import com.rennoro.application.model.JobSearchModel;
import com.rennoro.application.model.Profile;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class ProfileEdit_JobCategory extends Fragment implements NetworkoAuth {
    /**
     * The read-only content and the edit form; showEditView and hideEditView swap them.
     */
    View containerJobCategoryView, containerJobCategoryEdit;

    ProgressBar progress;

    Toolbar toolbar;
    ImageView imageBack;
    TextView tvToolbarTitle, tvRight, tvLeft;
    RelativeLayout containerTextRight, containerTextLeft;

    SwipeRefreshLayout swipe;

    TextView tvIndustry, tvFunctualArea, tvCurrentRole;

    Spinner spinnerIndustryCategory, spinnerFunctionalAreaCategory;
    AutoCompleteTextView autoDesignationCategory;

    /**
     * Parallel lists filled from the industry response: the name at index i belongs to the id at
     * index i. The spinner adapter uses the name list, so a spinner position indexes both lists.
     */
    ArrayList<String> arrIndustryName;
    ArrayList<String> arrIndustryId;

    ArrayList<String> arrFunctionalName;
    ArrayList<String> arrFunctionalId;
    /**
     * Filled from the functional-area response alongside the name and id lists, index for index.
     */
    ArrayList<String> arrFunctionalCategoryId;

    /**
     * Suggestions for the designation field; they stay null until the first lookup returns, and
     * jsonSaveJobCategory checks for that.
     */
    ArrayList<String> arrDesignationName;
    ArrayList<String> arrDesignationId;

    /**
     * Holds only the most recently built request; every loader and the save overwrite it.
     */
    HttpRequest httpRequest;
    /**
     * Saved job category parsed from the first request; it is null until that request succeeds,
     * and setUpViews and showEditView read it.
     */
    Profile profile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: setUpFakeToolbar binds containerTextRight and initViews binds swipe,
        // progress and the containers, and getDataFromServer uses all of them, so getData has to
        // run last.
        View v = inflater.inflate(R.layout.fragment_profile_edit_job_category, container, false);
        setUpFakeToolbar(v);
        initViews(v);
        getData();

        return v;
    }

    /**
     * When the token has expired, this fragment is passed as the callback to Utility.checkOAuth;
     * onAuthenticationUpdated then starts the load, and onAuthenticationError ends it with a
     * toast.
     */
    void getData() {
        if (Utility.isTokenExpired(getActivity())) {
            Utility.checkOAuth(getActivity(), this, progress);
        } else {
            getDataFromServer();
        }
    }

    private void getDataFromServer() {
        try {
            // The content stays hidden and the right button disabled until showEntireView runs at
            // the end of the chain; a failure of this first request re-enables the button but
            // leaves the content hidden.
            Utility.hideView(containerJobCategoryView);
            containerTextRight.setEnabled(false);
            // A pull-to-refresh already shows its own indicator, so the progress bar is used only
            // for the first load and for reloads after a save.
            if (!swipe.isRefreshing()) {
                showProgress();
            }
            httpRequest = new HttpRequestImpl(
                    HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/getJobCategory", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> header, JSONObject response) {
                    profile = Utility.cStringToModel(Profile.class, response.toString());
                    // Once the refresh indicator stops here, the next two steps find swipe not
                    // refreshing and show the progress bar instead, until getFunctionalArea hides
                    // it.
                    if (swipe.isRefreshing()) {
                        swipe.setRefreshing(false);
                    }
                    // The argument becomes the type in the request body; the response is parsed
                    // with its own literal "ind".
                    getIndustryFromServer("ind");
                }

                @Override
                public void onFailure(String errorCode, String errorDescription) {
                    Utility.showLongToast(getActivity(), errorDescription + errorCode);
                    hideProgress();
                    if (swipe.isRefreshing()) {
                        swipe.setRefreshing(false);
                    }
                    containerTextRight.setEnabled(true);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            if (swipe.isRefreshing()) {
                swipe.setRefreshing(false);
            }
            containerTextRight.setEnabled(true);
        }
    }

    /**
     * Second link of the load chain; its success hands on to getFunctionalArea, and a failure ends
     * the chain with the right button still disabled and the content still hidden.
     */
    private void getIndustryFromServer(final String type) {
        if (!swipe.isRefreshing()) {
            showProgress();
        }
        try {
            httpRequest = new HttpRequestImpl(
                    HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> header, JSONObject response) {
                    // JobSearchModel turns the response into parallel industry name and id lists.
                    JobSearchModel jobSearchModel = new JobSearchModel(response, "ind");
                    arrIndustryName = jobSearchModel.getArrIndustryName();
                    arrIndustryId = jobSearchModel.getArrIndustryId();
                    getFunctionalArea("func");
                }

                @Override
                public void onFailure(String errorCode, String errorDescription) {
                    Utility.showLongToastForError(getActivity(), errorCode, errorDescription);
                    hideProgress();
                    if (swipe.isRefreshing()) {
                        swipe.setRefreshing(false);
                    }
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonIndustry(type));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {

        }
    }


    /**
     * Last link of the chain; only its success fills the views and reveals them.
     */
    private void getFunctionalArea(String type) {
        try {
            if (!swipe.isRefreshing()) {
                showProgress();
            }
            httpRequest = new HttpRequestImpl(
                    HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> header, JSONObject response) {
                    hideProgress();
                    if (swipe.isRefreshing()) {
                        swipe.setRefreshing(false);
                    }
                    Category category = new Category(response, "func");
                    arrFunctionalName = category.getArrFunctionalName();
                    arrFunctionalId = category.getArrFunctionalId();
                    arrFunctionalCategoryId = category.getArrFunctionalCategoryId();
                    // The views are filled before showEntireView so the content never appears with
                    // empty fields.
                    setUpViews();
                    showEntireView();
                }

                @Override
                public void onFailure(String errorCode, String errorDescription) {
                    Utility.showLongToastForError(getActivity(), errorCode, errorDescription);
                    hideProgress();
                    if (swipe.isRefreshing()) {
                        swipe.setRefreshing(false);
                    }
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonIndustry(type));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Builds the request body for a category lookup: a Category with only its type set, such as
     * "ind" or "func".
     */
    private JSONObject createJsonIndustry(String type) {
        Category model = new Category();
        model.setType(type);
        return Utility.cModelToJsonObject(model);
    }

    /**
     * Each text keeps the layout's own text when the profile field is null. If profile itself is
     * null, the first check throws, and the catch skips every later step, spinner adapters
     * included.
     */
    private void setUpViews() {
        try {
            if (profile.getIndustry() != null) {
                tvIndustry.setText(profile.getIndustry());
            }

            if (profile.getFunc() != null) {
                tvFunctualArea.setText(profile.getFunc());
            }

            if (profile.getDesig() != null) {
                tvCurrentRole.setText(profile.getDesig());
            }

            spinnerIndustryCategory.setAdapter(new ArrayAdapter<>
                    (getActivity(), R.layout.spinner_item, arrIndustryName));
            spinnerFunctionalAreaCategory.setAdapter(new ArrayAdapter<>
                    (getActivity(), R.layout.spinner_item, arrFunctionalName));
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
    }

    /**
     * Body for loading the saved job category: a Profile that carries only the stored user detail
     * id.
     */
    private JSONObject createJson() {
        Profile profile = new Profile();
        profile.setUserDetailId(PreferenceHelper.getUserDetailId(getActivity()));
        return Utility.cModelToJsonObject(profile);
    }

    /**
     * Ends a successful load by showing the content and making Edit usable again.
     */
    private void showEntireView() {
        Utility.showView(containerJobCategoryView);
        containerTextRight.setEnabled(true);
    }

    private void initViews(View v) {
        containerJobCategoryView = (LinearLayout) v.findViewById(R.id.containerJobCategoryView);
        swipe = (SwipeRefreshLayout) v.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the whole chain, also after a failed first load.
                getData();
            }
        });
        progress = (ProgressBar) v.findViewById(R.id.progress);
        tvIndustry = (TextView) v.findViewById(R.id.tvIndustry);
        tvFunctualArea = (TextView) v.findViewById(R.id.tvFunctual);
        tvCurrentRole = (TextView) v.findViewById(R.id.tvCurrentRole);

        initEditViews(v);
    }

    private void initEditViews(View v) {
        containerJobCategoryEdit = (LinearLayout) v.findViewById(R.id.containerJobCategoryEdit);
        spinnerIndustryCategory = (Spinner) v.findViewById(R.id.spinnerIndustryCategory);
        spinnerFunctionalAreaCategory = (Spinner) v.findViewById(R.id.spinnerFunctionalAreaCategory);
        autoDesignationCategory = (AutoCompleteTextView) v.findViewById(R.id.autoDesignationCategory);

        // Every keystroke sends a lookup with the whole current text, and each response replaces
        // the suggestion adapter as it arrives. The setText in showEditView fires this watcher
        // too.
        autoDesignationCategory.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getDesignationFromServer(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * The toolbar is built from plain layout views, and the text of tvRight is the only record of
     * whether the form is in edit mode.
     */
    private void setUpFakeToolbar(View v) {
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);

        imageBack = (ImageView) v.findViewById(R.id.imageLeft);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        tvToolbarTitle = (TextView) v.findViewById(R.id.toolbarTitle);
        tvToolbarTitle.setText("Job Category");
        imageBack.setImageResource(R.mipmap.back);

        containerTextRight = (RelativeLayout) v.findViewById(R.id.containerTextRight);

        containerTextLeft = (RelativeLayout) v.findViewById(R.id.containerTextLeft);
        tvRight = (TextView) v.findViewById(R.id.tvRight);
        tvLeft = (TextView) v.findViewById(R.id.tvLeft);

        tvRight.setText("Edit");

        containerTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read back from the label text, so any change to the "Edit" or "Done"
                // strings has to be made here as well.
                if (tvRight.getText().toString().equalsIgnoreCase("Edit")) {
                    showEditView();
                } else {
                    if (tvRight.getText().toString().equalsIgnoreCase("Done")) {
                        validateJobCategory();
                    }
                }
            }
        });

        containerTextLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel keeps whatever the edit views hold; showEditView resets them to the saved
                // values the next time it runs.
                hideEditView();
            }
        });
    }

    /**
     * Checks run in this order and stop at the first missing value. Position 0 of a spinner counts
     * as no choice, so for example industry at position 0 shows the industry message and nothing
     * is saved.
     */
    private void validateJobCategory() {
        if (spinnerIndustryCategory.getSelectedItemPosition() == 0) {
            Utility.showShortToast(getActivity(), "Please Select Industry");
        } else {
            if (spinnerFunctionalAreaCategory.getSelectedItemPosition() == 0) {
                Utility.showShortToast(getActivity(), "Please Select Functional Area");
            } else {
                if (TextUtils.isEmpty(autoDesignationCategory.getText().toString())) {
                    Utility.showShortToast(getActivity(), Constants.REQUIRED.toString());
                } else {
                    saveJobCategory();
                }
            }
        }
    }

    /**
     * A modal progress dialog covers the screen while the save request runs. The success path,
     * the failure path and the exception path dismiss it.
     */
    private void saveJobCategory() {
        Utility.customProgressAlertDialog(getActivity());
        try {
            httpRequest = new HttpRequestImpl(
                    HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/jobCategory", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> header, JSONObject response) {
                    Utility.dismissProgressAlertDialog();
                    Utility.showShortToast(getActivity(), "Job Category Saved !!");
                    hideEditView();
                    // Reloading the chain makes the read-only texts show what the server now
                    // holds.
                    getData();
                }

                @Override
                public void onFailure(String errorCode, String errorDescription) {
                    Utility.showLongToastForErrorNoCode(getActivity(), errorDescription);
                    Utility.dismissProgressAlertDialog();
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(jsonSaveJobCategory());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.dismissProgressAlertDialog();
            Utility.showLongToastForErrorNoCode(getActivity(), e.getMessage());
        }
    }

    /**
     * A chosen spinner position indexes both its name list and its id list; for example, industry
     * position 3 sends arrIndustryId.get(3) as the id and arrIndustryName.get(3) as the name.
     */
    private JSONObject jsonSaveJobCategory() {
        Employment jobCategory = new Employment();
        jobCategory.setJsInfoId(PreferenceHelper.getJsInfoId(getActivity()));
        Profile p = new Profile();
        p.setJsInfoId(PreferenceHelper.getJsInfoId(getActivity()));
        if (spinnerIndustryCategory.getSelectedItemPosition() != 0) {
            jobCategory.setIndustryId(arrIndustryId.get(spinnerIndustryCategory.getSelectedItemPosition()));
            jobCategory.setIndustry(arrIndustryName.get(spinnerIndustryCategory.getSelectedItemPosition()));
        }

        if (spinnerFunctionalAreaCategory.getSelectedItemPosition() != 0) {
            jobCategory.setFunctionalId(arrFunctionalId.get(spinnerFunctionalAreaCategory.getSelectedItemPosition()));
            jobCategory.setFunctionalName(arrFunctionalName.get(spinnerFunctionalAreaCategory.getSelectedItemPosition()));
        }

        // The designation id comes from a case-insensitive match of the typed text against the
        // latest suggestion list. When several entries match, the last one wins; when none match,
        // only the name is set from the form.
        if (!TextUtils.isEmpty(autoDesignationCategory.getText().toString())) {
            jobCategory.setDesignationName(autoDesignationCategory.getText().toString());
            if (arrDesignationName == null) {
                jobCategory.setDesignationId(jobCategory.getDesignationId());
            } else {
                if (arrDesignationName.size() > 0) {
                    for (int i = 0; i < arrDesignationName.size(); i++) {
                        if (autoDesignationCategory.getText().toString()
                                .equalsIgnoreCase(arrDesignationName.get(i))) {
                            jobCategory.setDesignationId(
                                    arrDesignationId.get(i));
                        }
                    }
                }
            }
        }
        return Utility.cModelToJsonObject(jobCategory);
    }

    /**
     * The back arrow and title are hidden while editing, so Cancel and Done are the only ways back
     * from the form.
     */
    private void showEditView() {
        Utility.showView(containerJobCategoryEdit, containerTextLeft);
        Utility.hideView(swipe, imageBack, tvToolbarTitle);
        tvLeft.setText("Cancel");
        tvRight.setText("Done");

        // Preselect the saved values in the edit views.
        try {
            // When several ids match ignoring case, the last one is selected; when none match, the
            // spinner keeps its current position.
            if (profile.getIndustryId() != null) {
                for (int i = 0; i < arrIndustryId.size(); i++) {
                    if (profile.getIndustryId().
                            equalsIgnoreCase(arrIndustryId.get(i))) {
                        spinnerIndustryCategory.setSelection(i);
                    }
                }
            }


            if (profile.getFuncId() != null) {
                for (int i = 0; i < arrFunctionalId.size(); i++) {
                    if (profile.getFuncId().
                            equalsIgnoreCase(arrFunctionalId.get(i))) {
                        spinnerFunctionalAreaCategory.setSelection(i);
                    }
                }
            }

            if (profile.getDesig() != null) {
                // Setting the text fires the designation watcher, so opening the form also
                // requests suggestions for the saved designation.
                autoDesignationCategory.setText(
                        profile.getDesig());
            }
        } catch (NullPointerException n) {

        }
    }

    /**
     * tvLeft is not reset here because showEditView sets it again on every opening.
     */
    private void hideEditView() {
        Utility.hideView(containerJobCategoryEdit, containerTextLeft);
        Utility.showView(swipe, imageBack, tvToolbarTitle);
        tvRight.setText("Edit");
    }


    private void showProgress() {
        Utility.showView(progress);
    }

    private void hideProgress() {
        Utility.hideView(progress);
    }

    @Override
    public void onAuthenticationUpdated(boolean value) {
        getDataFromServer();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorDescription) {
        Utility.showShortToast(getActivity(), errorDescription);
        if (swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }
    }

    /**
     * Runs outside the load chain, once per text change. It hides the progress bar whether the
     * lookup succeeds or fails.
     */
    private void getDesignationFromServer(final String string) {
        try {
            httpRequest = new HttpRequestImpl(
                    HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> header, JSONObject response) {
                    hideProgress();
                    Category category = new Category(response, "desig");
                    arrDesignationName = category.getArrDesignationName();
                    arrDesignationId = category.getArrDesignationId();
                    setUpDesignationAdapter();
                }

                @Override
                public void onFailure(String errorCode, String errorDescription) {
                    Utility.showLongToastForError(getActivity(), errorCode, errorDescription);
                    hideProgress();
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createDesignation(string));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Body for a designation lookup: type "desig" with the typed text as the category description.
     */
    private JSONObject createDesignation(String string) {
        Category category = new Category();
        category.setType("desig");
        category.setCategoryDesc(string);
        return Utility.cModelToJsonObject(category);
    }

    /**
     * Each response replaces the whole adapter, so the suggestions always reflect the most recent
     * response to arrive.
     */
    private void setUpDesignationAdapter() {
        try {
            autoDesignationCategory.setAdapter(new ArrayAdapter<>(
                    getActivity(), R.layout.spinner_item, arrDesignationName));
        } catch (NullPointerException n) {

        }
    }

}
