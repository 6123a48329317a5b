/*
 * Binds a list of NewspaperJobs to row_jobs rows in a RecyclerView, filling in title, employer,
 * location, job type, deadline and experience text and loading the thumbnail with Glide. Each bind
 * looks views up by id, since the view holder keeps no references. Taps go to a ClickCallback,
 * which must be set through setOnItemClick before any row is clicked. updateDataList swaps the
 * whole list and redraws every row.
 */
package com.rennoro.application.ui.home.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.rennoro.application.R
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.data.database.entity.NewspaperJobs
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.support.utils.getExperienceRange

class LocalNewspaperJobSearchAdapter(private var dataList: List<NewspaperJobs>) : RecyclerView.Adapter<LocalNewspaperJobSearchAdapter.JobsEjeeViewHolder>() {



    /**
     * Because this is lateinit, a row click before setOnItemClick has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clickCallback: ClickCallback
    fun setOnItemClick(clickCallback: ClickCallback) {
        this.clickCallback = clickCallback
    }

    class JobsEjeeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JobsEjeeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_jobs, parent, false)

        return JobsEjeeViewHolder(view)
    }
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: JobsEjeeViewHolder, position: Int) {

        val jobs = dataList[position]

        holder.itemView.findViewById<TextView>(R.id.jobTitleTV).text = jobs.title
        holder.itemView.findViewById<TextView>(R.id.companyNameTV).text = jobs.employer
        holder.itemView.findViewById<TextView>(R.id.locationTV).text = getJobLocation(jobs)
        holder.itemView.findViewById<TextView>(R.id.jobtypeTV).text = jobs.jobTypeFlag
        holder.itemView.findViewById<TextView>(R.id.applyBeforeTV).text = "Apply before ${jobs.deadline} days from Now"
        holder.itemView.findViewById<TextView>(R.id.experienceTV).text =
            getExperienceRange(jobs.minExp, jobs.maxExp)

        // Glide shows the placeholder while loading and the fallback image when the image value is
        // null.
        Glide.with(holder.itemView.context).load(jobs.image)
            .placeholder(R.drawable.ic_imageplaceholder)
            .fallback(R.drawable.ic_imageplaceholder).into(holder.itemView.findViewById<ImageView>(R.id.jobThumbIV))

        holder.itemView.setOnClickListener{
            // The clicked row's adapter position is passed with a fixed second argument of 0.
            clickCallback.setOnItemClick(position, 0)
        }
    }

    private fun getJobLocation(jobs: NewspaperJobs): String {
        val jobLocation: String
        // The placeholder text appears only when both fields pass checkNull; otherwise the present
        // ones are joined with ", ".
        if (jobs.jobLocation.checkNull() && jobs.city.checkNull()) {
            jobLocation = "Not Available"
        } else {
            // For example, a location of "Lalitpur" and a city of "Kathmandu" give "Lalitpur,
            // Kathmandu"; with only the city present, the builder starts empty and the city is
            // added without a separator.
            val location = StringBuilder(if (jobs.jobLocation.checkNull()) "" else jobs.jobLocation)
            if (!jobs.city.checkNull())
                location.append(if (location.isEmpty()) jobs.city else ", ${jobs.city}")
            jobLocation = location.toString()
            // The match ignores case and can sit anywhere in the text, so "all over nepal,
            // Kathmandu" becomes "All Over Nepal".
            if (jobLocation.uppercase().contains("ALL OVER NEPAL"))
                return "All Over Nepal"
        }
        return jobLocation
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateDataList(jobsList: List<NewspaperJobs>) {
        // The new list replaces the old reference rather than being merged, and
        // notifyDataSetChanged makes every visible row rebind.
        dataList = jobsList
        notifyDataSetChanged()
    }

}
