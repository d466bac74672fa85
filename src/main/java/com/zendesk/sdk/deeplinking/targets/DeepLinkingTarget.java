/*
 * Packs a deep-link destination into an explicit Intent for a broadcast receiver, and later
 * unpacks it and opens the destination. getIntent stores the logging flag, an auth bundle (URL,
 * app id, client id and current user token), the link type, optional fallback and back-stack
 * intents, and a subclass-built extras bundle. execute reads these back, re-initialises
 * ZendeskConfig, and requires the stored token to match the current identity. It then has the
 * subclass rebuild its configuration and open the target activity. On each failure path in execute
 * the fallback intent, if any, is started.
 */
package com.zendesk.sdk.deeplinking.targets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.deeplinking.ZendeskDeepLinkingBroadcastReceiver;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.model.access.JwtIdentity;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class DeepLinkingTarget<E extends DeepLinkConfiguration> {

    private static final String LOG_TAG = DeepLinkingTarget.class.getSimpleName();
    /**
     * The same keys are written by getIntent and read by execute, so renaming one breaks intents
     * already created.
     */
    private static final String EXTRA_FALLBACK_ACTIVITY = "extra_fallback_activity";
    private static final String EXTRA_BACK_STACK_ACTIVITIES = "extra_follow_up_activities";
    private static final String EXTRA_DEEP_LINK_TYPE = "extra_deeplink";
    private static final String EXTRA_LOGGABLE = "extra_loggable";
    private static final String EXTRA_AUTH_BUNDLE = "extra_auth_bundle";
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_USER_TOKEN = "extra_user_token";
    private static final String EXTRA_APP_ID = "extra_appid";
    private static final String EXTRA_CLIENT_ID = "extra_client_id";
    private static final String EXTRA_EXTRA_BUNDLE = "extra_extra_bundle";

    /**
     * Returns true only when all four auth strings are present and non-empty and the stored user
     * token equals the current identity's token. ZendeskConfig is initialised even when the token
     * then turns out not to match.
     */
    private boolean applyAuthBundle(Context context, Bundle authBundle) {
        boolean validUser = false;

        //Set the SDK Configuration before we check the user token is still the same
        if (authBundle != null && hasBundleValidStrings(authBundle,
                EXTRA_CLIENT_ID,
                EXTRA_APP_ID,
                EXTRA_URL,
                EXTRA_USER_TOKEN)) {
            ZendeskConfig.INSTANCE.init(context,
                    authBundle.getString(EXTRA_URL),
                    authBundle.getString(EXTRA_APP_ID),
                    authBundle.getString(EXTRA_CLIENT_ID));

            if (authBundle.getString(EXTRA_USER_TOKEN).equals(getUserToken())) {
                validUser = true;
            } else {
                Logger.e(LOG_TAG, "User configuration has changed");
            }
        } else {
            Logger.e(LOG_TAG, "Auth bundle content is invalid");
        }

        return validUser;
    }

    /**
     * Rejects intents with no ComponentName by throwing IllegalArgumentException, which propagates
     * to the callers of getIntent and execute.
     */
    private void checkIntent(Intent intent) {
        if(intent.getComponent() == null) {
            throw new IllegalArgumentException("Illegal Intent provided. Make sure that the provided " +
                            "Intent has a ComponentName. To achieve this you should for example this " +
                            "constructor: ``Intent(Context packageContext, Class<?> cls)``");
        }
    }

    /**
     * The passed intent itself gets FLAG_ACTIVITY_NEW_TASK, which Android requires when starting
     * an activity from a non-Activity context. A null fallback does nothing.
     */
    private void fireFallBackActivity(Context context, Intent fallbackIntent) {
        if (fallbackIntent != null) {
            checkIntent(fallbackIntent);
            Intent startIntent = fallbackIntent;
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startIntent);
        }
    }

    private Bundle getAuthBundle(String url, String appID, String clientID, String userToken) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, url);
        bundle.putString(EXTRA_APP_ID, appID);
        bundle.putString(EXTRA_CLIENT_ID, clientID);
        bundle.putString(EXTRA_USER_TOKEN, userToken);

        return bundle;
    }

    /**
     * Returns Unknown when the extra is missing or is not a DeepLinkType.
     */
    public static DeepLinkType getDeepLinkType(Intent intent) {
        DeepLinkType deepLinkType = DeepLinkType.Unknown;

        if (intent.hasExtra(EXTRA_DEEP_LINK_TYPE) && intent.getSerializableExtra(EXTRA_DEEP_LINK_TYPE) instanceof DeepLinkType) {
            deepLinkType = (DeepLinkType) intent.getSerializableExtra(EXTRA_DEEP_LINK_TYPE);
        }
        return deepLinkType;
    }

    /**
     * Adds each back-stack intent in list order together with its declared parent chain; callers
     * append the target intent afterwards.
     */
    protected static TaskStackBuilder getTaskStackBuilder(Context context, List<Intent> backStackActivities) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        for (Intent activity : backStackActivities) {
            stackBuilder.addNextIntentWithParentStack(activity);
        }

        return stackBuilder;
    }

    /**
     * Anonymous identities give their SDK GUID, JWT identities give their user identifier, and no
     * identity or any other identity type gives null.
     */
    private String getUserToken() {
        String userToken = null;
        Identity identity = ZendeskConfig.INSTANCE.storage().identityStorage().getIdentity();

        if (identity != null && identity instanceof AnonymousIdentity) {
            userToken = ((AnonymousIdentity) identity).getSdkGuid();
        } else if (identity != null && identity instanceof JwtIdentity) {
            userToken = ((JwtIdentity) identity).getJwtUserIdentifier();
        }

        return userToken;
    }

    /**
     * Every key is checked without stopping early; any missing key or empty value makes the result
     * false.
     */
    private boolean hasBundleValidStrings(Bundle bundle, String... keysToCheck) {
        boolean containsKeys = true;

        for (String keyToCheck : keysToCheck) {
            if (!bundle.containsKey(keyToCheck) || !StringUtils.hasLength(bundle.getString(keyToCheck))) {
               containsKeys = false;
            }
        }

        return containsKeys;
    }

    /**
     * Returning null means the extras are unusable, which makes execute start the fallback and
     * return false.
     */
    abstract E extractConfiguration(Bundle extras, DeepLinkConfiguration deepLinkConfiguration);

    /**
     * The returned bundle is stored under EXTRA_EXTRA_BUNDLE and must be readable by
     * extractConfiguration.
     */
    abstract Bundle getExtra(E configuration);

    /**
     * Returns null when ZendeskConfig is not initialised; otherwise uses the configured URL,
     * application id and client id.
     */
    public Intent getIntent(Context context, E configuration) {
        Intent intent = null;

        if(ZendeskConfig.INSTANCE.isInitialized()) {
            intent = getIntent(context,
                    configuration,
                    ZendeskConfig.INSTANCE.getZendeskUrl(),
                    ZendeskConfig.INSTANCE.getApplicationId(),
                    ZendeskConfig.INSTANCE.getOauthClientId());
        }

        return intent;
    }

    /**
     * Returns null when there is no user token. Throws IllegalArgumentException if the fallback or
     * any back-stack intent lacks a component, so a bad intent is rejected before the link is
     * handed out.
     */
    public Intent getIntent(Context context,
                            E configuration,
                            String zendeskUrl,
                            String applicationId,
                            String oauthClientId) {


        Intent mainIntent = new Intent(context, ZendeskDeepLinkingBroadcastReceiver.class);

        // Setting up user configuration
        String userToken = getUserToken();

        // Checked first so that nothing is packed when there is no identity to compare against
        // later.
        if (!StringUtils.hasLength(userToken)) {
            Logger.e(LOG_TAG, "No user configuration found");
            mainIntent = null;
        } else {

            // Serialise logging
            mainIntent.putExtra(EXTRA_LOGGABLE, Logger.isLoggable());

            // Serialising userToken as Bundle object
            mainIntent.putExtra(EXTRA_AUTH_BUNDLE, getAuthBundle(zendeskUrl,
                    applicationId,
                    oauthClientId,
                    userToken));

            // Serialise deep link type
            mainIntent.putExtra(EXTRA_DEEP_LINK_TYPE, configuration.getDeepLinkType());

            // Serialising fallback intent
            if (configuration.getFallbackActivity() != null) {
                checkIntent(configuration.getFallbackActivity());
                mainIntent.putExtra(EXTRA_FALLBACK_ACTIVITY, configuration.getFallbackActivity());
            }

            // Serialising follow up activities
            if (configuration.getBackStackActivities() != null) {
                for (Intent followUpActivity : configuration.getBackStackActivities()) {
                    checkIntent(followUpActivity);
                }
                mainIntent.putParcelableArrayListExtra(EXTRA_BACK_STACK_ACTIVITIES, configuration.getBackStackActivities());
            }

            //Serialising configuration
            mainIntent.putExtra(EXTRA_EXTRA_BUNDLE, getExtra(configuration));
        }

        return mainIntent;
    }

    /**
     * Logging is applied first so later log calls follow the sender's setting, and the fallback is
     * read before the auth check so that it is available when auth fails. Returns true once
     * openTargetActivity has been called, whether or not that method starts anything.
     */
    public boolean execute(Context context, Intent intent) {

        // Loggable
        boolean loggable = intent.getBooleanExtra(EXTRA_LOGGABLE, false);
        Logger.setLoggable(loggable);

        // Fallback intent
        Intent fallbackIntent = null;

        // The instanceof check means a missing or wrongly typed extra leaves fallbackIntent null.
        if (intent.hasExtra(EXTRA_FALLBACK_ACTIVITY) && intent.getParcelableExtra(EXTRA_FALLBACK_ACTIVITY) instanceof Intent) {
            fallbackIntent = (Intent) intent.getParcelableExtra(EXTRA_FALLBACK_ACTIVITY);
        }

        // Sdk Configuration
        Bundle userBundle = intent.getBundleExtra(EXTRA_AUTH_BUNDLE);

        // Fails when the bundle is missing, has an empty value, or belongs to a different user
        // than the one now stored.
        if (!applyAuthBundle(context, userBundle)) {
            Logger.e(LOG_TAG, "No valid auth bundle found");
            fireFallBackActivity(context, fallbackIntent);
            return false;
        }

        // Deep link type
        if (intent.hasExtra(EXTRA_DEEP_LINK_TYPE) && intent.getSerializableExtra(EXTRA_DEEP_LINK_TYPE) instanceof DeepLinkType) {
           DeepLinkType deepLinkType = (DeepLinkType) intent.getSerializableExtra(EXTRA_DEEP_LINK_TYPE);

            // Prepare to build a back stack
            ArrayList<Intent> followUpActivities = new ArrayList<>();

            if(intent.hasExtra(EXTRA_BACK_STACK_ACTIVITIES)) {
                // Back-stack entries are checked again on the receiving side; an entry without a
                // component throws.
                followUpActivities = intent.getParcelableArrayListExtra(EXTRA_BACK_STACK_ACTIVITIES);

                // Verifies that back stack activities are valid
                for (Intent activity : followUpActivities) {
                    checkIntent(activity);
                }
            }

            if (!intent.hasExtra(EXTRA_EXTRA_BUNDLE) || intent.getBundleExtra(EXTRA_EXTRA_BUNDLE) == null) {
                Logger.e(LOG_TAG, "No activity configuration found");
                fireFallBackActivity(context, fallbackIntent);
                return false;
            }

            // The base DeepLinkConfiguration only carries the type, back stack and fallback so the
            // subclass can copy them into its own configuration.
            E configuration = extractConfiguration(intent.getBundleExtra(EXTRA_EXTRA_BUNDLE), new DeepLinkConfiguration(deepLinkType, followUpActivities, fallbackIntent));

            if(configuration == null) {
                fireFallBackActivity(context, fallbackIntent);
                return false;
            }

            openTargetActivity(context, configuration);

            return true;
        } else {
            Logger.e(LOG_TAG, "No valid deep link type found");
            fireFallBackActivity(context, fallbackIntent);
            return false;
        }
    }

    /**
     * Launches the destination from the configuration that extractConfiguration rebuilt.
     */
    abstract void openTargetActivity(Context context, E configuration);

}
