/*
 * Inflates fragment_category_jobejee and returns it, with no data loading, listeners or state.
 */
package com.rennoro.application.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennoro.application.R;

public class FragmentCategoryJobejee extends Fragment {


    public FragmentCategoryJobejee() {
        // Required empty public constructor
    }


    /**
     * No view lookups or listeners are attached, so the layout is shown exactly as inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_category_jobejee, container, false);
    }

}
