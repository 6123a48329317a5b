/*
 * Shows education entries as rows of degree and specialisation. The degree goes through the
 * capitalization helper, and either label is skipped when its value is null.
 */
package com.rennoro.application.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.model.EducationList;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;

public class JobDetailEducationAdapter extends RecyclerView.Adapter<JobDetailEducationAdapter.JobDetailEduVH> {
    private Context context;
    private ArrayList<EducationList> arrEduList;

    public JobDetailEducationAdapter(Context context, ArrayList<EducationList> arrEduList) {
        this.context = context;
        this.arrEduList = arrEduList;
    }

    @NonNull
    @Override
    public JobDetailEduVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_edu_list, parent, false);
        return new JobDetailEduVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull JobDetailEduVH holder, int position) {
        holder.onBind(arrEduList.get(position));
    }

    @Override
    public int getItemCount() {
        // The constructor's list must be non-null, since its size is read directly.
        return arrEduList.size();
    }

    public class JobDetailEduVH extends RecyclerView.ViewHolder {
        TextView tvDegree, tvSpec;

        public JobDetailEduVH(View itemView) {
            super(itemView);
            tvDegree = itemView.findViewById(R.id.tvDegree);
            tvSpec = itemView.findViewById(R.id.tvSpec);
        }

        /**
         * A null field leaves its label as it was rather than clearing it.
         */
        public void onBind(EducationList educationList) {
            if (educationList.getDegree() != null) {
                tvDegree.setText(Utility.capitalizeString(educationList.getDegree()));
            }
            if (educationList.getSpec() != null) {
                tvSpec.setText(educationList.getSpec());
            }
        }
    }
}
