package com.zendesk.sdk.deeplinking.targets;

import android.content.Intent;

import java.util.ArrayList;

/**
 * What every deep link carries: its type, the activities to put on the back stack below the
 * target (may be null), and the activity to open when the link cannot be followed (may be null).
 */
public class DeepLinkConfiguration {

    /**
     * All fields are final and set once. The getter hands out this same list, so changes made
     * through it show here too.
     */
    private final DeepLinkType mDeepLinkType;
    private final ArrayList<Intent> mBackStackActivities;
    private final Intent mFallbackActivity;

    /**
     * Takes the arguments as given, with no null checks.
     */
    public DeepLinkConfiguration(DeepLinkType deepLinkType,
                                 ArrayList<Intent> backStackActivities,
                                 Intent fallbackActivity) {
        mDeepLinkType = deepLinkType;
        mBackStackActivities = backStackActivities;
        mFallbackActivity = fallbackActivity;
    }

    public DeepLinkType getDeepLinkType() {
        return mDeepLinkType;
    }

    public ArrayList<Intent> getBackStackActivities() {
        return mBackStackActivities;
    }

    public Intent getFallbackActivity() {
        return mFallbackActivity;
    }
}
