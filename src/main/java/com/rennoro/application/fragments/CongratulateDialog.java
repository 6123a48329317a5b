/*
 * Shows a full-width dialog with no title bar after a job application, filled from the argument
 * texts. onAttach captures the host listener, and onCreate keeps the arguments for the view setup
 * and click handling that follow. The button and the close icon both close the dialog, and the
 * button also tells the listener which choice was made. onDismiss then decides whether the host
 * activity is finished, using the FINISH_HOST flag read through finishesHost.
 */
package com.rennoro.application.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennoro.application.R;

/**
 * Post-application dialog. With the five texts, the host activity must implement
 * OnJobApplySuccessListener and any dismissal finishes that activity; the no-argument form needs
 * neither.
 */
public class CongratulateDialog extends DialogFragment implements View.OnClickListener {
    private static final String TITLE_1 = "title1";
    private static final String MSG_1 = "msg1";
    private static final String TITLE_2 = "title2";
    private static final String MSG_2 = "msg2";
    private static final String BUTTON = "button";
    /**
     * An absent flag counts as true in finishesHost, so only the no-argument factory, which stores
     * false, keeps the host open.
     */
    private static final String FINISH_HOST = "finish_host";

    ImageView imgClose,imgButton;
    TextView tvTitle2, tvMsg2,tvButton;
    Bundle bundle;
    /**
     * Null when the host does not implement the interface, which onAttach allows only when
     * finishesHost is false.
     */
    OnJobApplySuccessListener onJobApplySuccessListener;

    public interface OnJobApplySuccessListener {
        void onDialogClosed(boolean b);

        void onRegisteredPressed(boolean b);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are already set at this point, because both factories call setArguments before
        // the fragment is attached.
        if (context instanceof OnJobApplySuccessListener){
            onJobApplySuccessListener = (OnJobApplySuccessListener) context;
        }else if (finishesHost()) {
            throw new RuntimeException("OnInterfaceOfFragmentListener not implemented in context");
        }
    }

    /**
     * FINISH_HOST is left unset here, so finishesHost reads true for a dialog made this way.
     */
    public static CongratulateDialog createInstance(String title1,String msg1, String title2, String msg2,String button) {
        CongratulateDialog congratulateDialog = new CongratulateDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_1,title1);
        bundle.putString(TITLE_2, title2);
        bundle.putString(MSG_1,msg1);
        bundle.putString(MSG_2,msg2);
        bundle.putString(BUTTON,button);
        congratulateDialog.setArguments(bundle);
        return congratulateDialog;
    }

    /**
     * The plain "applied" dialog shown by job screens and lists: default texts, no host listener,
     * and closing it keeps the host open.
     */
    public static CongratulateDialog createInstance() {
        CongratulateDialog congratulateDialog = createInstance(null, null, "Congratulations!",
                "You have successfully applied for this job.", "OK");
        // getArguments returns the bundle stored just above, so the flag lands in the same
        // arguments.
        congratulateDialog.getArguments().putBoolean(FINISH_HOST, false);
        return congratulateDialog;
    }

    /**
     * True for the five-text form, whose host is finished when the dialog closes.
     */
    private boolean finishesHost() {
        // A dialog with no arguments at all also reads true.
        return getArguments() == null || getArguments().getBoolean(FINISH_HOST, true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // This must come before the dialog's content is set, which DialogFragment does only after
        // onCreateDialog returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the width to the screen while the height follows the content; the null
            // check covers a fragment shown without a dialog.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_congratulations, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        imgClose = (ImageView) view.findViewById(R.id.iconClose);
        imgClose.setOnClickListener(this);
        tvTitle2 = (TextView) view.findViewById(R.id.tvTittle2);
        tvMsg2 = (TextView) view.findViewById(R.id.tvChangeNum);
        tvButton = (TextView) view.findViewById(R.id.tvButtonText);
        imgButton = (ImageView) view.findViewById(R.id.imgButton);
        tvButton.setOnClickListener(this);

        if(bundle!=null) {

            // The match ignores case, so a button text equal to reg_now in any case gets the
            // register image; the default "OK" keeps the layout's image.
            if(bundle.getString("button").equalsIgnoreCase(getString(R.string.reg_now))){
                imgButton.setImageResource(R.mipmap.register);

            }
            tvButton.setText(bundle.getString(BUTTON));
            tvMsg2.setText(bundle.getString(MSG_2));
            tvTitle2.setText(bundle.getString(TITLE_2));
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iconClose){
            // With reg_now text the icon only dismisses, but for the five-text form onDismiss then
            // still finishes the host.
            if(bundle.getString("button").equalsIgnoreCase(getString(R.string.reg_now))){

                getDialog().dismiss();

            }
            else if (finishesHost()) {
                // For the five-text form the host is finished directly rather than by dismissing
                // first.
                getActivity().finish();
            } else {
                getDialog().dismiss();
            }

        } else if (v.getId() == R.id.tvButtonText) {
            // The button reports to the host which choice closed the dialog.
            if (onJobApplySuccessListener != null) {
                // The reg_now text reports a register choice; any other text reports a plain
                // close.
                if (bundle.getString("button").equalsIgnoreCase(getString(R.string.reg_now))) {
                    onJobApplySuccessListener.onRegisteredPressed(true);
                } else {
                    onJobApplySuccessListener.onDialogClosed(true);
                }
            }
            // Dismissal comes after the callback, so the listener runs before onDismiss can finish
            // the host.
            getDialog().dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including back press; a configuration change keeps the host.
        if (finishesHost() && getActivity() != null && !getActivity().isChangingConfigurations()) {
            getActivity().finish();
        }

    }

}
