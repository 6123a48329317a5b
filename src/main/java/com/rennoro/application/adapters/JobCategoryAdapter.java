/*
 * Builds the rows for an expandable list on top of the expandable-RecyclerView library, which maps
 * flat positions to a group or a child and handles expanding and collapsing. Group rows show the
 * JobCategoryTitle's icon and title. Each child row keeps the JobCategoryChild it last bound. On a
 * tap it calls the shared listener with the row's adapter position and the id part of the child's
 * name, while only the title part is shown on screen.
 */
package com.rennoro.application.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.interfaces.RecyclerViewListener;
import com.rennoro.application.model.JobCategoryChild;
import com.rennoro.application.model.JobCategoryTitle;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * Expandable list of job categories (industries, locations or companies). A tap on a group opens
 * or closes it; a tap on an entry under it reports that entry's text to the listener. Which groups
 * are open is kept through onSaveInstanceState / onRestoreInstanceState.
 */
public class JobCategoryAdapter
        extends ExpandableRecyclerViewAdapter<JobCategoryAdapter.JobCategoryTitleViewHolder, JobCategoryAdapter.JobCategoryChildViewHolder> {

    /**
     * Shared by every child row and called without a null check on tap.
     */
    private RecyclerViewListener recyclerViewListener;

    /**
     * The binds below cast groups to JobCategoryTitle and their items to JobCategoryChild, so the
     * list must hold only those types.
     */
    public JobCategoryAdapter(List<JobCategoryTitle> groups, RecyclerViewListener recyclerViewListener) {
        super(groups);
        this.recyclerViewListener = recyclerViewListener;
    }

    @Override
    public JobCategoryTitleViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_job_category_title, parent, false);
        return new JobCategoryTitleViewHolder(view);
    }

    @Override
    public JobCategoryChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_job_category_child, parent, false);
        return new JobCategoryChildViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(JobCategoryTitleViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.onBind((JobCategoryTitle) group);
    }

    @Override
    public void onBindChildViewHolder(JobCategoryChildViewHolder holder, int flatPosition,
                                      ExpandableGroup group, int childIndex) {
        // childIndex counts within this group's items, not within the flat list.
        holder.onBind((JobCategoryChild) group.getItems().get(childIndex));
    }

    public class JobCategoryTitleViewHolder extends GroupViewHolder {

        private ImageView imgCategory;
        private TextView tvCategoryTitle;

        public JobCategoryTitleViewHolder(View itemView) {
            super(itemView);
            imgCategory = (ImageView) itemView.findViewById(R.id.imgCategory);
            tvCategoryTitle = (TextView) itemView.findViewById(R.id.tvCategoryTitle);
        }

        private void onBind(JobCategoryTitle title) {
            imgCategory.setImageResource(title.getIconResId());
            tvCategoryTitle.setText(title.getTitle());
        }
    }

    public class JobCategoryChildViewHolder extends ChildViewHolder {

        private TextView tvCategoryChild;
        /**
         * Stays null until the first bind; the click handler checks it so a tap before binding
         * does nothing.
         */
        private JobCategoryChild child;

        public JobCategoryChildViewHolder(View itemView) {
            super(itemView);
            tvCategoryChild = (TextView) itemView.findViewById(R.id.tvCategoryChild);

            // The entry bound last is the one reported, together with this row's position in the
            // flat list of groups and entries.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (child != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an adapter
                        // change is waiting for layout; it is passed on as is.
                        recyclerViewListener.OnRecyclerViewClicked(getAdapterPosition(), jobCreateId(child.getName()));
                    }
                }
            });
        }

        private void onBind(JobCategoryChild jobCategoryChild) {
            child = jobCategoryChild;
            // split takes a regular expression, so the bar is escaped. For "Sales|42", "Sales" is
            // shown; a name with no bar is shown whole.
            tvCategoryChild.setText(jobCategoryChild.getName().split("\\|")[0]);
        }

        /**
         * Each entry arrives as "title|jobCreateId": the title is shown, the id reported.
         */
        private String jobCreateId(String name) {
            // For "Sales|42", lastIndexOf gives 5 and substring(6) gives "42". With no bar,
            // lastIndexOf gives -1 and the whole name is returned. For "A|B|7", the row shows "A"
            // and reports "7".
            return name.substring(name.lastIndexOf('|') + 1);
        }
    }
}
