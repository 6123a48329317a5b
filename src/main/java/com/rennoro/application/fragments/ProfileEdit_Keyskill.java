/*
 * Loads, shows and edits the signed-in user's key skills and total experience. onCreateView wires
 * the toolbar and views, then getData either refreshes the OAuth token, which later calls back
 * into onAuthenticationUpdated, or posts directly for the profile. setUpViews renders the parsed
 * Profile as tags and an experience line. The toolbar's right button text toggles between view and
 * edit mode. In edit mode, typing in the token field fires skill-search requests that replace the
 * suggestion adapter, and Done posts the edited values, then reloads. Every request overwrites the
 * shared httpRequest field, and profile is written by the fetch and read when rendering or opening
 * the editor.
 */
package com.rennoro.application.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.custom.EmojiExcludeFilter;
import com.rennoro.application.custom.TokenViewSkills;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.Profile;
import com.rennoro.application.model.SkillSearchTagResults;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;
import com.tokenautocomplete.FilteredArrayAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing NetworkoAuth lets Utility.checkOAuth report back through onAuthenticationUpdated or
 * onAuthenticationError once a token refresh finishes.
 */
public class ProfileEdit_Keyskill extends Fragment implements NetworkoAuth {

    /**
     * containerSkillsEdit is the editing form, made visible only in edit mode; containerSkills
     * holds the read-only tags and experience and is hidden while a fetch runs.
     */
    View containerSkillsEdit, containerSkills;
    ImageView imageBack;
    TextView tvToolbarTitle;
    RelativeLayout containerTextRight, containerTextLeft;
    TextView tvRight, tvLeft, tvTotalExperience;
    ProgressBar progress;

    SwipeRefreshLayout swipe;

    Toolbar toolbar;

    TokenViewSkills autoCompleteTagSkills;
    Spinner spinnerYear, spinnerMonth;
    /**
     * Index 0 of each list is the "--Select--" placeholder, so spinner position i holds the value
     * i-1; the update and edit code rely on position 0 meaning "nothing chosen".
     */
    ArrayList<String> arrExpYear, arrExpMonth;
    TagFlowLayout flowLayoutSkills;
    HttpRequest httpRequest;
    /**
     * Null until the first fetch succeeds; setUpViews and showEditView read it inside blocks that
     * catch NullPointerException.
     */
    Profile profile;

    /**
     * Latest skill-search results, which back skillAdapter.
     */
    SkillSearchTagResults[] tags;
    ArrayAdapter<SkillSearchTagResults> skillAdapter;

    public ProfileEdit_Keyskill() {
        // Required empty public constructor
    }


    /**
     * setUpFakeToolbar must run before getData because the fetch disables containerTextRight, and
     * initViews must assign swipe, progress and containerSkills first for the same reason.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile_edit__keyskill, container, false);

        setUpFakeToolbar(view);
        initViews(view);
        getData();

        return view;
    }

    /**
     * With an expired token nothing is fetched here; checkOAuth refreshes it and the callback
     * onAuthenticationUpdated starts the fetch.
     */
    void getData() {
        if (Utility.isTokenExpired(getActivity()))
            Utility.checkOAuth(getActivity(), this, progress);
        else
            getDataFromServer();
    }

    /**
     * Hides the display and disables the Edit/Done button while the request runs, so edit mode
     * cannot be opened on a profile that is being replaced; success, failure and a thrown
     * exception each re-enable it.
     */
    private void getDataFromServer() {
        try {
            Utility.hideView(containerSkills);
            containerTextRight.setEnabled(false);
            // A pull-to-refresh already shows its own spinner, so the central progress bar is
            // shown only for other callers.
            if (!swipe.isRefreshing()) {
                showProgress();
            }

            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/mob/jsInfo/keySkills",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(Map<String, String> headers, JSONObject response) {
                            // The whole response JSON is mapped onto a Profile before the views
                            // are rebuilt from it.
                            profile = Utility.cStringToModel(Profile.class, response.toString());
                            setUpViews();
                            if (swipe.isRefreshing())
                                swipe.setRefreshing(false);
                            Utility.showView(containerSkills);
                            hideProgress();
                            containerTextRight.setEnabled(true);
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            // Message and code are joined with no separator, e.g. "Server error"
                            // and "500" give "Server error500".
                            Utility.showLongToast(getActivity(), message + code);
                            hideProgress();
                            if (swipe.isRefreshing())
                                swipe.setRefreshing(false);
                            containerTextRight.setEnabled(true);
                        }
                    });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            if (swipe.isRefreshing())
                swipe.setRefreshing(false);
            containerTextRight.setEnabled(true);
        }
    }

    /**
     * The request body is a Profile that has only the stored user detail id set, serialised to
     * JSON.
     */
    private JSONObject createJson() {
        Profile profile = new Profile();
        profile.setUserDetailId(PreferenceHelper.getUserDetailId(getActivity()));
        return Utility.cModelToJsonObject(profile);
    }


    private void initViews(View view) {
        swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the profile.
                getData();
            }
        });
        progress = (ProgressBar) view.findViewById(R.id.progress);
        containerSkillsEdit = (LinearLayout) view.findViewById(R.id.containerSkillsEdit);
        containerSkills = (LinearLayout) view.findViewById(R.id.containerSkills);
        flowLayoutSkills = (TagFlowLayout) view.findViewById(R.id.flow_key_skills);
        tvTotalExperience = (TextView) view.findViewById(R.id.tvTotalExperience);
        initEditSection(view);
    }

    private void initEditSection(View view) {
        spinnerYear = (Spinner) view.findViewById(R.id.spinnerYear);
        spinnerMonth = (Spinner) view.findViewById(R.id.spinnerMonth);
        autoCompleteTagSkills = (TokenViewSkills) view.findViewById(R.id.autoCompleteTagSkills);
        // Emoji are filtered out of input, and duplicates are disabled so the same skill token
        // cannot be added twice.
        autoCompleteTagSkills.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        autoCompleteTagSkills.allowDuplicates(false);

        autoCompleteTagSkills.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the text contains ",, ", the query is every current token name followed by
                // a comma, then the text with each ",, " removed: tokens Java and SQL with text
                // "Java,, SQL,, Kot" send "Java,SQL,JavaSQLKot". Otherwise the raw text is sent;
                // either way each text change posts a request.
                if (s.toString().contains(",, ")) {
                    List<SkillSearchTagResults> skills = autoCompleteTagSkills.getObjects();
                    String skills2 = s.toString().replaceAll(",, ", "");
                    String skillsName = "";
                    for (SkillSearchTagResults skillSearchTagResult : skills) {
                        skillsName = skillsName + skillSearchTagResult.toString() + ",";
                    }
                    getSkillsTagFromServer(skillsName + skills2);
                } else {
                    String skills = s.toString();

                    getSkillsTagFromServer(skills);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        arrExpYear = new ArrayList<>();
        arrExpMonth = new ArrayList<>();
        arrExpYear.add("--Select--");
        arrExpMonth.add("--Select--");

        // Years 0–30 add 31 entries and months 0–12 add 13, giving list sizes 32 and 14 with the
        // placeholder.
        for (int i = 0; i <= 30; i++) {
            arrExpYear.add(String.valueOf(i));
        }

        for (int j = 0; j <= 12; j++) {
            arrExpMonth.add(String.valueOf(j));
        }
        try {
            // A NullPointerException here is swallowed, which leaves the spinners without
            // adapters.
            spinnerYear.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item, arrExpYear));
            spinnerMonth.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item, arrExpMonth));
        } catch (NullPointerException e) {
        }
    }

    /**
     * Failures and exceptions are ignored, so the previous suggestion adapter stays in place.
     */
    private void getSkillsTagFromServer(final String search) {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/mob/tag/skillSearch",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(Map<String, String> headers, JSONObject response) {
                            populateSkillList(response);

                        }

                        @Override
                        public void onFailure(String code, String message) {
                        }
                    });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonForSkillSearch(search));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Produces {"searchTag": search}; a JSONException is only printed, leaving an empty object.
     */
    private JSONObject createJsonForSkillSearch(String search) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("searchTag", search);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Each successful search replaces the adapter. keepObject lowercases both sides and keeps a
     * prefix match, so the mask "Ja" keeps "Java" and "javascript" but drops "Ninja". A response
     * whose results are null leaves the old adapter.
     */
    private void populateSkillList(JSONObject response) {
        try {
            SkillSearchTagResults skills_ = new SkillSearchTagResults(response);
            if (skills_.getSkillResults() != null) {
                tags = skills_.getSkillResults();
                skillAdapter = new FilteredArrayAdapter<SkillSearchTagResults>(getActivity(), android.R.layout.simple_list_item_1, tags) {
                    @Override
                    protected boolean keepObject(SkillSearchTagResults obj, String mask) {
                        mask = mask.toLowerCase();
                        return obj.getTagName().toLowerCase().startsWith(mask);
                    }
                };
                autoCompleteTagSkills.setAdapter(skillAdapter);
            }
        } catch (NullPointerException e) {
        }

    }

    private void setUpViews() {
        try {
            containerSkills.setVisibility(View.VISIBLE);
            if (profile.getKeySkill() != null) {
                // Splits on commas and trims surrounding whitespace: "Java , SQL,Kotlin" gives
                // three tags, Java, SQL and Kotlin.
                List<String> skillsList = Arrays.asList(profile.getKeySkill().split("\\s*,\\s*"));
                final String[] skills = skillsList.toArray(new String[0]);
                // Each tag is inflated from box_t into the flow layout and shows the skill text.
                flowLayoutSkills.setAdapter(new TagAdapter(skills) {

                    @Override
                    public View getView(FlowLayout parent, int position, Object o) {
                        TextView tv = (TextView) getActivity().getLayoutInflater().inflate(R.layout.box_t, flowLayoutSkills, false);
                        tv.setText(o.toString());
                        return tv;
                    }
                });
            }
            if (profile.getTotalExperience() != null) {
                // Experience is stored as "year/month": "3/6" is shown as "3 Years 6 Months". A
                // value without a slash throws ArrayIndexOutOfBoundsException, which is caught, so
                // the text is left unchanged.
                String expArray[] = profile.getTotalExperience().split("/");
                String year = expArray[0];
                String month = expArray[1] != null ? expArray[1] : "";
                tvTotalExperience.setText(year + " Years " + month + " Months");
            }
        } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
        }


    }

    /**
     * The toolbar is built from plain views. The right button's label is the only record of
     * whether the fragment is in edit mode.
     */
    private void setUpFakeToolbar(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        imageBack = (ImageView) view.findViewById(R.id.imageLeft);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        tvToolbarTitle = (TextView) view.findViewById(R.id.toolbarTitle);
        tvToolbarTitle.setText("Keyskills");
        imageBack.setImageResource(R.mipmap.back);

        //Right Side Container
        containerTextRight = (RelativeLayout) view.findViewById(R.id.containerTextRight);
        containerTextLeft = (RelativeLayout) view.findViewById(R.id.containerTextLeft);
        tvRight = (TextView) view.findViewById(R.id.tvRight);
        tvLeft = (TextView) view.findViewById(R.id.tvLeft);
        tvRight.setText("Edit");
        containerTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label set by showEditView and hideEditView decides whether the tap opens the
                // editor or saves.
                if (tvRight.getText().toString().equalsIgnoreCase("Edit")) {
                    showEditView();
                } else if (tvRight.getText().toString().equalsIgnoreCase("Done")) {
                    updateKeySkills();
                }
            }
        });

        // Cancel only leaves edit mode. Unsaved edits are dropped because showEditView clears and
        // refills the token view on the next open.
        containerTextLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEditView();
            }
        });
    }

    /**
     * Saving needs either typed text or at least one token; otherwise the error is shown on the
     * token field and nothing is sent.
     */
    private void updateKeySkills() {
        if (TextUtils.isEmpty(autoCompleteTagSkills.getText().toString()) && autoCompleteTagSkills.getObjects().size() == 0) {
            autoCompleteTagSkills.setError("At least 1 Keyskills required");
            autoCompleteTagSkills.requestFocus();
        } else {
            updateKeySkillsToServer();
        }

    }

    /**
     * On success the editor closes and the profile is fetched again, which refreshes the display.
     * On failure the error is toasted and the editor stays open.
     */
    private void updateKeySkillsToServer() {
        try {
            showProgress();
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/mob/jsInfo/updateResumeTitle-Skill",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(Map<String, String> headers, JSONObject response) {
                            hideEditView();
                            getDataFromServer();
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            Utility.showLongToastForErrorNoCode(getActivity(), message);

                            hideProgress();
                        }
                    });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonBodyForKeySkillsUpdate());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            hideProgress();
        }
    }

    /**
     * The body carries jsInfoId, keySkill and, when chosen, totalExperience. With no tokens the
     * typed text is sent raw. With tokens, only the token names are sent, joined by commas, and
     * the trailing comma is trimmed: "Java,SQL," becomes "Java,SQL". Text typed beside tokens is
     * not included.
     */
    private JSONObject createJsonBodyForKeySkillsUpdate() {
        Profile profile = new Profile();

        String skillsToServer = "", key_skill = "";
        List<SkillSearchTagResults> skills = autoCompleteTagSkills.getObjects();
        if (skills.size() == 0 && !autoCompleteTagSkills.getText().toString().isEmpty())
            skillsToServer = autoCompleteTagSkills.getText().toString();
        else {
            for (SkillSearchTagResults skillSearchTagResult : skills) {
                key_skill = key_skill + skillSearchTagResult.toString() + ",";

            }
            skillsToServer = key_skill;
            if (skillsToServer != null && skillsToServer.length() > 0 && skillsToServer.charAt(skillsToServer.length() - 1) == ',') {
                skillsToServer = skillsToServer.substring(0, skillsToServer.length() - 1);
            }

        }

        profile.setJsInfoId(PreferenceHelper.getJsInfoId(getActivity()));
        profile.setKeySkill(skillsToServer);

        // The side left on the placeholder becomes "0": year position 4 ("3") with month position
        // 0 gives "3/0". If both are at the placeholder, totalExperience is left unset.
        if (spinnerYear.getSelectedItemPosition() != 0 && spinnerMonth.getSelectedItemPosition() != 0) {
            profile.setTotalExperience(spinnerYear.getSelectedItem().toString() + "/" + spinnerMonth.getSelectedItem().toString());
        } else if (spinnerYear.getSelectedItemPosition() != 0 && spinnerMonth.getSelectedItemPosition() == 0) {
            profile.setTotalExperience(spinnerYear.getSelectedItem().toString() + "/" + "0");
        } else if (spinnerYear.getSelectedItemPosition() == 0 && spinnerMonth.getSelectedItemPosition() != 0) {
            profile.setTotalExperience("0" + "/" + spinnerMonth.getSelectedItem().toString());
        }


        return Utility.cModelToJsonObject(profile);
    }

    /**
     * Returns to view mode by hiding the form and Cancel and restoring the list, back arrow and
     * title.
     */
    private void hideEditView() {
        Utility.hideView(containerSkillsEdit, containerTextLeft);
        Utility.showView(swipe,
                imageBack,
                tvToolbarTitle);
        tvRight.setText("Edit");
    }

    /**
     * The back arrow and title are hidden while Cancel and Done take their place.
     */
    private void showEditView() {
        Utility.showView(containerSkillsEdit, containerTextLeft);
        Utility.hideView(swipe,
                imageBack,
                tvToolbarTitle);
        tvLeft.setText("Cancel");
        tvRight.setText("Done");
        try {
            // The tokens are rebuilt from the server copy on each open: the stored string is split
            // into items by the two-argument SkillSearchTagResults constructor, and each item
            // becomes a token.
            autoCompleteTagSkills.clear();
            containerSkillsEdit.setVisibility(View.VISIBLE);
            if (profile.getKeySkill() != null) {
                SkillSearchTagResults skills = new SkillSearchTagResults(profile.getKeySkill(), 0);
                List<String> items = skills.getItems();
                for (String outList : items) {
                    autoCompleteTagSkills.addObject(new SkillSearchTagResults(outList));
                }

            }
            if (profile.getTotalExperience() != null) {
                String expArray[] = profile.getTotalExperience().split("/");
                String year = expArray[0];
                String month = expArray[1];

                // Spinners are matched by string, so "3/6" selects year position 4 and month
                // position 7. Values not in the lists leave the spinner where it was.
                for (int i = 0; i < arrExpYear.size(); i++) {
                    if (year.equalsIgnoreCase(arrExpYear.get(i)))
                        spinnerYear.setSelection(i);
                }

                for (int i = 0; i < arrExpMonth.size(); i++) {
                    if (month.equalsIgnoreCase(arrExpMonth.get(i)))
                        spinnerMonth.setSelection(i);
                }
            }
        } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
        }
    }

    private void showProgress() {
        Utility.showView(progress);
    }

    private void hideProgress() {
        Utility.hideView(progress);
    }

    /**
     * The boolean is ignored; any successful refresh goes on to the fetch.
     */
    @Override
    public void onAuthenticationUpdated(boolean b) {
        getDataFromServer();
    }

    /**
     * Only the central progress bar and the swipe spinner are stopped; nothing is fetched.
     */
    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        Utility.showShortToast(getActivity(), errorMessage);
        hideProgress();
        if (swipe.isRefreshing())
            swipe.setRefreshing(false);
    }
}
