/*
 * RecyclerView adapter that shows one image per featured company in row_featured_company. Glide
 * loads each item's resource into the row's ImageView. The whole list can be swapped through
 * updateDataList.
 */
package com.rennoro.application.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.rennoro.application.R
import com.rennoro.application.ui.home.model.FeaturedCompany

class FeaturedCompanyAdapter(private var dataList: List<FeaturedCompany>) :
    RecyclerView.Adapter<FeaturedCompanyAdapter.FeaturedCompanyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeaturedCompanyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.row_featured_company, parent, false)
        return FeaturedCompanyViewHolder(view)
    }

    override fun onBindViewHolder(holder: FeaturedCompanyViewHolder, position: Int) {
        val item = dataList[position]
        // Glide cancels any earlier request on the same ImageView, so a recycled row does not end
        // up with the previous item's image.
        Glide.with(holder.itemView.context).load(item.resource)
            .into(holder.itemView.findViewById<ImageView>(R.id.featuredCompanyIV))
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Replaces the list reference without copying it and redraws every row, because
     * notifyDataSetChanged gives no per-item changes.
     */
    fun updateDataList(dataList: ArrayList<FeaturedCompany>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    class FeaturedCompanyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
