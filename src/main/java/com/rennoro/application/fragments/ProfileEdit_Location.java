/*
 * Shows a user's current address and preferred locations, and lets them edit and save both through
 * cascading country, state and city spinners. On creation the fragment loads the profile,
 * refreshing the OAuth token first if it has expired, and separately loads the country list from
 * the location search endpoint. Choosing a country requests that country's states, and choosing a
 * state requests its cities; each response replaces a pair of parallel name and id lists whose
 * index 0 is a placeholder, so a spinner position is also a list index. The right toolbar text
 * doubles as the mode: "Edit" opens the form and fills it from the loaded profile, and "Done"
 * checks the form, posts the update and then reloads the profile.
 */
package com.rennoro.application.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.custom.TokenViewLocation;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.Location;
import com.rennoro.application.model.LocationList;
import com.rennoro.application.model.PreferredLocation;
import com.rennoro.application.model.Profile;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements NetworkoAuth so that Utility.checkOAuth can call back here once a token refresh
 * succeeds or fails.
 */
public class ProfileEdit_Location extends Fragment implements NetworkoAuth {
    ImageView imageBack;
    TextView toolbarTitle;
    ProgressBar progress;
    SwipeRefreshLayout swipe;
    View containerLocationEdit;
    TextView tvPreferredLocation, tvCurrentLocation;

    // Views for container edit
    TokenViewLocation autoPrefLocation;
    Spinner spinnerCountry, spinnerState, spinnerCity;
    EditText editStreetAddress;

    /**
     * Holds only the most recently built request; every loader overwrites it, and none of the
     * shown callbacks read it back.
     */
    HttpRequest httpRequest;
    /**
     * Replaced by each profile response and null until the first one arrives; the
     * NullPointerException catches in setUpViews, showEditView and the selection helpers absorb
     * that case.
     */
    Profile profile;
    View containerCity, containerState;
    RelativeLayout containerTextRight, containerTextLeft;
    TextView tvRight, tvLeft;
    View container_location_details;

    /**
     * Parallel lists: the names feed the spinners, and the id at the same index is that entry's
     * server id, with the placeholder pair at 0. The state lists stay null until the first state
     * response, and arrCountryId stays null until the country response.
     */
    ArrayList<String> arrCountryString, arrStateNames, arrCityNames;
    ArrayList<String> arrCountryId, arrStateId, arrCityId;

    /**
     * Preferred locations from the last profile response; showEditView rebuilds the token field
     * from this list.
     */
    ArrayList<PreferredLocation> arrPrefLoc;
    /**
     * Raw country entries from the country response, read again by setUpLocationData to build the
     * spinner names.
     */
    ArrayList<LocationList> arrCountry;

    Toolbar toolbar;

    public ProfileEdit_Location() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arrCountryString = new ArrayList<>();
        arrCityNames = new ArrayList<>();
        // Cities keep a placeholder name and id pair at index 0 so spinner positions line up with
        // arrCityId. getCityList starts both lists anew with the pair for each response.
        arrCityNames.add("---Select---");

        arrCityId = new ArrayList<>();
        arrCityId.add("0");

        arrPrefLoc = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _rootView = inflater.inflate(R.layout.fragment_profile_edit__location, container, false);
        setUpFakeToolbar(_rootView);
        initViews(_rootView);
        // The profile and the country list load in parallel. The country list does not depend on
        // the profile; only showEditView later matches the saved country name against it.
        getData();
        getLocationDataFromServer("ctry");
        return _rootView;
    }

    /**
     * Utility.checkOAuth reports through onAuthenticationUpdated or onAuthenticationError, and
     * onAuthenticationUpdated then starts the same getDataFromServer call as the else branch.
     */
    void getData() {
        if (Utility.isTokenExpired(getActivity())) {
            Utility.checkOAuth(getActivity(), ProfileEdit_Location.this, progress);
        } else {
            getDataFromServer();
        }
    }

    /**
     * Ids taken from the spinner positions; parentCountryId and parentStateId become the parent id
     * in the next state or city search body.
     */
    String parentStateId, parentCountryId, parentCityId;

    /**
     * Parsed search responses: location holds the countries, and locationState and locationCity
     * hold the latest state and city lists.
     */
    Location location, locationState, locationCity;

    /**
     * Called only with "ctry" here. On success it builds arrCountryId with "0" first, then
     * setUpLocationData builds the matching names. An exception while building or sending the
     * request only hides the progress bar.
     */
    private void getLocationDataFromServer(String type) {
        try {
            showProgress();
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/location/search", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    location = Utility.cStringToModel(Location.class, response.toString());
                    arrCountry = location.getLocationList();
                    // For a response with countries A (id "5") and B (id "9"), arrCountryId
                    // becomes ["0", "5", "9"], so spinner position 2 maps to id "9".
                    arrCountryId = new ArrayList<>();
                    arrCountryId.add("0");
                    for (LocationList _location : arrCountry) {
                        arrCountryId.add(_location.getLocationId());
                    }
                    setUpLocationData();
                    hideProgress();
                }

                @Override
                public void onFailure(String statusCode, String errorResponse) {
                    hideProgress();
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonForLocation(type));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            hideProgress();
        }
    }

    /**
     * The type is compared ignoring case, so the "ST" and "CITY" passed by the spinner listeners
     * match here while the body keeps the caller's casing. "ctry" and any other type get no parent
     * id.
     */
    private JSONObject createJsonForLocation(String type) {
        Location location = new Location();
        location.setType(type);
        if (type.equalsIgnoreCase("st"))
            location.setParentLocationId(parentCountryId);
        if (type.equalsIgnoreCase("city"))
            location.setParentLocationId(parentStateId);

        return Utility.cModelToJsonObject(location);
    }

    /**
     * Names are appended in the same order in which arrCountryId was filled, so the placeholder
     * plus countries A and B gives ["---Select---", "A", "B"], which lines up index for index with
     * ["0", "5", "9"]. The list was created once in onCreate and is appended to, not reset.
     */
    private void setUpLocationData() {
        try {
            arrCountryString.add("---Select---");

            for (LocationList _location : arrCountry) {
                arrCountryString.add(_location.getLocationName());
            }

            spinnerCountry.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item, arrCountryString));
        } catch (NullPointerException e) {
        }
    }

    private void initViews(View v) {
        swipe = (SwipeRefreshLayout) v.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the profile, whether or not an earlier load succeeded.
                getData();
            }
        });
        progress = (ProgressBar) v.findViewById(R.id.progress);
        containerLocationEdit = (LinearLayout) v.findViewById(R.id.containerLocationEdit);
        container_location_details = (LinearLayout) v.findViewById(R.id.container_location_details);
        tvCurrentLocation = (TextView) v.findViewById(R.id.tvCurrentLocation);
        tvPreferredLocation = (TextView) v.findViewById(R.id.tvPreferredLocation);

        initEditSection(v);
    }

    private void initEditSection(View v) {
        autoPrefLocation = (TokenViewLocation) v.findViewById(R.id.autoPrefLocation);
        spinnerCountry = (Spinner) v.findViewById(R.id.spinnerCountry);
        spinnerState = (Spinner) v.findViewById(R.id.spinnerState);
        spinnerCity = (Spinner) v.findViewById(R.id.spinnerCity);
        editStreetAddress = (EditText) v.findViewById(R.id.editStreetAddress);

        containerCity = (LinearLayout) v.findViewById(R.id.containerCity);
        containerState = (LinearLayout) v.findViewById(R.id.containerState);

        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Hiding state and city at the placeholder also drops them from the saved body,
                // because jsonSaveLocation reads only visible containers.
                if (position == 0) {
                    Utility.hideView(containerState, containerCity);

                } else if (position != 0) {
                    parentCountryId = arrCountryId.get(position);
                    // The response shows containerState and, through setStateSelection, may select
                    // the profile's saved state, which fires the state listener in turn.
                    getStateList("ST");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // Only the city row hides here; the state row stays visible with its
                    // placeholder, so jsonSaveLocation sends no state for it.
                    Utility.hideView(containerCity);

                } else if (position != 0) {
                    parentStateId = arrStateId.get(position);
                    getCityList("CITY");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 keeps the previous parentCityId; the id is only recorded, and no
                // further request follows a city choice.
                if (position != 0) {
                    parentCityId = arrCityId.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Searches cities under parentStateId, which the state listener sets just before calling this
     * method.
     */
    private void getCityList(String type) {
        try {
            showProgress();
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/location/search", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    locationCity = Utility.cStringToModel(Location.class, response.toString());
                    // New lists for each response, as getStateList makes; until here the city
                    // spinner keeps reading the old ones.
                    arrCityNames = new ArrayList<>();
                    arrCityId = new ArrayList<>();
                    arrCityNames.add("---Select---");
                    arrCityId.add("0");
                    for (LocationList _location : locationCity.getLocationList()) {
                        arrCityNames.add(_location.getLocationName());
                        arrCityId.add(_location.getLocationId());
                    }
                    // The adapter is set before the selection because setCityDataPosition indexes
                    // into the new list.
                    setDataToSpinnerCity();
                    setCityDataPosition();
                    hideProgress();
                }

                @Override
                public void onFailure(String statusCode, String errorResponse) {
                    hideProgress();
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonForLocation(type));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            hideProgress();
        }
    }

    private void setDataToSpinnerCity() {
        try {
            spinnerCity.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item, arrCityNames));
            Utility.showView(containerCity);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Selects the entry whose name matches the profile's saved city, ignoring case; if several
     * match, the last one wins. A null profile or saved city throws inside the try, and the
     * spinner stays on the placeholder.
     */
    private void setCityDataPosition() {
        try {
            if (arrCityNames.size() != 0) {
                for (int i = 0; i < arrCityNames.size(); i++) {
                    if (profile.getTempAddressCity().equalsIgnoreCase(arrCityNames.get(i))) {
                        spinnerCity.setSelection(i);
                    }
                }
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Mirrors getCityList one level up: it searches states under parentCountryId, rebuilds both
     * state lists with the placeholder pair at 0, then shows and preselects the state spinner.
     */
    private void getStateList(String type) {
        try {
            showProgress();
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/location/search", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    locationState = Utility.cStringToModel(Location.class, response.toString());

                    arrStateNames = new ArrayList<>();
                    arrStateNames.add("---Select---");
                    arrStateId = new ArrayList<>();
                    arrStateId.add("0");
                    for (LocationList _location : locationState.getLocationList()) {
                        arrStateNames.add(_location.getLocationName());
                        arrStateId.add(_location.getLocationId());
                    }
                    // The adapter is set first so that setStateSelection's index refers to the new
                    // names.
                    setDataToSpinnerState();
                    setStateSelection();
                    hideProgress();
                }

                @Override
                public void onFailure(String statusCode, String errorResponse) {
                    hideProgress();
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonForLocation(type));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            hideProgress();
        }
    }

    private void setDataToSpinnerState() {
        try {
            spinnerState.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item, arrStateNames));
            Utility.showView(containerState);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Unlike the city helper, this checks the saved state for null first. A match at a non-zero
     * position fires the state listener, which loads the cities that setCityDataPosition then
     * preselects.
     */
    private void setStateSelection() {
        try {
            if (profile.getTempAddressState() != null && arrStateNames.size() != 0) {
                for (int i = 0; i < arrStateNames.size(); i++) {
                    if (profile.getTempAddressState().equalsIgnoreCase(arrStateNames.get(i))) {
                        spinnerState.setSelection(i);
                    }
                }
            }
        } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
        }
    }

    /**
     * Wires the layout's own toolbar views: the back arrow, the title, and a left and right text
     * pair used as Cancel and Edit or Done.
     */
    private void setUpFakeToolbar(View v) {
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        imageBack = (ImageView) v.findViewById(R.id.imageLeft);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        toolbarTitle = (TextView) v.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Location");
        imageBack.setImageResource(R.mipmap.back);

        containerTextRight = (RelativeLayout) v.findViewById(R.id.containerTextRight);
        containerTextLeft = (RelativeLayout) v.findViewById(R.id.containerTextLeft);
        tvRight = (TextView) v.findViewById(R.id.tvRight);
        tvLeft = (TextView) v.findViewById(R.id.tvLeft);

        tvRight.setText("Edit");
        containerTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the only record of the mode: showEditView sets it to "Done" and
                // hideEditView sets it back to "Edit".
                if (tvRight.getText().toString().equalsIgnoreCase("Edit")) {
                    showEditView();
                } else if (tvRight.getText().toString().equalsIgnoreCase("Done")) {
                    updateLocationToServer();
                }
            }
        });
        containerTextLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEditView();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: country, street address, a non-empty
     * preferred field, then at most three tokens. State and city are optional.
     */
    private void updateLocationToServer() {

        if (spinnerCountry.getSelectedItemPosition() == 0) {
            Utility.showLongToastForErrorNoCode(getActivity(), "Please Select Country");
            return;
        }

        if (editStreetAddress.getText().toString().isEmpty()) {
            editStreetAddress.setError("Please Enter Street Address");
            editStreetAddress.requestFocus();
            return;
        }
        if (autoPrefLocation.getText().toString().isEmpty()) {
            autoPrefLocation.setError("Please Select Preferred Locations.");
            autoPrefLocation.requestFocus();
            return;
        } else if (autoPrefLocation.getObjects().size() > 3) {
            autoPrefLocation.setError("You can have only 3 preferred locations.");
            autoPrefLocation.requestFocus();
            return;
        }

        saveLocation();
    }

    /**
     * Posts the form built by jsonSaveLocation; on success the reload through getData refreshes
     * the read-only view with what the server now holds.
     */
    private void saveLocation() {
        showProgress();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/updateLocation", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    // The progress bar shown above is not hidden on success; it is left visible
                    // for the reload that getData starts.
                    getData();
                    hideEditView();
                    Utility.showLongToast(getActivity(), "Location Saved !!");
                }

                @Override
                public void onFailure(String statusCode, String errorResponse) {
                    hideProgress();
                    Utility.showLongToastForErrorNoCode(getActivity(), errorResponse);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(jsonSaveLocation());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);

        } catch (Exception e) {
            hideProgress();
            Utility.showShortToast(getActivity(), e.getMessage());
        }
    }

    /**
     * The country is read without a position check because updateLocationToServer has already
     * rejected the placeholder.
     */
    private JSONObject jsonSaveLocation() {
        Location location = new Location();
        location.setJsInfoId(PreferenceHelper.getJsInfoId(getActivity()));
        location.setTempAddressCountry(spinnerCountry.getSelectedItem().toString());

        // A state or city is sent only when its row is visible and not on the placeholder;
        // choosing country placeholder hides both rows, so neither would be sent.
        if (containerState.getVisibility() == View.VISIBLE) {
            if (spinnerState.getSelectedItemPosition() != 0)
                location.setTempAddressState(spinnerState.getSelectedItem().toString());
        }
        if (containerCity.getVisibility() == View.VISIBLE) {
            if (spinnerCity.getSelectedItemPosition() != 0)
                location.setTempAddressCity(spinnerCity.getSelectedItem().toString());
        }
        location.setTempAddress(editStreetAddress.getText().toString());

        List<Location> arrPrefLocation = autoPrefLocation.getObjects();
        ArrayList<Location> arrPref = new ArrayList<>();

        // Free text typed without any token becomes a single preferred location with that text as
        // its name. Otherwise each token's toString becomes one name, and an empty token list
        // sends an empty list.
        if (arrPrefLocation.size() == 0 && !autoPrefLocation.getText().toString().isEmpty()) {
            Location location1 = new Location();
            location1.setLocationName(autoPrefLocation.getText().toString());
            arrPref.add(location1);
            location.setJsPrefLocList(arrPref);
        } else {
            for (Location _location : arrPrefLocation) {
                Location location1 = new Location();
                location1.setLocationName(_location.toString());
                arrPref.add(location1);
            }
            location.setJsPrefLocList(arrPref);
        }

        return Utility.cModelToJsonObject(location);
    }

    /**
     * Fills the form from the loaded profile each time it opens, so values left over from a
     * cancelled edit are replaced. A NullPointerException, for example before the profile or the
     * state list exists, ends the remaining steps without error.
     */
    private void showEditView() {
        Utility.showView(containerLocationEdit, containerTextLeft);
        Utility.hideView(swipe, imageBack, toolbarTitle);
        tvLeft.setText("Cancel");
        tvRight.setText("Done");
        try {
            if (profile.getTempAddress() != null) {
                editStreetAddress.setText(profile.getTempAddress());
            }

            // Cleared first so that reopening the form does not add the same tokens a second time.
            autoPrefLocation.clear();
            StringBuilder sb = new StringBuilder();
            if (profile.getJsPrefLocList() != null) {
                if (profile.getJsPrefLocList().size() != 0) {
                    // arrPrefLoc was set from the same profile list in setUpViews, so the size
                    // check above and this loop read the same data.
                    for (PreferredLocation preferredLocation : arrPrefLoc) {
                        sb.append(preferredLocation.getLocationName()).append(", ");
                    }
                    String text = sb.toString();
                    if (text != null) {
                        // The joined string, such as "A, B, ", is handed to Location(text, 0), and
                        // each string returned by getItems becomes one token.
                        Location location1 = new Location(text, 0);
                        List<String> strings = location1.getItems();
                        for (String object : strings) {
                            autoPrefLocation.addObject(new Location(object));
                        }
                    }
                }
            }

            // A non-zero country selection fires the country listener, which requests states.
            // Their arrival selects the saved state through setStateSelection, and that in turn
            // leads to the city, so the selections chain across responses.
            if (profile.getTempAddressCountry() != null) {
                if (arrCountryString.size() != 0) {
                    for (int i = 0; i < arrCountryString.size(); i++) {
                        if (profile.getTempAddressCountry().equalsIgnoreCase(arrCountryString.get(i))) {
                            spinnerCountry.setSelection(i);
                        }
                    }
                }
            }

            // arrStateNames is null until a state response has arrived; the NullPointerException
            // that follows is caught and ends the method, which skips the city step as well.
            if (profile.getTempAddressState() != null) {
                if (arrStateNames.size() != 0) {
                    for (int i = 0; i < arrStateNames.size(); i++) {
                        if (profile.getTempAddressState().equalsIgnoreCase(arrStateNames.get(i))) {
                            spinnerState.setSelection(i);
                        }
                    }
                }
            }

            if (profile.getTempAddressCity() != null) {
                if (arrCityNames.size() != 0) {
                    for (int i = 0; i < arrCityNames.size(); i++) {
                        if (profile.getTempAddressCity().equalsIgnoreCase(arrCityNames.get(i))) {
                            spinnerCity.setSelection(i);
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Does not undo changes made in the form; the next showEditView overwrites the street, the
     * tokens and the selections from the profile.
     */
    private void hideEditView() {
        Utility.hideView(containerLocationEdit, containerTextLeft);
        Utility.showView(swipe, imageBack, toolbarTitle);
        tvRight.setText("Edit");
    }

    /**
     * Fetches the profile for the stored user detail id and renders it. While the request is
     * pending the details are hidden and the Edit button is disabled, so the form cannot open
     * against a missing or stale profile.
     */
    private void getDataFromServer() {
        try {
            Utility.hideView(container_location_details);
            containerTextRight.setEnabled(false);
            // During a pull-to-refresh the swipe indicator already shows activity, so the progress
            // bar is skipped.
            if (!swipe.isRefreshing())
                showProgress();
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/location", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    profile = Utility.cStringToModel(Profile.class, response.toString());
                    setUpViews();
                    if (swipe.isRefreshing())
                        swipe.setRefreshing(false);

                    Utility.showView(container_location_details);
                    hideProgress();
                    containerTextRight.setEnabled(true);
                }

                @Override
                public void onFailure(String statusCode, String errorResponse) {
                    // The toast text is the error body followed directly by the status code.
                    Utility.showLongToast(getActivity(), errorResponse + statusCode);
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
            // Re-enables the Edit button and stops the refresh indicator so the user can open the
            // form or pull to retry.
            if (swipe.isRefreshing())
                swipe.setRefreshing(false);
            containerTextRight.setEnabled(true);
        }
    }

    /**
     * The local profile shadows the field; the request body carries only the user detail id.
     */
    private JSONObject createJson() {
        Profile profile = new Profile();
        profile.setUserDetailId(PreferenceHelper.getUserDetailId(getActivity()));
        return Utility.cModelToJsonObject(profile);
    }

    /**
     * Builds the read-only text from the profile. City "Pune", state "MH", country "India" and
     * address "12 Road" give "Pune, MH, India" then a newline and "12 Road"; with a null state it
     * gives "Pune, India". The current-location text changes only when a country is present.
     */
    private void setUpViews() {
        try {
            if (profile.getTempAddressCountry() != null) {
                String tempCurrentLoc = profile.getTempAddressCountry();

                if (profile.getTempAddressCity() != null && profile.getTempAddressState() != null) {
                    tempCurrentLoc = profile.getTempAddressCity() + ", " + profile.getTempAddressState() + ", " + profile.getTempAddressCountry();
                } else if (profile.getTempAddressState() != null) {
                    tempCurrentLoc = profile.getTempAddressState() + ", " + profile.getTempAddressCountry();
                } else if (profile.getTempAddressCity() != null) {
                    tempCurrentLoc = profile.getTempAddressCity() + ", " + profile.getTempAddressCountry();
                }

                if (profile.getTempAddress() != null) {
                    tempCurrentLoc = tempCurrentLoc + "\n" + profile.getTempAddress();
                }

                tvCurrentLocation.setText(tempCurrentLoc);
            }
            // A null list makes the size call throw; the catch then leaves tvPreferredLocation
            // with its earlier text, and arrPrefLoc stays null.
            arrPrefLoc = profile.getJsPrefLocList();
            if (arrPrefLoc.size() != 0) {
                StringBuilder sb = new StringBuilder();
                for (PreferredLocation preferredLocation : arrPrefLoc) {
                    sb.append(preferredLocation.getLocationName()).append(", ");
                }
                final String text = sb.toString();
                int index = text.length();
                // Removes the trailing ", " that the loop leaves after the last name, so names A
                // and B show as "A, B".
                tvPreferredLocation.setText(text.substring(0, index - 2));
            }
        } catch (NullPointerException e) {
        }
    }

    private void showProgress() {
        Utility.showView(progress);
    }

    private void hideProgress() {
        Utility.hideView(progress);
    }

    /**
     * The isUpdated flag is not checked; the profile request is sent after either outcome reported
     * here.
     */
    @Override
    public void onAuthenticationUpdated(boolean isUpdated) {
        getDataFromServer();
    }

    /**
     * Stops the pull indicator that getData may have left running, since no profile request was
     * sent.
     */
    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        Utility.showShortToast(getActivity(), errorMessage);
        if (swipe.isRefreshing())
            swipe.setRefreshing(false);
    }
}
