/*
 * RecyclerView adapter that shows each JobEjeeJobs entry as a row_jobs item: title, employer,
 * location, job type, deadline text, experience range and a Glide-loaded thumbnail. A row tap
 * passes the tapped position to the ClickCallback, so setOnItemClick must be called before any row
 * can be tapped. updateDataList replaces the whole list and redraws every row.
 */
package com.rennoro.application.ui.jobs.jobejeeJobs.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.rennoro.application.R
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.data.database.entity.JobEjeeJobs
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.support.utils.getExperienceRange

import kotlinx.android.synthetic.main.row_jobs.view.*

class JobsEjeeAdapter(private var dataList: List<JobEjeeJobs>) :
    RecyclerView.Adapter<JobsEjeeAdapter.JobsEjeeViewHolder>() {
    // Because this is lateinit, a row tap before setOnItemClick throws
    // UninitializedPropertyAccessException.
    lateinit var clickCallback: ClickCallback

    fun setOnItemClick(clickCallback: ClickCallback) {
        this.clickCallback = clickCallback
    }

    class JobsEjeeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JobsEjeeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_jobs, parent, false)
        return JobsEjeeViewHolder(view)
    }

    override fun onBindViewHolder(holder: JobsEjeeViewHolder, position: Int) {
        val jobData = dataList[position]
        holder.itemView.jobTitleTV.text = jobData.title
        holder.itemView.companyNameTV.text = jobData.employer
        holder.itemView.locationTV.text = jobData.getJobLocation()
        holder.itemView.jobtypeTV.text = jobData.jobTypeFlag
        // The deadline value goes into the sentence unchanged, so a deadline of 5 reads "Apply
        // before 5 days from Now".
        holder.itemView.applyBeforeTV.text = "Apply before ${jobData.deadline} days from Now"
        holder.itemView.experienceTV.text = getExperienceRange(jobData.minExp, jobData.maxExp)

        // The placeholder shows while the image loads, and the fallback shows when the image is
        // null.
        Glide.with(holder.itemView.context)
            .load(jobData.image)
            .placeholder(R.drawable.ic_imageplaceholder)
            .fallback(R.drawable.ic_imageplaceholder)
            .into(holder.itemView.jobThumbIV)

        holder.itemView.setOnClickListener {
            // The position is captured when the row is bound, and the second argument is always 0.
            clickCallback.setOnItemClick(position, 0)
        }

    }

    // Builds "location, city"; any location mentioning all over Nepal is shown as a fixed label
    private fun JobEjeeJobs.getJobLocation(): String {
        // The fixed text is used only when checkNull flags both jobLocation and city. Otherwise
        // the text starts from jobLocation if present and adds city if present.
        return if (checkNull(this.jobLocation) && checkNull(this.city)) {
            "Not Available"
        } else {
            // For example, jobLocation "Kathmandu" and city "Lalitpur" give "Kathmandu, Lalitpur",
            // while a flagged jobLocation with city "Lalitpur" gives just "Lalitpur", with no
            // leading comma.
            val location = StringBuilder(if (checkNull(this.jobLocation)) "" else this.jobLocation.toString()).apply {
                if (!checkNull(this@getJobLocation.city)) {
                    append(if (isEmpty()) this@getJobLocation.city else ", ${this@getJobLocation.city}")
                }
            }
            // Upper-casing first makes the match case-insensitive, so "Anywhere all over nepal"
            // becomes the fixed label.
            if (location.toString().toUpperCase().contains("ALL OVER NEPAL"))
                StringBuilder("All Over Nepal")
            else
                location
        }.toString()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    fun updateDataList(jobsList: List<JobEjeeJobs>) {
        // The adapter keeps this list reference, and notifyDataSetChanged rebinds every row.
        dataList = jobsList
        notifyDataSetChanged()
    }

}
