package com.zendesk.sdk.deeplinking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.deeplinking.targets.DeepLinkingTarget;
import com.zendesk.sdk.deeplinking.targets.DeepLinkingTargetArticle;
import com.zendesk.sdk.deeplinking.targets.DeepLinkingTargetRequest;

/**
 * Receives the intents that ZendeskDeepLinking builds and hands each to the target of its deep
 * link type, which opens the screen (or the fallback).
 */
public class ZendeskDeepLinkingBroadcastReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = ZendeskDeepLinkingBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new target object per intent, so no state carries over from one broadcast to the next.
        switch (DeepLinkingTarget.getDeepLinkType(intent)) {
            case Article:
                new DeepLinkingTargetArticle().execute(context, intent);
                break;
            case Request:
                new DeepLinkingTargetRequest().execute(context, intent);
                break;
            // Other types are only logged here; neither a screen nor a fallback is opened for
            // them.
            default:
                Logger.w(LOG_TAG, "No deep link type found in the intent");
        }
    }
}
