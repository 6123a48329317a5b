/*
 * Shows an advanced job-search form, fills its industry spinner from the server, and sends the
 * filled form as a search request. Each text change in the key-skill and location token fields
 * posts a suggestion query, and every response replaces that field's adapter with one that filters
 * by case-insensitive prefix. The plus and minus buttons step the experience fields, and searching
 * starts from either the bottom bar or the keyboard search action. When the stored token has
 * expired, Utility.checkOAuth runs first and calls back onAuthenticationUpdated, which then runs
 * the search. Every request method overwrites the shared httpRequest field before dispatching.
 */
package com.rennoro.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.custom.TokenViewJobSearch;
import com.rennoro.application.custom.TokenViewLocation;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.Category;
import com.rennoro.application.model.JobSearchModel;
import com.rennoro.application.model.JobSearchParser;
import com.rennoro.application.model.Location;
import com.rennoro.application.utils.Utility;
import com.tokenautocomplete.FilteredArrayAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JobAdvanceSearch extends AppCompatActivity implements View.OnClickListener,NetworkoAuth{
    /**
     * Key-skill suggestion adapter; a new instance replaces this one whenever a keyword-search
     * response arrives.
     */
    ArrayAdapter<JobSearchModel> adapter;
    Toolbar toolbar;
    ImageView imageBack;
    View monthButtonPlus, monthButtonMinus, yearButtonPlus, yearButtonMinus, bottomBar;
    EditText editMonth, editYear, editFunctunal;
    AutoCompleteTextView autoTvLakhs, autoTvThousands;
    TokenViewJobSearch autoKeySkills;
    TokenViewLocation autoLocation;
    RadioButton rbFullTime, rbPartTime, rbDate, rbRelevance, rbCompany, rbConsultant;
    RadioGroup rgJobType, rgSortBy, rgEmployerType;
    /**
     * Shared by the industry, suggestion and search requests; each call overwrites it, so it only
     * ever refers to the most recent request.
     */
    HttpRequest httpRequest;
    /**
     * Latest key-skill suggestions, taken from the most recent keyword-search response.
     */
    JobSearchModel[] jobTags;
    ProgressBar progress_bar;
    Spinner spinnerIndustry;
    /**
     * Stays null until the category response has been parsed.
     */
    ArrayList<String> arrIndustryName;
    ArrayAdapter<Location> locationAdapter;
    /**
     * Latest location suggestions, taken from the most recent location-search response.
     */
    Location[] locationTags;
    /**
     * Holds the most recent search response after parsing; it is used only to check whether the
     * result list is empty.
     */
    JobSearchParser jobSearchParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unregistered__advance_search);
        setUpToolBar();
        // Must run before the industry request is sent, because the response handler writes into
        // spinnerIndustry, which is assigned here.
        initViews();
        getIndustryFromServer();
    }

    private void getIndustryFromServer() {
        try {
            // Asks for categories of type "ind"; JobSearchModel reads the response with the same
            // "ind" key to pull out the industry names.
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers,
                                      JSONObject response) {
                    // JobSearchModel is built from the response with the type key "ind", which
                    // matches the type sent in the request body.
                    JobSearchModel jobModel = new JobSearchModel(response, "ind");
                    arrIndustryName = jobModel.getArrIndustryName();
                    setDataToViews();
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    // Failures are shown to the user here, unlike the suggestion requests, which
                    // ignore theirs.
                    Utility.showLongToastForError(JobAdvanceSearch.this, errorCode, errorMessage);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJsonIndustry());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
        }
    }

    private void setDataToViews() {
        try {
            // Replaces the spinner's adapter with one over the industry names, using the
            // spinner_item row layout. createJson treats position 0 as no industry chosen.
            ArrayAdapter myDataset =
                    new ArrayAdapter(this, R.layout.spinner_item, arrIndustryName);
            spinnerIndustry.setAdapter(myDataset);
        } catch (NullPointerException e) {
        }
    }

    private JSONObject createJsonIndustry() {

        // The request body is a Category with type "ind", converted to JSON by
        // Utility.cModelToJsonObject.
        Category category = new Category();
        category.setType("ind");
        return Utility.cModelToJsonObject(category);
    }

    private void initViews() {
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        rgJobType = (RadioGroup) findViewById(R.id.rgJobType);
        rbFullTime = (RadioButton) findViewById(R.id.rbFullTime);
        rbPartTime = (RadioButton) findViewById(R.id.rbPartTime);
        rgSortBy = (RadioGroup) findViewById(R.id.rgSortBy);
        rbDate = (RadioButton) findViewById(R.id.rbDate);
        rbRelevance = (RadioButton) findViewById(R.id.rbRelevance);
        rgEmployerType = (RadioGroup) findViewById(R.id.rgEmployerType);
        rbCompany = (RadioButton) findViewById(R.id.rbCompany);
        rbConsultant = (RadioButton) findViewById(R.id.rbConsultant);

        // The steppers are looked up as RelativeLayout and stored in plain View fields, since only
        // their click listeners are needed.
        yearButtonMinus = (RelativeLayout) findViewById(R.id.yearButtonMinus);
        yearButtonPlus = (RelativeLayout) findViewById(R.id.yearButtonPlus);
        monthButtonMinus = (RelativeLayout) findViewById(R.id.monthButtonMinus);
        monthButtonPlus = (RelativeLayout) findViewById(R.id.monthButtonPlus);

        editYear = (EditText) findViewById(R.id.editYear);
        editMonth = (EditText) findViewById(R.id.editMonth);
        autoTvLakhs = (AutoCompleteTextView) findViewById(R.id.autoTvLakhs);
        autoTvThousands = (AutoCompleteTextView) findViewById(R.id.autoTvThousands);
        editFunctunal = (EditText) findViewById(R.id.editFunctunal);
        bottomBar = (RelativeLayout) findViewById(R.id.bottomBar);
        spinnerIndustry = (Spinner) findViewById(R.id.spinnerIndustry);
        autoLocation = (TokenViewLocation) findViewById(R.id.autoLocation);
        // Location tokens cannot repeat and are split on commas. The threshold of 0 is meant to
        // offer suggestions as soon as the user types.
        autoLocation.allowDuplicates(false);
        autoLocation.setThreshold(0);
        autoLocation.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        autoLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The token view puts ",, " between tokens, and every such sequence is deleted
                // before the query is sent. For example, "Pune,, Mum" becomes "PuneMum". Each text
                // change sends one request, and nothing limits how often.
                if (s.toString().contains(",, ")) {
                    String text = s.toString().replaceAll(",, ", "");
                    getLocationSearchData(text);
                } else {
                    String text = s.toString();
                    getLocationSearchData(text);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        autoKeySkills = (TokenViewJobSearch) findViewById(R.id.autoKeySkills);
        autoKeySkills.setThreshold(0);
        autoKeySkills.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query starts with every chosen token followed by a comma, then adds the
                // typed text with ",, " removed. For example, tokens Java and SQL with text "Sp"
                // give "Java,SQL,Sp".
                if (s.toString().contains(",, ")) {
                    String previousToken = "";
                    List<JobSearchModel> list = autoKeySkills.getObjects();
                    String text = s.toString().replaceAll(",, ", "");

                    for (JobSearchModel object : list) {
                        previousToken = previousToken + object.toString() + ",";
                    }
                    getJobSearchSuggestion(previousToken + text);
                } else {
                    String text = s.toString();
                    getJobSearchSuggestion(text);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Key-skill tokens cannot repeat and are split on commas, the same as the location field.
        autoKeySkills.allowDuplicates(false);
        autoKeySkills.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        autoKeySkills.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search action runs the same checks as the bottom bar. Returning
                // true consumes the action, and any other action is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handleClick();
                    return true;
                }
                return false;
            }
        });
        // All four steppers and the bottom bar share this activity's onClick, which tells them
        // apart by view id.
        yearButtonMinus.setOnClickListener(this);
        yearButtonPlus.setOnClickListener(this);
        monthButtonMinus.setOnClickListener(this);
        monthButtonPlus.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
    }

    private void handleClick() {
        // When the key-skill field is empty, the error is set and no request is sent. This check
        // runs before the network and token checks.
        if (autoKeySkills.getText().toString().isEmpty()) {

            autoKeySkills.setError("Enter Keyskills");
        } else {
            if (Utility.isNetworkAvailable(this)) {
                // An expired token is refreshed through checkOAuth with this activity as the
                // listener, and the search then continues from onAuthenticationUpdated.
                if(Utility.isTokenExpired(this)){
                    Utility.checkOAuth(this,this,progress_bar);
                }else{
                    doAdvanceSearch();
                }
            } else {
                Utility.showShortToast(this, "Couldn't establish a reliable connection.");
            }
        }
    }

    /*********
     * get search suggestions for key skills
     */
    private void getJobSearchSuggestion(String keySkilData) {
        try {
            // Failures are ignored, so the field keeps whatever suggestions it had before.
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobSearch/keywordSearch", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers,
                                      JSONObject response) {
                    populateSkillList(response);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {

                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJsonForJobSearchSuggestion(keySkilData));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
        }
    }

    private JSONObject createJsonForJobSearchSuggestion(String keySkilData) {

        // Only the search key is set, so the body carries just the text built in the text watcher.
        JobSearchModel jobSearchModel = new JobSearchModel();
        jobSearchModel.setSearchKey(keySkilData);
        return Utility.cModelToJsonObject(jobSearchModel);
    }

    private void populateSkillList(JSONObject response) {
        JobSearchModel jobSearchModel = new JobSearchModel(response);
        jobTags = jobSearchModel.getSearchResults();
        // keepObject keeps a suggestion only when its name starts with the typed key, ignoring
        // case. For example, "ja" keeps "Java" and drops "Core Java".
        adapter = new FilteredArrayAdapter<JobSearchModel>(this, android.R.layout.simple_list_item_1, jobTags) {
            @Override
            protected boolean keepObject(JobSearchModel object, String searchKey) {
                String key = searchKey.toLowerCase();

                if (object.getName().toLowerCase().startsWith(key))
                    return true;
                else
                    return false;
            }
        };
        // Setting a new adapter drops the previous suggestion list completely.
        autoKeySkills.setAdapter(adapter);
    }

    /*********
     * get search suggestions for location
     */
    private void getLocationSearchData(String locationData) {
        try {
            // Same pattern as the key-skill request: failures are ignored and success rebuilds the
            // location adapter.
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/location/locationSearch", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers,
                                      JSONObject response) {
                    populateLocation(response);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {

                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJsonForLocationSearch(locationData));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
        }
    }

    private JSONObject createJsonForLocationSearch(String locationName) {

        // The typed text is sent as the location name of an otherwise empty Location model.
        Location locationModel = new Location();
        locationModel.setLocationName(locationName);
        return Utility.cModelToJsonObject(locationModel);
    }

    private void populateLocation(JSONObject response) {
        Location locationModel = new Location(response);
        locationTags = locationModel.getLocationResults();
        // Locations use the same case-insensitive prefix filter, applied to getLocationName.
        locationAdapter = new FilteredArrayAdapter<Location>(this, android.R.layout.simple_list_item_1, locationTags) {
            @Override
            protected boolean keepObject(Location object, String searchKey) {
                String key = searchKey.toLowerCase();

                if (object.getLocationName().toLowerCase().startsWith(key))
                    return true;
                else
                    return false;
            }
        };
        autoLocation.setAdapter(locationAdapter);
    }

    private void setUpToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) findViewById(R.id.toolbarTitle);
        // The title is fixed text, and the back icon inside the toolbar behaves like the system
        // back button.
        textView.setText("Advanced Search");
        imageBack = (ImageView) toolbar.findViewById(R.id.back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both fields are read before the switch, so every stepper case works from the text as it
        // was at the click.
        String year = editYear.getText().toString();
        String month = editMonth.getText().toString();
        int number;
        switch (view.getId()) {
            case R.id.yearButtonMinus:
                // A value of 1 or less clears the field instead of going to 0. For example, "3"
                // becomes "2" and "1" becomes empty. An empty field stays empty.
                if (!year.isEmpty()) {
                    if (Integer.parseInt(year) > 1) {
                        number = Integer.parseInt(year) - 1;
                        editYear.setText(String.valueOf(number));
                    } else {
                        editYear.setText(null);
                    }
                }
                break;
            case R.id.yearButtonPlus:
                // An empty field becomes "1", and otherwise the year goes up by one with no upper
                // limit.
                number = 1;
                if (!year.isEmpty()) {
                    number = Integer.parseInt(year) + number;
                }
                editYear.setText(String.valueOf(number));
                break;
            case R.id.monthButtonMinus:
                // Works the same way as the year minus button: values of 1 or less clear the
                // field.
                if (!month.isEmpty()) {
                    if (Integer.parseInt(month) > 1) {
                        number = Integer.parseInt(month) - 1;
                        editMonth.setText(String.valueOf(number));
                    } else {
                        editMonth.setText(null);
                    }
                }
                break;
            case R.id.monthButtonPlus:
                // Months are capped at 12. For example, "11" becomes "12", while at "12" or above
                // the field stays unchanged and the month_error toast is shown. An empty field
                // becomes "1".
                if (!month.isEmpty()) {
                    if (Integer.parseInt(month) < 12) {
                        number = Integer.parseInt(month) + 1;
                        editMonth.setText(String.valueOf(number));
                    } else {
                        Utility.showShortToast(this, getResources().getString(R.string.month_error));
                    }
                } else {
                    editMonth.setText(String.valueOf(1));
                }
                break;
            case R.id.bottomBar:
                // The bottom bar runs the same checks as the keyboard search action.
                handleClick();
                break;
        }
    }

    /*********ADVANCE SEARCH*********/
    private void doAdvanceSearch() {
        // The progress bar is hidden in both callbacks, and also if the request throws before it
        // is sent.
        showProgress();
        try {
            // Posts the form built by createJson. A null response hides the progress bar and does
            // nothing else.
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobSearch/searchResult", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers,
                                      JSONObject response) {
                    hideProgress();
                    if (response != null) {
                        jobSearchParser = Utility.cStringToModel(JobSearchParser.class, response.toString());

                        // An empty result list keeps the user on this screen with a toast.
                        // Otherwise the raw response string, not the parsed object, is passed to
                        // JobSearchResults under the "search_data" key.
                        if (jobSearchParser.getJobSearchList().size() == 0) {
                            Utility.showShortToast(JobAdvanceSearch.this, "No Jobs Found !!");
                        } else {
                            Intent intent = new Intent(JobAdvanceSearch.this, JobSearchResults.class);
                            intent.putExtra("search_data", response.toString());
                            startActivity(intent);
                            // Replaces the default activity transition with the slide animations.
                            overridePendingTransition(R.anim.slide_in_fragment, R.anim.slide_out_fragment);
                        }
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    hideProgress();
                    Utility.showLongToastForError(JobAdvanceSearch.this, errorCode, errorMessage);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            hideProgress();
            Utility.showShortToast(this, "Couldn't complete the search.");
        }
    }

    private JSONObject createJson() {

        // Optional fields are set only when non-empty, so blank inputs are left out of the model
        // entirely.
        JobSearchModel jobSearchModel = new JobSearchModel();
        String result = "";
        List<JobSearchModel> list = autoKeySkills.getObjects();
        // Free text without any chosen token is sent as is. Otherwise the token strings are joined
        // with commas and the trailing comma is removed. For example, tokens Java and SQL give
        // "Java,SQL".
        if (list.size() == 0 && !autoKeySkills.getText().toString().isEmpty()) {
            jobSearchModel.setSearchKey(autoKeySkills.getText().toString());
        } else {
            for (JobSearchModel object : list) {
                result = result + object.toString() + ",";
            }

            // The comma is removed only when at least one token was added; with no tokens the
            // search key is an empty string.
            if (result!= null && result.length() > 0 && result.charAt(result.length() - 1) == ',') {
                result = result.substring(0, result.length() - 1);
            }
            jobSearchModel.setSearchKey(result);
        }
        String resultLocation = "";

        List<Location> listLocation = autoLocation.getObjects();
        // Handled like the key skills, except that with no tokens the location is never set. An
        // empty field therefore adds no location at all.
        if (listLocation.size() == 0 && !autoLocation.getText().toString().isEmpty()) {
            jobSearchModel.setLocation(autoLocation.getText().toString());
        } else {
            for (Location objectLocation : listLocation) {
                resultLocation = resultLocation + objectLocation.toString() + ",";
            }
            if (resultLocation!= null && resultLocation.length() > 0 && resultLocation.charAt(resultLocation.length() - 1) == ',') {
                resultLocation = resultLocation.substring(0, resultLocation.length() - 1);
                jobSearchModel.setLocation(resultLocation);
            }
        }

        if (!editYear.getText().toString().isEmpty()) {
            jobSearchModel.setExpYr(editYear.getText().toString());
        }
        if (!editMonth.getText().toString().isEmpty()) {
            jobSearchModel.setExpMon(editMonth.getText().toString());
        }
        if (!autoTvLakhs.getText().toString().isEmpty()) {
            jobSearchModel.setCtcLakh(autoTvLakhs.getText().toString());
        }
        if (!autoTvThousands.getText().toString().isEmpty()) {
            jobSearchModel.setCtcThou(autoTvThousands.getText().toString());
        }
        if (!editFunctunal.getText().toString().isEmpty()) {
            jobSearchModel.setFuncArea(editFunctunal.getText().toString());
        }
        // Position 0 counts as no industry, so an industry is sent only for later entries.
        if (spinnerIndustry.getSelectedItemPosition() > 0) {
            jobSearchModel.setIndustry(spinnerIndustry.getSelectedItem().toString());
        }

        //For job type
        int selectedId = rgJobType.getCheckedRadioButtonId();
        // The checked button's position within the group selects the entry in jobTypeValue, so the
        // child order in the layout must match the array order. With nothing checked the id is -1,
        // the lookup finds no view, and the index is -1, so no value is set. Only positions 0 to 2
        // are looked up.
        View viewRadioButton = rgJobType.findViewById(selectedId);
        int index = rgJobType.indexOfChild(viewRadioButton);
        for (int i = 0; i < 3; i++) {
            if (index == i) {
                jobSearchModel.setJobTypeFlag(getResources().getStringArray(R.array.jobTypeValue)[i]);
            }
        }

        //For employer
        int selectedIdEmp = rgEmployerType.getCheckedRadioButtonId();
        View viewRadioButtonEmp = rgEmployerType.findViewById(selectedIdEmp);
        // Same index lookup as the job type, using the first two entries of empTypeValue.
        int indexEmp = rgEmployerType.indexOfChild(viewRadioButtonEmp);
        for (int i = 0; i < 2; i++) {
            if (indexEmp == i) {
                jobSearchModel.setEmployerType(getResources().getStringArray(R.array.empTypeValue)[i]);
            }
        }

        //For SortBy
        int selectedIdSort = rgSortBy.getCheckedRadioButtonId();
        View viewRadioButtonSort = rgSortBy.findViewById(selectedIdSort);
        // Same index lookup again, using the first two entries of sortBy.
        int indexSort = rgSortBy.indexOfChild(viewRadioButtonSort);
        for (int i = 0; i < 2; i++) {
            if (indexSort == i) {
                jobSearchModel.setSortBy(getResources().getStringArray(R.array.sortBy)[i]);
            }
        }

        // The model is serialized by the same Utility helper that the other request bodies use.
        return Utility.cModelToJsonObject(jobSearchModel);
    }

    private void showProgress() {
        progress_bar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // GONE also removes the bar from the layout instead of just hiding it.
        progress_bar.setVisibility(View.GONE);
    }

    @Override
    public void onAuthenticationUpdated(boolean isSuccessOrfailure) {

        // Runs the search after checkOAuth reports back, whatever the flag's value.
        doAdvanceSearch();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        // Only the message is shown; the error code is not displayed.
        Utility.showShortToast(this, errorMessage);
    }

}
