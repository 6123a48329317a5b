/*
 * One category entry from JSON: three Int fields, categoryId, level and parentCategoryId, that
 * read 0 when absent, and three strings, categoryDesc, parentFieldCatDesc and type, that read
 * empty.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Designation
{
    @SerializedName("categoryId")
    @Expose
    var categoryId: Int = 0

    @SerializedName("level")
    @Expose
    var level: Int = 0

    @SerializedName("parentCategoryId")
    @Expose
    var parentCategoryId: Int = 0

    @SerializedName("categoryDesc")
    @Expose
    var categoryDesc: String = ""

    @SerializedName("parentFieldCatDesc")
    @Expose
    var parentFieldCatDesc: String = ""

    @SerializedName("type")
    @Expose
    var type: String = ""
}
