/*
 * Feeds a RecyclerView with newspaper job rows, plus an optional progress row at the end used
 * while the next page loads. Jobs are appended one at a time through add, and each append sends
 * its own insert notification. addLoadingFooter appends a blank placeholder and sets
 * isLoadingAdded; getItemViewType then reports the last position as LOADING, so onCreateViewHolder
 * inflates the progress layout for it. removeLoadingFooter has to run before the next page is
 * appended, because the footer is tracked only as the last entry. Tapping a job row opens the
 * details screen with that row's job id.
 */
package com.rennoro.application.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.activity.NewspaperDetails;
import com.rennoro.application.model.NewspaperJobList;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;

public class NewspaperJobsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the real jobs and, while paging, one blank placeholder at the end. The placeholder is
     * a real list entry, so getItemCount includes it.
     */
    private ArrayList<NewspaperJobList> arrNewsList;
    private static final int LOADING = 1;
    private static final int ITEM = 0;
    /**
     * True only between addLoadingFooter and removeLoadingFooter. While true, the last position
     * renders as the progress row.
     */
    private boolean isLoadingAdded = false;
    private Context mContext;
    private Fragment fragment;

    public NewspaperJobsAdapter(Context context, Fragment fragment) {
        mContext = context;
        this.fragment = fragment;
        arrNewsList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null for any view type other than ITEM or LOADING, but getItemViewType only ever
        // returns these two.
        RecyclerView.ViewHolder vh = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View v1;
        switch (viewType) {
            case ITEM:
                v1 = inflater.inflate(R.layout.custom_newspaper_job_lst, viewGroup, false);
                vh = new NewsHeaderBody(v1);
                break;
            case LOADING:
                v1 = inflater.inflate(R.layout.item_progress, viewGroup, false);
                vh = new NewsLoadingBody(v1);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer placeholder is fetched here too. It is never bound, so its empty fields are
        // never read.
        NewspaperJobList news = arrNewsList.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                ((NewsHeaderBody) holder).onBind(news);
                break;
            case LOADING:
//                Do nothing
                break;
        }
    }

    @Override
    public int getItemCount() {
        return arrNewsList == null ? 0 : arrNewsList.size();
    }

    public void addAll(ArrayList<NewspaperJobList> jobs) {
        for (NewspaperJobList result : jobs) {
            add(result);
        }
    }

    private void add(NewspaperJobList mc) {
        arrNewsList.add(mc);
        // Notifies once per element. For example, addAll of 10 jobs into a list of 5 sends
        // separate inserts at positions 5 through 14.
        notifyItemInserted(arrNewsList.size() - 1);
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // An empty NewspaperJobList stands in the list as the footer, so positions and the count
        // line up with the progress row.
        add(new NewspaperJobList());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Removes whatever entry is last. This relies on the footer having been the most recently
        // added entry.
        int position = arrNewsList.size() - 1;
        NewspaperJobList result = getItem(position);

        if (result != null) {
            arrNewsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    private NewspaperJobList getItem(int position) {
        return arrNewsList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 11 entries and the footer added, position 10 is LOADING and positions 0 to
        // 9 are ITEM. Once the flag is cleared, every position is ITEM.
        return (position == arrNewsList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    class NewsHeaderBody extends RecyclerView.ViewHolder {
        TextView tvJobTitle, tvCompanyName, tvDaysLeft;

        public NewsHeaderBody(View view) {
            super(view);
            tvJobTitle = (TextView) view.findViewById(R.id.tvJobTitle);
            tvCompanyName = (TextView) view.findViewById(R.id.tvCompanyName);
            tvDaysLeft = (TextView) view.findViewById(R.id.tvDaysLeft);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNewsPaperJobDetails();
                }
            });

        }

        private void showNewsPaperJobDetails() {
            // Reads the adapter position at click time rather than at bind time. The job opened
            // therefore matches the row's current place after later inserts.
            NewspaperJobList newspaperJobList = arrNewsList.get(getAdapterPosition());
            Intent intent = new Intent(mContext, NewspaperDetails.class);
            // Only the job id is passed, under the key jobCreateId.
            intent.putExtra("jobCreateId", newspaperJobList.getJobCreateId());
            mContext.startActivity(intent);
        }

        public void onBind(NewspaperJobList news) {
            try {
                // A null title or company name sets empty text, so a recycled row does not keep
                // the previous job's value.
                if (news.getTitle() != null)
                    tvJobTitle.setText(Utility.capitalizeString(news.getTitle()));
                else
                    tvJobTitle.setText("");

                if (news.getCompanyName() != null) {
                    tvCompanyName.setText(Utility.capitalizeString(news.getCompanyName()));
                } else {
                    tvCompanyName.setText("");
                }
                // A null daysLeft leaves tvDaysLeft as it was.
                if (news.getDaysLeft() != null) {
                    /*1 day left or 2 days left*/
                    if (news.getDaysLeft().equalsIgnoreCase("1")) {
                        tvDaysLeft.setText(Utility.capitalizeString(news.getDaysLeft()) + " day left");
                    } else {
                        tvDaysLeft.setText(Utility.capitalizeString(news.getDaysLeft()) + " days left");
                    }
                }

            } catch (NullPointerException ignored) {

            }


        }
    }


    class NewsLoadingBody extends RecyclerView.ViewHolder {
        private ProgressBar mProgressBar;

        public NewsLoadingBody(View itemView) {
            super(itemView);

            mProgressBar = (ProgressBar) itemView.findViewById(R.id.loadmore_progress);
        }
    }


}
