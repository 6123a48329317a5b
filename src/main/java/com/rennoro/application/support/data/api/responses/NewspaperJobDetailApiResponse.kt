/*
 * Carries the full detail of one newspaper job as read by Gson, one field per JSON key of the same
 * name. The class has an implicit no-argument constructor, so Gson starts from the defaults, and
 * any key absent from the reply leaves 0 or an empty string. Only the salary bounds, the ids and
 * views are Int; every other field is a String.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NewspaperJobDetailApiResponse {
    /**
     * Gson reads these through an int adapter, so a fractional value such as 4.5 fails parsing of
     * the whole reply rather than being rounded.
     */
    @SerializedName("ctcLakhMax")
    @Expose
    var ctcLakhMax: Int = 0

    @SerializedName("ctcLakhMin")
    @Expose
    var ctcLakhMin: Int = 0

    @SerializedName("eduCatId")
    @Expose
    var eduCatId: Int = 0

    @SerializedName("funcAreaId")
    @Expose
    var funcAreaId: Int = 0

    @SerializedName("industryId")
    @Expose
    var industryId: Int = 0

    @SerializedName("jobCreateId")
    @Expose
    var jobCreateId: Int = 0

    @SerializedName("publicationId")
    @Expose
    var publicationId: Int = 0

    @SerializedName("views")
    @Expose
    var views: Int = 0

    /**
     * shared, liked and bookmarked are Strings: a JSON boolean true is read as the text "true", so
     * checks must compare text.
     */
    @SerializedName("shared")
    @Expose
    var shared: String = ""

    @SerializedName("keySkill")
    @Expose
    var keySkill: String = ""

    @SerializedName("funcArea")
    @Expose
    var funcArea: String = ""

    @SerializedName("industry")
    @Expose
    var industry: String = ""

    @SerializedName("publishOn")
    @Expose
    var publishOn: String = ""

    @SerializedName("title")
    @Expose
    var title: String = ""

    @SerializedName("instrucApply")
    @Expose
    var instrucApply: String = ""

    @SerializedName("liked")
    @Expose
    var liked: String = ""

    /**
     * noVac is text too, so a numeric vacancy count of 3 is stored as "3".
     */
    @SerializedName("noVac")
    @Expose
    var noVac: String = ""

    @SerializedName("expType")
    @Expose
    var expType: String = ""

    @SerializedName("coverLetter")
    @Expose
    var coverLetter: String = ""

    /**
     * expMin and expMax are separate strings; ordering them needs parsing first, since text
     * comparison puts "10" before "9".
     */
    @SerializedName("expMin")
    @Expose
    var expMin: String = ""

    @SerializedName("image")
    @Expose
    var image: String = ""

    @SerializedName("imageName")
    @Expose
    var imageName: String = ""

    @SerializedName("jobTypeFlag")
    @Expose
    var jobTypeFlag: String = ""

    @SerializedName("salaryType")
    @Expose
    var salaryType: String = ""

    @SerializedName("organizationName")
    @Expose
    var organizationName: String = ""

    @SerializedName("bookmarked")
    @Expose
    var bookmarked: String = ""

    @SerializedName("compLogo")
    @Expose
    var compLogo: String = ""

    @SerializedName("jobDesc")
    @Expose
    var jobDesc: String = ""

    @SerializedName("expMax")
    @Expose
    var expMax: String = ""

    @SerializedName("qualification")
    @Expose
    var qualification: String = ""

    @SerializedName("functionalArea")
    @Expose
    var functionalArea: String = ""

    @SerializedName("jobExpiry")
    @Expose
    var jobExpiry: String = ""

    @SerializedName("ctcType")
    @Expose
    var ctcType: String = ""

    @SerializedName("location")
    @Expose
    var location: String = ""

    @SerializedName("newsPublication")
    @Expose
    var newsPublication: String = ""

    /**
     * keySkills is read from its own key, apart from keySkill; Gson fills each independently, and
     * neither falls back to the other.
     */
    @SerializedName("keySkills")
    @Expose
    var keySkills: String = ""

    @SerializedName("category")
    @Expose
    var category: String = ""

    @SerializedName("newspaperEmail")
    @Expose
    var newspaperEmail: String = ""

    @SerializedName("status")
    @Expose
    var status: String = ""
}
