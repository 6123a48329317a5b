/*
 * Shows the user's current jobs in a RecyclerView, and lets each row switch between a read-only
 * summary and an edit form whose changes are posted to the server. The adapter counts the entries
 * whose job status is "c" once, in the constructor, and maps each row position to the matching
 * entry by scanning the list in order. Each view holder fills the summary in onBind and pre-fills
 * the form when the edit icon is tapped. It fetches designation suggestions as the designation
 * field is typed, and on the tick icon it validates the form, refreshes the token if needed,
 * builds an Employment JSON body and posts it. Outcomes go to the EmploymentProfileData callback,
 * while the httpRequest field and the fetched designation lists live on the adapter and are shared
 * by every holder.
 */
package com.rennoro.application.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.EmploymentProfileData;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.Category;
import com.rennoro.application.model.Employment;
import com.rennoro.application.model.Profile;
import com.rennoro.application.model.UserDetailModel;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

public class EmploymentAdapter extends RecyclerView.Adapter<EmploymentAdapter.EmploymentViewHolder> {
    private HttpRequestImpl httpRequest;
    ArrayList<Employment> arrayEmp;
    /**
     * jobType holds display labels and jobTypeValue holds the matching codes at the same index,
     * and onBind relies on that alignment to turn a stored code into its label.
     */
    String[] jobType, jobTypeValue;
    /**
     * Replaced wholesale by each successful designation lookup from any holder; ids and names are
     * parallel, and createJsonForEmployment searches the names to pick the id at the same index.
     */
    ArrayList<String> arrDesignationId, arrDesignationName;
    /**
     * Parallel lists supplied by the caller: the name at an index is shown in a spinner and the id
     * at the same index is sent, so spinner positions are used directly as list indexes.
     */
    ArrayList<String> arrIndustryName, arrIndustryId, arrFunctionalName, arrFunctionalId, arrFunctionalCategoryId;
    private ArrayList<String> companyNames, companyIdList;
    private ArrayList<String> designationIdArr, designationNameArr;
    UserDetailModel model;
    Context context;
    Calendar myCalendar = Calendar.getInstance();
    private String TAG = getClass().getSimpleName();
    Profile profile;
    EmploymentProfileData employomentProfileDat;
    ArrayList<String> expSalaryValue;
    /**
     * Fixed when the adapter is built; getItemCount returns it, so entries added or changed
     * afterwards do not alter the row count until a new adapter is created.
     */
    int current_Job_count = 0;

    public EmploymentAdapter(Context context, ArrayList<Employment> arrayEmp,
                             ArrayList<String> arrIndustryName, ArrayList<String> arrIndustryId, ArrayList<String> arrFunctionalName,
                             ArrayList<String> arrFunctionalId, ArrayList<String> arrFunctionalCategoryId,
                             EmploymentProfileData employomentProfileDat) {
        // Each entry in arrayEmp must have a non-null job status, because every one is compared
        // with "c" here and in getCurrentEmployment.
        this.model = Utility.cStringToModel(UserDetailModel.class, PreferenceHelper.getUserDetailModel(context));
        this.context = context;
        this.arrayEmp = arrayEmp;
        this.jobType = context.getResources().getStringArray(R.array.jobType);
        this.jobTypeValue = context.getResources().getStringArray(R.array.jobTypeValue);
        for (Employment emp : arrayEmp) {
            if (emp.getJobStatus().equalsIgnoreCase("c")) {
                current_Job_count++;
            }
        }
        this.arrIndustryName = arrIndustryName;
        this.arrIndustryId = arrIndustryId;

        this.arrFunctionalName = arrFunctionalName;
        this.arrFunctionalId = arrFunctionalId;
        this.arrFunctionalCategoryId = arrFunctionalCategoryId;
        this.employomentProfileDat = employomentProfileDat;
        expSalaryValue = new ArrayList<>();
        expSalaryValue.add("--Select--");
        // This gives 101 entries with "--Select--" at position 0 and value i at position i + 1, so
        // position 6 holds "5".
        for (int i = 0; i < 100; i++) {
            expSalaryValue.add(String.valueOf(i));
        }
    }

    @Override
    public EmploymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view to itself.
        ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.profile_expandable_employment, parent, false);
        return new EmploymentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EmploymentViewHolder holder, int position) {
        Employment employment;
        // Row positions count only current jobs, so the position is translated through
        // getCurrentEmployment; an entry that is not current would leave the holder's views as
        // they were.
        employment = getCurrentEmployment(position);
        if (employment.getJobStatus().equalsIgnoreCase("c")) {
            holder.onBind(employment);
        }

    }

    @Override
    public int getItemCount() {
        // Only entries with status "c" become rows; past jobs are never shown by this adapter.
        return current_Job_count;
    }

    /**
     * Returns the position-th entry (zero-based) whose status is "c", in list order; &&
     * short-circuits, so index only advances on current entries. Example: statuses p, c, p, c with
     * position 1, the first c makes index 0 and the second makes 1, returning the fourth entry. A
     * position past the last current entry, or -1, returns null.
     */
    private Employment getCurrentEmployment(int position) {
        int index = -1;
        for (Employment emp : arrayEmp) {
            if (emp.getJobStatus().equalsIgnoreCase("c") && ++index == position) {
                return emp;
            }
        }
        return null;
    }

    /**
     * Holds both the summary and the edit views of one current job, and also acts as the OAuth
     * callback so that an update stopped by an expired token can be resumed.
     */
    class EmploymentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, NetworkoAuth {
        TextView tvCompany;
        TextView tvCurrent;
        TextView tvDesignation;
        TextView tvDuration;
        TextView tvAnnualSalary;
        TextView tvJobStatus;
        TextView tvJobType;
        TextView tvFunctionalArea;
        TextView tvIndustry;
        View container_employment_edit, container_employment;
        TextView iconEmpTick, iconEmpCross, iconEmpEdit;
        EditText editToYear, editFromYear;
        View containerNoticePeriod, containerDesignation;
        TextView toggleYes, toggleNo;
        RadioGroup rgJobType, rgSalaryType;
        RadioButton rbPartTime, rbFullTime, rbMonthly, rbYearly;
        AutoCompleteTextView autoCompany, autoDesignation;
        Spinner spinnerFunctionalArea, spinnerNoticePeriod, spinnerIndustry, autoTvLakhs, autoTvThousands;
        ProgressBar progress;
        /**
         * Sent as the parent category id by createJsonIndustry for "desig" requests.
         */
        String funcCategoryId;

        /**
         * Looks up every view once and registers this holder as the click listener, so onClick
         * dispatches on the clicked view's id.
         */
        public EmploymentViewHolder(View itemView) {
            super(itemView);

            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            tvCompany = (TextView) itemView.findViewById(R.id.tvCompany);
            tvCurrent = (TextView) itemView.findViewById(R.id.tvCurrent);
            tvDesignation = (TextView) itemView.findViewById(R.id.tvDesignation);
            tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);
            tvAnnualSalary = (TextView) itemView.findViewById(R.id.tvAnnualSalary);
            tvJobStatus = (TextView) itemView.findViewById(R.id.tvJobStatus);
            tvJobType = (TextView) itemView.findViewById(R.id.tvJobType);
            tvFunctionalArea = (TextView) itemView.findViewById(R.id.tvFunctionalArea);
            tvIndustry = (TextView) itemView.findViewById(R.id.tvIndustry);

            container_employment_edit = (LinearLayout) itemView.findViewById(R.id.container_employment_edit);
            container_employment = (LinearLayout) itemView.findViewById(R.id.container_employment);
            iconEmpTick = (TextView) itemView.findViewById(R.id.iconEmpTick);
            iconEmpCross = (TextView) itemView.findViewById(R.id.iconEmpCross);
            iconEmpEdit = (TextView) itemView.findViewById(R.id.iconEmpEdit);

            iconEmpEdit.setOnClickListener(this);
            iconEmpCross.setOnClickListener(this);
            iconEmpTick.setOnClickListener(this);


            editToYear = (EditText) itemView.findViewById(R.id.editToYear);
            editFromYear = (EditText) itemView.findViewById(R.id.editFromYear);

            editToYear.setOnClickListener(this);
            editFromYear.setOnClickListener(this);

            containerNoticePeriod = (LinearLayout) itemView.findViewById(R.id.containerNoticePeriod);

            toggleYes = (TextView) itemView.findViewById(R.id.addToggleCurrent);
            toggleNo = (TextView) itemView.findViewById(R.id.addTogglePast);

            toggleYes.setOnClickListener(this);
            toggleNo.setOnClickListener(this);


            containerDesignation = (LinearLayout) itemView.findViewById(R.id.containerDesignation);
            rgJobType = (RadioGroup) itemView.findViewById(R.id.rgJobType);
            rgSalaryType = (RadioGroup) itemView.findViewById(R.id.rgSalaryType);
            rbPartTime = (RadioButton) itemView.findViewById(R.id.rbPartTime);
            rbFullTime = (RadioButton) itemView.findViewById(R.id.rbFullTime);
            rbMonthly = (RadioButton) itemView.findViewById(R.id.rbMonthly);
            rbYearly = (RadioButton) itemView.findViewById(R.id.rbYearly);
            autoCompany = (AutoCompleteTextView) itemView.findViewById(R.id.editCompany);
            autoDesignation = (AutoCompleteTextView) itemView.findViewById(R.id.autoDesignation);
            spinnerFunctionalArea = (Spinner) itemView.findViewById(R.id.spinnerFunctionalArea);
            spinnerNoticePeriod = (Spinner) itemView.findViewById(R.id.spinnerNoticePeriod);
            spinnerIndustry = (Spinner) itemView.findViewById(R.id.spinnerIndustry);

            // The spinners are built from adapter-level lists, so every holder offers the same
            // industries, functional areas and notice periods. A NullPointerException here is
            // swallowed, and the adapters after the failing call are not set.
            try {
                spinnerIndustry.setAdapter(new ArrayAdapter<String>(context, R.layout.spinner_item, arrIndustryName));
                spinnerFunctionalArea.setAdapter(new ArrayAdapter<String>(context, R.layout.spinner_item, arrFunctionalName));
                spinnerNoticePeriod.setAdapter(new ArrayAdapter<String>(context, R.layout.spinner_item, context.getResources().getStringArray(R.array.notice_period)));
            } catch (NullPointerException e) {
            }
            autoTvLakhs = (Spinner) itemView.findViewById(R.id.autoTvLakhs);
            autoTvThousands = (Spinner) itemView.findViewById(R.id.autoTvThousands);
            // Both salary spinners share the same expSalaryValue list, so the lakh and thousand
            // choices both run from 0 to 99.
            try {
                autoTvLakhs.setAdapter(new ArrayAdapter<String>(context, R.layout.spinner_item, expSalaryValue));
                autoTvThousands.setAdapter(new ArrayAdapter<String>(context, R.layout.spinner_item, expSalaryValue));
            } catch (NullPointerException e) {
            }
            // Every text change starts a designation lookup with the full current text, with no
            // delay between keystrokes; setText from setUpEditMode also triggers one.
            autoDesignation.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    getDesignationFromServer(s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        /**
         * Each call builds a new request and stores it in the adapter-wide httpRequest field,
         * replacing any earlier one. On success the shared designation lists are replaced and the
         * suggestions are reset. Exceptions while building or sending are swallowed, so a failed
         * send shows nothing to the user.
         */
        private void getDesignationFromServer(String designationText) {
            try {
                httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory",
                        new HttpResponseListener() {
                            @Override
                            public void onSuccess(Map<String, String> header, JSONObject resposne) {
                                hideProgress();
                                // The "desig" type tells Category which part of the response to
                                // parse into the designation name and id lists.
                                Category category = new Category(resposne, "desig");
                                arrDesignationName = category.getArrDesignationName();
                                arrDesignationId = category.getArrDesignationId();
                                setUpDesignationAdapter();
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage) {
                                Utility.showLongToastForError(context, errorCode, errorMessage);
                                hideProgress();

                            }
                        });
                httpRequest.setHeaderParams(Utility.createHeader(context));
                httpRequest.setJsonBody(createDesignation(designationText));
                HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
            } catch (Exception e) {
            }
        }

        /**
         * The body carries only the "desig" type and the typed text as the description; unlike
         * createJsonIndustry, it sets no parent category id.
         */
        private JSONObject createDesignation(String designationText) {
            Category category = new Category();
            category.setType("desig");
            category.setCategoryDesc(designationText);
            return Utility.cModelToJsonObject(category);
        }

        /**
         * A new ArrayAdapter is set on each response; if no list has been fetched yet, the
         * resulting NullPointerException is swallowed and the old suggestions stay.
         */
        private void setUpDesignationAdapter() {

            try {
                autoDesignation.setAdapter(new ArrayAdapter<String>(context, R.layout.spinner_item, arrDesignationName));
            } catch (NullPointerException e) {
            }
        }

        void showProgress() {
            Utility.showView(progress);
        }

        void hideProgress() {
            Utility.hideView(progress);
        }

        /**
         * The type comparison ignores case, so "DESIG" also gets the parent category id; every
         * other type is sent with the type alone.
         */
        private JSONObject createJsonIndustry(String type) {
            Category category = new Category();
            category.setType(type);
            if (type.equalsIgnoreCase("desig")) {
                category.setParentCategoryId(funcCategoryId);        //if Designation ->set Functional id to get respective list
            }
            return Utility.cModelToJsonObject(category);
        }

        /**
         * Fields whose value is null are left as they were rather than cleared. A
         * NullPointerException anywhere, such as a null job type, stops the fill at that point and
         * the remaining views are left unchanged.
         */
        private void onBind(Employment employment) {
            try {
                if (employment.getCompany() != null) {
                    tvCompany.setText(Utility.capitalizeString(employment.getCompany()));
                }
                tvDesignation.setText(Utility.capitalizeString(employment.getDesignationName()));
                // With both dates it shows "from to to"; with only a start date it shows "from to
                // current"; without a start date the duration text is left untouched.
                if (employment.getDateTo() != null && employment.getDateFrom() != null) {
                    tvDuration.setText(employment.getDateFrom() + " to " + employment.getDateTo());
                } else if (employment.getDateFrom() != null) {
                    tvDuration.setText(employment.getDateFrom() + " to current");
                }

                if (employment.getSalaryType() == null) {
                    // no salary type, nothing to show
                } else if (employment.getSalaryType().equalsIgnoreCase("Y")) {
                    if (employment.getAnnualSalLakh() != null && employment.getAnnualSalThousand() != null) {
                        String annualSal = "";
                        if (!employment.getAnnualSalThousand().equalsIgnoreCase("0")) {
                            annualSal = employment.getAnnualSalLakh() + " Lakh(s) " + employment.getAnnualSalThousand() + " Thou(s)";
                        } else {
                            annualSal = employment.getAnnualSalLakh() + " Lakh(s)";
                        }
                        tvAnnualSalary.setText(annualSal + " Yearly");
                    }
                } else if (employment.getSalaryType().equalsIgnoreCase("M")) {
                    // The monthly branch reads the separate monthly fields but formats them the
                    // same way, ending with " Monthly".
                    if (employment.getSalLakhMon() != null && employment.getSalThouMon() != null) {
                        String monthlySal = "";
                        if (!employment.getSalThouMon().equalsIgnoreCase("0")) {
                            monthlySal = employment.getSalLakhMon() + " Lakh(s) " + employment.getSalThouMon() + " Thou(s)";
                        } else {
                            monthlySal = employment.getSalLakhMon() + " Lakh(s)";
                        }
                        tvAnnualSalary.setText(monthlySal + " Monthly");
                    }
                }

                if (employment.getJobStatus().equalsIgnoreCase("c")) {
                    tvJobStatus.setText("Current");
                } else {
                    tvJobStatus.setText("Past");
                }

                // Finds the stored code in jobTypeValue and shows the label at the same index of
                // jobType; there is no break, so the last match wins, and an unknown code leaves
                // the text unchanged.
                for (int j = 0; j < jobTypeValue.length; j++) {
                    if (employment.getJobType().equalsIgnoreCase(jobTypeValue[j])) {
                        tvJobType.setText(jobType[j]);
                    }
                }

                if (employment.getIndustry() != null) {
                    tvIndustry.setText(Utility.capitalizeString(employment.getIndustry()));
                }
                if (employment.getFunctionalName() != null) {
                    tvFunctionalArea.setText(Utility.capitalizeString(employment.getFunctionalName()));
                }

            } catch (NullPointerException e) {
            }

        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Marks the job as current by showing the current label and the notice period and
                // hiding the end date; createJsonForEmployment later reads the toggle colour set
                // here.
                case R.id.addToggleCurrent:

                    Utility.highlightTogglePositive(context, toggleYes);
                    Utility.dimToggleNegative(context, toggleNo);

                    Utility.showView(tvCurrent, containerNoticePeriod);
                    Utility.hideView(editToYear);
                    break;
                // The reverse of the current toggle: the end-date field appears and the notice
                // period is hidden, which also switches which check validateAndHitServer applies.
                case R.id.addTogglePast:

                    Utility.higlightToggleNegative(context, toggleNo);
                    Utility.dimTogglePositive(context, toggleYes);

                    Utility.showView(editToYear);
                    Utility.hideView(tvCurrent, containerNoticePeriod);

                    break;
                // The picker writes the date into the field as yyyy/MM/dd, and that text is sent
                // unchanged as dateFrom or dateTo.
                case R.id.editFromYear:
                    Utility.myDatePicker(context, editFromYear, "yyyy/MM/dd");
                    break;
                case R.id.editToYear:
                    Utility.myDatePicker(context, editToYear, "yyyy/MM/dd");
                    break;

                // Cancelling only swaps the visible container and resets no fields; the next edit
                // tap fills them again from the stored entry.
                case R.id.iconEmpCross:
                    Utility.hideView(container_employment_edit);
                    Utility.showView(container_employment);
                    break;

                // The form is shown first and then filled from the entry at this holder's current
                // adapter position.
                case R.id.iconEmpEdit:
                    Utility.showView(container_employment_edit);
                    Utility.hideView(container_employment);
                    setUpEditMode();
                    break;

                case R.id.iconEmpTick:

                    validateAndHitServer();
                    break;

                default:
                    break;
            }
        }

    // Validate the fields, then send the employment update to the server


        private void validateAndHitServer() {
        // Checks run in a fixed order and return at the first failure, so only one problem is
        // reported at a time. Text fields get setError, while spinners and radio groups get a
        // toast. A spinner at position 0 counts as no selection.
        if (!Utility.requiredField(autoCompany.getText().toString())) {
            autoCompany.setError(Constants.REQUIRED);
            autoCompany.requestFocus();
            return;
        }
        if (spinnerIndustry.getSelectedItemPosition() == 0) {
            Utility.showLongToast(context, "Select Industry type");
            return;
        }
        if (spinnerFunctionalArea.getSelectedItemPosition() == 0) {
            Utility.showLongToast(context, "Select Functional Area");
            return;
        }
        if (TextUtils.isEmpty(autoDesignation.getText().toString())) {
            autoDesignation.setError(Constants.REQUIRED);
            return;
        }
        if (!Utility.requiredField(editFromYear.getText().toString())) {
            editFromYear.setError(Constants.REQUIRED);
            editFromYear.requestFocus();
            return;
        }

        // The end-date field's visibility reflects the toggle: visible means a past job that needs
        // an end date, and hidden means a current job that needs a notice period.
        if (editToYear.getVisibility() == View.VISIBLE) {
            if (!Utility.requiredField(editToYear.getText().toString())) {
                editToYear.setError(Constants.REQUIRED);
                editToYear.requestFocus();
                return;
            }
        } else {
            if (spinnerNoticePeriod.getSelectedItemPosition() == 0) {

                Utility.showShortToast(context, "Please Select Notice Period");
                spinnerNoticePeriod.requestFocus();
                return;
            }
        }

        // Salary is rejected only when both spinners are at the placeholder. For example, lakh at
        // position 0 with thousand at position 21 ("20") passes and sends 0 lakh and 20 thousand.
        if (autoTvLakhs.getSelectedItemPosition() == 0 && autoTvThousands.getSelectedItemPosition() == 0) {
            Utility.showShortToast(context, "Choose your Salary");
            autoTvLakhs.requestFocus();
            return;
        }

        int selectedId = rgJobType.getCheckedRadioButtonId();
        // find the radio button by returned id
        View radioButton = rgJobType.findViewById(selectedId);
        // Only the first or second child of rgJobType is accepted, which is the same index order
        // that createJsonForEmployment maps to "F" and "P".
        int jobTypeIndex = rgJobType.indexOfChild(radioButton);
        if (jobTypeIndex != 0 && jobTypeIndex != 1) {

            Utility.showLongToast(context, "Please Select Job Type");
            rgJobType.requestFocus();
            return;
        }

        if (!rbYearly.isChecked() && !rbMonthly.isChecked()) {
            Utility.showLongToast(context, "Please Select Salary type");
            return;
        }

        // With an expired token, checkOAuth is given this holder as the callback, and the update
        // is sent from onAuthenticationUpdated instead of here.
        if (Utility.isTokenExpired(context)) {
            Utility.checkOAuth(context, this, null);
        } else {
            updateEmploymentRecordToServer();
        }
    }
        /**
         * Shows a blocking progress dialog and posts the form as JSON, and each path (success,
         * failure, or an exception while building) dismisses the dialog and notifies
         * employomentProfileDat. On success the row returns to summary mode, but the summary text
         * is not rebound here.
         */
        private void updateEmploymentRecordToServer() {
        Utility.customProgressAlertDialog(context);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsEmployment/update",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(Map<String, String> header, JSONObject response) {
                            Utility.hideView(container_employment_edit);
                            Utility.showView(container_employment);
                            employomentProfileDat.OnEmploymentEditSuccess();
                            Utility.dismissProgressAlertDialog();
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            // The toast joins the message and code with no separator, so "Not
                            // found" and "404" would read "Not found404".
                            Utility.showLongToast(context, errorMessage + errorCode);
                            employomentProfileDat.OnEmployomentEditFailed(errorMessage);
                            Utility.dismissProgressAlertDialog();

                        }
                    });
            httpRequest.setHeaderParams(Utility.createHeader(context));
            httpRequest.setJsonBody(createJsonForEmployment());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            employomentProfileDat.OnEmployomentEditFailed(e.getMessage());
            Utility.showShortToast(context, "ERROR " + e.getMessage());
            Utility.dismissProgressAlertDialog();
        }

    }

    /**
     * Builds a new Employment from the form rather than editing the stored one. The record id
     * comes from the entry at this holder's adapter position, jsInfoId comes from preferences, and
     * every other field is read from the views; fields with no selection are left unset.
     */
    private JSONObject createJsonForEmployment() {
        Employment employment = new Employment();

        employment.setJsEmploymentId((getCurrentEmployment(getAdapterPosition())).getJsEmploymentId());
        employment.setJsInfoId(PreferenceHelper.getJsInfoId(context));
        // The spinner position indexes both the names and ids lists, so position 3 sends
        // arrIndustryId.get(3) together with arrIndustryName.get(3).
        if (spinnerIndustry.getSelectedItemPosition() != 0) {
            employment.setIndustryId(arrIndustryId.get(spinnerIndustry.getSelectedItemPosition()));
            employment.setIndustry(arrIndustryName.get(spinnerIndustry.getSelectedItemPosition()));
        }
        if (spinnerFunctionalArea.getSelectedItemPosition() != 0) {
            employment.setFunctionalId(arrFunctionalId.get(spinnerFunctionalArea.getSelectedItemPosition()));
            employment.setFunctionalName(arrFunctionalName.get(spinnerFunctionalArea.getSelectedItemPosition()));
        }

        if (!TextUtils.isEmpty(autoDesignation.getText().toString())) {
            employment.setDesignationName(autoDesignation.getText().toString());
            Employment original = getCurrentEmployment(getAdapterPosition());

            // unchanged designation keeps its id, otherwise look it up among the fetched designations
            if (!(employment.getDesignationName().equalsIgnoreCase(original.getDesignationName()))) {
                // The search uses whatever list was fetched last, possibly by another holder; with
                // no break the last case-insensitive match wins, and with no match only the name
                // is sent, with no id.
                if (arrDesignationName != null && arrDesignationName.size() > 0) {
                    for (int i = 0; i < arrDesignationName.size(); i++) {
                        if (autoDesignation.getText().toString().equalsIgnoreCase(arrDesignationName.get(i))) {
                            employment.setDesignationId(arrDesignationId.get(i));

                        }
                    }
                }
            } else {
                employment.setDesignationId(original.getDesignationId());
            }
        }

        employment.setCompany(autoCompany.getText().toString());
        // White text on the current toggle is taken to mean the job is current. A current job
        // sends the notice_period_value entry at the spinner's position, so position 2 sends
        // element 2, while a past job sends the end date instead.
        if (toggleYes.getCurrentTextColor() == Color.WHITE) {
            employment.setJobStatus("C");
            employment.setNoticePeriod(context.getResources().getStringArray(R.array.notice_period_value)[spinnerNoticePeriod.getSelectedItemPosition()]);
        } else {
            employment.setJobStatus("P");
            employment.setDateTo(editToYear.getText().toString());
        }
        employment.setDateFrom(editFromYear.getText().toString());

        int selectedId = rgSalaryType.getCheckedRadioButtonId();
        // find the radio button by returned id
        View radioButton = rgSalaryType.findViewById(selectedId);
        int salaryTypeIndex = rgSalaryType.indexOfChild(radioButton);

        // Index 0 of rgSalaryType maps to "M" and index 1 maps to "Y"; any other index leaves the
        // salary type unset.
        if (salaryTypeIndex == 0) {
            employment.setSalaryType("M");
        } else if (salaryTypeIndex == 1) {
            employment.setSalaryType("Y");
        }

        // Position 0 is sent as "0" and any other position sends its item text, so position 6
        // sends "5". Both spinners are written to the annual fields whichever salary type is
        // chosen.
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
        int selID = rgJobType.getCheckedRadioButtonId();
        // find the radio button by returned id
        View radioBtn = rgJobType.findViewById(selID);
        int jobTypeIndex = rgJobType.indexOfChild(radioBtn);

        // Job type follows the child order checked in validateAndHitServer, with index 0 as "F"
        // and index 1 as "P".
        if (jobTypeIndex == 0) {
            employment.setJobType("F");
        } else if (jobTypeIndex == 1) {
            employment.setJobType("P");
        }
        return Utility.cModelToJsonObject(employment);
    }

    /**
     * Copies the stored entry into the form. Spinners are set to the index whose id matches, with
     * the last match winning, and a value with no match leaves the previous selection in place. A
     * NullPointerException stops the fill early.
     */
    private void setUpEditMode() {
            try {
                Employment employment = getCurrentEmployment(getAdapterPosition());

                if (employment.getCompany() != null) {
                    autoCompany.setText(employment.getCompany());
                }
                if (employment.getDesignationName() != null) {
                    autoDesignation.setText(employment.getDesignationName());
                }
                if (employment.getJobType() != null) {
                    if (employment.getJobType().equalsIgnoreCase("F")) {
                        rbFullTime.setChecked(true);
                    } else {
                        rbPartTime.setChecked(true);
                    }
                }
                if (employment.getIndustryId() != null) {
                    for (int i = 0; i < arrIndustryId.size(); i++) {
                        if (employment.getIndustryId().equalsIgnoreCase(arrIndustryId.get(i))) {
                            spinnerIndustry.setSelection(i);
                        }
                    }
                }
                if (employment.getFunctionalId() != null) {
                    for (int i = 0; i < arrFunctionalId.size(); i++) {
                        if (employment.getFunctionalId().equalsIgnoreCase(arrFunctionalId.get(i))) {
                            spinnerFunctionalArea.setSelection(i);
                        }
                    }
                }

                // The toggle and visibility are set the same way as in onClick, so the colour that
                // createJsonForEmployment reads matches the stored status. The stored
                // notice-period code is then located in notice_period_value and its index is
                // selected.
                if (employment.getJobStatus().equalsIgnoreCase("c")) {
                    Utility.highlightTogglePositive(context, toggleYes);
                    Utility.dimToggleNegative(context, toggleNo);
                    Utility.showView(tvCurrent, containerNoticePeriod);
                    Utility.hideView(editToYear);

                    if (employment.getNoticePeriod() != null) {
                        for (int j = 0; j < context.getResources().getStringArray(R.array.notice_period_value).length; j++) {
                            if (employment.getNoticePeriod() != null && employment.getNoticePeriod().equalsIgnoreCase(context.getResources().getStringArray(R.array.notice_period_value)[j])) {
                                spinnerNoticePeriod.setSelection(j);
                            }
                        }
                    }
                } else {
                    Utility.higlightToggleNegative(context, toggleNo);
                    Utility.dimTogglePositive(context, toggleYes);

                    Utility.showView(editToYear);
                    Utility.hideView(tvCurrent, containerNoticePeriod);
                }

                // The end date is filled even for a current job, where the field stays hidden and
                // its text is not sent.
                if (employment.getDateFrom() != null) {
                    editFromYear.setText(employment.getDateFrom());
                }
                if (employment.getDateTo() != null) {
                    editToYear.setText(employment.getDateTo());
                }
                if (employment.getSalaryType() != null) {
                    if (employment.getSalaryType().equalsIgnoreCase("m")) {
                        rbMonthly.setChecked(true);
                        if (employment.getSalLakhMon() != null) {
                            // A stored amount k sits at spinner position k + 1 because position 0
                            // is the placeholder, so "7" selects position 8. Monthly records read
                            // the monthly fields, and yearly records read the annual fields.
                            for (int k = 0; k <= 100; k++) {
                                if (employment.getSalLakhMon().equalsIgnoreCase(String.valueOf(k))) {
                                    autoTvLakhs.setSelection(k + 1);
                                }
                            }
                        }
                        if (employment.getSalThouMon() != null) {
                            for (int l = 0; l <= 100; l++) {
                                if (employment.getSalThouMon().equalsIgnoreCase(String.valueOf(l))) {
                                    autoTvThousands.setSelection(l + 1);
                                }
                            }
                        }

                    } else if (employment.getSalaryType().equalsIgnoreCase("y")) {
                        if (employment.getAnnualSalLakh() != null) {
                            for (int j = 0; j <= 100; j++) {
                                if (employment.getAnnualSalLakh().equalsIgnoreCase(String.valueOf(j))) {
                                    autoTvLakhs.setSelection(j + 1);
                                }
                            }
                        }
                        if (employment.getAnnualSalThousand() != null) {
                            if (employment.getAnnualSalThousand() != null) {
                                for (int i = 0; i <= 100; i++) {
                                    if (employment.getAnnualSalThousand().equalsIgnoreCase(String.valueOf(i))) {
                                        autoTvThousands.setSelection(i + 1);
                                    }
                                }
                            }
                        }
                        // The yearly button is checked after the spinners are set, whereas the
                        // monthly branch checks its button first; either way the salary type radio
                        // matches the stored type.
                        rbYearly.setChecked(true);

                    }
                }
            } catch (NullPointerException e) {
            }
        }

    // Retries the update once the token has been refreshed

        @Override
        public void onAuthenticationUpdated(boolean isUpdated) {
            // The update is retried whatever value isUpdated has.
            updateEmploymentRecordToServer();
        }

        @Override
        public void onAuthenticationError(String errorCode, String errorMessage) {
            // An authentication error only shows a toast; no update is sent and
            // employomentProfileDat is not notified.
            Utility.showShortToast(context, errorMessage);
        }
    }
}
