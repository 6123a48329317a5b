/*
 * RecyclerView adapter for local JobEjeeJobs records that reuses the row_jobs layout. Each bind
 * fills in the title, employer, a combined location, the job type flag, a deadline line, an
 * experience range from getExperienceRange and a thumbnail. Tap handling goes through
 * clickCallback, which has to be assigned before a row is tapped.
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
import com.rennoro.application.support.data.database.entity.JobEjeeJobs
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.support.utils.getExperienceRange

/***
 * JobEjee Job Provider local jobs
 */
class LocalJobSearchAdapter(private var dataList: List<JobEjeeJobs>) :
    RecyclerView.Adapter<LocalJobSearchAdapter.JobsEjeeViewHolder>() {

    /**
     * This is public and lateinit, so it can be assigned directly or through setOnItemClick. A tap
     * before either one fails.
     */
    lateinit var clickCallback: ClickCallback

    fun setOnItemClick(clickCallback: ClickCallback) {
        this.clickCallback = clickCallback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JobsEjeeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_jobs, parent, false)
        return JobsEjeeViewHolder(view)
    }

    override fun onBindViewHolder(holder: JobsEjeeViewHolder, position: Int) {
        val jobs = dataList.get(position)
        holder.itemView.findViewById<TextView>(R.id.jobTitleTV).text = jobs.title
        holder.itemView.findViewById<TextView>(R.id.companyNameTV).text = jobs.employer
        holder.itemView.findViewById<TextView>(R.id.locationTV).text = this.getJobLocation(jobs)
        holder.itemView.findViewById<TextView>(R.id.jobtypeTV).text = jobs.jobTypeFlag
        // The deadline value is put into the sentence as it is, with no date parsing and no
        // expired case.
        holder.itemView.findViewById<TextView>(R.id.applyBeforeTV).text =
            "Apply before ${jobs.deadline} days from Now"
        holder.itemView.findViewById<TextView>(R.id.experienceTV)
            .setText(getExperienceRange(jobs.minExp, jobs.maxExp))

        Glide.with(holder.itemView.context).load(jobs.image)
            .placeholder(R.drawable.ic_imageplaceholder)
            .fallback(R.drawable.ic_imageplaceholder)
            .into(holder.itemView.findViewById<ImageView>(R.id.jobThumbIV))

        // Reports the bound position with 0 as the second argument.
        holder.itemView.setOnClickListener { clickCallback.setOnItemClick(position, 0) }

    }

    /**
     * "Not Available" is shown only when checkNull flags both jobLocation and city. Otherwise the
     * two are joined as "location, city". If that joined text contains "ALL OVER NEPAL" in any
     * case, for example "All over Nepal, Kathmandu", it collapses to "All Over Nepal".
     */
    private fun getJobLocation(jobs: JobEjeeJobs): String {
        return if (checkNull(jobs.jobLocation) && checkNull(jobs.city)) {
            "Not Available"
        } else {
            val value = "${jobs.jobLocation}, ${jobs.city}"
            if (value.toUpperCase().contains("ALL OVER NEPAL")) {
                "All Over Nepal"
            } else {
                value
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Swaps in the new list reference and redraws all rows.
     */
    fun updateDataList(jobsList: List<JobEjeeJobs>) {
        this.dataList = jobsList
        notifyDataSetChanged()
    }

    class JobsEjeeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
