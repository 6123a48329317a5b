/*
 * Runs a job search screen where the user enters key skills and locations as comma-separated
 * tokens, sets experience with year and month steppers, and types a salary split into lakhs and
 * thousands. Each text change in the skills or location field posts a suggestion request, and the
 * response replaces that field's dropdown adapter. The search button or the keyboard search action
 * checks the input, network and token expiry, then posts the full search built by createJson. A
 * non-empty result opens JobSearchResults with the raw response JSON. Every request is stored in
 * the shared httpRequest field, so a newer request replaces the reference to the older one.
 */
package com.rennoro.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.rennoro.application.R;
import com.rennoro.application.custom.TokenViewJobSearch;
import com.rennoro.application.custom.TokenViewLocation;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.JobSearchModel;
import com.rennoro.application.model.JobSearchParser;
import com.rennoro.application.model.Location;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;
import com.tokenautocomplete.FilteredArrayAdapter;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for the stepper buttons and the advanced search link, and as the
 * NetworkoAuth callback that resumes a search after a token refresh; its token and place callbacks
 * do nothing.
 */
public class JobSearchActivity extends AppCompatActivity implements View.OnClickListener, TokenCompleteTextView.TokenListener, PlaceSelectionListener, NetworkoAuth {

    /**
     * Holds the most recent request of any kind (suggestion, location or search), replaced each
     * time one is built.
     */
    HttpRequest httpRequest;
    /**
     * Parsed from the last search response; only used to check whether any jobs came back.
     */
    JobSearchParser jobSearchParser;

    String TAG = getClass().getSimpleName();

    ImageView imageBack;
    Toolbar toolbar;
    TokenViewJobSearch autoKeySkills;
    TokenViewLocation autoLocation;
    View yearButtonMinus, yearButtonPlus, monthButtonMinus, monthButtonPlus;
    View relativeLogin, buttonSearch;
    ProgressBar progressBar;
    EditText editYear, editMonth;
    TextView advanceSearch;
    AutoCompleteTextView autoTvLakhs, autoTvThousands;
    ArrayAdapter<Location> locationAdapter;
    /**
     * Replaced with each location suggestion response and used as the backing array of
     * locationAdapter.
     */
    Location[] locationTags;
    ArrayAdapter<JobSearchModel> adapter;
    /**
     * Replaced with each skill suggestion response and used as the backing array of adapter.
     */
    JobSearchModel[] jobTags;
    PlaceAutocompleteFragment autocompleteFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unregistered__job_search);
        setUpToolBar();
        // Views must be bound after setContentView, because initViews looks them up in the
        // inflated layout.
        initViews();
    }

    private void setUpToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle); //toolbar title widget
        toolbarTitle.setText("Search Jobs");
        imageBack = (ImageView) toolbar.findViewById(R.id.imageLeft);
        imageBack.setImageResource(R.mipmap.back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        autoKeySkills = (TokenViewJobSearch) findViewById(R.id.autoKeySkills);
        autoKeySkills.setThreshold(0);
        autoKeySkills.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Sends the current text as a suggestion query on every change, so each keystroke
            // causes one POST to keywordSearch.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = "";
                String str;
                // When the text contains ",, ", the finished tokens are rebuilt from getObjects
                // and joined with trailing commas, then the remaining text with every ",, "
                // removed is appended. For example, tokens whose toString gives "Java" and "SQL"
                // produce "Java,SQL," followed by that remaining text.
                if (s.toString().contains(",, ")) {
                    List<JobSearchModel> jobSearchModelList = autoKeySkills.getObjects();
                    str = s.toString().replaceAll(",, ", "");
                    for (JobSearchModel model : jobSearchModelList)
                        keyword = keyword + model.toString() + ",";
                    getJobSearchSuggestion(keyword + str);
                } else {
                    str = s.toString();
                    getJobSearchSuggestion(str);
                }
                // Logs str, which in the first branch is only the stripped text and not the
                // combined query that was sent.
                Log.d("ABC_XYZ::", str);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        autoKeySkills.setTokenListener(this);
        // Duplicate tokens are disallowed, so the same skill cannot appear twice in the keyword
        // list built by createJson.
        autoKeySkills.allowDuplicates(false);
        autoKeySkills.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        autoKeySkills.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action runs the search; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handleClick(v);
                    return true;
                }
                return false;
            }
        });

        autoLocation = (TokenViewLocation) findViewById(R.id.autoLocation);
        autoLocation.allowDuplicates(false);
        autoLocation.setThreshold(0);
        autoLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Same query building as the skills field, but sent to the location search endpoint.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = "";
                if (s.toString().contains(",, ")) {
                    List<Location> object = autoLocation.getObjects();
                    String str = s.toString().replaceAll(",, ", "");
                    for (Location model : object)
                        keyword = keyword + model.toString() + ",";
                    getLocationSearchData(keyword + str);
                } else {
                    String str = s.toString();
                    getLocationSearchData(str);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        autoLocation.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        // The search button and the keyboard search action both go through handleClick, so they
        // share the same checks.
        buttonSearch = (RelativeLayout) findViewById(R.id.buttonSearch);
        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v);
            }
        });
        yearButtonMinus = (RelativeLayout) findViewById(R.id.yearButtonMinus);
        yearButtonPlus = (RelativeLayout) findViewById(R.id.yearButtonPlus);
        monthButtonMinus = (RelativeLayout) findViewById(R.id.monthButtonMinus);
        monthButtonPlus = (RelativeLayout) findViewById(R.id.monthButtonPlus);
        editYear = (EditText) findViewById(R.id.editYear);
        editMonth = (EditText) findViewById(R.id.editMonth);
        advanceSearch = (TextView) findViewById(R.id.advanceSearch);
        autoTvLakhs = (AutoCompleteTextView) findViewById(R.id.autoTvLakhs);
        autoTvThousands = (AutoCompleteTextView) findViewById(R.id.autoTvThousands);
        advanceSearch.setOnClickListener(this);
        yearButtonMinus.setOnClickListener(this);
        yearButtonPlus.setOnClickListener(this);
        monthButtonMinus.setOnClickListener(this);
        monthButtonPlus.setOnClickListener(this);
    }

    /**
     * Posts the partial location text and hands the response to populateLocation; failures and
     * exceptions are ignored, so the previous suggestions stay in place.
     */
    private void getLocationSearchData(String str) {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/location/locationSearch", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> responseHeaders, JSONObject responseData) {
                    Log.d(TAG, responseData.toString());
                    populateLocation(responseData);
                }

                @Override
                public void onFailure(String excpetionType, String exceptionMessage) {
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJsonForLocationSearch(str));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Wraps the query in a Location model with only its name set, so the request body holds
     * whatever fields Utility.cModelToJsonObject emits for that model.
     */
    private JSONObject createJsonForLocationSearch(String str) {
        JSONObject jsonObject = null;
        Location location = new Location();
        location.setLocationName(str);
        jsonObject = Utility.cModelToJsonObject(location);
        return jsonObject;
    }

    /**
     * Builds a new adapter for every response instead of updating the old one, so only the latest
     * response's results are offered.
     */
    private void populateLocation(JSONObject jsonObject) {
        Location location = new Location(jsonObject);
        locationTags = location.getLocationResults();
        locationAdapter = new FilteredArrayAdapter<Location>(this, android.R.layout.simple_list_item_1, locationTags) {
            @Override
            protected boolean keepObject(Location obj, String mask) {
                mask = mask.toLowerCase();
                return obj.getLocationName().toLowerCase().startsWith(mask);
            }
        };
        autoLocation.setAdapter(locationAdapter);
    }

    @Override
    public void onTokenAdded(Object token) {
    }

    /**
     * Requires text in the skills field; after that, an expired token goes through
     * Utility.checkOAuth with this activity as the callback, which leads to
     * onAuthenticationUpdated and then the search. With no network, only a toast is shown.
     */
    private void handleClick(View v) {
        if (autoKeySkills.getText().toString().isEmpty()) {
            autoKeySkills.setError("Required");
        } else {
            if (Utility.isNetworkAvailable(this)) {
                if (Utility.isTokenExpired(this))
                    Utility.checkOAuth(this, this, progressBar);
                else getDataFromServer();
            } else
                Utility.showShortToast(this, "Couldn't establish a reliable connection.");
        }
    }

    @Override
    public void onTokenRemoved(Object token) {
    }

    /**
     * Hides the soft keyboard for the focused view, shows the progress dialog, then posts the
     * search; every listener path that runs dismisses the dialog before doing anything else.
     */
    private void getDataFromServer() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager hideKeyboard = (InputMethodManager) JobSearchActivity.this.getSystemService(INPUT_METHOD_SERVICE);
            hideKeyboard.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        Utility.customProgressAlertDialog(this);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobSearch/searchResult", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> responseHeaders, JSONObject responseData) {
                    Utility.dismissProgressAlertDialog();
                    // A null response only dismisses the dialog, with no message and no
                    // navigation.
                    if (responseData != null) {
                        jobSearchParser = Utility.cStringToModel(JobSearchParser.class, responseData.toString());
                        if (jobSearchParser.getJobSearchList().size() == 0) {
                            Utility.showShortToast(JobSearchActivity.this, "No Jobs Found !!");
                        } else {
                            Intent intentSearch = new Intent(JobSearchActivity.this, JobSearchResults.class);
                            // Passes the unparsed response string instead of the parsed model, so
                            // JobSearchResults must parse "search_data" itself.
                            intentSearch.putExtra("search_data", responseData.toString());
                            startActivity(intentSearch);
                            overridePendingTransition(R.anim.slide_in_fragment, R.anim.slide_out_fragment);
                        }
                    }
                }

                @Override
                public void onFailure(String excpetionType, String exceptionMessage) {
                    Utility.dismissProgressAlertDialog();
                    Utility.showLongToastForErrorNoCode(JobSearchActivity.this, exceptionMessage);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the search body: the user detail id when logged in, the search key and location from
     * tokens or raw text, and experience and salary only when those fields are non-empty, so empty
     * fields are left unset.
     */
    private JSONObject createJson() {
        JSONObject jsonObject = null;
        JobSearchModel jobSearchModel = new JobSearchModel();
        String keyword = "";
        if (Utility.isLoggedIn(this))
            jobSearchModel.setUserDetailId(PreferenceHelper.getUserDetailId(this));
        List<JobSearchModel> jobSearchModelList = autoKeySkills.getObjects();
        // With no tokens but some typed text, the raw text is sent as the search key; otherwise
        // the tokens are joined with commas.
        if (jobSearchModelList.size() == 0 && !autoKeySkills.getText().toString().isEmpty())
            jobSearchModel.setSearchKey(autoKeySkills.getText().toString());
        else {
            for (JobSearchModel model : jobSearchModelList)
                keyword = keyword + model.toString() + ",";
            // Removes the trailing comma from the join; tokens "Java" and "SQL" give "Java,SQL,",
            // which becomes "Java,SQL".
            if (keyword != null && keyword.length() > 0 && keyword.charAt(keyword.length() - 1) == ',')
                keyword = keyword.substring(0, keyword.length() - 1);
            // Set even when there are no tokens, giving an empty search key in that case.
            jobSearchModel.setSearchKey(keyword);
        }
        String location = "";
        List<Location> locationList = autoLocation.getObjects();
        // Same rule as the keyword: raw text only when no location tokens exist.
        if (locationList.size() == 0 && !autoLocation.getText().toString().isEmpty())
            jobSearchModel.setLocation(autoLocation.getText().toString());
        else {
            for (Location model : locationList)
                location = location + model.toString() + ",";
            // Unlike the search key, the location is only set when at least one token was joined,
            // so an empty location field leaves it unset.
            if (location != null && location.length() > 0 && location.charAt(location.length() - 1) == ',') {
                location = location.substring(0, location.length() - 1);
                jobSearchModel.setLocation(location);
            }
        }
        if (!editYear.getText().toString().isEmpty())
            jobSearchModel.setExpYr(editYear.getText().toString());
        if (!editMonth.getText().toString().isEmpty())
            jobSearchModel.setExpMon(editMonth.getText().toString());
        if (!autoTvLakhs.getText().toString().isEmpty())
            jobSearchModel.setCtcLakh(autoTvLakhs.getText().toString());
        if (!autoTvThousands.getText().toString().isEmpty())
            jobSearchModel.setCtcThou(autoTvThousands.getText().toString());
        jsonObject = Utility.cModelToJsonObject(jobSearchModel);
        return jsonObject;
    }

    @Override
    public void onError(Status status) {

    }

    @Override
    public void onPlaceSelected(Place place) {

    }

    /**
     * Greys out and disables the search button and shows the inline progress bar; hideProgress
     * reverses all three changes.
     */
    private void showProgress() {
        buttonSearch.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_gray_rounded));
        buttonSearch.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        buttonSearch.setBackground(ContextCompat.getDrawable(this, R.drawable.primary_theme_button));
        buttonSearch.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Reads both experience fields before the switch, so each stepper case works on the text as it
     * was at the moment of the click.
     */
    @Override
    public void onClick(View v) {
        String strYear = editYear.getText().toString();
        String strMonth = editMonth.getText().toString();
        switch (v.getId()) {
            case R.id.advanceSearch:
                startActivity(new Intent(this, JobAdvanceSearch.class));
                overridePendingTransition(R.anim.slide_in_fragment, R.anim.slide_out_fragment);
                break;
            // Months step down to 1, and one more press clears the field; an empty field stays
            // empty.
            case R.id.monthButtonMinus:
                if (!strMonth.isEmpty()) {
                    if (Integer.parseInt(strMonth) > 1) {
                        int month = Integer.parseInt(strMonth) - 1;
                        editMonth.setText(String.valueOf(month));
                    } else
                        editMonth.setText(null);
                }
                break;
            // Months step up to 12, and a further press shows a toast instead; an empty field
            // starts at 1.
            case R.id.monthButtonPlus:
                if (!strMonth.isEmpty()) {
                    if (Integer.parseInt(strMonth) < 12) {
                        int month = Integer.parseInt(strMonth) + 1;
                        editMonth.setText(String.valueOf(month));
                    } else
                        Utility.showShortToast(this, "If only we had more months in a year..!!");
                } else
                    editMonth.setText(String.valueOf(1));
                break;
            // Years step down to 1, and one more press clears the field, matching the month
            // behaviour.
            case R.id.yearButtonMinus:
                if (!strYear.isEmpty()) {
                    if (Integer.parseInt(strYear) > 1) {
                        int year = Integer.parseInt(strYear) - 1;
                        editYear.setText(String.valueOf(year));
                    } else
                        editYear.setText(null);
                }
                break;
            // Years have no upper limit: an empty field becomes 1, and any other value is
            // incremented, so "4" becomes "5".
            case R.id.yearButtonPlus:
                int year = 1;
                if (!strYear.isEmpty())
                    year = Integer.parseInt(strYear) + 1;
                editYear.setText(String.valueOf(year));
                break;
        }
    }


    /**
     * Skips the request when the query is exactly ",", which can happen when the combined query in
     * the first branch has no text after the comma join.
     */
    private void getJobSearchSuggestion(String str) {
        if (!str.equalsIgnoreCase(",")) {
            try {
                httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobSearch/keywordSearch", new HttpResponseListener() {
                    @Override
                    public void onSuccess(Map<String, String> responseHeaders, JSONObject responseData) {
                        populateSkillList(responseData);
                    }

                    @Override
                    public void onFailure(String excpetionType, String exceptionMessage) {
                        // Suggestion failures are only logged, so the dropdown keeps its previous
                        // adapter.
                        Log.d("ABC::", exceptionMessage);
                    }
                });
                httpRequest.setHeaderParams(Utility.createHeader(this));
                httpRequest.setJsonBody(createJsonForJobSearchSuggestion(str));
                HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends the query as the searchKey of an otherwise empty JobSearchModel, reusing the same
     * model type as the full search.
     */
    private JSONObject createJsonForJobSearchSuggestion(String str) {
        JSONObject jsonObject = null;
        JobSearchModel searchModel = new JobSearchModel();
        searchModel.setSearchKey(str);
        jsonObject = Utility.cModelToJsonObject(searchModel);
        return jsonObject;
    }

    /**
     * Replaces the skills adapter with one built from the response's search results, filtered by a
     * case-insensitive prefix on getName.
     */
    private void populateSkillList(JSONObject object) {
        JobSearchModel skillSuggestions = new JobSearchModel(object);
        jobTags = skillSuggestions.getSearchResults();
        adapter = new FilteredArrayAdapter<JobSearchModel>(this, android.R.layout.simple_list_item_1, jobTags) {
            @Override
            protected boolean keepObject(JobSearchModel obj, String mask) {
                mask = mask.toLowerCase();
                return obj.getName().toLowerCase().startsWith(mask);
            }
        };
        autoKeySkills.setAdapter(adapter);
    }

    /**
     * Called after a token refresh started from handleClick; it runs the search whatever
     * refreshStatus holds.
     */
    @Override
    public void onAuthenticationUpdated(boolean refreshStatus) {
        getDataFromServer();
    }

    @Override
    public void onAuthenticationError(String code, String exceptionMessage) {
        // An authentication failure shows its message as a toast and does not run the search.
        Utility.showLongToastForErrorNoCode(this, exceptionMessage);
    }
}
