// Stand-in for thoughtbot's expandable-check-recycler-view (com.thoughtbot:
// expandablecheckrecyclerview, not served), written for this project: the row of a checkable item.
// A tap toggles the row's Checkable and tells the adapter.
package com.thoughtbot.expandablecheckrecyclerview.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;
import android.widget.Checkable;

import com.thoughtbot.expandablecheckrecyclerview.CheckableChildRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public abstract class CheckableChildViewHolder extends ChildViewHolder implements View.OnClickListener {

    public CheckableChildViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public abstract Checkable getCheckable();

    /**
     * Shows the item's checked state; the adapter calls it when binding the row.
     */
    public void onBindViewHolder(int flatPosition, boolean checked) {
        getCheckable().setChecked(checked);
    }

    @Override
    public void onClick(View v) {
        Checkable checkable = getCheckable();
        checkable.toggle();
        ViewParent parent = itemView.getParent();
        if (parent instanceof RecyclerView
                && ((RecyclerView) parent).getAdapter() instanceof CheckableChildRecyclerViewAdapter) {
            ((CheckableChildRecyclerViewAdapter) ((RecyclerView) parent).getAdapter())
                    .onChildCheckChanged(v, checkable.isChecked(), getAdapterPosition());
        }
    }
}
