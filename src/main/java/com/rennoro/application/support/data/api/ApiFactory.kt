/*
 * Declares the backend's HTTP calls as suspending Retrofit methods and, in its companion, builds
 * the service that carries them out. A caller gets an instance from getAPIService(context), then
 * calls a method inside a coroutine; Retrofit builds the request from the annotations, OkHttp
 * sends it and Gson turns the reply into the declared type. Because each method returns
 * Response<T>, an HTTP error status does not throw: body() is then null and the server's text sits
 * in errorBody(), while a network failure or timeout throws an IOException. The client has no
 * interceptor, so each protected call must be handed its token header by the caller.
 */
package com.rennoro.application.support.data.api

import android.content.Context
import com.rennoro.application.support.data.api.responses.AddCertificateApiResponse
import com.rennoro.application.support.data.api.responses.AddDocumentApiResponse
import com.rennoro.application.support.data.api.responses.AddEducationApiResponse
import com.rennoro.application.support.data.api.responses.AddEmploymentDetailApiResponse
import com.rennoro.application.support.data.api.responses.AddJobPreferenceApiResponse
import com.rennoro.application.support.data.api.responses.AddReferenceApiResponse
import com.rennoro.application.support.data.api.responses.ApplyForJobApiResponse
import com.rennoro.application.support.data.api.responses.BookmarkJobApiResponse
import com.rennoro.application.support.data.api.responses.CertificationApiResponse
import com.rennoro.application.support.data.api.responses.ChangeEmailApiResponse
import com.rennoro.application.support.data.api.responses.ChangeMobileApiResponse
import com.rennoro.application.support.data.api.responses.ChangePasswordResponse
import com.rennoro.application.support.data.api.responses.CompanyApiResponse
import com.rennoro.application.support.data.api.responses.ContactUsApiResponse
import com.rennoro.application.support.data.api.responses.Country
import com.rennoro.application.support.data.api.responses.DeleteCertificationApiResponse
import com.rennoro.application.support.data.api.responses.DeleteDocumentApiResponse
import com.rennoro.application.support.data.api.responses.DeleteEducationApiResponse
import com.rennoro.application.support.data.api.responses.DeleteEmploymentApiResponse
import com.rennoro.application.support.data.api.responses.DeleteLanguageApiResponse
import com.rennoro.application.support.data.api.responses.DeleteReferenceApiResponse
import com.rennoro.application.support.data.api.responses.DesignationApiResponse
import com.rennoro.application.support.data.api.responses.DocumentApiResponse
import com.rennoro.application.support.data.api.responses.EditOtherDetailApiResponse
import com.rennoro.application.support.data.api.responses.EducationDetailApiResponse
import com.rennoro.application.support.data.api.responses.EmploymentApiResponse
import com.rennoro.application.support.data.api.responses.ForgotPasswordApiResponse
import com.rennoro.application.support.data.api.responses.FunctionalAreaApiResponse
import com.rennoro.application.support.data.api.responses.IndustriesApiResponse
import com.rennoro.application.support.data.api.responses.JobAppliedBookmarkApiResponse
import com.rennoro.application.support.data.api.responses.JobEjeeJobDetailApiResponse
import com.rennoro.application.support.data.api.responses.JobEjeeJobsApiResponse
import com.rennoro.application.support.data.api.responses.JobSearchApiResponse
import com.rennoro.application.support.data.api.responses.LanguageAddApiResponse
import com.rennoro.application.support.data.api.responses.LanguageApiResponse
import com.rennoro.application.support.data.api.responses.LanguageListApiResponse
import com.rennoro.application.support.data.api.responses.Locations
import com.rennoro.application.support.data.api.responses.LoginApiResponse
import com.rennoro.application.support.data.api.responses.NewspaperJobDetailApiResponse
import com.rennoro.application.support.data.api.responses.NewspaperJobsApiResponse
import com.rennoro.application.support.data.api.responses.OtpRequestApiResponse
import com.rennoro.application.support.data.api.responses.PagedApiResponse
import com.rennoro.application.support.data.api.responses.OtpVerificationApiResponse
import com.rennoro.application.support.data.api.responses.PreferredLocation
import com.rennoro.application.support.data.api.responses.ReferenceApiResponse
import com.rennoro.application.support.data.api.responses.RegisterApiResponse
import com.rennoro.application.support.data.api.responses.UpdatePersonalDetailApiResponse
import com.rennoro.application.support.data.api.responses.UpdateResumeApiResponse
import com.rennoro.application.support.data.api.responses.UploadCertificateApiResponse
import com.rennoro.application.support.data.api.responses.UploadCoverLetterApiResponse
import com.rennoro.application.support.data.api.responses.UploadDocumentApiResponse
import com.rennoro.application.support.data.api.responses.UploadProfilePhotoApiResponse
import com.rennoro.application.support.data.api.responses.UploadResumeApiResponse
import com.rennoro.application.support.data.api.responses.VerifyEmailApiResponse
import com.rennoro.application.support.data.database.entity.DBAppliedJobs
import com.rennoro.application.support.data.database.entity.DBProfileOverview
import com.rennoro.application.support.data.database.entity.DBProfileStatus
import com.rennoro.application.support.data.database.entity.DBRecommendedJobs
import com.rennoro.application.support.data.database.entity.DBSavedJobs
import com.rennoro.application.support.data.database.entity.DBUserInfo
import com.rennoro.application.support.data.database.entity.DBUserProfile
import com.rennoro.application.support.data.database.entity.DBUserProfileComplete
import com.rennoro.application.support.data.database.entity.DBUserStat
import com.rennoro.application.ui.educationDetail.pojo.EducationDetailPojo
import com.rennoro.application.ui.employmentDetails.pojo.EmploymentDetailPostObj
import com.rennoro.application.ui.home.EventApiResponse
import com.rennoro.application.ui.jobPreference.pojo.JobPreferencePojo
import com.rennoro.application.ui.jobs.JobSearchModel
import com.rennoro.application.ui.language.pojo.LanguagePojo
import com.rennoro.application.ui.resume.pojo.ResumePost
import com.rennoro.application.utils.Constants
import com.rennoro.application.utils.ServerUrl
import java.util.concurrent.TimeUnit
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * The backend API. Paths are relative to the base URL and match the ones the Java half names in
 * utils/Constants where both halves do the same thing. `token` is the whole Authorization value
 * ("<tokenType> <accessToken>"). Maps and pojos go as JSON bodies, single values as form fields,
 * files as a multipart part named "file".
 */
interface ApiFactory {

    // ---------------- Auth ----------------

    /**
     * OAuth2 password grant. auth is the client's "Basic …" header; errors come back as 400 with
     * {"error", "error_description"}.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    suspend fun login(
        @Header("Authorization") auth: String,
        @Field("grant_type") grantType: String,
        @Field("username") username: String?,
        @Field("password") password: String?
    ): Response<LoginApiResponse>

    /**
     * Sent without an Authorization header; Gson writes the map as a flat JSON object of string
     * pairs.
     */
    @POST("rest/mob/jsInfo/register")
    suspend fun register(@Body params: HashMap<String, String>): Response<RegisterApiResponse>

    /**
     * Form-encoded and sent without a token; Retrofit leaves a null email out of the form entirely
     * instead of sending the word null.
     */
    @FormUrlEncoded
    @POST("rest/mob/userDetail/forgetPwd")
    suspend fun forgotPassword(@Field("email") email: String?): Response<ForgotPasswordApiResponse>

    // ---------------- Lookups ----------------

    @GET("rest/mob/category/getCategory?type=ind")
    suspend fun getIndustries(): Response<IndustriesApiResponse>

    /**
     * As with getIndustries, the category type is a fixed query written into the path, so each
     * lookup is its own method with no parameters.
     */
    @GET("rest/mob/category/getCategory?type=func")
    suspend fun getFunctionalAreas(): Response<FunctionalAreaApiResponse>

    /**
     * Same getCategory path with type=desig; the reply is parsed as a DesignationApiResponse, so a
     * change in that shape affects only this lookup.
     */
    @GET("rest/mob/category/getCategory?type=desig")
    suspend fun getDesignations(): Response<DesignationApiResponse>

    /**
     * This lookup sends no token, unlike getLanguage further down, which needs the token header.
     */
    @GET("rest/mob/category/getCategory?type=lang")
    suspend fun getLanguageList(): Response<LanguageListApiResponse>

    /**
     * param holds {type: "CTRY"}.
     */
    @POST("rest/mob/location/search")
    suspend fun getLocationCountry(@Body param: HashMap<String, String>): Response<List<Country>>

    /**
     * param holds {parentId} (provinces of a country) or {type: "CITY"}.
     */
    @POST("rest/mob/location/locationSearch")
    suspend fun getLocation(@Body param: HashMap<String, String>): Response<List<Locations>>

    // ---------------- Jobs ----------------

    @GET("rest/mob/jobView/latestJobs")
    suspend fun getJobEjeeJobs(): Response<JobEjeeJobsApiResponse>

    /**
     * A public list like getJobEjeeJobs: no token and no page or size parameters are sent.
     */
    @GET("rest/mob/newspapaerJob/view")
    suspend fun getNewsPaperJobs(): Response<NewspaperJobsApiResponse>

    /**
     * params holds {jobCreateId}.
     */
    @POST("rest/mob/jobView/jobDetail")
    suspend fun getJobDetail(@Body params: HashMap<String, String>): Response<JobEjeeJobDetailApiResponse>

    /**
     * Sent without a token like getJobDetail; the map goes as a JSON object and the reply is
     * parsed as a NewspaperJobDetailApiResponse.
     */
    @POST("rest/mob/jobView/otherJob")
    suspend fun getNewspaperJobDetail(@Body params: HashMap<String, String>): Response<NewspaperJobDetailApiResponse>

    /**
     * Takes the id as a query parameter, URL-encoded by Retrofit, instead of as a JSON body like
     * getJobDetail, and needs the token.
     */
    @GET("rest/mob/jobApply/status")
    suspend fun getJobAppliedBookmarkStatus(
        @Header("Authorization") token: String,
        @Query("jobCreateId") jobCreateId: String
    ): Response<JobAppliedBookmarkApiResponse>

    /**
     * page is 0-based.
     */
    @POST("rest/mob/jobSearch/searchResult")
    suspend fun jobSearch(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Body body: JobSearchModel
    ): Response<JobSearchApiResponse>

    /**
     * A 400 carries an ApplyForJobApiResponse whose validation lists the unmet requirements.
     */
    @POST("rest/mob/jobApply/apply")
    suspend fun applyForJob(
        @Header("Authorization") token: String,
        @Body params: HashMap<String, String>
    ): Response<ApplyForJobApiResponse>

    /**
     * Toggles the bookmark of the job.
     */
    @FormUrlEncoded
    @POST("rest/jobSearch/bookmark")
    suspend fun bookmarkJob(
        @Header("Authorization") token: String,
        @Field("jobId") jobId: String
    ): Response<BookmarkJobApiResponse>

    /**
     * A GET whose only input is the token; its reply type comes from the home screen package, not
     * from the responses package.
     */
    @GET("rest/ad/image")
    suspend fun getEvent(@Header("Authorization") token: String): Response<EventApiResponse>

    /**
     * body holds {employerDetailId}.
     */
    @POST("rest/mob/employerDetail/simpleSite")
    suspend fun getCompanyDetail(
        @Header("Authorization") token: String,
        @Body body: HashMap<String, String?>
    ): Response<CompanyApiResponse>

    // ---------------- Dashboard ----------------

    @GET("rest/jobApply/applicationState")
    suspend fun getAppliedJobs(
        @Header("Authorization") token: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Response<PagedApiResponse<DBAppliedJobs>>

    /**
     * Paged with the same page and size query pair as getAppliedJobs; each item of the page is
     * parsed straight into a DBSavedJobs entity.
     */
    @GET("rest/mob/jobSearch/savedJobs")
    suspend fun getSavedJobs(
        @Header("Authorization") token: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Response<PagedApiResponse<DBSavedJobs>>

    /**
     * Same paging as the other dashboard lists; Gson fills DBRecommendedJobs entities directly, so
     * their field names must match the JSON keys.
     */
    @GET("rest/jobSearch/recommend")
    suspend fun getRecommendedJobs(
        @Header("Authorization") token: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Response<PagedApiResponse<DBRecommendedJobs>>

    // ---------------- Profile ----------------

    @GET("rest/mob/userDetail/userInfo")
    suspend fun getUserInfo(@Header("Authorization") token: String): Response<DBUserInfo>

    /**
     * Like the other profile GETs here, the database entity is the response type, so Gson writes
     * the JSON keys straight into its fields.
     */
    @GET("rest/mob/jsInfo/stat")
    suspend fun getUserStat(@Header("Authorization") token: String): Response<DBUserStat>

    /**
     * The path is app-profStatus, separate from profileStatus further down, and the reply is a
     * DBUserProfileComplete, not a DBProfileStatus.
     */
    @GET("rest/mob/jsInfo/app-profStatus")
    suspend fun getUserProfileComplete(@Header("Authorization") token: String): Response<DBUserProfileComplete>

    /**
     * A GET that sends only the token; the overview arrives as one DBProfileOverview object, not a
     * list.
     */
    @GET("rest/mob/jsInfo/overview")
    suspend fun getUserProfileOverview(@Header("Authorization") token: String): Response<DBProfileOverview>

    /**
     * Returns the same DBUserProfile type that updateUserProfile gets back after a change, so one
     * parsing path serves both.
     */
    @GET("rest/mob/jsInfo/dashboard")
    suspend fun getUserProfile(@Header("Authorization") token: String): Response<DBUserProfile>

    /**
     * params holds {profilePic: <databaseFileName of an uploaded photo>}.
     */
    @POST("rest/mob/jsInfo/updateProfile")
    suspend fun updateUserProfile(
        @Header("Authorization") token: String,
        @Body params: HashMap<String, String>
    ): Response<DBUserProfile>

    /**
     * A GET that sends only the token, parsed into DBProfileStatus, with no paging or query
     * parameters.
     */
    @GET("rest/mob/jsInfo/profileStatus")
    suspend fun getProfileStatus(@Header("Authorization") token: String): Response<DBProfileStatus>

    /**
     * The map's keys go as is into a JSON body; the method accepts any key set, so whoever fills
     * the map decides which fields are sent.
     */
    @POST("rest/mob/jsInfo/normalUpdate")
    suspend fun updatePersonalDetail(
        @Header("Authorization") token: String,
        @Body params: HashMap<String, String>
    ): Response<UpdatePersonalDetailApiResponse>

    /**
     * Sends the ResumePost pojo as JSON; Gson leaves its null fields out, so unset fields are
     * absent from the body instead of being null.
     */
    @POST("rest/mob/jsInfo/updateResume")
    suspend fun updateResume(
        @Header("Authorization") token: String,
        @Body resumePost: ResumePost
    ): Response<UpdateResumeApiResponse>

    @Multipart
    @POST("rest/jsInfo/uploadTest")
    suspend fun uploadResume(
        @Header("Authorization") token: String,
        @Part file: MultipartBody.Part
    ): Response<UploadResumeApiResponse>

    /**
     * jobId goes as its own text part named jobId, as String.toRequestBody() in the extensions
     * builds it, beside the part that holds the letter file.
     */
    @Multipart
    @POST("rest/jobApply/uploadCoverLetter")
    suspend fun uploadCoverLetter(
        @Header("Authorization") token: String,
        @Part("jobId") jobId: RequestBody,
        @Part file: MultipartBody.Part
    ): Response<UploadCoverLetterApiResponse>

    /**
     * Upload comes first: updateUserProfile expects the stored file name of an uploaded photo as
     * its profilePic.
     */
    @Multipart
    @POST("rest/jsInfo/uploadProfilePic")
    suspend fun uploadProfilePhoto(
        @Header("Authorization") token: String,
        @Part file: MultipartBody.Part
    ): Response<UploadProfilePhotoApiResponse>

    /**
     * Like updatePersonalDetail, a free-form map sent as JSON with the token; the reply is parsed
     * as EditOtherDetailApiResponse.
     */
    @POST("rest/mob/jsInfo/otherDetails")
    suspend fun editOtherDetails(
        @Header("Authorization") token: String,
        @Body params: HashMap<String, String>
    ): Response<EditOtherDetailApiResponse>

    // ---------------- Job preference ----------------

    @GET("rest/mob/jsInfo/location")
    suspend fun getPreferredLocations(@Header("Authorization") token: String): Response<List<PreferredLocation>>

    /**
     * Sends the whole JobPreferencePojo as JSON with the token; null fields of the pojo are
     * dropped from the body by Gson.
     */
    @POST("rest/mob/jsInfo/preferrence")
    suspend fun addJobPreference(
        @Header("Authorization") token: String,
        @Body preference: JobPreferencePojo
    ): Response<AddJobPreferenceApiResponse>

    // ---------------- Employment ----------------

    @GET("rest/mob/jsInfo/employment")
    suspend fun getEmployment(@Header("Authorization") token: String): Response<List<EmploymentApiResponse>>

    /**
     * Adds a record, or updates the one named by jsEmploymentId.
     */
    @POST("rest/mob/jsEmployment/reg")
    suspend fun addEmploymentDetail(
        @Header("Authorization") token: String,
        @Body employmentDetail: EmploymentDetailPostObj
    ): Response<AddEmploymentDetailApiResponse>

    /**
     * The Int id is written as decimal text in the form field id, so the record id must fit in an
     * Int.
     */
    @FormUrlEncoded
    @POST("rest/mob/jsEmployment/delete")
    suspend fun deleteEmployment(
        @Header("Authorization") token: String,
        @Field("id") employmentId: Int
    ): Response<DeleteEmploymentApiResponse>

    // ---------------- Education ----------------

    @GET("rest/mob/jsInfo/education")
    suspend fun getEducationDetails(@Header("Authorization") token: String): Response<List<EducationDetailApiResponse>>

    /**
     * Adds a record, or updates the one named by jsEduId.
     */
    @POST("rest/mob/jsEdu/reg")
    suspend fun addEducationDetails(
        @Header("Authorization") token: String,
        @Body educationPojo: EducationDetailPojo
    ): Response<AddEducationApiResponse>

    /**
     * Unlike deleteEmployment, this id is a String and is sent unchanged as the form value.
     */
    @FormUrlEncoded
    @POST("rest/mob/jsEdu/delete")
    suspend fun deleteEducationDetail(
        @Header("Authorization") token: String,
        @Field("id") id: String
    ): Response<DeleteEducationApiResponse>

    /**
     * The same single-part upload as uploadDocument, sent to the education certificate path; the
     * part is built as for uploadResume.
     */
    @Multipart
    @POST("rest/mob/jsEdu/uploadCertificate")
    suspend fun uploadCertificate(
        @Header("Authorization") token: String,
        @Part file: MultipartBody.Part
    ): Response<UploadCertificateApiResponse>

    // ---------------- Language ----------------

    @GET("rest/mob/jsInfo/language")
    suspend fun getLanguage(@Header("Authorization") token: String): Response<List<LanguageApiResponse>>

    /**
     * Adds a language, or updates the one named by jsLangId.
     */
    @POST("rest/mob/jsLang/reg")
    suspend fun addLanguage(
        @Header("Authorization") token: String,
        @Body body: LanguagePojo
    ): Response<LanguageAddApiResponse>

    /**
     * Removes one language by its Int id, sent as form field id with the token; the reply is
     * parsed as DeleteLanguageApiResponse.
     */
    @FormUrlEncoded
    @POST("rest/mob/jsLang/delete")
    suspend fun deleteLanguage(
        @Header("Authorization") token: String,
        @Field("id") languageId: Int
    ): Response<DeleteLanguageApiResponse>

    // ---------------- Certification ----------------

    @GET("rest/mob/jsInfo/certification")
    suspend fun getCertification(@Header("Authorization") token: String): Response<List<CertificationApiResponse>>

    /**
     * params holds certificateName, year and, when editing, jsCertificateId.
     */
    @POST("rest/mob/jsCertificate/reg")
    suspend fun addCertification(
        @Header("Authorization") token: String,
        @Body params: HashMap<String, String>
    ): Response<AddCertificateApiResponse>

    /**
     * A form-encoded delete with an Int id, the same shape as deleteLanguage and deleteReference.
     */
    @FormUrlEncoded
    @POST("rest/mob/jsCertificate/delete")
    suspend fun deleteCertification(
        @Header("Authorization") token: String,
        @Field("id") id: Int
    ): Response<DeleteCertificationApiResponse>

    // ---------------- Reference ----------------

    @GET("rest/mob/jsInfo/reference")
    suspend fun getReference(@Header("Authorization") token: String): Response<List<ReferenceApiResponse>>

    /**
     * body holds fullName, companyName, designation, mobNo, email and, when editing, id.
     */
    @POST("rest/mob/jsReference/reg")
    suspend fun addReference(
        @Header("Authorization") token: String,
        @Body body: HashMap<String, String>
    ): Response<AddReferenceApiResponse>

    /**
     * Here the id is an Int form field, while an edit through addReference sends id as a String
     * inside the JSON map.
     */
    @FormUrlEncoded
    @POST("rest/mob/jsReference/delete")
    suspend fun deleteReference(
        @Header("Authorization") token: String,
        @Field("id") id: Int
    ): Response<DeleteReferenceApiResponse>

    // ---------------- Documents ----------------

    @GET("rest/mob/jsInfo/documents")
    suspend fun getDocs(@Header("Authorization") token: String): Response<List<DocumentApiResponse>>

    /**
     * body holds docType, docNo, docName (original file name) and docNameDb (stored file name).
     */
    @POST("rest/mob/jsDoc/reg")
    suspend fun addDocuments(
        @Header("Authorization") token: String,
        @Body body: HashMap<String, String>
    ): Response<AddDocumentApiResponse>

    /**
     * Takes the document id as a String, unlike the Int ids used to delete references,
     * certifications and languages.
     */
    @FormUrlEncoded
    @POST("rest/mob/jsDoc/delete")
    suspend fun deleteDocument(
        @Header("Authorization") token: String,
        @Field("id") id: String
    ): Response<DeleteDocumentApiResponse>

    /**
     * Uploads the file alone; addDocuments carries the stored name in docNameDb, so this upload
     * comes before that call.
     */
    @Multipart
    @POST("rest/mob/jsDoc/upload")
    suspend fun uploadDocument(
        @Header("Authorization") token: String,
        @Part file: MultipartBody.Part
    ): Response<UploadDocumentApiResponse>

    // ---------------- Settings ----------------

    /**
     * body holds oldPassword, newPassword and conformPassword.
     */
    @POST("rest/mob/userDetail/changepassword")
    suspend fun changePassword(
        @Header("Authorization") token: String,
        @Body body: HashMap<String, String>
    ): Response<ChangePasswordResponse>

    /**
     * body holds newEmail, conformEmail and password. The server mails a verification code; the
     * email changes once that code comes back through verifyEmailFromCode.
     */
    @POST("rest/mob/userDetail/changeEmail")
    suspend fun changeEmail(
        @Header("Authorization") token: String,
        @Body body: HashMap<String, String>
    ): Response<ChangeEmailApiResponse>

    /**
     * Sends the address as a form field with the token; this call and verifyEmailFromCode both
     * parse into VerifyEmailApiResponse.
     */
    @FormUrlEncoded
    @POST("rest/mob/jsInfo/jsEmailVerificationRequest")
    suspend fun verifyEmail(
        @Header("Authorization") token: String,
        @Field("email") email: String
    ): Response<VerifyEmailApiResponse>

    /**
     * code comes from the link in the verification mail; it alone identifies the account.
     */
    @FormUrlEncoded
    @POST("rest/mob/jsInfo/verifyEmail")
    suspend fun verifyEmailFromCode(
        @Header("Authorization") token: String,
        @Field("code") code: String
    ): Response<VerifyEmailApiResponse>

    /**
     * Form field mobNo carries the number as passed in; no country code or formatting is added
     * here.
     */
    @FormUrlEncoded
    @POST("rest/mob/sendSms/generateOTP")
    suspend fun requestOtp(
        @Header("Authorization") token: String,
        @Field("mobNo") mobileNumber: String
    ): Response<OtpRequestApiResponse>

    /**
     * Sends the otp alone; verifyMobileNumber below sends it together with mobNo, and both parse
     * into OtpVerificationApiResponse.
     */
    @FormUrlEncoded
    @POST("rest/mob/sendSms/verifyOTP")
    suspend fun verifyOtpVerification(
        @Header("Authorization") token: String,
        @Field("otp") otp: String
    ): Response<OtpVerificationApiResponse>

    /**
     * Two form fields, otp and mobNo, go in one request with the token.
     */
    @FormUrlEncoded
    @POST("rest/mob/jsInfo/verifyMob")
    suspend fun verifyMobileNumber(
        @Header("Authorization") token: String,
        @Field("otp") otp: String,
        @Field("mobNo") mobileNumber: String
    ): Response<OtpVerificationApiResponse>

    /**
     * Sends only the new number as mobNo; no otp travels with this call, unlike
     * verifyMobileNumber.
     */
    @FormUrlEncoded
    @POST("rest/mob/userDetail/changeMobile")
    suspend fun changeMobileNumber(
        @Header("Authorization") token: String,
        @Field("mobNo") mobileNumber: String
    ): Response<ChangeMobileApiResponse>

    // ---------------- Support ----------------

    /**
     * body holds name, phone, email and message.
     */
    @POST("rest/mob/feedback")
    suspend fun contactUs(
        @Header("Authorization") token: String,
        @Body body: HashMap<String, String>
    ): Response<ContactUsApiResponse>

    companion object {
        /**
         * Builds the service for the server URL saved in ServerUrl (pref "prefServerUrl"),
         * falling back to Constants.SERVER_URL. The URL is read on every call.
         */
        fun getAPIService(context: Context): ApiFactory {
            // A null result from ServerUrl picks the built-in constant; any other stored text is
            // used as the base.
            val serverUrl = ServerUrl.getServerBaseUrl(context) ?: Constants.SERVER_URL
            // Retrofit resolves the relative paths above against a base URL ending in '/'.
            val baseUrl = if (serverUrl.endsWith("/")) serverUrl else "$serverUrl/"
            // Each call makes a new client and service with its own connection pool; a connection
            // may take 30 s and a read or write may stall 60 s before OkHttp throws a timeout.
            val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build()
            // Gson maps JSON keys to the field names of the request and response types, ignores
            // unknown keys and leaves missing ones unset; create() returns a proxy that turns each
            // annotated method above into a request.
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiFactory::class.java)
        }
    }
}
