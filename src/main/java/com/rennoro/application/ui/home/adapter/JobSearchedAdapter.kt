/*
 * RecyclerView adapter that shows JobSearch records in row_jobs rows. onBindViewHolder fills in
 * the title, company, job type, an experience label, a location label, a thumbnail and an expiry
 * line worked out from jobExpiry. Taps go to the ClickCallback, which must be set through
 * setOnItemClick before any row is tapped. updateJobList swaps in a new list and redraws
 * everything.
 */
package com.rennoro.application.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.rennoro.application.R
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.common.utils.DateUtils
import com.rennoro.application.support.data.database.entity.JobSearch
import com.rennoro.application.support.interfaces.ClickCallback

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class JobSearchedAdapter(var jobsList: List<JobSearch>) :
    RecyclerView.Adapter<JobSearchedAdapter.JobSearchedViewHolder>() {

    /**
     * Read only when a row is clicked, so an unset callback fails at tap time rather than at bind
     * time.
     */
    private lateinit var clickCallback: ClickCallback

    fun setOnItemClick(clickCallback: ClickCallback) {
        this.clickCallback = clickCallback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JobSearchedViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_jobs, parent, false)
        return JobSearchedViewHolder(view)
    }

    override fun getItemCount(): Int {
        return jobsList.size
    }

    fun updateJobList(jobList: List<JobSearch>) {
        this.jobsList = jobList
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: JobSearchedViewHolder, position: Int) {
        val item = jobsList[position]
        holder.itemView.findViewById<TextView>(R.id.jobTitleTV).setText(item.title)
        holder.itemView.findViewById<TextView>(R.id.companyNameTV).setText(item.companyName)
        holder.itemView.findViewById<TextView>(R.id.jobtypeTV).setText(item.jobType)
        holder.itemView.findViewById<TextView>(R.id.experienceTV).setText(getExperience(item))
        holder.itemView.findViewById<TextView>(R.id.locationTV).setText(item.location)
        holder.itemView.findViewById<TextView>(R.id.locationTV).setText(getJobLocation(item))
        // The placeholder shows while the image loads, and the fallback is used when item.image is
        // null.
        Glide.with(holder.itemView.context).load(item.image).placeholder(R.drawable.ic_imageplaceholder)
            .fallback(R.drawable.ic_imageplaceholder)
            .into(holder.itemView.findViewById<ImageView>(R.id.jobThumbIV))
        // check expiry
        try {
            // hh is the 12-hour hour field. A jobExpiry that does not match this pattern throws
            // ParseException, which is only logged, so applyBeforeTV is not updated on that bind.
            val format = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH)
            val currentDate = DateUtils.getCurrentDate()
            val date = format.parse(item.jobExpiry)
            val daysLeft = DateUtils.getDeadline(currentDate, date)
            // Any positive count is shown as days left, for example 5 gives "Apply before 5 days
            // from Now". Zero or negative shows "Already Expired".
            if (daysLeft > 0) {
                holder.itemView.findViewById<TextView>(R.id.applyBeforeTV)
                    .setText("Apply before $daysLeft days from Now")
            } else {
                holder.itemView.findViewById<TextView>(R.id.applyBeforeTV)
                    .setText("Already Expired")
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // The position is captured at bind time and passed with an empty string as the second
        // argument.
        holder.itemView.setOnClickListener { clickCallback.setOnItemClick(position, "") }

    }

    /**
     * If checkNull flags jobLocation, the label is "Not Available". Otherwise a value containing
     * "all over nepal" in any letter case, such as "Jobs all over Nepal", becomes "All Over
     * Nepal", and any other value passes through unchanged.
     */
    private fun getJobLocation(jobs: JobSearch): String {
        var output = ""
        output = if (checkNull(jobs.jobLocation)) {
            "Not Available"
        } else {
            val location = jobs.jobLocation
            if (location.toUpperCase().contains("ALL OVER NEPAL")) {
                "All Over Nepal"
            } else {
                location
            }
        }

        return output
    }

    /**
     * Only when both bounds are 0 does this show "Freshers". Otherwise, for example, 2 and 5 give
     * "2-5 Years" and 0 and 3 give "0-3 Years".
     */
    private fun getExperience(jobs: JobSearch): String {
        return if (jobs.expMin == 0 && jobs.expMax == 0) {
            "Freshers"
        } else {
            "${jobs.expMin}-${jobs.expMax} Years"
        }
    }

    class JobSearchedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
