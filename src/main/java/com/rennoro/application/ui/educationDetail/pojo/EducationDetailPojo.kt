/*
 * Holds one education record for Gson, with each SerializedName key equal to its property name.
 * Text fields default to empty strings and marks defaults to 0.0, so an empty instance can be
 * built and then filled in. The id and file fields default to null.
 */
package com.rennoro.application.ui.educationDetail.pojo

import com.google.gson.annotations.SerializedName

/**
 * Each file field has a matching field with a Db suffix, for example transcript and transcriptDb.
 */
data class EducationDetailPojo(
    @SerializedName("type")
    var type: String = "",
    @SerializedName("course")
    var course: String = "",
    @SerializedName("spec")
    var spec: String = "",
    @SerializedName("gradingSystem")
    var gradingSystem: String = "",
    @SerializedName("courseType")
    var courseType: String = "",
    @SerializedName("marks")
    var marks: Double = 0.0,
    @SerializedName("instName")
    var instName: String = "",
    @SerializedName("uniName")
    var uniName: String = "",
    @SerializedName("passedYr")
    var passedYr: String = "",

    @SerializedName("eduId")
    var eduId: Int? = null,
    @SerializedName("jsEduId")
    var jsEduId: String? = null,
    @SerializedName("transcript")
    var transcript: String? = null,
    @SerializedName("transcriptDb")
    var transcriptDb: String? = null,

    @SerializedName("charCert")
    var charCert: String? = null,
    @SerializedName("charCertDb")
    var charCertDb: String? = null



    )
