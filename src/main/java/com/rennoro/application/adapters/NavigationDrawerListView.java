/*
 * Array adapter for navigation drawer entries, where each row shows an entry's name next to its
 * image resource. The rows come from the list passed to the constructor, which is also given to
 * the superclass.
 */
package com.rennoro.application.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.model.DrawerItems;

import java.util.ArrayList;

public class NavigationDrawerListView extends ArrayAdapter<DrawerItems> {

    private ArrayList<DrawerItems> arrDrawerItems;
    private Context context;
    private int resource;

    public NavigationDrawerListView(@NonNull Context context, @LayoutRes int resource, ArrayList<DrawerItems> arrDrawerItems) {
        super(context, resource, arrDrawerItems);
        this.context = context;
        this.arrDrawerItems = arrDrawerItems;

    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The context is cast to Activity, so the adapter must be created with an Activity
        // context.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // Inflates a new row view on each call rather than reusing convertView.
        View view = inflater.inflate(R.layout.custom_nav_drawer_list, parent, false);
        final DrawerItems drawerItems = arrDrawerItems.get(position);
        final ImageView imgNav = (ImageView) view.findViewById(R.id.imgNav);
        final TextView tvNav = (TextView) view.findViewById(R.id.tvNav);
        tvNav.setText(drawerItems.getName());
        imgNav.setImageResource(drawerItems.getImage());

        return view;
    }
}
