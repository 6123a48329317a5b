/*
 * Shows a dialog form for adding a work sample: a title, an optional URL, a from and to month, and
 * a description. Tapping Add checks the title and then the description, builds a JSON body from
 * the fields and posts it through HttpDispatcherImpl. A successful reply closes the dialog and
 * calls the host's WorkSampleListener. A failed reply only shows a toast. The host activity must
 * implement WorkSampleListener, or attaching throws. The id read from preferences in onCreate is
 * sent with every sample.
 */
package com.rennoro.application.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
import com.rennoro.application.model.Works;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AddWorkSample extends DialogFragment implements View.OnClickListener {

    EditText editWorkTitle;
    EditText editUrl;
    EditText editDurationFrom;
    EditText editDurationTo;
    EditText editDescription;
    Button buttonAdd;
    Button buttonCancel;
    /**
     * Both date fields share this one Calendar. It starts at the time the fragment was created,
     * and each pick overwrites it, so the next picker opens at the date chosen last.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Read once in onCreate and copied into the request body by createJson, so it must be set
     * before Add is tapped.
     */
    String jsinfoId;
    private WorkSampleListener workSampleListener;
    /**
     * Holds the most recent request; each valid Add tap replaces it with a new one.
     */
    HttpRequest httpRequest;

    public AddWorkSample() {
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature only works before the dialog's content is set, and the fragment's view is
        // attached to it later. Calling it here removes the title bar.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jsinfoId = PreferenceHelper.getJsInfoId(getActivity());

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window is sized here because the dialog exists only once it is shown: it fills
            // the screen's width and wraps its height. getDialog is null when the fragment is not
            // shown as a dialog, so the check skips sizing then.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_showcase_addworksample, container, false);
        initViews(view);
        return view;

    }

    private void initViews(View view) {
        editWorkTitle = (EditText) view.findViewById(R.id.editWorkTitle);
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
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is checked at attach time, so a wrong host fails at once rather than later
        // inside the success callback.
        if (context instanceof WorkSampleListener) {
            workSampleListener = (WorkSampleListener) context;
        } else {
            throw new RuntimeException("OnInterfaceOfFragmentListener not implemented in context");
        }
    }

    public static AddWorkSample createInstance() {
        return new AddWorkSample();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonAdd:
                // Only one error is shown per tap, title first. URL and dates may stay empty. The
                // check is on the raw text, so a title of only spaces passes.
                if (editWorkTitle.getText().toString().isEmpty()) {
                    editWorkTitle.setError("Required");
                    editWorkTitle.requestFocus();
                    return;
                } else if (editDescription.getText().toString().isEmpty()) {
                    editDescription.setError("Please give some description");
                    editDescription.requestFocus();
                    return;
                } else {
                    addWorkSampleToServer();

                }
                break;
            case R.id.buttonCancel:
                // Cancel closes the dialog without calling the listener.
                getDialog().dismiss();
                break;
            case R.id.editDurationFrom:
                getDateFromDatePicker("from");
                break;
            case R.id.editDurationTo:
                getDateFromDatePicker("to");
                break;


        }

    }

    private void addWorkSampleToServer() {

        try {
            // The callbacks below are invoked by the dispatcher once the POST completes.
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsWorkSample/reg", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> postParams, JSONObject jsonObject) {
                    // When the reply arrives after the dialog is gone, there is nothing to
                    // dismiss, and the host is still notified.
                    try {
                        Dialog dialog = getDialog();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // This is the only signal the host gets; a failure never reaches the
                        // listener.
                        workSampleListener.onWorkAdded(true);
                    } catch (NullPointerException e) {
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    // errorCode and errorMessage are joined with no separator. The dialog stays
                    // open, so the user can tap Add again.
                    Utility.showShortToast(getActivity(), errorCode + errorMessage);

                }
            });
            // Headers and body must be set before dispatch. createJson reads the fields at this
            // moment, so edits made afterwards are not sent.
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
        }

    }

    /**
     * type picks the field to fill: "from" or "to", compared without case. Any other value still
     * moves the shared Calendar but fills no field.
     */
    private void getDateFromDatePicker(final String type) {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                // DatePicker months are zero-based like Calendar.MONTH, so the value is stored as
                // given.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);


                // The day is set on the Calendar but dropped by this pattern. Picking 15 March
                // 2020 (monthOfYear 2) writes "2020/03". Locale.US keeps the digits ASCII whatever
                // the device locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM",
                        Locale.US);
                if (type.equalsIgnoreCase("from")) {
                    editDurationFrom.setText(sdf.format(myCalendar.getTime()));
                } else if (type.equalsIgnoreCase("to")) {
                    editDurationTo.setText(sdf.format(myCalendar.getTime()));

                }


            }

        };
        // The picker opens at the shared Calendar's current values.
        new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar
                .get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }


    /**
     * The durations are sent as the displayed "yyyy/MM" text, or empty if never picked. The model
     * is turned into JSON by Utility.cModelToJsonObject.
     */
    private JSONObject createJson() {
        Works works = new Works();
        works.setJsInfoId(jsinfoId);
        works.setWorkTitle(editWorkTitle.getText().toString());
        works.setUrl(editUrl.getText().toString());
        works.setDurationFrom(editDurationFrom.getText().toString());
        works.setDurationTo(editDurationTo.getText().toString());
        works.setDescription(editDescription.getText().toString());
        return Utility.cModelToJsonObject(works);
    }


    /**
     * Implemented by the host activity. The shown code only ever passes true.
     */
    public interface WorkSampleListener {
        void onWorkAdded(boolean isAdded);
    }
}
