/*
 * Fills the company job list rows: every row shows the same company name next to one job's title,
 * location, experience range, job type and a deadline line worked out from the job's expiry text.
 * Tapping a row passes its position to the ClickCallback. That callback is lateinit, so
 * setItemClickListener must be called before any row is tapped. update swaps in a new list and
 * company name and redraws every row.
 */
package com.rennoro.application.ui.companyProfile.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.rennoro.application.R
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.common.utils.DateUtils
import com.rennoro.application.support.data.database.entity.DBCompanyJobs
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.support.utils.getExperienceRange
import com.rennoro.application.support.utils.getJobType

import kotlinx.android.synthetic.main.row_company_jobs.view.*

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class CompanyJobsAdapter( var dataList: List<DBCompanyJobs>,
                          var companyName : String
) : RecyclerView.Adapter<CompanyJobsAdapter.SavedJobsViewHolder>()
{

    private lateinit var clickCallback : ClickCallback
    class SavedJobsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setItemClickListener(clickCallback: ClickCallback){
        this.clickCallback = clickCallback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SavedJobsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.row_company_jobs, parent, false)
        return  SavedJobsViewHolder(view)
    }

    override fun onBindViewHolder(holder: SavedJobsViewHolder, position: Int) {

        val data = dataList[position]
        holder.itemView.companyNameTV.text = companyName
        holder.itemView.jobTitleTV.text = data.title
        holder.itemView.locationTV.text = getJobLocation(data)
        holder.itemView.experienceTV.text = getExperienceRange(data.expMin, data.expMax)
        holder.itemView.jobTypeTV.text = getJobType(data.jobTypeFlag)
        try {
            // The expiry must match this pattern exactly: an English month abbreviation, a
            // two-digit day, then a comma with no space and a four-digit year. If parsing fails,
            // the stack trace is printed and the deadline text is left as it was.
            val sdf = SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH)
            val curr = DateUtils.currentDate
            val expiryD = sdf.parse(data.expiry)
            val diffDays = DateUtils.getDeadline(curr, expiryD)
            // A zero or positive difference shows the day count, so zero reads "Apply before 0
            // days from Now". Any negative value counts as expired.
            if (diffDays >= 0) {
                holder.itemView.applyBeforeTV.text = "Apply before $diffDays days from Now"
            } else {
                holder.itemView.applyBeforeTV.text = "Already Expired"
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        holder.itemView.setOnClickListener{
            // The listener captures the position at bind time and always sends an empty string as
            // the second argument.
            clickCallback.setOnItemClick(position,"")
        }

    }

    /**
     * Picks the location label in order. If checkNull reports the location, it becomes "Not
     * Available". If the location contains "all over nepal" in any case, anywhere in the text, it
     * is shortened to that phrase alone. For example, "Kathmandu, all over Nepal" becomes "All
     * Over Nepal". Otherwise the stored text is shown unchanged.
     */
    private fun getJobLocation(data : DBCompanyJobs) : String{
        return when {
            checkNull(data.location) -> {
                "Not Available"
            }
            data.location.toUpperCase().contains("ALL OVER NEPAL") -> {
                "All Over Nepal"
            }
            else -> {
                data.location
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * A null company name is stored as an empty string.
     */
    fun update(list: ArrayList<DBCompanyJobs>, companyName: String?) {
        dataList = list
        this.companyName = companyName ?: ""
        notifyDataSetChanged()
    }

}
