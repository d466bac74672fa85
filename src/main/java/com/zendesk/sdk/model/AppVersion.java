package com.zendesk.sdk.model;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zendesk.logger.Logger;

/**
 * Reads the version code of the host application from the package manager.
 */
public class AppVersion {

    private static final String LOG_TAG = "AppVersion";

    private final Context context;

    public AppVersion(Context context) {
        this.context = context;
    }

    /**
     * Returns the version code of the application, or -1 when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public int getAppVersionCode() {
        try {
            // Flags 0 ask for the basic package info only. The suppression covers the deprecated
            // versionCode field.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(LOG_TAG, "Unable to read the application version code", e);
            // -1 lets callers tell a failed read from a real version code, which Android requires
            // to be positive.
            return -1;
        }
    }
}
