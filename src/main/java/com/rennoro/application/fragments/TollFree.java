/*
 * Small dialog that shows the support number from string resources. On Call it dials the number
 * directly with ACTION_CALL if the CALL_PHONE permission is held, then closes; Cancel only closes.
 */
package com.rennoro.application.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rennoro.application.R;

/**
 * Offers a call to the support number. SettingsActivity opens it once CALL_PHONE is granted.
 */
public class TollFree extends DialogFragment implements View.OnClickListener {

    TextView tvTollFreeNumber, tvCall, tvCancel;

    public TollFree() {

    }

    /**
     * Factory with no arguments; the dialog needs no state passed in.
     */
    public static TollFree createInstance() {
        return new TollFree();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Title bar removed before content is attached, since window features must be requested
        // first.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Full width, wrapped height, applied once the dialog window exists in onStart.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_toll_free, container, false);
        tvTollFreeNumber = (TextView) view.findViewById(R.id.tvTollFreeNumber);
        tvCall = (TextView) view.findViewById(R.id.tvCall);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        // The same string resource is used for display and for the tel: URI, so the shown number
        // and the dialled one match.
        tvTollFreeNumber.setText(getString(R.string.toll_free_number));
        tvCall.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener; the view id picks the branch.
        switch (view.getId()) {
            case R.id.tvCall:
                // ACTION_CALL needs CALL_PHONE; without it nothing is dialled.
                if (ActivityCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + getString(R.string.toll_free_number)));
                    startActivity(intent);
                }
                // Dismissed whether or not the call was placed, so a missing permission closes the
                // dialog silently.
                getDialog().dismiss();
                break;
            case R.id.tvCancel:
                getDialog().dismiss();
                break;
        }
    }
}
