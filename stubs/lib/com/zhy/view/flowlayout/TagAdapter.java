// Stand-in for hongyang's FlowLayout TagAdapter (com.zhy:flowlayout-lib, not served), written for
// this project: the tags of a TagFlowLayout; getView makes the view of one tag.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> tags;

    public TagAdapter(List<T> tags) {
        this.tags = tags == null ? new ArrayList<T>() : tags;
    }

    public TagAdapter(T[] tags) {
        this(tags == null ? null : new ArrayList<T>(Arrays.asList(tags)));
    }

    public int getCount() {
        return tags.size();
    }

    public T getItem(int position) {
        return tags.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
