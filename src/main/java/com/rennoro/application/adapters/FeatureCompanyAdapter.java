/*
 * Shows featured employers as a RecyclerView of circular logos loaded with Picasso. Tapping a logo
 * opens the CompanyInfo activity for that employer, and the employer is looked up at click time by
 * the holder's current adapter position.
 */
package com.rennoro.application.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.rennoro.application.R;
import com.rennoro.application.activity.CompanyInfo;
import com.rennoro.application.model.EmployerDetailList;

import java.util.ArrayList;

public class FeatureCompanyAdapter extends RecyclerView.Adapter<FeatureCompanyAdapter.FeaturedCompanyVH> {

    private Context context;
    private ArrayList<EmployerDetailList> arrEmp;

    public FeatureCompanyAdapter(Context context, ArrayList<EmployerDetailList> arrEmp) {
        this.context = context;
        this.arrEmp = arrEmp;
    }

    @Override
    public FeaturedCompanyVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use the custom_circular_row layout, whose profile_image view shows the logo.
        return new FeaturedCompanyVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_circular_row,parent,false));
    }

    @Override
    public void onBindViewHolder(FeaturedCompanyVH holder, int position) {
        EmployerDetailList employerDetailList = arrEmp.get(position);
        holder.onBind(employerDetailList);
    }

    @Override
    public int getItemCount() {
        return arrEmp != null ? arrEmp.size() : 0;
    }

    public class FeaturedCompanyVH extends RecyclerView.ViewHolder {
        public ImageView imgLogo;
        public FeaturedCompanyVH(View itemView) {
            super(itemView);
            imgLogo = (ImageView) itemView.findViewById(R.id.profile_image);
            // The listener is set once when the holder is created; because it resolves the
            // employer only at click time, it stays correct when the holder is reused for another
            // row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCompanyPage();
                }
            });
        }

        private void openCompanyPage() {
            // context has to be able to start activities; the employerId extra is added only when
            // the id is non-null, so CompanyInfo can be opened without it.
            Intent intent = new Intent(context, CompanyInfo.class);
            if (arrEmp.get(getAdapterPosition()).getEmployerDetailId() != null) {
                intent.putExtra("employerId",arrEmp.get(getAdapterPosition()).getEmployerDetailId());
            }
            context.startActivity(intent);

        }

        /**
         * With a null image URL any pending load is cancelled and imgLogo shows the user placeholder.
         * The user placeholder is also set when a NullPointerException is caught.
         */
        public void onBind(EmployerDetailList employer) {
            try {
                if (employer.getImage() != null) {
                    Picasso.with(context).load(employer.getImage()).into(imgLogo);
                } else {
                    // Cancelling matters because a reused holder may still have a Picasso load
                    // running for an earlier employer, which would otherwise overwrite the
                    // placeholder when it finishes.
                    Picasso.with(context).cancelRequest(imgLogo);
                    imgLogo.setImageResource(R.mipmap.user);
                }
            } catch (NullPointerException npe) {
                imgLogo.setImageResource(R.mipmap.user);
            }
        }
    }
}
