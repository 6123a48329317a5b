/*
 * Declares a Retrofit call that sends a profile picture as a multipart POST, with an Authorization
 * header and a jsInfoId text part, and parses the reply into a PhotoResponse.
 */
package com.rennoro.application.httpretrofit;

import com.rennoro.application.model.PhotoResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface RetroConstants {

    @Multipart
    @POST("rest/jsInfo/uploadProfilePic")
    Call<PhotoResponse> photoUpload(@Header("Authorization") String auth, @Part MultipartBody.Part file, @Part("jsInfoId") RequestBody jsInfoId);


}
