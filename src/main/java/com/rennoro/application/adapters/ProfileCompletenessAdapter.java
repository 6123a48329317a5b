/*
 * Lists profile-calculation entries as numbered text rows and forwards row taps to a listener
 * supplied by the caller. Each row shows its one-based position followed by the entry's field, and
 * a tap reports the row's adapter position with a null second argument. The adapter only reads the
 * list it is given.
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
import com.rennoro.application.model.ProfileCalculationList;

import java.util.ArrayList;

public class ProfileCompletenessAdapter extends RecyclerView.Adapter<ProfileCompletenessAdapter.PcViewHolder>{
    private Context context;
    private ArrayList<ProfileCalculationList> arrProfileCalcList;

    RecyclerViewListener rvl;

    public ProfileCompletenessAdapter(Context context, ArrayList<ProfileCalculationList> arrProfileCalcList, RecyclerViewListener rvl) {
        this.context = context;
        this.rvl=rvl;
        this.arrProfileCalcList = arrProfileCalcList;
    }

    @Override
    public PcViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.textview, parent, false);
        return new PcViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PcViewHolder holder, int position) {
        ProfileCalculationList pcl=arrProfileCalcList.get(position);
        holder.onBind(pcl);
    }

    @Override
    public int getItemCount() {
        return arrProfileCalcList.size();
    }

    public class PcViewHolder extends RecyclerView.ViewHolder {

        TextView tvProfile;

        public PcViewHolder(View itemView) {
            super(itemView);
            tvProfile = (TextView) itemView.findViewById(R.id.textview);
            // Set once per holder; getAdapterPosition is read at tap time, so the reported index
            // reflects where the row currently is.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rvl.OnRecyclerViewClicked(getAdapterPosition(),null);
                }
            });
        }

        private void onBind(ProfileCalculationList pcl) {
            // Numbering is one-based: the row at position 0 shows "1. " followed by the field
            // text.
            int position = getAdapterPosition() + 1;
            tvProfile.setText(position + ". " + pcl.getField());
        }
    }
}
