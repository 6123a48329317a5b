/*
 * Binds applied-job records to RecyclerView rows, filling in title, employer, location, experience
 * range, a color-coded status and a thumbnail loaded through Glide. A tap on a row forwards its
 * position to a ClickCallback. That callback must be set through setItemClickListener before any
 * row is tapped, because the lateinit field is read inside the click handler. The update method
 * swaps in a whole new list and redraws every row.
 */
package com.rennoro.application.ui.dashboard.appliedJobs.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.rennoro.application.R
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.data.database.entity.DBAppliedJobs
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.support.utils.getExperienceRange
import kotlinx.android.synthetic.main.row_applied_jobs.view.*
import java.util.Locale

class AppliedJobsAdapter(
    var dataList: List<DBAppliedJobs>
) : RecyclerView.Adapter<AppliedJobsAdapter.AppliedJobsViewHolder>() {

    /**
     * Read only inside row click handlers, so tapping a row before setItemClickListener has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var clickCallback: ClickCallback

    class AppliedJobsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Captures the layout's original status color list once per holder, so each bind can
         * restore it before applying a status-specific color.
         */
        val defaultStatusColors = itemView.statusTV.textColors
    }

    fun setItemClickListener(clickCallback: ClickCallback) {
        this.clickCallback = clickCallback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppliedJobsViewHolder {
        return AppliedJobsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_applied_jobs, parent, false)
        )
    }

    override fun onBindViewHolder(holder: AppliedJobsViewHolder, position: Int) {

        val data = dataList[position]

        holder.itemView.jobTitleTV.text = data.title
        holder.itemView.companyNameTV.text = data.employer
        holder.itemView.locationTV.text = getJobLocation(data)
        holder.itemView.experienceTV.text = getExperienceRange(data.expMin, data.expMax)

        // Reset first because holders are recycled: a row that showed "Rejected" in red would
        // otherwise stay red when rebound to an item whose status is unmatched or missing.
        holder.itemView.statusTV.setTextColor(holder.defaultStatusColors)
        if (!data.status.checkNull()) {

            holder.itemView.statusTV.text = "Status: ${data.status}"
            // Matches are exact and case-sensitive; any other status value keeps the layout's
            // default text color.
            when (data.status) {
                "Rejected" -> holder.itemView.statusTV.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.red
                    )
                )
                "Hold" -> holder.itemView.statusTV.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView
                            .context, R.color.textColorRegular
                    )
                )
                "Hired" -> holder.itemView.statusTV.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView
                            .context, R.color.hiredColor
                    )
                )
                "Pending" -> holder.itemView.statusTV.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView
                            .context, R.color.orange
                    )
                )
            }
        } else {
            holder.itemView.statusTV.text = "Status: Not Available"
        }

        // The placeholder shows while the image loads, and the fallback shows when data.image is
        // null.
        Glide.with(holder.itemView.context).load(data.image)
            .fallback(R.drawable.ic_imageplaceholder)
            .placeholder(R.drawable.ic_imageplaceholder).into(holder.itemView.jobThumbIV)

        holder.itemView.setOnClickListener {
            // Passes the position captured at bind time, with an empty string as the second
            // argument.
            clickCallback.setOnItemClick(position, "")
        }
    }

    // Joins location and city; any nationwide listing is shown as a single label
    private fun getJobLocation(data: DBAppliedJobs): String {
        // Starts from jobLocation, or from empty when checkNull flags it. For example, jobLocation
        // "Kathmandu" with city "Baneshwor" gives "Kathmandu, Baneshwor", while a flagged
        // jobLocation with city "Pokhara" gives just "Pokhara".
        var location = StringBuilder(if (data.jobLocation.checkNull()) "" else data.jobLocation.toString())
        return if (data.jobLocation.checkNull() && data.city.checkNull()) {
            "Not Available"
        } else {
            if (!data.city.checkNull())
                location.append(if (location.isEmpty()) "${data.city}" else ", ${data.city}")

            val up = location.toString().uppercase(Locale.getDefault())

            // The match runs on the upper-cased joined text, so it ignores case, and "all over
            // nepal, Pokhara" collapses to the bare label, dropping the city.
            if (up.contains("ALL OVER NEPAL")) {
                location = StringBuilder("All Over Nepal")
            }
            location.toString()

        }
    }

    override fun getItemCount(): Int = dataList.size

    @SuppressLint("NotifyDataSetChanged")
    fun update(appliedJobList: java.util.ArrayList<DBAppliedJobs>) {
        // Stores a reference to the passed list rather than a copy, then redraws every row, since
        // no per-item difference is computed.
        dataList = appliedJobList
        notifyDataSetChanged()
    }
}
