/*
 * Holds the document id that Gson maps from the add-document response JSON.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddDocumentApiResponse {
    @SerializedName("jsDocId")
    @Expose
    var jsDocId: Int = 0
}
