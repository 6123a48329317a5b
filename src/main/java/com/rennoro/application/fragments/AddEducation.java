/*
 * Runs a dialog that collects one education record and posts it to the server. Choosing a
 * qualification fetches courses, choosing a course fetches specializations, and each list fills
 * the next spinner. Typing in the university or institute field fetches suggestions. Add checks
 * the fields in a fixed order, then sends the save either directly or after an OAuth refresh that
 * calls back into onAuthenticationUpdated. A successful save dismisses the dialog and tells the
 * host through EducationListener. The lists built here keep a placeholder at index 0, so a spinner
 * position can index the matching id list directly.
 */
package com.rennoro.application.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.Category;
import com.rennoro.application.model.Education;
import com.rennoro.application.model.EducationSearch;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

/**
 * The host must implement EducationListener, and this class is also the NetworkoAuth callback used
 * when the token has to be refreshed before saving.
 */
public class AddEducation extends DialogFragment implements View.OnClickListener,
        NetworkoAuth {
    Calendar myCalendar = Calendar.getInstance();
    Spinner spinnerQualification, spinnerCourse, spinnerSpec, spinnerGradingSystem,
            spinnerCourseType, spinnerPassedYear;
    /**
     * Holds the score field and its label, and is shown only while a scored grading system is
     * chosen. Its visibility decides whether validation checks the score and whether createJson
     * sends marks.
     */
    View containerScore;
    View containerCourse, containerSpec;
    ProgressBar progress_bar;
    AutoCompleteTextView autoUniversity, autoInstitute;
    /**
     * Each list starts with the SELECT placeholder, so position 0 of its spinner always means
     * nothing chosen.
     */
    ArrayList<String> arrQ = new ArrayList<>(), arrCourse = new ArrayList<>(), arrCourseType = new ArrayList<>(),
            arrSpec = new ArrayList<>();
    /**
     * Parallel arrays: the spinner shows the values, and createJson sends the code at the same
     * index as the matched value.
     */
    String[] gradingSystemCode, gradingSystemValue;
    EditText editCgpa;
    TextView tvScoreText;
    String SELECT = "---Select---";
    /**
     * Holds SELECT, then "Running", then the years counting down. Position 1 is sent as "Running"
     * and positions from 2 on are sent as the year text.
     */
    ArrayList<String> arrPassedYear;
    /**
     * arrSpecId and arrSpecNames are parallel, with "0" and SELECT at index 0. arrEduCategoryNames
     * and arrEduCategoryId come from the course response and are indexed by the course spinner
     * position.
     */
    ArrayList<String> arrSpecId, arrSpecNames, arrEduCategoryNames, arrEduCategoryId;
    String jsinfoId;
    Button buttonAdd, buttonCancel;
    ArrayList<Category> arrCategory;
    Education education;
    EducationListener educationListener;
    /**
     * Filled from each suggestion response. The id lists are stored next to the names, but the
     * shown code sends only the typed text.
     */
    private ArrayList<String> universityArr, universityIdArr;
    private ArrayList<String> instituteArr, instituteIdArr;
    /**
     * Shared by every request in this class, so it holds only the request built most recently.
     */
    HttpRequest httpRequest;

    /**
     * Called once the OAuth refresh started in validation completes. The save is sent whatever the
     * flag's value.
     */
    @Override
    public void onAuthenticationUpdated(boolean b) {
        addEduDetailsInServer();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {

    }

    /**
     * Implemented by the host activity so it learns that a record was saved.
     */
    public interface EducationListener {
        public void onEducationAdded(boolean added);
    }


    /**
     * Binds the listener at attach time, so a host without EducationListener fails at once instead
     * of at save time.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof EducationListener) {
            educationListener = (EducationListener) context;
        } else {
            throw new RuntimeException("OnInterfaceOfFragmentListener not implemented in context");
        }
    }

    /**
     * Removes the window title before the content view is set. requestFeature must run before then
     * or the window rejects it.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Widens the dialog window to the full width of the screen, with a height that wraps the
     * content. FILL_PARENT is the older name for MATCH_PARENT.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int Width = WindowManager.LayoutParams.FILL_PARENT;
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(Width, height);
        }

    }

    /**
     * Builds the spinner lists before onCreateView, because initViews binds adapters to these same
     * list objects.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jsinfoId = PreferenceHelper.getJsInfoId(getActivity());

        arrQ.add(SELECT);
        String[] q = getResources().getStringArray(R.array.eduLevel);
        for (String aQ : q) {
            arrQ.add(aQ);
        }

        arrCourseType.add(SELECT);
        String[] courseTypes = getResources().getStringArray(R.array.eduCourseType);
        for (String type : courseTypes) {
            arrCourseType.add(type);
        }

        // The course list starts with only the placeholder. Options are appended when a
        // qualification is picked.
        arrCourse.add(SELECT);

        arrSpecId = new ArrayList<>();
        arrSpecNames = new ArrayList<>();
        arrSpecId.add("0");
        arrSpecNames.add(SELECT);

        gradingSystemCode = getResources().getStringArray(R.array.grading_system_code);
        gradingSystemValue = getResources().getStringArray(R.array.grading_system_value);
        // Counts down from the current calendar year and stops before 1970. With year Y, the list
        // is SELECT, Running, Y, Y-1, and so on down to 1971.
        arrPassedYear = new ArrayList<>();
        arrPassedYear.add(SELECT);
        arrPassedYear.add("Running");
        int j = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = j; i > 1970; i--) {
            arrPassedYear.add(String.valueOf(i));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.profile_add_education, container, false);
        initViews(v);
        return v;
    }

    /**
     * Finds the views and attaches the adapters and listeners. The course and specialization
     * spinners get no adapter here; they get one only when the server replies.
     */
    private void initViews(View parentView) {
        tvScoreText = (TextView) parentView.findViewById(R.id.tvScoreText);
        containerScore = (LinearLayout) parentView.findViewById(R.id.containerScore);
        editCgpa = (EditText) parentView.findViewById(R.id.editCgpa);
        buttonAdd = (Button) parentView.findViewById(R.id.buttonAdd);
        buttonCancel = (Button) parentView.findViewById(R.id.buttonCancel);
        buttonAdd.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        containerCourse = (LinearLayout) parentView.findViewById(R.id.containerCourse);
        containerSpec = (LinearLayout) parentView.findViewById(R.id.containerSpec);
        progress_bar = (ProgressBar) parentView.findViewById(R.id.progress_bar);
        spinnerQualification = (Spinner) parentView.findViewById(R.id.spinnerQualification);
        spinnerQualification.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, arrQ));
        spinnerCourse = (Spinner) parentView.findViewById(R.id.spinnerCourse);
        spinnerSpec = (Spinner) parentView.findViewById(R.id.spinnerSpec);

        spinnerGradingSystem = (Spinner) parentView.findViewById(R.id.spinnerGradingSystem);
        spinnerCourseType = (Spinner) parentView.findViewById(R.id.spinnerCourseType);
        spinnerCourseType.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, arrCourseType));
        // The adapter uses the grading_system_value array in its resource order, which is the
        // order the position checks in the listener below depend on.
        spinnerGradingSystem.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, getResources().getStringArray(R.array.grading_system_value)));
        spinnerPassedYear = (Spinner) parentView.findViewById(R.id.spinnerPassedYear);
        spinnerPassedYear.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, arrPassedYear));
        autoUniversity = (AutoCompleteTextView) parentView.findViewById(R.id.autoUniversity);

        // Each keystroke sends a new suggestion request tagged "uni". Requests are not debounced,
        // so every reply replaces the dropdown adapter.
        autoUniversity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                getUniversityListFromServer(charSequence, "uni");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        autoInstitute = (AutoCompleteTextView) parentView.findViewById(R.id.autoInstitute);
        // Same as the university watcher, but the request is tagged "inst" and the reply fills the
        // institute dropdown.
        autoInstitute.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                getUniversityListFromServer(charSequence, "inst");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Spinners fire onItemSelected for the initial position 0 too, which hides the dependent
        // containers.
        spinnerQualification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                qualificationSelected(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerCourse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                courseSelected(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Position 0 leaves the score area unchanged. Positions 1 to 3 set the label and show it.
        // Position 4 hides it, so no score is asked for or sent.
        spinnerGradingSystem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    if (i == 1) {
                        tvScoreText.setText("Score out of 10");
                    } else if (i == 2) {
                        tvScoreText.setText("Score out of 4");
                    } else if (i == 3) {
                        tvScoreText.setText("Percentage");
                    }
                    Utility.showView(containerScore);
                }
                if (i == 4) {
                    Utility.hideView(containerScore);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Position 0 hides the specialization area. Any other position shows it and starts a
     * specialization fetch for the chosen course.
     */
    private void courseSelected(int position) {
        if (position != 0) {
            Utility.showView(containerSpec);
            getSpecializationFromServer(spinnerCourse.getSelectedItem().toString());
        } else if (position == 0) {
            Utility.hideView(containerSpec);
        }
    }

    /**
     * Fetches the specializations under the chosen course and rebuilds the parallel id and name
     * lists. The progress bar is hidden on both success and failure.
     */
    private void getSpecializationFromServer(String id) {
        showProgress();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(Map<String, String> responseHeaders, JSONObject response) {
                            hideProgress();
                            // Resets both lists to the placeholder before appending, so index k of
                            // the spinner stays aligned with arrSpecId. For example, with two
                            // categories A and B, choosing position 2 sends B's id.
                            arrSpecId.clear();
                            arrSpecNames.clear();
                            arrSpecId.add("0");
                            arrSpecNames.add(SELECT);
                            // Parses the reply into the education field, replacing any earlier
                            // value, and reads its category list.
                            education = Utility.cStringToModel(Education.class, response.toString());
                            arrCategory = education.getCategoryList();
                            for (Category category : arrCategory) {
                                arrSpecId.add(category.getCategoryId());
                                arrSpecNames.add(category.getCategoryDesc());
                            }
                            setSpecializationAdapter();

                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            hideProgress();
                            Utility.showLongToastForError(getActivity(), errorCode, errorMessage);
                        }
                    });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(creatSpecializationJson(id));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.showLongToastForError(getActivity(), "", e.getMessage());
        }
    }


    private void showProgress() {
        Utility.showView(progress_bar);
    }

    private void hideProgress() {
        Utility.hideView(progress_bar);
    }

    /**
     * A NullPointerException while building the adapter is swallowed, and the spinner keeps its
     * previous adapter.
     */
    private void setSpecializationAdapter() {
        try {
            spinnerSpec.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, arrSpecNames));
        } catch (NullPointerException e) {
        }
    }

    /**
     * Builds the "spec" request body. The parent category is the course id at the selected course
     * position in arrEduCategoryId, which the course response filled in the same order as the
     * names shown.
     */
    private JSONObject creatSpecializationJson(String id) {
        Education education = new Education();
        education.setType("spec");
        if (spinnerCourse.getSelectedItemPosition() != 0) {
            education.setParentCategoryId(arrEduCategoryId.get(spinnerCourse.getSelectedItemPosition()));
        }
        return Utility.cModelToJsonObject(education);
    }

    /**
     * For a non-placeholder position, appends the eduLevelValue codes to arrCourse and requests
     * courses for arrCourse at that position. Because arrCourse begins with SELECT, position i
     * maps to eduLevelValue[i - 1].
     */
    private void qualificationSelected(int position) {
        if (position != 0) {
            String[] c = getResources().getStringArray(R.array.eduLevelValue);
            for (String aC : c) {
                arrCourse.add(aC);
            }
            Utility.showView(containerCourse);
            getCoursesFromServer(arrCourse.get(position));
        } else if (position == 0) {
            // The placeholder hides both dependent areas, so validation skips their checks.
            Utility.hideView(containerSpec, containerCourse);
        }
    }

    /**
     * Sends the typed text as a search of the given type. The reply may carry a university list,
     * an institute list or both, and each non-null list replaces its field's dropdown.
     */
    private void getUniversityListFromServer(CharSequence charSequence, final String type) {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(Map<String, String> responseHeaders, JSONObject response) {
                            EducationSearch educationSearch = new EducationSearch(response);
                            if (educationSearch.getUniversityNameArr() != null) {
                                universityIdArr = educationSearch.getUniversityIdArr();
                                universityArr = educationSearch.getUniversityNameArr();
                                // Copies the name list into a String array sized to the list, as
                                // the ArrayAdapter constructor used below expects.
                                String[] universityArrays = new String[universityArr.size()];
                                universityArrays = universityArr.toArray(universityArrays);
                                String[] arr = new String[universityArr.size()];
                                arr = universityArr.toArray(arr);
                                showUniversityDropDownList(universityArrays, arr);
                            }

                            if (educationSearch.getInstituteNameArr() != null) {
                                instituteIdArr = educationSearch.getInstituteIdArr();
                                instituteArr = educationSearch.getInstituteNameArr();
                                String[] universityArrays = new String[instituteArr.size()];
                                universityArrays = instituteArr.toArray(universityArrays);
                                showInstituteDropDownList(universityArrays);
                            }

                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            Utility.showLongToastForError(getActivity(), errorCode, errorMessage);
                        }
                    });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonForSearchList(charSequence, type));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Only "uni" and "inst", in any case, fill the search model. Both set the same fields and
     * differ only in the type value sent.
     */
    private JSONObject createJsonForSearchList(CharSequence charSequence, String type) {
        EducationSearch educationSearch = new EducationSearch();
        if (type.equalsIgnoreCase("uni")) {
            educationSearch.setCategoryDesc(charSequence.toString());
            educationSearch.setType(type);
        } else if (type.equalsIgnoreCase("inst")) {
            educationSearch.setCategoryDesc(charSequence.toString());
            educationSearch.setType(type);
        }
        return Utility.cModelToJsonObject(educationSearch);
    }

    /**
     * A NullPointerException while setting the adapter is swallowed, leaving the old suggestions.
     */
    private void showInstituteDropDownList(String[] strings) {
        try {
            autoInstitute.setAdapter(new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner_item, strings));
        } catch (NullPointerException e) {
        }
    }


    /**
     * Replaces the university suggestions with the given names. The second array is not used by
     * the adapter.
     */
    private void showUniversityDropDownList(String[] strings, final String[] strArr) {
        try {
            autoUniversity.setAdapter(new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner_item, strings));
        } catch (NullPointerException e) {
        }
    }

    /**
     * Fetches the courses for a qualification code and fills the course spinner with the names,
     * keeping the parallel id list for the specialization request.
     */
    private void getCoursesFromServer(String s) {
        showProgress();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(Map<String, String> responseHeaders, JSONObject response) {
                            hideProgress();
                            Log.d("Edu", response.toString());
                            // Builds the model straight from the JSON reply. Its name and id lists
                            // must be in the same order, because a course position indexes both.
                            Education education = new Education(response);
                            arrEduCategoryNames = education.getArrEduCategoryNames();
                            arrEduCategoryId = education.getArrEduCategoryId();
                            setCourseAdapter(arrEduCategoryNames);
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            hideProgress();
                            Utility.showLongToastForError(getActivity(), errorCode, errorMessage);
                        }
                    });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonCourse(s));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {

        }
    }

    /**
     * The request body carries only the qualification code as its type.
     */
    private JSONObject createJsonCourse(String s) {
        Education education = new Education();
        education.setType(s);
        return Utility.cModelToJsonObject(education);
    }

    /**
     * Like the other adapter setters, this swallows a NullPointerException and keeps the old
     * adapter.
     */
    private void setCourseAdapter(ArrayList<String> list) {
        try {
            spinnerCourse.setAdapter(new ArrayAdapter<>(
                    getActivity(), R.layout.spinner_item, list));
        } catch (NullPointerException e) {
        }
    }

    /**
     * Add runs validation, which may end in a save. Cancel only dismisses, with no callback to the
     * host.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonAdd:
                validation();
                break;
            case R.id.buttonCancel:
                getDialog().dismiss();
                break;
        }
    }

    /**
     * Checks the fields in screen order and stops at the first one that fails, with a toast or a
     * field error. Only when every check passes does it pick either the OAuth refresh path or a
     * direct save.
     */
    private void validation() {
        if (spinnerQualification.getSelectedItemPosition() == 0) {
            Utility.showShortToast(getActivity(), "Please select your qualification");
            return;
        } else if (containerCourse.getVisibility() == View.VISIBLE && spinnerCourse.getSelectedItemPosition() == 0) {
            Utility.showShortToast(getActivity(), "Please select course");
            return;
        } else if (containerSpec.getVisibility() == View.VISIBLE && spinnerSpec.getSelectedItemPosition() <= 0) {
            Utility.showShortToast(getActivity(), "Please select your specialization");
            return;
        } else if (!Utility.requiredField(autoUniversity.getText().toString())) {
            autoUniversity.setError(Constants.REQUIRED);
            autoUniversity.requestFocus();
            return;
        } else if (!Utility.requiredField(autoInstitute.getText().toString())) {
            autoInstitute.setError(Constants.REQUIRED);
            autoInstitute.requestFocus();
            return;
        } else if (spinnerCourseType.getSelectedItemPosition() == 0) {
            Utility.showShortToast(getActivity(), "Please select your course type");
            return;
        } else if (spinnerGradingSystem.getSelectedItemPosition() == 0) {
            Utility.showShortToast(getActivity(), "Please choose grading system");
            return;
        }

        // This reads as "the score area is visible". The bound depends on the grading position: 1
        // allows up to 10, 2 up to 4 and 3 up to 100. A value equal to the bound passes, so 10
        // passes and 10.5 fails at position 1. Text that does not parse, such as "abc", is marked
        // invalid.
        if (!(containerScore.getVisibility() != View.VISIBLE)) {
            if (editCgpa.getText().toString().isEmpty()) {
                editCgpa.setError(Constants.REQUIRED);
                editCgpa.requestFocus();
                return;
            } else if (spinnerGradingSystem.getSelectedItemPosition() == 1) {
                try {
                    if (Double.parseDouble(editCgpa.getText().toString()) > 10) {
                        editCgpa.setError("Invalid Score. Score should be less than GPA 10");
                        editCgpa.requestFocus();
                        return;
                    }
                } catch (NumberFormatException e) {
                    editCgpa.setError("Invalid Score");
                    editCgpa.requestFocus();
                    return;
                }
            } else if (spinnerGradingSystem.getSelectedItemPosition() == 2) {
                try {
                    if (Double.parseDouble(editCgpa.getText().toString()) > 4) {
                        editCgpa.setError("Invalid Score. Score should be less than GPA 4");
                        editCgpa.requestFocus();
                        return;
                    }
                } catch (NumberFormatException e) {
                    editCgpa.setError("Invalid Score");
                    editCgpa.requestFocus();
                    return;
                }
            } else if (spinnerGradingSystem.getSelectedItemPosition() == 3) {
                try {
                    if (Double.parseDouble(editCgpa.getText().toString()) > 100) {
                        editCgpa.setError("Invalid Percentage");
                        editCgpa.requestFocus();
                        return;
                    }
                } catch (NumberFormatException e) {
                    editCgpa.setError("Invalid Percentage");
                    editCgpa.requestFocus();
                    return;
                }
            }
        }
        // The passed year is checked last, after the score. A placeholder selection shows the
        // toast and stops.
        if (spinnerPassedYear.getSelectedItemPosition() == 0) {
            Utility.showShortToast(getActivity(), "Please choose passed year");
            Utility.showShortToast(getActivity(), "Please choose passed year");
            spinnerPassedYear.requestFocus();
            return;
        } else {
            // When the token has expired, checkOAuth receives this fragment as its callback, and
            // onAuthenticationUpdated then sends the save. Otherwise the save is sent at once.
            if (Utility.isTokenExpired(getActivity())) {
                Utility.checkOAuth(getActivity(), this, progress_bar);
            } else {
                addEduDetailsInServer();
            }
        }
    }

    /**
     * Posts the record built by createJson. Building the body runs inside the try, so an exception
     * from it is shown as a long toast with an empty code and nothing is sent.
     */
    private void addEduDetailsInServer() {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsEdu/reg",
                    new HttpResponseListener() {
                        // Dismisses and tells the host before the toast. If the dialog is already
                        // gone, only the host is told and the toast still shows from finally.
                        @Override
                        public void onSuccess(Map<String, String> responseHeaders, JSONObject response) {
                            try {
                                Dialog dialog = getDialog();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                educationListener.onEducationAdded(true);
                            } catch (NullPointerException e) {
                            } finally {
                                Utility.showShortToast(getActivity(), "Education Details Saved");
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            // On failure the dialog stays open, so the user can correct the fields
                            // and press Add again.
                            Utility.showLongToast(getActivity(), errorMessage);
                        }
                    });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.showLongToastForError(getActivity(), "", e.getMessage());
        }
    }

    /**
     * Builds the save body from the current widget state. It relies on validation having passed,
     * because the course-type index below is position - 1, and with the placeholder at position 0
     * that index would be -1.
     */
    private JSONObject createJson() {
        Education education = new Education();
        education.setJsInfoId(PreferenceHelper.getJsInfoId(getActivity()));
        // Uses the specialization position to index the parallel id list, so the placeholder maps
        // to "0".
        education.setEduCategoryId(arrSpecId.get(spinnerSpec.getSelectedItemPosition()));
        education.setUniversityName(autoUniversity.getText().toString());
        education.setInstituteName(autoInstitute.getText().toString());
        // Position 1 is the literal "Running". Later positions send the year text shown.
        if (spinnerPassedYear.getSelectedItemPosition() != 0) {
            if (spinnerPassedYear.getSelectedItemPosition() == 1) {
                education.setPassedYear("Running");
            } else {
                education.setPassedYear(spinnerPassedYear.getSelectedItem().toString());
            }
        }
        // The spinner position counts the placeholder, so the code is at position - 1 of
        // eduCourseTypeVal, which runs parallel to eduCourseType.
        education.setCourseType(getActivity().getResources().
                getStringArray(R.array.eduCourseTypeVal)[spinnerCourseType.getSelectedItemPosition() - 1]);
        // Maps the shown grading text back to its code by a case-insensitive match over the
        // parallel arrays. For example, a selected text equal to gradingSystemValue[2] sends
        // gradingSystemCode[2].
        if (spinnerGradingSystem.getSelectedItemPosition() != 0) {
            for (int j = 0; j < gradingSystemCode.length; j++)
                if (spinnerGradingSystem.getSelectedItem().toString().equalsIgnoreCase(gradingSystemValue[j]))
                    education.setGradingSystem(gradingSystemCode[j]);
        }
        // Marks are sent only when the score area is visible, so with grading position 4 the
        // record has no marks.
        if (!(containerScore.getVisibility() != View.VISIBLE)) {
            education.setMarks(editCgpa.getText().toString());
        }
        return Utility.cModelToJsonObject(education);
    }

    /**
     * Builds the dialog with no arguments. All of its state comes from resources, preferences and
     * the user's choices.
     */
    public static AddEducation createInstance() {
        return new AddEducation();
    }
}
