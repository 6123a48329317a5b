/*
 * Describes a JSON reply that Gson fills in: top-level status and msg text plus two optional
 * nested objects, validation and otherInfo. Each property is bound to its JSON key by
 * @SerializedName. @Expose only matters when the Gson instance is built to skip fields without it.
 * Gson builds each object through its no-argument constructor, so a key missing from the reply
 * leaves the property at its initial value: null for the two nested objects, and empty text or
 * false for everything else. The types only carry data; no code here reads or checks it.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ApplyForJobApiResponse {
    /**
     * A reply without validation or otherInfo leaves them null, so readers must null-check both
     * before reaching their fields.
     */
    @SerializedName("validation")
    @Expose
    var validation: Validation? = null

    @SerializedName("otherInfo")
    @Expose
    var otherInfo: OtherInfo? = null

    @SerializedName("status")
    @Expose
    var status: String = ""

    @SerializedName("msg")
    @Expose
    var msg: String = ""

    /**
     * Validation is a nested class, not an inner one, so Gson can create it without an enclosing
     * ApplyForJobApiResponse. Its Boolean fields come first, and each stays false unless the reply
     * sets it true.
     */
    class Validation {
        @SerializedName("bachelors")
        @Expose
        var bachelors: Boolean = false

        @SerializedName("plusTwo")
        @Expose
        var plusTwo: Boolean = false

        @SerializedName("masters")
        @Expose
        var masters: Boolean = false

        @SerializedName("slc")
        @Expose
        var slc: Boolean = false

        @SerializedName("license")
        @Expose
        var license: Boolean = false

        @SerializedName("coverLetter")
        @Expose
        var coverLetter: Boolean = false

        @SerializedName("gender")
        @Expose
        var gender: Boolean = false

        @SerializedName("age")
        @Expose
        var age: Boolean = false

        @SerializedName("citizenship")
        @Expose
        var citizenship: Boolean = false

        @SerializedName("experience")
        @Expose
        var experience: Boolean = false

        @SerializedName("education")
        @Expose
        var education: Boolean = false

        @SerializedName("skills")
        @Expose
        var skills: Boolean = false

        /**
         * From here on the fields are text, mostly in your…/req… pairs, such as yourSkills beside
         * reqSkills, or yourAge beside reqAgeFrom and reqAgeTo. Several documents also carry a
         * …Url field.
         */
        @SerializedName("yourSkills")
        @Expose
        var yourSkills: String = ""

        @SerializedName("reqSkills")
        @Expose
        var reqSkills: String = ""

        @SerializedName("yourEducation")
        @Expose
        var yourEducation: String = ""

        @SerializedName("yourExperience")
        @Expose
        var yourExperience: String = ""

        /**
         * Range bounds such as reqExperienceMin and reqExperienceMax are held as String. Any
         * numeric comparison needs parsing first, and an absent bound arrives as empty text, not
         * zero.
         */
        @SerializedName("reqExperienceMin")
        @Expose
        var reqExperienceMin: String = ""

        @SerializedName("reqExperienceMax")
        @Expose
        var reqExperienceMax: String = ""

        @SerializedName("expMand")
        @Expose
        var expMand: String = ""

        @SerializedName("eduMand")
        @Expose
        var eduMand: String = ""

        @SerializedName("skillMand")
        @Expose
        var skillMand: String = ""

        @SerializedName("yourAge")
        @Expose
        var yourAge: String = ""

        @SerializedName("reqAgeFrom")
        @Expose
        var reqAgeFrom: String = ""

        @SerializedName("reqAgeTo")
        @Expose
        var reqAgeTo: String = ""

        @SerializedName("ageBar")
        @Expose
        var ageBar: String = ""

        @SerializedName("yourGender")
        @Expose
        var yourGender: String = ""

        @SerializedName("reqGender")
        @Expose
        var reqGender: String = ""

        @SerializedName("reqCoverLetter")
        @Expose
        var reqCoverLetter: String = ""

        @SerializedName("yourCoverLetter")
        @Expose
        var yourCoverLetter: String = ""

        @SerializedName("yourCoverLetterUrl")
        @Expose
        var yourCoverLetterUrl: String = ""

        @SerializedName("yourCitizenship")
        @Expose
        var yourCitizenship: String = ""

        @SerializedName("yourCitizenshipUrl")
        @Expose
        var yourCitizenshipUrl: String = ""

        @SerializedName("reqCitizenship")
        @Expose
        var reqCitizenship: String = ""

        @SerializedName("yourLicense")
        @Expose
        var yourLicense: String = ""

        @SerializedName("yourLicenseUrl")
        @Expose
        var yourLicenseUrl: String = ""

        @SerializedName("reqLicense")
        @Expose
        var reqLicense: String = ""

        @SerializedName("yourSlcTranscript")
        @Expose
        var yourSlcTranscript: String = ""

        @SerializedName("yourSlcTranscriptUrl")
        @Expose
        var yourSlcTranscriptUrl: String = ""

        @SerializedName("reqSlcTranscript")
        @Expose
        var reqSlcTranscript: String = ""

        @SerializedName("yourPlusTwoTranscript")
        @Expose
        var yourPlusTwoTranscript: String = ""

        @SerializedName("yourPlusTwoTranscriptUrl")
        @Expose
        var yourPlusTwoTranscriptUrl: String = ""

        @SerializedName("reqPlusTwoTranscript")
        @Expose
        var reqPlusTwoTranscript: String = ""

        @SerializedName("yourBachelorsTranscript")
        @Expose
        var yourBachelorsTranscript: String = ""

        @SerializedName("yourBachelorsTranscriptUrl")
        @Expose
        var yourBachelorsTranscriptUrl: String = ""

        @SerializedName("reqBachelorsTranscript")
        @Expose
        var reqBachelorsTranscript: String = ""

        @SerializedName("yourMastersTranscript")
        @Expose
        var yourMastersTranscript: String = ""

        @SerializedName("yourMastersTranscriptUrl")
        @Expose
        var yourMastersTranscriptUrl: String = ""

        @SerializedName("reqMastersTranscript")
        @Expose
        var reqMastersTranscript: String = ""
    }

    class OtherInfo {
        @SerializedName("title")
        @Expose
        var title: String = ""

        @SerializedName("companyName")
        @Expose
        var companyName: String = ""

        @SerializedName("job_expiry")
        @Expose
        var jobExpiry: String = ""

        @SerializedName("firstName")
        @Expose
        var firstName: String = ""

        @SerializedName("lastName")
        @Expose
        var lastName: String = ""

        @SerializedName("email")
        @Expose
        var email: String = ""

        @SerializedName("mobNo")
        @Expose
        var mobNo: String = ""

        /**
         * "no_vac" maps to noVac and, like every field in OtherInfo, is kept as text even when it
         * holds a count.
         */
        @SerializedName("no_vac")
        @Expose
        var noVac: String = ""

        @SerializedName("image")
        @Expose
        var image: String = ""

        @SerializedName("address")
        @Expose
        var address: String = ""

        @SerializedName("jsInfoId")
        @Expose
        var jsInfoId: String = ""

        /**
         * Here coverLetter is a String, while the Validation field bound to the same key is a
         * Boolean. Each class binds its own copy of the key separately.
         */
        @SerializedName("coverLetter")
        @Expose
        var coverLetter: String = ""

        /**
         * "profile_pic" fills profilePic. Renaming the property leaves parsing unchanged, but
         * editing the annotation string breaks the binding.
         */
        @SerializedName("profile_pic")
        @Expose
        var profilePic: String = ""

        @SerializedName("jobBookmark")
        @Expose
        var jobBookmark: String = ""

        @SerializedName("jobCreateId")
        @Expose
        var jobCreateId: String = ""

        @SerializedName("reqEdu")
        @Expose
        var reqEdu: String = ""

        @SerializedName("location")
        @Expose
        var location: String = ""
    }
}
