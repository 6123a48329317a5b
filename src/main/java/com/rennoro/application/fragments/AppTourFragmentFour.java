/*
 * Last page of the app tour. Tapping Done opens OptionsActivity with a fade, records in
 * preferences that the tour was seen, and finishes the tour's host activity.
 */
package com.rennoro.application.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.activity.OptionsActivity;
import com.rennoro.application.storage.PreferenceHelper;

public class AppTourFragmentFour extends Fragment {


    TextView tvDone;

    public AppTourFragmentFour() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_tour_fragment_four, container, false);
        tvDone = (TextView) view.findViewById(R.id.tvDone);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startOptionsActivity();
            }
        });
        return view;
    }

    private void startOptionsActivity() {
        startActivity(new Intent(getActivity(), OptionsActivity.class));
        // overridePendingTransition must follow startActivity to apply the fade. The tour
        // preference is saved before finish, while getActivity is still valid.
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        PreferenceHelper.setAppTourPreferences(getActivity(), true);
        getActivity().finish();
    }


}
