/*
 * Dialog form for entering a patent and posting it to the server. onAttach requires the host
 * activity to implement PatentListener, and onCreate reads the stored jsinfoId that goes into
 * every request body. All taps go to onClick, which picks by view id. The two date fields open a
 * picker that writes yyyy/MM/dd text, and the Issued and Pending labels act as a two-way toggle by
 * swapping their backgrounds and text colors. Add checks seven fields in order, then
 * addPatentToServer builds the JSON body from the current field text and sends a POST; success
 * closes the dialog and reports true, failure shows a toast and leaves the form open.
 */
package com.rennoro.application.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.Patent;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AddPatent extends DialogFragment implements View.OnClickListener {
    TextView toggleIssued, togglePending;
    EditText editPatentTitle, editUrl, editPatentOffice, editApplicationNo, editDurationFrom, editDurationTo, editDescription;
    Button buttonAdd, buttonCancel;
    PatentListener patentListener;
    /**
     * Shared by both date pickers. It starts at the current time and keeps the last picked day, so
     * each picker opens on the most recent choice, whichever field that choice was for.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Read once in onCreate and copied into the body of each request.
     */
    String jsinfoId;
    /**
     * Holds the most recently built request; each valid Add tap replaces it with a new one.
     */
    HttpRequest httpRequest;

    public AddPatent() {

    }

    /**
     * Builds the fragment with no arguments; its state comes from the preference read in onCreate
     * and from the form.
     */
    public static AddPatent createInstance() {
        AddPatent fragement = new AddPatent();
        return fragement;
    }

    public interface PatentListener {
        void onPatentAdded(boolean status);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host lacks PatentListener, because onSuccess calls patentListener
        // with no null check.
        if (context instanceof PatentListener) {
            patentListener = (PatentListener) context;
        } else {
            throw new RuntimeException("OnInterfaceOfFragmentListener not implemented in context");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Runs after super.onStart, which shows the dialog, so the window spans the screen
            // width and is only as tall as the form.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removing the title bar has to be requested before the dialog gets its content view,
        // which happens after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is usable here because onAttach has already run.
        jsinfoId = PreferenceHelper.getJsInfoId(getActivity());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; DialogFragment puts the view into the dialog itself.
        View view = inflater.inflate(R.layout.profile_showcase_add_patent, container, false);
        initViews(view);
        return view;
    }

    /**
     * Binds each view and makes this fragment the single click handler, so onClick must list every
     * clickable id.
     */
    private void initViews(View view) {
        toggleIssued = (TextView) view.findViewById(R.id.toggleIssued);
        togglePending = (TextView) view.findViewById(R.id.togglePending);
        editPatentTitle = (EditText) view.findViewById(R.id.editPatentTitle);
        editUrl = (EditText) view.findViewById(R.id.editUrl);
        editApplicationNo = (EditText) view.findViewById(R.id.editApplicationNo);
        editDurationFrom = (EditText) view.findViewById(R.id.editDurationFrom);
        editDurationTo = (EditText) view.findViewById(R.id.editDurationTo);
        editDescription = (EditText) view.findViewById(R.id.editDescription);
        editPatentOffice = (EditText) view.findViewById(R.id.editPatentOffice);
        buttonAdd = (Button) view.findViewById(R.id.buttonAdd);
        buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        buttonAdd.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        editDurationFrom.setOnClickListener(this);
        editDurationTo.setOnClickListener(this);
        toggleIssued.setOnClickListener(this);
        togglePending.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editDurationFrom:
                getDateFromDatePicker("from");
                break;
            case R.id.editDurationTo:
                getDateFromDatePicker("to");
                break;
            case R.id.buttonCancel:
                getDialog().dismiss();
                break;
            case R.id.buttonAdd:
                // Checks run in form order and stop at the first empty field, which gets the error
                // and the focus, so a tap adds at most one error. Text made only of spaces counts
                // as filled, since nothing is trimmed.
                if (editPatentTitle.getText().toString().isEmpty()) {
                    editPatentTitle.setError(Constants.REQUIRED);
                    editPatentTitle.requestFocus();
                } else if (editUrl.getText().toString().isEmpty()) {
                    editUrl.setError(Constants.REQUIRED);
                    editUrl.requestFocus();
                } else if (editPatentOffice.getText().toString().isEmpty()) {
                    editPatentOffice.setError(Constants.REQUIRED);
                    editPatentOffice.requestFocus();
                }else if (editApplicationNo.getText().toString().isEmpty()) {
                    editApplicationNo.setError(Constants.REQUIRED);
                    editApplicationNo.requestFocus();
                } else if (editDurationFrom.getText().toString().isEmpty()) {
                    editDurationFrom.setError(Constants.REQUIRED);
                    editDurationFrom.requestFocus();
                } else if (editDurationTo.getText().toString().isEmpty()) {
                    editDurationTo.setError(Constants.REQUIRED);
                    editDurationTo.requestFocus();
                } else if (editDescription.getText().toString().isEmpty()) {
                    editDescription.setError(Constants.REQUIRED);
                    editDescription.requestFocus();
                } else {
                    // Reached only when all seven fields are non-empty.
                    addPatentToServer();
                }
                break;
            // Each tap highlights one label and dims the other. Tapping the label that is already
            // selected just reapplies the same look.
            case R.id.toggleIssued:
                highlightToggleIssued();
                dimTogglePending();
                break;
            case R.id.togglePending:
                higlightTogglePending();
                dimToggleIssued();
                break;
        }
    }

    private void addPatentToServer() {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsPatent/reg", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headerParams, JSONObject body) {
                    // getDialog can be null once the fragment has been dismissed, so dismiss only
                    // when it is present; the listener is told either way.
                    Dialog dialog = getDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    patentListener.onPatentAdded(true);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    // Code and message are joined with no separator, and the form stays open so
                    // the user can try again.
                    Utility.showShortToast(getActivity(), errorCode + errorMessage);
                }
            });
            // Both setters run before sendHttpRequest, so the dispatched request carries the
            // headers and the body.
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {

        }
    }

    private JSONObject createJson() {
        Patent patent = new Patent();
        patent.setJsInfoId(jsinfoId);
        patent.setPatentTitle(editPatentTitle.getText().toString());
        patent.setUrl(editUrl.getText().toString());
        patent.setPatentOffice(editPatentOffice.getText().toString());
        patent.setApplicationNo(editApplicationNo.getText().toString());
        // Dates go out as the yyyy/MM/dd text the picker wrote; From and To fill the issue-date
        // range.
        patent.setIssueDateFrom(editDurationFrom.getText().toString());
        patent.setIssueDateTo(editDurationTo.getText().toString());
        patent.setDescription(editDescription.getText().toString());
        // The selected toggle is the one drawn with white text
        if (toggleIssued.getCurrentTextColor() == Color.WHITE) {
            patent.setStatus("I");
        } else {
            patent.setStatus("P");
        }

        return Utility.cModelToJsonObject(patent);
    }

    /**
     * type picks the target field, "from" or "to", compared ignoring case; any other value formats
     * the date but writes it nowhere.
     */
    private void getDateFromDatePicker(final String type) {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged; the
                // first month arrives as 0 and is formatted as 01.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Locale.US keeps the output in ASCII digits, whatever the device locale is.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                if (type.equalsIgnoreCase("from")) {
                    editDurationFrom.setText(sdf.format(myCalendar.getTime()));
                    // Clears any Required error left on this field by an earlier Add tap.
                    editDurationFrom.setError(null);
                } else if (type.equalsIgnoreCase("to")) {
                    editDurationTo.setText(sdf.format(myCalendar.getTime()));
                    editDurationTo.setError(null);
                }
            }
        };

        // Opens on myCalendar's day, which is today until a date has been picked.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Pending is the right-hand segment. The select drawable and white text mark it chosen, and
     * createJson reads that choice back from Issued's text color.
     */
    private void higlightTogglePending() {
        togglePending.setBackgroundResource(R.drawable.drawable_toggle_background_select_right);
        togglePending.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
    }

    /**
     * Darker gray text is what makes createJson treat Issued as not selected.
     */
    private void dimToggleIssued() {
        toggleIssued.setBackgroundResource(R.drawable.drawable_toggle_background_unselect_left);
        toggleIssued.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.darker_gray));
    }

    private void highlightToggleIssued() {
        toggleIssued.setBackgroundResource(R.drawable.drawable_toggle_background_select_left);
        toggleIssued.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
    }

    /**
     * Pairs with highlightToggleIssued so that only one label shows white text at a time.
     */
    private void dimTogglePending() {
        togglePending.setBackgroundResource(R.drawable.drawable_toggle_background_unselect_right);
        togglePending.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.darker_gray));
    }
}
