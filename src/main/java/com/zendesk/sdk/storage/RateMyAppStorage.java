package com.zendesk.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.AppVersion;
import com.zendesk.sdk.model.settings.SafeMobileSettings;
import com.zendesk.sdk.network.impl.ZendeskConfig;

/**
 * Storage containing data required to track RateMyApp metrics, this is <b>NOT</b> tied to
 * any particular user as it is app specific.
 */
public class RateMyAppStorage implements SdkStorage.UserStorage {

    /** Private identification keys */
    private static final String LOG_TAG = "RateMyAppStorage";
    /**
     * Sentinel for "no version recorded"; any stored version code other than -1 counts as rated or
     * dismissed.
     */
    private static final int RATE_MY_APP_NOT_RATED_VERSION = -1;

    /** RMA preferences keys */
    private static final String FEEDBACK_CONTENT = "zd_content";
    /**
     * Launch counter read by getNumberOfLaunches; only incrementNumberOfLaunches advances it.
     */
    private static final String RMA_PREFERENCES_NUMBER_OF_LAUNCHES = "rma_number_of_launches";
    /**
     * Holds the app version code at the time of rating; it is compared only against -1, not
     * against the running version.
     */
    private static final String RMA_PREFERENCES_RATED_FOR_VERSION = "rma_rated_for_version";
    /**
     * Holds the version code at dismissal; like the rated key, any non-sentinel value makes
     * isDontShowAgain true.
     */
    private static final String RMA_PREFERENCES_DONT_SHOW_AGAIN_FOR_VERSION = "rma_dont_show_again_for_version";
    /**
     * First-seen time in millis; 0 means unset and is replaced on the next getCanShowAfterTime
     * call.
     */
    private static final String RMA_PREFERENCES_SAVED_LAUNCH_TIME = "rma_saved_launch_time";

    /** Storage properties */
    private static final String PREFERENCES_FILE_NAME = "zd_rma";
    /**
     * Stays null when the constructor receives a null context; every method guards on this.
     */
    private SharedPreferences mSharedPreferences;

    /** Required logic dependencies */
    private AppVersion mAppVersion;
    /**
     * Taken once at construction, so settings fetched later are not seen by this instance.
     */
    private SafeMobileSettings mMobileSettings;

    /**
     * Constructor that obtains a shared preferences instance for the storage
     *
     * @param context the current context for the SDK settings storage construction
     */
    public RateMyAppStorage(final Context context) {
        // With a null context nothing is initialised or registered, and all methods fall back to
        // their null-storage defaults.
        if (context == null) {
            Logger.e(LOG_TAG, "Context is null, storage will not work");
        } else {
            mSharedPreferences = context.getSharedPreferences(
                    PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
            mAppVersion = new AppVersion(context);

            // Read before registration so the settings are in place before SDK-wide clears can
            // reach this instance.
            mMobileSettings = ZendeskConfig.INSTANCE.getMobileSettings();

            // Registration lets SdkStorage.clearUserData reach this storage; only the saved
            // feedback is user data, so launch counts survive.
            ZendeskConfig.INSTANCE.storage().sdkStorage().registerUserStorage(this);
        }
    }

    /**
     * Clears all user data from storage
     */
    @Override
    public void clearUserData() {
        // Only the feedback is removed; launch count, rating and dismissal flags are app-wide and
        // kept.
        deleteSavedFeedback();
    }

    @Override
    public String getCacheKey() {
        // The preferences file name doubles as the cache key, so it must stay unique among
        // registered storages.
        return PREFERENCES_FILE_NAME;
    }

    /**
     * What time the storage calculates should be allowed to launch the RateMyApp dialog
     * @return The minimum time as a long that the RateMyApp dialog should launch
     */
    public long getCanShowAfterTime() {
        // Returning now makes isLaunchTimeMet pass at once if reached, but that method checks for
        // null storage first.
        if (mSharedPreferences == null) {
            Logger.e(LOG_TAG, "getCanShowAfterTime() Storage is null, returning current time");
            return System.currentTimeMillis();
        }

        long launchTime = mSharedPreferences.getLong(
                RMA_PREFERENCES_SAVED_LAUNCH_TIME, 0);

        // The first call stamps the current time, so the wait starts at first query, not at
        // install. Example: stamped at 1,000,000 with a duration of 86,400,000 gives 87,400,000.
        if (launchTime == 0) {
            launchTime = System.currentTimeMillis();
            mSharedPreferences.edit().putLong(RMA_PREFERENCES_SAVED_LAUNCH_TIME, launchTime).apply();
        }

        // Assumes mMobileSettings is non-null, which holds whenever mSharedPreferences is set.
        return launchTime + mMobileSettings.getRateMyAppDuration();
    }

    /**
     * The number of times the app has been launched as stored by the SDK
     * @return the number of times the app has been launched
     */
    public int getNumberOfLaunches() {
        if (mSharedPreferences == null) {
            // Missing storage reads as zero launches, so the launch threshold is not met unless it
            // is zero.
            return 0;
        }

        return mSharedPreferences.getInt(RMA_PREFERENCES_NUMBER_OF_LAUNCHES, 0);
    }

    /**
     * Gets any locally saved feedback for this particular user.
     * @return The locally saved feedback
     */
    public String getSavedFeedback() {
        return mSharedPreferences != null ? mSharedPreferences.getString(FEEDBACK_CONTENT, null) : null;
    }

    /**
     * Increments the number of times the app has been launched
     */
    public void incrementNumberOfLaunches() {
        if (mSharedPreferences == null) {
            Logger.e(LOG_TAG, "incrementNumberOfLaunches() Storage is null, returning");
            return;
        }

        // Read-then-write is not atomic; concurrent increments can lose a count.
        int numberOfLaunches = getNumberOfLaunches();
        numberOfLaunches++;

        Logger.d(LOG_TAG, "Incrementing number of RMA launches");

        mSharedPreferences.edit().putInt(RMA_PREFERENCES_NUMBER_OF_LAUNCHES,
                numberOfLaunches).apply();
    }

    /**
     * Determines whether the user asked not to be shown the dialog again
     * @return true if the dialog should not be shown again
     */
    public boolean isDontShowAgain() {
        if (mSharedPreferences == null) {
            Logger.e(LOG_TAG, "isDontShowAgain() Storage is null, returning true");
            // Fails closed: without storage the dialog is treated as dismissed.
            return true;
        }

        int ratedVersion = mSharedPreferences.getInt(RMA_PREFERENCES_DONT_SHOW_AGAIN_FOR_VERSION,
                RATE_MY_APP_NOT_RATED_VERSION);
        return ratedVersion != RATE_MY_APP_NOT_RATED_VERSION;
    }

    /**
     * Determines whether the required time has been met according to the set Mobile Settings
     *
     * @return Whether the dialog should be shown or not
     */
    public boolean isLaunchTimeMet() {
        if (mSharedPreferences == null) {
            Logger.e(LOG_TAG, "isLaunchTimeMet() Storage is null, returning false");
            return false;
        } else {
            // Calling this may write the first-seen time as a side effect.
            final long allowShowAfterTime = getCanShowAfterTime();
            final long currentTime = System.currentTimeMillis();

            Logger.d(LOG_TAG, "Current time is " + currentTime
                    + " and settings requires >= " + allowShowAfterTime);

            return currentTime >= allowShowAfterTime;
        }
    }

    /**
     * Determines whether the number of launches has been met
     * @return true if the number of launches has been met, false if otherwise
     */
    public boolean isNumberOfLaunchesMet() {
        if (mSharedPreferences == null) {
            Logger.e(LOG_TAG, "isNumberOfLaunchesMet() Storage is null, returning false");
            return false;
        }

         // Help Center settings are required here even though only visits are compared; without
         // them the count never passes.
         if (!mMobileSettings.hasHelpCenterSettings()) {
             Logger.d(LOG_TAG, "Settings are null");
             return false;
         }

        int numberOfLaunches = getNumberOfLaunches();

        Logger.d(LOG_TAG, "Current launches is " + numberOfLaunches
                + " and settings requires >= " + mMobileSettings.getRateMyAppVisits());

        // Inclusive threshold: with 5 required visits, the fifth launch qualifies.
        return numberOfLaunches >= mMobileSettings.getRateMyAppVisits();
    }

    /**
     * Determines whether the user has rated this version already
     * @return true if they have rated already
     */
    public boolean isRatedForCurrentVersion() {
        if (mSharedPreferences == null) {
            Logger.e(LOG_TAG, "isRatedForCurrentVersion() Storage is null, returning true");
            // Fails closed so the dialog is not shown without storage.
            return true;
        }

        int ratedVersion = mSharedPreferences.getInt(RMA_PREFERENCES_RATED_FOR_VERSION,
                RATE_MY_APP_NOT_RATED_VERSION);
        return ratedVersion != RATE_MY_APP_NOT_RATED_VERSION;
    }

    /**
     * Resets the storage to clear out its contents
     */
    public void reset() {
        if (mSharedPreferences == null) {
            Logger.e(LOG_TAG, "reset() Storage is null, returning");
            return;
        }

        // Wipes every key in the file, including the launch count, rating flags and saved
        // feedback.
        mSharedPreferences.edit().clear().apply();
    }

    /**
     * Flag to specify that the user should never see this dialog again for the current version
     */
    public void setDontShowAgain() {
        if (mSharedPreferences == null) {
            Logger.e(LOG_TAG, "setDontShowSagain() Storage is null, returning");
            return;
        }

        // The version is stored, but readers only test it against -1, so the flag stays set across
        // app upgrades until reset.
        final int versionCode = mAppVersion.getAppVersionCode();
        Logger.d(LOG_TAG, "Setting don't show again for version code %s", versionCode);

        mSharedPreferences.edit().putInt(RMA_PREFERENCES_DONT_SHOW_AGAIN_FOR_VERSION,
                versionCode).apply();
    }

    /**
     * Flag to specify whether the user has rated for the current version
     */
    public void setRatedForCurrentVersion() {
        if (mSharedPreferences == null) {
            Logger.e(LOG_TAG, "setRatedForCurrentVersion() Storage is null, returning");
            return;
        }

        final int versionCode = mAppVersion.getAppVersionCode();
        Logger.d(LOG_TAG, "Setting rated for version code %s", versionCode);

        mSharedPreferences.edit().putInt(RMA_PREFERENCES_RATED_FOR_VERSION,
                versionCode).apply();
    }

    /**
     * Sets any feedback that may not have been submitted for this particular user locally.
     * @param feedback The feedback you wish to store
     */
    public void setSavedFeedback(String feedback) {
        if (mSharedPreferences == null) {
            Logger.e(LOG_TAG, "setSavedFeedback() Storage is null, returning");
            return;
        }

        Logger.d(LOG_TAG, "Saving feedback to storage");
        // A null feedback value removes the key in SharedPreferences, making getSavedFeedback
        // return null.
        mSharedPreferences.edit().putString(FEEDBACK_CONTENT, feedback).apply();
    }

    /** Clears any provided feedback */
    private void deleteSavedFeedback() {
        if (mSharedPreferences == null) {
            Logger.e(LOG_TAG, "deleteSavedFeedback() Storage is null, returning");
            return;
        }

        Logger.d(LOG_TAG, "Deleting saved feedback");
        mSharedPreferences.edit().remove(FEEDBACK_CONTENT).apply();
    }
}
