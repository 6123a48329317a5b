/*
 * Shows a list of education records in a RecyclerView, one row per record. The record's coded
 * fields (qualification type, course type and grading system) are turned into display text by
 * private helper methods. Taps on a row's edit, delete and transcript controls go to a
 * ClickCallback, with the row position and an action string. setItemClickListener must be called
 * before any tap. updateEducationDetailList swaps in a new list and redraws every row.
 */
package com.rennoro.application.ui.educationDetail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.rennoro.application.R
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.data.api.responses.EducationDetailApiResponse
import com.rennoro.application.support.interfaces.ClickCallback
import kotlinx.android.synthetic.main.row_education_details.view.*

class EducationDetailAdapter(
    var dataList: List<EducationDetailApiResponse>,
) : RecyclerView.Adapter<EducationDetailAdapter.EducationDetailViewHolder>() {
    // Assigned only through setItemClickListener; a tap before that throws, because reading an
    // unset lateinit property fails.
    private lateinit var clickCallback: ClickCallback

    fun setItemClickListener(clickCallback: ClickCallback) {
        this.clickCallback = clickCallback
    }

    /*
    declare recycler view item using view holder,that extends Recycler View.
    */
    class EducationDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /*
    inflate item layout in overrided function
    */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        EducationDetailViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.row_education_details,
                    parent,
                    false
                )
        )

    /*
set data of the item at the given position into the item layout
*/
    override fun onBindViewHolder(holder: EducationDetailViewHolder, position: Int) {
        /**
         * The position indexes dataList directly, so getItemCount must report the size of this
         * same list.
         */
        val educationData = dataList[position]

        //For date

        holder.itemView.dateTV.text = educationData.passedYr

        //For Qualification

        holder.itemView.qualificationTV.text =
            getQualification(educationData) + " " + getCourseType(educationData)

        //For course_Name

        holder.itemView.courseNameTV.text = educationData.course

        //For Institution
        holder.itemView.institutionTV.text = educationData.instName

        //For Affiliation
        holder.itemView.affiliationTV.text = educationData.uniName

        //for transcript view
        if (!checkNull(educationData.transcript)) {
            holder.itemView.certificateNameTV.text = educationData.transcript
            holder.itemView.transcriptView.visibility = View.VISIBLE
        } else {
            // Rows are recycled, so this branch clears the text as well as hiding the view;
            // otherwise a reused row could show an earlier record's transcript name.
            holder.itemView.certificateNameTV.text = ""
            holder.itemView.transcriptView.visibility = View.GONE
        }

        //For grading system
        holder.itemView.gradingSystemTV.text = getGrading(educationData)

        holder.itemView.editIV.setOnClickListener() {
            // The position captured at bind time is sent with an action string; the receiver tells
            // edit, delete and download apart by that string alone.
            clickCallback.setOnItemClick(position, "edit")
        }

        holder.itemView.deleteIV.setOnClickListener() {
            clickCallback.setOnItemClick(position, "delete")
        }

        holder.itemView.transcriptView.setOnClickListener() {
            // This view only receives taps while it is visible, which happens only for records
            // whose transcript passed the checkNull test above.
            clickCallback.setOnItemClick(position, "download_transcript")
        }
    }


    // A type rejected by checkNull gives "Not Available", and an unknown code gives an empty
    // string. For example, "post_grad" with courseType "P" makes the row read "Post Graduation
    // (Part Time)".
    private fun getQualification(educationDetail: EducationDetailApiResponse): String {

        return if (checkNull(educationDetail.type))
            "Not Available"
        else {
            when (educationDetail.type) {
                "sch" -> "School"
                "inter" -> "Intermediate"
                "grad" -> "Graduation"
                "post_grad" -> "Post Graduation"
                "phd" -> "Phd"
                else -> ""
            }
        }
    }

    // The result is appended after a space, so an unknown code leaves the qualification text
    // ending in a trailing space.
    private fun getCourseType(educationDetail: EducationDetailApiResponse): String {

        return if (checkNull(educationDetail.courseType))
            "Not Available"
        else {
            when (educationDetail.courseType) {
                "F" -> "(Full Time)"
                "P" -> "(Part Time)"
                "C" -> "(Correspondence)"
                else -> ""
            }
        }
    }


    // The text combines the code with marks: "G10" with marks 8.5 gives "CGPA: 8.5/10", and "PER"
    // with 72 gives "Percentage: 72%" (the exact number depends on how marks prints). "CR" ignores
    // marks.
    private fun getGrading(educationDetail: EducationDetailApiResponse): String {

        return if (checkNull(educationDetail.gradingSystem))
            "Not Available"
        else {
            when (educationDetail.gradingSystem) {
                "G4" -> "CGPA: " + educationDetail.marks.toString() + "/4"
                "G10" -> "CGPA: " + educationDetail.marks.toString() + "/10"
                "PER" -> "Percentage: " + educationDetail.marks.toString() + "%"
                "CR" -> "Course Requires a pass"
                else -> ""
            }
        }
    }


    /*
    return size of list
    */
    override fun getItemCount() = dataList.size

    /*
   set the supported data into recycler
   */
    fun updateEducationDetailList(dataList: List<EducationDetailApiResponse>) {
        this.dataList = dataList
        // The given list is kept as is, not copied. Every row is rebound because no per-item
        // difference is computed.
        notifyDataSetChanged()
    }
}
