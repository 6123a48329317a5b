/*
 * Shows a job seeker's saved job preferences read-only and lets them edit and save them.
 * onCreateView wires the toolbar and views, then getData starts a chain of three POST requests:
 * the profile, then the industry list, then the designation list. Each request is started from the
 * previous one's success callback, and only the last fills the spinners and shows the view. The
 * toolbar's right label holds the mode: "Edit" opens the editor, "Done" validates and saves, and a
 * successful save reloads the whole chain. The profile, the id/name lists and the reused
 * httpRequest field are shared across these steps.
 */
package com.rennoro.application.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.custom.TokenViewCompanies;
import com.rennoro.application.custom.TokenViewSkills;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.Category;
import com.rennoro.application.model.Company;
import com.rennoro.application.model.JobSearchModel;
import com.rennoro.application.model.Profile;
import com.rennoro.application.model.SkillSearchTagResults;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Also acts as the OAuth callback that getData hands to Utility.checkOAuth, so a token refresh
 * ends in onAuthenticationUpdated or onAuthenticationError.
 */
public class ProfileEdit_JobPreference extends Fragment implements NetworkoAuth {

    RadioButton rbYearly,rbMonthly;
    ProgressBar progress;
    TagFlowLayout tagSkillPrefs;
    TokenViewSkills autoKeySkillsPref;
    TokenViewCompanies autoDreamCompaniesPref;
    Spinner spinnerThousPrefs,spinnerLakhPrefs,spinnerPrefIndustry,spinnerPrefRole;
    TextView tvLeft,tvToolbarTitle,tvDreamCompanies,tvExpectedSalary,tvDesiredIndustry,tvPreferredRole,tvRight;
    RadioGroup rgSalaryType;
    ImageView imageBack;
    RelativeLayout containerTextRight,containerTextLeft;
    Toolbar toolbar;
    View containerJobPrefView,containerPrefEdit;
    SwipeRefreshLayout swipe;
    /**
     * Parallel lists filled from the category responses: a spinner position indexes both the name
     * list and the matching id list, and jsonSavePrefs and showEditView rely on that alignment.
     */
    ArrayList<String> arrPrefIndustryId;
    ArrayList<String> arrPrefDesigination,arrPrefDesiginationId;
    /**
     * expSalaryValue backs both salary spinners; see onCreate for how positions map to values.
     */
    ArrayList<String> arrIndustryName,arrIndustryId,expSalaryValue;

    /**
     * Set by the profile request and read by setUpViews and showEditView; it stays null until the
     * first fetch succeeds, and those readers catch the resulting NullPointerException.
     */
    Profile profile;
    /**
     * Overwritten by every request; the chain is sequential, so only one request is built at a
     * time.
     */
    HttpRequest httpRequest;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Position 0 is the "--Select--" placeholder and position p holds the number p-1, from 0
        // to 99. For example, position 6 holds "5". validatePrefData, jsonSavePrefs and
        // showEditView all depend on this one-off shift.
        super.onCreate(savedInstanceState);
        expSalaryValue=new ArrayList<>();
        expSalaryValue.add("--Select--");
        for(int i=0;i<100;i++)
            expSalaryValue.add(String.valueOf(i));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_profile_edit__job_preference, container, false);
        // The toolbar must be set up before getData, because getDataFromServer disables
        // containerTextRight, which setUpFakeToolbar assigns.
        setUpFakeToolbar(v);
        initViews(v);
        getData();
        return v;
    }

    /**
     * With an expired token, checkOAuth refreshes it first and onAuthenticationUpdated then makes
     * the fetch. Otherwise the fetch starts at once.
     */
    void getData()
    {
        if (Utility.isTokenExpired(getActivity()))
            Utility.checkOAuth(getActivity(), this,progress);
        else getDataFromServer();
    }

    /**
     * First link of the load chain: profile, then industries, then designations. The read-only
     * container stays hidden and the Edit button disabled until showEntireView runs at the end of
     * the chain.
     */
    private void getDataFromServer() {
        try{
            Utility.hideView(containerJobPrefView);
            containerTextRight.setEnabled(false);
            // During a pull-to-refresh the swipe spinner is already the indicator, so the separate
            // progress bar is shown only when it isn't.
            if (!swipe.isRefreshing())
                showProgress();
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/getJobPref", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    // The response JSON is converted straight into Profile; the swipe indicator
                    // and progress bar are cleared, and getIndustryFromServer shows the progress
                    // bar again for the next request.
                    profile = Utility.cStringToModel(Profile.class, response.toString());
                    if(swipe.isRefreshing())
                        swipe.setRefreshing(false);
                    hideProgress();
                    getIndustryFromServer("ind");
                }

                @Override
                public void onFailure(String errorCode, String errorString) {
                    Utility.showLongToast(getActivity(),errorString+errorCode);
                    hideProgress();
                    if(swipe.isRefreshing())
                        swipe.setRefreshing(false);
                    // Re-enabling Edit on failure lets the user still open the editor, although
                    // the spinners have no adapters yet.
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
     * The request body carries only the stored user detail id; every other Profile field is left
     * at its default.
     */
    private JSONObject createJson() {
        Profile p=new Profile();
        p.setUserDetailId(PreferenceHelper.getUserDetailId(getActivity()));

        return Utility.cModelToJsonObject(p);
    }

    /**
     * Fills the read-only labels from profile, skipping null fields so the layout's defaults stay
     * in place. A NullPointerException, for example from a null profile, is swallowed, so the
     * labels filled before it keep their values and the rest are left alone.
     */
    private void setUpViews() {
        try {
            if (profile.getDreamCompanies() != null) {
                tvDreamCompanies.setText(profile.getDreamCompanies());
            }
            if (profile.getDesiredIndustry() != null) {
                tvDesiredIndustry.setText(profile.getDesiredIndustry());

            }

            if (profile.getPreferredRole() != null) {
                tvPreferredRole.setText(profile.getPreferredRole());
            }

            // "Y" reads the yearly fields and "M" the monthly ones; any other type leaves the
            // salary label unchanged. A thousands part of "0" is dropped: lakh "5" with thousand
            // "0" gives "5 Lakh(s) Yearly", and with thousand "20" it gives "5 Lakh(s) 20 Thou(s)
            // Yearly".
            if (profile.getExpCtcType() != null) {
                if (profile.getExpCtcType().equalsIgnoreCase("Y")) {
                    if (profile.getExpCtcLakh() != null && profile.getExpCtcThousand() != null) {
                        String s;
                        if (!profile.getExpCtcThousand().equalsIgnoreCase("0"))
                            s = profile.getExpCtcLakh() + " Lakh(s) " + profile.getExpCtcThousand() + " Thou(s)";
                        else
                            s = profile.getExpCtcLakh() + " Lakh(s)";
                        tvExpectedSalary.setText(s + " Yearly");
                    }
                } else if (profile.getExpCtcType().equalsIgnoreCase("M")) {
                    if (profile.getExpCtcLakhMon() != null && profile.getExpCtcThousandMon() != null) {
                        String s;
                        if (!profile.getExpCtcThousandMon().equalsIgnoreCase("0"))
                            s = profile.getExpCtcLakhMon() + " Lakh(s) " + profile.getExpCtcThousandMon() + " Thou(s)";
                        else
                            s = profile.getExpCtcLakhMon() + " Lakh(s)";
                        tvExpectedSalary.setText(s + " Monthly");
                    }
                }
            }
            if (profile.getPreferredSkill() != null) {
                // The regex also removes whitespace around each comma, so "Java , SQL" becomes the
                // tags "Java" and "SQL".
                List<String> array = Arrays.asList(profile.getPreferredSkill().split("\\s*,\\s*"));
                String[] skills = array.toArray(new String[0]);
                tagSkillPrefs.setAdapter(new TagAdapter(skills) {

                    @Override
                    public View getView(FlowLayout parent, int position, Object s) {
                        // Each tag is a fresh box_t TextView inflated against the flow layout
                        // without being attached, because TagFlowLayout adds it itself.
                        TextView tv = (TextView) getActivity().getLayoutInflater().inflate(R.layout.box_t,
                                tagSkillPrefs, false);
                        tv.setText(s.toString());
                        return tv;
                    }
                });
            }

        } catch (NullPointerException e) {
        }
    }

    /**
     * Finds the read-only views and then the editor's views; every field used later must be
     * assigned here, because the network callbacks touch them directly.
     */
    private void initViews(View v) {
        containerJobPrefView=(LinearLayout)v.findViewById(R.id.containerJobPrefView);

        swipe = (SwipeRefreshLayout) v.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the data, also when no profile has been loaded yet.
                getData();
            }
        });
        progress=(ProgressBar)v.findViewById(R.id.progress);
        tvDreamCompanies = (TextView) v.findViewById(R.id.tvDreamCompanies);
        tvDesiredIndustry = (TextView) v.findViewById(R.id.tvDesiredIndustry);
        tvPreferredRole = (TextView) v.findViewById(R.id.tvPreferredRole);
        tagSkillPrefs=(TagFlowLayout)v.findViewById(R.id.tagSkillPrefs);
        tvExpectedSalary = (TextView) v.findViewById(R.id.tvExpectedSalary);
        initEditViews(v);
    }

    private void initEditViews(View v) {
        // The editor container is hidden until showEditView shows it together with the Cancel
        // label.
        containerPrefEdit=(LinearLayout)v.findViewById(R.id.containerPrefEdit);
        autoDreamCompaniesPref = (TokenViewCompanies) v.findViewById(R.id.autoDreamCompaniesPref);
        autoDreamCompaniesPref.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        spinnerPrefIndustry = (Spinner) v.findViewById(R.id.spinnerPrefIndustry);
        rgSalaryType=(RadioGroup)v.findViewById(R.id.rgSalaryType);
        rbMonthly=(RadioButton)v.findViewById(R.id.rbMonthly);
        rbYearly=(RadioButton)v.findViewById(R.id.rbYearly);
        spinnerPrefRole = (Spinner) v.findViewById(R.id.spinnerPrefRole);
        autoKeySkillsPref = (TokenViewSkills) v.findViewById(R.id.autoKeySkillsPref);
        autoKeySkillsPref.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        spinnerLakhPrefs = (Spinner) v.findViewById(R.id.autoTvLakhsPref);
        spinnerThousPrefs = (Spinner) v.findViewById(R.id.autoTvThousandsPref);

        try {
            // Both spinners share one list, so lakh and thousand offer the same choices from 0 to
            // 99 after the placeholder.
            spinnerLakhPrefs.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_item, expSalaryValue));
            spinnerThousPrefs.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_item, expSalaryValue));
        } catch (NullPointerException e) {
        }
    }



    /**
     * Second link of the chain. The category type passed in goes into the request body, while the
     * response is parsed with the fixed type "ind". The progress bar is not hidden on success,
     * because the designation request keeps it shown.
     */
    private void getIndustryFromServer(String s) {
        if (!swipe.isRefreshing())
            showProgress();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {

                    // JobSearchModel turns the response into parallel name and id lists. They must
                    // stay the same length and order for spinner positions to map to ids.
                    JobSearchModel mJobSearchModel = new JobSearchModel(response, "ind");
                    arrIndustryName = mJobSearchModel.getArrIndustryName();
                    arrIndustryId = mJobSearchModel.getArrIndustryId();
                    getAllDesignations("desig");

                }

                @Override
                public void onFailure(String errorCode, String errorString) {

                    // On failure the chain stops here, so getAllDesignations, setAdapters and
                    // showEntireView don't run and the read-only container stays hidden.
                    Utility.showLongToastForError(getActivity(), errorCode, errorString);
                    hideProgress();
                    if(swipe.isRefreshing())
                        swipe.setRefreshing(false);

                }
            });

            // HttpRequest headervalues
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));

            // HttpRequest params values to send with body
            httpRequest.setJsonBody(createJsonIndustry(s));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Last link of the chain. It calls the same category endpoint as the industry request, with
     * the type set in the body to get designations instead.
     */
    private void getAllDesignations(String desig) {
        try {

            if (!swipe.isRefreshing())
                showProgress();
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    // Clears both loading indicators before filling the screen. setAdapters must
                    // run before showEntireView so the spinners are ready before the Edit button
                    // is re-enabled.
                    hideProgress();
                    if(swipe.isRefreshing())
                        swipe.setRefreshing(false);
                    // Category parses the response into parallel designation name and id lists,
                    // which are used the same way as the industry lists.
                    Category mCategory = new Category(response, "desig");
                    arrPrefDesigination = mCategory.getArrDesignationName();
                    arrPrefDesiginationId = mCategory.getArrDesignationId();
                    setAdapters();
                    showEntireView();

                }

                @Override
                public void onFailure(String errorCode, String errorString) {
                    Utility.showLongToastForError(getActivity(), errorCode, errorString);
                    hideProgress();
                    if(swipe.isRefreshing())
                        swipe.setRefreshing(false);
                }
            });

            // HttpRequest headervalues
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));

            // HttpRequest params values to send with body
            httpRequest.setJsonBody(jsonDesig(desig));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
        }
    }

    /**
     * jsonDesig and createJsonIndustry build the same body, a Category with only its type set;
     * only the type value tells the two category requests apart.
     */
    private JSONObject jsonDesig(String desig) {
        Category category = new Category();
        category.setType(desig);
        return Utility.cModelToJsonObject(category);
    }

    private JSONObject createJsonIndustry(String ind) {
        Category category = new Category();
        category.setType(ind);
        return Utility.cModelToJsonObject(category);
    }

    /**
     * The adapters wrap the fetched lists, so spinner position i shows name i and maps to id i in
     * the parallel id list. A null list throws a NullPointerException, which is swallowed and
     * leaves that spinner without an adapter.
     */
    private void setAdapters() {
        try {
            arrPrefIndustryId=new ArrayList<>();
            spinnerPrefRole.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_item, arrPrefDesigination));
            spinnerPrefIndustry.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_item, arrIndustryName));
        } catch (NullPointerException e) {

        }

    }

    /**
     * End of every successful load: refresh the labels, reveal them and allow editing again.
     */
    void showEntireView() {
        setUpViews();
        Utility.showView(containerJobPrefView);
        containerTextRight.setEnabled(true);
    }

    /**
     * The toolbar lives in this fragment's own layout. The right label's text doubles as the
     * edit-mode flag that the click handler below reads.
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
        tvToolbarTitle.setText("Job Preferences");
        imageBack.setImageResource(R.mipmap.back);
        containerTextRight = (RelativeLayout) v.findViewById(R.id.containerTextRight);
        containerTextLeft=(RelativeLayout)v.findViewById(R.id.containerTextLeft);
        tvRight = (TextView) v.findViewById(R.id.tvRight);
        tvLeft=(TextView)v.findViewById(R.id.tvLeft);
        tvRight.setText("Edit");
        containerTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text decides the action. showEditView sets it to "Done" and
                // hideEditView back to "Edit", so any other text does nothing.
                if(tvRight.getText().toString().equalsIgnoreCase("Edit"))
                    showEditView();
                else if(tvRight.getText().toString().equalsIgnoreCase("Done"))
                    validatePrefData();
            }
        });
        containerTextLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards edits by hiding the editor. The editor's fields are refilled
                // from profile the next time showEditView runs.
                hideEditView();
            }
        });
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with an error or a toast, so
     * only one problem is reported per tap. Spinner position 0 counts as no choice. Salary fails
     * only when both lakh and thousand are at the placeholder, so lakh 5 with thousand unset
     * passes and is sent as thousand "0".
     */
    private void validatePrefData() {
        if (TextUtils.isEmpty(autoDreamCompaniesPref.getText().toString())) {
            autoDreamCompaniesPref.setError(Constants.REQUIRED);
            autoDreamCompaniesPref.requestFocus();
            return;
        } else if(spinnerPrefIndustry.getSelectedItemPosition()==0){
            Utility.showShortToast(getActivity(),"Please Select Industry");
            return;
        } else if(spinnerPrefRole.getSelectedItemPosition()==0){
            Utility.showShortToast(getActivity(),"Please Select Preferred Role");
            return;
        } else if (TextUtils.isEmpty(autoKeySkillsPref.getText().toString())) {
            autoKeySkillsPref.setError(Constants.REQUIRED);
            autoKeySkillsPref.requestFocus();
            return;
        } else if(spinnerLakhPrefs.getSelectedItemPosition()==0&&spinnerThousPrefs.getSelectedItemPosition()==0){
            Utility.showShortToast(getActivity(),"Choose your expected Salary");
            spinnerLakhPrefs.requestFocus();
            return;
        } else if(!rbYearly.isChecked()&&!rbMonthly.isChecked()){
            Utility.showShortToast(getActivity(),"Please choose if given salary is monthly/ yearly.");
            rbMonthly.requestFocus();
            return;
        }
        savePreferencesToServer();
    }

    /**
     * A modal progress dialog covers the save. On failure the editor stays open with the user's
     * input.
     */
    private void savePreferencesToServer() {
        Utility.customProgressAlertDialog(getActivity());
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/preferrence", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    Utility.dismissProgressAlertDialog();
                    Utility.showShortToast(getActivity(), "Preferences Saved !!");
                    // After a save the editor closes and the full load chain reruns, so the
                    // read-only view shows what the server now holds.
                    hideEditView();
                    getData();

                }

                @Override
                public void onFailure(String errorCode, String errorString) {
                    Utility.dismissProgressAlertDialog();
                    Utility.showShortToast(getActivity(), errorString);

                }
            });

            // HttpRequest headervalues
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));

            // HttpRequest params values to send with body
            httpRequest.setJsonBody(jsonSavePrefs());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            // Any exception while building the body or dispatching closes the dialog and shows the
            // exception message.
            Utility.dismissProgressAlertDialog();
            Utility.showShortToast(getActivity(), e.getMessage());
        }
    }

    /**
     * Builds the save body from the editor's current state. It relies on validatePrefData having
     * run: at least one salary spinner and a salary type are set, and the industry and role
     * positions are valid indexes into their id lists.
     */
    private JSONObject jsonSavePrefs() {
        Company mCompany=new Company();
        mCompany.setJsInfoId(PreferenceHelper.getJsInfoId(getActivity()));
        //prefdreamcompanies
        if (!autoDreamCompaniesPref.getText().toString().isEmpty()) {
            // If the tokenizer holds no tokens but has text, the raw text is sent as is. Otherwise
            // the tokens' toString values are joined with commas and the trailing comma removed:
            // tokens A and B give "A,B," and then "A,B".
            List<Company> tags = autoDreamCompaniesPref.getObjects();
            String selectedCompanies = "";
            if (tags.size() == 0 && !autoDreamCompaniesPref.getText().toString().isEmpty()) {
                mCompany.setDreamCompanies(autoDreamCompaniesPref.getText().toString());
            } else {
                for (Company mtag : tags) {
                    selectedCompanies = selectedCompanies + mtag.toString() + ",";
                }
                if (selectedCompanies != null && selectedCompanies.length() > 0
                        && selectedCompanies.charAt(selectedCompanies.length() - 1) == ',') {
                    selectedCompanies = selectedCompanies.substring(0, selectedCompanies.length() - 1);
                }
                mCompany.setDreamCompanies(selectedCompanies);
            }
        }
        //preferedskills
        List<SkillSearchTagResults> tags = autoKeySkillsPref.getObjects();
        String selectedSkills = "";
        if (tags.size() == 0 && !autoKeySkillsPref.getText().toString().isEmpty()) {
            mCompany.setPreferredSkill(autoKeySkillsPref.getText().toString());
        } else {
            for (SkillSearchTagResults mtag : tags) {
                selectedSkills = selectedSkills + mtag.toString() + ",";
            }
            if (selectedSkills != null && selectedSkills.length() > 0
                    && selectedSkills.charAt(selectedSkills.length() - 1) == ',') {
                selectedSkills = selectedSkills.substring(0, selectedSkills.length() - 1);
            }
            mCompany.setPreferredSkill(selectedSkills);
        }

        // The selected spinner position indexes straight into the parallel id list; position 0
        // never reaches here, because validation rejects it.
        mCompany.setDesiredIndustryId(arrIndustryId.get(spinnerPrefIndustry.getSelectedItemPosition()));
        int selectedId = rgSalaryType.getCheckedRadioButtonId();
        View radioButton = rgSalaryType.findViewById(selectedId);
        // first child is monthly, second is yearly
        int radioId = rgSalaryType.indexOfChild(radioButton);
        if (radioId == 0) {
            mCompany.setExpCtcType("M");
        } else if (radioId == 1) {
            mCompany.setExpCtcType("Y");
        }
        // Position 0 is sent as "0"; any other position sends the item's text, so position 6 sends
        // "5". The thousands spinner follows the same rule.
        if (spinnerLakhPrefs.getSelectedItemPosition() == 0) {
            mCompany.setExpCtcLakh("0");
        } else
            mCompany.setExpCtcLakh(spinnerLakhPrefs.getSelectedItem().toString());

        if (spinnerThousPrefs.getSelectedItemPosition() == 0) {
            mCompany.setExpCtcThousand("0");
        } else
            mCompany.setExpCtcThousand(spinnerThousPrefs.getSelectedItem().toString());
        mCompany.setPreferredRoleId(arrPrefDesiginationId.get(spinnerPrefRole.getSelectedItemPosition()));

        return Utility.cModelToJsonObject(mCompany);
    }


    /**
     * Switches to edit mode, then preloads the editor from profile. A null profile or a null id
     * list throws a NullPointerException, which is caught, so the editor opens with whatever was
     * filled before that point.
     */
    private void showEditView() {
        Utility.showView(containerPrefEdit,containerTextLeft);
        Utility.hideView(swipe, imageBack,tvToolbarTitle);
        tvLeft.setText("Cancel");
        tvRight.setText("Done");
        try {


            if (profile.getDreamCompanies() != null) {
                try {
                    // The tokens are cleared first so that reopening the editor doesn't duplicate
                    // entries. The stored string is split into items by SkillSearchTagResults, and
                    // each item becomes a Company token.
                    autoDreamCompaniesPref.clear();
                    if (profile.getDreamCompanies() != null) {
                        SkillSearchTagResults mResults=new SkillSearchTagResults(profile.getDreamCompanies(),0);
                        for (String s : mResults.getItems()) {
                            autoDreamCompaniesPref.addObject(new Company(s));
                        }
                    }
                } catch (NullPointerException e) {
                }

            }

            // A linear search for the stored id picks the matching spinner position; with no match
            // the spinner keeps its current selection. The loop doesn't break, so the last match
            // wins.
            if (profile.getDesiredIndustryId() != null) {
                for (int i = 0; i < arrIndustryId.size(); i++)
                    if (profile.getDesiredIndustryId().equalsIgnoreCase(arrIndustryId.get(i)))
                        spinnerPrefIndustry.setSelection(i);

            }

            if (profile.getPreferredRoleId() != null) {
                for (int i = 0; i < arrPrefDesiginationId.size(); i++)
                    if (profile.getPreferredRoleId().equalsIgnoreCase(arrPrefDesiginationId.get(i)))
                        spinnerPrefRole.setSelection(i);

            }

            if (profile.getExpCtcType() != null) {
                if (profile.getExpCtcType().equalsIgnoreCase("Y")) {
                    rbYearly.setChecked(true);
                    if (profile.getExpCtcLakh() != null) {
                        // The +1 skips the placeholder, so a stored lakh of "5" selects position
                        // 6, which holds "5". The same offset applies to the thousands spinner and
                        // to the monthly fields below.
                        for (int i = 0; i <= 100; i++)
                            if (profile.getExpCtcLakh().equalsIgnoreCase(String.valueOf(i)))
                                spinnerLakhPrefs.setSelection(i+1);
                    }

                    if (profile.getExpCtcThousand() != null) {
                        for (int i = 0; i <= 100; i++)
                            if (profile.getExpCtcThousand().equalsIgnoreCase(String.valueOf(i)))
                                spinnerThousPrefs.setSelection(i+1);
                    }

                } else if (profile.getExpCtcType().equalsIgnoreCase("M")) {
                    // Monthly preferences preload from the separate Mon fields, the same fields
                    // setUpViews shows for type "M".
                    rbMonthly.setChecked(true);
                    if (profile.getExpCtcLakhMon() != null && profile.getExpCtcLakhMon() != null) {
                        for (int i = 0; i <= 100; i++)
                            if (profile.getExpCtcLakhMon().equalsIgnoreCase(String.valueOf(i)))
                                spinnerLakhPrefs.setSelection(i+1);
                    }

                    if (profile.getExpCtcThousandMon() != null && profile.getExpCtcThousandMon() != null) {
                        for (int i = 0; i <= 100; i++)
                            if (profile.getExpCtcThousandMon().equalsIgnoreCase(String.valueOf(i)))
                                spinnerThousPrefs.setSelection(i+1);
                    }
                }
            }

            // Skills are rebuilt the same way as companies, with each item wrapped as a
            // SkillSearchTagResults token.
            autoKeySkillsPref.clear();
            if (profile.getPreferredSkill() != null) {
                SkillSearchTagResults mResults=new SkillSearchTagResults(profile.getPreferredSkill(),0);
                for (String s : mResults.getItems()) {
                    autoKeySkillsPref.addObject(new SkillSearchTagResults(s));
                }
            }

        } catch (NullPointerException e) {
        }
    }

    /**
     * Returns to read-only mode. Setting the right label back to "Edit" is what makes the next tap
     * open the editor instead of saving.
     */
    private void hideEditView()
    {
        Utility.hideView(containerPrefEdit,containerTextLeft);
        Utility.showView(swipe,imageBack,tvToolbarTitle);
        tvRight.setText("Edit");
    }

    @Override
    public void onAuthenticationUpdated(boolean isSuccess) {
        getDataFromServer();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorString) {
        // On a token error the chain never starts, so only the error toast and the swipe indicator
        // are handled here.
        Utility.showShortToast(getActivity(), errorString);
        if(swipe.isRefreshing())
            swipe.setRefreshing(false);

    }

    private void showProgress()
    {
        Utility.showView(progress);
    }

    private void hideProgress()
    {
        Utility.hideView(progress);
    }
}
