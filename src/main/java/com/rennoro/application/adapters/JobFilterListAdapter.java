/*
 * Lists the options of one job filter category as tickable rows and saves the user's picks. The
 * constructor parses the given filter text into a Filter for the option lists, loads the saved
 * Filter f from PreferenceHelper, and copies its picks into six per-category maps keyed by
 * Integer. FILTER_NUM chooses the category for getItemCount, onBindViewHolder and the click
 * listener alike: 0 location, 1 industry, 2 company name, 3 employer type, 4 job type, 6
 * publication. Binding shows a row's name and count and ticks it if a saved pick has the same
 * text. Each click flips the tick, updates the map, writes it into f and stores f again.
 */
package com.rennoro.application.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.custom.MultiChoiceAdapter;
import com.rennoro.application.model.Filter;
import com.rennoro.application.model.FilterCompany;
import com.rennoro.application.model.FilterEmployerType;
import com.rennoro.application.model.FilterIndustry;
import com.rennoro.application.model.FilterJobType;
import com.rennoro.application.model.FilterLocation;
import com.rennoro.application.model.FilterPublication;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JobFilterListAdapter extends MultiChoiceAdapter<JobFilterListAdapter.JobFilterViewHolder> {

    private String[] arrLocation;
    Context mContext;
    private ArrayList<FilterLocation> arrLoc;
    private ArrayList<FilterIndustry> arrInd;
    private ArrayList<FilterCompany> arrCmp;
    private ArrayList<FilterEmployerType> arrEmpType;
    private ArrayList<FilterPublication> arrPub;
    private ArrayList<FilterJobType> arrJobType;

    /**
     * Each map holds the picks of one category as key to option text; a click sets the key to the
     * row position, while binding sets it to the key found in the saved filter.
     */
    private HashMap<Integer, String> hashLocationCount;
    private HashMap<Integer, String> hashIndustryCount;
    private HashMap<Integer, String> hashCompanyNameCount;
    private HashMap<Integer, String> hashEmpTypeCount;
    private HashMap<Integer, String> hashJobTypeCount;
    private HashMap<Integer, String> hashPublicationCount;

    /**
     * filter supplies the option lists shown; f is the saved selection state that every click
     * updates and writes back through PreferenceHelper.
     */
    Filter filter, f;

    int arrLoc_Count=0, arrIndustry_Count=0;
    /**
     * Category chosen by the caller; it is fixed for the adapter's life, so one adapter shows one
     * category.
     */
    int FILTER_NUM;

    /**
     * filter1 must parse to a non-null Filter, because its six lists are read at once; a single
     * list may be null, which getItemCount turns into zero rows.
     */
    public JobFilterListAdapter(Context context, String filter1, int FILTER_NUM) {
        this.mContext = context;
        this.filter = Utility.cStringToModel(Filter.class, filter1);
        Log.d("Filter ::", filter1);
        this.FILTER_NUM = FILTER_NUM;
        this.arrLoc = filter.getLocationList();
        this.arrInd = filter.getIndustryList();
        this.arrCmp = filter.getCompanyNameList();
        this.arrEmpType = filter.getEmployerTypeList();
        this.arrJobType = filter.getJobTypeFlagList();
        this.arrPub = filter.getPublicationNameList();
        // These maps start with the picks saved in f and are filled further as rows are bound or
        // clicked. Each click stores its category's whole map into f, replacing what was saved for
        // that category.
        this.hashLocationCount = new HashMap<>();
        this.hashIndustryCount = new HashMap<>();
        this.hashCompanyNameCount = new HashMap<>();
        this.hashEmpTypeCount = new HashMap<>();
        this.hashJobTypeCount = new HashMap<>();
        this.hashPublicationCount = new HashMap<>();
        // When the saved filter parses to null, an empty Filter takes its place, so f is not null
        // after this and clicks can write into it.
        f = Utility.cStringToModel(Filter.class, PreferenceHelper.getFilter(mContext));
        if (f == null)
            f = new Filter();
        // Each saved map is copied entry by entry, so the adapter starts with earlier picks even
        // for rows that are never bound; a null saved map leaves its adapter map empty.
        if (f.getHashLocationCount() != null) hashLocationCount.putAll(f.getHashLocationCount());
        if (f.getHashIndustryCount() != null) hashIndustryCount.putAll(f.getHashIndustryCount());
        if (f.getHashCompanyNameCount() != null) hashCompanyNameCount.putAll(f.getHashCompanyNameCount());
        if (f.getHashEmpTypeCount() != null) hashEmpTypeCount.putAll(f.getHashEmpTypeCount());
        if (f.getHashJobTypeCount() != null) hashJobTypeCount.putAll(f.getHashJobTypeCount());
        if (f.getHashPublicationCount() != null) hashPublicationCount.putAll(f.getHashPublicationCount());
        Log.d("FILTERNUM::", FILTER_NUM + "");
    }

    @NonNull
    @Override
    public JobFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row uses custom_checkbox, which must contain tvFilterName, tvCount and tick_image.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_checkbox, parent, false);
        return new JobFilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JobFilterViewHolder holder, int position) {
        // The base MultiChoiceAdapter binding runs first; then the FILTER_NUM branch fills the row
        // from that category's list at this position.
        super.onBindViewHolder(holder, position);
        Log.d("FILTERNUM::", FILTER_NUM + "");
        switch (FILTER_NUM) {
            case 0:
                FilterLocation filterLocation = arrLoc.get(position);
                holder.tvFilterName.setText(Utility.capitalizeString(filterLocation.getLocation()));
                // Counts are shown in brackets, e.g. a count of 12 becomes "(12)".
                holder.tvCount.setText("(" + filterLocation.getCount() + ")");
                if (f != null) {
                    if (f.getHashLocationCount() != null) {
                        // Every saved location entry is compared with this row's name, ignoring
                        // case. On a match the entry goes back into hashLocationCount under its
                        // saved key and the tick is shown. Example: saved {3="delhi"} and a row
                        // named "Delhi" give a tick and keep key 3.
                        for (Map.Entry m : f.getHashLocationCount().entrySet()) {
                            if (filterLocation.getLocation().equalsIgnoreCase(m.getValue().toString())) {
                                // The key is rebuilt through its string form with
                                // Integer.parseInt, so a key whose text is not an integer throws
                                // NumberFormatException.
                                hashLocationCount.put(Integer.parseInt(m.getKey().toString()), m.getValue().toString());
                                holder.tickImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                Log.d("LOCATION COUNT :: ", hashLocationCount.toString());
                break;
            case 1:
                FilterIndustry filterIndustry = arrInd.get(position);
                holder.tvFilterName.setText(Utility.capitalizeString(filterIndustry.getIndustry()));
                holder.tvCount.setText("(" + filterIndustry.getCount() + ")");
                if (f != null) {
                    if (f.getHashIndustryCount() != null) {
                        // Same matching as the location case, against the industry text.
                        for (Map.Entry m : f.getHashIndustryCount().entrySet()) {
                            if (filterIndustry.getIndustry().equalsIgnoreCase(m.getValue().toString())) {
                                hashIndustryCount.put(Integer.parseInt(m.getKey().toString()), m.getValue().toString());
                                holder.tickImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                Log.d("Industry COUNT :: ", hashIndustryCount.toString());
                break;
            case 2:
                FilterCompany filterCompany = arrCmp.get(position);
                holder.tvFilterName.setText(Utility.capitalizeString(filterCompany.getCompanyName()));
                holder.tvCount.setText("(" + filterCompany.getCount() + ")");
                if (f != null) {
                    if (f.getHashCompanyNameCount() != null) {
                        for (Map.Entry m : f.getHashCompanyNameCount().entrySet()) {
                            if (filterCompany.getCompanyName().equalsIgnoreCase(m.getValue().toString())) {
                                hashCompanyNameCount.put(Integer.parseInt(m.getKey().toString()), m.getValue().toString());
                                holder.tickImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                Log.d("Company OnBind :: ", hashCompanyNameCount.toString());
                break;
            case 3:
                FilterEmployerType filterEmployerType = arrEmpType.get(position);
                holder.tvFilterName.setText(Utility.capitalizeString(filterEmployerType.getEmployerType()));
                holder.tvCount.setText("(" + filterEmployerType.getCount() + ")");
                if (f != null) {
                    if (f.getHashEmpTypeCount() != null) {
                        for (Map.Entry m : f.getHashEmpTypeCount().entrySet()) {
                            if (filterEmployerType.getEmployerType().equalsIgnoreCase(m.getValue().toString())) {
                                hashEmpTypeCount.put(Integer.parseInt(m.getKey().toString()), m.getValue().toString());
                                holder.tickImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                Log.d("Employment OnBind :: ", hashEmpTypeCount.toString());
                break;
            case 4:
                FilterJobType filterJobType = arrJobType.get(position);
                // The label is found by index in two parallel string arrays: if the flag equals
                // jobTypeValue[j], ignoring case, jobType[j] is shown, e.g. a match at j = 2 shows
                // jobType[2]. jobType must be at least as long as jobTypeValue, and when no value
                // matches, the label keeps its earlier text.
                for (int j = 0; j < mContext.getResources().getStringArray(R.array.jobTypeValue).length; j++) {
                    if (filterJobType.getJobTypeFlag().equalsIgnoreCase(mContext.getResources().getStringArray(R.array.jobTypeValue)[j])) {
                        holder.tvFilterName.setText(mContext.getResources().getStringArray(R.array.jobType)[j]);
                    }
                }

                holder.tvCount.setText("(" + filterJobType.getCount() + ")");
                if (f != null) {
                    if (f.getHashJobTypeCount() != null) {
                        for (Map.Entry m : f.getHashJobTypeCount().entrySet()) {
                            // Saved job type picks are matched on the flag, not on the shown
                            // label, since the click stores the flag.
                            if (filterJobType.getJobTypeFlag().equalsIgnoreCase(m.getValue().toString())) {
                                hashJobTypeCount.put(Integer.parseInt(m.getKey().toString()), m.getValue().toString());
                                holder.tickImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                Log.d("JobType OnBind :: ", hashJobTypeCount.toString());
                break;
            // Publication names are shown without capitalizeString, unlike the other categories.
            case 6:
                FilterPublication filterPublication = arrPub.get(position);
                holder.tvFilterName.setText(filterPublication.getPublicationName());
                holder.tvCount.setText("(" + filterPublication.getCount() + ")");
                if (f != null) {
                    if (f.getHashPublicationCount() != null) {
                        for (Map.Entry m : f.getHashPublicationCount().entrySet()) {
                            // Publication picks match on the publication name, ignoring case.
                            if (filterPublication.getPublicationName().equalsIgnoreCase(m.getValue().toString())) {
                                hashPublicationCount.put(Integer.parseInt(m.getKey().toString()), m.getValue().toString());
                                holder.tickImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void setActive(@NonNull View view, boolean state) {
        ImageView tickImage = (ImageView) view.findViewById(R.id.tick_image);
        if (state) {
            tickImage.setVisibility(View.VISIBLE);
        } else {
            tickImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected View.OnClickListener defaultItemViewClickListener(@NonNull final JobFilterViewHolder holder, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (FILTER_NUM) {
                    case 0:
                        // The list entry supplies the name stored when the pick is added.
                        FilterLocation filterLocation = arrLoc.get(position);
                        if (holder.tickImage.getVisibility() == View.VISIBLE) {
                            setActive(v, false);
                            // Removal goes by row position, so only an entry whose key equals this
                            // position is dropped.
                            hashLocationCount.remove(position);
                        } else {
                            setActive(v, true);
                            hashLocationCount.put(position, filterLocation.getLocation());
                        }
                        f.setHashLocationCount(hashLocationCount);
                        PreferenceHelper.setFilter(mContext, f);
                        break;
                    case 1:
                        FilterIndustry filterIndustry = arrInd.get(position);
                        if (holder.tickImage.getVisibility() == View.VISIBLE) {
                            setActive(v, false);
                            hashIndustryCount.remove(position);
                        } else {
                            setActive(v, true);
                            hashIndustryCount.put(position, filterIndustry.getIndustry());
                        }
                        f.setHashIndustryCount(hashIndustryCount);
                        PreferenceHelper.setFilter(mContext, f);
                        break;
                    case 2:
                        FilterCompany filterCompany = arrCmp.get(position);
                        if (holder.tickImage.getVisibility() == View.VISIBLE) {
                            setActive(v, false);
                            hashCompanyNameCount.remove(position);
                        } else {
                            setActive(v, true);
                            hashCompanyNameCount.put(position, filterCompany.getCompanyName());
                        }
                        f.setHashCompanyNameCount(hashCompanyNameCount);
                        PreferenceHelper.setFilter(mContext, f);
                        break;
                    case 3:
                        FilterEmployerType filterEmployerType = arrEmpType.get(position);
                        if (holder.tickImage.getVisibility() == View.VISIBLE) {
                            setActive(v, false);
                            hashEmpTypeCount.remove(position);
                        } else {
                            setActive(v, true);
                            hashEmpTypeCount.put(position, filterEmployerType.getEmployerType());
                        }
                        f.setHashEmpTypeCount(hashEmpTypeCount);
                        PreferenceHelper.setFilter(mContext, f);
                        break;
                    case 4:
                        FilterJobType filterJobType = arrJobType.get(position);
                        if (holder.tickImage.getVisibility() == View.VISIBLE) {
                            setActive(v, false);
                            hashJobTypeCount.remove(position);
                        } else {
                            setActive(v, true);
                            // Job type stores the raw flag, which binding later matches against.
                            hashJobTypeCount.put(position, filterJobType.getJobTypeFlag());
                        }
                        f.setHashJobTypeCount(hashJobTypeCount);
                        PreferenceHelper.setFilter(mContext, f);
                        break;
                    case 6:
                        FilterPublication filterPublication = arrPub.get(position);
                        if (holder.tickImage.getVisibility() == View.VISIBLE) {
                            setActive(v, false);
                            hashPublicationCount.remove(position);
                        } else {
                            setActive(v, true);
                            hashPublicationCount.put(position, filterPublication.getPublicationName());
                        }
                        f.setHashPublicationCount(hashPublicationCount);
                        PreferenceHelper.setFilter(mContext, f);
                        break;
                }

            }
        };
    }

    @Override
    public int getItemCount() {
        // Row count comes from the chosen category's list; a null list gives 0, as does any
        // FILTER_NUM other than 0 to 4 or 6.
        switch (FILTER_NUM) {
            case 0:
                return arrLoc != null ? arrLoc.size() : 0;
            case 1:
                return arrInd != null ? arrInd.size() : 0;
            case 2:
                return arrCmp != null ? arrCmp.size() : 0;
            case 3:
                return arrEmpType != null ? arrEmpType.size() : 0;
            case 4:
                return arrJobType != null ? arrJobType.size() : 0;
            case 6:
                return arrPub != null ? arrPub.size() : 0;
            default:
                return 0;
        }
    }

    /**
     * Row holder keeping the name, count and tick views of custom_checkbox. It registers itself as
     * the row's click listener, but its onClick is empty; picking is handled by
     * defaultItemViewClickListener.
     */
    public class JobFilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvFilterName, tvCount;
        ImageView tickImage;

        public JobFilterViewHolder(View itemView) {
            super(itemView);
            tvFilterName = (TextView) itemView.findViewById(R.id.tvFilterName);
            tvCount = (TextView) itemView.findViewById(R.id.tvCount);
            tickImage = (ImageView) itemView.findViewById(R.id.tick_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
