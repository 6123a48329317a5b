/*
 * Holds the certificate id that Gson maps from the add-certificate response JSON.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddCertificateApiResponse {
    @SerializedName("jsCertificateId")
    @Expose
    var jsCertificateId: Int = 0
}
