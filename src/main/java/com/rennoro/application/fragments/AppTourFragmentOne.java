/*
 * First page of the app tour. It can carry a referrer id passed on from the splash screen; when
 * the id is present and not empty, a ReferViaDeepLink dialog is shown as soon as the page is
 * created. Skip ends the tour the same way the last page's Done does: it opens OptionsActivity,
 * marks the tour as seen and finishes the host.
 */
package com.rennoro.application.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.activity.OptionsActivity;
import com.rennoro.application.activity.SplashScreenActivity;
import com.rennoro.application.storage.PreferenceHelper;

public class AppTourFragmentOne extends Fragment {
    TextView txtSkip;
    private String referrerId;
    ReferViaDeepLink referViaDeepLink;


    public AppTourFragmentOne(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {

                // A missing referrer and an empty one are treated the same: no dialog is shown.
                if ((getArguments().getString(SplashScreenActivity.REFERRER) != null)) {
                    referrerId = getArguments().getString(SplashScreenActivity.REFERRER);
                    if (!TextUtils.isEmpty(referrerId)) {
                        openReferDialog(referrerId);
                    }
                }
            }
        } catch (NullPointerException e) {

        }

    }

    private void openReferDialog(String referId) {
        // Any earlier dialog tagged "refer" is removed in the same transaction, so only one is on
        // screen. addToBackStack lets Back pop it.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("refer");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        referViaDeepLink = ReferViaDeepLink.createInstance(referId);
        referViaDeepLink.show(ft, "refer");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_tour_fragment_one, container, false);
        txtSkip = (TextView) view.findViewById(R.id.textSkip);
        txtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOptionsActivity();
            }
        });
        return view;

    }

    private void startOptionsActivity() {
        startActivity(new Intent(getActivity(), OptionsActivity.class));
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        PreferenceHelper.setAppTourPreferences(getActivity(), true);
        getActivity().finish();
    }
    /**
     * Stores the id under SplashScreenActivity.REFERRER, the key onCreate reads back. A null id is
     * allowed and simply shows no dialog.
     */
    public static Fragment createInstance(String referrerId) {
        AppTourFragmentOne appTourFragmentOne = new AppTourFragmentOne();
        Bundle bundle = new Bundle();
        bundle.putString(SplashScreenActivity.REFERRER, referrerId);
        appTourFragmentOne.setArguments(bundle);
        return appTourFragmentOne;
    }

}
