package com.rennoro.application.ui.jobs.jobDetail

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.ApplyForJobApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.utils.checkIfMandatory
import com.rennoro.application.support.utils.getExperienceRange
import com.rennoro.application.support.utils.getGender
import org.kodein.di.KodeinAware

class JobsDetail : BaseActivity(), KodeinAware, View.OnClickListener {




    /**
     * Fills the review panel that explains why an apply attempt was refused. The panel is shown
     * even when response or its validation is null; in that case no rows are filled.
     */
    private fun setReviewProfileData(response: ApplyForJobApiResponse?) {
        findViewById<RelativeLayout>(R.id.reviewProfileLayout).visibility = View.VISIBLE
        response?.let {
            it.validation?.let { validation ->
                setSkillData(validation.yourSkills)
                checkMissingKeySkills(validation)
                // Required education comes from otherInfo on the response, not from validation, so
                // it is blank when otherInfo is absent.
                findViewById<TextView>(R.id.requiredEducationTV).text = it.otherInfo?.reqEdu ?: ""
                setEducationData(validation)
                findViewById<TextView>(R.id.requiredExperienceTV).text =
                    getExperienceRange(
                        validation.reqExperienceMin,
                        validation.reqExperienceMax
                    )
                // Shown as the raw value plus " Years", for example 3 gives "3 Years".
                if (!checkNull(validation.yourExperience)) {
                    findViewById<TextView>(R.id.userExperienceTV).text =
                        "${validation.yourExperience} Years"
                } else {
                    findViewById<TextView>(R.id.userExperienceTV).text =
                        getString(R.string.not_available)
                }
                //handle experience verification
                if (validation.expMand.equals("Y", true)) {
                    findViewById<TextView>(R.id.requiredExperienceMandatoryTV).visibility = View.VISIBLE
                    // The tick or cross comes from the server's experience flag, not from
                    // comparing yourExperience with the required range here.
                    if (validation.experience) {
                        findViewById<ImageView>(R.id.experienceVerificationIV).setImageResource(R.drawable.ic_tick)
                    } else {
                        findViewById<ImageView>(R.id.experienceVerificationIV).setImageResource(R.drawable.ic_cancel)
                    }
                } else {
                    findViewById<TextView>(R.id.requiredExperienceMandatoryTV).visibility = View.GONE
                    findViewById<ImageView>(R.id.experienceVerificationIV).visibility = View.GONE
                }
                // yourAge and the age bounds are converted with toInt. A value that can't convert
                // throws, and the catch below swallows it. That leaves the age rows partly
                // updated, but gender and the later sections still run.
                try {
                    //handle age verification
                    if (!checkNull(validation.yourAge)) {
                        val age = validation.yourAge?.toInt()!!
                        findViewById<TextView>(R.id.userAgeTV).text = "$age Years"
                    } else {
                        findViewById<TextView>(R.id.userAgeTV).text =
                            getString(R.string.not_available)
                    }
                    // Both bounds must be present to show a range, for example 18 and 35 give "18
                    // - 35 Years". One missing bound shows not available.
                    if (!checkNull(validation.reqAgeFrom) && !checkNull(validation.reqAgeTo)) {
                        findViewById<TextView>(R.id.requiredAgeTV).text =
                            "${validation.reqAgeFrom} - ${validation.reqAgeTo} Years"
                    } else {
                        findViewById<TextView>(R.id.requiredAgeTV).text =
                            getString(R.string.not_available)
                    }
                    if (validation.ageBar.equals("Y", true)) {
                        // These conversions run before the mandatory label and icon are updated. A
                        // null or unconvertible bound or age throws first, so the label keeps its
                        // previous visibility and the icon its previous image.
                        val fromAge = validation.reqAgeFrom!!.toInt()
                        val toAge = validation.reqAgeTo!!.toInt()
                        val currentAge = validation.yourAge?.toInt()!!
                        findViewById<TextView>(R.id.requiredAgeMandatoryTV).visibility = View.VISIBLE
                        // The icon follows the server's age flag; the converted ages above do not
                        // decide it.
                        if (validation.age) {
                            findViewById<ImageView>(R.id.ageVerificationIV).setImageResource(R.drawable.ic_tick)
                        } else {
                            findViewById<ImageView>(R.id.ageVerificationIV).setImageResource(R.drawable.ic_cancel)
                        }
                    } else {
                        findViewById<TextView>(R.id.requiredAgeMandatoryTV).visibility = View.GONE
                        findViewById<ImageView>(R.id.ageVerificationIV).visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                //handle gender verification
                if (!checkNull(validation.yourGender)) {
                    findViewById<TextView>(R.id.userGenderTV).text =
                        getGender(validation.yourGender)
                } else {
                    findViewById<TextView>(R.id.userGenderTV).text =
                        getString(R.string.not_available)
                }
                if (!checkNull(validation.reqGender)) {
                    findViewById<TextView>(R.id.requiredGenderTV).text =
                        getGender(validation.reqGender)
                    // A required gender of "A" (any case) hides the mandatory label and icon. Any
                    // other value is compared with yourGender ignoring case, for example "m"
                    // matches "M".
                    if (!validation.reqGender.equals("A", true)) {
                        findViewById<TextView>(R.id.genderMandatoryTV).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.genderVerificationIV).visibility = View.VISIBLE
                        if (validation.reqGender.equals(
                                validation.yourGender,
                                true
                            )
                        ) {
                            findViewById<ImageView>(R.id.genderVerificationIV).setImageResource(R.drawable.ic_tick)
                        } else {
                            findViewById<ImageView>(R.id.genderVerificationIV).setImageResource(R.drawable.ic_cancel)
                        }

                    } else {
                        findViewById<ImageView>(R.id.genderVerificationIV).visibility = View.GONE
                        findViewById<TextView>(R.id.genderMandatoryTV).visibility = View.GONE

                    }
                } else {
                    findViewById<TextView>(R.id.genderMandatoryTV).visibility = View.GONE
                    findViewById<TextView>(R.id.requiredGenderTV).text = "Not Available"
                }
                //license section
                findViewById<LinearLayout>(R.id.licenseRootView).visibility = View.VISIBLE
                if (checkNull(validation.yourLicense)) {
                    // Document rows show "Not Found" when the user's value is empty, while the
                    // experience, age and gender rows use the not_available string.
                    findViewById<TextView>(R.id.licenseTV).text = "Not Found"
                } else {
                    findViewById<TextView>(R.id.licenseTV).text = validation.yourLicense
                }
                // The tick depends only on whether the matching URL is present, not on the
                // displayed text. A row can read "Not Found" yet show a tick if a URL exists.
                if (checkIfMandatory(validation.reqLicense)) {
                    findViewById<TextView>(R.id.mandatoryLicenseTV).visibility = View.VISIBLE
                    if (checkNull(validation.yourLicenseUrl)) {
                        findViewById<ImageView>(R.id.licenseVerificationIV).setImageResource(R.drawable.ic_cancel)
                    } else{
                        findViewById<ImageView>(R.id.licenseVerificationIV).setImageResource(R.drawable.ic_tick)
                    }
                } else {
                    findViewById<TextView>(R.id.mandatoryLicenseTV).visibility = View.GONE
                    findViewById<ImageView>(R.id.licenseVerificationIV).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.licenseRootView).visibility = View.GONE
                }
                //citizenship section
                findViewById<LinearLayout>(R.id.citizenshipRootView).visibility = View.VISIBLE
                if (checkNull(validation.yourCitizenship)) {
                    findViewById<TextView>(R.id.citizenshipTV).text = "Not Found"
                } else {
                    findViewById<TextView>(R.id.citizenshipTV).text = validation.yourCitizenship
                }
                if (checkIfMandatory(validation.reqCitizenship)) {
                    findViewById<TextView>(R.id.mandatoryCitizenshipTV).visibility = View.VISIBLE
                    if (checkNull(validation.yourCitizenshipUrl)) {
                        findViewById<ImageView>(R.id.citizenshipVerificationIV).setImageResource(R.drawable.ic_cancel)
                    } else{
                        findViewById<ImageView>(R.id.citizenshipVerificationIV).setImageResource(R.drawable.ic_tick)
                    }
                } else {
                    findViewById<TextView>(R.id.mandatoryCitizenshipTV).visibility = View.GONE
                    findViewById<ImageView>(R.id.citizenshipVerificationIV).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.citizenshipRootView).visibility = View.GONE
                }
                //SLC section
                findViewById<LinearLayout>(R.id.slcRootView).visibility = View.VISIBLE
                if (checkNull(validation.yourSlcTranscript)) {
                    findViewById<TextView>(R.id.slcTV).text = "Not Found"
                } else {
                    findViewById<TextView>(R.id.slcTV).text = validation.yourSlcTranscript
                }
                if (checkIfMandatory(validation.reqSlcTranscript)) {
                    findViewById<TextView>(R.id.mandatorySlcTV).visibility = View.VISIBLE
                    if (checkNull(validation.yourSlcTranscriptUrl)) {
                        findViewById<ImageView>(R.id.slcVerificationIV).setImageResource(R.drawable.ic_cancel)

                    } else{
                        findViewById<ImageView>(R.id.slcVerificationIV).setImageResource(R.drawable.ic_tick)
                    }

                } else {
                    findViewById<TextView>(R.id.mandatorySlcTV).visibility = View.GONE
                    findViewById<ImageView>(R.id.slcVerificationIV).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.slcRootView).visibility = View.GONE
                }
                //+2 section
                findViewById<LinearLayout>(R.id.plusTwoRootView).visibility = View.VISIBLE
                if (checkNull(validation.yourPlusTwoTranscript)) {
                    findViewById<TextView>(R.id.plusTwoTV).text = "Not Found"
                } else {
                    findViewById<TextView>(R.id.plusTwoTV).text = validation.yourPlusTwoTranscript

                }
                if (checkIfMandatory(validation.reqPlusTwoTranscript)) {
                    findViewById<TextView>(R.id.mandatoryPlusTwoTV).visibility = View.VISIBLE
                    if (checkNull(validation.yourPlusTwoTranscriptUrl)) {
                        findViewById<ImageView>(R.id.plusTwoVerificationIV).setImageResource(R.drawable.ic_cancel)

                    } else {
                        findViewById<ImageView>(R.id.plusTwoVerificationIV).setImageResource(R.drawable.ic_tick)
                    }

                } else {
                    findViewById<TextView>(R.id.mandatoryPlusTwoTV).visibility = View.GONE
                    findViewById<ImageView>(R.id.plusTwoVerificationIV).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.plusTwoRootView).visibility = View.GONE
                }


                //bachelor degree transcript

                findViewById<LinearLayout>(R.id.bachelorRootView).visibility = View.VISIBLE
                if (checkNull(validation.yourBachelorsTranscript)) {
                    findViewById<TextView>(R.id.bachelorTranscriptTV).text = "Not Found"
                } else {
                    findViewById<TextView>(R.id.bachelorTranscriptTV).text =
                        validation.yourBachelorsTranscript
                }
                if (checkIfMandatory(validation.reqBachelorsTranscript)) {
                    findViewById<TextView>(R.id.mandatoryBachelorTranscriptTV).visibility = View.VISIBLE
                    if (checkNull(validation.yourBachelorsTranscriptUrl)) {
                        findViewById<ImageView>(R.id.bachelorTranscriptVerificationIV).setImageResource(R.drawable.ic_cancel)

                    } else{
                        findViewById<ImageView>(R.id.bachelorTranscriptVerificationIV).setImageResource(R.drawable.ic_tick)

                    }

                } else {
                    findViewById<TextView>(R.id.mandatoryBachelorTranscriptTV).visibility = View.GONE
                    findViewById<ImageView>(R.id.bachelorTranscriptVerificationIV).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.bachelorRootView).visibility = View.GONE
                }
                //masters transcript
                findViewById<LinearLayout>(R.id.mastersRootView).visibility = View.VISIBLE
                if (checkNull(validation.yourMastersTranscript)) {
                    findViewById<TextView>(R.id.masterTranscriptTV).text = "Not Found"
                } else {
                    findViewById<TextView>(R.id.masterTranscriptTV).text =
                        validation.yourMastersTranscript
                }
                if (checkIfMandatory(validation.reqMastersTranscript)) {
                    findViewById<TextView>(R.id.mandatoryMasterTranscriptTV).visibility = View.VISIBLE
                    if (checkNull(validation.yourMastersTranscriptUrl)) {
                        findViewById<ImageView>(R.id.masterTranscriptVerificationIV).setImageResource(R.drawable.ic_cancel)

                    } else{
                        findViewById<ImageView>(R.id.masterTranscriptVerificationIV).setImageResource(R.drawable.ic_tick)

                    }

                } else {
                    findViewById<TextView>(R.id.mandatoryMasterTranscriptTV).visibility = View.GONE
                    findViewById<ImageView>(R.id.masterTranscriptVerificationIV).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.mastersRootView).visibility = View.GONE
                }
                //cover letter section
                findViewById<LinearLayout>(R.id.coverLetterRootView).visibility = View.VISIBLE
                if (checkNull(validation.yourCoverLetter)) {
                    findViewById<TextView>(R.id.coverLetterTV).text = "Not Found"
                } else {
                    findViewById<TextView>(R.id.coverLetterTV).text =
                        validation.yourCoverLetter
                }
                // When the cover letter is mandatory and its URL is missing, the upload section is
                // offered and "select again" is hidden. When the URL is present, this is reversed.
                if (checkIfMandatory(validation.reqCoverLetter)) {
                    findViewById<TextView>(R.id.mandatoryCoverLetterTV).visibility = View.VISIBLE
                    if (checkNull(validation.yourCoverLetterUrl)) {
                        findViewById<LinearLayout>(R.id.uploadCoverLetterSection).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.selectAgainTV).visibility = View.GONE
                        findViewById<ImageView>(R.id.coverLetterVerificationIV).setImageResource(R.drawable.ic_cancel)

                    } else{
                        findViewById<LinearLayout>(R.id.uploadCoverLetterSection).visibility = View.GONE
                        findViewById<TextView>(R.id.selectAgainTV).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.coverLetterVerificationIV).setImageResource(R.drawable.ic_tick)

                    }


                } else {
                    // A non-mandatory cover letter hides only the root view, unlike the other
                    // sections, which also hide their label and icon.
                    findViewById<LinearLayout>(R.id.coverLetterRootView).visibility = View.GONE
                }

            }
        }

    }

    /**
     * Reveals the five primary requirement rows without setting any of their values.
     */
    private fun showPrimaryData() {
        findViewById<LinearLayout>(R.id.skillRootView).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.educationRootView).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.experienceRootView).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.ageRootView).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.genderRootView).visibility = View.VISIBLE
    }


    companion object{
        /**
         * Lives in the companion, so the activity is passed explicitly and every view lookup goes
         * through it.
         */
        private fun handleApplyResult(activity: JobsDetail,result: Resource<ApplyForJobApiResponse>?) {
            result?.let {
                when(it){
                    is Resource.Loading -> {
                        // The loading dialog is hidden in both the Success and Error branches. A
                        // Loading never followed by either leaves it on screen.
                        activity.showLoadingDialog("Applying for job...")


                    }
                    is Resource.Success -> {
                        activity.hideLoadingDialog()
                        // A Success with null data hides the dialog but leaves the apply button
                        // unchanged.
                        it.data?.let { response ->
                            activity.showToast("Applied for the job")
                            activity.findViewById<TextView>(R.id.applyNowBtn).text = "Applied"
                            activity.findViewById<TextView>(R.id.applyNowBtn).setBackgroundColor(ContextCompat.getColor(activity,R.color.orange))
                            // The button keeps its "Applied" text and colour and stops reacting to
                            // clicks, so the same job is not applied for twice from this screen.
                            activity.findViewById<TextView>(R.id.applyNowBtn).isClickable = false
                            // After a successful apply, any review panel left by an earlier 400 is
                            // removed.
                            if(activity.findViewById<RelativeLayout>(R.id.reviewProfileLayout).visibility == View.VISIBLE){
                                activity.findViewById<RelativeLayout>(R.id.reviewProfileLayout).visibility = View.GONE
                            }
                        }
                    }
                    is Resource.Error -> {
                        activity.hideLoadingDialog()
                        // A 400 carries the apply response as JSON in the error message. It is
                        // parsed back into ApplyForJobApiResponse so the review panel can show
                        // which requirements were not met. Any other error only shows a toast.
                        if(it.code == 400){
                            it.message?.let { errorResponse ->
                                activity.setReviewProfileData(Gson().fromJson(errorResponse,ApplyForJobApiResponse::class.java))
                            }
                        }else{
                            // A null message falls back to an empty string, so the error toast is
                            // still shown, just with no text.
                            activity.showErrorToast(it.message ?: "")
                        }
                    }
                }
            }
        }
    }
}
