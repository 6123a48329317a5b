/*
 * Runs the first step of a register-and-apply flow, collecting name, email, password, country
 * code, mobile, gender, profile type, experience, industry, functional area, city and an optional
 * resume, then posting them to the register endpoint. When the view is created it either refreshes
 * the OAuth token or chains three POST requests (industry categories, then functional categories,
 * then locations), where each success starts the next and the last fills the spinners. Tapping
 * register runs validate, which either requests an OTP for country code "977" and waits for the
 * OTP activity's result in onActivityResult, or registers directly; a reply replaces this fragment
 * with step two. A picked resume is uploaded through a multipart HttpURLConnection task or through
 * Retrofit, and both set resumeUploadId and isResumeUploaded, which createJsonReg reads.
 */
package com.rennoro.application.fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rennoro.application.R;
import com.rennoro.application.activity.JobejeeBrowser;
import com.rennoro.application.activity.LoginActivity;
import com.rennoro.application.activity.OTPVerification;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.FileUploadService;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.interfaces.OnResumeUpload;
import com.rennoro.application.model.Category;
import com.rennoro.application.model.CvUpload;
import com.rennoro.application.model.JobApply;
import com.rennoro.application.model.JobSearchModel;
import com.rennoro.application.model.Location;
import com.rennoro.application.model.LocationList;
import com.rennoro.application.model.Registration;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.FilePath;
import com.rennoro.application.utils.Utility;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Handles clicks for three views itself and receives token-refresh results through the
 * NetworkoAuth callbacks. The OnResumeUpload callbacks have empty bodies here, so upload results
 * are handled in the AsyncTask and in the Retrofit callback instead.
 */
public class Reg_Apply_Step_1 extends Fragment implements View.OnClickListener, NetworkoAuth, OnResumeUpload {

    RadioButton radioFresher, radioProfessional, radioMale, radioFemale, radioOthers;
    /**
     * The profile radios show and hide containerProfessional, and validate reads its visibility to
     * decide whether experience, industry and functional area are required.
     */
    View containerProfessional, relativeRegister;
    RadioGroup radioProfileTypeGroup, radioGroupGender;
    TextView tvNext, tvTick, tvConditions, tvGetVerifyCode, tvUploadResume, tvExperience, tvIndustry, tvLocation, tvDesignation, tvGender;
    Location location;
    EditText editMobile, editCountryCode, editFirstName, editLastName, editEmail, editNewPass,
            editResumeTitle, editYear, editMonth;
    Spinner spinnerYear, spinnerMonth, spinnerIndustry, spinnerFunctionalArea, spinnerCity;
    /**
     * Parallel lists in which a spinner position indexes both lists. Index 0 holds the
     * "--Select--" / "0" placeholder added in onCreate.
     */
    ArrayList<String> arrLocationName, arrLocationId;
    /**
     * Built in onCreate as "--Select--" followed by "0" to "30" (32 entries) and "--Select--"
     * followed by "0" to "12" (14 entries). Position 0 means nothing was chosen, and position n
     * holds the number n - 1.
     */
    ArrayList<String> arrExpYear, arrExpMonth;
    /**
     * Replaced wholesale by the category replies. validate and createJsonReg treat spinner
     * position 0 as no choice and read the id stored at the same position as the chosen name.
     */
    ArrayList<String> arrIndustryName, arrFunctionalName, arrIndustryId, arrFunctionalId;
    ArrayList<String> arrFunctionalCategoryId;
    /**
     * Each request method assigns a new request to this field, so it holds only the most recent
     * one.
     */
    HttpRequest httpRequest;
    ProgressBar mProgressBar;
    VerifyOTPDialog verifyOTPDialog;
    /**
     * Progress dialog for the OTP request. Its callbacks return early once onDestroy has set it to
     * null, so a late reply touches no UI.
     */
    ProgressDialog dialog;
    private final String TAG = "REG:::";
    /**
     * Value of the "OTP" extra returned by the OTP activity, defaulting to 2. A value of 0 marks
     * the mobile as verified, 1 marks the email, and any other value changes neither.
     */
    int OTP_STATUS;
    CheckBox checkTerms;
    /**
     * These verification flags go into the registration as "Y" or "N". The country-code watcher
     * clears mobileVerifiedStatus.
     */
    boolean mobileVerifiedStatus = false, emailVerifiedStatus = false,
            isResumeUploaded = false;
    /**
     * Request code for the file chooser. The OTP activity is started with request code 1, but its
     * result is recognised by resultCode rather than by request code.
     */
    int FILE_SELECT_CODE = 0;
    /**
     * Equals the platform's Activity.RESULT_OK value of -1, which onActivityResult compares the
     * chooser's result code against.
     */
    private final int RESULT_OK = -1;
    int mobileNoCount = 0;
    /**
     * File name that the server returns for an uploaded resume. Either upload path sets it, and
     * createJsonReg sends it only while isResumeUploaded is true.
     */
    String resumeUploadId;
    /**
     * Taken from the "register" argument in onCreate and shown, capitalised, as the register
     * button's label.
     */
    String regType;
    /**
     * mobile and email come from the optional arguments and prefill their fields in initViews.
     */
    private String SERVER_URL, mobile, email;

    /**
     * onCreate has already run at this point, so the arguments and the experience lists are in
     * place before initViews reads them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_apply_step_1, container, false);
        initViews(view);

        // With an expired token, checkOAuth reports back through onAuthenticationUpdated, which
        // starts the same industry request. Either way, the three category spinners get adapters
        // only after all three chained requests succeed.
        if (Utility.isTokenExpired(getActivity())) {
            Utility.checkOAuth(getActivity(), this, mProgressBar);
        } else
            getIndustryFromServer("ind");
        return view;
    }

    /**
     * Opens the shared progress dialog for the whole three-request chain. Only the city success,
     * or a failure or exception at any link, dismisses it.
     */
    private void getIndustryFromServer(final String type) {
        Utility.customProgressAlertDialog(getActivity());
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    // The reply is parsed as industry data with "ind" whatever type was requested.
                    // The functional-area request starts only after this succeeds.
                    JobSearchModel obj = new JobSearchModel(response, "ind");
                    arrIndustryName = obj.getArrIndustryName();
                    arrIndustryId = obj.getArrIndustryId();
                    getFunctionalArea("func");
                }

                @Override
                public void onFailure(String statusCode, String message) {
                    Utility.showLongToastForError(getActivity(), statusCode, message);
                    Utility.dismissProgressAlertDialog();
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            JSONObject indJson = createJsonCategory(type);
            httpRequest.setJsonBody(indJson);
            // The listener runs later when the reply arrives, so the catch below only covers
            // building and sending the request.
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.dismissProgressAlertDialog();
        }
    }

    /**
     * Second link of the chain. It opens no dialog of its own and relies on the one opened by
     * getIndustryFromServer.
     */
    private void getFunctionalArea(final String func) {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory", new HttpResponseListener() {

                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    Category obj = new Category(response, "func");
                    arrFunctionalName = obj.getArrFunctionalName();
                    arrFunctionalId = obj.getArrFunctionalId();
                    // Hands off to the location request, which ends the chain.
                    getCityList("city");
                }

                @Override
                public void onFailure(String statusCode, String message) {
                    Utility.showLongToastForError(getActivity(), statusCode, message);
                    Utility.dismissProgressAlertDialog();
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            JSONObject funcJson = createJsonCategory(func);
            httpRequest.setJsonBody(funcJson);
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.dismissProgressAlertDialog();
        }
    }

    /**
     * Wraps only the type in a Category model and converts it to JSON. The same body shape is sent
     * for "ind", "func" and the location search's "city".
     */
    private JSONObject createJsonCategory(String type) {
        Category category = new Category();
        category.setType(type);
        return Utility.cModelToJsonObject(category);
    }

    private JSONObject createCityListJson() {
        return null;
    }


    /**
     * Appends to the lists created in onCreate, after the placeholder at index 0, so names and ids
     * keep matching positions. Entries after the placeholder are cleared first, so each successful
     * call leaves one copy of the locations.
     */
    private void getCityList(final String city) {
        try {
            // The location search posts the same body as the category calls, with type "city".
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/location/search", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    location = Utility.cStringToModel(Location.class, response.toString());
                    arrLocationName.subList(1, arrLocationName.size()).clear();
                    arrLocationId.subList(1, arrLocationId.size()).clear();
                    // Names and ids are appended in the reply's order, so a name and its id share
                    // an index. For example, two locations A and B give ["--Select--", A, B] and
                    // ["0", idA, idB], and choosing B (position 2) later sends idB.
                    for (int i = 0; i < location.getLocationList().size(); i++) {
                        arrLocationName.add(location.getLocationList().get(i).getLocationName());
                        arrLocationId.add(location.getLocationList().get(i).getLocationId());
                    }
                    // The dialog is dismissed before the adapters are built, which happens only on
                    // this last success.
                    Utility.dismissProgressAlertDialog();
                    setDataToViews();
                }

                @Override
                public void onFailure(String statusCode, String message) {
                    Utility.showLongToastForError(getActivity(), statusCode, message);
                    Utility.dismissProgressAlertDialog();
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            JSONObject indJson = createJsonCategory(city);
            httpRequest.setJsonBody(indJson);
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.dismissProgressAlertDialog();
        }
    }

    /**
     * Builds an adapter from the current list for each server-filled spinner. A
     * NullPointerException thrown here stops any adapters that follow from being set and is
     * swallowed.
     */
    private void setDataToViews() {
        try {
            spinnerIndustry.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item, arrIndustryName));
            spinnerFunctionalArea.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item, arrFunctionalName));
            spinnerCity.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item, arrLocationName));
        } catch (NullPointerException n) {

        }
    }

    private void initViews(View view) {
        checkTerms = (CheckBox) view.findViewById(R.id.checkTerms);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        tvNext = (TextView) view.findViewById(R.id.tvNext);
        relativeRegister = (RelativeLayout) view.findViewById(R.id.relativeRegister);
        relativeRegister.setOnClickListener(this);
        // regType stays null unless createInstance supplied a "register" argument, in which case
        // the layout's own label is replaced.
        if (regType != null)
            tvNext.setText(Utility.capitalizeString(regType));
        editFirstName = (EditText) view.findViewById(R.id.editFirstName);
        editLastName = (EditText) view.findViewById(R.id.editLastName);
        editEmail = (EditText) view.findViewById(R.id.editEmail);
        editNewPass = (EditText) view.findViewById(R.id.editNewPass);
        editResumeTitle = (EditText) view.findViewById(R.id.editHeaderResumeTitle);

        editMobile = (EditText) view.findViewById(R.id.editMobile);
        editCountryCode = (EditText) view.findViewById(R.id.editCountryCode);
        editYear = (EditText) view.findViewById(R.id.editYear);
        editMonth = (EditText) view.findViewById(R.id.editMonth);
        tvUploadResume = (TextView) view.findViewById(R.id.tvUploadResume);
        tvUploadResume.setOnClickListener(this);
        tvTick = (TextView) view.findViewById(R.id.tvTick);
        tvConditions = (TextView) view.findViewById(R.id.tvConditions);
        tvGetVerifyCode = (TextView) view.findViewById(R.id.tvGetVerifyCode);
        tvGetVerifyCode.setOnClickListener(this);

        editMobile.addTextChangedListener(new TextWatcher() {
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

        // Any edit that leaves a value other than "977" clears mobileVerifiedStatus, so a number
        // verified under "977" is not reported as verified after the code changes. Typing "977"
        // again does not restore the flag.
        editCountryCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!editCountryCode.getText().toString().equalsIgnoreCase("977"))
                    mobileVerifiedStatus = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Characters from index 15 up to, but not including, index 39 of the terms string become
        // the clickable link.
        SpannableString ss = new SpannableString(getResources().getString(R.string.terms));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the in-app browser activity and passes the page address in the "url"
                // extra.
                Intent intent = new Intent(getActivity(), JobejeeBrowser.class);
                String url = "https://www.jobportal.example/#/privacyPolicies";
                intent.putExtra("url", url);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan, 15, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvConditions.setText(ss);
        // LinkMovementMethod is what lets taps reach the ClickableSpan. The transparent highlight
        // hides the tap colour on the link text.
        tvConditions.setMovementMethod(LinkMovementMethod.getInstance());
        tvConditions.setHighlightColor(Color.TRANSPARENT);
        try {
            // Prefills from the optional arguments read in onCreate.
            if (mobile != null)
                editMobile.setText(mobile);
            if (email != null)
                editEmail.setText(email);
        } catch (NullPointerException n) {

        }

        containerProfessional = (LinearLayout) view.findViewById(R.id.containerProfessional);
        radioProfileTypeGroup = (RadioGroup) view.findViewById(R.id.radioProfileTypeGroup);
        radioFresher = (RadioButton) view.findViewById(R.id.radioFresher);
        // The button is checked before its listener is attached, so no callback fires here and
        // containerProfessional keeps the visibility the layout gives it until the user switches.
        radioFresher.setChecked(true);
        radioProfessional = (RadioButton) view.findViewById(R.id.radioProfessional);

        // Each profile radio acts only when it becomes checked. The unchecked callback of the
        // other radio is ignored.
        radioFresher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    Utility.hideView(containerProfessional);
            }
        });

        radioProfessional.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Utility.showView(containerProfessional);
                }
            }
        });

        tvGender = (TextView) view.findViewById(R.id.tvGender);
        tvExperience = (TextView) view.findViewById(R.id.tvTotalExperience);
        tvIndustry = (TextView) view.findViewById(R.id.tvIndustry);
        tvDesignation = (TextView) view.findViewById(R.id.tvFunctionalArea);
        tvLocation = (TextView) view.findViewById(R.id.tvLocation);
        radioMale = (RadioButton) view.findViewById(R.id.radioMale);
        radioFemale = (RadioButton) view.findViewById(R.id.radioFemale);
        radioOthers = (RadioButton) view.findViewById(R.id.radioOthers);
        radioGroupGender = (RadioGroup) view.findViewById(R.id.radioGroupGender);

        spinnerYear = (Spinner) view.findViewById(R.id.spinnerYear);
        spinnerMonth = (Spinner) view.findViewById(R.id.spinnerMonth);
        spinnerIndustry = (Spinner) view.findViewById(R.id.spinnerIndustry);
        spinnerFunctionalArea = (Spinner) view.findViewById(R.id.spinnerFunctionalArea);
        spinnerCity = (Spinner) view.findViewById(R.id.spinnerCity);

        // These lists come from onCreate rather than from the server, so the experience spinners
        // are filled at once. Any NullPointerException is swallowed.
        try {
            spinnerYear.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item, arrExpYear));
            spinnerMonth.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item, arrExpMonth));
        } catch (NullPointerException n) {
        }


        // The listeners from here on restore the primary colour to labels that validate turned
        // red, once the user picks a gender, changes experience or touches a spinner.
        radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                tvGender.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            }
        });

        spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                tvExperience.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                tvExperience.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerIndustry.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tvIndustry.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                // Returning false leaves the touch unconsumed, so the spinner still opens its
                // dropdown.
                return false;
            }
        });

        spinnerFunctionalArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tvDesignation.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                return false;
            }
        });

        spinnerCity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tvLocation.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                return false;
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvGetVerifyCode:
                // Requests an OTP for whatever mobile text is present, without running the rest of
                // validate.
                getVerification(editMobile.getText().toString());

                break;
            case R.id.relativeRegister:
                validateFormAndHitServer();
                break;
            case R.id.tvUploadResume:
                showFileChooser();
                break;

        }
    }

    private void showFileChooser() {

        String[] mimetypes = {"application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/msword",
                "application/pdf"};

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        try {
            startActivityForResult(intent, FILE_SELECT_CODE);
        } catch (ActivityNotFoundException e) {
            Utility.showLongToast(getActivity(), "Please install a File Chooser");
        }
    }

    /**
     * Dismisses and nulls the OTP dialog, so OTP callbacks that arrive later return without
     * touching it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * File-system path that FilePath resolves from the chosen uri. It is null when the helper
     * cannot resolve one.
     */
    private String selectedFilePath;

    /**
     * The two checks are independent. The first handles the file chooser by request code and
     * RESULT_OK, and the second handles the OTP activity by resultCode 1 whatever the request code
     * is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_SELECT_CODE && resultCode == RESULT_OK) {
            // Get the Uri of the selected file
            if (data == null) return;
            Uri uri = data.getData();
            // Queried before the version branch and sent as the file part's Content-Type.
            String mimeType = getActivity().getContentResolver().getType(uri);
            // From KitKat on, the uri is turned into a path and uploaded through the
            // HttpURLConnection task, and a null path only shows a toast. On older versions
            // Retrofit reads the content uri directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                selectedFilePath = FilePath.getPath(getActivity(), uri);
                if (selectedFilePath != null) {
                    new uploadFileUsingHttpConnection(getActivity(), selectedFilePath, mimeType, uri).execute();
                } else {
                    Toast.makeText(getActivity(), "File Path Not Supported !!", Toast.LENGTH_SHORT).show();
                }
            } else {
                uploadFileUsingRetrofit(uri);
            }
        }
        if (resultCode == 1) {
            try {
                Log.d("OTP::", "Success");
                // A missing extra gives 2, so neither branch runs, but the registration below is
                // still sent. For example, a 0 locks the mobile field, sets mobileVerifiedStatus
                // to true and emailVerifiedStatus to false, then registers.
                OTP_STATUS = data.getIntExtra("OTP", 2);
                Log.d("OTP::", "" + OTP_STATUS);
                if (OTP_STATUS == 0) {
                    Utility.showShortToast(getActivity(), "Mobile Verified");
                    editMobile.setError(null);
                    Utility.showView(tvTick);
                    Utility.hideView(tvGetVerifyCode);
                    editMobile.setEnabled(false);
                    mobileVerifiedStatus = true;
                    emailVerifiedStatus = false;
                } else if (OTP_STATUS == 1) {
                    mobileVerifiedStatus = false;
                    emailVerifiedStatus = true;
                    Utility.showShortToast(getActivity(), "Email Verified");
                }
                // When the token has expired, its refresh callback onAuthenticationUpdated reloads
                // the category chain and does not send the registration. A null data intent throws
                // inside this try and ends the handling silently.
                if (Utility.isTokenExpired(getActivity())) {
                    Utility.checkOAuth(getActivity(), this, mProgressBar);
                } else {
                    registerAndApplyHitServer();
                }
            } catch (NullPointerException n) {
            }
        }
    }

    /**
     * Copies the whole stream into memory in 16 KiB chunks until read returns -1. For example, a
     * 40,000-byte file is read as 16,384 + 16,384 + 7,232 bytes. The Retrofit path uses it to
     * build the request body.
     */
    private byte[] baos(InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] data = new byte[16384];
        int nRead;
        while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
            baos.write(data, 0, nRead);
        }
        baos.flush();
        return baos.toByteArray();
    }

    /**
     * Runs the multipart upload off the UI thread. onPreExecute shows the dialog, doInBackground
     * returns either the server file name or an error text, and onPostExecute acts on that on the
     * UI thread. doInBackground also writes the outer resumeUploadId.
     */
    class uploadFileUsingHttpConnection extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        /**
         * Shadows the fragment's field of the same name and holds the path given to the
         * constructor.
         */
        String selectedFilePath;
        String mimeType;
        Uri uri;
        private Context context;

        public uploadFileUsingHttpConnection(Context context, String path, String mimeType, Uri uri) {
            selectedFilePath = path;
            this.mimeType = mimeType;
            progressDialog = new ProgressDialog(context);
            this.uri = uri;
            this.context = context;
        }


        private String resp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            final String attachmentName = "file";
            final String crlf = "\r\n";
            final String twoHyphens = "--";
            // The body written below is "--*****", the part headers, a blank line, the file bytes,
            // then "--*****--", with each line ending in CRLF. The boundary is fixed and must
            // match the one in the Content-Type header.
            final String boundary =  "*****";
            try {
                File sourceFile = new File(selectedFilePath);

                String[] parts1 = selectedFilePath.split("/");
                // The file name is the last path segment. For example, "/storage/docs/cv.pdf"
                // gives "cv.pdf", which is sent as the part's filename.
                final String fileName = parts1[parts1.length - 1];
                // A path that is not a regular file gives an error text, which onPostExecute
                // answers with a Retrofit retry.
                if (!sourceFile.isFile()) {
                    resp = "Source File Doesn't Exist" + selectedFilePath;
                } else {
                    FileInputStream fileInputStream = null;
                    DataOutputStream dataOutputStream = null;
                    HttpURLConnection connection = null;
                    try {
                        fileInputStream = new FileInputStream(sourceFile);
                        // The token is read when the upload starts and goes in the query string.
                        URL url = new URL(Constants.CV_UPLOAD_USING_JAVA_URL + "?access_token=" + PreferenceHelper.getoAuth2Key(context));
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.setDoOutput(true);
                        connection.setUseCaches(false);
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Connection", "Keep-Alive");
                        connection.setRequestProperty("User-Agent", "Android Multipart HTTP Client 1.0");
                        connection.setRequestProperty("ENCTYPE", "multipart/form-data");
                        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                        connection.setRequestProperty("uploaded_file", selectedFilePath);
                        dataOutputStream = new DataOutputStream(connection.getOutputStream());
                        dataOutputStream.writeBytes(twoHyphens + boundary + crlf);
                        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + attachmentName + "\"; filename=\"" + fileName + "\"" + crlf);
                        dataOutputStream.writeBytes("Content-Type: " + mimeType + crlf);
                        dataOutputStream.writeBytes("Content-Transfer-Encoding: binary" + crlf);
                        dataOutputStream.writeBytes(crlf);
                        // create a buffer of maximum size
                        int buffersize = Math.min(fileInputStream.available(), 1048576);
                        byte[] buffer = new byte[buffersize];
                        int bytesRead = fileInputStream.read(buffer, 0, buffersize);
                        while (bytesRead > 0) {
                            dataOutputStream.write(buffer, 0, bytesRead);
                            buffersize = Math.min(fileInputStream.available(), 1048576);
                            bytesRead = fileInputStream.read(buffer, 0, buffersize);
                        }
                        dataOutputStream.writeBytes(crlf);
                        dataOutputStream.writeBytes(
                                twoHyphens + boundary + twoHyphens + crlf);

                        // Responses, returns 200 or not
                        int serverResponseCode = connection.getResponseCode();
                        String serverResponseMsg = connection.getResponseMessage();
                        Log.i(TAG, "Server Response is: " + serverResponseMsg + ": " + serverResponseCode);

                        //response code of 200 indicates the server status ok
                        if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                            InputStream iStream = null;
                            try {
                                iStream = connection.getInputStream();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The reply lines are joined without separators before being parsed as
                            // JSON.
                            BufferedReader streamReader = new BufferedReader(new InputStreamReader(iStream));
                            StringBuilder responseStrBuilder = new StringBuilder();
                            String inputStr;
                            try {
                                while ((inputStr = streamReader.readLine()) != null)
                                    responseStrBuilder.append(inputStr);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    iStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The parsed file name is stored in both resumeUploadId and resp,
                            // which lets onPostExecute tell a real file name apart from an error
                            // text by checking equality.
                            CvUpload mCvUpload = Utility.cStringToModel(CvUpload.class, responseStrBuilder.toString());
                            if (mCvUpload != null) {
                                resumeUploadId = mCvUpload.getFileName();
                                resp = resumeUploadId;
                            }
                        }
                        //closing the input and output streams
                        fileInputStream.close();
                        dataOutputStream.flush();
                        dataOutputStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // These error texts are non-null, so onPostExecute treats them as a failed
                        // upload and retries through Retrofit.
                        resp = "File Not Found";
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        resp = "URL Error. " + e.getMessage();
                    } catch (IOException e) {
                        e.printStackTrace();
                        resp = "Couldn't read or write file";
                    } finally {
                        try {
                            if (fileInputStream != null)
                                fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (dataOutputStream != null)
                                dataOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The finally block runs on every path and releases the connection after
                        // the streams are closed.
                        if (connection != null)
                            connection.disconnect();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any other exception, including one thrown outside the inner try, ends with this
                // error text.
                resp = "Couldn't upload file";
            }
            // Stays null for a non-200 reply or an unparsable body.
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // Success needs the returned text to be the stored server file name and to
                    // contain "pdf" or "doc", e.g. "cv.docx". Anything else triggers
                    // one retry through Retrofit, including the error strings set in
                    // doInBackground such as "File Not Found". A null result, from a non-200
                    // reply, only dismisses the dialog.
                    if (!result.equals(resumeUploadId) || (result.indexOf("pdf") == -1 && result.indexOf("doc") == -1)) {
                        isResumeUploaded = false;
                        Utility.showShortToast(context, "2nd attempt to upload resume");
                        // Retries with the content uri through Retrofit, which reads the file
                        // through the content resolver instead of a path.
                        uploadFileUsingRetrofit(uri);
                    } else {
                        // Shows the stored file name and reveals the resume title field, which
                        // validate then requires to be filled.
                        tvUploadResume.setText(result);
                        isResumeUploaded = true;
                        Utility.showView(editResumeTitle);
                        Utility.showShortToast(context, "Resume Uploaded");
                    }
                }
                progressDialog.dismiss();
            } catch (NullPointerException n) {
                Utility.showShortToast(context, "Error uploading resume. Please try again");
                progressDialog.dismiss();
            }

        }
    }

    /**
     * Reads the stream line by line and joins the lines without separators, so "a\nb" becomes
     * "ab". The stream is closed in every case.
     */
    private String convertStreamToString(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NetworkOnMainThreadException n) {
                n.printStackTrace();
                Utility.showShortToast(getActivity(), "Upload Failed. Please try again.");
            }
        }
        return sb.toString();
    }

    /**
     * Shows a non-cancellable progress dialog, then posts the phone, email and country code to the
     * OTP endpoint. Success opens the OTP activity and failure shows the server's error.
     */
    private void getVerification(String mobile) {
        dialog = ProgressDialog.show(getActivity(), "",
                "Please wait !!\nSending OTP SMS...", true);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/sendSms/generateOTP", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    if (dialog == null) return;
                    dialog.dismiss();
                    Utility.showShortToast(getActivity(), "SMS Sent");
                    JobApply jobApply = Utility.cStringToModel(JobApply.class, response.toString());
                    // The whole reply JSON goes to the OTP activity in the "JOBAPPLY" extra. That
                    // activity's result comes back to onActivityResult as resultCode 1.
                    navigateToOtp(response.toString());
                }

                @Override
                public void onFailure(String statusCode, String message) {
                    if (dialog == null) return;
                    dialog.dismiss();
                    Utility.showLongToastForError(getActivity(), statusCode, message);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonOtp(mobile));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            dialog.dismiss();
            Utility.showShortToast(getActivity(), e.getMessage());
        }
    }

    /**
     * Removes any fragment already tagged "otp" in the same transaction, so at most one such
     * dialog is shown. The back stack entry lets back dismiss it.
     */
    private void otpDialogFragment(JobApply jobApply) {
        // at first check for already existing fragment
        final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("otp");
        if (prev != null)
            fragmentTransaction.remove(prev);
        fragmentTransaction.addToBackStack(null);
        verifyOTPDialog = VerifyOTPDialog.createInstance(jobApply.getPhoneNo(), jobApply.getHashCode());
        verifyOTPDialog.show(fragmentTransaction, "otp");
    }

    private void navigateToOtp(String response) {
        Intent intent = new Intent(getActivity(), OTPVerification.class);
        intent.putExtra("JOBAPPLY", response);
        // Request code 1. onActivityResult matches on resultCode 1 rather than on this code.
        startActivityForResult(intent, 1);
    }

    /**
     * The phone number is passed in, and the email and country code are read from their fields
     * when the OTP is requested.
     */
    private JSONObject createJsonOtp(String phone) {
        JobApply jobApply = new JobApply();
        jobApply.setPhoneNo(phone);
        jobApply.setEmail(editEmail.getText().toString());
        jobApply.setCountryCode(editCountryCode.getText().toString());
        return Utility.cModelToJsonObject(jobApply);
    }

    private void validateFormAndHitServer() {
        validate(editFirstName, editLastName);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing an error or toast
     * and focusing that field or marking its label. The order is the given fields, email,
     * password, country code, mobile, city, gender, the professional fields, resume title and
     * terms. Only when every check passes does it register or request an OTP.
     */
    private void validate(EditText... editTexts) {
        for (EditText e : editTexts) {
            // No trimming is done, so a value made only of spaces passes this check.
            if (e.getText().toString().isEmpty()) {
                e.setError("Required");
                e.requestFocus();
                return;
            }
        }
        if (!Utility.emailValidation(editEmail.getText().toString())) {
            editEmail.setError("Enter Valid Email Id");
            editEmail.requestFocus();
            return;
        }

        if (!Utility.requiredField(editNewPass.getText().toString())) {
            editNewPass.setError(Constants.REQUIRED);
            editNewPass.requestFocus();
            return;
        } else if (editNewPass.getText().toString().length() < 6) {
            editNewPass.setError("Password must be 6 character long");
            editNewPass.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(editCountryCode.getText().toString())) {
            editCountryCode.setError("Country code required.");
            editCountryCode.requestFocus();
            return;
        }
        if (!Utility.requiredField(editMobile.getText().toString())) {
            editMobile.setError("Enter your mobile number");
            editMobile.requestFocus();
            return;
        }

        // Position 0 is the "--Select--" placeholder, so a city has to be chosen for every profile
        // type.
        if (spinnerCity.getSelectedItemPosition() == 0) {
            Utility.showLongToast(getActivity(), "Please Select Location");
            tvLocation.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
            return;
        }
        // With no button checked, the id is -1, findViewById finds no view and indexOfChild
        // returns -1, so the prompt appears. The check assumes the three gender buttons are the
        // group's first three children.
        int selectedId = radioGroupGender.getCheckedRadioButtonId();
        View radioButton = radioGroupGender.findViewById(selectedId);
        int idx = radioGroupGender.indexOfChild(radioButton);
        if (idx != 0 && idx != 1 && idx != 2) {
            Utility.showShortToast(getActivity(), "Please select your gender");
            tvGender.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
            tvGender.requestFocus();
            return;
        }
        if (containerProfessional.getVisibility() == View.VISIBLE) {
            // Experience is rejected only when both spinners sit on "--Select--". Picking "0"
            // years (position 1) with no month passes.
            if (spinnerYear.getSelectedItemPosition() == 0 &&
                    spinnerMonth.getSelectedItemPosition() == 0) {
                Utility.showLongToast(getActivity(), "Please input your Total Experience");
                tvExperience.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                return;
            }

            if (spinnerIndustry.getSelectedItemPosition() == 0) {
                Utility.showLongToast(getActivity(), "Select Industry type");
                tvIndustry.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                return;
            }
            if (spinnerFunctionalArea.getSelectedItemPosition() == 0) {
                Utility.showLongToast(getActivity(), "Please Select Functional Area");
                tvDesignation.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                return;
            }
        }

        // The title field becomes visible only after a successful upload, so the title is required
        // only for users who uploaded a resume.
        if (editResumeTitle.getVisibility() == View.VISIBLE && editResumeTitle.getText().toString().isEmpty()) {
            editResumeTitle.setError(Constants.REQUIRED);
            editResumeTitle.requestFocus();
            return;
        }

        if (!checkTerms.isChecked()) {
            Utility.showLongToast(getActivity(), "Please agree to our Terms and Conditions");
            return;
        }

        // A verified mobile registers straight away. Otherwise "977" numbers first go through an
        // OTP, and registration continues from onActivityResult; any other country code registers
        // unverified.
        if (mobileVerifiedStatus) {
            if (Utility.isTokenExpired(getActivity())) {
                Utility.checkOAuth(getActivity(), this, mProgressBar);
            } else {
                registerAndApplyHitServer();
            }
        } else {


            if (editCountryCode.getText().toString().equalsIgnoreCase("977")) {
                getVerification(editMobile.getText().toString());
            } else if (!editCountryCode.getText().toString().equalsIgnoreCase("977")) {
                if (Utility.isTokenExpired(getActivity())) {
                    Utility.checkOAuth(getActivity(), this, mProgressBar);
                } else {
                    registerAndApplyHitServer();
                }
            }
        }
    }


    /**
     * Disables the register button against repeat taps. Only the failure path re-enables it, since
     * success leaves for step two.
     */
    private void registerAndApplyHitServer() {
        showProgress();
        relativeRegister.setEnabled(false);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/register", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    hideProgress();
                    Registration registration = Utility.cStringToModel(Registration.class, response.toString());
                    if (response.has("status")) {
                        try {
                            String status = response.getString("status");
                            if (status.equalsIgnoreCase("success")) {
                                // User details are stored only for status "success". Step two
                                // (then three, then login) opens after any successful reply.
                                PreferenceHelper.setUserDetailModel(getActivity(), response.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // optString returns null when the reply has no jsInfoId, and that null is
                    // passed on to step two.
                    startNextFragment(response.optString("jsInfoId", null));
                }

                @Override
                public void onFailure(String statusCode, String message) {
                    hideProgress();
                    relativeRegister.setEnabled(true);
                    // Only this exact message, compared case-insensitively, selects and flags the
                    // email field. The failure toast appears for every error.
                    if (message.equalsIgnoreCase("Email already exists")) {
                        editEmail.selectAll();
                        editEmail.setError(message);
                        editEmail.requestFocus();
                    }
                    Utility.showShortToast(getActivity(), "Registration Failed\n" + message);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonReg());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {

        }

    }

    /**
     * Replaces the registration container with step two, passing on the value it was given (the
     * jsInfoId from the registration reply). The back stack entry named "reg_apply_step_two" lets
     * back return to this step.
     */
    private void startNextFragment(String regType) {
        Reg_Apply_Step_2 f2 = Reg_Apply_Step_2.createInstance(regType);
        getActivity().getSupportFragmentManager().beginTransaction().
                replace(R.id.regApplyContainer, f2, "reg_apply_step_two").addToBackStack("reg_apply_step_two").commit();
    }

    /**
     * Only radioProfessional adds experience, industry and functional area. A fresher sends
     * profile type "F" without them. The city is sent for both.
     */
    private JSONObject createJsonReg() {

        JobApply jobApply = new JobApply();
        jobApply.setFirstName(editFirstName.getText().toString());
        jobApply.setLastName(editLastName.getText().toString());
        jobApply.setPassword(editNewPass.getText().toString());
        jobApply.setEmail(editEmail.getText().toString());
        jobApply.setMobNo(editMobile.getText().toString());
        jobApply.setCountryCode(editCountryCode.getText().toString());
        // The resume title is sent even when empty or hidden.
        jobApply.setResumeTitle(editResumeTitle.getText().toString());
        // isResumeUploaded is set by either upload path on success.
        if (isResumeUploaded && resumeUploadId != null)
            jobApply.setResume(resumeUploadId);
        if (mobileVerifiedStatus)
            jobApply.setVerifyMobileNo("Y");
        else
            jobApply.setVerifyMobileNo("N");
        if (emailVerifiedStatus)
            jobApply.setVerifyEmail("Y");
        else
            jobApply.setVerifyEmail("N");

        // Device fields are set only when the platform provides a non-null value, which leaves the
        // model's own defaults in place otherwise.
        if (Build.MODEL != null)
            jobApply.setDeviceModel(Build.MODEL);
        if (Build.BRAND != null)
            jobApply.setDeviceBrand(Build.BRAND);
        if (Build.MANUFACTURER != null)
            jobApply.setDeviceManufacturer(Build.MANUFACTURER);
        if (Build.VERSION.RELEASE != null)
            jobApply.setDeviceVersion(Build.VERSION.RELEASE);
        // The stored push token is sent when one exists.
        if (PreferenceHelper.getFirebaseToken(getActivity()) != null)
            jobApply.setDeviceToken(PreferenceHelper.getFirebaseToken(getActivity()));


        int selectedId = radioGroupGender.getCheckedRadioButtonId();
        View radioButton = radioGroupGender.findViewById(selectedId);
        int idx = radioGroupGender.indexOfChild(radioButton);

        // Child index 0 sends "M", index 1 sends "F", and anything else sends "A". Because
        // validate allows only indices 0 to 2, "A" means the third button.
        if (idx == 0) {
            jobApply.setGender("M");
        } else if (idx == 1) {
            jobApply.setGender("F");
        } else {
            jobApply.setGender("A");
        }

        if (radioProfessional.isChecked()) {
            jobApply.setProfileType("P");
            // Experience is sent as "years/months". For example, year position 6 ("5") with month
            // position 4 ("3") sends "5/3", and the same year with no month sends "5/0". When both
            // spinners are on position 0 the field is left unset.
            if (spinnerYear.getSelectedItemPosition() != 0 &&
                    spinnerMonth.getSelectedItemPosition() != 0) {
                jobApply.setTotalExperience(spinnerYear.getSelectedItem().toString() + "/"
                        + spinnerMonth.getSelectedItem().toString());
            } else if (spinnerYear.getSelectedItemPosition() != 0 &&
                    spinnerMonth.getSelectedItemPosition() == 0) {
                jobApply.setTotalExperience(spinnerYear.getSelectedItem().toString() + "/" + 0);
            } else if (spinnerYear.getSelectedItemPosition() == 0 &&
                    spinnerMonth.getSelectedItemPosition() != 0) {
                jobApply.setTotalExperience(0 + "/" + spinnerMonth.getSelectedItem().toString());
            }

            // The id is read at the same position as the chosen name, so the name and id lists
            // must stay aligned.
            if (spinnerIndustry.getSelectedItemPosition() != 0)
                jobApply.setIndustryId(arrIndustryId.get(spinnerIndustry.getSelectedItemPosition()));
            if (spinnerFunctionalArea.getSelectedItemPosition() != 0)
                jobApply.setFuncId(arrFunctionalId.get(
                        spinnerFunctionalArea.getSelectedItemPosition()));

        } else {
            jobApply.setProfileType("F");
        }
        // The city id is taken from the placeholder-prefixed arrLocationId, so spinner position p
        // maps to the location at p - 1 in the server list.
        if (spinnerCity.getSelectedItemPosition() != 0)
            jobApply.setTempAddressCityId(arrLocationId.get(
                    spinnerCity.getSelectedItemPosition()));
        return Utility.cModelToJsonObject(jobApply);
    }


    /**
     * Applies the same UI changes as an OTP result of 0, then registers, refreshing the token
     * first when it has expired. Unlike that path, it leaves emailVerifiedStatus unchanged. A
     * false argument does nothing.
     */
    public void onVerified(boolean verified) {
        if (verified) {
            // hide verify button and show tick
            Utility.showShortToast(getActivity(), "Mobile Verified");
            editMobile.setError(null);
            Utility.showView(tvTick);
            Utility.hideView(tvGetVerifyCode);
            editMobile.setEnabled(false);
            mobileVerifiedStatus = true;
            if (Utility.isTokenExpired(getActivity())) {
                Utility.checkOAuth(getActivity(), this, mProgressBar);
            } else {
                registerAndApplyHitServer();
            }
        }
    }

    /**
     * Only shows the message, and the verification flags stay as they were.
     */
    public void onVerifyFailed(boolean verified, String message) {
        Utility.showShortToast(getActivity(), message);
    }

    /**
     * Ignores the flag and restarts the industry, functional and city chain, so the spinners fill
     * after a token refresh.
     */
    @Override
    public void onAuthenticationUpdated(boolean updated) {
        Log.d("OAUTH", "*****OAuth updated*****");
        getIndustryFromServer("ind");
    }

    /**
     * Shows the error only. The category chain does not start, so the server-filled spinners stay
     * empty.
     */
    @Override
    public void onAuthenticationError(String errorCode, String message) {
        Utility.showLongToastForError(getActivity(), errorCode, message);
    }

    @Override
    public void onResumeUpload(boolean isSuccess) {

    }

    @Override
    public void onResumeUploadFailed(boolean isFailed, String message) {

    }

    /**
     * The inline progress bar is used for the registration request, while the category chain and
     * the OTP request use dialogs.
     */
    private void showProgress() {
        Utility.showView(mProgressBar);
    }

    private void hideProgress() {
        Utility.hideView(mProgressBar);
    }

    /**
     * Supplies only "register", so onCreate leaves mobile and email null and the fields start
     * empty.
     */
    public static Reg_Apply_Step_1 createInstance(String registerType) {
        Reg_Apply_Step_1 f1 = new Reg_Apply_Step_1();
        Bundle args = new Bundle();
        args.putString("register", registerType);
        f1.setArguments(args);
        return f1;

    }


    /**
     * Bundle accepts null values. onCreate skips null entries, so a null argument leaves its field
     * unset.
     */
    public static Reg_Apply_Step_1 createInstance(String registerType, String mobile, String emailDetail) {
        Reg_Apply_Step_1 f1 = new Reg_Apply_Step_1();
        Bundle args = new Bundle();
        try {
            args.putString("register", registerType);
            args.putString("mobile", mobile);
            args.putString("email_detail", emailDetail);
        } catch (NullPointerException n) {

        }
        f1.setArguments(args);
        return f1;
    }

    /**
     * Reads the arguments and builds the fixed lists before onCreateView uses them. A fragment
     * without arguments throws a NullPointerException at the first getString, and that exception
     * is caught before any list is built.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            if (this.getArguments().getString("register") != null) {
                regType = this.getArguments().getString("register");
            }
            if (this.getArguments().getString("mobile") != null) {
                mobile = this.getArguments().getString("mobile");
            }
            if (this.getArguments().getString("email_detail") != null) {
                email = this.getArguments().getString("email_detail");
            }
            // The upload itself reads the token when it starts, since the one read here may not exist yet.
            SERVER_URL = Constants.CV_UPLOAD_USING_JAVA_URL + "?access_token=" + PreferenceHelper.getoAuth2Key(getActivity());

            arrLocationId = new ArrayList<>();
            arrLocationName = new ArrayList<>();
            // The placeholder takes index 0 in both lists, so the appended locations start at
            // index 1 and validate can treat position 0 as no city.
            arrLocationName.add("--Select--");
            arrLocationId.add("0");

            arrExpYear = new ArrayList<>();
            arrExpMonth = new ArrayList<>();

            arrExpYear.add("--Select--");
            arrExpMonth.add("--Select--");
            // The inclusive bounds give 31 year values and, below, 13 month values, each after the
            // placeholder.
            for (int i = 0; i <= 30; i++) {
                arrExpYear.add(String.valueOf(i));
            }
            for (int i = 0; i <= 12; i++) {
                arrExpMonth.add(String.valueOf(i));
            }
        } catch (NullPointerException n) {
        }
    }

    /**
     * Builds a multipart request from the content uri, named by its display name and typed by its
     * MIME type, then queues it with the stored token as a Bearer header. The Retrofit callbacks
     * update the upload label and the resume fields.
     */
    private void uploadFileUsingRetrofit(Uri uri) {
        MediaType fileType = MediaType.parse(getActivity().getContentResolver().getType(uri));

        Cursor returnCursor =
                getActivity().getContentResolver().query(uri, null, null, null, null);
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        // Moves the cursor to its single row, which getString on the display-name column needs.
        returnCursor.moveToFirst();
        InputStream input = null;
        // Records whether a call was queued, and decides at the end whether the upload button
        // stays disabled.
        boolean enqueued = false;
        try {
            input = getActivity().getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Without a MIME type no request is made, but the "Uploading" text below still appears and
        // the button stays enabled.
        if (fileType != null) {
            try {
                // baos reads the whole file into memory here, before the call is queued.
                RequestBody requestBody = RequestBody.create(fileType, baos(input));
                MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", returnCursor.getString(nameIndex), requestBody);

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Constants.CV_UPLOAD)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                FileUploadService service = retrofit.create(FileUploadService.class);
                try {
                    Call<CvUpload> mCvUploadCall = service.upload("Bearer " + PreferenceHelper.getoAuth2Key(getActivity()), fileToUpload);
                    mCvUploadCall.enqueue(new Callback<CvUpload>() {
                        @Override
                        public void onResponse(Call<CvUpload> call, Response<CvUpload> response) {
                            // Both callbacks re-enable the upload button that was disabled at the
                            // end of this method.
                            tvUploadResume.setEnabled(true);
                            // Only a 2xx reply stores the file name and reveals the title field.
                            // Any other status leaves the waiting text on the button.
                            if (response.isSuccessful()) {
                                CvUpload mUpload = response.body();
                                resumeUploadId = mUpload.getFileName();
                                isResumeUploaded = true;
                                Utility.showShortToast(getActivity(), mUpload.getMessage());
                                tvUploadResume.setText(mUpload.getFileName());
                                Utility.showView(editResumeTitle);
                            }
                        }

                        @Override
                        public void onFailure(Call<CvUpload> call, Throwable t) {
                            tvUploadResume.setEnabled(true);
                            Utility.showShortToast(getActivity(), "Error uploading CV");
                        }
                    });
                    enqueued = true;
                } catch (Exception e) {
                    Utility.showShortToast(getActivity(), e.getMessage());
                }
            } catch (IOException e) {
                Utility.showShortToast(getActivity(), e.getMessage());
            }
        }
        // The file bytes were already copied into the request body, so closing the cursor and
        // stream here does not affect the queued call.
        returnCursor.close();
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Retrofit delivers callbacks on the main thread, which this method is running on, so
        // these lines run before any reply and a success later replaces the label.
        Utility.showShortToast(getActivity(), "Uploading your resume...");
        tvUploadResume.setText("Please wait !! Uploading resume...");
        // The button is disabled only while a call is pending, so a failed setup leaves it
        // tappable.
        tvUploadResume.setEnabled(!enqueued);
    }

    /**
     * Finishing the hosting activity keeps back from returning to the registration screens after
     * the login screen opens.
     */
    private void startLoginActivity() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        getActivity().finish();
    }
}
