/*
 * Lists the user's past gift redemptions, one row per RedeemGiftList entry, showing the redemption
 * date as dd-MM-yyyy, the gift name and a status word. The list passed to the constructor is used
 * as is, so the rows follow that list object, and rows have no click handling.
 */
package com.rennoro.application.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.model.RedeemGiftList;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;

public class RewardsAdapter extends RecyclerView.Adapter<RewardsAdapter.RewardsViewHolder> {

    private Context context;
    /**
     * Not copied and not null-checked: getItemCount calls size() on it directly.
     */
    private ArrayList<RedeemGiftList> arrRedeemList;

    public RewardsAdapter(Context context, ArrayList<RedeemGiftList> arrRedeemList){
        this.context = context;
        this.arrRedeemList = arrRedeemList;
    }

    @Override
    public RewardsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_rewards, parent, false);
        RewardsViewHolder viewHolder = new RewardsViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RewardsViewHolder holder, final int position) {
        holder.onBind(arrRedeemList.get(position));
    }

    @Override
    public int getItemCount() {
        return arrRedeemList.size();
    }


    public class RewardsViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvName, tvStatus;

        public RewardsViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
        }

        public void onBind(RedeemGiftList rl){
            // Utility.dateFormatter converts the raw redeemed date to the dd-MM-yyyy pattern given
            // here.
            tvDate.setText(Utility.dateFormatter(rl.getRedeemedDate(), "dd-MM-yyyy"));
            tvName.setText(rl.getGiftName());
            // Status is a code: "p" or "P" shows Pending, and every other value, including an
            // empty string, shows Handovered.
            if (rl.getStatus().equalsIgnoreCase("p")) {
                tvStatus.setText("Pending");
            } else {
                tvStatus.setText("Handovered");
            }
        }
    }
}
