/*
 * Gson-mapped designation category holding an integer id and a description, with defaults of 0 and
 * "".
 */
package com.rennoro.application.ui.employmentDetails.pojo

import com.google.gson.annotations.SerializedName

data class Designation(
	@SerializedName("categoryId") var categoryId: Int = 0,
	@SerializedName("categoryDesc"      ) var categoryDesc      : String = ""
)
