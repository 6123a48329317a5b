/*
 * Feeds a paged RecyclerView of emails: addAll appends pages one item at a time, and
 * addLoadingFooter and removeLoadingFooter put a placeholder entry at the end that is drawn as a
 * progress row. Email rows show the sender, an HTML-rendered body and a short date, with a dot and
 * accent colour while unread. Tapping a row notifies the item click listener, reports through
 * OnViewCountUpdate whether the email was unread, and marks it viewed.
 */
package com.rennoro.application.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.custom.RecyclerItemClickListener;
import com.rennoro.application.interfaces.OnViewCountUpdate;
import com.rennoro.application.model.EmailContentList;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;

public class EmailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * While true, the last list entry is the placeholder added by addLoadingFooter and is drawn as
     * the loading row.
     */
    private boolean isLoadingAdded = false;

    private Context context;
    private ArrayList<EmailContentList> arrEmailContentList;
    RecyclerItemClickListener.OnItemClickListener onItemClickListener;
    OnViewCountUpdate onViewCountUpdate;

    private static final int ITEM = 0;
    private static final int LOADING = 1;

    public EmailAdapter(Context context, RecyclerItemClickListener.OnItemClickListener onItemClickListener, OnViewCountUpdate onViewCountUpdate) {
        this.context = context;
        arrEmailContentList = new ArrayList<>();
        this.onItemClickListener = onItemClickListener;
        this.onViewCountUpdate = onViewCountUpdate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // Any view type other than ITEM or LOADING leaves viewHolder null.
        switch (viewType) {
            case ITEM:
                viewHolder = new EmailViewPager(layoutInflater.inflate(R.layout.custom_email, parent, false));
                break;
            case LOADING:
                View v2 = layoutInflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new EmailFooter(v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The item is fetched before the type check, so the loading placeholder is also read from
        // the list; the LOADING case binds nothing.
        final EmailContentList emailContentList = arrEmailContentList.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                final EmailViewPager emailViewPager = (EmailViewPager) holder;

                emailViewPager.tvContent.setText(Utility.fromHtml(emailContentList.getContent()));
                emailViewPager.tvTitleName.setText(emailContentList.getFromEmail());
                emailViewPager.tvDate.setText(Utility.dateFormatter(emailContentList.getCreatedDate(),"MMM dd"));
                if (emailContentList.getViewed().equalsIgnoreCase("y")) {
                    emailViewPager.tvDot.setVisibility(View.GONE);
                    emailViewPager.tvTitleName.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                }
                else {
                    emailViewPager.tvTitleName.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    emailViewPager.tvDot.setVisibility(View.VISIBLE);
                }
                break;
            case LOADING:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return arrEmailContentList == null ? 0 : arrEmailContentList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be LOADING, and only while the footer flag is set; with three
        // entries and a footer, position 2 is LOADING and positions 0 and 1 are ITEM.
        return (position == arrEmailContentList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Each entry is inserted and announced separately, so an empty page changes nothing.
     */
    public void addAll(ArrayList<EmailContentList> emailContentLists) {
        for (EmailContentList emailContentList : emailContentLists) {
            add(emailContentList);
        }
    }

    private void add(EmailContentList emailContentList) {
        arrEmailContentList.add(emailContentList);
        notifyItemInserted(arrEmailContentList.size() - 1);
    }

    /**
     * The flag has to be set before the placeholder is added, so the new last position already
     * reports LOADING when its insertion is announced.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new EmailContentList());
    }

    /**
     * Expects the placeholder to be the last entry; on an empty list getItem(-1) throws
     * IndexOutOfBoundsException, although the flag has already been cleared.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = arrEmailContentList.size() - 1;
        EmailContentList item = getItem(position);

        if (item != null) {
            arrEmailContentList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public EmailContentList getItem(int position) {
        return arrEmailContentList.get(position);
    }

    class EmailViewPager extends RecyclerView.ViewHolder {

        TextView tvDot,tvTitleName, tvTitle, tvContent, tvDate;

        public EmailViewPager(View itemView) {
            super(itemView);
            tvDot = itemView.findViewById(R.id.tvDot);
            tvTitleName = itemView.findViewById(R.id.tvTitleName);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvDate = itemView.findViewById(R.id.tvDate);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row that is being removed or is not yet laid out has NO_POSITION and the
                    // click is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    onItemClickListener.onItemClick(v,getAdapterPosition());
                    // Reports true only when this email was not yet viewed, comparing without
                    // regard to case; for example "N" gives true and "y" gives false. The entry is
                    // then marked "Y", so repeated taps report false.
                    onViewCountUpdate.onViewClicked(!"Y".equalsIgnoreCase(arrEmailContentList.get(getAdapterPosition()).getViewed()));
                    arrEmailContentList.get(getAdapterPosition()).setViewed("Y");
                    // The whole list is redrawn so the row loses its unread dot and accent colour.
                    notifyDataSetChanged();
                }
            });
        }
    }

    class EmailFooter extends RecyclerView.ViewHolder {
        private ProgressBar mProgressBar;

        public EmailFooter(View itemView) {
            super(itemView);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.loadmore_progress);
        }
    }
}
