/*
 * Declares the single Retrofit endpoint that fetches an application's mobile settings.
 */
package com.zendesk.sdk.network;

import com.zendesk.sdk.model.settings.MobileSettings;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Downloads the mobile settings of an application.
 */
public interface SdkSettingsService {

    /**
     * No authorization header is sent; only the application id in the path identifies the app.
     */
    @GET("/api/mobile/sdk/settings/{applicationId}.json")
    Call<MobileSettings> getSettings(@Path("applicationId") String applicationId);
}
