package com.zendesk.sdk.network;

import com.zendesk.sdk.model.request.User;
import com.zendesk.sdk.model.request.UserField;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * The user behind the access token: the user, the user fields, and the user's tags.
 */
public interface UserService {

    /**
     * Every path here acts on the token's own user ("me"), and no user id is ever sent.
     */
    @GET("/api/mobile/users/me.json")
    Call<User> getUser(@Header("Authorization") String authorization);

    /**
     * Lists the user fields. setUserFields below sends a flat map of strings, so every value must
     * be given as text.
     */
    @GET("/api/mobile/user_fields.json")
    Call<List<UserField>> getUserFields(@Header("Authorization") String authorization);

    /**
     * Answers with the user's fields after the change.
     */
    @PUT("/api/mobile/users/me.json")
    Call<Map<String, String>> setUserFields(@Header("Authorization") String authorization,
                                            @Body Map<String, String> userFields);

    /**
     * Answers with the given tags, now on the user.
     */
    @POST("/api/mobile/users/me/tags.json")
    Call<List<String>> addTags(@Header("Authorization") String authorization, @Body List<String> tags);

    /**
     * Takes the tags as a comma separated list and answers with those of them that were removed.
     */
    @DELETE("/api/mobile/users/me/tags.json")
    Call<List<String>> deleteTags(@Header("Authorization") String authorization, @Query("tags") String tags);
}
