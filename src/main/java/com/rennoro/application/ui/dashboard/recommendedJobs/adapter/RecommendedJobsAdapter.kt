/*
 * Shows each cached recommended job as a row of the row_recommended_jobs layout, filling title,
 * employer, location, experience range and expiry text and loading the employer logo with Glide. A
 * tap on a row is passed to the ClickCallback given through setItemClickListener, which has to be
 * set before any row is tapped. Calling update swaps in a new list and redraws every row.
 */
package com.rennoro.application.ui.dashboard.recommendedJobs.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.rennoro.application.R
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.data.database.entity.DBRecommendedJobs
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.support.utils.getExperienceRange
import kotlinx.android.synthetic.main.row_recommended_jobs.view.*

class RecommendedJobsAdapter(var dataList: List<DBRecommendedJobs>) :
  RecyclerView.Adapter<RecommendedJobsAdapter.RecommendedJobsViewHolder>() {

  // Uninitialised until setItemClickListener runs, so a tap before that throws.
  private lateinit var clickCallback: ClickCallback

  fun setItemClickListener(clickCallback: ClickCallback) {
    this.clickCallback = clickCallback
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecommendedJobsViewHolder {
    val rowView: View = LayoutInflater.from(parent.context)
      .inflate(R.layout.row_recommended_jobs, parent, false)
    return RecommendedJobsViewHolder(rowView)
  }

  override fun onBindViewHolder(
    holder: RecommendedJobsViewHolder,
    position: Int
  ) {
    val model = dataList[position]
    holder.itemView.apply {
      jobTitleTV.text = model.title
      companyNameTV.text = model.employer
      locationTV.text = getJobLocation(model)
      experienceTV.text =
        getExperienceRange(model.expMin, model.expMax)
      // jobExpiry is inserted as it is, with no date formatting.
      applyBeforeTV.text = "Apply Before: ${model.jobExpiry}"

      // The placeholder shows while the logo loads, and the fallback shows when empLogo is null.
      Glide.with(holder.itemView.context)
        .load(model.empLogo)
        .fallback(R.drawable.ic_imageplaceholder)
        .placeholder(R.drawable.ic_imageplaceholder)
        .into(jobThumbIV)

      // Sends the position from bind time and an empty string as the second argument.
      setOnClickListener {
        clickCallback.setOnItemClick(position, "")
      }
    }
  }

  // Joins jobLocation and city with a comma, and skips any part that checkNull flags. For example,
  // "Kathmandu" and "Lalitpur" give "Kathmandu, Lalitpur", and a flagged location with city
  // "Pokhara" gives "Pokhara". When both parts are flagged, the result is "Not Available".
  private fun getJobLocation(model: DBRecommendedJobs): String {
    return if (model.jobLocation.checkNull() && model.city.checkNull()) {
      "Not Available"
    } else {
      val locationTag =
        StringBuilder(if (model.jobLocation.checkNull()) "" else model.jobLocation.toString())
      if (!model.city.checkNull()) {
        if (locationTag.isNotEmpty()) {
          locationTag.append(", ")
        }
        locationTag.append(model.city)
      }

      // Nationwide jobs are shown with a single fixed label
      if (locationTag.toString().toUpperCase()
          .contains("ALL OVER NEPAL")
      ) {
        StringBuilder("All Over Nepal")
      } else {
        locationTag
      }
    }.toString()
  }

  private fun getJobType(jobType: String): String {
    return if (jobType.equals("F", true)) {
      "Full time"
    } else {
      "Part time"
    }
  }

  override fun getItemCount(): Int = dataList.size

  fun update(list: ArrayList<DBRecommendedJobs>) {
    dataList = list
    // Redraws every row, because the adapter does not compute which rows changed.
    notifyDataSetChanged()
  }

  class RecommendedJobsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
