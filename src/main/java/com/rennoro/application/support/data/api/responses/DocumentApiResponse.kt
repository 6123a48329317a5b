/*
 * Holds six string fields of one document entry from JSON, with id kept as text rather than a
 * number; being Serializable, an instance can pass through Java serialization, and every field
 * defaults to empty.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DocumentApiResponse: Serializable
{
    @SerializedName("docName")
    @Expose
    var docName: String = ""

    @SerializedName("docType")
    @Expose
    var docType: String = ""

    @SerializedName("docUrl")
    @Expose
    var docUrl: String = ""

    @SerializedName("id")
    @Expose
    var id: String = ""

    @SerializedName("docNameDb")
    @Expose
    var docNameDb: String = ""

    @SerializedName("docNo")
    @Expose
    var docNo: String = ""
}
