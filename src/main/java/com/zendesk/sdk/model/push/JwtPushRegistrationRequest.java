package com.zendesk.sdk.model.push;

/**
 * A push registration for a user identified through JWT.
 */
public class JwtPushRegistrationRequest extends PushRegistrationRequest {
}
