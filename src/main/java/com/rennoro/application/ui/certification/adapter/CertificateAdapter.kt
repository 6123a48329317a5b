/*
 * Shows certifications in a RecyclerView, one row each with the name and a "Year: <year>" line,
 * and reports taps on a row's edit or delete icon to one ClickCallback as the row position plus an
 * action string. Register the callback with setOnItemClick before rows can be tapped, and pass new
 * data through updateList.
 */
package com.rennoro.application.ui.certification.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.rennoro.application.R
import com.rennoro.application.support.data.api.responses.CertificationApiResponse
import com.rennoro.application.support.interfaces.ClickCallback

import kotlinx.android.synthetic.main.row_certification.view.*

class CertificateAdapter(var dataList: List<CertificationApiResponse>) : RecyclerView.Adapter<CertificateAdapter.CertificateViewHolder>() {
    // Set only through setOnItemClick, so a tap before that call throws
    // UninitializedPropertyAccessException.
    private lateinit var clickCallback: ClickCallback

    fun setOnItemClick(clickCallback: ClickCallback){
        this.clickCallback = clickCallback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CertificateViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.row_certification, parent, false)
        return CertificateViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CertificateViewHolder, position: Int) {
        // The listeners keep this bind-time position, so tapping the third row reports 2 until
        // that row is bound again.
        val certificate = dataList[position]
        holder.itemView.titleTV.text = certificate.certificateName
        holder.itemView.yearTV.text = "Year: ${certificate.year}"

        holder.itemView.editIV.setOnClickListener {
            // The callback tells the icons apart by this string; the delete listener sends
            // "delete" with the same position.
            clickCallback.setOnItemClick(position, "edit")
        }

        holder.itemView.deleteIV.setOnClickListener {
            clickCallback.setOnItemClick(position, "delete")
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class CertificateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Swaps in the new list as a whole and rebinds every row rather than working out which items
    // changed.
    fun updateList(certificateList: List<CertificationApiResponse>){
        this.dataList = certificateList
        notifyDataSetChanged()
    }

}
