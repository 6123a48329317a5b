/*
 * Inflates the fragment_sort_relevance layout with no data, state or listeners; attachToRoot is
 * false, so the host container attaches the returned view.
 */
package com.rennoro.application.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennoro.application.R;

public class Fragment_sort_relevance extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sort_relevance, container, false);
        return view;
    }
}
