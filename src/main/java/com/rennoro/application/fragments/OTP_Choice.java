/*
 * Shows a full-width dialog with no title bar that asks whether a verification code should be
 * resent by mobile or by e-mail, and passes the choice to the hosting context. onAttach keeps the
 * context as the listener when it implements OTPVerificationListener, and onCreateView inflates
 * the layout and wires two click targets. The close icon only dismisses. The resend area first
 * reads the position of the checked radio button, calls the matching listener method, then
 * dismisses.
 */
package com.rennoro.application.fragments;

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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;

public class OTP_Choice extends DialogFragment {

    RadioGroup radioGroupVerificationType;
    TextView iconClose;
    RelativeLayout relativeResend;


    OTPVerificationListener otpVerificationListener;


    /**
     * Implemented by the host. At most one of these methods is called for each resend click.
     */
    public interface OTPVerificationListener {

        public void OnMobileResendVerificationCode();

        public void OnEmailResendVerificationCode();

    }


    public static OTP_Choice createInstance() {

        return new OTP_Choice();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement the interface leaves the listener field unassigned,
        // because nothing else in this class sets it.
        if (context instanceof OTPVerificationListener) {

            otpVerificationListener = (OTPVerificationListener) context;

        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the dialog gets its content view, which DialogFragment
        // sets after this method returns. It removes the title bar.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The size is set here, after super.onStart, when the dialog already exists. Its window
        // fills the screen width and is only as tall as its content.
        Dialog dialog = getDialog();

        if (dialog != null) {

            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_otp_choice, container, false);
        initViews(view);

        return view;
    }

    private void initViews(View view) {

        iconClose = (TextView) view.findViewById(R.id.iconClose);
        relativeResend = (RelativeLayout) view.findViewById(R.id.relativeResend);
        radioGroupVerificationType = (RadioGroup) view.findViewById(R.id.radioGroupVerificationType);

        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });


        relativeResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismissal, so the host gets the choice while the dialog
                // is still showing.
                onOptionChoosed();
                getDialog().dismiss();
            }
        });
    }

    private void onOptionChoosed() {

        // With no button checked, the id is -1, the lookup finds no view and indexOfChild returns
        // -1. Neither branch then runs, and the click only dismisses.
        int selectedId = radioGroupVerificationType.getCheckedRadioButtonId();
        View selectedView = radioGroupVerificationType.findViewById(selectedId);

        // first option resends to mobile, second to e-mail
        int index = radioGroupVerificationType.indexOfChild(selectedView);

        // The choice depends on the button's position in the group, not on its id. Reordering the
        // layout's children would swap the two actions.
        if (index == 0) {

            otpVerificationListener.OnMobileResendVerificationCode();

        } else if (index == 1) {

            otpVerificationListener.OnEmailResendVerificationCode();

        }

    }

}
