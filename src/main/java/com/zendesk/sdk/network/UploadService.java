/*
 * Declares the Retrofit endpoints that upload a file and delete an upload by its token. Both send
 * the authorization header unchanged.
 */
package com.zendesk.sdk.network;

import com.zendesk.sdk.model.request.UploadResponse;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Uploads files for later requests, and deletes uploads.
 */
public interface UploadService {

    /**
     * The RequestBody is sent as is, with its own media type, and the file name travels separately
     * as the filename query parameter.
     */
    @POST("/api/mobile/uploads.json")
    Call<UploadResponse> uploadAttachment(@Header("Authorization") String authorization,
                                          @Query("filename") String fileName,
                                          @Body RequestBody file);

    /**
     * The token fills the path of the upload to delete.
     */
    @DELETE("/api/mobile/uploads/{token}.json")
    Call<Void> deleteAttachment(@Header("Authorization") String authorization, @Path("token") String token);
}
