/*
 * Holds a row's ImageView with id profile_image so an adapter can bind an image to it without
 * repeating the lookup each time.
 */
package com.rennoro.application.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.rennoro.application.R;

public class CircularImageRecyclerHolder extends RecyclerView.ViewHolder{
    public ImageView imageView;
    public CircularImageRecyclerHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.profile_image);
    }
}
