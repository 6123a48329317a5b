/*
 * Fetches profile-related data from the API, caches it locally through SugarRecord, and reads it
 * back from that cache. Each fetch builds its credential either by joining the token type and
 * access token from AuthenticationManager or by taking AccessTokenManager's token. It then calls
 * ApiFactory, and on success clears the stored record through the matching DB handler before
 * saving the response body. The FromDB methods read that cache back as Success or Error, so
 * callers can show stored data without a network call. The update and upload methods return
 * handleResponse's result without caching, and every suspend method switches to
 * Dispatchers.Default.
 */
package com.rennoro.application.ui.profile.viewmodel

import android.net.Uri
import com.orm.SugarRecord
import com.rennoro.application.support.common.extensions.toRequestBody
import com.rennoro.application.support.data.api.ApiFactory
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.api.responses.UpdatePersonalDetailApiResponse
import com.rennoro.application.support.data.api.responses.UpdateResumeApiResponse
import com.rennoro.application.support.data.api.responses.UploadCoverLetterApiResponse
import com.rennoro.application.support.data.api.responses.UploadProfilePhotoApiResponse
import com.rennoro.application.support.data.api.responses.UploadResumeApiResponse
import com.rennoro.application.support.data.api.responses.EditOtherDetailApiResponse
import com.rennoro.application.support.data.database.dbHandlers.DBProfileOverviewHandler
import com.rennoro.application.support.data.database.dbHandlers.DBProfileStatusHandler
import com.rennoro.application.support.data.database.dbHandlers.DBUserInfoHandler
import com.rennoro.application.support.data.database.dbHandlers.DBUserProfileCompleteHandler
import com.rennoro.application.support.data.database.dbHandlers.DBUserProfileHandler
import com.rennoro.application.support.data.database.dbHandlers.DBUserStatHandler
import com.rennoro.application.support.data.database.entity.DBProfileOverview
import com.rennoro.application.support.data.database.entity.DBProfileStatus
import com.rennoro.application.support.data.database.entity.DBUserInfo
import com.rennoro.application.support.data.database.entity.DBUserProfile
import com.rennoro.application.support.data.database.entity.DBUserProfileComplete
import com.rennoro.application.support.data.database.entity.DBUserStat
import com.rennoro.application.support.data.handler.handleResponse
import com.rennoro.application.support.helper.AppController
import com.rennoro.application.support.manager.AccessTokenManager
import com.rennoro.application.support.manager.AuthenticationManager
import com.rennoro.application.ui.resume.pojo.ResumePost
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Holds no state besides apiFactory. Each call creates fresh handler and manager objects, so the
 * database and the stored authentication are the only state shared between methods.
 */
class ProfileRepository(private val apiFactory: ApiFactory) {

    val TAG = "ProfileRepository"

    suspend fun getUserInfo(): Resource<DBUserInfo> = withContext(Dispatchers.Default) {
        // getAuthentication is called twice, once for each field. If it returns null, both values
        // are null and Kotlin's string concatenation sends the text "null null" as the credential.
        val tokenType = AuthenticationManager().getAuthentication(AppController.instance.applicationContext)?.tokenType
        val accessToken = AuthenticationManager().getAuthentication(AppController.instance.applicationContext)?.accessToken
        val userInfo = apiFactory.getUserInfo(tokenType + " " + accessToken)
        // Clearing and saving happen only on success, so a failed call leaves the previous record
        // for getUserInfoFromDB to return.
        if (userInfo.isSuccessful) {
            // The !! throws if a successful response has no body, and in that case the cache is
            // left untouched.
            val info = userInfo.body()!!
            // The old record is deleted before the new body is saved, so the cache is replaced
            // rather than appended to.
            DBUserInfoHandler().deleteUserInfo()
            SugarRecord.save(info)
        }
        // The raw Retrofit-style response goes to handleResponse on both paths, so the conversion
        // to Success or Error happens there and not here.
        return@withContext handleResponse(userInfo)
    }

    /**
     * Makes no network call. It returns whatever getUserInfo last stored, or an Error with a
     * message when the handler finds nothing.
     */
    suspend fun getUserInfoFromDB(): Resource<DBUserInfo> = withContext(Dispatchers.Default) {
        DBUserInfoHandler().getUserInfo()?.let {
                return@withContext Resource.Success<DBUserInfo>(it)
            } ?: run {

                return@withContext Resource.Error("No user found")
            }
    }

    /**
     * Unlike the other reads, this is not suspend and does not switch dispatcher, so the database
     * lookup runs on the caller's thread.
     */
    fun checkUser(): Boolean {
        return DBUserInfoHandler().getUserInfo() != null
    }

    /**
     * Follows the same fetch, replace-cache and return flow as getUserInfo, but for DBUserStat and
     * DBUserStatHandler.
     */
    suspend fun getStat(): Resource<DBUserStat> = withContext(Dispatchers.Default) {
        val tokenType = AuthenticationManager().getAuthentication(AppController.instance.applicationContext)?.tokenType
        val accessToken = AuthenticationManager().getAuthentication(AppController.instance.applicationContext)?.accessToken
        val stat = apiFactory.getUserStat(tokenType + " " + accessToken)
        if (stat.isSuccessful) {
            val statDetail = stat.body()!!
            DBUserStatHandler().deleteUserStat()
            SugarRecord.save(statDetail)
        }
        return@withContext handleResponse(stat)
    }

    /**
     * Reads only the cached stat written by getStat. An empty cache yields Resource.Error.
     */
    suspend fun getStatFromDB():
            Resource<DBUserStat> = withContext(Dispatchers.Default) {
        DBUserStatHandler().getUserStat()?.let {
                return@withContext Resource.Success<DBUserStat>(it)
            } ?: run {

                return@withContext Resource.Error("")
            }
    }

    /**
     * Uses the concatenated token type and access token. A successful body replaces the cached
     * DBUserProfileComplete.
     */
    suspend fun getUserProfileComplete(): Resource<DBUserProfileComplete> = withContext(Dispatchers.Default) {
        val tokenType = AuthenticationManager().getAuthentication(AppController.instance.applicationContext)?.tokenType
        val accessToken = AuthenticationManager().getAuthentication(AppController.instance.applicationContext)?.accessToken
        val completeProfile = apiFactory.getUserProfileComplete(tokenType + " " + accessToken)
        if (completeProfile.isSuccessful) {
            val profile = completeProfile.body()!!
            DBUserProfileCompleteHandler().deleteUserProfileCompleteData()
            SugarRecord.save(profile)
        }
        return@withContext handleResponse(completeProfile)
    }

    /**
     * Returns the record stored by getUserProfileComplete, or Error when none has been saved.
     */
    suspend fun getUserProfileCompleteFromDB(): Resource<DBUserProfileComplete> = withContext(Dispatchers.Default) {
        DBUserProfileCompleteHandler().getUserProfileCompleteData()?.let {
                return@withContext Resource.Success<DBUserProfileComplete>(it)
            } ?: run {

                return@withContext Resource.Error("")
            }
    }

    /**
     * AccessTokenManager's token goes to the API as is, with no token type joined here, unlike
     * getUserInfo and getStat.
     */
    suspend fun getProfileOverview(): Resource<DBProfileOverview> = withContext(Dispatchers.Default) {
        val accessToken = AccessTokenManager.getAccessToken()
        val profileOverview = apiFactory.getUserProfileOverview(accessToken)
        if (profileOverview.isSuccessful) {
            val profile = profileOverview.body()!!
            DBProfileOverviewHandler().deleteProfileOverview()
            SugarRecord.save(profile)
        }
        return@withContext handleResponse(profileOverview)
    }

    /**
     * Serves the overview saved by getProfileOverview, which lets a screen render before the
     * network call completes.
     */
    suspend fun getProfileOverviewFromDB(): Resource<DBProfileOverview> = withContext(Dispatchers.Default) {
        DBProfileOverviewHandler().getProfileOverview()?.let {
                return@withContext Resource.Success<DBProfileOverview>(it)
            } ?: run {

                return@withContext Resource.Error("")
            }
    }


    /**
     * On success, the cached DBUserProfile is replaced. On failure, the older copy stays available
     * to getProfileFromDB.
     */
    suspend fun getProfile(): Resource<DBUserProfile> = withContext(Dispatchers.Default) {
        val accessToken = AccessTokenManager.getAccessToken()
        val profile = apiFactory.getUserProfile(accessToken)
        if (profile.isSuccessful) {
            val info = profile.body()!!
            DBUserProfileHandler().deleteUserProfile()
            SugarRecord.save(info)
        }
        return@withContext handleResponse(profile)
    }

    suspend fun getProfileFromDB(): Resource<DBUserProfile> = withContext(Dispatchers.Default) {
        DBUserProfileHandler().getUserProfile()?.let {
                return@withContext Resource.Success<DBUserProfile>(it)
            } ?: run {

                return@withContext Resource.Error("")
            }
    }


    /**
     * Sends a single-entry map, for example photoName "a.jpg" becomes {profilePic=a.jpg}. The
     * returned profile is not written to the cache, so getProfileFromDB still serves the earlier
     * copy until getProfile runs again.
     */
    suspend fun updateUserProfile(photoName: String): Resource<DBUserProfile> =
        withContext(Dispatchers.Default) {
            val map: HashMap<String, String> = HashMap()
            map["profilePic"] = photoName
            val updateProfile =
                apiFactory.updateUserProfile(
                    AccessTokenManager.getAccessToken(),
                    params = map
                )
            return@withContext handleResponse(updateProfile)
        }

    suspend fun getProfileStatus(): Resource<DBProfileStatus> = withContext(Dispatchers.Default) {
        val accessToken = AccessTokenManager.getAccessToken()
        val status = apiFactory.getProfileStatus(accessToken)
        if (status.isSuccessful) {
            // Here the delete runs before body()!!, so a successful response with no body clears
            // the cached status and then throws.
            DBProfileStatusHandler().deleteProfileStatus()
            val statusResponse = status.body()!!
            SugarRecord.save(statusResponse)
        }
        return@withContext handleResponse(status)
    }

    /**
     * Returns the status saved by getProfileStatus, or Error if the handler has none.
     */
    suspend fun getProfileStatusFromDB(): Resource<DBProfileStatus> = withContext(Dispatchers.Default) {
        DBProfileStatusHandler().getProfileStatus()?.let {
                return@withContext Resource.Success<DBProfileStatus>(it)
            } ?: run {

                return@withContext Resource.Error("")
            }
    }

    /**
     * The caller's map is passed through unchanged as the request parameters, and nothing is
     * cached from the result.
     */
    suspend fun updatePersonalDetails(params: HashMap<String, String>): Resource<UpdatePersonalDetailApiResponse> =
        withContext(Dispatchers.Default) {
            val personalDetail = apiFactory.updatePersonalDetail(
                AccessTokenManager.getAccessToken(),
                params = params
            )
            return@withContext handleResponse(personalDetail)
        }

    suspend fun updateResume(params: ResumePost): Resource<UpdateResumeApiResponse> =
        withContext(Dispatchers.Default) {
            val tokenType = AuthenticationManager().getAuthentication(AppController.instance.applicationContext)?.tokenType
            val accessToken = AuthenticationManager().getAuthentication(AppController.instance.applicationContext)?.accessToken
            // The ResumePost object is handed to the API as is. The credential is built the same
            // way as in getUserInfo.
            val resume = apiFactory.updateResume(tokenType + " " + accessToken, resumePost = params)
            return@withContext handleResponse(resume)
        }

    suspend fun uploadResume(resumeUri: Uri, file: File): Resource<UploadResumeApiResponse> =
        withContext(Dispatchers.Default) {
            val tokenType = AuthenticationManager().getAuthentication(AppController.instance.applicationContext)?.tokenType
            val accessToken = AuthenticationManager().getAuthentication(AppController.instance.applicationContext)?.accessToken
            // The MIME type comes from the content resolver for the Uri, while the bytes come from
            // file, so both must describe the same document. getType returning null makes the !!
            // throw before any request is made.
            val mimeType = AppController.instance.applicationContext.contentResolver.getType(resumeUri)!!
            // toMediaTypeOrNull gives null for a type string it cannot parse, and the body is then
            // created without a content type.
            val requestFile = RequestBody.create(mimeType.toMediaTypeOrNull(), file)
            // The multipart field name is "file", and the uploaded filename is the local File's
            // name.
            val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
            val uploadResume =
                apiFactory.uploadResume(tokenType + " " + accessToken, file = body)
            return@withContext handleResponse(uploadResume)
        }

    suspend fun uploadCoverLetter(
        fileUri: Uri,
        file: File,
        jobId: String
    ): Resource<UploadCoverLetterApiResponse> =
        withContext(Dispatchers.Default) {
            // This works like uploadResume's type lookup. A Uri whose type the resolver cannot
            // report throws here.
            val mimeType = AppController.instance.applicationContext.contentResolver.getType(fileUri)!!
            val requestFile = RequestBody.create(mimeType.toMediaTypeOrNull(), file)
            val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
            val coverLetter =
                apiFactory.uploadCoverLetter(
                    AccessTokenManager.getAccessToken(),
                    jobId.toRequestBody(),
                    file = body
                )
            return@withContext handleResponse(coverLetter)
        }

    suspend fun uploadProfilePhoto(
        uri: Uri,
        file: File
    ): Resource<UploadProfilePhotoApiResponse> =
        withContext(Dispatchers.Default) {
            val requestFile = RequestBody.create("image/*".toMediaTypeOrNull(), file)
            val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
            val profilePhoto = apiFactory.uploadProfilePhoto(
                AccessTokenManager.getAccessToken(),
                file = body
            )
            return@withContext handleResponse(profilePhoto)
        }

    /**
     * The map is forwarded positionally with AccessTokenManager's token, and the response is
     * wrapped by handleResponse without touching the cache.
     */
    suspend fun editOtherDetail(params: HashMap<String, String>):
            Resource<EditOtherDetailApiResponse> = withContext(Dispatchers.Default) {
        val otherDetail =
            apiFactory.editOtherDetails(AccessTokenManager.getAccessToken(), params)
        return@withContext handleResponse(otherDetail)
    }
}
