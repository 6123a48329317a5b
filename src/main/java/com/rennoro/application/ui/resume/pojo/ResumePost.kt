/*
 * Resume payload serialized by Gson; all fields default to empty except resume, resumeOriginalName
 * and resumeUrl, which are nullable without defaults, so every construction must pass them.
 */
package com.rennoro.application.ui.resume.pojo

import com.google.gson.annotations.SerializedName

/**
 * The skill list is serialized under the key "Keyskills", apart from the single keySkill string.
 */
data class ResumePost(
    @SerializedName("resumeTitle") var resumeTitle: String = "",
    @SerializedName("expYear") var expYear: String = "",
    @SerializedName("expMonth") var expMonth: String = "",
    @SerializedName("totalExp") var totalExp: String = "",
    @SerializedName("Keyskills") var keySkillsList: List<KeySkills> = arrayListOf(),
    @SerializedName("profileType") var profileType: String = "",
    @SerializedName("summary") var summary: String = "",
    @SerializedName("resume") var resume: String?,
    @SerializedName("resumeOriginalName") var resumeOriginalName: String?,
    @SerializedName("resumeUrl") var resumeUrl: String?,
    @SerializedName("keySkill") var keySkill: String = ""
)
