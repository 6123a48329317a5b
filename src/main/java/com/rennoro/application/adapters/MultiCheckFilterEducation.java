/*
 * Groups FilterEducation items under a title as a multi-check expandable group for the expandable
 * check recycler view library.
 */
package com.rennoro.application.adapters;

import com.rennoro.application.model.FilterEducation;
import com.thoughtbot.expandablecheckrecyclerview.models.MultiCheckExpandableGroup;

import java.util.List;

public class MultiCheckFilterEducation extends MultiCheckExpandableGroup {

    public MultiCheckFilterEducation(String title, List<FilterEducation> items) {
        super(title, items);
    }
}
