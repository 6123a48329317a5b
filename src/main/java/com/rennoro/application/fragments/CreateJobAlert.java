/*
 * Shows a form for creating a job alert and posts it to the server. On view creation it fetches
 * the industry and functional-area lists for two spinners. Each edit of the key-skills or location
 * token field sends a suggestion request, and the reply replaces that field's dropdown adapter.
 * Tapping the bottom bar validates the form, builds the JSON payload from every input, saves it,
 * tells the host activity and rebuilds the view. Each request reassigns the shared httpRequest
 * field, and the functional-area reply fills the list that the spinner listener reads.
 */
package com.rennoro.application.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.rennoro.application.R;
import com.rennoro.application.activity.JobAlert;
import com.rennoro.application.custom.TokenViewJobSearch;
import com.rennoro.application.custom.TokenViewLocation;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.Category;
import com.rennoro.application.model.JobSearchModel;
import com.rennoro.application.model.Location;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;
import com.tokenautocomplete.FilteredArrayAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The host context must implement OnJobAlertCreated, and the fragment handles all its own click
 * targets through onClick.
 */
public class CreateJobAlert extends Fragment implements View.OnClickListener {

    RadioGroup rgJobType, rgSortBy, rgEmployerType, rgSalaryType;
    RadioButton rbFullTime, rbPartTime, rbDate, rbRelevance, rbCompany, rbConsultant;
    EditText editYear, editMonth, editFunctunal;
    View yearButtonPlus, yearButtonMinus, monthButtonPlus, monthButtonMinus,
            bottomBar;
    Spinner autoTvLakhs, autoTvThousands, spinnerIndustry, spinnerFunctionalArea;
    /**
     * Latest key-skill suggestions from the server; each keyword reply replaces this array.
     */
    JobSearchModel[] jobTags;
    /**
     * Latest location suggestions; each location-search reply replaces this array.
     */
    Location[] locationTags;
    TokenViewJobSearch autoKeySkills;
    TokenViewLocation autoLocation;
    /**
     * Shared by both salary spinners: "--Select--" at position 0, then "0" to "99", so position p
     * holds p-1 (position 5 holds "4").
     */
    ArrayList<String> expSalaryValue;
    ArrayAdapter<JobSearchModel> adapter;
    ArrayAdapter<Location> locationAdapter;
    /**
     * The three functional lists come from one reply and are read by the same spinner position.
     */
    ArrayList<String> arrIndustryName, arrFunctionalName, arrFunctionalId, arrFunctionalCategoryId;
    HttpRequest httpRequest;
    /**
     * Set only when a non-zero functional-area position is picked; createJsonCategory sends it
     * only for the "desig" type.
     */
    String funcCategoryId;
    OnJobAlertCreated onJobAlertCreated;
    ProgressBar progress_bar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Checking here makes attach fail at once, so saveJobAlert's success callback always has a
        // listener to call.
        if (context instanceof OnJobAlertCreated) {
            onJobAlertCreated = (OnJobAlertCreated) context;
        }
        else {
            throw new RuntimeException("OnInterfaceOfFragmentListener not implemented in context");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, not onCreateView, so the list lives through the detach/attach rebuild
        // in clearJobAlertForm.
        expSalaryValue = new ArrayList<>();
        expSalaryValue.add(0,"--Select--");
        for (int i = 0; i < 100; i++) {
            expSalaryValue.add(String.valueOf(i));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_job_alert, container, false);
        // Views must exist before the requests start, because the reply callbacks set adapters on
        // the spinners found here.
        initViews(view);
        getIndustryFromServer();
        // "func" asks the category endpoint for functional areas.
        getFunctionalArea("func");
        return view;
    }

    private void initViews(View mView) {
        spinnerFunctionalArea = (Spinner) mView.findViewById(R.id.spinnerFunctionalArea);
        spinnerFunctionalArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is ignored, so funcCategoryId keeps its previous value, which is null
                // before any real choice.
                if(i != 0){
                    funcCategoryId = arrFunctionalCategoryId.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        progress_bar = (ProgressBar) mView.findViewById(R.id.progress_bar);
        rgJobType = (RadioGroup) mView.findViewById(R.id.rgJobType);
        rbFullTime = (RadioButton) mView.findViewById(R.id.rbFullTime);
        rbPartTime = (RadioButton) mView.findViewById(R.id.rbPartTime);

        rgSortBy = (RadioGroup) mView.findViewById(R.id.rgSortBy);
        rbDate = (RadioButton) mView.findViewById(R.id.rbDate);
        rbRelevance = (RadioButton) mView.findViewById(R.id.rbRelevance);

        rgEmployerType = (RadioGroup) mView.findViewById(R.id.rgEmployerType);
        rbCompany = (RadioButton) mView.findViewById(R.id.rbCompany);
        rbConsultant = (RadioButton) mView.findViewById(R.id.rbConsultant);

        yearButtonMinus = (RelativeLayout) mView.findViewById(R.id.yearButtonMinus);
        yearButtonPlus = (RelativeLayout) mView.findViewById(R.id.yearButtonPlus);
        monthButtonMinus = (RelativeLayout) mView.findViewById(R.id.monthButtonMinus);
        monthButtonPlus = (RelativeLayout) mView.findViewById(R.id.monthButtonPlus);
        editYear = (EditText) mView.findViewById(R.id.editYear);
        editMonth = (EditText) mView.findViewById(R.id.editMonth);

        autoTvLakhs = (Spinner) mView.findViewById(R.id.autoTvLakhs);
        autoTvThousands = (Spinner) mView.findViewById(R.id.autoTvThousands);

        rgSalaryType = (RadioGroup) mView.findViewById(R.id.rgSalaryType);

        editFunctunal = (EditText) mView.findViewById(R.id.editFunctunal);

        bottomBar = (RelativeLayout) mView.findViewById(R.id.bottomBar);
        // Spinners
        spinnerIndustry = (Spinner) mView.findViewById(R.id.spinnerIndustry);

        // AutoCompleteTextView
        autoLocation = (TokenViewLocation) mView.findViewById(R.id.autoLocation);
        // No duplicate location tokens, and the comma tokenizer splits entries.
        autoLocation.allowDuplicates(false);
        autoLocation.setThreshold(0);
        autoLocation.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        autoLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String keyword = "";
                // Every ",, " is removed before searching, so "a,, b" is sent as "ab". Every text
                // change sends one request.
                if (charSequence.toString().contains(",, ")) {
                    keyword = charSequence.toString().replaceAll(",, ","");
                    getLocationSearchData(keyword);
                } else {
                    keyword = charSequence.toString();
                    getLocationSearchData(keyword);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        autoKeySkills = (TokenViewJobSearch) mView.findViewById(R.id.autoKeySkills);
        autoKeySkills.setThreshold(0);
        autoKeySkills.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String keyword = "";
                // Selected tokens are sent ahead of the typed text. With tokens java and sql and a
                // stripped keyword of an, the request key is "java,sql,an".
                if (charSequence.toString().contains(",, ")) {
                    List<JobSearchModel> objectList = autoKeySkills.getObjects();
                    keyword = charSequence.toString().replaceAll(",, ","");

                    String result = "";
                    for (JobSearchModel model : objectList){
                        result += (model.toString() + ",");
                    }

                    result += keyword;
                    getJobSearchSuggestion(result);
                } else {
                    keyword = charSequence.toString();
                    getJobSearchSuggestion(keyword);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Same token rules as the location field: no duplicates, comma-separated entries.
        autoKeySkills.allowDuplicates(false);
        autoKeySkills.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

        // All five targets share onClick, which dispatches on the view id.
        yearButtonMinus.setOnClickListener(this);
        yearButtonPlus.setOnClickListener(this);
        monthButtonMinus.setOnClickListener(this);
        monthButtonPlus.setOnClickListener(this);
        bottomBar.setOnClickListener(this);

        // A NullPointerException here, such as from a missing activity, is swallowed and leaves
        // the salary spinners without adapters.
        try {
            autoTvLakhs.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, expSalaryValue));
            autoTvThousands.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, expSalaryValue));
        }catch (NullPointerException e){
        }
    }

    /**
     * The reply is always parsed as "func" whatever type is passed. The three lists are stored
     * before setupFunctionalAdapter reads the names. An exception while building or sending is
     * swallowed without a message, but a server failure shows a toast.
     */
    private void getFunctionalArea(final String type) {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject responseContent) {
                    Category category = new Category(responseContent,"func");
                    arrFunctionalName = category.getArrFunctionalName();
                    arrFunctionalId = category.getArrFunctionalId();
                    arrFunctionalCategoryId = category.getArrFunctionalCategoryId();
                    setupFunctionalAdapter();
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.showLongToastForError(getActivity(), errorCode, errorMessage);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonCategory(type));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch (Exception e){
        }
    }

    /**
     * The parent id is added only for "desig", matched without regard to case; other types send
     * the type alone.
     */
    private JSONObject createJsonCategory(String type){
        Category category = new Category();
        category.setType(type);
        if(type.equalsIgnoreCase("desig")) {
            category.setParentCategoryId(funcCategoryId);
        }
        return Utility.cModelToJsonObject(category);
    }

    /**
     * The adapter is set only for a non-empty list. A null list or activity is swallowed and
     * leaves the spinner as it was.
     */
    private void setupFunctionalAdapter() {
        try {
            if (arrFunctionalName.size() > 0) {
                spinnerFunctionalArea.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, arrFunctionalName));
            }
        }catch (NullPointerException e){
        }
    }

    /**
     * Server failures are ignored, so a failed suggestion leaves the previous dropdown in place.
     * The field keeps only the newest request.
     */
    private void getJobSearchSuggestion(String keySkillSet) {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobSearch/keywordSearch", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject responseContent) {
                    populateSkillList(responseContent);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonForJobSearchSuggestion(keySkillSet));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch (Exception e){
        }
    }

    private JSONObject createJsonForJobSearchSuggestion(String requestKey){
        JobSearchModel jobSearchModel = new JobSearchModel();
        jobSearchModel.setSearchKey(requestKey);
        return Utility.cModelToJsonObject(jobSearchModel);
    }

    /**
     * Each reply builds a new adapter and replaces the old one on the field.
     */
    private void populateSkillList(JSONObject response){
        JobSearchModel jobSearchModel = new JobSearchModel(response);
        jobTags = jobSearchModel.getSearchResults();
        adapter = new FilteredArrayAdapter<JobSearchModel>(getActivity(), android.R.layout.simple_list_item_1, jobTags) {
            @Override
            protected boolean keepObject(JobSearchModel obj, String mask) {
                mask = mask.toLowerCase();
                return  obj.getName().toLowerCase().startsWith(mask);
            }
        };
        autoKeySkills.setAdapter(adapter);
    }

    /**
     * Same flow as the key-skill search, against the location endpoint; failures are ignored.
     */
    private void getLocationSearchData(String locationText) {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/location/locationSearch", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject responseContent) {
                    populateLocation(responseContent);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {

                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonForLocationSearch(locationText));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch (Exception e){

        }
    }

    private JSONObject createJsonForLocationSearch(String requestKey){
        Location location = new Location();
        location.setLocationName(requestKey);
        return Utility.cModelToJsonObject(location);
    }

    private void populateLocation(JSONObject response){
        Location location = new Location(response);
        locationTags = location.getLocationResults();
        locationAdapter = new FilteredArrayAdapter<Location>(getActivity(), android.R.layout.simple_list_item_1, locationTags) {
            @Override
            protected boolean keepObject(Location obj, String mask) {
                mask = mask.toLowerCase();
                return obj.getLocationName().toLowerCase().startsWith(mask);
            }
        };
        autoLocation.setAdapter(locationAdapter);
    }

    /**
     * Asks the category endpoint for type "ind". The reply is parsed through JobSearchModel, and
     * only the names are kept for the spinner.
     */
    private void getIndustryFromServer(){
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject responseContent) {
                    JobSearchModel model = new JobSearchModel(responseContent, "ind");
                    arrIndustryName = model.getArrIndustryName();
                    setDataToViews();
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.showLongToastForError(getActivity(), errorCode, errorMessage);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonIndustry());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch (Exception e){
        }
    }

    private JSONObject createJsonIndustry(){
        Category category = new Category();
        category.setType("ind");
        return Utility.cModelToJsonObject(category);
    }

    /**
     * A null list or activity is swallowed, so the industry spinner stays empty.
     */
    private void setDataToViews(){
        try {
            spinnerIndustry.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, arrIndustryName));
        }catch (NullPointerException e){
        }
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, including bottom-bar clicks that don't use them.
        String year = editYear.getText().toString();
        String month = editMonth.getText().toString();

        switch (v.getId()) {
            case R.id.yearButtonMinus:
                // Counts down to 1. A value of 1 or less clears the field instead of showing 0
                // ("2" becomes "1", "1" becomes empty). An empty field stays empty.
                if (!year.isEmpty()) {
                    int y = Integer.parseInt(year);
                    if(y > 1) {
                        y--;
                        editYear.setText(String.valueOf(y));
                    } else {
                        editYear.setText(null);
                    }
                }
                break;
            case R.id.yearButtonPlus:
                // An empty field starts at 1; otherwise the value goes up by one with no upper
                // limit ("5" becomes "6").
                int year1 = 1;
                if (!year.isEmpty()) {
                     int yearNo = Integer.parseInt(year);
                    year1 = yearNo + 1;
                }
                editYear.setText(String.valueOf(year1));
                break;
            case R.id.monthButtonMinus:
                // Same rule as the year minus button: "1" clears the field.
                if (!month.isEmpty()){
                    int months = Integer.parseInt(month);
                    if(months > 1) {
                        months --;
                        editMonth.setText(String.valueOf(months));
                    } else {
                        editMonth.setText(null);
                    }
                }
                break;
            case R.id.monthButtonPlus:
                // Months stop at 12: "11" becomes "12", and "12" shows the month_error toast and
                // leaves the value. An empty field becomes "1".
                if (!month.isEmpty()) {
                    int months = Integer.parseInt(month);
                    if (months < 12) {
                        months++;
                        editMonth.setText(String.valueOf(months));
                    } else {
                        Utility.showShortToast(getActivity(), getResources().getString(R.string.month_error));
                    }
                } else {
                    editMonth.setText(String.valueOf(1));
                }
                break;
            case R.id.bottomBar:
                // Key skills are required; the error is shown on the field and focus moves there
                // before anything is sent.
                if (autoKeySkills.getText().toString().isEmpty()) {
                    autoKeySkills.setError("Enter Keyskills");
                    autoKeySkills.requestFocus();
                    return;
                } else {
                    // A salary type is needed only once a lakhs value is chosen; a thousands value
                    // alone doesn't require one.
                    if (autoTvLakhs.getSelectedItemPosition() > 0) {
                        // With nothing checked the id is -1, findViewById(-1) gives null and
                        // indexOfChild gives -1, so the toast path is taken. Only the first two
                        // children are accepted.
                        int id = rgSalaryType.getCheckedRadioButtonId();
                        View radioButton = rgSalaryType.findViewById(id);
                        int index = rgSalaryType.indexOfChild(radioButton);
                        if (index == 0 || index == 1) {
                            saveJobAlert();
                        } else {
                            Utility.showLongToast(getActivity(), "Please Select Salary type");
                            return;
                        }
                    } else {
                        saveJobAlert();
                    }
                }
                break;
        }
    }

    /**
     * The progress bar is shown before the request and hidden on success, on server failure and
     * when building or sending throws.
     */
    private void saveJobAlert(){
        showProgress();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/jobSearchAlert/reg", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject responseContent) {
                    hideProgress();
                    // The form is reset before the host is told, so the host receives true after
                    // the rebuild has been committed.
                    clearJobAlertForm();
                    onJobAlertCreated.OnJobAlertCreated(true);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    hideProgress();
                    Utility.showLongToastForError(getActivity(), errorCode, errorMessage);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch (Exception e){
            hideProgress();
            Utility.showLongToast(getActivity(), "Unable to save job alert");
        }
    }

    private void checkTotalJobAlerts() {
        JobAlert jobAlert = new JobAlert();
        if (jobAlert.getTotalJobAlertNumber() < 3) {
            Log.d("NUMBER::", "Can Add More alerts");
        }else {
            Log.d("NUMBER::", "Sorry, cannot add more job alerts");
        }
        Log.d("NUMBER::", jobAlert.getTotalJobAlertNumber() + "");
    }

    /**
     * Builds the save payload from every input. Optional fields are left unset when empty or at
     * position 0, but the salary spinners always send a value.
     */
    private JSONObject createJson(){
        JobSearchModel jobSearchModel = new JobSearchModel();
        jobSearchModel.setUserDetailId(PreferenceHelper.getUserDetailId(getActivity()));
        List<JobSearchModel> keyskillsList = autoKeySkills.getObjects();
        String keyskills = "";
        // With no tokens, the raw typed text is sent as the search key. Otherwise the tokens are
        // joined, and the trailing comma is trimmed: ["java","sql"] gives "java,sql".
        if (keyskillsList.size() == 0 && !autoKeySkills.getText().toString().isEmpty()) {
            jobSearchModel.setSearchKey(autoKeySkills.getText().toString());
        } else {
            for (JobSearchModel model : keyskillsList) {
                keyskills += (model.toString() + ",");
            }
            if (keyskills != null) {
                if (keyskills.length() > 0 && keyskills.charAt(keyskills.length() - 1) == ',') {
                    keyskills = keyskills.substring(0, keyskills.length() - 1);
                }
            }
            jobSearchModel.setSearchKey(keyskills);
        }

        List<Location> locationList = autoLocation.getObjects();
        String locations = "";
        // The location is set from the raw text when there are no tokens, or from tokens joined
        // the same way. With no tokens and no text it stays unset.
        if (locationList.size() == 0 && !autoLocation.getText().toString().isEmpty()) {
            jobSearchModel.setLocation(autoLocation.getText().toString());
        } else {
            for (Location model : locationList) {
                locations += (model.toString() + ",");
            }
            if (locations != null) {
                if (locations.length() > 0 && locations.charAt(locations.length() - 1) == ',') {
                    jobSearchModel.setLocation(locations.substring(0, locations.length() - 1));
                }
            }
        }

        if (!editYear.getText().toString().isEmpty()) {
            jobSearchModel.setExpYr(editYear.getText().toString());
        }

        if (!editMonth.getText().toString().isEmpty()) {
            jobSearchModel.setExpMon(editMonth.getText().toString());
        }

        // Position 0 sends "0"; any other position sends its text, which is one less than the
        // position (position 3 sends "2").
        if (autoTvLakhs.getSelectedItemPosition() == 0) {
            jobSearchModel.setCtcLakh("0");
        }else {
            jobSearchModel.setCtcLakh(autoTvLakhs.getSelectedItem().toString());
        }

        if (autoTvThousands.getSelectedItemPosition() == 0) {
            jobSearchModel.setCtcThou("0");
        } else {
            jobSearchModel.setCtcThou(autoTvThousands.getSelectedItem().toString());
        }

        // First child maps to "M" and second to "Y". No selection gives index -1 and leaves the
        // salary type unset.
        int id = rgSalaryType.getCheckedRadioButtonId();
        View radioButton = rgSalaryType.findViewById(id);
        int index = rgSalaryType.indexOfChild(radioButton);
        if (index == 0) {
            jobSearchModel.setSalaryType("M");
        } else if (index == 1) {
            jobSearchModel.setSalaryType("Y");
        }

        // Industry and functional area are sent by display name, not id, and only when a position
        // above 0 is selected.
        if (spinnerIndustry.getSelectedItemPosition() > 0) {
            jobSearchModel.setIndustry(spinnerIndustry.getSelectedItem().toString());
        }

        if (spinnerFunctionalArea.getSelectedItemPosition() > 0) {
            jobSearchModel.setFuncArea(spinnerFunctionalArea.getSelectedItem().toString());
        }

        // The checked button's child index 0–2 picks the jobTypeValue entry at the same index.
        // Index -1 (nothing checked) or 3 and above leaves the flag unset.
        int jobType = rgJobType.getCheckedRadioButtonId();
        View radioButtons = rgJobType.findViewById(jobType);
        int indexs = rgJobType.indexOfChild(radioButtons);
        for (int i = 0; i < 3; i++) {
            if (indexs == i) {
                jobSearchModel.setJobTypeFlag(getResources().getStringArray(R.array.jobTypeValue)[i]);
            }
        }

        // Same mapping for employer type: index 0 or 1 picks from empTypeValue, and anything else
        // leaves it unset.
        int employerType = rgEmployerType.getCheckedRadioButtonId();
        View emp = rgEmployerType.findViewById(employerType);
        int emptype = rgEmployerType.indexOfChild(emp);
        for (int i = 0; i < 2; i++) {
            if (emptype == i) {
                jobSearchModel.setEmployerType(getResources().getStringArray(R.array.empTypeValue)[i]);
            }
        }

        return Utility.cModelToJsonObject(jobSearchModel);
    }

    // Detaching and re-attaching recreates the view, which resets the form
    private void clearJobAlertForm() {
        // The rebuild runs onCreateView again, so the industry and functional-area requests are
        // sent again; commit() runs the transaction asynchronously.
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    private void showProgress(){
        progress_bar.setVisibility(View.VISIBLE);
    }

    private void hideProgress(){
        progress_bar.setVisibility(View.GONE);
    }

    /**
     * Implemented by the host activity; in this code it is only called with true, after a
     * successful save.
     */
    public interface OnJobAlertCreated{
        void OnJobAlertCreated(boolean isJobAlertCreated);
    }
}
