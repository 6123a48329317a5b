/*
 * Shows each education entry as a row holding a read-only summary panel and a hidden inline edit
 * form, and saves edits and deletions through HTTP requests. Binding fills the summary and wires
 * the row's buttons. The edit icon swaps in the form and prefills it. Done validates the form,
 * posts the update, reloads the dashboard profile and replaces the whole list. Inside the form,
 * the spinners cascade: a qualification fetches courses, a course fetches specializations, and
 * typing in the university or institute box fetches suggestions. Lookup lists, ids and the request
 * reference live in adapter fields, so every row reads and overwrites the same copies.
 */
package com.rennoro.application.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.EducationProfileData;
import com.rennoro.application.model.Category;
import com.rennoro.application.model.Education;
import com.rennoro.application.model.EducationSearch;
import com.rennoro.application.model.Profile;
import com.rennoro.application.model.UserDetailModel;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter to manage Education Details
 * This adapter will display Added Entries in UI in form of collapsable panels..
 * It also handles Edit functionality and updating entries in server
 */

public class EducationAdapter extends RecyclerView.Adapter<EducationAdapter.EducationViewHolder> {
    /**
     * eduCourseType holds display labels and eduCourseTypeValue holds codes, as parallel arrays:
     * label k belongs to code k. The course-type spinner shows arrCourseType, which has a
     * placeholder first, so spinner position p maps to eduCourseTypeValue[p - 1].
     */
    String[] eduCourseType, eduCourseTypeValue;
    /**
     * Display texts for the grading spinner, which uses this array with no placeholder added, so a
     * spinner position is also an index into gradingSystemCode.
     */
    String[] gradingSystemValue;
    /**
     * Grading codes parallel to gradingSystemValue; createJson finds the selected text in the
     * value array and sends the code at the same index.
     */
    String[] gradingSystemCode;
    /**
     * Starts with only the placeholder; qualificationSelected appends the level codes on each
     * selection, so index qSelected always reaches the first appended block.
     */
    ArrayList<String> arrCourse = new ArrayList<>();
    /**
     * Placeholder followed by the course-type labels, so this list is one longer than
     * eduCourseTypeValue.
     */
    ArrayList<String> arrCourseType = new ArrayList<>();
    /*******************************************************************************************
     * Declaration
     ********************************************************************************************/
    Context context;
    /**
     * Overwritten by each specialization response in getSpecializationFromServer; onBindViewHolder
     * uses its own local of the same name instead.
     */
    Education education;
    /**
     * The rows shown; getItemCount, the delete body and the course and specialization preselection
     * read it by adapter position, and a successful update replaces it with the profile's list.
     */
    ArrayList<Education> arrayEducation;
    /**
     * Placeholder followed by the level labels, so spinner position i matches eduLevelValue[i -
     * 1].
     */
    ArrayList<String> arrQ = new ArrayList<>();

    /*******************************************************************************************
     * Education Variable Declaration
     ******************************************************************************************/
    ArrayList<String> arrSpecId, arrSpecNames, arrEduCategoryNames, arrPassedYear;
    /**
     * Read from preferences in the constructor; its userDetailId becomes the body of the dashboard
     * reload.
     */
    UserDetailModel model;
    /**
     * uId and eId receive the id of the last university or institute picked from a drop-down,
     * whichever row it came from.
     */
    String uId, eId, categoryId;
    /**
     * Last dashboard response; updateEducationUI takes the new education list from it.
     */
    Profile profile;
    /**
     * Told the result of a delete through OnEducationEditSuccess or OnEducationEditFailed.
     */
    EducationProfileData educationProfileData;
    /**
     * Specialization categories from the latest specialization response.
     */
    ArrayList<Category> arrCategory;
    /**
     * Name and id lists kept in parallel and replaced by each search response, so they describe
     * whichever row's search answered last.
     */
    private ArrayList<String> universityArr, universityIdArr, instituteArr, instituteIdArr;
    /**
     * Course ids from the latest course response, indexed like arrEduCategoryNames and therefore
     * like the course spinner.
     */
    private ArrayList<String> arrEduCategoryId;
    /**
     * Reassigned by every request method, so it refers to the request created most recently.
     */
    private HttpRequestImpl httpRequest;

    /**
     * Builds the lookup arrays and spinner lists once; every row's spinners are bound to these
     * same list objects.
     */
    public EducationAdapter(Context context, ArrayList<Education> arrayEducation, EducationProfileData educationProfileData) {
        // The user details are stored in preferences as a string and turned into a model here.
        model = Utility.cStringToModel(UserDetailModel.class, PreferenceHelper.getUserDetailModel(context));
        this.context = context;
        this.arrayEducation = arrayEducation;
        arrEduCategoryNames = new ArrayList<>();
        // Course type labels and codes, then grading values and codes; each pair is read as
        // parallel arrays by index.
        eduCourseType = context.getResources().getStringArray(R.array.eduCourseType);
        eduCourseTypeValue = context.getResources().getStringArray(R.array.eduCourseTypeVal);
        gradingSystemCode = context.getResources().getStringArray(R.array.grading_system_code);
        gradingSystemValue = context.getResources().getStringArray(R.array.grading_system_value);
        // The placeholder at index 0 shifts every label by one, which the selection code offsets
        // for.
        arrQ.add("---Select---");
        for (String qualification : context.getResources().getStringArray(R.array.eduLevel)) {
            arrQ.add(qualification);
        }
        arrCourseType.add("---Select---");
        for (String courseType : context.getResources().getStringArray(R.array.eduCourseType)) {
            arrCourseType.add(courseType);
        }
        arrCourse.add("---Select---");
        this.educationProfileData = educationProfileData;

        /*******************************************************************************************
         * Education Variables
         *************************************************************************
         ****************************/
        arrSpecId = new ArrayList<>();
        arrSpecNames = new ArrayList<>();
        // The specialization id and name lists stay aligned, with "0" paired with the placeholder
        // at index 0, so createJson can read arrSpecId at the spec spinner's position.
        arrSpecId.add("0");
        arrSpecNames.add("---Select---");
        arrPassedYear = new ArrayList<>();
        // Position 0 is the placeholder and position 1 is "Running"; createJson and validateData
        // both depend on those two positions.
        arrPassedYear.add("---Select---");
        arrPassedYear.add("Running");

        Calendar now = Calendar.getInstance();   // Gets the current date and time
        int year = now.get(Calendar.YEAR);
        // Adds years from the current year downward; the loop stops once year reaches 1970, so a
        // current year Y gives Y, Y-1 ... 1971, which is Y - 1970 entries after "Running".
        while (year > 1970) {
            arrPassedYear.add(String.valueOf(year));
            year--;
        }

    }

    @Override
    public EducationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated layout holds both the summary panel and the edit form, so one holder serves
        // both modes.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_expandable_education, parent, false);
        EducationViewHolder educationViewHolder = new EducationViewHolder(view);
        return educationViewHolder;
    }

    @Override
    public void onBindViewHolder(EducationViewHolder holder, final int position) {
        // Captured by the listeners below, so edit, cancel and done act on the entry bound at this
        // time.
        final Education education = arrayEducation.get(position);

        // Binding expects getType and getCourseType to be non-null; a NullPointerException
        // anywhere ends binding, leaving this row's remaining texts and listeners unset.
        try {
            final String[] arrEduLevel = context.getResources().getStringArray(R.array.eduLevel);
            final String[] arrEduLevelValue = context.getResources().getStringArray(R.array.eduLevelValue);

            // Finds the stored level code in the value array and shows the label at the same
            // index.
            for (int i = 0; i < arrEduLevelValue.length; i++) {
                if (education.getType().equals(arrEduLevelValue[i])) {
                    holder.tvLevel.setText(Utility.capitalizeString(arrEduLevel[i]));
                }
            }

            holder.tvCourse.setText(Utility.capitalizeString(education.getDegreeDesc()));
            if (education.getEduCategoryName() != null) {
                holder.tvSpec.setText(Utility.capitalizeString(education.getEduCategoryName()));
            }
            holder.tvUniversity.setText(education.getUniversityName());
            holder.tvInstitute.setText(Utility.capitalizeString(education.getInstituteName()));
            holder.tvPassedYear.setText(Utility.capitalizeString(education.getPassedYear()));
            // Marks are shown only when both marks and grading code exist; a code other than these
            // four leaves tvCgpa unchanged, and "CR" replaces the marks with fixed text.
            if (education.getMarks() != null && education.getGradingSystem() != null) {
                if(education.getGradingSystem().equalsIgnoreCase("PER")) {
                    holder.tvCgpa.setText(education.getMarks() + " %");
                }else if(education.getGradingSystem().equalsIgnoreCase("G10")){
                    holder.tvCgpa.setText(education.getMarks() + " out of 10");
                }else if(education.getGradingSystem().equalsIgnoreCase("G4")){
                    holder.tvCgpa.setText(education.getMarks() + " out of 4");
                }else if(education.getGradingSystem().equalsIgnoreCase("CR")){
                    holder.tvCgpa.setText("Course Requires a pass");
                }
            }

            // Matches the stored course type code case-insensitively and shows its label from the
            // parallel array.
            for (int k = 0; k < eduCourseTypeValue.length; k++) {
                if (education.getCourseType().equalsIgnoreCase(eduCourseTypeValue[k])) {
                    holder.tvCourseType.setText(eduCourseType[k]);
                }
            }

            holder.imageEducationEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The form is filled before the summary is hidden, so the row switches
                    // straight from one panel to the other.
                    showEducationEditContainer(education, holder);
                    hideEducationContainer(holder);

                }
            });

            holder.imageEducationCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideEducationEditContainer(holder);
                    showEducationContainer(holder);
                }
            });

            holder.imageEducationDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent here; validateData stops at the first failing field and
                    // calls sendUpdatedDataToServer only when every check passes.
                    validateData(education, holder, position);
                }
            });

            // Each text change sends a university search request, including the setText made while
            // prefilling the form.
            holder.autoUniversity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The holder is passed along so the response fills this row's drop-down, while
                    // the result lists go into shared fields.
                    getSearchListFromServer(s, holder, "uni");
                }
                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            holder.autoInstitute.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same flow as the university box, with type "inst" so the response fills the
                    // institute lists.
                    getSearchListFromServer(s, holder, "inst");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The click position indexes the filtered drop-down, so the picked text is looked up
            // in universityArr (or instituteArr), which lines up with universityIdArr (or
            // instituteIdArr). This parameter hides the row position of onBindViewHolder.
            holder.autoUniversity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // indexOf returns -1 when the text is no longer in the newest list, for
                    // example after another search replaced it, and uId then keeps its old value.
                    int i = universityArr.indexOf(String.valueOf(parent.getItemAtPosition(position)));
                    if (i >= 0) uId = universityIdArr.get(i);
                }
            });
            holder.autoInstitute.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int i = instituteArr.indexOf(String.valueOf(parent.getItemAtPosition(position)));
                    if (i >= 0) eId = instituteIdArr.get(i);
                }
            });
        } catch (NullPointerException e) {

        }
    }

    /**
     * Checks the form in order and returns after the first problem, shown as a toast or as an
     * error on the field. Course and specialization are required only while their containers are
     * visible. The score is checked only while the score box is visible.
     */
    private void validateData(Education education, EducationViewHolder holder, int position) {
        if (holder.spinnerQualification.getSelectedItemPosition() == 0) {
            Utility.showShortToast(context, "Please select your qualification");
            return;
        } else if (holder.containerCourse.getVisibility() == View.VISIBLE && holder.spinnerCourse.getSelectedItemPosition() == 0) {
            Utility.showShortToast(context, "Please select course");
            return;
        } else if (holder.containerSpec.getVisibility() == View.VISIBLE && holder.spinnerSpec.getSelectedItemPosition() <= 0) {
            Utility.showShortToast(context, "Please select your specialization");
            return;
        } else if (!Utility.requiredField(holder.autoUniversity.getText().toString())) {
            holder.autoUniversity.setError(Constants.REQUIRED);
            holder.autoUniversity.requestFocus();
            return;
        } else if (!Utility.requiredField(holder.autoInstitute.getText().toString())) {
            holder.autoInstitute.setError(Constants.REQUIRED);
            holder.autoInstitute.requestFocus();
            return;
        }else if ((holder.spinnerCourseType.getSelectedItemPosition() == 0)) {
            Utility.showShortToast(context, "Please select your course type");
            return;
        }else if (holder.spinnerGradingSystem.getSelectedItemPosition() == 0) {
            Utility.showShortToast(context, "Please choose grading system");
            return;
        }else if (holder.containerScore.getVisibility() == View.VISIBLE) {
            if (holder.editCgpa.getText().toString().isEmpty()) {
                holder.editCgpa.setError(Constants.REQUIRED);
                holder.editCgpa.requestFocus();
                return;
            }else if (!isValidScore(holder.editCgpa.getText().toString())) {
                holder.editCgpa.setError("Invalid Score");
                holder.editCgpa.requestFocus();
                return;
            }else if (holder.spinnerGradingSystem.getSelectedItemPosition() == 1){
                if (Double.parseDouble(holder.editCgpa.getText().toString()) > 10.0){
                    holder.editCgpa.setError("Invalid Score. Score should be less than GPA 10");
                    holder.editCgpa.requestFocus();
                    return;
                }
            }else if (holder.spinnerGradingSystem.getSelectedItemPosition() == 2){
                if (Double.parseDouble(holder.editCgpa.getText().toString()) > 4.0){
                    holder.editCgpa.setError("Invalid Score. Score should be less than GPA 4");
                    holder.editCgpa.requestFocus();
                    return;
                }
            } else if (holder.spinnerGradingSystem.getSelectedItemPosition() == 3){
                try {
                    if (Double.parseDouble(holder.editCgpa.getText().toString()) > 100.0) {
                        holder.editCgpa.setError("Invalid Percentage");
                        holder.editCgpa.requestFocus();
                        return;
                    }
                }catch (NumberFormatException ne){

                }
            }
        }
        // Reached when the score box is hidden or its score passed; the passed-year check comes
        // last.
        if(holder.spinnerPassedYear.getSelectedItemPosition() == 0) {
            Utility.showShortToast(context, "Please choose passed year");
            holder.spinnerPassedYear.requestFocus();
            return;
        }
        sendUpdatedDataToServer(education,holder,position);
    }

    /**
     * Any text Double.parseDouble accepts counts as valid, so "1e1" passes as 10.
     */
    private boolean isValidScore(String score) {
        try {
            Double.parseDouble(score);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Builds a search body holding only the type.
     */
    private JSONObject createJsonForCourses(String s) {
        EducationSearch educationSearch = new EducationSearch();
        educationSearch.setType(s);
        return Utility.cModelToJsonObject(educationSearch);
    }

    /**
     * Posts the typed text and type to the category endpoint. A response may carry a university
     * list, an institute list or both; each replaces the shared name and id fields and the
     * holder's drop-down. Exceptions while building or sending are ignored.
     */
    private void getSearchListFromServer(CharSequence s, final EducationViewHolder holder, final String type) {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> responseHeaders, JSONObject responseBody) {
                    EducationSearch educationSearch = new EducationSearch(responseBody);
                    if(educationSearch.getUniversityNameArr() != null) {
                        universityIdArr = educationSearch.getUniversityIdArr();
                        universityArr = educationSearch.getUniversityNameArr();
                        // ArrayAdapter needs a String array, so the list is copied out in name
                        // order, matching universityIdArr by index.
                        String[] dataUniversity = new String[universityArr.size()];
                        String[] universityNames = universityArr.toArray(dataUniversity);

                        String[] dataUniversityI = new String[universityArr.size()];
                        String[] dataCountriesI = universityArr.toArray(dataUniversityI);

                        showUniversityDropDownList(universityNames, dataCountriesI, holder);
                    }

                    // The institute list is handled separately, so one response can update both
                    // drop-downs.
                    if(educationSearch.getInstituteNameArr() != null){
                        instituteIdArr = educationSearch.getInstituteIdArr();
                        instituteArr = educationSearch.getInstituteNameArr();
                        String[] dataInstitute = new String[instituteArr.size()];
                        String[] instituteNames = instituteArr.toArray(dataInstitute);

                        showInstituteDropDownList(instituteNames, holder);
                    }
                }

                @Override
                public void onFailure(String errorType, String errorMessage) {
                    Utility.showLongToast(context, errorMessage);
                }
            });

            //Create Http Header Params
            httpRequest.setHeaderParams(createHeader());
            //Create Json Request Body
            httpRequest.setJsonBody(createJsonForSearchList(s,type));

            // Send Http Request to Queue for process
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {

        }
    }

    private void showUniversityDropDownList(String[] dataUniversity, String[] dataUniversityI,
                                    EducationViewHolder holder) {
        // A new adapter per response replaces the previous suggestions for this box.
        ArrayAdapter<String> adapterUniversity =
                new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, dataUniversity);
        holder.autoUniversity.setAdapter(adapterUniversity);
    }

    private void showInstituteDropDownList(String[] dataInstituteI,
                                               EducationViewHolder holder) {
        ArrayAdapter<String> adapterInstitute =
                new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, dataInstituteI);
        holder.autoInstitute.setAdapter(adapterInstitute);
    }

    /**
     * Both accepted types fill the same two fields; any other type produces a body with neither
     * field set. For example, typing "Stan" in the university box sends categoryDesc "Stan" and
     * type "uni".
     */
    private JSONObject createJsonForSearchList(CharSequence s, String type) {
        EducationSearch educationSearch = new EducationSearch();
        if (type.equalsIgnoreCase("uni")){
            educationSearch.setCategoryDesc(s.toString());
            educationSearch.setType(type);
        } else if (type.equalsIgnoreCase("inst")){
            educationSearch.setCategoryDesc(s.toString());
            educationSearch.setType(type);
        }
        return Utility.cModelToJsonObject(educationSearch);
    }

    /**
     * Opens the progress dialog before posting. The dialog stays up through the update and the
     * dashboard reload; it closes in the reload's callbacks, on update failure, or if building the
     * request throws.
     */
    private void sendUpdatedDataToServer(Education education, final EducationViewHolder holder, final int position) {
        Utility.customProgressAlertDialog(context);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsEdu/update", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> map, JSONObject jsonObject) {
                        // On success the dialog is left open for the reload, which closes it.
                        getUpdatedDataFromServer(holder,position);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.dismissProgressAlertDialog();
                    Utility.showLongToast(context, errorMessage);
                }
            });

            //Create Http Header Params
            httpRequest.setHeaderParams(createHeader());

            //Create Json Request Body
            httpRequest.setJsonBody(createJson(education, holder));

            // Send Http Request to Queue for process
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
            Utility.showShortToast(context, "Error" + ex.getMessage());
            Utility.dismissProgressAlertDialog();
        }
    }

    /**
     * Reloads the full profile so the list reflects what the server stored after the update.
     */
    private void getUpdatedDataFromServer(final EducationViewHolder holder, final int position) {
        try {

            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/dashboard", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> responseHeaders, JSONObject responseBody) {
                    Utility.dismissProgressAlertDialog();
                    // The whole response body becomes a Profile, and updateEducationUI takes its
                    // education list.
                    profile = Utility.cStringToModel(Profile.class, responseBody.toString());
                    updateEducationUI(holder, position);
                }

                @Override
                public void onFailure(String errorType, String errorMessage) {
                    // A failed reload closes the dialog without a message, so the row stays in
                    // edit mode with the old data.
                    Utility.dismissProgressAlertDialog();
                }
            });

            //Create Http Header Params
            httpRequest.setHeaderParams(createHeader());

            //Create Json Request Body
            httpRequest.setJsonBody(createJsonProfile());

            // Send Http Request to Queue for process
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);

        } catch (Exception e) {
            Utility.dismissProgressAlertDialog();
        }
    }

    private void updateEducationUI(EducationViewHolder holder, int position) {
        // Closes the edit form of the row that was saved, then rebinds every row from the new
        // list.
        hideEducationEditContainer(holder);
        showEducationContainer(holder);
        arrayEducation = profile.getJsEduList();
        notifyDataSetChanged();
    }

    /**
     * Body for the dashboard reload; a JSONException is only printed, and the object is returned
     * as built so far.
     */
    private JSONObject createJsonProfile() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userDetailId", model.getUserDetailId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Builds the update body from the form's widgets plus the original entry's jsEduId, so the
     * server changes that record rather than adding one.
     */
    private JSONObject createJson(Education education, EducationViewHolder holder) {

        Education updateEducation = new Education();
        updateEducation.setJsEduId(education.getJsEduId());
        updateEducation.setJsInfoId(PreferenceHelper.getJsInfoId(context));
        // Reads the id at the spec spinner's position from the parallel arrSpecId; position 0
        // sends "0".
        updateEducation.setEduCategoryId(arrSpecId.get(holder.spinnerSpec.getSelectedItemPosition()));
        updateEducation.setUniversityName(holder.autoUniversity.getText().toString());
        updateEducation.setInstituteName(holder.autoInstitute.getText().toString());

        // Position 1 sends the literal "Running" and later positions send the year text; position
        // 0 leaves the year unset, which validateData already rejects.
        if (holder.spinnerPassedYear.getSelectedItemPosition() != 0) {
            if (holder.spinnerPassedYear.getSelectedItemPosition() == 1) {
                updateEducation.setPassedYear("Running");
            }else {
                updateEducation.setPassedYear(holder.spinnerPassedYear.getSelectedItem().toString());
            }
        }
        String[]sCT = context.getResources().getStringArray(R.array.eduCourseTypeVal);
        // Subtracts one because of the placeholder; position 0 would give index -1, but
        // validateData rejects it first.
        updateEducation.setCourseType(sCT[holder.spinnerCourseType.getSelectedItemPosition() -1]);
        if (holder.spinnerGradingSystem.getSelectedItemPosition() != 0) {
            // Matches the selected text against the display values and sends the code at the same
            // index.
            for (int i=0; i<gradingSystemCode.length; i++) {
                if (holder.spinnerGradingSystem.getSelectedItem().toString().equalsIgnoreCase(gradingSystemValue[i])) {
                    updateEducation.setGradingSystem(gradingSystemCode[i]);
                }
            }
        }
        // Marks are included only while the score box is visible; grading position 4 hides it, so
        // no marks are sent.
        if (holder.containerScore.getVisibility() == View.VISIBLE) {
            updateEducation.setMarks(holder.editCgpa.getText().toString());
        }

        return Utility.cModelToJsonObject(updateEducation);
    }

    private Map<String, String> createHeader() {
        HashMap<String, String> param = new HashMap<>();
        // Bearer header built from the stored key; used by the update, search and dashboard
        // requests.
        param.put("Authorization", Constants.BEARER + PreferenceHelper.getoAuth2Key(context));
        return param;
    }

    /*******************************************************************************************
     * Education Methods
     ********************************************************************************************/


    private void hideEducationContainer(EducationViewHolder holder) {
        // Hides the read-only summary while the edit form is shown.
        holder.container_education.setVisibility(View.GONE);
    }

    private void showEducationContainer(EducationViewHolder holder) {
        // Shows the read-only summary again after cancel or a successful save.
        holder.container_education.setVisibility(View.VISIBLE);

    }

    /**
     * Prefills the form from the entry. Selecting the qualification fires its listener, which
     * starts the course request; that response preselects the course, and the course's listener
     * then fetches specializations. The course and specialization loops here can only match lists
     * left by earlier responses. A NullPointerException stops the prefill at that point.
     */
    private void showEducationEditContainer(Education education, EducationViewHolder holder) {
        try {
            holder.container_education_edit.setVisibility(View.VISIBLE);
            holder.autoUniversity.setText(Utility.capitalizeString(education.getUniversityName()));
            holder.autoInstitute.setText(Utility.capitalizeString(education.getInstituteName()));

            if (education.getPassedYear() != null) {
                // Compares case-insensitively against the year list, so "Running" and year strings
                // both resolve to their spinner positions.
                for (int i = 0; i < arrPassedYear.size(); i++) {
                    if (arrPassedYear.get(i).equalsIgnoreCase(education.getPassedYear())) {
                        holder.spinnerPassedYear.setSelection(i);
                    }
                }
            }

            // Adds one to the matched index because the course-type spinner starts with a
            // placeholder.
            for (int i = 0; i < eduCourseTypeValue.length; i++) {
                if (education.getCourseType().equalsIgnoreCase(eduCourseTypeValue[i])) {
                    (holder.spinnerCourseType).setSelection(i + 1);
                }
            }

            // The leading "0" lines this list up with arrQ's placeholder, so the matching index is
            // the spinner position.
            ArrayList<String> arrEduLevelValue = new ArrayList<>();
            arrEduLevelValue.add("0");

            String[] eduLevelValue = context.getResources().getStringArray(R.array.eduLevelValue);

            for (String eduValue : eduLevelValue) {
                arrEduLevelValue.add(eduValue);
            }

            if (education.getType() != null) {
                for (int i = 0; i < arrEduLevelValue.size(); i++) {
                    if (education.getType().equals(arrEduLevelValue.get(i))) {
                        holder.spinnerQualification.setSelection(i);
                    }
                }
            }

            if (education.getGradingSystem() != null) {
                // The grading spinner has no placeholder added, so the index of the code is used
                // directly as its position.
                for (int i = 0; i < context.getResources().getStringArray(R.array.grading_system_code).length; i++) {
                    if (education.getGradingSystem().equalsIgnoreCase(context.getResources().getStringArray(R.array
                            .grading_system_code)[i])) {
                        holder.spinnerGradingSystem.setSelection(i);
                    }
                }
            }
            if (education.getMarks() != null) {
                holder.editCgpa.setText(education.getMarks());
            }

            // arrEduCategoryNames stays empty until the first course response; if several names
            // match, the last one is selected.
            if (arrEduCategoryNames.size() != 0) {
                for (int i = 0; i < arrEduCategoryNames.size(); i++) {
                    if (education.getDegreeDesc().equalsIgnoreCase(arrEduCategoryNames.get(i))) {
                        holder.spinnerCourse.setSelection(i);
                    }
                }
            }

            if (arrSpecNames.size() != 0) {
                for (int i = 0; i < arrSpecNames.size(); i++) {
                    if (education.getEduCategoryName() != null && education.getEduCategoryName().equalsIgnoreCase
                            (arrSpecNames.get(i))) {
                        holder.spinnerSpec.setSelection(i);
                    }
                }
            }
        } catch (NullPointerException e) {

        }
    }

    private void hideEducationEditContainer(EducationViewHolder holder) {
        // Hides the edit form on cancel and after a successful save.
        holder.container_education_edit.setVisibility(View.GONE);
    }

    /*******************************************************************************************
     * View Holder
     ********************************************************************************************/
    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return arrayEducation != null ? arrayEducation.size() : 0;
    }

    /**
     * Finds the row's views and wires the edit form's cascade; its methods read and write the
     * adapter's shared lists and request field.
     */
    class EducationViewHolder extends RecyclerView.ViewHolder {
        //ViewHolder Variables
        ProgressBar progressEducation;
        Spinner spinnerQualification, spinnerCourse, spinnerSpec, spinnerGradingSystem, spinnerPassedYear, spinnerCourseType;
        LinearLayout container_education, container_education_edit, containerCourse, containerSpec, containerScore;
        TextView tvLevel, tvCourse, tvSpec, tvUniversity, tvInstitute, tvPassedYear, tvCgpa, tvCourseType, tvScoreText;
        EditText  editCgpa;
        ImageView imageEducationCancel, imageEducationDone, imageEducationDelete;
        TextView imageEducationEdit;
        AutoCompleteTextView autoUniversity, autoInstitute;

        public EducationViewHolder(View itemView) {
            super(itemView);
            progressEducation = (ProgressBar) itemView.findViewById(R.id.progressEducation);
            tvLevel = (TextView) itemView.findViewById(R.id.tvLevel);
            tvCourse = (TextView) itemView.findViewById(R.id.tvCourse);
            tvSpec = (TextView) itemView.findViewById(R.id.tvSpec);
            tvUniversity = (TextView) itemView.findViewById(R.id.tvUniversity);
            tvInstitute = (TextView) itemView.findViewById(R.id.tvInstituteName);
            tvPassedYear = (TextView) itemView.findViewById(R.id.tvPassedYear);
            tvCgpa = (TextView) itemView.findViewById(R.id.tvCGPA);
            tvCourseType = (TextView) itemView.findViewById(R.id.tvCourseType);
            // The edit icon is a TextView in the layout, so it is cast as one.
            imageEducationEdit = (TextView) itemView.findViewById(R.id.imageEducationEdit);
            initEductionEditSection();
        }

        /**
         * Binds the edit form's spinners to the adapter's shared lists and sets their selection
         * listeners, which start the course and specialization requests.
         */
        private void initEductionEditSection() {
            tvScoreText = (TextView) itemView.findViewById(R.id.tvScoreText);

            imageEducationCancel = (ImageView) itemView.findViewById(R.id.imageEducationCancel);
            imageEducationDelete = (ImageView) itemView.findViewById(R.id.imageEducationDelete);
            // Delete asks for confirmation first; the request goes out only from the dialog's yes
            // button.
            imageEducationDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteConfirmationDialog();
                }
            });
            imageEducationDone = (ImageView) itemView.findViewById(R.id.imageEducationDone);
            container_education = (LinearLayout) itemView.findViewById(R.id.container_education);
            container_education_edit = (LinearLayout) itemView.findViewById(R.id.container_education_edit);
            containerCourse = (LinearLayout) itemView.findViewById(R.id.containerCourse);
            containerSpec = (LinearLayout) itemView.findViewById(R.id.containerSpec);
            containerScore = (LinearLayout) itemView.findViewById(R.id.containerScore);

            spinnerQualification = (Spinner) itemView.findViewById(R.id.spinnerQualification);
            spinnerCourse = (Spinner) itemView.findViewById(R.id.autoCourse);
            spinnerSpec = (Spinner) itemView.findViewById(R.id.spinnerSpec);
            spinnerGradingSystem = (Spinner) itemView.findViewById(R.id.spinnerGradingSystem);
            spinnerPassedYear = (Spinner) itemView.findViewById(R.id.spinnerPassedYear);
            // All rows use the same arrPassedYear list, so its positions mean the same in every
            // row.
            spinnerPassedYear.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, arrPassedYear));
            autoUniversity = (AutoCompleteTextView) itemView.findViewById(R.id.autoUniversity);
            autoInstitute = (AutoCompleteTextView) itemView.findViewById(R.id.autoInstitute);
            editCgpa = (EditText) itemView.findViewById(R.id.editCgpa);
            spinnerCourseType = (Spinner) itemView.findViewById(R.id.spinnerCourseType);
            // The three adapters are set inside one try, so a missing view stops the remaining
            // ones.
            try {
                spinnerCourseType.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, arrCourseType));
                spinnerQualification.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, arrQ));
                spinnerGradingSystem.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, context.getResources().getStringArray(R.array.grading_system_value)));
            }catch (NullPointerException e){

            }
            spinnerQualification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Fires on user choice and on setSelection during prefill, so both start a
                    // course request.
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

            spinnerGradingSystem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Positions 1 to 3 set the score label and show the score box. Position 4
                    // first passes the != 0 branch and shows the box, then the next check hides
                    // it. Position 0 leaves the box as it was.
                    if (position != 0){
                        if (position == 1){
                            tvScoreText.setText("Score out of 10");
                        } else if (position == 2){
                            tvScoreText.setText("Score out of 4");
                        } else if (position == 3){
                            tvScoreText.setText("Percentage");
                        }
                        Utility.showView(containerScore);
                    }
                    if (position == 4) {
                        Utility.hideView(containerScore);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        private void showDeleteConfirmationDialog() {
            // The title bar is removed before setting the content view, which is the order
            // requestFeature requires.
            final Dialog dialog = new Dialog(context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialogue_sure);
            TextView textSure = (TextView) dialog.findViewById(R.id.tvSure);
            textSure.setText("Delete this entry?");
            Button buttonYes = (Button) dialog.findViewById(R.id.buttonYes);
            buttonYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the delete request, then closes the dialog.
                    deleteEducationEntryFromServer();
                    dialog.dismiss();
                }
            });

            Button buttonNo = (Button) dialog.findViewById(R.id.buttonNo);
            buttonNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        /**
         * Reports the result through educationProfileData rather than updating the list here. An
         * exception while building or sending, for example while building the body, is reported as
         * a failure too.
         */
        private void deleteEducationEntryFromServer() {
            try {
                httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsEdu/delete", new HttpResponseListener() {
                    @Override
                    public void onSuccess(Map<String, String> responseHeaders, JSONObject responseBody) {
                        Utility.showShortToast(context, "Delete Sucessful");
                        educationProfileData.OnEducationEditSuccess();
                    }

                    @Override
                    public void onFailure(String errorType, String errorMessage) {
                        Utility.showShortToast(context, errorType+errorMessage);
                        educationProfileData.OnEducationEditFailed(errorMessage);
                    }
                });

                //Create Http Header Params
                httpRequest.setHeaderParams(Utility.createHeader(context));
                //Create Json Request Body
                httpRequest.setJsonBody(createJsonForDelete());
                // Send Http Request to Queue for process
                HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
            } catch (Exception e) {
                educationProfileData.OnEducationEditFailed(e.getMessage());
            }
        }

        private JSONObject createJsonForDelete() {
            Education education = new Education();
            education.setJsInfoId(PreferenceHelper.getJsInfoId(context));
            // Reads the entry at the holder's current adapter position; if the holder has no
            // position the lookup throws, and the caller reports it through OnEducationEditFailed.
            education.setJsEduId(arrayEducation.get(getAdapterPosition()).getJsEduId());
            return Utility.cModelToJsonObject(education);
        }

        private void courseSelected(int courseSelected) {
            // A real course shows the specialization box and fetches its options; the placeholder
            // hides the box.
            if (courseSelected != 0) {
                Utility.showView(containerSpec);
                getSpecializationFromServer(spinnerCourse.getSelectedItem().toString());
            } else if (courseSelected == 0) {
                Utility.hideView(containerSpec);
            }
        }

        private void getSpecializationFromServer(String type) {
            // Shows the row's progress bar; both callbacks and the exception path hide it.
            showProgress();
            try {
                httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory", new
                        HttpResponseListener() {
                            @Override
                            public void onSuccess(Map<String, String> map, JSONObject jsonObject) {
                                hideProgress();
                                // Clearing and re-adding the placeholder pair keeps index 0 as "0"
                                // and keeps ids and names aligned with the spinner.
                                arrSpecId.clear();
                                arrSpecNames.clear();
                                arrSpecId.add("0");
                                arrSpecNames.add("---Select---");
                                // Parses the response into the adapter's shared education field
                                // and reads the category list from it.
                                education = Utility.cStringToModel(Education.class, jsonObject.toString());
                                arrCategory = education.getCategoryList();
                                for (Category eduCategory : arrCategory) {
                                    arrSpecId.add(eduCategory.getCategoryId());
                                    arrSpecNames.add(eduCategory.getCategoryDesc());
                                }
                                setSpecializationAdapter();
                                // The adapter is replaced first so the preselection indexes the
                                // new list.
                                setSpecializationAdapterPosition();

                            }


                            @Override
                            public void onFailure(String type, String message) {
                                hideProgress();
                                Utility.showLongToastForError(context, type, message);
                            }
                        });

                //Create Http Header Params
                httpRequest.setHeaderParams(Utility.createHeader(context));
                //Create Json Request Body
                httpRequest.setJsonBody(creatSpecializationJson(type));

                // Send Http Request to Queue for process
                HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
            } catch (Exception e) {
                Utility.showLongToastForError(context, "", e.getMessage());
                hideProgress();
            }
        }

        /**
         * Selects the specialization whose name matches the row's saved entry, case-insensitively;
         * if several match, the last wins. A NullPointerException is ignored.
         */
        private void setSpecializationAdapterPosition() {
            try {
                Education educationSpec = arrayEducation.get(getAdapterPosition());
                if (arrSpecNames.size() != 0) {
                    for (int i = 0; i < arrSpecNames.size(); i++) {
                        if (educationSpec.getEduCategoryName() != null && educationSpec.getEduCategoryName().equalsIgnoreCase
                                (arrSpecNames.get(i))) {
                            spinnerSpec.setSelection(i);
                        }
                    }
                }
            } catch (NullPointerException e) {

            }
        }

        /**
         * Asks for type "spec", with the id of the chosen course as parent; the course spinner and
         * arrEduCategoryId share indexes because both come from the same response. The placeholder
         * sends no parent.
         */
        private JSONObject creatSpecializationJson(String type) {
            Education education = new Education();
            education.setType("spec");
            if (spinnerCourse.getSelectedItemPosition() != 0) {
                education.setParentCategoryId(arrEduCategoryId.get(spinnerCourse.getSelectedItemPosition()));
            }
            return Utility.cModelToJsonObject(education);
        }

        private void setSpecializationAdapter() {
            try {
                spinnerSpec.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, arrSpecNames));
            } catch (NullPointerException e) {

            }
        }

        private void qualificationSelected(int qSelected) {
            // For example, qSelected 2 on the first call gives arrCourse = placeholder, code 0,
            // code 1, ..., so get(2) is code 1, the code of arrQ's label at position 2.
            if (qSelected != 0) {
                for (String courseName : context.getResources().getStringArray(R.array.eduLevelValue)) {
                    arrCourse.add(courseName);
                }
                Utility.showView(containerCourse);
                getCoursesFromServer(arrCourse.get(qSelected));
            }else if (qSelected == 0){
                // The placeholder hides both dependent containers, so validateData then skips the
                // course and specialization checks.
                Utility.hideView(containerSpec,containerCourse);
            }
        }

        /**
         * Asks the category endpoint for courses under the level code. The response replaces the
         * shared course names and ids, rebuilds this row's course spinner and preselects the saved
         * course, which in turn fetches specializations.
         */
        private void getCoursesFromServer(String degreeLevelValue) {
            showProgress();
            try {
                httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory", new
                        HttpResponseListener() {
                            @Override
                            public void onSuccess(Map<String, String> map, JSONObject jsonObject) {
                                hideProgress();
                                Log.d("Edu", jsonObject.toString());
                                Education education = new Education(jsonObject);
                                arrEduCategoryNames = education.getArrEduCategoryNames();
                                arrEduCategoryId = education.getArrEduCategoryId();
                                setCourseAdapter(arrEduCategoryNames);
                                setCourseAdapterPosition(arrEduCategoryNames);
                            }

                            @Override
                            public void onFailure(String type, String message) {
                                hideProgress();
                                Utility.showLongToastForError(context, type, message);
                            }
                        });

                //Create Http Header Params
                httpRequest.setHeaderParams(Utility.createHeader(context));
                //Create Json Request Body
                httpRequest.setJsonBody(createJsonCourse(degreeLevelValue));

                // Send Http Request to Queue for process
                HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
            } catch (Exception ex) {
            }
        }

        /**
         * Matches the row's saved degree description case-insensitively; if several match, the
         * last one is selected.
         */
        private void setCourseAdapterPosition(ArrayList<String> arrEduCategoryNames) {
            try {
                if (arrEduCategoryNames.size() != 0) {
                    Education education = arrayEducation.get(getAdapterPosition());
                    for (int i = 0; i < arrEduCategoryNames.size(); i++) {
                        if ((education.getDegreeDesc() != null) && education.getDegreeDesc().equalsIgnoreCase(arrEduCategoryNames.get(i))) {
                            spinnerCourse.setSelection(i);
                        }
                    }
                }
            } catch (NullPointerException e) {

            }
        }

        /**
         * The level code is sent as the type, which the category endpoint uses to return courses
         * for that level.
         */
        private JSONObject createJsonCourse(String degreeLevelValue) {
            Education education = new Education();
            education.setType(degreeLevelValue);
            return Utility.cModelToJsonObject(education);
        }

        private void setCourseAdapter(ArrayList<String> arrEduCategoryNames) {
            try {
                // A new adapter replaces the course options for this row only, though the list
                // behind it is shared.
                spinnerCourse.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, arrEduCategoryNames));
            } catch (NullPointerException e) {

            }
        }

        private void showProgress() {
            // Shows this row's progress bar while a course or specialization request is pending.
            Utility.showView(progressEducation);
        }

        private void hideProgress() {
            Utility.hideView(progressEducation);
        }
    }
}
