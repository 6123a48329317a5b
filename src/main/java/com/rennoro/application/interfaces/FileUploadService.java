/*
 * Declares a Retrofit call that posts one file as a multipart part with an Authorization header
 * and parses the reply into a CvUpload.
 */
package com.rennoro.application.interfaces;

import com.rennoro.application.model.CvUpload;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FileUploadService {

    @Multipart
    @POST("jsInfo/uploadTest")
    Call<CvUpload> upload(@Header("Authorization") String auth, @Part MultipartBody.Part file);
}
