/*
 * Shows the rate-the-app prompt with three choices. Rate opens the app's store listing and sets
 * AppRater.DONT_SHOW_AGAIN. No Thanks sets the same flag without opening anything. Remind Me Later
 * just closes. The flag is written to the AppRater.APP_RATER preferences file, where AppRater
 * keeps its settings. The int passed to createInstance decides whether No Thanks is shown.
 */
package com.rennoro.application.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.rennoro.application.R;
import com.rennoro.application.utils.AppRater;
import com.rennoro.application.utils.Utility;

public class AppRateDialog extends DialogFragment implements View.OnClickListener {


    private static final String APP_TITLE = "Jobejee";
    /**
     * Key under which the flag travels in the arguments bundle.
     */
    private static String DIALOG_FLAG = "dialog_flag";
    View containerRate;
    View containerNoThanks;
    View containerRemindMeLater;
    SharedPreferences prefs;
    private Context context;
    SharedPreferences.Editor editor;
    int flag;

    /**
     * The flag is stored in the arguments rather than a field, because the framework restores
     * arguments when it recreates the fragment.
     */
    public static AppRateDialog createInstance(int flag) {

        AppRateDialog dialog = new AppRateDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(DIALOG_FLAG, flag);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from createInstance; this reads the flag before the views are built
        // in onCreateView.
        flag = getArguments().getInt(DIALOG_FLAG);
        prefs = getActivity().getSharedPreferences(AppRater.APP_RATER, Context.MODE_PRIVATE);
        // A single editor is created here and reused by both choices that write the flag.
        editor = prefs.edit();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rate_app, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        containerRate = (RelativeLayout) view.findViewById(R.id.containerRate);
        containerNoThanks = (RelativeLayout) view.findViewById(R.id.containerNoThanks);
        containerRemindMeLater = (RelativeLayout) view.findViewById(R.id.containerRemindMeLater);
        containerRate.setOnClickListener(this);
        containerNoThanks.setOnClickListener(this);
        containerRemindMeLater.setOnClickListener(this);
        // A flag of 0 hides No Thanks, leaving only Rate and Remind Me Later. Any other value
        // shows all three.
        if (flag == 0) {
            Utility.hideView(containerNoThanks);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.containerRate:
                // The package name comes from the application context, so the listing opened is
                // this installed app's own.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getApplicationContext().getPackageName()));
                startActivity(intent);
                getDialog().dismiss();
                if (editor != null) {
                    editor.putBoolean(AppRater.DONT_SHOW_AGAIN, true);
                    // commit writes synchronously, so the flag is on disk before the prompt could
                    // be triggered again.
                    editor.commit();
                }


                break;
            case R.id.containerNoThanks:
                if (editor != null) {
                    editor.putBoolean(AppRater.DONT_SHOW_AGAIN, true);
                    editor.commit();
                    Log.d("APPRATER:", "DONT_SHOW_AGAIN TRIGGRED");
                }

                getDialog().dismiss();
                break;

            case R.id.containerRemindMeLater:
                // Nothing is written here, so DONT_SHOW_AGAIN keeps whatever value it had.
                getDialog().dismiss();
                break;

        }

    }
}
