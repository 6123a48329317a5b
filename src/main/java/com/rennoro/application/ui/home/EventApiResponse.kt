/*
 * Gson model for an event/ad response whose "data" array becomes a list of Data records. Every
 * Data field is a String, so JSON numbers such as price or impression arrive as their text. Data
 * has a no-argument constructor, so its initializers run first, and any key missing from the JSON
 * leaves that field as "".
 */
package com.rennoro.application.ui.home

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EventApiResponse {

    /**
     * Stays null when the response has no "data" key, so readers must handle null as well as an
     * empty list.
     */
    @SerializedName("data")
    @Expose
    var data: List<Data>? = null

    class Data {
        @SerializedName("ctr")
        @Expose
        var ctr: String = ""

        @SerializedName("empId")
        @Expose
        var empId: String = ""

        @SerializedName("image")
        @Expose
        var image: String = ""

        @SerializedName("adName")
        @Expose
        var adName: String = ""

        @SerializedName("adFlag")
        @Expose
        var adFlag: String = ""

        @SerializedName("companyName")
        @Expose
        var companyName: String = ""

        @SerializedName("soldBy")
        @Expose
        var soldBy: String = ""

        @SerializedName("publishDate")
        @Expose
        var publishDate: String = ""

        @SerializedName("adSize")
        @Expose
        var adSize: String = ""

        @SerializedName("adTypeId")
        @Expose
        var adTypeId: String = ""

        @SerializedName("content")
        @Expose
        var content: String = ""

        @SerializedName("url")
        @Expose
        var url: String = ""

        @SerializedName("expiryDate")
        @Expose
        var expiryDate: String = ""

        @SerializedName("companyEmail")
        @Expose
        var companyEmail: String = ""

        @SerializedName("companyPhone")
        @Expose
        var companyPhone: String = ""

        @SerializedName("price")
        @Expose
        var price: String = ""

        @SerializedName("adContentId")
        @Expose
        var adContentId: String = ""

        @SerializedName("companyAddress")
        @Expose
        var companyAddress: String = ""

        @SerializedName("impression")
        @Expose
        var impression: String = ""
    }
}
