/*
 * Describes one job posting as a flat set of text properties that Gson fills from JSON and that
 * Sugar ORM can store, since the class extends SugarRecord. Gson matches each property to the key
 * in its @SerializedName, so the Kotlin name and the JSON key can differ. Sugar ORM names table
 * columns after the fields instead, so renaming a property changes the stored schema but leaves
 * the JSON binding as it was. Every property is a read-only String that defaults to empty,
 * including counts, dates and flags, so any numeric or date use needs parsing by the caller.
 */
package com.rennoro.application.support.data.database.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.orm.SugarRecord
import java.io.Serializable

/**
 * Implementing Serializable lets an instance pass through Java object serialization; each declared
 * property is a String, which is itself serializable.
 */
class JobEjeeJobs : SugarRecord(), Serializable {

    /**
     * Each property is a val with no setter, so Kotlin code can read it but not reassign it;
     * values are written by reflection, as Gson does when reading JSON.
     */
    @Expose
    @SerializedName(value = "jobCreateId")
    val jobCreateId: String = ""

    @Expose
    @SerializedName(value = "desig")
    val desig: String = ""

    @Expose
    @SerializedName(value = "country")
    val country: String = ""

    @Expose
    @SerializedName(value = "othCtcDet")
    val othCtcDet: String = ""

    /**
     * Counts such as applicants come in as text: Gson's String adapter reads a JSON number 12 as
     * "12" rather than rejecting it.
     */
    @Expose
    @SerializedName(value = "applicants")
    val applicants: String = ""

    @Expose
    @SerializedName(value = "publishOn")
    val publishOn: String = ""

    @Expose
    @SerializedName(value = "bookmarks")
    val bookmarks: String = ""

    @Expose
    @SerializedName(value = "skillMand")
    val skillMand: String = ""

    /**
     * minExp and maxExp are text, so comparing them without parsing orders them lexically: "10"
     * sorts before "9".
     */
    @Expose
    @SerializedName(value = "minExp")
    val minExp: String = ""

    @Expose
    @SerializedName(value = "bannerImage")
    val bannerImage: String = ""

    @Expose
    @SerializedName(value = "province")
    val province: String = ""

    /**
     * A JSON boolean true reaches a String property like hideCtc as "true", and a number 1 as "1",
     * so checks on these values must match the exact text that was sent.
     */
    @Expose
    @SerializedName(value = "hideCtc")
    val hideCtc: String = ""

    @Expose
    @SerializedName(value = "maxExp")
    val maxExp: String = ""

    @Expose
    @SerializedName(value = "employer")
    val employer: String = ""

    @Expose
    @SerializedName(value = "expType")
    val expType: String = ""

    @Expose
    @SerializedName(value = "jobCompletion")
    val jobCompletion: String = ""

    /**
     * The amounts are split over four separate String properties, ctcLakhMin, ctcLakhMax,
     * ctcThouMin and ctcThouMax; none of them is combined or converted in this class.
     */
    @Expose
    @SerializedName(value = "ctcLakhMin")
    val ctcLakhMin: String = ""

    @Expose
    @SerializedName(value = "likes")
    val likes: String = ""

    @Expose
    @SerializedName(value = "image")
    val image: String = ""

    @Expose
    @SerializedName(value = "ageRangeFrom")
    val ageRangeFrom: String = ""

    @Expose
    @SerializedName(value = "appViaPost")
    val appViaPost: String = ""

    @Expose
    @SerializedName(value = "walkInTimeFrom")
    val walkInTimeFrom: String = ""

    @Expose
    @SerializedName(value = "salaryType")
    val salaryType: String = ""

    @Expose
    @SerializedName(value = "candidProfDesc")
    val candidProfDesc: String = ""

    @Expose
    @SerializedName(value = "forwardEmail")
    val forwardEmail: String = ""

    /**
     * Dates and times such as walkInDateFrom and walkInTimeFrom are kept exactly as sent; this
     * class does no parsing or format checking on them.
     */
    @Expose
    @SerializedName(value = "walkInDateFrom")
    val walkInDateFrom: String = ""

    @Expose
    @SerializedName(value = "eRespType")
    val eRespType: String = ""

    @Expose
    @SerializedName(value = "jobDesc")
    val jobDesc: String = ""

    @Expose
    @SerializedName(value = "ageRangeTo")
    val ageRangeTo: String = ""

    @Expose
    @SerializedName(value = "displayEmail")
    val displayEmail: String = ""

    @Expose
    @SerializedName(value = "qualification")
    val qualification: String = ""

    @Expose
    @SerializedName(value = "functionalArea")
    val functionalArea: String = ""

    @Expose
    @SerializedName(value = "contactPersonNum")
    val contactPersonNum: String = ""

    @Expose
    @SerializedName(value = "walkInDateTo")
    val walkInDateTo: String = ""

    @Expose
    @SerializedName(value = "vacancy")
    val vacancy: String = ""

    @Expose
    @SerializedName(value = "appViaEmail")
    val appViaEmail: String = ""

    @Expose
    @SerializedName(value = "refCode")
    val refCode: String = ""

    @Expose
    @SerializedName(value = "status")
    val status: String = ""

    @Expose
    @SerializedName(value = "gender")
    val gender: String = ""

    @Expose
    @SerializedName(value = "city")
    val city: String = ""

    @Expose
    @SerializedName(value = "compOffer")
    val compOffer: String = ""

    @Expose
    @SerializedName(value = "ctzMand")
    val ctzMand: String = ""

    @Expose
    @SerializedName(value = "eduAny")
    val eduAny: String = ""

    @Expose
    @SerializedName(value = "compUrl")
    val compUrl: String = ""

    @Expose
    @SerializedName(value = "compPhone")
    val compPhone: String = ""

    @Expose
    @SerializedName(value = "industry")
    val industry: String = ""

    @Expose
    @SerializedName(value = "title")
    val title: String = ""

    @Expose
    @SerializedName(value = "empDetId")
    val empDetId: String = ""

    @Expose
    @SerializedName(value = "receiveResp")
    val receiveResp: String = ""

    @Expose
    @SerializedName(value = "instrucApply")
    val instrucApply: String = ""

    @Expose
    @SerializedName(value = "applyViaUrl")
    val applyViaUrl: String = ""

    @Expose
    @SerializedName(value = "walkInTimeTo")
    val walkInTimeTo: String = ""

    @Expose
    @SerializedName(value = "shares")
    val shares: String = ""

    @Expose
    @SerializedName(value = "regMand")
    val regMand: String = ""

    @Expose
    @SerializedName(value = "appViaJobejee")
    val appViaJobejee: String = ""

    @Expose
    @SerializedName(value = "compType")
    val compType: String = ""

    @Expose
    @SerializedName(value = "compLocation")
    val compLocation: String = ""

    @Expose
    @SerializedName(value = "slcMand")
    val slcMand: String = ""

    @Expose
    @SerializedName(value = "deadline")
    val deadline: String = ""

    @Expose
    @SerializedName(value = "views")
    val views: String = ""

    @Expose
    @SerializedName(value = "coverletter")
    val coverletter: String = ""

    @Expose
    @SerializedName(value = "refreshDate")
    val refreshDate: String = ""

    @Expose
    @SerializedName(value = "jobTypeFlag")
    val jobTypeFlag: String = ""

    /**
     * Keep the key comp_email in the annotation when renaming; it is the only underscored key here
     * and differs in form from the property name compEmail.
     */
    @Expose
    @SerializedName(value = "comp_email")
    val compEmail: String = ""

    @Expose
    @SerializedName(value = "plusTwoMand")
    val plusTwoMand: String = ""

    @Expose
    @SerializedName(value = "empDetails")
    val empDetails: String = ""

    @Expose
    @SerializedName(value = "mastersMand")
    val mastersMand: String = ""

    @Expose
    @SerializedName(value = "ctcThouMax")
    val ctcThouMax: String = ""

    @Expose
    @SerializedName(value = "compLogo")
    val compLogo: String = ""

    @Expose
    @SerializedName(value = "licenseMand")
    val licenseMand: String = ""

    @Expose
    @SerializedName(value = "jobLevel")
    val jobLevel: String = ""

    @Expose
    @SerializedName(value = "expMand")
    val expMand: String = ""

    @Expose
    @SerializedName(value = "reapply")
    val reapply: String = ""

    @Expose
    @SerializedName(value = "ctcLakhMax")
    val ctcLakhMax: String = ""

    @Expose
    @SerializedName(value = "compDesc")
    val compDesc: String = ""

    @Expose
    @SerializedName(value = "jobLocation")
    val jobLocation: String = ""

    @Expose
    @SerializedName(value = "ctcThouMin")
    val ctcThouMin: String = ""

    @Expose
    @SerializedName(value = "compTheme")
    val compTheme: String = ""

    /**
     * deletedFlag is only stored text here; nothing in this class filters or hides a record by its
     * value.
     */
    @Expose
    @SerializedName(value = "deletedFlag")
    val deletedFlag: String = ""

    @Expose
    @SerializedName(value = "jobExpiry")
    val jobExpiry: String = ""

    @Expose
    @SerializedName(value = "ctcType")
    val ctcType: String = ""

    @Expose
    @SerializedName(value = "location")
    val location: String = ""

    @Expose
    @SerializedName(value = "keySkills")
    val keySkills: String = ""

    @Expose
    @SerializedName(value = "compMoto")
    val compMoto: String = ""

    /**
     * reapply and reapplyAfter are separate strings, and this class enforces no link between them.
     */
    @Expose
    @SerializedName(value = "reapplyAfter")
    val reapplyAfter: String = ""

    /**
     * An empty string stands both for a key missing from the JSON and for a key sent as "", so the
     * two cases cannot be told apart after reading.
     */
    @Expose
    @SerializedName(value = "bachelorsMand")
    val bachelorsMand: String = ""
}
