package com.zendesk.sdk.network;

import com.zendesk.sdk.model.push.PushRegistrationResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.Locale;

/**
 * Registers and unregisters this device for push notifications. A registration ID received from a
 * register call is what unregisterDevice later needs, so callers should keep it. The two
 * non-deprecated register methods take the same arguments and differ only in whether the
 * identifier is a UA channel ID or a plain identifier.
 */
public interface PushRegistrationProvider {

    /**
     * Unregister application from push notifications
     *
     * @param callback Callback to return {@link Void} response
     */
    void unregisterDevice(String pushRegistrationId, ZendeskCallback<Void> callback);

    /**
     * Register application for push notifications
     *
     * @param pushIdentifier Push identifier to obtain correct push token
     * @param locale         the locale of the device.
     * @param callback       {@link PushRegistrationResponse} containing the registration ID to unregister for
     *                       push in the future.
     * @deprecated Use {@link #registerDeviceWithUAChannelId(String, Locale,  ZendeskCallback)}
     * or {@link #registerDeviceWithIdentifier(String, Locale, ZendeskCallback)}
     */
    @Deprecated
    void registerDevice(String pushIdentifier, Locale locale, ZendeskCallback<PushRegistrationResponse> callback);

    /**
     * Reregister application for push notifications using UAChannelId
     * Used to differentiate between tokens & channel IDs
     *
     * @param pushIdentifier Push identifier to obtain correct push token
     * @param locale         the locale of the device.
     * @param callback       {@link PushRegistrationResponse} containing the registration ID to unregister for
     *                       push in the future.
     */
    void registerDeviceWithUAChannelId(String pushIdentifier, Locale locale, ZendeskCallback<PushRegistrationResponse> callback);
    
    /**
     * Reregister application for push notifications using Identifier
     * Used to differentiate between tokens & channel IDs
     *
     * @param pushIdentifier Push identifier to obtain correct push token
     * @param locale         the locale of the device.
     * @param callback       {@link PushRegistrationResponse} containing the registration ID to unregister for
     *                       push in the future.
     */
    void registerDeviceWithIdentifier(String pushIdentifier, Locale locale, ZendeskCallback<PushRegistrationResponse> callback);
}
