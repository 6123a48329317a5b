/*
 * Top-level helpers that turn short code strings into display labels or Y/N flags. Several of them
 * take a nullable code and return "Not Available" when checkNull flags it. Otherwise they compare
 * the code against fixed values and fall back to an empty string or a default label for unknown
 * codes.
 */
package com.rennoro.application.support.utils

import com.rennoro.application.support.common.extensions.checkNull

fun getCourseType(type: String?): kotlin.String {
    // Matching is case-sensitive here, so "f" falls through to the empty string.
    return if (checkNull(type)) "Not Available"
    else if (type.equals("F")) "Full Time"
    else if (type.equals("P")) "Part Time"
    else if (type.equals("C")) "Correspondence"
    else ""
}

fun getQualification(qualification: String?): kotlin.String {
    return if (checkNull(qualification)) "Not Available"
    else if (qualification.equals("sch")) "School"
    else if (qualification.equals("inter")) "Intermediate"
    else if (qualification.equals("grad")) "Graduation"
    else if (qualification.equals("post_grad")) "Post Graduation"
    else if (qualification.equals("phd")) "Phd"
    else ""
}

fun getGradingSystem(gradingSystem: String?): kotlin.String {
    return if (checkNull(gradingSystem)) "Not Available"
    else if (gradingSystem.equals("G4")) "Grading Scale 4 "
    else if (gradingSystem.equals("G10"))"Grade Scale 10"
    else if (gradingSystem.equals("PER"))"Percentage"
    else if (gradingSystem.equals("CR"))"Course requires a pass"
    else ""
}
/**
 * Any code other than F or P, in either case, yields "Contract".
 */
fun getJobType(type: String?): kotlin.String {
    return if (checkNull(type)) "Not Available"
    else if (type.equals("F", true)) "Full time"
    else if (type.equals("P", true)) "Part time"
    else "Contract"
}

fun getGender(type: String?): kotlin.String {
    return if (checkNull(type)) "Not Available"
    else if (type.equals("M", true)) "Male"
    else if (type.equals("F", true)) "Female"
    else if (type.equals("A", true)) "No Preference"
    else ""
}

fun getSalaryType(type: String?): kotlin.String {
    return if (checkNull(type)) "Not Available"
    else if (type.equals("Y", true)) "(Yearly)"
    else if (type.equals("M", true)) "(Monthly)"
    else ""
}

/**
 * Takes a non-null code and compares it case-sensitively; an unknown or empty code keeps the "N/A"
 * default.
 */
fun getMaritalStatus(maritalStatus: kotlin.String): kotlin.String {
    var maritalType = "N/A"

    when(maritalStatus) {
        "D" -> maritalType = "Divorced"
        "S" -> maritalType = "Single"
        "W" -> maritalType = "Widow"
        "M" -> maritalType = "Married"
        "N" -> maritalType = "I don't want to tell"
    }
    return maritalType
}

fun checkIfMandatory(type: kotlin.String) :Boolean {
    return type.equals("Y", true)
}

fun checkIfUploaded() {

}

/**
 * Uses the same case-insensitive Y check as checkIfMandatory.
 */
fun checkIfUploaded(type: kotlin.String) :Boolean {
    return type.equals("Y", true)

}

/**
 * Returns "Freshers" when checkNull flags either bound, when both are empty, when both equal
 * "null" ignoring case, or when both are "0". Otherwise "2" and "5" give "2-5 Years", and "0" and
 * "3" give "0-3 Years".
 */
fun getExperienceRange(expMin: kotlin.String?, expMax: kotlin.String?) :kotlin.String {
    return if(checkNull(expMin) || checkNull(expMax)){
        "Freshers"
    }else if(expMin.isNullOrEmpty() && expMax.isNullOrEmpty()) {
        "Freshers"
    }else if((expMin.equals("null", true) && expMax.equals("null", true)) ||
        (expMin.equals("0") && (expMax.equals("0")))) {
        "Freshers"
    }else
        "$expMin-$expMax Years"
}

/**
 * A null receiver compares unequal to "Y", so it returns false.
 */
fun kotlin.String?.isBookmarked() : Boolean {
    return this.equals("Y", true)
}
