package com.rennoro.application.ui.jobs.jobDetail

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.chip.Chip
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.data.api.responses.ApplyForJobApiResponse
import com.rennoro.application.support.data.api.responses.JobAppliedBookmarkApiResponse
import com.rennoro.application.support.data.api.responses.JobEjeeJobDetailApiResponse
import com.rennoro.application.support.data.api.responses.NewspaperJobDetailApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.api.responses.UploadCoverLetterApiResponse
import com.rennoro.application.support.data.database.entity.DBRecommendedJobs
import com.rennoro.application.support.data.database.entity.DBSavedJobs
import com.rennoro.application.support.data.database.entity.JobEjeeJobs
import com.rennoro.application.support.utils.isBookmarked
import com.rennoro.application.ui.jobs.viewModel.JobsViewModel
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModel
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein

/**
 * Job detail screen. It shows key skills, checks them against the user's skills after applying,
 * and handles bookmarking, cover letter upload and applying through JobsViewModel and
 * ProfileViewModel.
 */
class JobsDetail : BaseActivity(), KodeinAware, View.OnClickListener {
    override val kodein by kodein()
    private lateinit var jobsViewModel : JobsViewModel
    private lateinit var profileViewModel: ProfileViewModel
    private lateinit var pageType : String
    private var jobEjeeJobDetail: JobEjeeJobs? = null
    private var recommendedJob : DBRecommendedJobs? = null
    private var savedJobs: DBSavedJobs? =null
    private var searchedJobDetail: JobEjeeJobDetailApiResponse?=null
    private lateinit var job_create_id : String
    /**
     * Holds the bookmark state before any pending request. It is first set from the
     * applied/bookmark response, so the bookmark messages match the server's state.
     */
    private var isBookmarked : Boolean = false
    private val tag: String =""
    /**
     * Collects the required skills the user lacks, each followed by ", ". checkMissingKeySkills
     * only appends to it, so it is cleared after a successful apply.
     */
    private lateinit var missingKeySkill : StringBuilder

    private fun setSkillData(keySkills: String?) {
        // Earlier chips are removed first, so calling this again does not stack duplicates.
        findViewById<FlexboxLayout>(R.id.keySkillFlexBoxLayout).removeAllViews()
        Log.d(tag,"keySkills: $keySkills")

        var skillChips = arrayListOf<String>()

        if (keySkills != null) {
            if(keySkills.isNotEmpty()){

                if(keySkills.endsWith(",")){
                    skillChips.add(keySkills.substring(0,keySkills.length-1))
                }
                else{
                    // Split the keySkills string by commas and add each part as a chip
                    skillChips = keySkills.split(",").map { it.trim() } as ArrayList<String>

                    skillChips.forEach() {
                        addNewChip(it, findViewById<FlexboxLayout>(R.id.keySkillFlexBoxLayout))
                    }
                    findViewById<FlexboxLayout>(R.id.keySkillFlexBoxLayout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.noSkillsAvailableTV).visibility = View.GONE
                }
            }
            else{
                findViewById<TextView>(R.id.noSkillsAvailableTV).visibility = View.VISIBLE
                findViewById<FlexboxLayout>(R.id.keySkillFlexBoxLayout).visibility = View.GONE
            }
        }

        if(checkNull(keySkills)){
            findViewById<FlexboxLayout>(R.id.keySkillFlexBoxLayout).visibility = View.GONE
        }

    }

    private fun addNewChip(text: String, chipGroup: FlexboxLayout) {

        val inflater = LayoutInflater.from(this) // Get layout inflater
        // Passing the parent with attachToRoot false applies the layout's params without adding
        // it. The chip is moved into its own wrapper below.
        val chipLayout = inflater.inflate(R.layout.skill_chip, chipGroup, false)
        val chip = chipLayout.findViewById<Chip>(R.id.skillChip)

        chip.text = text // Set the chip's text
        chip.isCheckable = false // Optional: if you don't want it to be checkable

        chip.chipCornerRadius = 20f // Set the corner radius in pixels
        chip.textSize = 12f // Adjust text size as needed

        // Chip is wrapped in a LinearLayout so it can take horizontal margins. The 16 is in
        // pixels, not dp.
        val linearLayoutParams = LinearLayout(this).apply {
            setPadding(0, 0, 0, 0)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(16, 0, 16, 0) // Set margins (left, top, right, bottom)
            }
        }

        linearLayoutParams.addView(chip)
        // Index childCount - 1 on an empty group is -1, which appends. After that each chip goes
        // before the last child. Adding A, B, C gives the order B, C, A.
        chipGroup.addView(linearLayoutParams, chipGroup.childCount - 1)


    }

    /**
     * Compares required skills with the user's skills, ignoring case. Required skills the user
     * lacks go into missingKeySkill, and the icon and missing-skill text are set from the result.
     */
    private fun checkMissingKeySkills(response : ApplyForJobApiResponse.Validation) {

        var yourSkillList = arrayListOf<String>()
        val missingSkillList = arrayListOf<String>()
        var reqSkillList = arrayListOf<String>()

        val yourSkills = response.yourSkills
        val reqSkills = response.reqSkills

        if (yourSkills != null) {
            if(yourSkills.endsWith(",")){

                // Input ending with a comma becomes one entry with only that comma removed, and is
                // not split.
                yourSkillList.add(yourSkills.substring(0,yourSkills.length-1).toUpperCase())
            }
            else{
                yourSkillList = yourSkills.split(",").map { it.trim().toUpperCase() } as ArrayList<String>

            }
        }

        if (reqSkills != null) {
            if(reqSkills.endsWith(",")){

                reqSkillList.add(reqSkills.substring(0,reqSkills.length-1))
            }
            else{
                reqSkillList = reqSkills.split(",").map { it.trim() } as ArrayList<String>

            }
        }

        // Example: yourSkills "java, Kotlin" and reqSkills "Kotlin, SQL". "Kotlin" matches and
        // goes into missingSkillList, and "SQL" is appended as "SQL, ". Required skills keep their
        // own case for display.
        reqSkillList.forEach{
            if(yourSkillList.contains(it.toUpperCase())){
                missingSkillList.add(it)
            }
            else{
                missingKeySkill.append(it).append(", ")
            }
        }
        if(missingSkillList.isNotEmpty()){
            // skillMand "Y" decides whether the tick is shown. Otherwise the icon is hidden.
            if(response.skillMand.equals("Y", ignoreCase = true)){
                findViewById<ImageView>(R.id.skillVerificationIV).setImageResource(R.drawable.ic_tick)
            }
            else{
                findViewById<ImageView>(R.id.skillVerificationIV).visibility = View.GONE
            }
            findViewById<TextView>(R.id.missingSkillTV).visibility = View.GONE

        }
        else{
            findViewById<TextView>(R.id.missingSkillTV).visibility = View.VISIBLE
            findViewById<TextView>(R.id.missingSkillTV).text = "Missing Skills: $missingKeySkill"
            findViewById<ImageView>(R.id.skillVerificationIV).setImageResource(R.drawable.ic_cancel)

            if(response.skillMand.equals("Y", ignoreCase = true)) {
                findViewById<ImageView>(R.id.skillVerificationIV).setImageResource(R.drawable.ic_cancel)
                findViewById<ImageView>(R.id.skillVerificationIV).visibility = View.VISIBLE

            }
            else{
                findViewById<ImageView>(R.id.skillVerificationIV).visibility = View.GONE

            }


        }

        if(checkNull(yourSkills)){
            findViewById<TextView>(R.id.noSkillsAvailableTV).visibility = View.VISIBLE
            findViewById<TextView>(R.id.missingSkillTV).visibility = View.GONE
        }
    }


    /**
     * Each observer is tied to this activity's lifecycle. Inside the lambdas, this is still the
     * activity.
     */
    private fun initObserver(){

        jobsViewModel.jobEjeejobDetailResponse.observe(this, Observer {
            onJobDetailResponse(this,it)
        })
        jobsViewModel.newspaperJobDetailResponse.observe(this, Observer {
            onNewspaperJobDetailResponse(this,it)
        })
        jobsViewModel.jobAppliedBookmarkApiResponse.observe(this, Observer {
            onJobAppliedBookmarkResponse(this,it)
        })
        jobsViewModel.bookmarkJobApiResponse.observe(this, Observer {
            onBookmarkJobResponse(this,it)
        })
        profileViewModel.uploadCoverLetterApiResponse.observe(this, Observer {
            onUploadCoverLetterResponse(this,it)
        })
        jobsViewModel.applyForJobApiResponse.observe(this, Observer {
            onApplyForJobResponse(this,it)
        })

    }

    private fun onJobDetailResponse(activity: JobsDetail, response: Resource<*>?) {

        // A null emission is ignored, so no dialog is shown or hidden.
        when(response?:return){

            is Resource.Success -> {
                hideLoadingDialog(activity)
                activity.setJobDetails(response.data as JobEjeeJobDetailApiResponse?)

            }

            is Resource.Error -> {
                hideLoadingDialog(activity)
                showToast(activity, response.message ?: "")
            }

            is Resource.Loading -> {
                showLoadingDialog(activity, "Loading Job Details...")

            }

        }

        return
    }
    private fun onNewspaperJobDetailResponse(activity: JobsDetail, response: Resource<*>?) {

        when(response?:return){

            is Resource.Success -> {
                hideLoadingDialog(activity)
                activity.setNewspaperJobDetail(response.data as NewspaperJobDetailApiResponse?)

            }

            is Resource.Error -> {
                hideLoadingDialog(activity)
                showToast(activity, response.message ?: "")
            }

            is Resource.Loading -> {
                showLoadingDialog(activity, "Loading Job Details...")

            }

        }

        return
    }

    private fun onJobAppliedBookmarkResponse(activity: JobsDetail, response: Resource<*>?) {

        when(response?:return){

            is Resource.Success -> {
                // Shadows the Resource with its payload. A null payload changes nothing.
                var response : JobAppliedBookmarkApiResponse? = response.data as JobAppliedBookmarkApiResponse?


                if (response != null) {
                    // Only an "Y" value (any case) marks the job as already applied, and the
                    // button stops taking clicks.
                    if (response.applied.equals("Y", ignoreCase = true)){
                        findViewById<TextView>(R.id.applyNowBtn).isClickable = false
                        findViewById<TextView>(R.id.applyNowBtn).text = getString(R.string.alreadyApplied)
                        findViewById<TextView>(R.id.applyNowBtn).setBackgroundColor(ContextCompat.getColor(this, R.color.orange))

                    }
                    if (response.bookmarked.isBookmarked()){
                        findViewById<TextView>(R.id.bookmarkTV).text = "Bookmarked"
                        findViewById<ImageView>(R.id.bookmarkIV).setImageResource(R.drawable.ic_bookmark_solid)
                        isBookmarked = true
                    }
                    else{
                        findViewById<TextView>(R.id.bookmarkTV).text = "Bookmark"
                        findViewById<ImageView>(R.id.bookmarkIV).setImageResource(R.drawable.ic_bookmark_stroke)
                        isBookmarked = false
                    }
                }

            }

            is Resource.Error -> {
            }

            is Resource.Loading -> {
            }

        }

        return
    }
    private fun onBookmarkJobResponse(activity: JobsDetail, response: Resource<*>?) {

        when(response?:return){

            is Resource.Loading -> {
                // Still holds the state before the request, so the message reflects the action
                // being taken.
                if(isBookmarked){
                    showLoadingDialog(activity, "Removing bookmark...")
                }
                else{
                    showLoadingDialog(activity, "Bookmarking the job...")
                }
            }

            is Resource.Success -> {

                hideLoadingDialog(activity)

                if(isBookmarked){
                    showToast(activity,"Bookmark removed")
                    findViewById<ImageView>(R.id.bookmarkIV).setImageResource(R.drawable.ic_bookmark_stroke)
                    findViewById<TextView>(R.id.bookmarkTV).text = "Bookmark"
                }

                else{
                    showToast(activity,"Job bookmarked")
                    findViewById<ImageView>(R.id.bookmarkIV).setImageResource(R.drawable.ic_bookmark_solid)
                    findViewById<TextView>(R.id.bookmarkTV).text = "Bookmarked"

                }

                // Flipped only on success, so a failed request keeps the old state and the next
                // tap repeats the same action.
                isBookmarked = !(isBookmarked)
            }

            is Resource.Error -> {
                hideLoadingDialog(activity)
                showErrorToast(activity, response.message ?: "")
            }

        }

        return
    }

    private fun onUploadCoverLetterResponse(activity: JobsDetail, response: Resource<*>?) {

        when(response?:return){

            is Resource.Success -> {
                hideLoadingDialog(activity)
                // Uses the stored file name and original title from the upload response. A missing
                // value is sent as "".
                var params_apply : HashMap<String, String> = HashMap<String, String>()
                params_apply.put("coverLetter", (response.data as UploadCoverLetterApiResponse?)?.databaseFileName ?: "")
                params_apply.put("coverLetterTitle", (response.data as UploadCoverLetterApiResponse?)?.originalFileName ?: "")
                params_apply.put("appliedViaType","A")

                // Each job source that is set sends its own apply request with the same map.
                // jobCreateId is overwritten each time, so the order here sets which id each
                // request carries.
                if(jobEjeeJobDetail!=null){
                    jobEjeeJobDetail?.let { params_apply["jobCreateId"] = it.jobCreateId.toString() }
                    jobsViewModel.applyForJob(params_apply)

                }
                if (searchedJobDetail != null) {
                    searchedJobDetail?.let{params_apply["jobCreateId"] = it.jobCreateId.toString()}
                    jobsViewModel.applyForJob(params_apply)
                }
                if (recommendedJob != null) {
                    recommendedJob?.let{params_apply["jobCreateId"] = it.jobCreateId.toString()}
                    jobsViewModel.applyForJob(params_apply)
                }
                if (savedJobs != null) {
                    savedJobs?.let{params_apply["jobCreateId"] = it.jobCreateId.toString()}
                    jobsViewModel.applyForJob(params_apply)
                }


            }

            is Resource.Error -> {
                hideLoadingDialog(activity)
                showErrorToast(activity, response.message?:"")
            }

            is Resource.Loading -> {
                showLoadingDialog(activity, "uploading cover letter...")
            }

        }

        return

    }

    private fun onApplyForJobResponse(activity: JobsDetail, response: Resource<*>?) {
        when(response?:return){

            is Resource.Loading -> {
                showLoadingDialog(activity, "Applying for the job...")
            }

            is Resource.Success -> {
                hideLoadingDialog(activity)
                showToast(activity, "Applied successfully")
                findViewById<TextView>(R.id.applyNowBtn).setClickable(false)
                findViewById<TextView>(R.id.applyNowBtn).setText(getString(R.string.alreadyApplied))
                findViewById<TextView>(R.id.applyNowBtn).setBackgroundColor(ContextCompat.getColor(this, R.color.orange))

                // Cleared so the next skill check starts from an empty list.
                missingKeySkill.clear()

                // Every open ApplyNowBottomSheet is reset before it is dismissed.
                supportFragmentManager.fragments.forEach {
                    if (it is ApplyNowBottomSheet) {
                        it.recreateView()
                        it.dismiss()
                    }
                }

            }

            is Resource.Error -> {
                hideLoadingDialog(activity)
                showErrorToast(activity, response.message?:"")
            }

        }

        return
    }
}
