/*
 * Defines an expandable-list group header that keeps the library's title and child items and adds
 * an icon resource id.
 */
package com.rennoro.application.model;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class JobCategoryTitle extends ExpandableGroup<JobCategoryChild> {

    private int iconResId;

    public JobCategoryTitle(String title, List<JobCategoryChild> items, int iconResId) {
        super(title, items);
        this.iconResId = iconResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * Equality and hashCode use only iconResId, ignoring title and items, so two groups sharing an
     * icon count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof JobCategoryTitle)) return false;

        JobCategoryTitle title = (JobCategoryTitle) o;

        return getIconResId() == title.getIconResId();
    }

    @Override
    public int hashCode() {
        return getIconResId();
    }
}
