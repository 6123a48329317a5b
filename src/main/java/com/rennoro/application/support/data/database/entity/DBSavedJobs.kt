/*
 * Maps one saved job posting between JSON and a local Sugar ORM table. Gson fills each property
 * from the JSON key named in its @SerializedName, and because the class extends SugarRecord the
 * same object can be stored and reloaded as a row. Every property carries @Expose, so a Gson
 * instance built to skip unexposed fields still reads and writes all of them. Apart from deadline,
 * every value is kept as text, even counts and salary figures. Every property starts from a
 * default, so a key absent from the JSON leaves the empty string or 0 in place, and ten of the
 * properties are nullable and need null checks before use.
 */
package com.rennoro.application.support.data.database.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.orm.SugarRecord
import java.io.Serializable

/**
 * The class has only the implicit no-argument constructor, so Gson creates instances through it
 * and the property defaults are already set before parsing; Serializable lets a whole record go
 * through Java serialization.
 */
class DBSavedJobs : SugarRecord(), Serializable {

    /**
     * This is the only mutable property and the only numeric one: Gson reads it as a Java int, so
     * a JSON value of 7 or "7" both give 7, a missing key leaves 0, and callers may reassign it
     * after loading.
     */
    @Expose
    @SerializedName("deadline")
    var deadline: Int = 0

    /**
     * Like the other val properties below, this has no setter, so Kotlin code can only read it,
     * and its value arrives through reflection, as when Gson parses a response.
     */
    @Expose
    @SerializedName("desig")
    val desig: String = ""

    @Expose
    @SerializedName("country")
    val country: String = ""

    /**
     * Declared as String? unlike most of its neighbours, so reads must handle null as well as the
     * empty default.
     */
    @Expose
    @SerializedName("othCtcDet")
    val othCtcDet: String ?= ""

    @Expose
    @SerializedName("applicants")
    val applicants: String = ""

    @Expose
    @SerializedName("publishOn")
    val publishOn: String? = ""

    @Expose
    @SerializedName("jobCreateId")
    val jobCreateId: String = ""

    @Expose
    @SerializedName("bookmarks")
    val bookmarks: String = ""

    @Expose
    @SerializedName("skillMand")
    val skillMand: String = ""

    /**
     * Numeric-looking values such as the experience bounds are held as strings: Gson's string
     * reading accepts a JSON number, so "minExp": 2 is stored as "2". Any arithmetic needs a
     * conversion such as toIntOrNull, which yields null for the empty default.
     */
    @Expose
    @SerializedName("minExp")
    val minExp: String = ""

    @Expose
    @SerializedName("bannerImage")
    val bannerImage: String = ""

    @Expose
    @SerializedName("province")
    val province: String = ""

    @Expose
    @SerializedName("hideCtc")
    val hideCtc: String = ""

    @Expose
    @SerializedName("maxExp")
    val maxExp: String = ""

    @Expose
    @SerializedName("employer")
    val employer: String = ""

    @Expose
    @SerializedName("expType")
    val expType: String = ""

    @Expose
    @SerializedName("jobCompletion")
    val jobCompletion: String = ""

    @Expose
    @SerializedName("ctcLakhMin")
    val ctcLakhMin: String = ""

    @Expose
    @SerializedName("likes")
    val likes: String = ""

    @Expose
    @SerializedName("image")
    val image: String = ""

    @Expose
    @SerializedName("ageRangeFrom")
    val ageRangeFrom: String = ""

    @Expose
    @SerializedName("appViaPost")
    val appViaPost: String = ""

    @Expose
    @SerializedName("walkInTimeFrom")
    val walkInTimeFrom: String = ""

    @Expose
    @SerializedName("salaryType")
    val salaryType: String = ""

    @Expose
    @SerializedName("candidProfDesc")
    val candidProfDesc: String = ""

    @Expose
    @SerializedName("forwardEmail")
    val forwardEmail: String = ""

    @Expose
    @SerializedName("walkInDateFrom")
    val walkInDateFrom: String = ""

    @Expose
    @SerializedName("employerLogo")
    val employerLogo: String = ""

    @Expose
    @SerializedName("eRespType")
    val eRespType: String = ""

    @Expose
    @SerializedName("jobDesc")
    val jobDesc: String = ""

    @Expose
    @SerializedName("expMax")
    val expMax: String = ""

    @Expose
    @SerializedName("ageRangeTo")
    val ageRangeTo: String = ""

    @Expose
    @SerializedName("displayEmail")
    val displayEmail: String = ""

    @Expose
    @SerializedName("qualification")
    val qualification: String = ""

    @Expose
    @SerializedName("functionalArea")
    val functionalArea: String = ""

    @Expose
    @SerializedName("contactPersonNum")
    val contactPersonNum: String = ""

    @Expose
    @SerializedName("walkInDateTo")
    val walkInDateTo: String = ""

    @Expose
    @SerializedName("vacancy")
    val vacancy: String = ""

    @Expose
    @SerializedName("appViaEmail")
    val appViaEmail: String = ""

    @Expose
    @SerializedName("refCode")
    val refCode: String = ""

    @Expose
    @SerializedName("status")
    val status: String = ""

    @Expose
    @SerializedName("empId")
    val empId: String = ""

    @Expose
    @SerializedName("gender")
    val gender: String = ""

    @Expose
    @SerializedName("city")
    val city: String = ""

    @Expose
    @SerializedName("compOffer")
    val compOffer: String ?= ""

    @Expose
    @SerializedName("ctzMand")
    val ctzMand: String ?= ""

    @Expose
    @SerializedName("eduAny")
    val eduAny: String = ""

    @Expose
    @SerializedName("compUrl")
    val compUrl: String = ""

    @Expose
    @SerializedName("compPhone")
    val compPhone: String = ""

    @Expose
    @SerializedName("industry")
    val industry: String = ""

    @Expose
    @SerializedName("title")
    val title: String = ""

    @Expose
    @SerializedName("empDetId")
    val empDetId: String = ""

    @Expose
    @SerializedName("receiveResp")
    val receiveResp: String = ""

    @Expose
    @SerializedName("instrucApply")
    val instrucApply: String ?= ""

    @Expose
    @SerializedName("applyViaUrl")
    val applyViaUrl: String = ""

    @Expose
    @SerializedName("walkInTimeTo")
    val walkInTimeTo: String = ""

    @Expose
    @SerializedName("shares")
    val shares: String = ""

    @Expose
    @SerializedName("regMand")
    val regMand: String= ""

    @Expose
    @SerializedName("appViaJobejee")
    val appViaJobejee: String = ""

    @Expose
    @SerializedName("compType")
    val compType: String ?= ""

    @Expose
    @SerializedName("compLocation")
    val compLocation: String = ""

    @Expose
    @SerializedName("slcMand")
    val slcMand: String = ""

    @Expose
    @SerializedName("expMin")
    val expMin: String = ""

    @Expose
    @SerializedName("views")
    val views: String = ""

    @Expose
    @SerializedName("coverletter")
    val coverletter: String = ""

    @Expose
    @SerializedName("refreshDate")
    val refreshDate: String = ""

    @Expose
    @SerializedName("jobTypeFlag")
    val jobTypeFlag: String = ""

    @Expose
    @SerializedName("comp_email")
    val compEmail: String = ""

    @Expose
    @SerializedName("plusTwoMand")
    val plusTwoMand: String = ""

    @Expose
    @SerializedName("empDetails")
    val empDetails: String = ""

    @Expose
    @SerializedName("mastersMand")
    val mastersMand: String = ""

    @Expose
    @SerializedName("ctcThouMax")
    val ctcThouMax: String = ""

    @Expose
    @SerializedName("compLogo")
    val compLogo: String = ""

    /**
     * Nullable like othCtcDet, so callers must check it before use.
     */
    @Expose
    @SerializedName("licenseMand")
    val licenseMand: String? = ""

    @Expose
    @SerializedName("jobLevel")
    val jobLevel: String = ""

    @Expose
    @SerializedName("expMand")
    val expMand: String = ""

    @Expose
    @SerializedName("reapply")
    val reapply: String = ""

    @Expose
    @SerializedName("ctcLakhMax")
    val ctcLakhMax: String = ""

    @Expose
    @SerializedName("createdDate")
    val createdDate: String = ""

    @Expose
    @SerializedName("compDesc")
    val compDesc: String = ""

    /**
     * jobLocation may be null, whereas location further down comes from a separate key and is
     * non-null; neither is filled from the other.
     */
    @Expose
    @SerializedName("jobLocation")
    val jobLocation: String?= ""

    @Expose
    @SerializedName("ctcThouMin")
    val ctcThouMin: String = ""

    @Expose
    @SerializedName("compTheme")
    val compTheme: String? = ""

    @Expose
    @SerializedName("deletedFlag")
    val deletedFlag: String = ""

    @Expose
    @SerializedName("jobExpiry")
    val jobExpiry: String = ""

    @Expose
    @SerializedName("ctcType")
    val ctcType: String = ""

    @Expose
    @SerializedName("location")
    val location: String = ""

    @Expose
    @SerializedName("keySkills")
    val keySkills: String = ""

    /**
     * compMoto and compTheme are nullable, while the other company properties such as compDesc and
     * compLogo are non-null strings.
     */
    @Expose
    @SerializedName("compMoto")
    val compMoto: String? = ""

    @Expose
    @SerializedName("reapplyAfter")
    val reapplyAfter: String = ""

    @Expose
    @SerializedName("bachelorsMand")
    val bachelorsMand: String = ""
}
