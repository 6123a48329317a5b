/*
 * Shows the job-browsing categories as a list and opens NewspaperByCategory for the tapped one.
 * createInsance puts a type letter in the arguments, and onCreate copies it into CATEGORY_TYPE
 * before the view is built. initViews pairs each name in the job_category_names array with the
 * icon at the same index, and passes this fragment to the adapter as the click listener.
 * OnRecyclerViewClicked turns the tapped position into the "newspaper" extra and adds
 * CATEGORY_TYPE as "categoryList".
 */
package com.rennoro.application.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennoro.application.R;
import com.rennoro.application.activity.NewspaperByCategory;
import com.rennoro.application.adapters.NewspaperCategoryAdapter;
import com.rennoro.application.interfaces.RecyclerViewListener;
import com.rennoro.application.model.NewsCategory;

import java.util.ArrayList;

public class FragmentCategoryNewspaper extends Fragment implements RecyclerViewListener {

    RecyclerView recyclerNewspaperCategory;
    ArrayList<NewsCategory> arrNC;
    /**
     * Icon URLs matched to the names by index. There are three entries, so job_category_names must
     * have no more than three names, or initViews fails with an index error.
     */
    String[] images = {
            "https://assets.example/images/icon__Industry.png",
            "https://assets.example/images/icon__Location.png",
            "https://assets.example/images/icon__company.png"};
    /**
     * Stays null unless the fragment was created with a "type" argument, and is then sent as null
     * in the intent.
     */
    private String CATEGORY_TYPE;
    private static final String TYPE = "type";

    public FragmentCategoryNewspaper() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_newspaper_category, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        recyclerNewspaperCategory = (RecyclerView) v.findViewById(R.id.recyclerNewspaperCategory);
        recyclerNewspaperCategory.setLayoutManager(new LinearLayoutManager(getActivity()));
        arrNC = new ArrayList<NewsCategory>();
        // Each row pairs images[index] with the name at the same index. The resource array is read
        // again on every pass of the loop.
        for (int index = 0; index < getResources().getStringArray(R.array.job_category_names).length; index++) {
            arrNC.add(new NewsCategory(images[index], getResources().getStringArray(R.array.job_category_names)[index]));
        }
        // Passing this fragment as the RecyclerViewListener routes row taps back into
        // OnRecyclerViewClicked.
        recyclerNewspaperCategory.setAdapter(new NewspaperCategoryAdapter(getActivity(), arrNC, this));
    }

    @Override
    public void OnRecyclerViewClicked(int position, String id) {
        // Only the position is read. Rows 0, 1 and 2 send "newspaper" as "0", "1" and "2", and any
        // other position does nothing.
        switch (position) {
            case 0:
                //Category
                Intent intentCategory = new Intent(getActivity(), NewspaperByCategory.class);
                intentCategory.putExtra("newspaper", "0");
                intentCategory.putExtra("categoryList", CATEGORY_TYPE);
                startActivity(intentCategory);
                // The slide animations are applied right after startActivity, so they replace the
                // default transition for this launch.
                getActivity().overridePendingTransition(R.anim.slide_in_fragment, R.anim.slide_out_fragment);
                break;
            case 1:
                //City
                Intent intentCity = new Intent(getActivity(), NewspaperByCategory.class);
                intentCity.putExtra("newspaper", "1");
                intentCity.putExtra("categoryList", CATEGORY_TYPE);
                startActivity(intentCity);
                getActivity().overridePendingTransition(R.anim.slide_in_fragment, R.anim.slide_out_fragment);
                break;
            case 2:
                //Company
                Intent intentCompany = new Intent(getActivity(), NewspaperByCategory.class);
                intentCompany.putExtra("newspaper", "2");
                intentCompany.putExtra("categoryList", CATEGORY_TYPE);
                startActivity(intentCompany);
                getActivity().overridePendingTransition(R.anim.slide_in_fragment, R.anim.slide_out_fragment);
                break;

        }

    }

    /**
     * Puts the type in the arguments bundle, which the framework restores when it recreates the
     * fragment, so onCreate can still read it.
     */
    public static FragmentCategoryNewspaper createInsance(String s) {
        FragmentCategoryNewspaper f = new FragmentCategoryNewspaper();
        Bundle b = new Bundle();
        b.putString(TYPE, s);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // CATEGORY_TYPE is assigned only when the arguments exist and hold a non-null "type",
            // so a fragment without arguments keeps null.
            if (getArguments() != null && getArguments().getString(TYPE) != null)
                CATEGORY_TYPE = getArguments().getString(TYPE);
        } catch (NullPointerException e) {
        }

    }
}
