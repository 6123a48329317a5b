/*
 * Shows education filters as an expandable, checkable list, built on the expandable-check
 * RecyclerView library: group rows carry a title and child rows are checkable course
 * specialisations. The library tracks expansion and checked state. This adapter supplies the
 * layouts and text, and hands each child's CheckedTextView to the library through getCheckable.
 */
package com.rennoro.application.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.model.FilterEducation;
import com.thoughtbot.expandablecheckrecyclerview.CheckableChildRecyclerViewAdapter;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public class JobTypeEducationAdapter
        extends CheckableChildRecyclerViewAdapter<JobTypeEducationAdapter.JobTypeEducationHeaderViewHolder, JobTypeEducationAdapter.JobTypeEducationChildViewHolder> {

    public JobTypeEducationAdapter(List<? extends CheckedExpandableGroup> groups) {
        super(groups);
    }

    @Override
    public JobTypeEducationHeaderViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_edu_parent, parent, false);
        return new JobTypeEducationHeaderViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(JobTypeEducationHeaderViewHolder holder,
                                      int flatPosition, ExpandableGroup group) {
        // Header text is set by the holder, which decides from the group's type whether to set it.
        holder.onBind(group);
    }

    @Override
    public void onBindCheckChildViewHolder(JobTypeEducationChildViewHolder holder,
                                           int flatPosition, CheckedExpandableGroup group, int childIndex) {
        // Every item in a group must be a FilterEducation, otherwise this cast throws
        // ClassCastException.
        final FilterEducation spec = (FilterEducation) group.getItems().get(childIndex);
        holder.setCourseName(spec.getSpec());

    }

    @Override
    public JobTypeEducationChildViewHolder onCreateCheckChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_edu_child, parent, false);
        return new JobTypeEducationChildViewHolder(view);
    }

    public class JobTypeEducationHeaderViewHolder extends GroupViewHolder {

        private TextView tvEdu_title;
        public JobTypeEducationHeaderViewHolder(View itemView) {
            super(itemView);
            tvEdu_title=(TextView)itemView.findViewById(R.id.tvEdu_title);
        }

        private void onBind(ExpandableGroup group) {

            try {
                // Only MultiCheckFilterEducation groups get their title; other group types keep
                // the layout's text, and a NullPointerException is ignored.
                if (group instanceof MultiCheckFilterEducation) {

                    tvEdu_title.setText(group.getTitle());
                }
            }catch (NullPointerException e){

            }
        }
        /**
         * expand and collapse add nothing to the library's behaviour.
         */
        @Override
        public void expand() {
            super.expand();
        }

        @Override
        public void collapse() {
            super.collapse();
        }
    }

    public class JobTypeEducationChildViewHolder extends CheckableChildViewHolder {


        private CheckedTextView cfCourseSpec;
        public JobTypeEducationChildViewHolder(View itemView) {
            super(itemView);

            // The checkable text view comes from layout_edu_child under the id
            // list_item_multicheck_artist_name.
            cfCourseSpec=(CheckedTextView)itemView.findViewById(R.id.list_item_multicheck_artist_name);
        }

        /**
         * The library toggles and reads the checked state through this view, so it must be the
         * same view that shows the course name.
         */
        @Override
        public Checkable getCheckable() {
            return cfCourseSpec;
        }

        public void setCourseName(String courseSpec) {
            cfCourseSpec.setText(courseSpec);
        }
    }
}
