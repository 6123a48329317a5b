/*
 * Holds one certificate entry read by Gson. It is Serializable with no declared serialVersionUID,
 * so its stream identity is computed from the class shape.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CertificationApiResponse : Serializable {
    @SerializedName("jsCertificateId")
    @Expose
    var jsCertificateId: Int = 0

    @SerializedName("certificateName")
    @Expose
    var certificateName: String = ""

    @SerializedName("year")
    @Expose
    var year: String = ""
}
