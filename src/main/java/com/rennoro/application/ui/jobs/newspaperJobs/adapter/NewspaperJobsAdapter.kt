/*
 * Binds a list of NewspaperJobs into row_jobs rows for a RecyclerView, filling in title, employer,
 * location, job type, deadline, experience and a logo loaded through Glide. The list is held by
 * reference and replaced as a whole by updateDataList, which forces a full rebind. Row taps go to
 * a ClickCallback that the host registers through setOnItemClick. Two private helpers build the
 * location and experience text and put fallback wording in place of missing values.
 */
package com.rennoro.application.ui.jobs.newspaperJobs.adapter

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

class NewspaperJobsAdapter(private var dataList: List<NewspaperJobs>) :
    RecyclerView.Adapter<NewspaperJobsAdapter.NewsPaperJobsViewHolder>() {

    /**
     * Because this is lateinit, a row tap that happens before setOnItemClick has assigned it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var clickCallback: ClickCallback

    fun setOnItemClick(clickCallback: ClickCallback) {
        this.clickCallback = clickCallback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsPaperJobsViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.row_jobs, parent, false)
        return NewsPaperJobsViewHolder(itemView)
    }

    override fun getItemCount() = dataList.size

    fun updateDataList(jobsList: List<NewspaperJobs>) {
        // The new list replaces the old reference rather than being merged, so
        // notifyDataSetChanged rebinds every visible row.
        dataList = jobsList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: NewsPaperJobsViewHolder, position: Int) {
        val jobObj = dataList[position]
        holder.itemView.findViewById<TextView>(R.id.jobTitleTV).text = jobObj.title
        holder.itemView.findViewById<TextView>(R.id.companyNameTV).text = jobObj.employer
        holder.itemView.findViewById<TextView>(R.id.locationTV).text = getJobLocation(jobObj)
        holder.itemView.findViewById<TextView>(R.id.jobtypeTV).text = jobObj.jobTypeFlag
        holder.itemView.findViewById<TextView>(R.id.applyBeforeTV).text =
            "Apply before ${jobObj.deadline} days from Now"
        holder.itemView.findViewById<TextView>(R.id.experienceTV).text = getExperience(jobObj)
        // The placeholder shows while the logo loads, and the fallback image is used when compLogo
        // is null.
        Glide.with(holder.itemView.context)
            .load(jobObj.compLogo)
            .placeholder(R.drawable.ic_imageplaceholder)
            .fallback(R.drawable.ic_imageplaceholder)
            .into(holder.itemView.findViewById<ImageView>(R.id.jobThumbIV))

        holder.itemView.setOnClickListener {
            // The position is captured when the row is bound and is passed along with a constant 0
            // as the second argument.
            clickCallback.setOnItemClick(position, 0)
        }
    }

    /**
     * "Not Available" only when both city and country pass checkNull; if just one does, only the
     * other is shown.
     */
    private fun getJobLocation(jobObj: NewspaperJobs): String {
        return if (jobObj.city.checkNull() && jobObj.country.checkNull()) "Not Available" else listOf(jobObj.city, jobObj.country).filterNot { it.checkNull() }.joinToString(", ")
    }

    private fun getExperience(jobObj: NewspaperJobs): String {
        // Either value being null gives Freshers, as do both being empty or both equal to "null"
        // in any case; otherwise minExp "2" and maxExp "5" give "2-5 Years".
        return if (jobObj.minExp != null && jobObj.maxExp != null) {
            if ((jobObj.minExp.isEmpty() && jobObj.maxExp.isEmpty()) || (jobObj.minExp.equals("null",
                    true
                ) && jobObj.maxExp.equals("null", true))
            )
                "Freshers"
            else
                "${jobObj.minExp}-${jobObj.maxExp} Years"

        } else
            "Freshers"
    }

    class NewsPaperJobsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
