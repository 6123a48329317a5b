/*
 * Shows the filter category names in a RecyclerView, one row per string in arrFilter, and next to
 * each of the first seven rows the number of picks held in the matching map of a Filter.
 * onCreateViewHolder inflates R.layout.filter, and the holder class looks up its two TextViews
 * once. onBindViewHolder sets the name through the holder, then picks the map by row position to
 * fill the count.
 */
package com.rennoro.application.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.model.Filter;

public class JobFilterAdapter extends RecyclerView.Adapter<JobFilterAdapter.FilterAdapter> {

    Context context;
    String[] arrFilter;
    /**
     * Filter whose per-category maps supply the counts; it may be null, and then only the names
     * are bound.
     */
    Filter filter;

    public JobFilterAdapter(Context context, String[] arrFilter, Filter filter) {
        this.context = context;
        this.arrFilter = arrFilter;
        this.filter = filter;
    }

    @Override
    public FilterAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter, parent, false);
        return new FilterAdapter(view);
    }

    @Override
    public void onBindViewHolder(FilterAdapter holder, int position) {
        holder.onBind(arrFilter[position], position);
        if (filter != null) {
            // Row position fixes the category: 0 location, 1 industry, 2 company name, 3 employer
            // type, 4 job type, 5 education, 6 publication; rows at 7 or above get no count. A map
            // with 3 entries shows "(3)", an empty map shows an empty string, and a null map
            // leaves tvCount untouched.
            switch (position) {
                case 0:
                    // Location
                    if (filter.getHashLocationCount() != null)
                        holder.tvCount.setText(filter.getHashLocationCount().size() == 0 ? "" : "(" + filter.getHashLocationCount().size() + ")");
                    break;
                case 1:
                    // Industry
                    if (filter.getHashIndustryCount() != null)
                        holder.tvCount.setText(filter.getHashIndustryCount().size() == 0 ? "" : "(" + filter.getHashIndustryCount().size() + ")");
                    break;
                case 2:
                    // Company Name
                    if (filter.getHashCompanyNameCount() != null)
                        holder.tvCount.setText(filter.getHashCompanyNameCount().size() == 0 ? "" : "(" + filter.getHashCompanyNameCount().size() + ")");

                    break;
                case 3:
                    // Employer Type
                    if (filter.getHashEmpTypeCount() != null)
                        holder.tvCount.setText(filter.getHashEmpTypeCount().size() == 0 ? "" : "(" + filter.getHashEmpTypeCount().size() + ")");
                    break;
                case 4:
                    // Job Type
                    if (filter.getHashJobTypeCount() != null)
                        holder.tvCount.setText(filter.getHashJobTypeCount().size() == 0 ? "" : "(" + filter.getHashJobTypeCount().size() + ")");
                    break;
                case 5:
                    // Education
                    if (filter.getHashEducationCount() != null)
                        holder.tvCount.setText(filter.getHashEducationCount().size() == 0 ? "" : "(" + filter.getHashEducationCount().size() + ")");
                    break;
                case 6:
                    // Publication Name
                    if (filter.getHashPublicationCount() != null)
                        holder.tvCount.setText(filter.getHashPublicationCount().size() == 0 ? "" : "(" + filter.getHashPublicationCount().size() + ")");
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the length of arrFilter, so the array must not be null.
        return arrFilter.length;
    }

    /**
     * Row ViewHolder despite its name; it finds tvFilter and tvCount once per inflated row so
     * binding does not search the view tree again.
     */
    public class FilterAdapter extends RecyclerView.ViewHolder {
        TextView tvFilter, tvCount;
        int position;

        public FilterAdapter(View itemView) {
            super(itemView);
            tvFilter = (TextView) itemView.findViewById(R.id.tvFilter);
            tvCount = (TextView) itemView.findViewById(R.id.tvCount);
        }

        private void onBind(String arrFilter, int position) {
            tvFilter.setText(arrFilter);
        }
    }
}
