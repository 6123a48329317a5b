// Stand-in for thoughtbot's expandable-check-recycler-view (com.thoughtbot:
// expandablecheckrecyclerview, not served), written for this project: told when an item is checked
// or unchecked.
package com.thoughtbot.expandablecheckrecyclerview.listeners;

import android.view.View;

import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;

public interface OnCheckChildClickListener {

    void onCheckChildCLick(View v, boolean checked, CheckedExpandableGroup group, int childIndex);
}
