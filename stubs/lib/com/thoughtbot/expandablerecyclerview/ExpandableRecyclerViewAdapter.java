// Stand-in for thoughtbot's expandable-recycler-view (com.thoughtbot:expandablerecyclerview, not
// served), written for this project: a RecyclerView adapter over groups, each shown as a row
// followed, while the group is expanded, by one row per item. Groups start collapsed; a tap on a
// group row toggles it. onSaveInstanceState/onRestoreInstanceState keep which groups are open.
package com.thoughtbot.expandablerecyclerview;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int CHILD = 1;
    private static final int GROUP = 2;
    private static final String EXPAND_STATE = "expandable_recyclerview_adapter_expand_state";

    protected final List<? extends ExpandableGroup> groups;
    private boolean[] expanded;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than GROUP yields a child holder in this stub, whereas the library
        // throws IllegalArgumentException for an unknown type and also registers the adapter as
        // the group holder's click listener.
        return viewType == GROUP ? onCreateGroupViewHolder(parent, viewType) : onCreateChildViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] place = place(position);
        ExpandableGroup group = groups.get(place[0]);
        if (place[1] < 0) {
            GVH groupHolder = (GVH) holder;
            onBindGroupViewHolder(groupHolder, position, group);
            if (expanded[place[0]]) {
                groupHolder.expand();
            } else {
                groupHolder.collapse();
            }
        } else {
            onBindChildViewHolder((CVH) holder, position, group, place[1]);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += 1 + (expanded[i] ? groups.get(i).getItemCount() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return place(position)[1] < 0 ? GROUP : CHILD;
    }

    /**
     * Expands or collapses the group shown at flatPosition; true when it is now expanded.
     */
    public boolean toggleGroup(int flatPosition) {
        if (flatPosition < 0 || flatPosition >= getItemCount()) return false;
        int[] place = place(flatPosition);
        if (place[1] >= 0) return false;
        int groupIndex = place[0];
        int itemCount = groups.get(groupIndex).getItemCount();
        expanded[groupIndex] = !expanded[groupIndex];
        notifyItemChanged(flatPosition);
        if (expanded[groupIndex]) {
            notifyItemRangeInserted(flatPosition + 1, itemCount);
        } else {
            notifyItemRangeRemoved(flatPosition + 1, itemCount);
        }
        return expanded[groupIndex];
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBooleanArray(EXPAND_STATE, expanded);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        boolean[] saved = savedInstanceState.getBooleanArray(EXPAND_STATE);
        // A saved array whose length differs from the current number of groups is ignored here,
        // unlike the library, which takes the stored array as it is.
        if (saved != null && saved.length == groups.size()) {
            expanded = saved;
            notifyDataSetChanged();
        }
    }

    /**
     * {group index, item index} of a flat position; item index -1 for the group's own row.
     */
    protected int[] place(int flatPosition) {
        int position = 0;
        for (int i = 0; i < groups.size(); i++) {
            if (position == flatPosition) return new int[]{i, -1};
            position++;
            if (expanded[i]) {
                int itemCount = groups.get(i).getItemCount();
                if (flatPosition < position + itemCount) return new int[]{i, flatPosition - position};
                position += itemCount;
            }
        }
        throw new IndexOutOfBoundsException("No row at " + flatPosition);
    }
}
