/*
 * Shows a list of similar jobs with a capitalized title and a posting date, and reports a tap on a
 * row to a RecyclerViewListener along with that job's create id. The click listener is set once
 * per view holder, when it is created. It looks the job up by the holder's current adapter
 * position at click time, so it stays correct after the holder is rebound to another row.
 */
package com.rennoro.application.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.interfaces.RecyclerViewListener;
import com.rennoro.application.model.SimilarJobs;
import com.rennoro.application.utils.Utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SimilarJobsAdapter extends RecyclerView.Adapter<SimilarJobsAdapter.SimilarJobsViewHolder> {

    private ArrayList<SimilarJobs> similarJobs;
    private Context context;
    /**
     * Package-visible and shared by every row's click handler.
     */
    RecyclerViewListener recyclerViewListener;

    public SimilarJobsAdapter(Context context, ArrayList<SimilarJobs> similarJobs, RecyclerViewListener recyclerViewListener) {
        this.similarJobs = similarJobs;
        this.context = context;
        this.recyclerViewListener = recyclerViewListener;
    }

    @Override
    public SimilarJobsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sd_job_similarjobs_child, parent, false);
        SimilarJobsViewHolder similarJobsViewHolder = new SimilarJobsViewHolder(v);
        return similarJobsViewHolder;
    }

    @Override
    public void onBindViewHolder(SimilarJobsViewHolder holder, final int position) {
        holder.onBind(similarJobs.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return (similarJobs != null) ? similarJobs.size() : 0;
    }


    class SimilarJobsViewHolder extends RecyclerView.ViewHolder {
        TextView tvSimilarJobTitle, tvPostedOn, tvAddress;

        public SimilarJobsViewHolder(View itemView) {
            super(itemView);
            tvSimilarJobTitle = (TextView) itemView.findViewById(R.id.tvSimilarJobTitle);
            tvPostedOn = (TextView) itemView.findViewById(R.id.tvPostedOn);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens rather than captured at bind
                    // time, and it indexes the adapter's list to get the job create id.
                    recyclerViewListener.OnRecyclerViewClicked(getAdapterPosition(), similarJobs.get(getAdapterPosition()).getJobCreateId());
                }
            });
        }

        public void onBind(SimilarJobs similarJobs) {
            tvSimilarJobTitle.setText(Utility.capitalizeString(similarJobs.getTitle()));
            // The published date is parsed with yyyy-MM-dd and formatted back with the same
            // pattern, so any text after the leading date is dropped from the display. A value
            // that doesn't start with that pattern only logs a stack trace.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = sdf.parse(similarJobs.getPublishedOn());
                tvPostedOn.setText("Posted : " + sdf.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


}
