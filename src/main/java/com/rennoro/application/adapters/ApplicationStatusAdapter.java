/*
 * Binds a list of job entries to rows of custom_application_status and opens the job's detail
 * screen when a row is tapped. The caller's list is held by reference, so size and positions
 * follow whatever that list contains when the RecyclerView asks. Each row's ViewHolder looks up
 * its TextViews once, and onBind fills them from one JobSearchList, turning stored codes into
 * display labels through pairs of parallel string-array resources. Job type "NJ" decides both the
 * title suffix and which detail screen a tap opens.
 */
package com.rennoro.application.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.activity.JobSearchDetail;
import com.rennoro.application.activity.NewspaperDetails;
import com.rennoro.application.model.JobSearchList;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;

public class ApplicationStatusAdapter extends RecyclerView.Adapter<ApplicationStatusAdapter.ApplicationStatusViewHolder> {

    private ArrayList<JobSearchList> arrJobSearchList;
    /**
     * Used to start detail activities and to read string resources during binding.
     */
    private Context context;

    public ApplicationStatusAdapter(Context context, ArrayList<JobSearchList> arrJobSearchList) {
        this.arrJobSearchList = arrJobSearchList;
        this.context = context;
    }

    @NonNull
    @Override
    public ApplicationStatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // so the layout's parameters apply.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_application_status, parent, false);
        return new ApplicationStatusViewHolder(viewGroup);

    }

    @Override
    public void onBindViewHolder(@NonNull ApplicationStatusViewHolder holder, int position) {
        holder.onBind(arrJobSearchList.get(position));
    }

    @Override
    public int getItemCount() {
        return arrJobSearchList.size();
    }

    public class ApplicationStatusViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvJobTitle, tvCompanyName, tvAddress, tvExp, tvDate, tvStatus, tvAppliedOn, tvJobStatus;

        public ApplicationStatusViewHolder(View itemView) {
            super(itemView);

            tvJobTitle = itemView.findViewById(R.id.tvJobTitle);
            tvCompanyName = itemView.findViewById(R.id.tvCompanyName);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvExp = itemView.findViewById(R.id.tvExp);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvAppliedOn = itemView.findViewById(R.id.tvAppliedOn);
            tvJobStatus = itemView.findViewById(R.id.tvJobStatus);
            // The tap reads the model at the holder's current adapter position, so it follows the
            // row the holder is bound to now rather than the one it was created for.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JobSearchList jobSearchListModel = arrJobSearchList.get(getAdapterPosition());
                    // Job type "NJ" (ignoring case) opens NewspaperDetails, anything else
                    // JobSearchDetail; both receive the id under "jobCreateId".
                    if (jobSearchListModel.getJobType().equalsIgnoreCase("NJ")) {

                        Intent intent = new Intent(context, NewspaperDetails.class);
                        intent.putExtra("jobCreateId", jobSearchListModel.getJobCreateId());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, JobSearchDetail.class);
                        intent.putExtra("jobCreateId", jobSearchListModel.getJobCreateId());
                        context.startActivity(intent);
                    }
                }
            });


        }

        @Override
        public void onClick(View view) {

        }


        public void onBind(JobSearchList jobSearchListModel) {
            // Any NullPointerException, such as from a null job type, stops binding the remaining
            // fields of this row, leaving them with whatever a previous binding of this holder
            // set.
            try {
                if (jobSearchListModel.getTitle() != null) {
                    if (jobSearchListModel.getJobType().equalsIgnoreCase("NJ")) {
                        tvJobTitle.setText(jobSearchListModel.getTitle() + " (Newspaper Job)");
                    } else {
                        tvJobTitle.setText(jobSearchListModel.getTitle());
                    }
                }
                if (jobSearchListModel.getJobStatus() != null) {
                    tvJobStatus.setText(jobSearchListModel.getJobStatus());
                }
                // The company name is shown first; the empDetails branch below can replace it.
                if (jobSearchListModel.getCompanyName() != null) {
                    tvCompanyName.setText(jobSearchListModel.getCompanyName());
                }
                if (jobSearchListModel.getEmpDetails() != null) {
                    // "n" shows a company-type label instead: the stored type is looked up in
                    // company_type_value and the label at the same index of company_type is shown,
                    // so a match at index 2 shows company_type[2]; without a match the name set
                    // above stays.
                    if (jobSearchListModel.getEmpDetails().equalsIgnoreCase("n")) {
                        String[] companyTypeVal = context.getResources().getStringArray(R.array.company_type_value);
                        String[] companyType = context.getResources().getStringArray(R.array.company_type);
                        for (int i = 0; i < companyTypeVal.length; i++) {
                            if (jobSearchListModel.getCompanyType() != null && companyTypeVal[i].equalsIgnoreCase(jobSearchListModel.getCompanyType())) {
                                tvCompanyName.setText(companyType[i]);

                            }
                        }
                    } else if (jobSearchListModel.getEmpDetails().equalsIgnoreCase("y")) {
                        if (jobSearchListModel.getCompanyName() != null) {

                            tvCompanyName.setText(jobSearchListModel.getCompanyName());
                        }
                    }
                } else {
                    if (jobSearchListModel.getCompanyName() != null) {

                        tvCompanyName.setText(jobSearchListModel.getCompanyName());
                    } else {
                        tvCompanyName.setText(context.getResources().getString(R.string.not_available_text));
                    }
                }

                if (jobSearchListModel.getLocation() != null) {
                    // Set visible again because a recycled holder may have had this view hidden
                    // for an earlier row.
                    tvAddress.setVisibility(View.VISIBLE);
                    tvAddress.setText(context.getResources().getString(R.string.marker) + " " + jobSearchListModel.getLocation());
                } else {
                    Utility.hideView(tvAddress);
                }


                if (jobSearchListModel.getPublishedOn() != null) {
                    // Both dates are shown in the "dd MMM yyyy" pattern through
                    // Utility.dateFormatter.
                    String date = Utility.dateFormatter(jobSearchListModel.getPublishedOn(), "dd MMM yyyy");
                    tvDate.setText(context.getResources().getString(R.string.calendar) + " " + date);
                } else {
                    Utility.hideView(tvDate);
                }
                if (jobSearchListModel.getAppliedDate() != null) {
                    String appliedOn = Utility.dateFormatter(jobSearchListModel.getAppliedDate(), "dd MMM yyyy");
                    tvAppliedOn.setText(context.getResources().getString(R.string.tick) + " Applied on " + appliedOn + " : ");
                } else {
                    Utility.hideView(tvAppliedOn);

                }
                if (jobSearchListModel.getStatus() != null) {
                    // The status is matched ignoring case against jobStatus and shown from
                    // jobStatusVal at the same index; no match leaves an empty label, and if
                    // several entries match the last one wins.
                    String status = "";
                    String[] jobStatus = context.getResources().getStringArray(R.array.jobStatus);
                    String[] jobStatusVal = context.getResources().getStringArray(R.array.jobStatusVal);
                    for (int i = 0; i < jobStatusVal.length; i++) {
                        if (jobStatus[i].equalsIgnoreCase(jobSearchListModel.getStatus())) {
                            status = jobStatusVal[i];
                        }
                    }
                    tvStatus.setText(status);
                }


                // Both bounds are needed; for 2 and 5 the text is the employment_details string
                // followed by "2 - 5 year(s)".
                if (jobSearchListModel.getExpMin() != null && jobSearchListModel.getExpMax() != null) {
                    tvExp.setVisibility(View.VISIBLE);
                    String expRange = jobSearchListModel.getExpMin() + " - " + jobSearchListModel.getExpMax() + " year(s)";
                    tvExp.setText(context.getResources().getString(R.string.employment_details) + " " + expRange);

                } else {
                    Utility.hideView(tvExp);
                }

            } catch (NullPointerException ignored) {
            }

        }
    }
}
