// Stand-in for thoughtbot's expandable-recycler-view (com.thoughtbot:expandablerecyclerview, not
// served), written for this project: the row of one item of an expanded group.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
