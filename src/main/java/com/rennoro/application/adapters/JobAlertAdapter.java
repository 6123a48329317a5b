/*
 * Lists saved job-search alerts, each row showing the search key, with its location if one is set,
 * and a delete area. Tapping delete disables the row's controls, posts the alert's id, and on
 * success removes that alert, refreshes the list and tells the listener whether any alerts remain.
 * Each holder keeps its own request field.
 */
package com.rennoro.application.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.RecyclerViewListener;
import com.rennoro.application.model.JobSearchAlertList;
import com.rennoro.application.model.JobSearchModel;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class JobAlertAdapter extends RecyclerView.Adapter<JobAlertAdapter.JobViewHolder> {
    private Context context;
    private ArrayList<JobSearchAlertList> arrJobAlertList;
    /**
     * Receives a callback after each successful delete.
     */
    RecyclerViewListener recyclerViewListener;

    /**
     * The list is kept by reference, so successful deletes also remove alerts from the caller's
     * list.
     */
    public JobAlertAdapter(Context context, ArrayList<JobSearchAlertList> arrJobAlertList, RecyclerViewListener recyclerViewListener) {
        this.context = context;
        this.arrJobAlertList = arrJobAlertList;
        this.recyclerViewListener = recyclerViewListener;
    }

    @NonNull
    @Override
    public JobViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_job_alert_list, parent, false);
        return new JobViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull JobViewHolder holder, int position) {
        holder.onBind(arrJobAlertList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return arrJobAlertList != null ? arrJobAlertList.size() : 0;
    }

    /**
     * Delete handling lives in the holder, which finds its alert through getAdapterPosition.
     */
    public class JobViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvJobAlert, tvCross;
        HttpRequest httpRequest;
        ProgressBar progress;
        View containerDelete;

        public JobViewHolder(View itemView) {
            super(itemView);
            tvJobAlert = itemView.findViewById(R.id.tvJobAlert);
            tvCross = itemView.findViewById(R.id.tvCross);
            progress = itemView.findViewById(R.id.progress);
            containerDelete = (RelativeLayout) itemView.findViewById(R.id.containerDelete);
            containerDelete.setOnClickListener(this);

        }

        public void onBind(JobSearchAlertList jobSearchAlertList) {
            // Example: key "java" with location "pune" gives "java in pune" before capitalizing; a
            // null location gives the key alone.
            String txt ;
            if (jobSearchAlertList.getLocation() != null){
                txt = jobSearchAlertList.getSearchKey() + " in " + jobSearchAlertList.getLocation();
            }else {
                txt = jobSearchAlertList.getSearchKey();
            }

            /* Capitalize String*/
            tvJobAlert.setText(Utility.capitalizeString(txt));
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.containerDelete) {
                deleteAlert();
            }
        }

        /**
         * Delete Job Alert
         */
        private void deleteAlert() {
            // Progress is shown and the cross is disabled until the call succeeds or fails. Both
            // callbacks, and a failure to build the request, restore it.
            showProgress();
            try {
                // An invalid adapter position makes get throw, which the catch reports as a failed
                // removal and undoes the progress state.
                final JobSearchAlertList alert = arrJobAlertList.get(getAdapterPosition());
                httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                        "/rest/jobSearchAlert/delete",
                        new HttpResponseListener() {
                            @Override
                            public void onSuccess(Map<String, String> headerParams, JSONObject jsonObject) {
                                // The alert captured when the request was built is removed. After
                                // notifyDataSetChanged the holder reports RecyclerView.NO_POSITION
                                // until the next layout.
                                arrJobAlertList.remove(alert);
                                notifyDataSetChanged();
                                Utility.showShortToast(context, "Job Alert Removed !");
                                // An empty list is reported as "No Data" and a non-empty one as
                                // "Deleted".
                                if (arrJobAlertList.size() == 0){
                                    recyclerViewListener.OnRecyclerViewClicked(getAdapterPosition(), "No Data");
                                }else{
                                    recyclerViewListener.OnRecyclerViewClicked(getAdapterPosition(), "Deleted");
                                }
                                hideProgress();
                            }

                            @Override
                            public void onFailure(String status, String message) {
                                Utility.showLongToastForError(context, status, message);
                                hideProgress();
                            }
                        });
                httpRequest.setHeaderParams(Utility.createHeader(context));
                httpRequest.setJsonBody(createJsonJobAlertDelete());
                HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
            } catch (Exception e) {
                Utility.showShortToast(context, "Unable to remove Job Alert !");
                hideProgress();
            }

        }

        /**
         * Create Json Delete for jobSearch Alert
         */
        private JSONObject createJsonJobAlertDelete() {
            JobSearchModel model = new JobSearchModel();
            // Reads the holder's current position again, so it must run while that position still
            // points at the alert being deleted, as it does when deleteAlert builds the request.
            model.setJobSearchAlertId(arrJobAlertList.get(getAdapterPosition()).getJobSearchAlertId());
            return Utility.cModelToJsonObject(model);
        }

        private void showProgress() {
            Utility.showView(progress);
            // Disabling both the cross and its container blocks repeat taps while a delete is in
            // flight, and the gray tint shows it.
            tvCross.setEnabled(false);
            containerDelete.setEnabled(false);
            tvCross.setTextColor(ContextCompat.getColor(context, R.color.gray));
        }

        private void hideProgress() {
            Utility.hideView(progress);
            tvCross.setEnabled(true);
            containerDelete.setEnabled(true);
            // Restores the enabled state and the secondary colour set before the delete.
            tvCross.setTextColor(ContextCompat.getColor(context, R.color.secondaryColor));
        }


    }

}
