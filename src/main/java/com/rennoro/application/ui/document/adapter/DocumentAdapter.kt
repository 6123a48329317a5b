/*
 * Shows document records in a RecyclerView, one row per record with its type and name, and
 * forwards edit, delete and download taps to one ClickCallback as the row position plus an action
 * string. update swaps in a new list and redraws every row. setOnItemClick has to be called before
 * any row is tapped, because the callback is held in a lateinit field.
 */
package com.rennoro.application.ui.document.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rennoro.application.R
import com.rennoro.application.support.data.api.responses.DocumentApiResponse
import com.rennoro.application.support.interfaces.ClickCallback

class DocumentAdapter(var dataList: List<DocumentApiResponse>) : RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder>() {

    /**
     * Reading this before setOnItemClick has assigned it throws
     * UninitializedPropertyAccessException, so the first tap would fail.
     */
    private lateinit var clickCallback: ClickCallback

    fun setOnItemClick(clickCallback: ClickCallback) {
        this.clickCallback = clickCallback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
        return DocumentViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.row_document,
                        parent, false
                )
        )
    }

    /**
     * Listeners are set again on every bind, so a recycled row view reports the position it was
     * last bound to rather than an earlier one.
     */
    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        holder.itemView.apply {
            val response = dataList[position]
            findViewById<TextView>(R.id.documentTitleTV).text = response.docType
            findViewById<TextView>(R.id.documentNameTV).text = response.docName

            findViewById<ImageView>(R.id.editIV).setOnClickListener {
                // The position is captured at bind time and is only correct while dataList stays
                // unchanged, which update keeps true by rebinding all rows.
                clickCallback.setOnItemClick(position, "edit")
            }

            findViewById<ImageView>(R.id.deleteIV).setOnClickListener {
                clickCallback.setOnItemClick(position, "delete")
            }

            findViewById<LinearLayout>(R.id.downloadLayout).setOnClickListener {
                clickCallback.setOnItemClick(position,"download")
            }
        }

    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Replaces the list reference instead of copying it, then notifyDataSetChanged makes every
     * visible row rebind against the new list.
     */
    fun update(documentList: List<DocumentApiResponse>) {
        this.dataList = documentList
        notifyDataSetChanged()
    }

    class DocumentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
