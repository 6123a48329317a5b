/*
 * Binds saved-job database rows to row_saved_jobs views in a RecyclerView. onBindViewHolder fills
 * each row's title, employer, location, experience and expiry text, and loads the employer logo
 * with Glide. Row taps go to the ClickCallback passed to setItemClickListener. update swaps in a
 * new list.
 */
package com.rennoro.application.ui.dashboard.savedJobs.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.rennoro.application.R
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.data.database.entity.DBSavedJobs
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.support.utils.getExperienceRange

import kotlinx.android.synthetic.main.row_saved_jobs.view.*

class SavedJobsAdapter(var dataList: List<DBSavedJobs>) : RecyclerView.Adapter<SavedJobsAdapter.SavedJobsViewHolder>() {
    // This is lateinit, so a row tapped before setItemClickListener has run throws
    // UninitializedPropertyAccessException.
    private lateinit var clickCallback: ClickCallback

    fun setItemClickListener(clickCallback: ClickCallback) {
        this.clickCallback = clickCallback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SavedJobsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_saved_jobs, parent, false)
        return SavedJobsViewHolder(view)
    }

    override fun onBindViewHolder(holder: SavedJobsViewHolder, position: Int) {
        val item = dataList[position]
        holder.itemView.jobTitleTV.text = item.title    //Job Title
        holder.itemView.companyNameTV.text = item.employer //Company Name
        holder.itemView.locationTV.text = getJobLocation(item)  //Job Location
        holder.itemView.experienceTV.text =
            getExperienceRange(item.expMin, item.expMax)   //Job experience
        holder.itemView.applyBeforeTV.text =
            "Apply Before: ${item.jobExpiry}"    //Job Expiry Date

        // The callback gets the position captured at bind time and an empty string.
        holder.itemView.setOnClickListener {
            clickCallback.setOnItemClick(position, "")
        }

        // The same placeholder shows while the logo loads and when employerLogo is null.
        Glide
            .with(holder.itemView.context)
            .load(item.employerLogo)
            .fallback(R.drawable.ic_imageplaceholder)
            .placeholder(R.drawable.ic_imageplaceholder)
            .into(holder.itemView.jobThumbIV)
    }

    // Joins jobLocation and city with a comma, skipping whichever one checkNull flags. For
    // example, "Kathmandu" and "Lalitpur" give "Kathmandu, Lalitpur", city "Pokhara" alone gives
    // "Pokhara", and both flagged give "Not Available".
    private fun getJobLocation(item: DBSavedJobs): String {
        return if (checkNull(item.jobLocation) && checkNull(item.city)) {
            "Not Available"
        } else {
            // Any joined text containing "all over nepal", in any letter case, is replaced
            // entirely by "All Over Nepal".
            val jobLocation = StringBuilder(if (checkNull(item.jobLocation)) "" else "${item.jobLocation}")
            if (!checkNull(item.city))
                jobLocation.append(if (jobLocation.isEmpty()) "${item.city}" else ", ${item.city}")
            (if (jobLocation.toString().toUpperCase().contains("ALL OVER NEPAL"))
                StringBuilder("All Over Nepal") else jobLocation).toString()
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    // Every visible row rebinds, since no per-item diff is computed.
    fun update(list: ArrayList<DBSavedJobs>) {
        dataList = list
        notifyDataSetChanged()
    }

    class SavedJobsViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
