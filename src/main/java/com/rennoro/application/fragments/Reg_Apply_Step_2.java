/*
 * Collects one employment record plus key skills, checks the form, and posts both to the server
 * before opening the next registration step. When the view is created, an industry list request
 * runs, and its success starts a functional-area request; only after both succeed are the two
 * spinners filled. Typing in the company, designation and key-skill fields sends one lookup per
 * text change, and each response replaces that field's suggestion adapter. Continue runs the
 * checks, refreshes the token if it has expired, and then chains two posts: employment first, then
 * key skills on its success, then Reg_Apply_Step_3. The lists filled from responses are shared
 * fields and are read back by spinner position when the payload is built.
 */
package com.rennoro.application.fragments;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.custom.TokenViewJobSearch;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.Category;
import com.rennoro.application.model.Company;
import com.rennoro.application.model.Employment;
import com.rennoro.application.model.JobSearchModel;
import com.rennoro.application.utils.ChromeHelpPopup;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;
import com.tokenautocomplete.FilteredArrayAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for every tappable view it wires up, and as the NetworkoAuth callback
 * that receives the outcome of a token refresh.
 */
public class Reg_Apply_Step_2 extends Fragment implements View.OnClickListener, NetworkoAuth {


    /**
     * Industry
     */
    ArrayList<String> arrIndustryId;
    /**
     * Holds a placeholder at index 0 followed by "0" to "99", so index i (for i > 0) holds the
     * number i - 1; for example, position 6 shows "5".
     */
    ArrayList<String> expSalaryValue;
    /**
     * Parallel to arrIndustryId: the spinner shows these names, and the payload reads both lists
     * at the selected position, so the two must stay the same length and order.
     */
    ArrayList<String> arrIndustryName;
    Spinner spinnerIndustry;
    Spinner spinnerNoticePeriod;
    /**
     * Functional Area
     */
    Spinner spinnerFunctionalArea;
    /**
     * Filled together with the two lists below from the functional-area response; the name and id
     * lists are read back at the spinner's selected position.
     */
    ArrayList<String> arrFunctionalName;
    ArrayList<String> arrFunctionalId;
    ArrayList<String> arrFunctionalCategoryId;
    AutoCompleteTextView autoCompany;
    ProgressBar progressBar;
    /**
     * Reassigned by every request method, so it only ever refers to the most recent request; each
     * response is handled by the anonymous listener built with its own request.
     */
    HttpRequest httpRequest;
    /**
     * Toggle TextView
     */
    TextView toggleYes;
    TextView toggleNo;
    TextView tvCurrent;
    TextView tvContinue;
    /**
     * Date Selection
     */
    EditText editFromYear;
    EditText editToYear;
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Designation & Company
     */
    AutoCompleteTextView autoDesignation;
    AutoCompleteTextView autoYearExp;
    AutoCompleteTextView autoMonthExp;
    /**
     * Both stay null until the first designation response arrives, and each later response
     * replaces them; they map typed designation text to an id when the payload is built.
     */
    ArrayList<String> arrDesignationName;
    ArrayList<String> arrDesignationId;
    /**
     * Sent as the parent category id only when createJsonIndustry builds a "desig" request.
     */
    String funcCategoryId;
    /**
     * Salary
     */
    Spinner autoTvThousands;
    Spinner autoTvLakhs;
    TokenViewJobSearch autoKeySkills;
    /**
     * Replaced by each keyword-search response and handed to a fresh filtering adapter.
     */
    JobSearchModel[] jobTags;
    ArrayAdapter<JobSearchModel> adapter;
    RadioGroup rgSalaryType;
    RadioGroup rgJobType;
    RadioButton rbFullTime, rbPartTime;
    TextView tv, tvSkip;
    TextView tvIconKeyskillInfo;
    ScrollView scrollView;
    View containerDesignation;
    View container_current;
    /**
     * The names are shown as company suggestions; the id list is filled from the same response
     * alongside them.
     */
    private ArrayList<String> companyNames;
    private ArrayList<String> companyIdList;
    String cmpSearchQuery;
    /**
     * Bundle key shared by createInstance, which writes the argument, and onCreate, which reads
     * it.
     */
    private static String JSINFO_ID = "jsinfo_id";
    /**
     * Stays null when the fragment was created without the argument; it is sent in both payloads
     * and passed on to the next step.
     */
    String jsInfoId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checking for a null string as well keeps jsInfoId unset unless the argument really
        // carries a value.
        if (getArguments() != null && getArguments().getString(JSINFO_ID) != null) {
            jsInfoId = getArguments().getString(JSINFO_ID);
        }
        // Starts empty so the field is never null before the industry response replaces it.
        arrIndustryId = new ArrayList<>();

        expSalaryValue = new ArrayList<>();
        // Index 0 is the "no choice" entry; validation and the payload both treat position 0 of a
        // salary spinner as unset, so this must stay first.
        expSalaryValue.add("--Select--");
        for (int i = 0; i < 100; i++) {
            expSalaryValue.add(String.valueOf(i));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before the fetch starts because the response handlers write into them.
        View v = inflater.inflate(R.layout.fragment_reg__apply__step_2, container, false);
        initViews(v);
        // Starts the industry → functional area → setDataToViews chain.
        getIndustryFromServer("ind");
        return v;
    }

    /**
     * get data from server
     *
     * @param s type
     */
    private void getIndustryFromServer(String s) {

        // The progress bar is hidden only by the functional-area success or by either failure, so
        // it stays visible across both chained requests.
        showProgress();

        try {
            // Industry, functional area and designation all POST to this endpoint; the type string
            // in the JSON body selects which list comes back.
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headerParams, JSONObject jsonObject) {
                    // The response is parsed with the fixed type "ind", whatever value was passed
                    // in.
                    JobSearchModel jobSearchModel = new JobSearchModel(jsonObject, "ind");
                    arrIndustryName = jobSearchModel.getArrIndustryName();
                    arrIndustryId = jobSearchModel.getArrIndustryId();
                    // Fetching the functional areas only after the industries arrive guarantees
                    // both lists exist when setDataToViews binds the spinners.
                    getFunctionalArea("func");

                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    // On failure the chain stops here: no functional-area request is made and
                    // neither spinner gets an adapter.
                    Utility.showLongToastForError(getActivity(), errorCode, errorMessage);
                    hideProgress();
                }
            });

            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonIndustry(s));
            // Hands the request to the shared dispatcher singleton; the result comes back through
            // the listener above.
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Reached only from the industry success handler, as the second half of the chain.
     */
    private void getFunctionalArea(String s) {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headerParams, JSONObject jsonObject) {
                    // Progress started by getIndustryFromServer ends here, once the second list
                    // has arrived.
                    hideProgress();
                    Category functionalAreas = new Category(jsonObject, "func");
                    arrFunctionalName = functionalAreas.getArrFunctionalName();
                    arrFunctionalId = functionalAreas.getArrFunctionalId();
                    arrFunctionalCategoryId = functionalAreas.getArrFunctionalCategoryId();
                    // By this point both the industry and the functional-area lists are set, so
                    // both spinners can be bound together.
                    setDataToViews();
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.showLongToastForError(getActivity(), errorCode, errorMessage);
                    hideProgress();
                }
            });

            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonIndustry(s));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Builds the category request body from the type string; for example, "func" sends only the
     * type, while "desig" also adds funcCategoryId as the parent id.
     */
    private JSONObject createJsonIndustry(String s) {
        Category category = new Category();
        category.setType(s);
        if (s.equalsIgnoreCase("desig")) {
            category.setParentCategoryId(funcCategoryId);
        }

        return Utility.cModelToJsonObject(category);
    }

    /**
     * Fetch company list from Server
     *
     * @param s typed company name
     */
    private void getCompanyListFromServer(CharSequence s) {

        try {
            // The raw typed text, including spaces, is what gets encoded into the URL below.
            String searchQuery = s.toString();
            if (searchQuery != null) {
                // The typed text is encoded and appended to the path as the final segment. Lookups
                // send no body and ignore failures.
                httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.GET, "/rest/mob/employerDetail/companyName/" + Uri.encode(searchQuery), new HttpResponseListener() {
                    @Override
                    public void onSuccess(Map<String, String> headerParams, JSONObject jsonObject) {
                        Company company = new Company(jsonObject);
                        companyNames = company.getCompanyNames();
                        companyIdList = company.getCompanyIdList();
                        // The name list is turned into an array because the adapter below is built
                        // from one; toArray fills the presized array and returns it.
                        String[] companyArr = new String[companyNames.size()];
                        String[] trimmedCompanyArr = companyNames.toArray(companyArr);
                        showCompanyDropDownList(trimmedCompanyArr);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {

                    }
                });

                httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
                HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Each lookup response installs a new adapter, so the suggestions always reflect the last
     * response that was handled.
     */
    private void showCompanyDropDownList(String[] trimmedCompanyArr) {
        ArrayAdapter<String> companyAdapter = new ArrayAdapter<>
                (getActivity(), android.R.layout.simple_list_item_1, trimmedCompanyArr);
        autoCompany.setAdapter(companyAdapter);
    }

    /**
     * Binds both category spinners so that spinner position equals list index, which is what
     * validation and createJsonForEmployment rely on.
     */
    private void setDataToViews() {
        try {
            spinnerIndustry.setAdapter(new ArrayAdapter(
                    getActivity(),
                    R.layout.spinner_item,
                    arrIndustryName));
            spinnerFunctionalArea.setAdapter(new ArrayAdapter(
                    getActivity(),
                    R.layout.spinner_item,
                    arrFunctionalName
            ));
        } catch (NullPointerException e) {

        }
    }

    /**
     * Looks up every view and attaches listeners; this must run before any request is sent,
     * because the response handlers touch these fields.
     */
    private void initViews(View v) {
        containerDesignation = (LinearLayout) v.findViewById(R.id.containerDesignation);
        scrollView = (ScrollView) v.findViewById(R.id.scrollView);
        tvContinue = (TextView) v.findViewById(R.id.tvContinue);
        // Continue and Skip share onClick and are told apart there by view id.
        tvContinue.setOnClickListener(this);
        tvSkip = (TextView) v.findViewById(R.id.tvSkip);
        tvSkip.setOnClickListener(this);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        spinnerIndustry = (Spinner) v.findViewById(R.id.spinnerIndustry);
        spinnerFunctionalArea = (Spinner) v.findViewById(R.id.spinnerFunctionalArea);
        spinnerNoticePeriod = (Spinner) v.findViewById(R.id.spinnerNoticePeriod);
        //**********Labels**********//
        toggleYes = (TextView) v.findViewById(R.id.addToggleCurrent);
        toggleNo = (TextView) v.findViewById(R.id.addTogglePast);
        // These two labels act as a current/past toggle; onClick swaps their look and shows either
        // the "current" label or the end-date field.
        toggleYes.setOnClickListener(this);
        toggleNo.setOnClickListener(this);
        tvCurrent = (TextView) v.findViewById(R.id.tvCurrent);
        //**********EditTexts*********//
        editToYear = (EditText) v.findViewById(R.id.editToYear);
        editFromYear = (EditText) v.findViewById(R.id.editFromYear);
        // Both date fields open a picker on tap rather than taking typed input, as routed in
        // onClick.
        editToYear.setOnClickListener(this);
        editFromYear.setOnClickListener(this);
        //*********Designation & Company********//
        autoDesignation = (AutoCompleteTextView) v.findViewById(R.id.autoDesignation);
        autoCompany = (AutoCompleteTextView) v.findViewById(R.id.autoCompany);

        //********RadioGroup********//
        rgJobType = (RadioGroup) v.findViewById(R.id.rgJobType);
        rgSalaryType = (RadioGroup) v.findViewById(R.id.rgSalaryType);
        rbFullTime = (RadioButton) v.findViewById(R.id.rbFullTime);
        rbPartTime = (RadioButton) v.findViewById(R.id.rbPartTime);

        //**********Spinners*********//
        autoTvLakhs = (Spinner) v.findViewById(R.id.autoTvLakhs);
        autoTvThousands = (Spinner) v.findViewById(R.id.autoTvThousands);

        //*********AutoComplete********//
        autoYearExp = (AutoCompleteTextView) v.findViewById(R.id.autoYearExp);
        autoMonthExp = (AutoCompleteTextView) v.findViewById(R.id.autoMonthExp);


        // The selection listener does nothing; the selected position is read only when validating
        // and building the payload.
        spinnerFunctionalArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Text ChangeListener
        autoCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // There is no delay or minimum length, so every text change, including deletions,
                // sends one company lookup.
                getCompanyListFromServer(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        autoKeySkills = (TokenViewJobSearch) v.findViewById(R.id.autoKeySkills);
        // A threshold of 0 lets suggestions appear without a minimum number of typed characters.
        autoKeySkills.setThreshold(0);
        autoKeySkills.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String completeKey = "";
                // When the text holds the ",, " separator, the query is built from the existing
                // tokens, each followed by a comma, then the whole text with every ",, " removed;
                // for example, tokens [Java] and text "ab,, cd" give "Java,abcd".
                if (s.toString().contains(",, ")) {
                    List<JobSearchModel> keySkillTokens = autoKeySkills.getObjects();
                    String s1 = s.toString().replaceAll(",, ", "");
                    for (JobSearchModel str : keySkillTokens) {
                        completeKey += str.toString() + ",";
                    }

                    completeKey = completeKey + s1;

                    getJobSearchSuggestion(completeKey);

                } else {
                    String s1 = s.toString();
                    // Without the separator, the full text is sent as the search key as it stands.
                    getJobSearchSuggestion(s1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Duplicate tokens are refused, and commas split the typed text into separate tokens.
        autoKeySkills.allowDuplicates(false);
        autoKeySkills.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

        // Shows the labels from notice_period; the payload reads notice_period_value at the same
        // index, so the two arrays must match in length and order.
        spinnerNoticePeriod.setAdapter(new ArrayAdapter(
                getActivity(),
                R.layout.spinner_item,
                getResources().getStringArray(R.array.notice_period)));

        tvIconKeyskillInfo = (TextView) v.findViewById(R.id.tvIconKeyskillInfo);
        tvIconKeyskillInfo.setOnClickListener(this);

        // Both salary spinners share the same list of values, so a position means the same number
        // in either one.
        autoTvLakhs.setAdapter(new ArrayAdapter(
                getActivity(),
                R.layout.spinner_item,
                expSalaryValue
        ));
        autoTvThousands.setAdapter(new ArrayAdapter(
                getActivity(),
                R.layout.spinner_item,
                expSalaryValue
        ));

        autoDesignation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change sends the current text as the designation search, and the latest
                // response replaces the suggestion list.
                getDesignationFromServer(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * Hides the progress bar on success and on failure, although this method never shows it.
     */
    private void getDesignationFromServer(String designation) {

        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory", new HttpResponseListener() {

                @Override
                public void onSuccess(Map<String, String> headerParams, JSONObject jsonObject) {
                    hideProgress();
                    Category designations = new Category(jsonObject, "desig");
                    arrDesignationName = designations.getArrDesignationName();
                    arrDesignationId = designations.getArrDesignationId();
                    setUpDesignationAdapter();
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.showLongToastForError(getActivity(), errorCode, errorMessage);
                    hideProgress();
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            // The body carries the type "desig" and the typed text as the category description.
            httpRequest.setJsonBody(createDesignation(designation));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the designation search body: the fixed type "desig" plus the text typed so far.
     */
    private JSONObject createDesignation(String designation) {
        Category designationObj = new Category();
        designationObj.setType("desig");
        designationObj.setCategoryDesc(designation);
        return Utility.cModelToJsonObject(designationObj);
    }

    /**
     * Suggestions come straight from the latest arrDesignationName, which the payload later
     * searches to find a matching id.
     */
    private void setUpDesignationAdapter() {
        try {
            //Setting adapter
            autoDesignation.setAdapter(new ArrayAdapter<String>(
                    getActivity(),
                    R.layout.spinner_item,
                    arrDesignationName
            ));
        } catch (NullPointerException e) {

        }

    }

    /**
     * Send server request for getting skills
     */

    private void getJobSearchSuggestion(String completeKey) {
        try {
            // Keyword suggestions for key skills; failures are ignored, so the previous
            // suggestions stay in place.
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobSearch/keywordSearch", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headerParams, JSONObject jsonObject) {
                    populateSkillList(jsonObject);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {

                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonForJobSearchSuggestion(completeKey));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Wraps the search text in a JobSearchModel so the utility can turn it into the JSON body.
     */
    private JSONObject createJsonForJobSearchSuggestion(String searchTxt) {

        JobSearchModel jobSearchModel = new JobSearchModel();
        jobSearchModel.setSearchKey(searchTxt);
        return Utility.cModelToJsonObject(jobSearchModel);
    }

    /**
     * populate view with skills
     * @param jsonObject
     */

    private void populateSkillList(JSONObject jsonObject) {
        // Each response replaces both the results array and the adapter, so filtering only runs
        // over the latest results.
        jobTags = new JobSearchModel(jsonObject).getSearchResults();
        // adapter
        adapter = new FilteredArrayAdapter<JobSearchModel>(getActivity(), android.R.layout.simple_list_item_1, jobTags) {
            @Override
            protected boolean keepObject(JobSearchModel obj, String mask) {
                // Keeps a suggestion when its name starts with the typed mask, ignoring case; for
                // example, "ja" keeps "Java" but drops "Django".
                mask = mask.toLowerCase();
                String tags = obj.getName();
                return tags.toLowerCase().startsWith(mask);
            }
        };
        autoKeySkills.setAdapter(adapter);

    }

    //******calling ProgressBar******//

    private void showProgress() {
        // Both helpers only switch the bar's visibility through Utility; they do not count nested
        // requests.
        Utility.showView(progressBar);
    }

    private void hideProgress() {
        Utility.hideView(progressBar);
    }

    @Override
    public void onClick(View v) {
        // Routes taps by view id; only the ids wired in initViews reach this switch.
        switch (v.getId()) {
            case R.id.addToggleCurrent:
                // Selecting "current" hides the end-date field, which makes validation skip it and
                // makes the payload omit dateTo.
                Utility.highlightTogglePositive(getActivity(), toggleYes);
                Utility.dimToggleNegative(getActivity(), toggleNo);
                Utility.showView(tvCurrent);
                Utility.hideView(editToYear);
                break;

            case R.id.addTogglePast:
                // Selecting "past" shows the end-date field, so validation will then require it.
                Utility.higlightToggleNegative(getActivity(), toggleNo);
                Utility.dimTogglePositive(getActivity(), toggleYes);
                Utility.showView(editToYear);
                Utility.hideView(tvCurrent);
                break;

            case R.id.editFromYear:
                // The picker writes the chosen date into the tapped field; that text is sent
                // unchanged as dateFrom or dateTo.
                Utility.myDatePicker(getActivity(), editFromYear);
                break;

            case R.id.editToYear:
                Utility.myDatePicker(getActivity(), editToYear);
                break;

            case R.id.tvContinue:

                validateAndHitServer();
                break;

            case R.id.tvIconKeyskillInfo:
                showKeySkillHintPopUp();
                break;
            case R.id.tvSkip:
                // Skip moves on to the next step without sending anything.
                startEducationFragment();
                break;
        }
    }

    private void showKeySkillHintPopUp() {

        // Shows the key-skill help text anchored to the info icon.
        ChromeHelpPopup chromeHelpPopup = new ChromeHelpPopup(getActivity(), getResources().getString(R.string.keyskill_help_info));
        chromeHelpPopup.show(tvIconKeyskillInfo);
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure: key skills, industry,
     * functional area, designation, company, start date, end date (only when shown), notice
     * period, salary, job type, then years of experience.
     */
    private void validateAndHitServer() {
        if (autoKeySkills.getText().toString().isEmpty()) {
            autoKeySkills.setError(Constants.REQUIRED);
            autoKeySkills.requestFocus();
            return;
        } else {
            // Position 0 is treated as "nothing chosen" for each spinner checked here.
            if (spinnerIndustry.getSelectedItemPosition() == 0) {
                Utility.showLongToast(getActivity(), "Select Industry type");
                return;
            } else {

                if (spinnerFunctionalArea.getSelectedItemPosition() == 0) {
                    Utility.showLongToast(getActivity(), "Select Functional Area");
                    return;
                } else {
                    if (TextUtils.isEmpty(autoDesignation.getText().toString())) {
                        autoDesignation.setError(Constants.REQUIRED);
                        Utility.showLongToast(getActivity(), "Designation required");
                        return;
                    } else {
                        if (!Utility.requiredField(autoCompany.getText().toString())) {
                            autoCompany.setError(Constants.REQUIRED);
                            autoCompany.requestFocus();
                            return;
                        } else {
                            if (!Utility.requiredField(editFromYear.getText().toString())) {
                                editFromYear.setError(Constants.REQUIRED);
                                editFromYear.requestFocus();
                                return;
                            } else {
                                // The end date is required only while its field is visible, that
                                // is, after "past" has been chosen or if the layout shows it at
                                // start.
                                if (editToYear.getVisibility() == View.VISIBLE && !Utility.requiredField(editToYear.getText().toString())) {
                                    editToYear.setError(Constants.REQUIRED);
                                    editToYear.requestFocus();
                                    return;
                                } else {
                                    if (spinnerNoticePeriod.getSelectedItemPosition() == 0) {
                                        Utility.showShortToast(getActivity(), "Please Select Notice Period");
                                        spinnerNoticePeriod.requestFocus();
                                        return;
                                    } else {
                                        // Fails only when both salary spinners are at position 0;
                                        // for example, 0 lakhs with 3 thousands passes.
                                        if (autoTvLakhs.getSelectedItemPosition() == 0 && autoTvThousands.getSelectedItemPosition() == 0) {
                                            Utility.showShortToast(getActivity(), "Choose your Salary");
                                            autoTvLakhs.requestFocus();
                                            return;
                                        } else {
                                            // With nothing checked the id is -1, so no child is
                                            // found and the index is -1; only the group's first
                                            // two children count as valid job types.
                                            int selectedId = rgJobType.getCheckedRadioButtonId();
                                            View radioButton = rgJobType.findViewById(selectedId);
                                            int idx = rgJobType.indexOfChild(radioButton);
                                            if (idx == 0 || idx == 1) {

                                            } else {
                                                Utility.showLongToast(getActivity(), "Please Select Job Type");
                                                rgJobType.requestFocus();
                                                return;
                                            }
                                            // Years of experience are required, while months stay
                                            // optional, as the payload shows.
                                            if (autoYearExp.getText().toString().isEmpty()) {
                                                autoYearExp.setError(Constants.REQUIRED);
                                                autoYearExp.requestFocus();
                                                return;
                                            } else {

                                                //*Validate token before sending request to server*//

                                                    if (Utility.isTokenExpired(getActivity())) {
                                                        // When the token has expired, the refresh reports
                                                        // back through onAuthenticationUpdated, which then
                                                        // posts the record, or through
                                                        // onAuthenticationError.
                                                        Utility.checkOAuth(getActivity(), this,
                                                                progressBar);
                                                    } else {
                                                        addEmploymentRecordToServer();
                                                    }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Posting the scroll to the view's queue delays it until work already queued, such as layout,
     * has run, so getBottom is up to date.
     */
    private void scrollBottom() {


        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollView.getBottom());
            }
        });
    }

    /**
     * Replaces the registration container's content with step 3 and adds it to the back stack, so
     * pressing back returns to this step.
     */
    private void startEducationFragment() {
        Reg_Apply_Step_3 fragment = Reg_Apply_Step_3.createInstance(jsInfoId);
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.regApplyContainer, fragment, "reg_apply_step_three")
                .addToBackStack("reg_apply_step_three")
                .commit();
    }

    /**
     * add data to server
     */

    private void addEmploymentRecordToServer() {
        try {
            // First of two chained posts: the key skills are sent only after the employment record
            // succeeds, and a failure shows the message and code joined together.
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsEmployment/reg", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headerParams, JSONObject jsonObject) {
                    addKeySkillsToServer();

                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.showLongToast(getActivity(), errorMessage + errorCode);
                }
            });

            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonForEmployment());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            // An exception while building or sending the request is shown as a short toast, and no
            // request goes out.
            Utility.showShortToast(getActivity(), "ERROR " + e.getMessage());
        }

    }

    /**
     * Reads the whole form into an Employment model; it assumes validation has already passed,
     * since positions index straight into the fetched lists.
     */
    private JSONObject createJsonForEmployment() {
        Employment employment = new Employment();
        employment.setJsInfoId(jsInfoId);
        //*************** Industry*********************//
        if (spinnerIndustry.getSelectedItemPosition() > 0) {
            // The selected position indexes both parallel lists directly; for example, position 3
            // sends the id and name stored at index 3.
            employment.setIndustryId(arrIndustryId.get(spinnerIndustry.getSelectedItemPosition()));
            employment.setIndustry(arrIndustryName.get(spinnerIndustry.getSelectedItemPosition()));
        }
        //*************** Functional Area*********************//
        if (spinnerFunctionalArea.getSelectedItemPosition() > 0) {
            employment.setFunctionalId(arrFunctionalId.get(spinnerFunctionalArea.getSelectedItemPosition()));
            employment.setFunctionalName(arrFunctionalName.get(spinnerFunctionalArea.getSelectedItemPosition()));

        }


        //*************** Designation*********************//

        if (!TextUtils.isEmpty(autoDesignation.getText().toString())) {
            //check for designation Id
            employment.setDesignationName(autoDesignation.getText().toString());
            // The designation id is set only when the typed text matches a name from the latest
            // response, ignoring case; if several match, the last one wins, and with no match no
            // id is added.
            if (arrDesignationName == null) {
                employment.setDesignationId(employment.getDesignationId());
            } else if (arrDesignationName.size() > 0) {
                for (int i = 0; i < arrDesignationName.size(); i++) {
                    if (autoDesignation.getText().toString().equalsIgnoreCase(arrDesignationName.get(i))) {
                        employment.setDesignationId(arrDesignationId.get(i));
                    }
                }
            }

        }

        //*************** Company Name*******************//
        employment.setCompany(autoCompany.getText().toString());

        // "Current" is detected by toggleYes having white text; any other color, including before
        // either toggle is tapped, sends "P" together with the end-date text.
        if (toggleYes.getCurrentTextColor() == Color.WHITE) {
            employment.setJobStatus("C");
        } else {
            employment.setJobStatus("P");
            employment.setDateTo(editToYear.getText().toString());
        }

        employment.setDateFrom(editFromYear.getText().toString());
        // Looks up the value at the notice spinner's position in the parallel value array.
        employment.setNoticePeriod(getResources().getStringArray(R.array.notice_period_value)[spinnerNoticePeriod.getSelectedItemPosition()]);

        int selectedId = rgSalaryType.getCheckedRadioButtonId();
        View radioButton = rgSalaryType.findViewById(selectedId);
        int idx = rgSalaryType.indexOfChild(radioButton);
        // Salary type follows the checked child's index: 0 gives "M", 1 gives "Y", and with
        // nothing checked no type is set.
        if (idx == 0) {
            employment.setSalaryType("M");
        } else if (idx == 1) {
            employment.setSalaryType("Y");
        }

        // Position 0 is sent as "0"; any other position sends the shown text, so position 6 sends
        // "5".
        if (autoTvLakhs.getSelectedItemPosition() == 0) {
            employment.setAnnualSalLakh("0");
        } else {
            employment.setAnnualSalLakh(autoTvLakhs.getSelectedItem().toString());
        }
        if (autoTvThousands.getSelectedItemPosition() == 0) {
            employment.setAnnualSalThousand("0");
        } else {
            employment.setAnnualSalThousand(autoTvThousands.getSelectedItem().toString());
        }

        selectedId = rgJobType.getCheckedRadioButtonId();
        View radioButtonJob = rgJobType.findViewById(selectedId);
        idx = rgJobType.indexOfChild(radioButtonJob);
        // Job type follows the same child-index rule: 0 gives "F", 1 gives "P".
        if (idx == 0) {
            employment.setJobType("F");
        } else if (idx == 1) {
            employment.setJobType("P");
        }
        employment.setExpYear(autoYearExp.getText().toString());
        // Months are sent only when typed, so an empty field leaves that value unset.
        if (!autoMonthExp.getText().toString().isEmpty()) {
            employment.setExpMonth(autoMonthExp.getText().toString());
        }

        return Utility.cModelToJsonObject(employment);
    }

    //Employment added now save Keyskills
    private void addKeySkillsToServer() {
        // Second post in the chain; on success it confirms the save and opens step 3, and on
        // failure it stays on this step.
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/updateKeySkill", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headerParams, JSONObject jsonObject) {

                    Utility.showLongToast(getActivity(), "Employment Data Saved.");
                    startEducationFragment();


                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.showLongToast(getActivity(), errorMessage + errorCode);
                }
            });

            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonForKeySkill());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.showShortToast(getActivity(), "ERROR " + e.getMessage());
        }
    }

    /**
     * With no tokens but some raw text, the raw text is sent as the key skills; otherwise the
     * tokens are joined with commas, so [Java, SQL] gives "Java,SQL", and an empty field gives "".
     */
    private JSONObject createJsonForKeySkill() {
        Employment employment = new Employment();
        employment.setJsInfoId(jsInfoId);

        List<JobSearchModel> objects = autoKeySkills.getObjects();
        String keySkill = "";
        if (objects.size() == 0 && !autoKeySkills.getText().toString().isEmpty()) {
            employment.setKeySkill(autoKeySkills.getText().toString());
        } else {
            for (JobSearchModel str : objects) {
                keySkill += str.toString() + ",";
            }

            // Removes the single trailing comma left by the join loop; when there are no tokens
            // the string stays empty.
            if (keySkill != null && keySkill.length() > 0 && keySkill.charAt(keySkill.length() - 1) == ',') {
                keySkill = keySkill.substring(0, keySkill.length() - 1);
            }

            employment.setKeySkill(keySkill);
        }

        return Utility.cModelToJsonObject(employment);
    }

    @Override
    public void onAuthenticationUpdated(boolean b) {
        // Posts the employment record after a refresh without looking at the flag's value.
        addEmploymentRecordToServer();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMsg) {
        // A refresh failure only shows the error; nothing is posted.
        Utility.showLongToastForError(getActivity(), errorCode, errorMsg);
    }

    /**
     * Arguments are attached only for a non-null id, so onCreate then leaves jsInfoId null.
     */
    public static Reg_Apply_Step_2 createInstance(String jsinfoId) {
        Reg_Apply_Step_2 reg_apply_step_2 = new Reg_Apply_Step_2();
        if (jsinfoId != null) {
            Bundle args = new Bundle();
            args.putString(JSINFO_ID, jsinfoId);
            reg_apply_step_2.setArguments(args);
        }
        return reg_apply_step_2;
    }
}
