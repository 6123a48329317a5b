/*
 * Exposes a user's profile data and profile edits to the UI as LiveData holding Resource values,
 * each filled by a coroutine in viewModelScope that calls ProfileRepository. Every public method
 * follows the same order: post Loading, assign whatever the repository returns, and on any
 * exception print the stack trace and post Error with the exception message. The read methods that
 * combine sources post the database result before the server result, so one call can emit Loading,
 * then cached data, then fresh data. All writes use value, which works here because viewModelScope
 * launches on the main dispatcher. The hasUser flag is the one piece of state filled
 * synchronously, by ifUserExists.
 */
package com.rennoro.application.ui.profile.viewmodel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rennoro.application.support.data.api.responses.EditOtherDetailApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.api.responses.UpdatePersonalDetailApiResponse
import com.rennoro.application.support.data.api.responses.UpdateResumeApiResponse
import com.rennoro.application.support.data.api.responses.UploadCoverLetterApiResponse
import com.rennoro.application.support.data.api.responses.UploadProfilePhotoApiResponse
import com.rennoro.application.support.data.api.responses.UploadResumeApiResponse
import com.rennoro.application.support.data.database.entity.DBProfileOverview
import com.rennoro.application.support.data.database.entity.DBProfileStatus
import com.rennoro.application.support.data.database.entity.DBUserInfo
import com.rennoro.application.support.data.database.entity.DBUserProfile
import com.rennoro.application.support.data.database.entity.DBUserProfileComplete
import com.rennoro.application.support.data.database.entity.DBUserStat
import com.rennoro.application.ui.resume.pojo.ResumePost
import kotlinx.coroutines.launch
import java.io.File

class ProfileViewModel(private val repository: ProfileRepository) : ViewModel() {

    /**
     * Each LiveData belongs to one operation and is written only by it; userInfoApiData is the
     * exception, shared by the three user-info readers, so whichever ran last decides what
     * observers see.
     */
    val userInfoApiData: MutableLiveData<Resource<DBUserInfo>> = MutableLiveData()
    val statApiData: MutableLiveData<Resource<DBUserStat>> = MutableLiveData()
    val profileCompleteApiData: MutableLiveData<Resource<DBUserProfileComplete>> = MutableLiveData()
    val profileOverviewApiData: MutableLiveData<Resource<DBProfileOverview>> = MutableLiveData()
    val profileApiData: MutableLiveData<Resource<DBUserProfile>> = MutableLiveData()
    /**
     * Kept apart from profileApiData, so a successful update does not by itself refresh observers
     * of the profile read.
     */
    val updateProfileApiData: MutableLiveData<Resource<DBUserProfile>> = MutableLiveData()
    val profileStatusApiData: MutableLiveData<Resource<DBProfileStatus>> = MutableLiveData()
    val updatePersonalData: MutableLiveData<Resource<UpdatePersonalDetailApiResponse>> = MutableLiveData()
    val uploadResumeApiResponse: MutableLiveData<Resource<UploadResumeApiResponse>> = MutableLiveData()
    val uploadCoverLetterApiResponse: MutableLiveData<Resource<UploadCoverLetterApiResponse>> = MutableLiveData()
    val uploadProfilePhotoApiResponse: MutableLiveData<Resource<UploadProfilePhotoApiResponse>> = MutableLiveData()
    val updateResumeDetailApiResponse: MutableLiveData<Resource<UpdateResumeApiResponse>> = MutableLiveData()
    val editOtherDetailApiResponse: MutableLiveData<Resource<EditOtherDetailApiResponse>> =
        MutableLiveData()


     /**
      * Runs on the caller's thread, outside any coroutine, and caches the answer in hasUser; any
      * exception from checkUser counts as no user, so the result is false rather than a crash.
      */
     fun ifUserExists(): Boolean {
        hasUser = try {
            repository.checkUser()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        return hasUser
    }

    // Emits the cached value first, then the one fetched from the server
    fun getUserInfo(){
        // If the database read throws, the server fetch is skipped and Error replaces Loading;
        // success gives the sequence Loading, cached value, server value.
        viewModelScope.launch {
            try {
                userInfoApiData.value= Resource.Loading()
                userInfoApiData.value = repository.getUserInfoFromDB()
                // A failure here comes after the cached value was posted, so the catch overwrites
                // good cached data with Error.
                userInfoApiData.value = repository.getUserInfo()
            } catch (e: Exception) {
                e.printStackTrace()
                // A null exception message becomes an empty string, so Error always carries a
                // non-null message.
                userInfoApiData.value= Resource.Error(e.message?:"")
            }
        }
    }
    /**
     * Overload chosen by passing any string; it skips the database and emits only Loading then the
     * server result.
     */
    fun getUserInfo(from:String){
        viewModelScope.launch {
            try {
                userInfoApiData.value= Resource.Loading()
                userInfoApiData.value = repository.getUserInfo()
            } catch (e: Exception) {
                e.printStackTrace()
                userInfoApiData.value= Resource.Error(e.message?:"")
            }
        }
    }

    /**
     * Database-only read: emits Loading then the stored value, with no network step.
     */
    fun getUserInfoFromDB(){
        viewModelScope.launch {
            try {
                userInfoApiData.value= Resource.Loading()
                userInfoApiData.value = repository.getUserInfoFromDB()
            } catch (e: Exception) {
                e.printStackTrace()
                userInfoApiData.value= Resource.Error(e.message?:"")
            }
        }
    }

    /**
     * Same cache-then-server order as getUserInfo(), writing into statApiData; a database failure
     * stops the server fetch too.
     */
    fun getUserStat(){
        viewModelScope.launch {
            try {
                statApiData.value= Resource.Loading()
                statApiData.value = repository.getStatFromDB()
                statApiData.value = repository.getStat()
            } catch (e: Exception) {
                e.printStackTrace()
                statApiData.value= Resource.Error(e.message?:"")
            }
        }
    }

    /**
     * Database value first, server value second; both pass through profileCompleteApiData, and an
     * observer that is inactive meanwhile receives only the last one.
     */
    fun getProfileComplete(){
        viewModelScope.launch {
            try {
                profileCompleteApiData.value= Resource.Loading()
                profileCompleteApiData.value = repository.getUserProfileCompleteFromDB()
                profileCompleteApiData.value = repository.getUserProfileComplete()
            } catch (e: Exception) {
                e.printStackTrace()
                profileCompleteApiData.value= Resource.Error(e.message?:"")
            }
        }
    }

    /**
     * Same three-step emission into profileOverviewApiData, with the same rule that an exception
     * at either read leaves Error as the final value.
     */
    fun getProfileOverview(){
        viewModelScope.launch {
            try {
                profileOverviewApiData.value= Resource.Loading()
                profileOverviewApiData.value = repository.getProfileOverviewFromDB()
                profileOverviewApiData.value = repository.getProfileOverview()
            } catch (e: Exception) {
                e.printStackTrace()
                profileOverviewApiData.value= Resource.Error(e.message?:"")
            }
        }
    }

    /**
     * Feeds profileApiData with the stored profile and then the server profile; observers should
     * expect two data emissions per call.
     */
    fun getProfile(){
        viewModelScope.launch {
            try {
                profileApiData.value= Resource.Loading()
                profileApiData.value = repository.getProfileFromDB()
                profileApiData.value = repository.getProfile()
            } catch (e: Exception) {
                e.printStackTrace()
                profileApiData.value= Resource.Error(e.message?:"")
            }
        }
    }

    /**
     * photoName is handed to the repository unchanged; the outcome lands in updateProfileApiData
     * only.
     */
    fun updateProfile(photoName:String){
        viewModelScope.launch {
            try {
                updateProfileApiData.value= Resource.Loading()
                updateProfileApiData.value=  repository.updateUserProfile(photoName)
            } catch (e: Exception) {
                e.printStackTrace()
                updateProfileApiData.value= Resource.Error(e.message?:"")
            }
        }
    }

    /**
     * Cached status first, then the server status, both into profileStatusApiData.
     */
    fun getProfileStatus(){
        viewModelScope.launch {
            try {
                profileStatusApiData.value= Resource.Loading()
                profileStatusApiData.value= repository.getProfileStatusFromDB()
                profileStatusApiData.value= repository.getProfileStatus()
            } catch (e: Exception) {
                e.printStackTrace()
                profileStatusApiData.value= Resource.Error(e.message?:"")
            }
        }
    }


    /**
     * The map goes to the repository as given; no keys are checked or filled here, so the caller
     * decides which fields are sent.
     */
    fun updatePersonalDetail(params: java.util.HashMap<String, String>) {
        viewModelScope.launch {
            try {
                updatePersonalData.value = Resource.Loading()
                updatePersonalData.value =  repository.updatePersonalDetails(params)
            } catch (e: Exception) {
                e.printStackTrace()
                updatePersonalData.value= Resource.Error(e.message?:"")
            }
        }
    }

    /**
     * Posts the repository result for the ResumePost into updateResumeDetailApiResponse, after
     * Loading.
     */
    fun updateResume(params: ResumePost) {
        viewModelScope.launch {
            try {
                updateResumeDetailApiResponse.value = Resource.Loading()
                updateResumeDetailApiResponse.value =  repository.updateResume(params)

            } catch (e: Exception) {
                e.printStackTrace()
                updateResumeDetailApiResponse.value= Resource.Error(e.message?:"")
            }
        }
    }

    /**
     * Both the content Uri and the File are forwarded together; which one the repository reads is
     * decided there.
     */
    fun uploadResume(resumeUri: Uri, file: File) {
        viewModelScope.launch {
            try {
                uploadResumeApiResponse.value = Resource.Loading()
                val response = repository.uploadResume(resumeUri, file)
                uploadResumeApiResponse.value = response
            } catch (e: Exception) {
                e.printStackTrace()
                uploadResumeApiResponse.value = Resource.Error(e.message ?: "")
            }
        }
    }

    /**
     * jobId ties the cover letter to a job; it is forwarded with the Uri and File without checks.
     */
    fun uploadCoverLetter(fileUri: Uri, file: File, jobId: String) {
        viewModelScope.launch {
            try {
                uploadCoverLetterApiResponse.value = Resource.Loading()
                val response = repository.uploadCoverLetter(fileUri, file, jobId)
                uploadCoverLetterApiResponse.value = response
            } catch (e: Exception) {
                e.printStackTrace()
                uploadCoverLetterApiResponse.value = Resource.Error(e.message ?: "")
            }
        }
    }

    /**
     * Same Loading, result or Error sequence as the other uploads, into
     * uploadProfilePhotoApiResponse.
     */
    fun uploadProfilePhoto(fileUri: Uri, file: File) {
        viewModelScope.launch {
            try {
                uploadProfilePhotoApiResponse.value = Resource.Loading()
                val response = repository.uploadProfilePhoto(fileUri, file)
                uploadProfilePhotoApiResponse.value = response
            } catch (e: Exception) {
                e.printStackTrace()
                uploadProfilePhotoApiResponse.value = Resource.Error(e.message ?: "")
            }
        }
    }

    /**
     * Like updatePersonalDetail, passes the map through unchanged and reports through its own
     * LiveData.
     */
    fun editOtherDetail(params: java.util.HashMap<String, String>) {
        viewModelScope.launch {
            try {
                editOtherDetailApiResponse.value = Resource.Loading()
                editOtherDetailApiResponse.value =  repository.editOtherDetail(params)
            } catch (e: Exception) {
                e.printStackTrace()
                editOtherDetailApiResponse.value=Resource.Error(e.message?:"")
            }
        }
    }

    /**
     * Stays false until ifUserExists runs, and holds only the result of the latest check; being a
     * public var, other code can also change it.
     */
    var hasUser:Boolean = false
}
