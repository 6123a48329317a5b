/*
 * Shows a list of reference entries in a RecyclerView, filling the four text fields of
 * row_reference for each item and passing edit and delete taps to a ClickCallback by row position.
 * The list is replaced as a whole through update, which redraws every row. setItemClickListener
 * must run before any icon is tapped, because the callback is a lateinit field.
 */
package com.rennoro.application.ui.reference.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rennoro.application.R
import com.rennoro.application.support.data.api.responses.ReferenceApiResponse
import com.rennoro.application.support.interfaces.ClickCallback

import java.util.ArrayList

class ReferenceAdapter(var dataList: List<ReferenceApiResponse>) :
    RecyclerView.Adapter<ReferenceAdapter.ReferenceViewHolder>() {

    /**
     * Read only inside the click lambdas, so if it is never set, the failure
     * (UninitializedPropertyAccessException) comes when an icon is tapped, not when the row is
     * bound.
     */
    private lateinit var clickCallback: ClickCallback

    fun setItemClickListener(clickCallback: ClickCallback) {
        this.clickCallback = clickCallback;
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReferenceViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_reference, parent, false)
        return ReferenceViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ReferenceViewHolder, position: Int) {
        val item = dataList[position]
        holder.itemView.findViewById<TextView>(R.id.nameTV).text = item.fullName
        holder.itemView.findViewById<TextView>(R.id.designationTV).text = item.designation
        holder.itemView.findViewById<TextView>(R.id.phoneTV).text = item.mobNo
        holder.itemView.findViewById<TextView>(R.id.emailTV).text = item.email

        // The lambda captures the position from this bind, and the action string tells the
        // callback which icon was tapped.
        holder.itemView.findViewById<ImageView>(R.id.editIV).setOnClickListener {
            clickCallback.setOnItemClick(position, "edit")
        }
        holder.itemView.findViewById<ImageView>(R.id.deleteIV).setOnClickListener {
            clickCallback.setOnItemClick(position, "delete")
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun update(referenceList: ArrayList<ReferenceApiResponse>) {
        // Swaps in the given list object rather than copying it. notifyDataSetChanged then rebinds
        // all rows, so the positions captured by the click lambdas match the new list.
        this.dataList = referenceList
        notifyDataSetChanged()
    }

    class ReferenceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
