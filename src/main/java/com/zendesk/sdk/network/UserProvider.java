package com.zendesk.sdk.network;

import com.zendesk.sdk.model.request.User;
import com.zendesk.sdk.model.request.UserField;
import com.zendesk.service.ZendeskCallback;

import java.util.List;
import java.util.Map;

/**
 * Reads and updates the Zendesk user behind the current SDK identity. setUserFields changes only
 * the keys it is given and leaves other fields as they are. A successful callback does not
 * guarantee that every value was accepted, so callers must check the returned map. addTags and
 * deleteTags report the tags that were actually applied or removed.
 */
public interface UserProvider {
    /**
     * Gets a zendesk user identified through the SDK based on the User identity provided.
     *
     * @param userResponseCallback Callback will contain {@link User} object containing the User information or an {@link com.zendesk.service.ErrorResponse} with an error message
     */
    void getUser(ZendeskCallback<User> userResponseCallback);

    /**
     * Get the currently available user fields, this api gets the user fields including active, required fields.
     *
     * @param findUserFieldsCallback Callback will contain List&lt;UserField&gt; a processed list of user fields from zendesk, or an ErrorResponse.
     */
    void getUserFields(ZendeskCallback<List<UserField>> findUserFieldsCallback);

    /**
     * Api to supply zendesk SDK user fields when the user accesses the service.
     * Fields with the specified key are updated while other current responses will be unaffected.
     * Please note that the response to this api will have to be checked to confirm values have been set successfully
     * (e.g. there's a recognised key, the value matches the user field type for the key, etc).
     *
     * @param userFields User fields, which are filled as response from the user when accessed from the service. The first is the key name, and the second the value.
     * @param callback   Callback which will be notified with the {@link Map} when the set operation is finished, or an error
     */
    void setUserFields(Map<String, String> userFields, ZendeskCallback<Map<String, String>> callback);

    /**
     * Api to add tags to existing user
     *
     * @param tags     tags which are to be added to the user
     * @param callback Callback will be notified with a {@link List <String>} (of the applied tag) when the operation is
     *                 finished or an exception if it failed.
     */
    void addTags(List<String> tags, ZendeskCallback<List<String>> callback);

    /**
     * Api to delete tags from existing user
     *
     * @param tags     tags which are to be deleted from the user
     * @param callback Callback will be notified with a {@link List <String>} (of the deleted tag) when the operation is
     *                 finished or an exception if it failed.
     */
    void deleteTags(List<String> tags, ZendeskCallback<List<String>> callback);
}
