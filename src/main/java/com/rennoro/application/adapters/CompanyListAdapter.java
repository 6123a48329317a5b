/*
 * Builds one row per SuggestedCompanyList entry for a ListView or Spinner-style list, showing the
 * company name, a follower count with singular or plural wording, and a logo loaded by Picasso.
 * Each value is set only when it is non-null.
 */
package com.rennoro.application.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.rennoro.application.R;
import com.rennoro.application.model.SuggestedCompanyList;

import java.util.ArrayList;

public class CompanyListAdapter extends ArrayAdapter<SuggestedCompanyList> {

    private Context context;
    private ArrayList<SuggestedCompanyList> arrSuggested;

    /**
     * These views are adapter fields, not per-row holders, so each getView call overwrites them
     * with the views of the row it just inflated.
     */
    TextView tvCompanyName,tvFollowers;
    ImageView imgLogo;

    public CompanyListAdapter(@NonNull Context context, int resource, ArrayList<SuggestedCompanyList> arrSuggested) {
        super(context, resource,arrSuggested);
        this.context = context;
        this.arrSuggested = arrSuggested;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        SuggestedCompanyList suggestedCompanyList = arrSuggested.get(position);
        // A new row is inflated on every call and convertView is not reused.
        View listViewItem = LayoutInflater.from(getContext()).inflate(R.layout.custom_company_list,parent,false);

        tvCompanyName = listViewItem.findViewById(R.id.tvCompanyName);
        tvFollowers = listViewItem.findViewById(R.id.tvFollowers);
        imgLogo = listViewItem.findViewById(R.id.imgLogo);

        if (suggestedCompanyList != null) {
            try {
                if (suggestedCompanyList.getCompanyName() != null) {
                    tvCompanyName.setText(suggestedCompanyList.getCompanyName());
                }
                if (suggestedCompanyList.getTotalFollow() != null) {
                    // The count is compared as text: "1" gives "1 Follower", while any other value
                    // such as "0" or "12" gives "0 Followers" or "12 Followers".
                    if (suggestedCompanyList.getTotalFollow().equalsIgnoreCase("1")) {
                        tvFollowers.setText(suggestedCompanyList.getTotalFollow()+" Follower");
                    }
                    else {
                        tvFollowers.setText(suggestedCompanyList.getTotalFollow()+" Followers");
                    }

                }
                if (suggestedCompanyList.getImage() != null) {
                    Picasso.with(context).load(suggestedCompanyList.getImage()).into(imgLogo);
                }
            } catch (NullPointerException npe) {

            }
        }
        return listViewItem;
    }
}
