// Stand-in for thoughtbot's expandable-check-recycler-view (com.thoughtbot:
// expandablecheckrecyclerview, not served), written for this project: a group whose items can be
// checked; subclasses decide what a tap on an item does to the checks.
package com.thoughtbot.expandablecheckrecyclerview.models;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public abstract class CheckedExpandableGroup extends ExpandableGroup {

    private final boolean[] checkedItems;

    @SuppressWarnings("unchecked")
    public CheckedExpandableGroup(String title, List items) {
        super(title, items);
        checkedItems = new boolean[items.size()];
    }

    public boolean isChildChecked(int childIndex) {
        return checkedItems[childIndex];
    }

    public void checkChild(int childIndex) {
        checkedItems[childIndex] = true;
    }

    public void unCheckChild(int childIndex) {
        checkedItems[childIndex] = false;
    }

    public abstract void onChildClicked(int childIndex, boolean checked);
}
