/*
 * Shows a list of language entries as rows in a RecyclerView, one row per entry in dataList. Each
 * row shows reading, writing and speaking as Yes or No, plus the name looked up in
 * commonLanguageList with a proficiency label in brackets. Tapping a row's edit or delete icon
 * sends the row position and the word "edit" or "delete" to the ClickCallback. Calling update
 * replaces both lists and redraws every row.
 */
package com.rennoro.application.ui.language.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.rennoro.application.R
import com.rennoro.application.support.data.api.responses.LanguageApiResponse
import com.rennoro.application.support.data.api.responses.LanguageListApiResponse
import com.rennoro.application.support.interfaces.ClickCallback

import kotlinx.android.synthetic.main.row_language.view.*

class LanguageAdapter(
    var dataList: List<LanguageApiResponse>,
    var commonLanguageList: List<LanguageListApiResponse.Language>
) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    // This is set only through setItemClickListener, which must be called before any icon is
    // tapped; otherwise the click lambda throws UninitializedPropertyAccessException.
    private lateinit var clickCallback: ClickCallback

    class LanguageViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

    }

    fun setItemClickListener(clickCallback: ClickCallback) {
        this.clickCallback = clickCallback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        return LanguageViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_language, parent, false)
        )
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int
    ) {
        val pojo = dataList[position]

        holder.itemView.readingStatusTV.text = getLanguageStatus(pojo.rd)
        holder.itemView.writingStatusTV.text = getLanguageStatus(pojo.wr)
        holder.itemView.speakingStatusTV.text = getLanguageStatus(pojo.sp)

        // The first entry whose categoryId equals langId gives the name. If nothing matches,
        // languageNameTV is not set here, so a recycled row keeps its previous text.
        for (language in commonLanguageList) {
            if (language.categoryId==(pojo.langId)) {
                holder.itemView.languageNameTV.text = language.categoryDesc +
                        " (" + getProficiency(pojo.proficiency) + ")"
                break
            }
        }
        // The position is captured when the row is bound, so it is the index the row had at that
        // time.
        holder.itemView.editIV.setOnClickListener { clickCallback.setOnItemClick(position, "edit") }
        holder.itemView.deleteIV.setOnClickListener { clickCallback.setOnItemClick(position, "delete") }
    }

    override fun getItemCount(): Int = dataList.size

    fun update(languageList: ArrayList<LanguageApiResponse>,
               commonLanguageList: List<LanguageListApiResponse.Language>) {
        this.dataList = languageList
        this.commonLanguageList = commonLanguageList
        notifyDataSetChanged()
    }

    // "Y" or "y" gives "Yes"; any other value, including an empty string, gives "No".
    private fun getLanguageStatus(status: String): String{
        return when (status.equals("Y", ignoreCase = true)) {
            true -> "Yes"
            false -> "No"
        }
    }

    private fun getProficiency(proficiency: String): String {
        // An unknown code gives "", so the name shows as "Name ()".
        return when (proficiency) {
            "E" -> "Expert"
            "B" -> "Beginner"
            "N" -> "Native"
            "I" -> "Intermediate"
            else -> ""
        }
    }
}
