/*
 * Shows employment records in a RecyclerView, inflating one row layout per entry and filling
 * title, company, industry and a from–to period on each bind. Taps on a row's edit or delete icon
 * go to one shared ClickCallback with the row position and the tag "edit" or "delete".
 * updateEmploymentList swaps in a new list and redraws every row.
 */
package com.rennoro.application.ui.employmentDetails.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rennoro.application.R
import com.rennoro.application.support.common.utils.DateUtils
import com.rennoro.application.support.data.api.responses.EmploymentApiResponse
import com.rennoro.application.support.interfaces.ClickCallback

class EmploymentDetailAdapter(var dataList: List<EmploymentApiResponse>) : RecyclerView.Adapter<EmploymentDetailAdapter.EmploymentDetailViewHolder>() {

    /**
     * Being lateinit, setOnItemClick must be called before any icon is tapped, or the click
     * handler throws UninitializedPropertyAccessException.
     */
    private lateinit var clickCallback: ClickCallback

    fun setOnItemClick(callback: ClickCallback) {
        this.clickCallback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmploymentDetailViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_employment_details, parent, false)
        return EmploymentDetailViewHolder(view)
    }

    override fun onBindViewHolder(holder: EmploymentDetailViewHolder, position: Int) {
        val currentItem = dataList[position]
        // Views are looked up with findViewById on every bind, because the holder keeps no
        // references to them.
        holder.itemView.findViewById<TextView>(R.id.titleTV).text = currentItem.desig
        holder.itemView.findViewById<TextView>(R.id.companyNameTV).text = currentItem.company
        holder.itemView.findViewById<TextView>(R.id.industryTV).text = currentItem.industry
        Log.w("Adapter","formatted date: "+DateUtils.formatYearMonth(currentItem.dateFrom))

        // A jobStatus of "C", in any letter case, shows "Present" instead of a formatted dateTo.
        // For example, a current job reads "<formatted dateFrom> to Present".
        val toDate : String = if(currentItem.jobStatus.equals("C", ignoreCase = true))
            "Present"
        else
            DateUtils.formatYearMonth(currentItem.dateTo)


        holder.itemView.findViewById<TextView>(R.id.timePeriodTV).text = "${DateUtils.formatYearMonth(currentItem.dateFrom)} to ${toDate}"

        holder.itemView.findViewById<ImageView>(R.id.editIV).setOnClickListener {
            // The position is the one captured when this row was bound, so the callback's index
            // refers to dataList as it was at that bind.
            clickCallback.setOnItemClick(position,"edit")
        }
        holder.itemView.findViewById<ImageView>(R.id.deleteIV).setOnClickListener {
            clickCallback.setOnItemClick(position,"delete")
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class EmploymentDetailViewHolder(view : View) : RecyclerView.ViewHolder(view)

    fun updateEmploymentList(dataList: List<EmploymentApiResponse>) {
        this.dataList = dataList
        /**
         * notifyDataSetChanged rebinds all rows, since no per-item change is computed.
         */
        notifyDataSetChanged()
    }
}
