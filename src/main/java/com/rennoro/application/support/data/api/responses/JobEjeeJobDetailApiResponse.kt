/*
 * Holds the full detail of one job posting as Gson reads it from JSON, one mutable property per
 * key. Every property has a default, so Kotlin generates a no-argument constructor that Gson
 * calls. Any key missing from the JSON therefore leaves its field at an empty string, at zero, or
 * at null for eduList. Yes/no style values such as liked, applied and bookmarked arrive as
 * strings, so readers compare text instead of testing a boolean.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implements Serializable, so an instance can pass through Java serialization as one object with
 * all its fields.
 */
class JobEjeeJobDetailApiResponse : Serializable {
    @SerializedName("country")
    @Expose
    var country = ""


    @SerializedName("companyName")
    @Expose
    var companyName = ""

    /**
     * Counters such as applicants are Int, so Gson rejects a JSON value with a fraction instead of
     * rounding it.
     */
    @SerializedName("applicants")
    @Expose
    var applicants: Int = 0


    @SerializedName("likes")
    @Expose
    var likes: Int = 0

    @SerializedName("employerId")
    @Expose
    var employerId: Int = 0

    @SerializedName("jobCreateId")
    @Expose
    var jobCreateId: Int = 0

    @SerializedName("publishOn")
    @Expose
    var publishOn = ""


    @SerializedName("views")
    @Expose
    var views: Int = 0

    @SerializedName("bookmarks")
    @Expose
    var bookmarks: Int = 0

    @SerializedName("shares")
    @Expose
    var shares: Int = 0

    /**
     * Typed as String rather than Boolean; Gson's string reading also accepts a JSON true or a
     * number and stores its text form.
     */
    @SerializedName("liked")
    @Expose
    var liked = ""

    @SerializedName("ageRangeTo")
    @Expose
    var ageRangeTo: Int = 0

    @SerializedName("bannerImage")
    @Expose
    var bannerImage = ""

    @SerializedName("province")
    @Expose
    var province = ""

    /**
     * ctcLakhMin and ctcLakhMax are separate Int fields with nothing tying them together, so a
     * response with a minimum of 5 and a maximum of 2 is stored exactly as sent.
     */
    @SerializedName("ctcLakhMax")
    @Expose
    var ctcLakhMax: Int = 0

    @SerializedName("resumeExist")
    @Expose
    var resumeExist =""

    @SerializedName("ctcLakhMin")
    @Expose
    var ctcLakhMin: Int = 0

    @SerializedName("salaryType")
    @Expose
    var salaryType = ""

    @SerializedName("eRespType")
    @Expose
    var eRespType = ""

    @SerializedName("jobDesc")
    @Expose
    var jobDesc = ""

    /**
     * Experience bounds are strings while the age range uses Int, so any numeric comparison on
     * expMin and expMax has to parse them first.
     */
    @SerializedName("expMax")
    @Expose
    var expMax = ""

    @SerializedName("qualification")
    @Expose
    var qualification = ""

    @SerializedName("functionalArea")
    @Expose
    var functionalArea = ""

    @SerializedName("status")
    @Expose
    var status = ""

    @SerializedName("gender")
    @Expose
    var gender = ""

    @SerializedName("city")
    @Expose
    var city = ""

    @SerializedName("shared")
    @Expose
    var shared = ""

    @SerializedName("compOffer")
    @Expose
    var compOffer = ""

    @SerializedName("ageRangeFrom")
    @Expose
    var ageRangeFrom: Int = 0

    @SerializedName("applied")
    @Expose
    var applied = ""

    @SerializedName("ctzMand")
    @Expose
    var ctzMand = ""

    @SerializedName("eduAny")
    @Expose
    var eduAny = ""

    @SerializedName("compUrl")
    @Expose
    var compUrl = ""

    @SerializedName("industry")
    @Expose
    var industry = ""

    @SerializedName("slcMand")
    @Expose
    var slcMand = ""

    @SerializedName("plusTwoMand")
    @Expose
    var plusTwoMand = ""

    @SerializedName("title")
    @Expose
    var title = ""

    @SerializedName("instrucApply")
    @Expose
    var instrucApply = ""

    /**
     * The only nullable field. With element type Any, Gson builds each item from its JSON shape:
     * String, Double for any number, Boolean, or a map for an object. The list stays null when the
     * key is absent.
     */
    @SerializedName("eduList")
    @Expose
    var eduList: List<Any>? = null

    @SerializedName("regMand")
    @Expose
    var regMand = ""

    @SerializedName("receiveResp")
    @Expose
    var receiveResp = ""

    @SerializedName("appViaJobejee")
    @Expose
    var appViaJobejee = ""

    @SerializedName("compType")
    @Expose
    var compType = ""

    @SerializedName("expMin")
    @Expose
    var expMin = ""

    @SerializedName("coverletter")
    @Expose
    var coverletter = ""

    @SerializedName("noVac")
    @Expose
    var noVac = ""

    @SerializedName("compLocation")
    @Expose
    var compLocation = ""

    @SerializedName("mastersMand")
    @Expose
    var mastersMand = ""

    @SerializedName("interLocation")
    @Expose
    var interLocation = ""

    @SerializedName("jobTypeFlag")
    @Expose
    var jobTypeFlag = ""

    @SerializedName("bookmarked")
    @Expose
    var bookmarked = ""

    @SerializedName("licenseMand")
    @Expose
    var licenseMand = ""

    /**
     * Unlike the camelCase keys elsewhere, this JSON key is snake_case, so the annotation maps
     * comp_email onto compEmail; changing that key string would leave the field empty.
     */
    @SerializedName("comp_email")
    @Expose
    var compEmail = ""

    @SerializedName("empDetails")
    @Expose
    var empDetails = ""

    @SerializedName("compDesc")
    @Expose
    var compDesc = ""

    @SerializedName("compLogo")
    @Expose
    var compLogo = ""

    @SerializedName("deletedFlag")
    @Expose
    var deletedFlag = ""

    @SerializedName("jobLocation")
    @Expose
    var jobLocation = ""

    @SerializedName("jobExpiry")
    @Expose
    var jobExpiry = ""

    @SerializedName("compPhone")
    @Expose
    var compPhone = ""

    @SerializedName("ctcType")
    @Expose
    var ctcType = ""

    @SerializedName("bachelorsMand")
    @Expose
    var bachelorsMand = ""

    @SerializedName("keySkills")
    @Expose
    var keySkills = ""

    @SerializedName("license")
    @Expose
    var license = ""

    @SerializedName("citizenship")
    @Expose
    var citizenship = ""

    @SerializedName("school")
    @Expose
    var school = ""

    @SerializedName("plusTwo")
    @Expose
    var plusTwo = ""

    @SerializedName("bachelors")
    @Expose
    var bachelors = ""

    @SerializedName("masters")
    @Expose
    var masters = ""

    @SerializedName("expMand")
    @Expose
    var expMand = ""
}
