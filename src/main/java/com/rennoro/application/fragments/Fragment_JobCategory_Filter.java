/*
 * Builds a newspaper-jobs filter panel with a spinner of publications and From/To date fields.
 * createInstance stores the publication JSON under "newspaper", and onCreate parses it into
 * publication. onCreateView then fills two parallel lists, names for the spinner and ids
 * alongside, starting from a catch-all entry. Tapping either date field opens a date picker with
 * the yyyy/MM/dd pattern.
 */
package com.rennoro.application.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.model.Publication;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;

public class Fragment_JobCategory_Filter extends Fragment implements View.OnClickListener {

    /**
     * Kept in step with arrNewsPublicationId: position i in the spinner's names is the publication
     * id at position i, and position 0 is id "0".
     */
    ArrayList<String> arrPublicationName;
    ArrayList<String> arrNewsPublicationId;

    Spinner spinnerPublication;
    EditText editFrom, editTo;
    RelativeLayout relativeFilter;
    TextView tvFilter;
    ProgressBar progress;
    Publication publication;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment__job_category__filter, container, false);
        initViews(view);
        return view;
    }

    private void initViews(final View view) {

        // --- default entry covering all newspapers -----
        arrNewsPublicationId = new ArrayList<>();
        arrPublicationName = new ArrayList<>();
        arrNewsPublicationId.add("0");
        arrPublicationName.add("All Newspaper Jobs");

        spinnerPublication = (Spinner) view.findViewById(R.id.spinnerPublication);
        editFrom = (EditText) view.findViewById(R.id.editFrom);
        editTo = (EditText) view.findViewById(R.id.editTo);
        relativeFilter = (RelativeLayout) view.findViewById(R.id.relativeFilter);
        tvFilter = (TextView) view.findViewById(R.id.tvFilter);
        progress = (ProgressBar) view.findViewById(R.id.progress);

        editFrom.setOnClickListener(this);
        editTo.setOnClickListener(this);

        setUpViews();
    }

    /**
     * Appends every publication's name and id after the default entry, then sets the spinner
     * adapter. If publication or its list is null, the NullPointerException is caught before
     * setAdapter runs, so the spinner gets no adapter at all, not even the default entry.
     */
    private void setUpViews() {

        try {
            // --- spinner of newspaper names ---

            for (int i = 0; i < publication.getNewsPubList().size(); i++) {
                // Name and id are appended in the same iteration so both lists keep matching
                // indexes.
                arrPublicationName.add(publication.getNewsPubList().get(i).getPublicationName());
                arrNewsPublicationId.add(publication.getNewsPubList().get(i).getNewsPublicationId());
            }
            spinnerPublication.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, arrPublicationName));

        } catch (NullPointerException e) {
           // do nothing
        }
    }

    /**
     * The "newspaper" key must match the one read in onCreate.
     */
    public static Fragment_JobCategory_Filter createInstance(String newspaper) {
        Fragment_JobCategory_Filter fragment = new Fragment_JobCategory_Filter();
        Bundle bundle = new Bundle();
        bundle.putString("newspaper", newspaper);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            // Both checks stop a fragment built without arguments, or without this key, from
            // failing here; publication then stays null.
            if (getArguments() != null && getArguments().getString("newspaper") != null) {
                publication = Utility.cStringToModel(Publication.class, getArguments().getString("newspaper"));

            }
        } catch (NullPointerException e) {
            // do nothing
        }

    }

    @Override
    public void onClick(View view) {
        // Both date fields share this handler. Each passes itself and the yyyy/MM/dd pattern to
        // Utility.myDatePicker.
        switch (view.getId()) {

            case R.id.editFrom:
                Utility.myDatePicker(getActivity(), editFrom, "yyyy/MM/dd");
                break;

            case R.id.editTo:
                Utility.myDatePicker(getActivity(), editTo, "yyyy/MM/dd");
                break;

        }
    }

}
