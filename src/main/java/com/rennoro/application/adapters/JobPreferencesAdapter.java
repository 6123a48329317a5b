/*
 * Gives one job preferences card per element of arrPreferences, each inflated from
 * profile_job_category_preferences. onBindViewHolder writes nothing, so every card shows the
 * layout's own content; the list's elements are only counted.
 */
package com.rennoro.application.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennoro.application.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

public class JobPreferencesAdapter extends RecyclerView.Adapter<JobPreferencesAdapter.JobPreferencesViewHolder> {

    private Context context;
    /**
     * Wildcard list: only its size is used, and it must not be null or getItemCount throws.
     */
    private ArrayList<?> arrPreferences;

    public JobPreferencesAdapter(Context context, ArrayList<?> arrPreferences) {
        this.context = context;
        this.arrPreferences = arrPreferences;
    }

    @Override
    public JobPreferencesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_job_category_preferences, parent, false);
        return new JobPreferencesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(JobPreferencesViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return arrPreferences.size();
    }

    /**
     * Keeps the card's text fields, skill tag layout and edit icon, found once per inflated card
     * so a bind step can fill them without searching the view tree.
     */
    public class JobPreferencesViewHolder extends RecyclerView.ViewHolder {

        TextView tvDreamCompanies, tvDesiredIndustry, tvPreferredRole, tvNewSalary;
        TagFlowLayout tagSkill;
        ImageView imgJobPreferencesEdit;

        public JobPreferencesViewHolder(View itemView) {
            super(itemView);
            tvDreamCompanies = (TextView) itemView.findViewById(R.id.tvDreamCompanies);
            tvDesiredIndustry = (TextView) itemView.findViewById(R.id.tvDesiredIndustry);
            tvPreferredRole = (TextView) itemView.findViewById(R.id.tvPreferredRole);
            tvNewSalary = (TextView) itemView.findViewById(R.id.tvNewSalary);
            tagSkill = (TagFlowLayout) itemView.findViewById(R.id.tagSkill);
            imgJobPreferencesEdit = (ImageView) itemView.findViewById(R.id.imgJobPreferencesEdit);
        }
    }
}
