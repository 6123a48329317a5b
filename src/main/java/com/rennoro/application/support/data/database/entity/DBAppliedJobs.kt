/*
 * Holds one applied job as both a Gson JSON model and a Sugar ORM table row. Gson fills each field
 * from the JSON key named in its SerializedName annotation, and saving through the SugarRecord
 * base writes the same values to SQLite, where the base keeps its own row id apart from
 * jobApplicationId. Every value, counts and salary figures included, is a String defaulting to "",
 * and Java serialization lets a loaded instance be handed on whole.
 */
package com.rennoro.application.support.data.database.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.orm.SugarRecord
import java.io.Serializable

/**
 * this class helps to store all the jobs details of the applied job in SQlite database
 */
class DBAppliedJobs : SugarRecord(), Serializable {

    /**
     * The class has a no-argument constructor, so Gson runs these initializers before reading
     * JSON, and a key absent from the response leaves the field as "" rather than null. The fields
     * are vals, so Kotlin code cannot reassign them; values arrive only by reflection, from Gson
     * parsing or from Sugar loading a row.
     */
    @SerializedName("desig")
    @Expose
    val desig: String = ""

    @SerializedName("country")
    @Expose
    val country: String = ""

    @SerializedName("othCtcDet")
    @Expose
    val othCtcDet: String = ""

    @SerializedName("applicants")
    @Expose
    val applicants: String = ""

    /**
     * This value is separate from the row id that SugarRecord assigns on save. No uniqueness is
     * declared, so saving two new instances with the same jobApplicationId stores two rows.
     */
    @SerializedName("jobApplicationId")
    @Expose
    val jobApplicationId: String = ""

    @SerializedName("publishOn")
    @Expose
    val publishOn: String = ""

    @SerializedName("jobCreateId")
    @Expose
    val jobCreateId: String = ""

    /**
     * Counts such as bookmarks, likes, shares and views are text, so ordering them in SQL or
     * Kotlin compares characters, and "9" sorts after "10".
     */
    @SerializedName("bookmarks")
    @Expose
    val bookmarks: String = ""

    @SerializedName("skillMand")
    @Expose
    val skillMand: String = ""

    @SerializedName("minExp")
    @Expose
    val minExp: String = ""

    /**
     * Image fields such as bannerImage, image and compLogo store only the received string; no
     * image data is kept in the database.
     */
    @SerializedName("bannerImage")
    @Expose
    val bannerImage: String = ""

    @SerializedName("province")
    @Expose
    val province: String = ""

    @SerializedName("hideCtc")
    @Expose
    val hideCtc: String = ""

    @SerializedName("maxExp")
    @Expose
    val maxExp: String = ""

    @SerializedName("employer")
    @Expose
    val employer: String = ""

    @SerializedName("expType")
    @Expose
    val expType: String = ""

    @SerializedName("jobCompletion")
    @Expose
    val jobCompletion: String = ""

    /**
     * ctcLakhMin, ctcLakhMax, ctcThouMin and ctcThouMax are separate strings, so any arithmetic
     * must parse them first, and the "" default makes toInt() throw NumberFormatException.
     */
    @SerializedName("ctcLakhMin")
    @Expose
    val ctcLakhMin: String = ""

    @SerializedName("likes")
    @Expose
    val likes: String = ""

    @SerializedName("image")
    @Expose
    val image: String = ""

    @SerializedName("ageRangeFrom")
    @Expose
    val ageRangeFrom: String = ""

    @SerializedName("appViaPost")
    @Expose
    val appViaPost: String = ""

    @SerializedName("walkInTimeFrom")
    @Expose
    val walkInTimeFrom: String = ""

    @SerializedName("salaryType")
    @Expose
    val salaryType: String = ""

    @SerializedName("candidProfDesc")
    @Expose
    val candidProfDesc: String = ""

    @SerializedName("forwardEmail")
    @Expose
    val forwardEmail: String = ""

    @SerializedName("walkInDateFrom")
    @Expose
    val walkInDateFrom: String = ""

    @SerializedName("eRespType")
    @Expose
    val eRespType: String = ""

    @SerializedName("jobDesc")
    @Expose
    val jobDesc: String = ""

    @SerializedName("expMax")
    @Expose
    val expMax: String = ""

    @SerializedName("ageRangeTo")
    @Expose
    val ageRangeTo: String = ""

    @SerializedName("displayEmail")
    @Expose
    val displayEmail: String = ""

    @SerializedName("qualification")
    @Expose
    val qualification: String = ""

    @SerializedName("functionalArea")
    @Expose
    val functionalArea: String = ""

    @SerializedName("contactPersonNum")
    @Expose
    val contactPersonNum: String = ""

    @SerializedName("walkInDateTo")
    @Expose
    val walkInDateTo: String = ""

    @SerializedName("vacancy")
    @Expose
    val vacancy: String = ""

    @SerializedName("appViaEmail")
    @Expose
    val appViaEmail: String = ""

    @SerializedName("refCode")
    @Expose
    val refCode: String = ""

    @SerializedName("status")
    @Expose
    val status: String = ""

    @SerializedName("empId")
    @Expose
    val empId: String = ""

    @SerializedName("gender")
    @Expose
    val gender: String = ""

    @SerializedName("city")
    @Expose
    val city: String = ""

    @SerializedName("compOffer")
    @Expose
    val compOffer: String = ""

    /**
     * The *Mand fields such as ctzMand, slcMand, licenseMand and regMand hold whatever string the
     * server sends. Nothing in this class turns them into booleans, so callers compare text.
     */
    @SerializedName("ctzMand")
    @Expose
    val ctzMand: String = ""

    @SerializedName("eduAny")
    @Expose
    val eduAny: String = ""

    @SerializedName("compUrl")
    @Expose
    val compUrl: String = ""

    @SerializedName("compPhone")
    @Expose
    val compPhone: String = ""

    @SerializedName("industry")
    @Expose
    val industry: String = ""

    @SerializedName("title")
    @Expose
    val title: String = ""

    @SerializedName("empDetId")
    @Expose
    val empDetId: String = ""

    @SerializedName("receiveResp")
    @Expose
    val receiveResp: String = ""

    @SerializedName("instrucApply")
    @Expose
    val instrucApply: String = ""

    @SerializedName("applyViaUrl")
    @Expose
    val applyViaUrl: String = ""

    @SerializedName("walkInTimeTo")
    @Expose
    val walkInTimeTo: String = ""

    @SerializedName("shares")
    @Expose
    val shares: String = ""

    @SerializedName("regMand")
    @Expose
    val regMand: String = ""

    @SerializedName("appViaJobejee")
    @Expose
    val appViaJobejee: String = ""

    @SerializedName("compType")
    @Expose
    val compType: String = ""

    @SerializedName("compLocation")
    @Expose
    val compLocation: String = ""

    @SerializedName("slcMand")
    @Expose
    val slcMand: String = ""

    @SerializedName("deadline")
    @Expose
    val deadline: String = ""

    @SerializedName("expMin")
    @Expose
    val expMin: String = ""

    @SerializedName("views")
    @Expose
    val views: String = ""

    @SerializedName("coverletter")
    @Expose
    val coverletter: String = ""

    @SerializedName("refreshDate")
    @Expose
    val refreshDate: String = ""

    @SerializedName("jobTypeFlag")
    @Expose
    val jobTypeFlag: String = ""

    /**
     * The JSON key "comp_email" differs from the field name. SerializedName governs only Gson,
     * while Sugar names the column after the field, so renaming compEmail changes the stored
     * column.
     */
    @SerializedName("comp_email")
    @Expose
    val compEmail: String = ""

    @SerializedName("plusTwoMand")
    @Expose
    val plusTwoMand: String = ""

    @SerializedName("empDetails")
    @Expose
    val empDetails: String = ""

    /**
     * Dates and times such as appliedDate, deadline and walkInDateFrom are stored as received,
     * with no parsing here. Comparing them as strings orders them correctly only if the server's
     * format sorts that way.
     */
    @SerializedName("appliedDate")
    @Expose
    val appliedDate: String = ""

    @SerializedName("mastersMand")
    @Expose
    val mastersMand: String = ""

    @SerializedName("ctcThouMax")
    @Expose
    val ctcThouMax: String = ""

    @SerializedName("compLogo")
    @Expose
    val compLogo: String = ""

    @SerializedName("licenseMand")
    @Expose
    val licenseMand: String = ""

    @SerializedName("jobLevel")
    @Expose
    val jobLevel: String = ""

    @SerializedName("expMand")
    @Expose
    val expMand: String = ""

    /**
     * reapply and reapplyAfter are plain strings too, so any check on whether a job can be applied
     * for again must interpret them outside this class.
     */
    @SerializedName("reapply")
    @Expose
    val reapply: String = ""

    @SerializedName("ctcLakhMax")
    @Expose
    val ctcLakhMax: String = ""

    @SerializedName("compDesc")
    @Expose
    val compDesc: String = ""

    @SerializedName("jobLocation")
    @Expose
    val jobLocation: String = ""

    @SerializedName("ctcThouMin")
    @Expose
    val ctcThouMin: String = ""

    @SerializedName("compTheme")
    @Expose
    val compTheme: String = ""

    @SerializedName("deletedFlag")
    @Expose
    val deletedFlag: String = ""

    @SerializedName("jobExpiry")
    @Expose
    val jobExpiry: String = ""

    @SerializedName("ctcType")
    @Expose
    val ctcType: String = ""

    @SerializedName("location")
    @Expose
    val location: String = ""

    @SerializedName("keySkills")
    @Expose
    val keySkills: String = ""

    @SerializedName("compMoto")
    @Expose
    val compMoto: String = ""

    @SerializedName("reapplyAfter")
    @Expose
    val reapplyAfter: String = ""

    @SerializedName("bachelorsMand")
    @Expose
    val bachelorsMand: String = ""

    @SerializedName("remarks")
    @Expose
    val remarks: String = ""
}
