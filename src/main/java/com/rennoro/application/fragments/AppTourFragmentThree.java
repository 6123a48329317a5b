/*
 * A static app tour page that only inflates its layout. It has no listeners, arguments or state.
 */
package com.rennoro.application.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennoro.application.R;

public class AppTourFragmentThree extends Fragment {


    public AppTourFragmentThree() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_app_tour_fragment_three, container, false);
    }


}
