// Stand-in for thoughtbot's expandable-check-recycler-view (com.thoughtbot:
// expandablecheckrecyclerview, not served), written for this project: an expandable adapter over
// CheckedExpandableGroups whose item rows can be checked. A check change is stored in the group
// and reported to the OnCheckChildClickListener.
package com.thoughtbot.expandablecheckrecyclerview;

import android.view.View;
import android.view.ViewGroup;

import com.thoughtbot.expandablecheckrecyclerview.listeners.OnCheckChildClickListener;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public abstract class CheckableChildRecyclerViewAdapter<GVH extends GroupViewHolder, CCVH extends CheckableChildViewHolder>
        extends ExpandableRecyclerViewAdapter<GVH, CCVH> {

    private OnCheckChildClickListener childClickListener;

    public CheckableChildRecyclerViewAdapter(List<? extends CheckedExpandableGroup> groups) {
        super(groups);
    }

    public abstract CCVH onCreateCheckChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCheckChildViewHolder(CCVH holder, int flatPosition, CheckedExpandableGroup group, int childIndex);

    /**
     * Unlike the library, which also registers the adapter as the new holder's check listener
     * here, this stub leaves the holder to find the adapter through its parent RecyclerView when
     * it is tapped.
     */
    @Override
    public CCVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return onCreateCheckChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindChildViewHolder(CCVH holder, int flatPosition, ExpandableGroup group, int childIndex) {
        CheckedExpandableGroup checkedGroup = (CheckedExpandableGroup) group;
        holder.onBindViewHolder(flatPosition, checkedGroup.isChildChecked(childIndex));
        onBindCheckChildViewHolder(holder, flatPosition, checkedGroup, childIndex);
    }

    public void setChildClickListener(OnCheckChildClickListener listener) {
        childClickListener = listener;
    }

    /**
     * Called by a CheckableChildViewHolder when its row is tapped.
     */
    public void onChildCheckChanged(View view, boolean checked, int flatPosition) {
        if (flatPosition < 0) return;
        int[] place = place(flatPosition);
        CheckedExpandableGroup group = (CheckedExpandableGroup) groups.get(place[0]);
        group.onChildClicked(place[1], checked);
        if (childClickListener != null) {
            childClickListener.onCheckChildCLick(view, checked, group, place[1]);
        }
    }
}
