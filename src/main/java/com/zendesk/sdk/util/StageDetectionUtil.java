package com.zendesk.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Tells a development build from a production one.
 */
public class StageDetectionUtil {

    /**
     * True when the app is debuggable.
     */
    public static boolean isDebug(Context context) {
        // This reads the debuggable flag of the host app, not of this library.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
