package com.zopim.android.sdk.chatlog;

import android.content.Context;
import android.content.Intent;

/**
 * Intent checks for the chat log.
 */
final class IntentHelper {

    private IntentHelper() {
    }

    /**
     * Whether an installed app can handle the intent.
     */
    static boolean canResolve(Context context, Intent intent) {
        // Check this before startActivity, which throws ActivityNotFoundException when no app can
        // handle the intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
