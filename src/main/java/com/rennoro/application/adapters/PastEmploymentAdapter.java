/*
 * Shows the past-employment entries of a profile as RecyclerView cards. Each card has a read-only
 * summary and an inline edit form. The constructor keeps only entries whose job status is "p".
 * Binding, editing, deleting and saving all index that filtered list by the holder's adapter
 * position. The industry and functional-area name and id lists are parallel, with position 0
 * treated as a placeholder, so a spinner position maps straight to an id. Save and delete post
 * JSON to the server and report back through the EmploymentProfileData callbacks, while
 * designation suggestions are fetched from the category endpoint as the functional area or
 * designation text changes.
 */
package com.rennoro.application.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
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
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

import static com.rennoro.application.utils.Utility.*;

public class PastEmploymentAdapter extends RecyclerView.Adapter<PastEmploymentAdapter.PastEmploymentVH>  {
    private Context context;
    private ArrayList<Employment>arrayEmp;
    int past_Job_count=0;
    /**
     * Designation names and ids from the latest category response, index-aligned, and null until a
     * fetch succeeds. They are adapter fields, so the last response from any card replaces them
     * for every card.
     */
    ArrayList<String> arrDesignationId,arrDesignationName;
    /**
     * Index i of each name list pairs with index i of its id list, and the spinners show the name
     * lists, so a selected position doubles as an id index. arrFunctionalCategoryId follows the
     * functional-area order and supplies the parent category for designation lookups.
     */
    private ArrayList<String> arrIndustryName,arrFunctionalName,arrFunctionalCategoryId,arrFunctionalId,arrIndustryId;
    String[] jobType,jobTypeValue;
    private EmploymentProfileData employmentProfileData;
    /**
     * Entries whose job status is "p" in any case, in arrayEmp order; RecyclerView positions refer
     * to this list, not to arrayEmp.
     */
    private ArrayList<Employment> arrEmpPrevious;
    /**
     * Choices for both salary spinners: position 0 is "--Select--" and position n+1 holds the
     * number n for n from 0 to 99, so a stored amount of 7 sits at position 8.
     */
    ArrayList<String> expSalaryValue;
    /**
     * Holds the most recent request built by any holder; each send replaces it.
     */
    HttpRequest httpRequest;


    public PastEmploymentAdapter(Context context, ArrayList<Employment>arrayEmp, ArrayList<String> arrIndustryName
            , ArrayList<String> arrIndustryId, ArrayList<String> arrFunctionalName, ArrayList<String> arrFunctionalId
            , ArrayList<String> arrFunctionalCategoryId, EmploymentProfileData employmentProfileData) {
        this.context=context;
        this.arrayEmp=arrayEmp;
        this.arrIndustryName=arrIndustryName;
        this.arrIndustryId=arrIndustryId;
        this.arrFunctionalName=arrFunctionalName;
        this.arrFunctionalId=arrFunctionalId;
        this.arrFunctionalCategoryId=arrFunctionalCategoryId;
        jobType=context.getResources().getStringArray(R.array.jobType);
        jobTypeValue=context.getResources().getStringArray(R.array.jobTypeValue);
        this.arrEmpPrevious=new ArrayList<>();
        // The filtered list is built once here, so entries added to or removed from arrayEmp
        // afterwards do not reach it.
        for (Employment e:arrayEmp){
            if (e.getJobStatus().equalsIgnoreCase("p")){
                this.arrEmpPrevious.add(e);
            }
        }
        this.employmentProfileData=employmentProfileData;
        expSalaryValue=new ArrayList<>();
        expSalaryValue.add("--Select--");
        for (int i=0;i<100;i++)expSalaryValue.add(String.valueOf(i));

    }

    @Override
    public PastEmploymentVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_previous_emp, parent, false);
        return  new PastEmploymentVH(view);
    }

    @Override
    public void onBindViewHolder(PastEmploymentVH holder, int position) {
        // The position indexes the filtered list, matching getItemCount.
        holder.onBind(arrEmpPrevious.get(position));
    }

    @Override
    public int getItemCount() {
        return arrEmpPrevious.size();
    }



    /**
     * One card, holding a summary view and an edit form in the same layout that are swapped by
     * visibility. It handles clicks on its icons, toggles and date fields, and receives the
     * NetworkoAuth callback so a save can resume after a token refresh.
     */
    public class PastEmploymentVH extends RecyclerView.ViewHolder implements View.OnClickListener,NetworkoAuth {

        View container_employment_edit,containerPreviousEmpEdit, containerPreviousEmp,containerDesignation;
        TextView tvCompany,tvDesignation,tvExperience,iconEmpDelete,
                iconEmpTick,iconEmpCross,toggleYes,toggleNo,tvCurrent;
        EditText editToYear,editFromYear;
        RadioGroup rgJobType,rgSalaryType;
        RadioButton rbPartTime,rbFullTime,rbYearly,rbMonthly;
        Spinner autoTvThousands,autoTvLakhs;
        AutoCompleteTextView autoDesignation,autoCompany;
        Spinner spinnerNoticePeriod,spinnerFunctionalArea,spinnerIndustry;
        String funcCategoryId;
        View containerNoticePeriod;
        ProgressBar progress;

        public PastEmploymentVH(View itemView) {
            super(itemView);
            containerPreviousEmp=itemView.findViewById(R.id.containerPreviousEmp);
            container_employment_edit=itemView.findViewById(R.id.container_employment_edit);
            containerPreviousEmpEdit=itemView.findViewById(R.id.containerPreviousEmpEdit);
            // Tapping the summary container opens the edit form through onClick.
            containerPreviousEmpEdit.setOnClickListener(this);

            tvCompany=itemView.findViewById(R.id.tvCompany);
            tvDesignation=itemView.findViewById(R.id.tvDesignation);
            tvExperience=itemView.findViewById(R.id.tvExperience);
            iconEmpDelete=itemView.findViewById(R.id.iconEmpDelete);
            iconEmpDelete.setOnClickListener(this);
            iconEmpTick=itemView.findViewById(R.id.iconEmpTick);
            iconEmpCross=itemView.findViewById(R.id.iconEmpCross);
            iconEmpCross.setOnClickListener(this);
            iconEmpTick.setOnClickListener(this);
            progress=itemView.findViewById(R.id.progress);
            tvCurrent=itemView.findViewById(R.id.tvCurrent);
            editToYear=itemView.findViewById(R.id.editToYear);
            editFromYear=itemView.findViewById(R.id.editFromYear);
            editToYear.setOnClickListener(this);
            editFromYear.setOnClickListener(this);
            containerNoticePeriod=itemView.findViewById(R.id.containerNoticePeriod);
            // addToggleCurrent and addTogglePast form a current-or-past toggle. Its state is read
            // back on save from toggleYes's text colour, not from a separate flag.
            toggleYes=itemView.findViewById(R.id.addToggleCurrent);
            toggleNo=itemView.findViewById(R.id.addTogglePast);
            toggleYes.setOnClickListener(this);
            toggleNo.setOnClickListener(this);
            containerDesignation=itemView.findViewById(R.id.containerDesignation);
            rgJobType=itemView.findViewById(R.id.rgJobType);
            rgSalaryType=itemView.findViewById(R.id.rgSalaryType);
            rbPartTime=itemView.findViewById(R.id.rbPartTime);
            rbFullTime=itemView.findViewById(R.id.rbFullTime);
            rbMonthly=itemView.findViewById(R.id.rbMonthly);
            rbYearly=itemView.findViewById(R.id.rbYearly);
            autoCompany=itemView.findViewById(R.id.editCompany);
            autoDesignation=itemView.findViewById(R.id.autoDesignation);
            spinnerFunctionalArea=itemView.findViewById(R.id.spinnerFunctionalArea);
            spinnerNoticePeriod=itemView.findViewById(R.id.spinnerNoticePeriod);
            spinnerIndustry=itemView.findViewById(R.id.spinnerIndustry);
            // The spinners show the name lists, and their selected positions are later used to
            // index the matching id lists.
            spinnerIndustry.setAdapter(new ArrayAdapter<>(context,R.layout.spinner_item,arrIndustryName));
            spinnerFunctionalArea.setAdapter(new ArrayAdapter<>(context,R.layout.spinner_item,arrFunctionalName));

            spinnerFunctionalArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the placeholder and hides the designation field. Any other
                    // choice stores the matching category id and requests designations under it
                    // before revealing the field; choosing position 3, for example, sets
                    // funcCategoryId to arrFunctionalCategoryId.get(3).
                    if (position!=0){
                        funcCategoryId=arrFunctionalCategoryId.get(position);
                        getDesignationFromServer("desig");
                        showView(containerDesignation);
                    }
                    else {
                        hideView(containerDesignation);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            spinnerNoticePeriod.setAdapter(new ArrayAdapter<>(context,R.layout.spinner_item, context.getResources().getStringArray(R.array.notice_period)));
            autoTvLakhs=itemView.findViewById(R.id.autoTvLakhs);
            autoTvThousands=itemView.findViewById(R.id.autoTvThousands);
            autoTvLakhs.setAdapter(new ArrayAdapter<>(context,R.layout.spinner_item,expSalaryValue));
            autoTvThousands.setAdapter(new ArrayAdapter<>(context,R.layout.spinner_item,expSalaryValue));
            // Every text change sends a category request with the current text, including the
            // setText call in setUpEditMode, so the suggestion list is refreshed per keystroke.
            autoDesignation.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    getDesignationFromServer(s.toString());

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        /**
         * The argument is sent as the category description, except "desig", which asks for the
         * designations under the chosen functional area. The response is always parsed as the
         * "desig" type, whatever text was sent.
         */
        private void getDesignationFromServer(String type) {
            // Any exception while building or dispatching the request is swallowed, leaving the
            // current suggestions and showing no message.
            try {
                httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/category/getCategory", new HttpResponseListener() {
                    @Override
                    public void onSuccess(Map<String, String> headers, JSONObject response) {
                        hideProgress();

                        Category category = new Category(response, "desig");

                        // Replaces the adapter-wide lists, which createJsonForEmployment later
                        // searches to turn a typed name into an id.
                        arrDesignationName = category.getArrDesignationName();
                        arrDesignationId = category.getArrDesignationId();

                        setUpDesignationAdapter();

                    }

                    @Override
                    public void onFailure(String code, String body) {
                        showLongToastForError(context,code,body);
                        hideProgress();
                    }
                });
                httpRequest.setHeaderParams(createHeader(context));
                httpRequest.setJsonBody("desig".equals(type) ? createJsonIndustry(type) : createDesignation(type));
                HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
            } catch (Exception ignored) {

            }

        }
        /**
         * Builds a desig-type category whose description is the typed text, converted to JSON by
         * the shared Utility helper.
         */
        private JSONObject createDesignation(String text) {

            Category category = new Category();
            category.setType("desig");
            category.setCategoryDesc(text);
            return cModelToJsonObject(category);
        }
        /**
         * Attaching a new adapter lets the AutoCompleteTextView suggest the fetched names. A
         * NullPointerException raised here is ignored, leaving the previous adapter in place.
         */
        private void setUpDesignationAdapter() {
            try {
                autoDesignation.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, arrDesignationName));
            } catch (NullPointerException e) {
                //Do nothing
            }
        }
        /**
         * Only the "desig" type gets funcCategoryId as its parent, so a functional area must
         * already be chosen for that id to be set.
         */
        private JSONObject createJsonIndustry(String type) {

            Category category = new Category();
            category.setType(type);
            //If you need to send parentId of the category
            if (type.equalsIgnoreCase("desig")) {
                category.setParentCategoryId(funcCategoryId);
            }
            return cModelToJsonObject(category);
        }
        void showProgress() {
            Utility.showView(progress);
        }
        /**
         * Runs on both outcomes of the designation request.
         */
        void hideProgress() {
            Utility.hideView(progress);
        }


        /**
         * Collapses the card and fills its read-only view. A null dateTo is shown as "Present", and if dateFrom is
         * null the experience text is left unchanged.
         */
        private void onBind(Employment emp) {
            // A NullPointerException from a view or getter shows a short toast and leaves the card
            // partly filled instead of failing the bind.
            try {

                // Each bind resets the recycled card to summary mode, since the holder may have
                // been left open in edit mode for another entry.
                Utility.hideView(container_employment_edit);
                Utility.showView(containerPreviousEmp);
                // Null fields skip setText, so the recycled view keeps whatever text it showed
                // before.
                if (emp.getCompany()!=null)tvCompany.setText(capitalizeString(emp.getCompany()));
                if (emp.getDesignationName()!=null)tvDesignation.setText(capitalizeString(emp.getDesignationName()));
                // A start with no end shows as "<start> to Present"; with both dates null neither
                // branch runs.
                if (emp.getDateFrom()!=null && emp.getDateTo()!=null)tvExperience.setText(emp.getDateFrom()+" to "+emp.getDateTo());
                else if (emp.getDateFrom()!=null && emp.getDateTo()==null)tvExperience.setText(emp.getDateFrom()+" to "+"Present");

            }catch (NullPointerException e){
                showShortToast(context,"Null exception");

            }

        }



        @Override
        public void onClick(View v) {
            // Dispatches every click registered in the constructor by view id.
            switch (v.getId()){
                case R.id.containerPreviousEmpEdit:
                    showView(container_employment_edit);
                    hideView(containerPreviousEmp);
                    // The form is filled only when it opens, from the entry at the current adapter
                    // position.
                    setUpEditMode();
                    break;
                case R.id.iconEmpDelete:
                    showDeleteConfirmationDialog();

                    break;
                case R.id.iconEmpTick:
                    validateAndHitServer();
                    break;
                case R.id.iconEmpCross:
                    // Cancel only swaps visibility back; edited fields keep their values until
                    // setUpEditMode next refills them.
                    hideView(container_employment_edit);
                    showView(containerPreviousEmp);
                    break;
                case R.id.editToYear:
                    // Both date fields use a slash-separated year/month/day pattern, and their
                    // text is sent to the server as it appears.
                    myDatePicker(context,editToYear,"yyyy/MM/dd");
                    break;
                case R.id.editFromYear:
                    myDatePicker(context,editFromYear,"yyyy/MM/dd");
                    break;
                // Marks the job as current: highlights toggleYes, whose colour
                // createJsonForEmployment checks, shows the notice period and hides the end date.
                // A hidden end date also makes validateAndHitServer ask for a notice period
                // instead.
                case R.id.addToggleCurrent:
                    highlightTogglePositive(context,toggleYes);
                    dimToggleNegative(context,toggleNo);
                    showView(tvCurrent,containerNoticePeriod);
                    hideView(editToYear);
                    break;

                // Marks the job as past, showing the end date and hiding the notice period and the
                // current label.
                case R.id.addTogglePast:
                    higlightToggleNegative(context,toggleNo);
                    dimTogglePositive(context,toggleYes);
                    showView(editToYear);
                    hideView(tvCurrent,containerNoticePeriod);
                    break;
            }

        }

        /**
         * Builds a title-less confirmation dialog from a shared layout; only Yes starts deletion,
         * and both buttons dismiss it.
         */
        private void showDeleteConfirmationDialog() {
            final Dialog dialog = new Dialog(context);
            // requestFeature has to be called before setContentView, or the window rejects it.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialogue_sure);
            TextView tvMsg=dialog.findViewById(R.id.tvSure);
            tvMsg.setText("Delete this entry?");
            Button buttonYes=dialog.findViewById(R.id.buttonYes);
            buttonYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is only dispatched here; its result arrives later through the
                    // listener, independent of the dismissed dialog.
                    deleteEmploymentEntryFromServer();
                    dialog.dismiss();


                }
            });
            Button buttonNo = dialog.findViewById(R.id.buttonNo);
            buttonNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * Deletes the entry at this card's position. Success calls OnEmploymentEditSuccess, the
         * same callback a save uses, and failure passes the response body to
         * OnEmployomentEditFailed.
         */
        private void deleteEmploymentEntryFromServer() {
            try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsEmployment/delete", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    showShortToast(context,"Delete Sucessful");
                    employmentProfileData.OnEmploymentEditSuccess();

                }

                @Override
                public void onFailure(String code, String body) {
                    showShortToast(context,code+body);
                    employmentProfileData.OnEmployomentEditFailed(body);
                }
            });
            httpRequest.setHeaderParams(createHeader(context));
            httpRequest.setJsonBody(createJsonForDelete());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch(Exception e){
            // An exception while building or sending the request goes to the same failure callback
            // with its message.
            employmentProfileData.OnEmployomentEditFailed(e.getMessage());
        }
        }

        /**
         * The delete body carries only the stored job-seeker info id and this entry's employment
         * id.
         */
        private JSONObject createJsonForDelete() {

            Employment empDelete = new Employment();
            empDelete.setJsInfoId(PreferenceHelper.getJsInfoId(context));
            empDelete.setJsEmploymentId(arrEmpPrevious.get(getAdapterPosition()).getJsEmploymentId());
            return cModelToJsonObject(empDelete);
        }

        /**
         * Checks fields in on-screen order and stops at the first problem, marking the field or
         * showing a toast. It saves only when all pass and both a job type and a salary type are
         * chosen, refreshing the OAuth token first if it has expired.
         */
        private void validateAndHitServer() {

            if (!requiredField(autoCompany.getText().toString())) {
                autoCompany.setError(Constants.REQUIRED);
                autoCompany.requestFocus();
                return;
            } else if (spinnerIndustry.getSelectedItemPosition() == 0) {
                showLongToast(context, "Select Industry type");
                return;
            } else if (spinnerFunctionalArea.getSelectedItemPosition() == 0) {
                showLongToast(context,"Select Functional Area");
                return;
            } else if (TextUtils.isEmpty(autoDesignation.getText().toString())) {
                autoDesignation.setError(Constants.REQUIRED);
                return;
            } else if (!requiredField(editFromYear.getText().toString())) {
                editFromYear.setError(Constants.REQUIRED);
                editFromYear.requestFocus();
                return;
            }
            else if (editToYear.getVisibility()==View.VISIBLE){
                if (!requiredField(editToYear.getText().toString())){
                    editToYear.setError(Constants.REQUIRED);
                    editToYear.requestFocus();
                    return;
                }
            }
            else if (spinnerNoticePeriod.getSelectedItemPosition()==0){
                showShortToast(context,"Please Select Notice Period");
                spinnerNoticePeriod.requestFocus();
                return;
            }
            // Salary passes if either spinner is off the placeholder, so 0 lakhs with 5 thousands
            // is accepted.
            if(autoTvLakhs.getSelectedItemPosition()==0 && autoTvThousands.getSelectedItemPosition()==0){
                showShortToast(context,"Choose your Salary");
                autoTvLakhs.requestFocus();
                return;
            }

            else {
                // The checked button's index among the group's children stands for the job type,
                // and only 0 or 1 is accepted. With nothing checked the id is -1, findViewById
                // returns null, and indexOfChild reports -1, which falls to the job-type toast.
                int selectedId = rgJobType.getCheckedRadioButtonId();
                View radioButton = rgJobType.findViewById(selectedId);
                int radioId = rgJobType.indexOfChild(radioButton);
                if (radioId==0||radioId==1){
                    if (rbYearly.isChecked()||rbMonthly.isChecked()){
                        // With a stale token, checkOAuth refreshes it and onAuthenticationUpdated
                        // then runs the save; otherwise the save runs at once.
                        if (isTokenExpired(context))checkOAuth(context, this, null);
                        else updateEmploymentRecordToServer();
                    }
                    else showLongToast(context,"Please Select Salary type");
                }
                else {
                    showLongToast(context,"Please Select Job Type");
                    rgJobType.requestFocus();
                    return;
                }

            }
        }

        /**
         * Shows a blocking progress dialog and posts the edited entry. Success collapses the card
         * and notifies employmentProfileData; both failure paths dismiss the dialog and pass a
         * message to OnEmployomentEditFailed.
         */
        private void updateEmploymentRecordToServer() {
           try {
                customProgressAlertDialog(context);
                httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsEmployment/update", new HttpResponseListener() {
                    @Override
                    public void onSuccess(Map<String, String> headers, JSONObject response) {
                        // Collapses to summary mode; the summary text itself changes only when the
                        // card is bound again.
                        Utility.hideView(container_employment_edit);
                        Utility.showView(containerPreviousEmp);
                        employmentProfileData.OnEmploymentEditSuccess();
                        dismissProgressAlertDialog();

                    }

                    @Override
                    public void onFailure(String code, String body) {
                        Utility.showLongToast(context, body+code);
                        dismissProgressAlertDialog();
                        employmentProfileData.OnEmployomentEditFailed(body);
                    }
                });
                httpRequest.setHeaderParams(Utility.createHeader(context));
                httpRequest.setJsonBody(createJsonForEmployment());
                HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
            } catch (Exception e) {
                showShortToast(context,"ERROR "+e.getMessage());
                dismissProgressAlertDialog();
                employmentProfileData.OnEmployomentEditFailed(e.getMessage());
            }

        }

        /**
         * Builds the update body from the form, keeping this entry's employment id and the stored
         * info id. A NullPointerException at any step is ignored, and the fields set up to that
         * point are still sent.
         */
        private JSONObject createJsonForEmployment() {
            Employment empEdit= new Employment();
            try {

                Employment empOriginal = arrEmpPrevious.get(getAdapterPosition());
                empEdit.setJsEmploymentId(empOriginal.getJsEmploymentId());
                empEdit.setJsInfoId(PreferenceHelper.getJsInfoId(context));
                // Position 0 is the placeholder. Any other position indexes both parallel lists,
                // so position 2 sends arrIndustryId.get(2) together with arrIndustryName.get(2).
                if (spinnerIndustry.getSelectedItemPosition()!=0){
                    empEdit.setIndustryId(arrIndustryId.get(spinnerIndustry.getSelectedItemPosition()));
                    empEdit.setIndustry(arrIndustryName.get(spinnerIndustry.getSelectedItemPosition()));

                }
                if (spinnerFunctionalArea.getSelectedItemPosition()!=0){
                    empEdit.setFunctionalId(arrFunctionalId.get(spinnerFunctionalArea.getSelectedItemPosition()));
                    empEdit.setFunctionalName(arrFunctionalName.get(spinnerFunctionalArea.getSelectedItemPosition()));
                }
                if (!TextUtils.isEmpty(autoDesignation.getText().toString())){
                    empEdit.setDesignationName(autoDesignation.getText().toString());
                    // Unchanged designation keeps its stored id; otherwise look it up in the fetched list
                    if (autoDesignation.getText().toString().equalsIgnoreCase(empOriginal.getDesignationName())){
                        empEdit.setDesignationId(empOriginal.getDesignationId());
                    }
                    else {
                        // Names are compared case-insensitively and the last match wins. With no
                        // match, or no fetched list, the id stays unset while the name is still
                        // sent.
                        if (arrDesignationName!=null && arrDesignationName.size()>0){
                            for (int i=0;i<arrDesignationName.size();i++){
                                if (autoDesignation.getText().toString().equalsIgnoreCase(arrDesignationName.get(i))){
                                    empEdit.setDesignationId(arrDesignationId.get(i));
                                }
                            }

                        }
                    }
                }
                empEdit.setCompany(autoCompany.getText().toString());
                // Highlighted "current" toggle has white text
                if (toggleYes.getCurrentTextColor()==Color.WHITE){
                    empEdit.setJobStatus("C");
                    // The notice-period spinner position indexes notice_period_value, so the
                    // displayed array and the value array must list periods in the same order.
                    empEdit.setNoticePeriod(context.getResources().getStringArray(R.array.notice_period_value)[spinnerNoticePeriod.getSelectedItemPosition()]);

                }
                else {
                    // A past job sends an end date; a current job sends a notice period and no end
                    // date.
                    empEdit.setJobStatus("P");
                    empEdit.setDateTo(editToYear.getText().toString());
                }
                empEdit.setDateFrom(editFromYear.getText().toString());

                // Salary type follows the checked button's index: 0 sends "M", 1 sends "Y", and
                // nothing checked sends no type.
                int selectedId = rgSalaryType.getCheckedRadioButtonId();
                View radioButton = rgSalaryType.findViewById(selectedId);
                int radioId = rgSalaryType.indexOfChild(radioButton);
                if (radioId==0){
                    empEdit.setSalaryType("M");
                }
                else if (radioId==1){
                    empEdit.setSalaryType("Y");
                }
                // The placeholder maps to "0"; otherwise the spinner text is the number itself, so
                // position 6 sends "5". Both amounts go through the annual setters whatever the
                // salary type.
                if (autoTvLakhs.getSelectedItemPosition()==0)empEdit.setAnnualSalLakh("0");
                else empEdit.setAnnualSalLakh(autoTvLakhs.getSelectedItem().toString());
                if (autoTvThousands.getSelectedItemPosition()==0)empEdit.setAnnualSalThousand("0");
                else empEdit.setAnnualSalThousand(autoTvThousands.getSelectedItem().toString());

                // Index 0 sends job type "F" and index 1 sends "P"; nothing checked sends no job
                // type.
                int selectedJobType = rgJobType.getCheckedRadioButtonId();
                View radioJobType = rgJobType.findViewById(selectedJobType);
                int radioIndexJobType = rgJobType.indexOfChild(radioJobType);
                if (radioIndexJobType==0){
                    empEdit.setJobType("F");
                }
                else if (radioIndexJobType==1){
                    empEdit.setJobType("P");
                }

            }catch (NullPointerException ignored){

            }

            return  cModelToJsonObject(empEdit);

        }

        /**
         * Copies the entry at this position into the edit form, setting only fields whose stored
         * value is non-null. Setting autoDesignation's text fires its watcher and so starts a
         * designation request.
         */
        private void setUpEditMode() {
            try {


                Employment empData = arrEmpPrevious.get(getAdapterPosition());

                if (empData.getCompany()!=null)autoCompany.setText(empData.getCompany());
                if (empData.getDesignationName()!=null)autoDesignation.setText(empData.getDesignationName());
                if (empData.getJobType()!=null){
                        // Any job type other than "F" (any case) checks part-time.
                        if (empData.getJobType().equalsIgnoreCase("F"))rbFullTime.setChecked(true);
                        else rbPartTime.setChecked(true);
                    }
                if(empData.getIndustryId()!=null){
                    // Finds the stored id in the parallel id list and selects that index, where
                    // the spinner shows the matching name. With no match the spinner keeps its
                    // current selection.
                    for (int j=0;j<arrIndustryId.size();j++){
                        if (empData.getIndustryId().equalsIgnoreCase(arrIndustryId.get(j))){
                            spinnerIndustry.setSelection(j);}}
                }
                if (empData.getFunctionalId()!=null){
                    for (int j=0;j<arrFunctionalId.size();j++){
                        if (empData.getFunctionalId().equalsIgnoreCase(arrFunctionalId.get(j))){
                            spinnerFunctionalArea.setSelection(j);}}
                }
                // Status "c" in any case puts the form in current-job mode, and anything else in
                // past mode, mirroring the toggle clicks in onClick.
                if (empData.getJobStatus().equalsIgnoreCase("c")) {
                    highlightTogglePositive(context, toggleYes);
                    dimToggleNegative(context, toggleNo);
                    Utility.showView(tvCurrent, containerNoticePeriod);
                    Utility.hideView(editToYear);
                    //set notice period
                    if (empData.getNoticePeriod()!=null)
                        for (int i = 0; i < context.getResources().getStringArray(R.array.notice_period_value).length; i++)
                            if (empData.getNoticePeriod()!=null && empData.getNoticePeriod().equalsIgnoreCase(context.getResources().getStringArray(R.array.notice_period_value)[i]))
                            spinnerNoticePeriod.setSelection(i);
                } else {
                    higlightToggleNegative(context, toggleNo);
                    dimTogglePositive(context, toggleYes);
                    Utility.showView(editToYear);
                    Utility.hideView(tvCurrent, containerNoticePeriod);
                }
                if (empData.getDateFrom()!=null)editFromYear.setText(empData.getDateFrom());
                if (empData.getDateTo()!=null)editToYear.setText(empData.getDateTo());
                // Stored amounts map to spinner positions one above their value because position 0
                // is "--Select--", so a stored "12" selects position 13. Monthly entries read the
                // monthly getters and yearly ones the annual getters.
                if (empData.getSalaryType()!=null)
                if (empData.getSalaryType().equalsIgnoreCase("m")) {
                    rbMonthly.setChecked(true);

                    if(empData.getSalLakhMon()!=null)
                    for (int i = 0; i <= 100; i++) {
                        if (empData.getSalLakhMon().equalsIgnoreCase(String.valueOf(i))) {
                            autoTvLakhs.setSelection(i + 1);
                            break;
                        }
                    }
                    if (empData.getSalThouMon()!=null)
                    for (int i = 0; i <= 100; i++) {
                        if (empData.getSalThouMon().equalsIgnoreCase(String.valueOf(i))) {
                            autoTvThousands.setSelection(i + 1);
                            break;
                        }
                    }
                } else   if (empData.getSalaryType().equalsIgnoreCase("y")) {
                    if(empData.getAnnualSalLakh()!=null)
                    for (int i = 0; i <=100; i++) {
                        if (empData.getAnnualSalLakh().equalsIgnoreCase(String.valueOf(i))) {
                            autoTvLakhs.setSelection(i + 1);
                            break;
                        }
                    }
                    if (empData.getAnnualSalThousand()!=null && empData.getAnnualSalThousand()!=null)
                    for (int i = 0; i <= 100; i++) {
                        if (empData.getAnnualSalThousand().equalsIgnoreCase(String.valueOf(i))) {
                            autoTvThousands.setSelection(i + 1);
                            break;
                        }
                    }
                    rbYearly.setChecked(true);
                }

            }
            catch (NullPointerException e){

            }
        }

        /**
         * Called after checkOAuth refreshes the token; the save runs whether oAuthAvailable is
         * true or false.
         */
        @Override
        public void onAuthenticationUpdated(boolean oAuthAvailable) {
            updateEmploymentRecordToServer();
        }

        /**
         * A failed token refresh shows its message, and no save is attempted.
         */
        @Override
        public void onAuthenticationError(String errorCode, String errorMessage) {
            showShortToast(context,errorMessage);

        }
    }
}
