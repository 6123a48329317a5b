/*
 * Binds a list of locations to checkbox rows. Checked state lives in each Location's isChecked. A
 * tap flips it, redraws the list with notifyDataSetChanged and then reports the position and item
 * to clickCallback. That callback must be set through setItemClickListener before any tap, or the
 * lateinit access throws.
 */
package com.rennoro.application.ui.jobPreference

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import com.rennoro.application.R
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.ui.jobPreference.pojo.Location

class PreferredLocationAdapter(
    var context: Context,
    var locationList: ArrayList<Location>,
    var previouslySelectedLocationList: ArrayList<String>
) : BaseAdapter() {
    private val mInflator: LayoutInflater = LayoutInflater.from(context)
    lateinit var clickCallback: ClickCallback

    override fun getCount(): Int {
        return locationList.size
    }

    override fun getItem(position: Int): Any {
        return locationList.get(position)
    }

    /**
     * Rows are recycled, so text, state and the click listener are reset on every bind; the
     * listener then captures this row's item and position rather than a previous one.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val item: Location = locationList.get(position)
        if (null == convertView) {
            convertView = mInflator.inflate(R.layout.row_preferred_location_selection, parent, false)
        }

        val checkBox: CheckBox = convertView!!.findViewById(R.id.preferredLocationCheckBox)
        checkBox.let {
            it.text = item.location
            it.isChecked = item.isChecked
            it.tag = position

            it.setOnClickListener {
                it.tag as Int
                item.isChecked = !item.isChecked
                notifyDataSetChanged()
                clickCallback.setOnItemClick(position, item)
            }
        }

        return convertView
    }

    /**
     * The position doubles as the id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setItemClickListener(clickCallback: ClickCallback) {
        this.clickCallback = clickCallback
    }
}
