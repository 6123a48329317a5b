/*
 * Popup dialog offered to a user who wants to apply for a job without being signed in.
 * createInstance serialises the JobDetails to JSON with Gson and stores it in the arguments, and
 * onCreate parses it back into the jd field. Each button then routes the user onward: one closes
 * the dialog, one opens registration, one opens the apply-without-registration screen with the
 * job's id, questionnaire and cover letter, and the login row opens a RegisteredLoginToApply
 * dialog built from the same job data. Because jd is read in the click handlers, the fragment must
 * be created through createInstance.
 */
package com.rennoro.application.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennoro.application.R;
import com.rennoro.application.activity.ApplyWithoutReg;
import com.rennoro.application.activity.RegisterAndApply;
import com.rennoro.application.model.JobDetails;
import com.rennoro.application.utils.Utility;

/**
 * The layout binds four clickable views to this one listener, and onClick tells them apart by view
 * id.
 */
public class UnregisteredJobPopUp extends DialogFragment implements View.OnClickListener {



    View relativeLogin;
    ImageView imgClose;
    TextView tvRegApply;
    TextView tvApplyWithoutReg;
    JobDetails jd;
    RegisteredLoginToApply registeredLoginToApply;


    /**
     * The job travels as a JSON string under "job_details" so that it survives in the argument
     * Bundle across recreation of the fragment.
     */
    public static UnregisteredJobPopUp createInstance(JobDetails jobDetails){
        UnregisteredJobPopUp fragment = new UnregisteredJobPopUp();
        Bundle arg = new Bundle();
        String jobDetStr = new Gson().toJson(jobDetails);
        arg.putString("job_details",jobDetStr);
        fragment.setArguments(arg);
        return  fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            // jd stays null when no arguments were set; the click handlers read it without a
            // check.
            jd = Utility.cStringToModel(JobDetails.class,getArguments().getString("job_details"));
            Log.d("JobDet::",getArguments().getString("job_details"));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is removed before the dialog's content is set, which is why it is done
        // here and not after the view is inflated.
        dialog.getWindow().requestFeature(dialog.getWindow().FEATURE_NO_TITLE);
        return  dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null){
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Stretches the dialog window to the full screen width while keeping its height to its
            // content; it runs in onStart because the window exists only once the dialog is shown.
            dialog.getWindow().setLayout(width,height);
        }
    }

    public UnregisteredJobPopUp() {


    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.unregistered_job_apply_pop,container,false);
        initViews(v);
        return  v;
    }

    private void initViews(View v) {
        relativeLogin = (RelativeLayout) v.findViewById(R.id.relativeLogin);
        relativeLogin.setOnClickListener(this);
        imgClose = (ImageView) v.findViewById(R.id.iconClose);
        imgClose.setOnClickListener(this);
        tvRegApply = (TextView) v.findViewById(R.id.tvRegApply);
        tvRegApply.setOnClickListener(this);
        tvApplyWithoutReg = (TextView) v.findViewById(R.id.tvApplyWithoutReg);
        tvApplyWithoutReg.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId){
            case R.id.iconClose:
                getDialog().dismiss();
                break;
            case R.id.tvRegApply:
                startRegAndApplyPage();
                break;
            case R.id.tvApplyWithoutReg:
                startApplyWithoutReg();
                break;
            case R.id.relativeLogin:
                // Any previous dialog tagged "reg" is removed in the same transaction that shows
                // the new one, so only one login dialog is open, and the back stack entry lets
                // Back return to this popup.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("reg");
                if (prev != null){
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                if (jd.getJobCreateId() != null){
                    // When the job has no questionnaire, the question id and cover letter are both
                    // passed as null.
                    if (jd.getQuestionId() != null){
                        registeredLoginToApply = RegisteredLoginToApply.createInstance(jd.getJobCreateId(),jd.getQuestionId(),jd.getCoverLetter());

                    }else {
                        registeredLoginToApply = RegisteredLoginToApply.createInstance(jd.getJobCreateId(),null,null);
                    }
                }
                // The new dialog is committed through show using the "reg" tag that the lookup
                // above searches for.
                registeredLoginToApply.show(ft,"reg");
                break;
        }
    }

    /**
     * The question id is added only when present; the job id and cover letter are always put, even
     * when null.
     */
    private void startApplyWithoutReg() {
        Intent intent = new Intent(getActivity(), ApplyWithoutReg.class);
        intent.putExtra("jobCreateId", jd.getJobCreateId());
        if (jd.getQuestionId() != null){
            intent.putExtra("questionaire", jd.getQuestionId());
        }
        intent.putExtra("coverletter", jd.getCoverLetter());

        startActivity(intent);
    }

    private void startRegAndApplyPage() {
        Intent intent = new Intent(getActivity(), RegisterAndApply.class);
        startActivity(intent);
    }


}
