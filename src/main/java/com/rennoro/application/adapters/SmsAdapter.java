/*
 * Shows a paged list of SMS messages with a progress row at the bottom while the next page loads.
 * Callers add pages with addAll and bracket each load with addLoadingFooter and
 * removeLoadingFooter. The footer is a blank SmsContentList kept in the same list as the messages,
 * and isLoadingAdded tells getItemViewType to treat the last position as that footer.
 * onCreateViewHolder and onBindViewHolder then choose the message row or the progress row from
 * that view type.
 */
package com.rennoro.application.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.model.SmsContentList;

import java.util.ArrayList;

public class SmsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * True only between addLoadingFooter and removeLoadingFooter; while it is true, the last list
     * entry is the footer placeholder.
     */
    private boolean isLoadingAdded = false;

    /**
     * View type ids returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private Context context;
    ArrayList<SmsContentList> arrSmsContentList;


    /************************** Constructor Assigning **********************************************/
    public SmsAdapter(Context context) {
        this.context = context;
        this.arrSmsContentList = new ArrayList<>();
    }

    /**
     * Appends one entry at a time, so each gets its own insert notification at the new last index.
     * The footer should be removed first: if isLoadingAdded is still set, the last message added
     * would be shown as the progress row and the blank placeholder as a message.
     */
    public void addAll(ArrayList<SmsContentList> arrCResponse) {
        for (SmsContentList smsContentList : arrCResponse) {
            add(smsContentList);
        }
    }

    private void add(SmsContentList smsContentList) {
        arrSmsContentList.add(smsContentList);
        notifyItemInserted(arrSmsContentList.size() - 1);
    }

    /***************************** Paging **********************************************************/
    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The placeholder is a real list entry, so it is counted by getItemCount: with 10 messages
        // the footer sits at index 10 and the count becomes 11.
        add(new SmsContentList());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Removes whatever entry is last, so this should only follow addLoadingFooter; the list
        // must be non-empty or getItem(-1) throws.
        int position = arrSmsContentList.size() - 1;
        SmsContentList item = getItem(position);

        if (item != null) {
            arrSmsContentList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public SmsContentList getItem(int position) {
        return arrSmsContentList.get(position);
    }

    /************************ On Create View Holder ************************************************/
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Any view type other than ITEM or LOADING would return null, but getItemViewType only
        // produces these two.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {

            case ITEM:
                v = inflater.inflate(R.layout.custom_sms, parent, false);
                viewHolder = new SmsHeader(v);
                break;
            case LOADING:
                v = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new SmsFooter(v);
                break;
        }
        return viewHolder;
    }


    /*************************************** On Bind View Holder **********************************/
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The entry is fetched for both types; the footer needs no binding because its progress
        // bar shows no data.
        SmsContentList smsContentList = arrSmsContentList.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                SmsHeader smsHeader = (SmsHeader) holder;
                smsHeader.onBind(smsContentList);
                break;
            case LOADING:
                break;
        }
    }

    /*
   :::::::::::::::::::::::::::::::: Get Item Count :::::::::::::::::::::::::::::::::::::::::::::::::::
     */
    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (arrSmsContentList == null) ? 0 : arrSmsContentList.size();
    }

    // The last row is the loading footer while paging is in progress
    @Override
    public int getItemViewType(int position) {
        return (position == arrSmsContentList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public class SmsHeader extends RecyclerView.ViewHolder {

        ImageView imgUser;
        TextView tvStatus, tvMobileNumber, tvSms, tvDate;

        public SmsHeader(View itemView) {
            super(itemView);

            imgUser = (ImageView) itemView.findViewById(R.id.imgUser);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            tvMobileNumber = (TextView) itemView.findViewById(R.id.tvMobileNumber);
            tvSms = (TextView) itemView.findViewById(R.id.tvSms);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
        }


        /**
         * Only the message text is bound; the status, number, date and user image views are found
         * but never set here.
         */
        private void onBind(SmsContentList smsContentList) {
            tvSms.setText(smsContentList.getContent());
        }
    }


    class SmsFooter extends RecyclerView.ViewHolder {

        private ProgressBar mProgressBar;

        public SmsFooter(View itemView) {
            super(itemView);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.loadmore_progress);
        }

    }


}
