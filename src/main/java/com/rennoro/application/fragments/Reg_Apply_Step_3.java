/*
 * Collects a job seeker's education details in a registration step and posts them to the server.
 * Choosing a qualification shows the course row and loads courses from a category endpoint.
 * Choosing a course shows the specialization row and loads specializations from the same endpoint,
 * keyed by that course's id. Typing in the university or institute box queries the endpoint again
 * for suggestions. Finish validates the form and runs an OAuth check whose success callback sends
 * the record; Skip goes straight to the login screen. Every request reuses the httpRequest field,
 * and the placeholder row at index 0 of each spinner list is what validation reads as "nothing
 * chosen".
 */
package com.rennoro.application.fragments;

import android.content.Intent;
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
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.activity.LoginActivity;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.Category;
import com.rennoro.application.model.Education;
import com.rennoro.application.model.EducationSearch;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements NetworkoAuth so that Utility.checkOAuth can call back into onAuthenticationUpdated,
 * which is the only path to the final submission.
 */
public class Reg_Apply_Step_3 extends Fragment implements View.OnClickListener,NetworkoAuth {

    /**
     * Bundle key written by createInstance and read in onCreate; jsInfoId stays null when the
     * fragment is created without an id.
     */
    private static String JSINFO_ID = "jsinfo_id";
    Spinner spinnerQualification, spinnerCourse, spinnerSpec, spinnerCourseType;
    AutoCompleteTextView autoPassedYear, autoUniversity, autoInstitute;
    TextView tvSkip, tvFinish;
    HttpRequest httpRequest;
    /**
     * arrQ and arrCourseType hold a placeholder followed by resource strings, while arrSpecNames
     * and arrSpecId are kept parallel with a "0" id under the placeholder, so one spinner position
     * indexes both lists.
     */
    ArrayList<String> arrQ = new ArrayList<>(), arrCourse = new ArrayList<>(), arrCourseType = new ArrayList<>(),
            arrSpecNames, arrSpecId, arrEduCategoryNames, arrEduCategoryId, arrSpec = new ArrayList<>();
    View containerSpec, containerCourse;
    String jsInfoId;
    ProgressBar progress_bar;
    /**
     * Hold the most recent specialization response; onSuccess replaces both on every reply.
     */
    Education education;
    ArrayList<Category> arrCategory;

    //Search
    private ArrayList<String> universityIdArr, universityArr, instituteIdArr, instituteArr;

    /**
     * The lists are filled here, before onCreateView builds adapters over them, so each spinner
     * starts on its placeholder row; arrCourse starts with only the placeholder and
     * qualificationSelected appends the level values later.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both checks are needed because arguments exist only when createInstance received a
        // non-null id.
        if (getArguments() != null && getArguments().getString(JSINFO_ID) != null)
            jsInfoId = getArguments().getString(JSINFO_ID);
        arrQ.add("---Select---");
        String[] strArr = getResources().getStringArray(R.array.eduLevel);
        for (String s : strArr)
            arrQ.add(s);


        arrCourseType.add("---Select---");
        strArr = getResources().getStringArray(R.array.eduCourseType);
        for (String s : strArr)
            arrCourseType.add(s);

        arrCourse.add("---Select---");

        // Seeded the same way each specialization response re-seeds them, keeping index 0 as
        // placeholder in both parallel lists.
        arrSpecId = new ArrayList<>();
        arrSpecNames = new ArrayList<>();
        arrSpecId.add("0");
        arrSpecNames.add("---Select---");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reg_apply_step3, container, false);
        initViews(view);
        return view;
    }

    /**
     * Binds views, attaches adapters to the qualification and course-type spinners, and wires the
     * listeners that drive the course, specialization and suggestion requests.
     */
    private void initViews(View view) {
        containerCourse = (LinearLayout) view.findViewById(R.id.containerCourse);
        containerSpec = (LinearLayout) view.findViewById(R.id.containerSpec);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);

        spinnerQualification = (Spinner) view.findViewById(R.id.spinnerQualification);
        ArrayAdapter qualificationAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item, arrQ);
        spinnerQualification.setAdapter(qualificationAdapter);

        spinnerCourse = (Spinner) view.findViewById(R.id.spinnerCourse);
        spinnerSpec = (Spinner) view.findViewById(R.id.spinnerSpec);
        spinnerCourseType = (Spinner) view.findViewById(R.id.spinnerCourseType);
        ArrayAdapter courseTypeAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item, arrCourseType);
        spinnerCourseType.setAdapter(courseTypeAdapter);

        autoPassedYear = (AutoCompleteTextView) view.findViewById(R.id.autoPassedYear);
        autoUniversity = (AutoCompleteTextView) view.findViewById(R.id.autoUniversity);
        // onTextChanged sends one suggestion request per text change, including deletions down to
        // an empty box, with the current text as the search string.
        autoUniversity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getUniversityListFromServer(s, "uni");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        autoInstitute = (AutoCompleteTextView) view.findViewById(R.id.autoInstitute);
        autoInstitute.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getUniversityListFromServer(s, "inst");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvSkip = (TextView) view.findViewById(R.id.tvSkip);
        tvFinish = (TextView) view.findViewById(R.id.tvFinish);
        tvFinish.setOnClickListener(this);
        tvSkip.setOnClickListener(this);

        // Android also reports the initial selection at layout, so position 0 is delivered once at
        // start and hides the course and specialization rows.
        spinnerQualification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                qualificationSelected(position);
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerCourse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                courseSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //select specialization
    private void courseSelected(int position) {
        if (position != 0) {
            Utility.showView(containerSpec);
            getSpecializationFromServer(spinnerCourse.getSelectedItem().toString());
        } else if (position == 0)
            Utility.hideView(containerSpec);
    }

    //Specialization
    private void getSpecializationFromServer(String categoryDesc) {
        showProgress();

        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/mob/category/getCategory", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    hideProgress();
                    arrSpecId.clear();
                    arrSpecNames.clear();
                    arrSpecId.add("0");
                    arrSpecNames.add("---Select---");

                    education = Utility.cStringToModel(Education.class, response.toString());
                    arrCategory = education.getCategoryList();
                    for (Category category : arrCategory) {
                        arrSpecId.add(category.getCategoryId());
                        arrSpecNames.add(category.getCategoryDesc());
                    }
                    setSpecializationAdapter();
                }

                @Override
                public void onFailure(String errorCode, String error) {
                    hideProgress();
                    Utility.showLongToastForError(getActivity(), errorCode, error);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(creatSpecializationJson(categoryDesc));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception ex) {
            Utility.showLongToastForError(getActivity(), "", ex.getMessage());
        }
    }

    /**
     * Any NullPointerException while building or setting the adapter is swallowed, leaving the
     * spinner with its previous adapter.
     */
    private void setSpecializationAdapter() {
        try {
            ArrayAdapter specializationAdapter = new ArrayAdapter<>(getActivity(),
                    R.layout.spinner_item, arrSpecNames);
            spinnerSpec.setAdapter(specializationAdapter);
        } catch (NullPointerException ex) {
        }
    }

    /**
     * Builds a request of type "spec" whose parent id is read from arrEduCategoryId at the
     * selected course position, for example position 2 gives arrEduCategoryId.get(2); at position
     * 0 no parent id is set.
     */
    private JSONObject creatSpecializationJson(String categoryDesc) {
        Education education = new Education();
        education.setType("spec");
        if (spinnerCourse.getSelectedItemPosition() != 0) {
            String parentCategoryId = arrEduCategoryId.get(spinnerCourse.getSelectedItemPosition());
            education.setParentCategoryId(parentCategoryId);
        }

        return Utility.cModelToJsonObject(education);
    }

    //select Course
    private void qualificationSelected(int position) {
        if (position != 0) {
            String[] strArr = getResources().getStringArray(R.array.eduLevelValue);
            for (String s : strArr)
                arrCourse.add(s);

            Utility.showView(containerCourse);
            getCoursesFromServer(arrCourse.get(position));
        } else if (position == 0) {
            Utility.hideView(containerSpec, containerCourse);
        }
    }

    //Select University
    private void getUniversityListFromServer(CharSequence charSequence, String type) {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/mob/category/getCategory", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    EducationSearch model = new EducationSearch(response);
                    if (model.getUniversityNameArr() != null) {
                        universityIdArr = model.getUniversityIdArr();
                        universityArr = model.getUniversityNameArr();
                        String[] strUniversityName = new String[universityArr.size()];
                        strUniversityName = universityArr.toArray(strUniversityName);

                        String[] strUniversityId = new String[universityArr.size()];
                        strUniversityId = universityArr.toArray(strUniversityId);
                        showUniversityDropDownList(strUniversityName, strUniversityId);
                    }
                    if (model.getInstituteNameArr() != null) {
                        instituteIdArr = model.getInstituteIdArr();
                        instituteArr = model.getInstituteNameArr();

                        String[] str = new String[instituteArr.size()];
                        str = instituteArr.toArray(str);

                        showInstituteDropDownList(str);
                    }
                }

                @Override
                public void onFailure(String errorCode, String error) {
                    Utility.showLongToastForError(getActivity(), errorCode, error);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonForSearchList(charSequence, type));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception ex) {
        }
    }

    /**
     * Both recognised types set the same two fields; any other type yields a model with neither
     * field set.
     */
    private JSONObject createJsonForSearchList(CharSequence charSequence, String type) {
        EducationSearch model = new EducationSearch();
        if (type.equalsIgnoreCase("uni")) {
            model.setCategoryDesc(charSequence.toString());
            model.setType(type);
        } else if (type.equalsIgnoreCase("inst")) {
            model.setCategoryDesc(charSequence.toString());
            model.setType(type);
        }
        return Utility.cModelToJsonObject(model);
    }

    /**
     * The adapter wraps the array passed in, so the suggestions shown are exactly the latest
     * institute names.
     */
    private void showInstituteDropDownList(String[] strInstitute) {
        try {
            ArrayAdapter<String> institueAdapter = new ArrayAdapter<String>
                    (getActivity(), R.layout.spinner_item, strInstitute);
            autoInstitute.setAdapter(institueAdapter);
        } catch (NullPointerException ex) {
        }
    }

    /**
     * Only strUniversity feeds the adapter; the second array is not read here.
     */
    private void showUniversityDropDownList(String[] strUniversity, String[] strUniversityId) {
        try {
            ArrayAdapter<String> universityAdapter = new ArrayAdapter<String>
                    (getActivity(), R.layout.spinner_item, strUniversity);
            autoUniversity.setAdapter(universityAdapter);
        } catch (NullPointerException ex) {
        }
    }

    /**
     * The reply is parsed by Education's JSONObject constructor into parallel name and id lists.
     * The names become the course spinner's adapter as they are, and the ids are kept so that
     * creatSpecializationJson can look up the parent id at the same position.
     */
    private void getCoursesFromServer(String type) {
        showProgress();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/mob/category/getCategory", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    hideProgress();
                    // Logs the raw course reply under the "Edu" tag.
                    Log.d("Edu", response.toString());
                    Education model = new Education(response);
                    arrEduCategoryNames = model.getArrEduCategoryNames();
                    arrEduCategoryId = model.getArrEduCategoryId();
                    setCourseAdapter(arrEduCategoryNames);
                }

                @Override
                public void onFailure(String errorCode, String error) {
                    hideProgress();
                    Utility.showLongToastForError(getActivity(), errorCode, error);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonCourse(type));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception ex) {
        }
    }

    /**
     * The type sent is the eduLevelValue string chosen in qualificationSelected.
     */
    private JSONObject createJsonCourse(String type) {
        Education education = new Education();
        education.setType(type);
        return Utility.cModelToJsonObject(education);
    }

    private void setCourseAdapter(ArrayList<String> arrCourses) {
        try {
            ArrayAdapter courseAdapter = new ArrayAdapter<>(getActivity(),
                    R.layout.spinner_item, arrCourses);
            spinnerCourse.setAdapter(courseAdapter);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Finish starts validation; Skip opens the login screen without sending anything.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFinish:
                validation();
                break;

            case R.id.tvSkip:
                startLoginActivity();
                getActivity().finish();
                break;
        }
    }

    /**
     * Checks run in this order and stop at the first failure, showing a toast or a field error.
     * The course and specialization checks apply only while their rows are visible.
     * Utility.checkOAuth is reached only when every check passes.
     */
    private void validation() {
        //check for Qualification
        if (spinnerQualification.getSelectedItemPosition() == 0) {
            Utility.showShortToast(getActivity(), "Please select your qualification");
            return;
        }

        //Check for course
        if (containerCourse.getVisibility() == View.VISIBLE) {
            if (spinnerCourse.getSelectedItemPosition() == 0) {
                Utility.showShortToast(getActivity(), "Please select course");
                return;
            }
        }

        //Check for specialization
        if (containerSpec.getVisibility() == View.VISIBLE) {
            // Uses <= 0 rather than == 0 so that an empty or unset spinner, which reports -1 as
            // its selected position, also counts as no specialization.
            if (spinnerSpec.getSelectedItemPosition() <= 0) {
                Utility.showShortToast(getActivity(), "Please select your specialization");
                return;
            }
        }

        //check for University
        if (!Utility.requiredField(autoUniversity.getText().toString())) {
            autoUniversity.setError(Constants.REQUIRED);
            autoUniversity.requestFocus();
            return;
        }

        //check for institute
        if (!Utility.requiredField(autoInstitute.getText().toString())) {
            autoInstitute.setError(Constants.REQUIRED);
            autoInstitute.requestFocus();
            return;
        }

        //check for Passed year
        if (!Utility.requiredField(autoPassedYear.getText().toString())) {
            autoPassedYear.setError(Constants.REQUIRED);
            autoPassedYear.requestFocus();
            return;
        }

        if (spinnerCourseType.getSelectedItemPosition() == 0) {
            Utility.showShortToast(getActivity(), "Please select your course type");
            return;
        }

        Utility.checkOAuth(getActivity(),this,progress_bar);
    }

    /**
     * Posts the record built by createJson to the registration endpoint. Success shows a toast and
     * opens the login screen, and failure shows the server's error text. An exception while
     * building or sending hides the progress bar and shows its message.
     */
    private void addEducationToServer() {
        showProgress();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/mob/jsEdu/reg", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    hideProgress();
                    Utility.showShortToast(getActivity(), "Education Details Saved");
                    startLoginActivity();
                }

                @Override
                public void onFailure(String errorCode, String error) {
                    hideProgress();
                    Utility.showLongToast(getActivity(), error);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception ex) {
            hideProgress();
            Utility.showLongToastForError(getActivity(), "", ex.getMessage());
        }

    }

    /**
     * Finishes the host activity right after starting login, so Back does not return to this form.
     */
    private void startLoginActivity() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }

    /**
     * eduCategoryId comes from arrSpecId at the specialization spinner position; because index 0
     * holds "0" under the placeholder, position 2 maps to the second category in the reply.
     */
    private JSONObject createJson() {
        Education model = new Education();
        model.setJsInfoId(jsInfoId);
        model.setEduCategoryId(arrSpecId.get(spinnerSpec.getSelectedItemPosition()));
        model.setUniversityName(autoUniversity.getText().toString());
        model.setInstituteName(autoInstitute.getText().toString());
        model.setPassedYear(autoPassedYear.getText().toString());

        String[] strCourseTypeVal = getActivity().getResources().
                getStringArray(R.array.eduCourseTypeVal);

        // The spinner position counts the placeholder row, and validation has already rejected
        // position 0, so the value array (parallel to eduCourseType) is read at position - 1.
        model.setCourseType(strCourseTypeVal[spinnerCourseType.getSelectedItemPosition() - 1]);
        return Utility.cModelToJsonObject(model);
    }

    /**
     * When jsInfoId is null no arguments are attached, so onCreate leaves the field null.
     */
    public static Reg_Apply_Step_3 createInstance(String jsInfoId) {
        Reg_Apply_Step_3 regApplyStep3 = new Reg_Apply_Step_3();
        if (jsInfoId != null) {
            Bundle bundle = new Bundle();
            bundle.putString(JSINFO_ID, jsInfoId);
            regApplyStep3.setArguments(bundle);
        }
        return regApplyStep3;
    }

    /**
     * Authentication errors trigger no action here, so the submission is simply not sent.
     */
    @Override
    public void onAuthenticationError(String errorCode, String errorDesc) {

    }

    /**
     * Sends the education record whether isUpdated is true or false.
     */
    @Override
    public void onAuthenticationUpdated(boolean isUpdated) {
        addEducationToServer();
    }
    /**
     * The same progress bar is passed to Utility.checkOAuth and is shared by every request in this
     * fragment.
     */
    private void showProgress() {
        Utility.showView(progress_bar);
    }

    private void hideProgress() {
        Utility.hideView(progress_bar);
    }

}
