/*
 * Carries one education entry from JSON as eighteen string properties, each empty when its key is
 * missing; being Serializable, a whole instance can be written out through Java serialization.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EducationDetailApiResponse: Serializable
{
    @SerializedName("uniName")
    @Expose
    var uniName: String = ""

    @SerializedName("courseType")
    @Expose
    var courseType: String = ""

    @SerializedName("gradingSystem")
    @Expose
    var gradingSystem: String = ""

    @SerializedName("degreeId")
    @Expose
    var degreeId: String = ""

    @SerializedName("jsEduId")
    @Expose
    var jsEduId: String = ""

    @SerializedName("charCertUrl")
    @Expose
    var charCertUrl: String = ""

    // passedYr and marks are plain Strings, and Gson's String adapter also accepts JSON numbers,
    // so numeric values arrive as their text and callers must parse them.
    @SerializedName("passedYr")
    @Expose
    var passedYr: String = ""

    @SerializedName("marks")
    @Expose
    var marks: String = ""

    @SerializedName("type")
    @Expose
    var type: String = ""

    @SerializedName("spec")
    @Expose
    var spec: String = ""

    @SerializedName("transcriptUrl")
    @Expose
    var transcriptUrl: String = ""

    @SerializedName("eduCatId")
    @Expose
    var eduCatId: String = ""

    // transcript, transcriptUrl and transcriptDb are three separate keys, as are charCert,
    // charCertUrl and charCertDb; each is read independently, so one may be filled while the
    // others stay empty.
    @SerializedName("transcriptDb")
    @Expose
    var transcriptDb: String = ""

    @SerializedName("charCert")
    @Expose
    var charCert: String = ""

    @SerializedName("transcript")
    @Expose
    var transcript: String = ""

    @SerializedName("course")
    @Expose
    var course: String = ""

    @SerializedName("instName")
    @Expose
    var instName: String = ""

    @SerializedName("charCertDb")
    @Expose
    var charCertDb: String = ""
}
