/*
 * Dialog telling the user a newer build exists, with two actions. Update sends them to this app's
 * store listing and then closes the dialog; Later only closes it. The layout is inflated in
 * onCreateView, while onCreateDialog and onStart only shape the window around it.
 */
package com.rennoro.application.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rennoro.application.R;

/**
 * Tells the user that a new version of the app is available (push status code 105). "Update"
 * opens the app's store page, "Later" only closes the dialog.
 */
public class NewVersion extends DialogFragment implements View.OnClickListener {

    TextView tvUpdate, tvLater;

    public NewVersion() {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title bar is dropped here because a window feature must be requested before content
        // is set, and the fragment's view is attached later.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Full screen width, height wrapped to the layout; done in onStart because the dialog
            // and its window exist by this point.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_new_version, container, false);
        tvUpdate = (TextView) view.findViewById(R.id.tvUpdate);
        tvLater = (TextView) view.findViewById(R.id.tvLater);
        tvUpdate.setOnClickListener(this);
        tvLater.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvUpdate:
                // The running app's own package name, so the link opens this app's listing rather
                // than a fixed id.
                String packageName = getActivity().getApplicationContext().getPackageName();
                // The store app when installed, otherwise the store's web page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                // The dialog closes once the store page has been launched.
                getDialog().dismiss();
                break;
            case R.id.tvLater:
                getDialog().dismiss();
                break;
        }
    }
}
