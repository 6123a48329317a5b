// Stand-in for thoughtbot's expandable-recycler-view (com.thoughtbot:expandablerecyclerview, not
// served), written for this project: the row of a group. A tap expands or collapses the group;
// expand() and collapse() are called when the row is bound in either state.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;

public abstract class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ViewParent parent = itemView.getParent();
        if (parent instanceof RecyclerView
                && ((RecyclerView) parent).getAdapter() instanceof ExpandableRecyclerViewAdapter) {
            ((ExpandableRecyclerViewAdapter) ((RecyclerView) parent).getAdapter()).toggleGroup(getAdapterPosition());
        }
    }

    public void expand() {
    }

    public void collapse() {
    }
}
