/*
 * Binds a list of mail settings to checkboxes, one per row, each labelled with the setting's
 * description and checked according to its selected flag.
 */
package com.rennoro.application.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.rennoro.application.R;
import com.rennoro.application.model.MailSettings;

import java.util.ArrayList;

public class MailSettingAdapter extends RecyclerView.Adapter<MailSettingAdapter.MailSettingViewHolder> {
    Context context;
    ArrayList<MailSettings> mailSettingsArrayList;
    public MailSettingAdapter(Context context, ArrayList<MailSettings> mailSettingsArrayList) {
        this.context = context;
        this.mailSettingsArrayList = mailSettingsArrayList;
    }

    @Override
    public MailSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup mailSettingViewGroup = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_mailer_view, parent, false);
        MailSettingViewHolder mailSettingViewHolder = new MailSettingViewHolder(mailSettingViewGroup);
        return mailSettingViewHolder;
    }

    @Override
    public void onBindViewHolder(MailSettingViewHolder holder, int position) {
        final MailSettings mailSettings = mailSettingsArrayList.get(position);
        holder.checkBox.setText(mailSettings.getJsSettingInfoDesc());

        // Both branches set the state, so a recycled checkbox never keeps a previous row's check;
        // the flag matches y ignoring case and must not be null.
        if(mailSettings.getSelected().equalsIgnoreCase("y")) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return mailSettingsArrayList != null ? mailSettingsArrayList.size() : 0;
    }

    class MailSettingViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        public MailSettingViewHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox) itemView.findViewById(R.id.checkBoxSettings);
        }
    }
}
