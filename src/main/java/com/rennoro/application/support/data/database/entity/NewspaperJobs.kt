/*
 * Describes one newspaper job posting as a flat object that Gson fills from JSON and Sugar ORM
 * stores through SugarRecord. Each JSON key maps to a property of the same name. Nine loosely
 * typed values are nullable Any with private setters, and the rest are read-only strings that
 * default to empty. Because it is Serializable, a whole instance can also go through Java
 * serialization.
 */
package com.rennoro.application.support.data.database.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.orm.SugarRecord
import java.io.Serializable

/**
 * Subclassing SugarRecord gives each parsed posting the ORM's record behaviour, so no separate
 * table class is needed; nothing here overrides that behaviour.
 */
class NewspaperJobs: SugarRecord() ,Serializable {

    /**
     * Typed as Any? so Gson accepts whatever JSON shape arrives for these keys and stores its own
     * representation, such as a Double for a number or a map for an object; callers must check the
     * runtime type before use.
     */
    @SerializedName("appViaEmail")
    @Expose
    var appViaEmail: Any? = null
        /**
         * The private setter only blocks Kotlin callers; Gson writes the backing field by
         * reflection, so parsing still fills it.
         */
        private set

    @SerializedName("appViaPost")
    @Expose
    var appViaPost: Any? = null
        private set

    @SerializedName("applyViaUrl")
    @Expose
    var applyViaUrl: Any? = null
        private set

    @SerializedName("bookmarks")
    @Expose
    var bookmarks: Any? = null
        private set

    /**
     * The ctcLakhMin and ctcLakhMax counterparts further down are plain strings, so code reading
     * both pairs has to handle two different types.
     */
    @SerializedName("ctcThouMax")
    @Expose
    var ctcThouMax: Any? = null
        private set

    @SerializedName("ctcThouMin")
    @Expose
    var ctcThouMin: Any? = null
        private set

    @SerializedName("jobType")
    @Expose
    var jobType: Any? = null
        private set

    @SerializedName("likes")
    @Expose
    var likes: Any? = null
        private set

    @SerializedName("shares")
    @Expose
    var shares: Any? = null
        private set

    /**
     * Each string starts empty, and a posting keeps that value when its JSON lacks the key,
     * because Gson creates the object with the no-argument constructor and then sets only the keys
     * it finds.
     */
    @SerializedName("country")
    @Expose
    val country: String = ""

    @SerializedName("keySkill")
    @Expose
    val keySkill: String = ""

    @SerializedName("publishOn")
    @Expose
    val publishOn: String = ""

    @SerializedName("jobCreateId")
    @Expose
    val jobCreateId: String = ""

    @SerializedName("liked")
    @Expose
    val liked: String = ""

    /**
     * minExp and maxExp are separate keys from expMin and expMax further down; each is filled from
     * its own key and nothing here reconciles them.
     */
    @SerializedName("minExp")
    @Expose
    val minExp: String = ""

    @SerializedName("industryId")
    @Expose
    val industryId: String = ""

    @SerializedName("province")
    @Expose
    val province: String = ""

    @SerializedName("maxExp")
    @Expose
    val maxExp: String = ""

    @SerializedName("employer")
    @Expose
    val employer: String = ""

    @SerializedName("coverLetter")
    @Expose
    val coverLetter: String = ""

    @SerializedName("expType")
    @Expose
    val expType: String = ""

    @SerializedName("ctcLakhMin")
    @Expose
    val ctcLakhMin: String = ""

    @SerializedName("image")
    @Expose
    val image: String = ""

    @SerializedName("imageName")
    @Expose
    val imageName: String = ""

    @SerializedName("salaryType")
    @Expose
    val salaryType: String = ""

    @SerializedName("organizationName")
    @Expose
    val organizationName: String = ""

    @SerializedName("provinceId")
    @Expose
    val provinceId: String = ""

    @SerializedName("jobDesc")
    @Expose
    val jobDesc: String = ""

    @SerializedName("expMax")
    @Expose
    val expMax: String = ""

    @SerializedName("qualification")
    @Expose
    val qualification: String = ""

    @SerializedName("eduCatId")
    @Expose
    val eduCatId: String = ""

    @SerializedName("functionalArea")
    @Expose
    val functionalArea: String = ""

    @SerializedName("publicationId")
    @Expose
    val publicationId: String = ""

    @SerializedName("vacancy")
    @Expose
    val vacancy: String = ""

    @SerializedName("newspaperEmail")
    @Expose
    val newspaperEmail: String = ""

    @SerializedName("status")
    @Expose
    val status: String = ""

    @SerializedName("shared")
    @Expose
    val shared: String = ""

    @SerializedName("city")
    @Expose
    val city: String = ""

    @SerializedName("funcArea")
    @Expose
    val funcArea: String = ""

    @SerializedName("industry")
    @Expose
    val industry: String = ""

    @SerializedName("title")
    @Expose
    val title: String = ""

    @SerializedName("instrucApply")
    @Expose
    val instrucApply: String = ""

    @SerializedName("noVac")
    @Expose
    val noVac: String = ""

    @SerializedName("locationId")
    @Expose
    val locationId: String = ""

    @SerializedName("funcAreaId")
    @Expose
    val funcAreaId: String = ""

    @SerializedName("deadline")
    @Expose
    val deadline: String = ""

    @SerializedName("expMin")
    @Expose
    val expMin: String = ""

    @SerializedName("views")
    @Expose
    val views: String = ""

    @SerializedName("jobTypeFlag")
    @Expose
    val jobTypeFlag: String = ""

    @SerializedName("bookmarked")
    @Expose
    val bookmarked: String = ""

    @SerializedName("compLogo")
    @Expose
    val compLogo: String = ""

    @SerializedName("ctcLakhMax")
    @Expose
    val ctcLakhMax: String = ""

    @SerializedName("createdDate")
    @Expose
    val createdDate: String = ""

    @SerializedName("jobLocation")
    @Expose
    val jobLocation: String = ""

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

    @SerializedName("newsPublication")
    @Expose
    val newsPublication: String = ""

    /**
     * keySkills is a different key from keySkill above, just as funcArea differs from
     * functionalArea; each property holds only what its own key carried.
     */
    @SerializedName("keySkills")
    @Expose
    val keySkills: String = ""

    @SerializedName("interLocationId")
    @Expose
    val interLocationId: String = ""

    @SerializedName("category")
    @Expose
    val category: String = ""
}
