/*
 * Loads, shows and edits the user's "other details": known languages, driving license, passport
 * and work-permit country. After the views are built, getData either refreshes the OAuth token
 * first (loading resumes in onAuthenticationUpdated) or posts the user detail id, parses the reply
 * into a Profile and renders it into a read-only summary inside a pull-to-refresh scroll view. The
 * edit button swaps the summary for an edit panel, preloads its toggles from that Profile and
 * fetches the country list for the work-permit spinner. Done posts values read back from the
 * widgets and then reloads through getData. The profile, the country lists and countryId are
 * fields shared between these asynchronous callbacks.
 */
package com.rennoro.application.fragments;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.adapters.LanguageAdapter;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.Country;
import com.rennoro.application.model.Profile;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.DividerItemDecoration;
import com.rennoro.application.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ProfileEdit_OtherDetails extends Fragment implements NetworkoAuth, View.OnClickListener {

    ProgressBar progress;
    TextView tvToolbarTitle;
    ImageView imageBack;
    Toolbar toolbar;
    RelativeLayout containerTextRight;
    RelativeLayout containerTextLeft;
    TextView tvRight, tvLeft;
    ScrollView scrollView;
    SwipeRefreshLayout swipe;
    ImageView imagedropDown_other_details;
    TextView imageView_otherdetails_edit;
    ImageView imageView_otherdetails_edit_cancel;
    ImageView imageView_otherdetails_edit_Done;
    View container_other_details;
    View containerDrivingDetailsEditView;
    View containerDrivingDetails;
    TextView tvLicenseNo, tvLicenseYes;
    RadioGroup radioGroupLicense;
    RadioButton radioTwoWheel, radioFourWheel, radioBothWheels;
    EditText editExpiresOn;
    TextView tvPassportYes, tvPassportNo;
    View containerExpiresOn;
    Spinner spinnerWorkPermit;
    AddLanguages addLanguages;
    TextView tvAddMore, tvPassport, tvWorkPermit, tvDrivingLicense;
    /**
     * Reused for each of the three requests this screen sends, so it only ever refers to the most
     * recently built one.
     */
    HttpRequest httpRequest;
    /**
     * The last Profile parsed from the server; it stays null until the first successful load, and
     * the edit panel and spinner preselection read it.
     */
    Profile profile;
    RecyclerView recyclerLanguagesKnown;
    /**
     * Holds the last date picked; the picker opens on it, so reopening shows the previous choice,
     * and it starts at the current date.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Id of the country in the selected spinner row, taken from arrLocId; it is sent as the
     * work-permit country id on save and stays null until the spinner reports a selection.
     */
    private String countryId;
    /**
     * Parallel lists filled from the country-list reply: index i of arrLocId is the id of the name
     * at index i of arrLocName, which the spinner listener relies on.
     */
    ArrayList<String> arrLocId, arrLocName;
    public ProfileEdit_OtherDetails() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_profile_edit__other_details, container, false);
        setUpFakeToolbar(view);
        initViews(view);
        // Starts the first load; the scroll view is hidden by getDataFromServer until a reply
        // arrives.
        getData();
        return view;
    }

    private void initViews(View v) {
        scrollView = (ScrollView) v.findViewById(R.id.scrollView);
        swipe = (SwipeRefreshLayout) v.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reloads, also after a failed first load.
                getData();
            }
        });
        progress = (ProgressBar) v.findViewById(R.id.progress);
        tvDrivingLicense = (TextView) v.findViewById(R.id.tvLiscence);
        tvPassport = (TextView) v.findViewById(R.id.tvPassport);
        tvWorkPermit = (TextView) v.findViewById(R.id.tvWorkPermit);
        containerDrivingDetails = (LinearLayout) v.findViewById(R.id.containerDrivingDetails);
        containerDrivingDetailsEditView = (LinearLayout) v.findViewById(R.id.containerDrivingDetailsEditView);
        container_other_details = (LinearLayout) v.findViewById(R.id.container_other_details);
        recyclerLanguagesKnown = (RecyclerView) v.findViewById(R.id.recyclerLanguagesKnown);
        // use a linear layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerLanguagesKnown.setLayoutManager(linearLayoutManager);

        // Draws the divider drawable between language rows.
        recyclerLanguagesKnown.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));
        imagedropDown_other_details = (ImageView) v.findViewById(R.id.imagedropDown_other_details);
        imageView_otherdetails_edit = (TextView) v.findViewById(R.id.imageView_otherdetails_edit);
        imageView_otherdetails_edit.setOnClickListener(this);
        imageView_otherdetails_edit_cancel = (ImageView) v.findViewById(R.id.imageView_otherdetails_edit_cancel);
        imageView_otherdetails_edit_cancel.setOnClickListener(this);
        imageView_otherdetails_edit_Done = (ImageView) v.findViewById(R.id.imageView_otherdetails_edit_done);
        imageView_otherdetails_edit_Done.setOnClickListener(this);

        tvLicenseYes = (TextView) v.findViewById(R.id.tvLicenseYes);
        tvLicenseYes.setOnClickListener(this);

        tvAddMore = (TextView) v.findViewById(R.id.tvAddMore);
        tvAddMore.setOnClickListener(this);

        tvLicenseNo = (TextView) v.findViewById(R.id.tvLicenseNo);
        tvLicenseNo.setOnClickListener(this);

        radioGroupLicense = (RadioGroup) v.findViewById(R.id.radioGroupLicense);
        radioTwoWheel = (RadioButton) v.findViewById(R.id.radioTwoWheel);
        radioFourWheel = (RadioButton) v.findViewById(R.id.radioFourWheel);
        radioBothWheels = (RadioButton) v.findViewById(R.id.radioBothWheels);

        tvPassportYes = (TextView) v.findViewById(R.id.tvPassportYes);
        tvPassportYes.setOnClickListener(this);

        tvPassportNo = (TextView) v.findViewById(R.id.tvPassportNo);
        tvPassportNo.setOnClickListener(this);

        containerExpiresOn = (LinearLayout) v.findViewById(R.id.containerExpiresOn);
        editExpiresOn = (EditText) v.findViewById(R.id.editExpiresOn);
        editExpiresOn.setOnClickListener(this);

        spinnerWorkPermit = (Spinner) v.findViewById(R.id.spinnerWorkPermit);
        // Android also reports the row that is selected automatically after an adapter is set, so
        // countryId gets a value as soon as the country list arrives.
        spinnerWorkPermit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               // The position indexes arrLocId, which works because the adapter was built from
               // arrLocName in the same order.
               countryId = arrLocId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setUpFakeToolbar(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        imageBack = (ImageView) view.findViewById(R.id.imageLeft);

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow does the same as the system back key.
                getActivity().onBackPressed();
            }
        });

        tvToolbarTitle = (TextView) view.findViewById(R.id.toolbarTitle);
        tvToolbarTitle.setText("Other Details");
        imageBack.setImageResource(R.mipmap.back);

        containerTextLeft = (RelativeLayout) view.findViewById(R.id.containerTextLeft);
        tvRight = (TextView) view.findViewById(R.id.tvRight);
        tvLeft = (TextView) view.findViewById(R.id.tvLeft);
    }


    void getData() {
        // An expired token is refreshed first; Utility calls back onAuthenticationUpdated or
        // onAuthenticationError on this fragment.
        if (Utility.isTokenExpired(getActivity()))
            Utility.checkOAuth(getActivity(), this, progress);
        else
            getDataFromServer();
    }

    private void getDataFromServer() {
        try {
            // Old content is hidden during the load, and the progress bar is shown only when the
            // swipe spinner is not already running, so one indicator shows at a time.
            hideEntireView();
            if (!swipe.isRefreshing())
                showProgress();


            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/otherDet", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    // Utility maps the reply's JSON text onto a Profile, which replaces the field
                    // before setUpViews reads it.
                    profile = Utility.cStringToModel(Profile.class, response.toString());
                    setUpViews();
                    showEntireView();

                    hideProgress();
                    // The swipe spinner is stopped in every exit path, success, failure or
                    // exception, so a further pull can start a new load.
                    if (swipe.isRefreshing())
                        swipe.setRefreshing(false);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    // Message and code are joined with no separator, so "Timeout" and "408" show
                    // as "Timeout408"; the scroll view stays hidden and a pull to refresh retries.
                    Utility.showLongToast(getActivity(), errorMessage + errorCode);
                    hideProgress();
                    if (swipe.isRefreshing())
                        swipe.setRefreshing(false);
                }
            });

            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            if (swipe.isRefreshing())
                swipe.setRefreshing(false);
            hideProgress();
            Log.d("ERR::", e.getMessage());
        }
    }

    private void setUpViews() {
        try {

            // An empty list only shows a toast and leaves any earlier adapter in place; a null
            // list throws into the catch below and skips the license, passport and permit lines.
            if (profile.getJsLangList().size() == 0)
                Utility.showShortToast(getActivity(), "No languages yet");
            else
                recyclerLanguagesKnown.setAdapter(new LanguageAdapter(getActivity(), profile.getJsLangList()));

            if (profile.getDrivingLicense() != null)
            {
                // Only the "No" text is written; a value of "y" or "Y" leaves whatever text the
                // view already shows.
                if (!profile.getDrivingLicense().equalsIgnoreCase("y"))
                    tvDrivingLicense.setText("No");
            }

            if (profile.getPassport() != null)
            {
                String s="";
                if (profile.getPassport().equalsIgnoreCase("y")) {
                    // The match ignores case, so "Y" gives "Yes, Expires On : " followed by the
                    // expiry string exactly as the server sent it.
                    s="Yes, Expires On : "+profile.getPassportExpiry();
                } else {
                    s="No";
                }

                tvPassport.setText(s);
            }

            // The permit is shown as the country name string from the Profile, the same name later
            // matched against spinner rows.
            if (profile.getAuthCountryPermit() != null)
                tvWorkPermit.setText(profile.getAuthCountryPermit());

        } catch (NullPointerException e) {
        }
    }

    private JSONObject createJson() {
        // This local Profile hides the field and carries only the user detail id as the request
        // body.
        Profile profile = new Profile();
        profile.setUserDetailId(PreferenceHelper.getUserDetailId(getActivity()));
        return Utility.cModelToJsonObject(profile);
    }

    /**
     * The isSuccess flag is not checked, so every token callback proceeds to the load.
     */
    @Override
    public void onAuthenticationUpdated(boolean isSuccess) {
        //To do after oauth completed successfully
        getDataFromServer();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        // Only the swipe spinner is reset here, and the content stays hidden until a later load
        // succeeds.
        Utility.showShortToast(getActivity(), errorMessage);
        if (swipe.isRefreshing())
            swipe.setRefreshing(false);
    }

    private void showProgress() {
        Utility.showView(progress);
    }

    private void hideProgress() {
        Utility.hideView(progress);
    }

    private void hideEntireView() {
        Utility.hideView(scrollView);
    }

    private void showEntireView() {
        Utility.showView(scrollView);
    }

    @Override
    public void onClick(View v) {

        // Each case matches a view registered with this listener in initViews.
        switch (v.getId()) {
            case R.id.tvLicenseNo:
                highlightToggleLicenseNo();
                dimToggleLicenseYes();
                // Hiding the vehicle group keeps its checked button, but saving ignores it because
                // createJsonDrivingLicense reads the license toggle first.
                radioGroupLicense.setVisibility(View.GONE);
                break;
            case R.id.tvLicenseYes:
                highlightToggleLicenseYes();
                dimToggleLicenseNo();
                radioGroupLicense.setVisibility(View.VISIBLE);
                break;
            case R.id.imageView_otherdetails_edit:
                // toggle  edit view of other details
                showContainerDrivingDetailsEditView();
                // The summary and edit panel are swapped so only one of them is visible.
                hideContainerDrivingDetails();
                break;
            case R.id.imageView_otherdetails_edit_cancel:
                // toggle  edit view of other details
                hideContainerDrivingDetailsEditView();
                showContainerDrivingDetails();
                break;
            case R.id.imageView_otherdetails_edit_done:
                //Save changes to server
                sendContainerDrivingDetailsToServer();
                break;

            case R.id.tvPassportYes:
                highlightTogglePassportYes();
                dimTogglePassportNo();
                // Passport "yes" reveals the expiry field; "no" hides it again below.
                containerExpiresOn.setVisibility(View.VISIBLE);

                break;
            case R.id.tvPassportNo:
                highlightTogglePassportNo();
                dimTogglePassportYes();
                containerExpiresOn.setVisibility(View.GONE);

                break;

            case R.id.editExpiresOn:
                // The type string matches the case-insensitive check inside the date listener,
                // which is what lets the chosen date reach editExpiresOn.
                getDateFromDatePicker("Other Details");
                break;

            case R.id.tvAddMore:
                FragmentTransaction transactionlang = getActivity().getSupportFragmentManager()
                        .beginTransaction();

                // A dialog still registered under the "lang" tag is removed before a new one is
                // shown, so two language dialogs never stack.
                Fragment prev = getActivity().getSupportFragmentManager()
                        .findFragmentByTag("lang");
                if (prev != null) {
                    transactionlang.remove(prev);

                }
                // Putting the transaction on the back stack lets the back key dismiss the dialog;
                // show commits the transaction.
                transactionlang.addToBackStack(null);

                // Create and show the dialog.
                addLanguages = AddLanguages.createInstance();
                addLanguages.show(transactionlang, "lang");
                break;
        }

    }

    private void getDateFromDatePicker(final String type) {

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based like Calendar.MONTH, so picking March arrives
                // as 2 and is stored unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // The pattern zero-pads the month and day, so month index 2 and day 5 format as
                // "-03-05"; Locale.US keeps the digits ASCII for the server.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                if (type.equalsIgnoreCase("other details"))
                    editExpiresOn.setText(simpleDateFormat.format(myCalendar.getTime()));
            }

        };

        // The dialog opens on the date held in myCalendar, which is today until a date has been
        // picked.
        DatePickerDialog dialogOtherDetails = new DatePickerDialog(getActivity(), date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));

        dialogOtherDetails.show();
    }

    private void showContainerDrivingDetails() {
        containerDrivingDetails.setVisibility(View.VISIBLE);
    }

    private void hideContainerDrivingDetailsEditView() {
        containerDrivingDetailsEditView.setVisibility(View.GONE);
    }

    private void hideContainerDrivingDetails() {
        containerDrivingDetails.setVisibility(View.GONE);
    }

    private void showContainerDrivingDetailsEditView() {
        try {


            // The panel is shown before the country list request, which is sent again each time
            // the edit panel opens and fills the spinner later.
            containerDrivingDetailsEditView.setVisibility(View.VISIBLE);


            getCountryListFromServer();

            // A null license value throws into the catch at the end, which skips the passport
            // preload as well.
            if (profile.getDrivingLicense().equalsIgnoreCase("y")) {
                highlightToggleLicenseYes();
                dimToggleLicenseNo();
                if (profile.getVehicleType() != null) {
                    // Vehicle codes t, f and b map to the three radio buttons ignoring case; any
                    // other code leaves the group unchanged.
                    if (profile.getVehicleType().equalsIgnoreCase("t")) {
                        radioTwoWheel.setChecked(true);
                    } else if (profile.getVehicleType().equalsIgnoreCase("f")) {
                        radioFourWheel.setChecked(true);
                    } else if (profile.getVehicleType().equalsIgnoreCase("b")) {
                        radioBothWheels.setChecked(true);
                    }
                } else {
                    //If license is yes and vehicletype is null
                    //the edit view of driving license must be in the state of "license no".
                    //here null indicates that there is no option to toggle to vehicle then automatically toggle license to "no"
                    highlightToggleLicenseNo();
                    dimToggleLicenseYes();
                }

            } else {
                // The radio group's visibility is not touched here, so it remains as the layout or
                // the last toggle click left it.
                highlightToggleLicenseNo();
                dimToggleLicenseYes();
            }

            if (profile.getPassport() != null) {
                if (profile.getPassport().equalsIgnoreCase("y")) {

                    highlightTogglePassportYes();
                    dimTogglePassportNo();
                    // The expiry container's visibility is not set in this branch; it stays as the
                    // layout or an earlier click left it.
                    editExpiresOn.setText(profile.getPassportExpiry());
                } else {
                    highlightTogglePassportNo();
                    dimTogglePassportYes();
                    containerExpiresOn.setVisibility(View.GONE);
                }
            }

        } catch (NullPointerException e) {
        }
    }

    private void getCountryListFromServer() {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/location/search", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    try {
                        // Country turns the reply into the parallel id and name lists.
                        Country country=new Country(response);
                        arrLocId =country.getArrLocId();
                        arrLocName =country.getArrLocName();
                        spinnerWorkPermit.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item,
                                arrLocName));
                        String[] s = new String[arrLocName.size()];
                        // Every row is checked against the profile's permit name ignoring case;
                        // the last match is selected, and with none row 0 stays selected.
                        for(int i=0;i<arrLocName.size();i++)
                        {
                            s[i]=arrLocName.get(i);
                            // A null profile throws here into the empty catch, after the adapter
                            // has already been set.
                            if(s[i].equalsIgnoreCase(profile.getAuthCountryPermit()))
                                spinnerWorkPermit.setSelection(i);
                        }
                    } catch (NullPointerException e) {
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    // The failure toast adds a heading line before the server message and code.
                    Utility.showLongToast(getActivity(), "Error retrieving country list.\n" + errorMessage + errorCode);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonForCountryList());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {

        }
    }

    private JSONObject createJsonForCountryList() {
        Country country = new Country();
        // The "ctry" type is the only filter sent in the location search request.
        country.setType("ctry");
        return Utility.cModelToJsonObject(country);
    }

    /**
     * Highlighted toggles get the select drawable and white text, dimmed ones the unselect
     * drawable and grey text; save tells the chosen side apart by the white text.
     */
    private void dimTogglePassportYes() {
        tvPassportYes.setBackgroundResource(R.drawable.drawable_toggle_background_unselect_left);
        tvPassportYes.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.darker_gray));
    }

    private void highlightTogglePassportNo() {
        tvPassportNo.setBackgroundResource(R.drawable.drawable_toggle_background_select_right);
        tvPassportNo.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
    }

    private void dimTogglePassportNo() {
        tvPassportNo.setBackgroundResource(R.drawable.drawable_toggle_background_unselect_right);
        tvPassportNo.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.darker_gray));
    }

    private void highlightTogglePassportYes() {
        tvPassportYes.setBackgroundResource(R.drawable.drawable_toggle_background_select_left);
        tvPassportYes.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
    }

    /**
     * These helpers only restyle the views; the visibility of the radio group and the expiry field
     * is set by the callers.
     */
    private void dimToggleLicenseYes() {
        tvLicenseYes.setBackgroundResource(R.drawable.drawable_toggle_background_unselect_left);
        tvLicenseYes.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.darker_gray));
    }

    private void dimToggleLicenseNo() {
        tvLicenseNo.setBackgroundResource(R.drawable.drawable_toggle_background_unselect_right);
        tvLicenseNo.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.darker_gray));
    }

    private void highlightToggleLicenseYes() {
        tvLicenseYes.setBackgroundResource(R.drawable.drawable_toggle_background_select_left);
        tvLicenseYes.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
    }

    private void highlightToggleLicenseNo() {
        tvLicenseNo.setBackgroundResource(R.drawable.drawable_toggle_background_select_right);
        tvLicenseNo.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
    }

    /*Send Data to Server*/
    private void sendContainerDrivingDetailsToServer() {
        try {
            // A progress dialog covers the screen during the save and is dismissed in both
            // response callbacks.
            Utility.customProgressAlertDialog(getActivity());
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/otherDetails", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    //Refresh
                    hideContainerDrivingDetailsEditView();
                    // After a successful save the summary is shown again and getData reloads it
                    // from the server, so the screen shows the server's values rather than local
                    // edits.
                    showContainerDrivingDetails();
                    getData();
                    Utility.dismissProgressAlertDialog();
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.showLongToast(getActivity(), "Error Updating.\n" + errorMessage + errorCode);
                    Utility.dismissProgressAlertDialog();
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonDrivingLicense());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {

        }
    }

    private JSONObject createJsonDrivingLicense() {
        Country country = new Country();
        country.setJsInfoId(PreferenceHelper.getJsInfoId(getActivity()));
        // countryId is whatever the spinner last reported and is null if no selection was ever
        // reported.
        country.setAuthCountryPermitId(countryId);
        // a highlighted toggle has white text
        if (tvLicenseYes.getCurrentTextColor() == Color.WHITE) {
            country.setDrivingLicense("Y");
            // With nothing checked the id is -1, no child is found and the index is -1, so no
            // vehicle type is set.
            int radioButtonID = radioGroupLicense.getCheckedRadioButtonId();
            View radioButton = radioGroupLicense.findViewById(radioButtonID);
            int idx = radioGroupLicense.indexOfChild(radioButton);

            // Child positions 0, 1 and 2 map to "T", "F" and "B"; checking the second button gives
            // index 1 and "F".
            if (idx == 0) {
                country.setVehicleType("T");
            } else if (idx == 1) {
                country.setVehicleType("F");
            } else if (idx == 2) {
                country.setVehicleType("B");
            }

        } else {
            country.setDrivingLicense("N");
        }

        // The passport value is chosen the same way, by the "yes" toggle's white text.
        if(tvPassportYes.getCurrentTextColor() == Color.WHITE) {
            country.setPassport("Y");
        }
        else{
            country.setPassport("N");
        }

        // The expiry text is sent in every case, including when the passport is "N".
        country.setPassportExpiry(editExpiresOn.getText().toString());

        return Utility.cModelToJsonObject(country);
    }

    /**
     * Public callback for the language dialog; a reload happens only when a language was actually
     * added.
     */
    public void onLanguageAdded(boolean isLanguageAdded)
    {
        if(isLanguageAdded)
            getData();
    }

}
