/*
 * Lists the job-filter categories from R.array.filter next to the saved Filter choices, and lets
 * the user open an editor for each one. Tapping a row replaces the activity's nav_view container
 * with JobFilterTypEducation or JobFilterType and pushes the change on the "job_filter" back
 * stack. When the user comes back, onResume runs again, reloads the Filter saved in
 * PreferenceHelper and rebuilds the adapter so the edits show. Tapping "refine" clears the saved
 * filter and passes the last loaded model to the host through OnFilterListener.
 */
package com.rennoro.application.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.adapters.JobFilterAdapter;
import com.rennoro.application.custom.MyRecyclerItemClickListener;
import com.rennoro.application.model.Filter;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.DividerItemDecoration;
import com.rennoro.application.utils.Utility;

public class FilterJobResults extends Fragment implements View.OnClickListener {

    View fragmentFilter;
    RecyclerView recyclerFilter;
    private String TAG = getClass().getSimpleName();
    OnFilterListener onFilterListener;
    String filter;
    String filterCount;
    Filter filterModel;
    TextView tvRefine;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFilterListener, because refineSearch calls it without
        // a null check.
        if (!(context instanceof OnFilterListener)) {
            throw new RuntimeException("OnInterfaceOfFragmentListener not implemented in context");
        } else {
            onFilterListener = (OnFilterListener) context;
        }
    }

    /**
     * Implemented by the host. onFilterPressed receives true and the Filter model that was loaded
     * last when the user refines the search.
     */
    public static interface OnFilterListener {
        void onFilterPressed(boolean pressed, Filter filterModel);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, or getString throws here. The "filter" string is passed
        // unchanged to each editor fragment opened from this list.
        filter = getArguments().getString("filter");
    }

    @Override
    public void onResume() {
        super.onResume();

        filterCount = PreferenceHelper.getFilter(getActivity());
        // Preferences return null when nothing is saved. filterModel then keeps its previous
        // value, which is null the first time.
        if (filterCount != null) {
            filterModel = Utility.cStringToModel(Filter.class, filterCount);
            setRecyclerAdapter();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_filter_job_results, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        fragmentFilter = (RelativeLayout) v.findViewById(R.id.containerButtons);
        // Registering a listener, even an empty one, makes the container clickable, so taps on it
        // are consumed instead of reaching the views behind it.
        fragmentFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        recyclerFilter = (RecyclerView) v.findViewById(R.id.recyclerFilter);
        recyclerFilter.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerFilter.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));
        recyclerFilter.addOnItemTouchListener(new MyRecyclerItemClickListener(getActivity(), new MyRecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Row 5 has its own editor, JobFilterTypEducation. Every other row opens
                // JobFilterType, which gets the row index as "filter_num" so it knows which
                // category to edit.
                if (position == 5) {
                    JobFilterTypEducation jft = new JobFilterTypEducation();
                    Bundle bundle = new Bundle();
                    bundle.putString("filter", filter);
                    jft.setArguments(bundle);
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.nav_view, jft, "job_filter")
                            .addToBackStack("job_filter")
                            .commit();
                } else {
                    JobFilterType jft = new JobFilterType();
                    Bundle bundle = new Bundle();
                    bundle.putString("filter", filter);
                    bundle.putInt("filter_num", position);
                    jft.setArguments(bundle);
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.nav_view, jft, "job_filter")
                            .addToBackStack("job_filter")
                            .commit();
                }
            }
        }));
        // At first creation filterModel is still null here, since onResume runs after
        // onCreateView. onResume then replaces this adapter whenever a saved filter exists.
        setRecyclerAdapter();

        tvRefine = (TextView) v.findViewById(R.id.tvRefine);
        tvRefine.setOnClickListener(this);

    }

    private void setRecyclerAdapter() {
        // A fresh adapter is built on every call, so each refresh reads the current filterModel.
        recyclerFilter.setAdapter(new JobFilterAdapter(getActivity(), getResources().getStringArray(R.array.filter), filterModel));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRefine:
                refineSearch();
                break;
        }

    }

    private void refineSearch() {
        // Preferences are cleared first, but the filterModel field still holds the last loaded
        // value. The host therefore gets the choices as they were before clearing.
        PreferenceHelper.clearFilter(getActivity());
        onFilterListener.onFilterPressed(true, filterModel);

    }
}
