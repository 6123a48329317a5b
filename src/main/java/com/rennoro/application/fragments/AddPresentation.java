/*
 * Dialog form for entering a presentation and posting it to /rest/mob/jsPresentation/reg. onAttach
 * requires the host activity to implement PresentationListener, and onCreate reads the stored
 * jsinfoId that goes into the body. onClick routes taps by view id: the date fields open a picker
 * that writes yyyy/MM/dd text, Cancel closes the dialog, and Add checks title and description
 * before addPresentationToServer sends a POST whose body createJson builds from the fields.
 * Success closes the dialog and calls OnPresentationAdded(true); failure shows a toast and leaves
 * the form open.
 */
package com.rennoro.application.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.Presentation;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AddPresentation extends DialogFragment implements View.OnClickListener {
    EditText editPresentationTitle, editUrl, editDurationFrom, editDurationTo, editDescription;
    Button buttonAdd, buttonCancel;
    /**
     * Shared by both pickers. It starts at now and keeps the last picked day, so the next picker,
     * for either field, opens on that day.
     */
    Calendar myCalendar = Calendar.getInstance();
    String jsinfoId;
    HttpRequest httpRequest;
    /**
     * Set only in onAttach; onSuccess calls it with no null check, which is why onAttach throws
     * when the host lacks the interface.
     */
    private PresentationListener presentationListener;

    public AddPresentation() {

    }

    public static AddPresentation createInstance() {
        AddPresentation fragement = new AddPresentation();
        return fragement;
    }

    public interface PresentationListener {
        void OnPresentationAdded(boolean status);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be requested before the dialog gets its content view, which happens after this
        // method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PresentationListener) {
            presentationListener = (PresentationListener) context;
        } else {
            throw new RuntimeException("OnInterfaceOfFragmentListener not implemented in context");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Applied after super.onStart shows the dialog, so the window is full width and only
            // as tall as the form.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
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
        View view = inflater.inflate(R.layout.profile_showcase_add_presentation, container, false);
        initViews(view);
        return view;
    }

    /**
     * Only the two date fields and the two buttons take clicks, and onClick switches on their ids.
     */
    private void initViews(View view) {
        editPresentationTitle = (EditText) view.findViewById(R.id.editPresentationTitle);
        editUrl = (EditText) view.findViewById(R.id.editUrl);
        editDurationFrom = (EditText) view.findViewById(R.id.editDurationFrom);
        editDurationTo = (EditText) view.findViewById(R.id.editDurationTo);
        editDescription = (EditText) view.findViewById(R.id.editDescription);
        buttonAdd = (Button) view.findViewById(R.id.buttonAdd);
        buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        buttonAdd.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        editDurationFrom.setOnClickListener(this);
        editDurationTo.setOnClickListener(this);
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
                // Only title and description are required, so URL and both dates may be sent as
                // empty strings. The check stops at the first empty field and gives it the error
                // and the focus.
                if (editPresentationTitle.getText().toString().isEmpty()) {
                    editPresentationTitle.setError("Required");
                    editPresentationTitle.requestFocus();
                } else if (editDescription.getText().toString().isEmpty()) {
                    editDescription.setError("Required");
                    editDescription.requestFocus();
                } else {
                    addPresentationToServer();
                }
                break;
        }
    }

    private void addPresentationToServer() {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsPresentation/reg", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headerParams, JSONObject body) {
                    // getDialog can be null once the fragment has been dismissed, so dismiss only
                    // when it is present; the listener is still called.
                    Dialog dialog = getDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    presentationListener.OnPresentationAdded(true);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    // Code and message are joined with no separator, and the form stays open for
                    // another try.
                    Utility.showShortToast(getActivity(), errorCode + errorMessage);
                }
            });
            // Headers and body are both set before sendHttpRequest, so the dispatched request
            // carries them.
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {

        }
    }

    private JSONObject createJson() {
        Presentation presentation = new Presentation();
        presentation.setJsInfoId(jsinfoId);
        presentation.setPresentationTitle(editPresentationTitle.getText().toString());
        presentation.setUrl(editUrl.getText().toString());
        // Dates go out as the picker's yyyy/MM/dd text, or as empty strings if no date was picked.
        presentation.setDurationFrom(editDurationFrom.getText().toString());
        presentation.setDurationTo(editDurationTo.getText().toString());
        presentation.setDescription(editDescription.getText().toString());
        return Utility.cModelToJsonObject(presentation);

    }

    private void getDateFromDatePicker(final String type) {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // monthOfYear is zero-based like Calendar.MONTH, so 0 is stored as is and formats
                // as 01.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                // No error is cleared here, because the Add check never marks the date fields.
                if (type.equalsIgnoreCase("from")) {
                    editDurationFrom.setText(sdf.format(myCalendar.getTime()));
                } else if (type.equalsIgnoreCase("to")) {
                    editDurationTo.setText(sdf.format(myCalendar.getTime()));
                }
            }
        };

        // Opens on myCalendar's day, which is today until a date has been picked.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }


}
