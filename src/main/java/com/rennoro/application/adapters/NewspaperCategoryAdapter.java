/*
 * Shows news categories in a RecyclerView, one row per category with a logo loaded through Picasso
 * and its name. A tap on any row is passed to the RecyclerViewListener given to the constructor,
 * together with the row's adapter position.
 */
package com.rennoro.application.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.rennoro.application.R;
import com.rennoro.application.interfaces.RecyclerViewListener;
import com.rennoro.application.model.NewsCategory;

import java.util.ArrayList;

public class NewspaperCategoryAdapter extends RecyclerView.Adapter<NewspaperCategoryAdapter.NewspaperCategoryViewHolder> {

    RecyclerViewListener recyclerViewListener;
    private Context context;
    private ArrayList<NewsCategory> arrCategory;

    public NewspaperCategoryAdapter(Context context, ArrayList<NewsCategory> arrCategory, RecyclerViewListener recyclerViewListener) {
        this.context = context;
        this.arrCategory = arrCategory;
        this.recyclerViewListener = recyclerViewListener;
    }

    @Override
    public NewspaperCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_newspaper_cat, parent, false);
        return new NewspaperCategoryViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(NewspaperCategoryViewHolder holder, int position) {
        final NewsCategory category = arrCategory.get(position);
        holder.onBind(category);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return arrCategory != null ? arrCategory.size() : 0;
    }

    public class NewspaperCategoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgLogo;
        private TextView tvJobCategory;

        public NewspaperCategoryViewHolder(View itemView) {
            super(itemView);
            imgLogo = (ImageView) itemView.findViewById(R.id.imgLogo);
            tvJobCategory = (TextView) itemView.findViewById(R.id.tvJobCategory);
            // The click listener is attached once per holder and reads the position at click time,
            // so it stays correct after rows move.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION when the holder has no
                    // current position, and the listener receives that value as is; the second
                    // argument is always null.
                    recyclerViewListener.OnRecyclerViewClicked(getAdapterPosition(), null);
                }
            });
        }

        public void onBind(NewsCategory category) {
            try {
                // Both memory and network caching are switched off, so the logo is fetched again
                // on every bind. A null image leaves whatever logo the recycled holder last
                // showed.
                if (category.getImage() != null) {
                    Picasso.with(context).load(category.getImage()).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(imgLogo);
                }

                // A null name likewise keeps the previous row's text.
                if (category.getName() != null) {
                    tvJobCategory.setText(category.getName());
                }
            } catch (NullPointerException e) {

            }

        }
    }


}
