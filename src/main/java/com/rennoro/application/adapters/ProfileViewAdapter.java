/*
 * Shows a list of company views, one row per entry with the company name and the viewed date as
 * plain text. It only reads the list passed in and adds no click handling.
 */
package com.rennoro.application.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.model.CompanyViewList;

import java.util.ArrayList;

public class ProfileViewAdapter extends RecyclerView.Adapter<ProfileViewAdapter.ProfileViewHolder> {
    private Context context;
    private ArrayList<CompanyViewList> companyViewLists;


    public ProfileViewAdapter(Context context, ArrayList<CompanyViewList> companyViewLists) {
        this.context = context;
        this.companyViewLists = companyViewLists;
    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_profile_views, parent,false);
        ProfileViewHolder viewHolder = new ProfileViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ProfileViewHolder holder, int position) {
        holder.onBind(companyViewLists.get(position));
    }

    @Override
    public int getItemCount() {
        return companyViewLists.size()!=0?companyViewLists.size():0;
    }

    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        TextView tvCompanyName,tvDate;

        public ProfileViewHolder(View itemView) {
            super(itemView);
            tvCompanyName=(TextView)itemView.findViewById(R.id.tvCompanyName);
            tvDate=(TextView)itemView.findViewById(R.id.tvDate);
        }
        public void onBind(CompanyViewList list){
            // A null entry throws at the first getter; the exception is caught, so neither text
            // view is set for that row.
            try {
                tvCompanyName.setText(list.getCompanyName());
                tvDate.setText(list.getViewedDate());
            }catch (NullPointerException e){
            }
        }

    }

}
