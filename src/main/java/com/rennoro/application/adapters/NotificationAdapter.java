/*
 * Shows a list of notification titles with their counts, one row each, and reports each tap to the
 * RecyclerViewListener given at construction. The caller's list is kept by reference, and its size
 * is the row count.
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
import com.rennoro.application.model.NotificationList;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    private Context context;
    private ArrayList<NotificationList> arrNotificationList;

    /**
     * Receives the row's adapter position and the notification title on each tap.
     */
    RecyclerViewListener recyclerViewListener;


    public NotificationAdapter(Context context, ArrayList<NotificationList> arrNotificationList, RecyclerViewListener recyclerViewListener) {
        this.context = context;
        this.arrNotificationList = arrNotificationList;
        this.recyclerViewListener = recyclerViewListener;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_notification_list, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        NotificationList notificationList = arrNotificationList.get(position);
        holder.onBind(notificationList);
    }

    @Override
    public int getItemCount() {
        return arrNotificationList.size();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView tvNotification, tvCount;
        View itemView;

        public NotificationViewHolder(View view) {
            super(view);
            tvNotification = (TextView) view.findViewById(R.id.tvNotification);
            tvCount = (TextView) view.findViewById(R.id.tvCount);
            itemView = view;
        }

        private void onBind(final NotificationList notification) {
            tvNotification.setText(notification.getTitle());
            tvCount.setText(notification.getCount());
            // The click listener is replaced on every bind, so the captured notification always
            // belongs to the row currently shown. The position is read at click time, so it
            // reflects any shifts since binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recyclerViewListener.OnRecyclerViewClicked(getAdapterPosition(), notification.getTitle());
                }
            });

        }
    }

}
