package com.zendesk.sdk.deeplinking.targets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import com.zendesk.sdk.requests.ViewRequestActivity;
import com.zendesk.util.StringUtils;

/**
 * Opens ViewRequestActivity for the request id that the link's extra bundle carries.
 */
public class DeepLinkingTargetRequest extends DeepLinkingTarget<RequestConfiguration> {

    /**
     * The key inside the extra bundle, separate from the outer intent keys.
     */
    public static final String EXTRA_REQUEST_ID = "extra_request_id";

    /**
     * Returns null, which fires the fallback, when the bundle holds no request id.
     */
    @Override
    RequestConfiguration extractConfiguration(Bundle extras, DeepLinkConfiguration deepLinkConfiguration) {
        // Reads the inner bundle's key. A missing key gives null.
        String requestId = extras.getString(EXTRA_REQUEST_ID);

        if (!StringUtils.hasLength(requestId)) {
            return null;
        }

        // The locale is passed as null because RequestConfiguration does not keep it. The back
        // stack and fallback are carried over from the outer configuration.
        return new RequestConfiguration(requestId,
                null,
                deepLinkConfiguration.getBackStackActivities(),
                deepLinkConfiguration.getFallbackActivity());
    }

    @Override
    Bundle getExtra(RequestConfiguration configuration) {
        Bundle requestBundle = new Bundle();
        // Must use the same key that extractConfiguration reads, or a built link would always end
        // in the fallback.
        requestBundle.putString(EXTRA_REQUEST_ID, configuration.getRequestId());

        return requestBundle;
    }

    /**
     * Starts the caller's back stack, then the request screen's declared parents, then the
     * request screen on top.
     */
    @Override
    void openTargetActivity(Context context, RequestConfiguration configuration) {
        Intent targetIntent = new Intent(context, ViewRequestActivity.class);
        // This is the activity's own extra key, not the bundle key above.
        targetIntent.putExtra(ViewRequestActivity.EXTRA_REQUEST_ID, configuration.getRequestId());

        // The caller's activities go first so they sit lowest on the back stack.
        TaskStackBuilder stackBuilder = getTaskStackBuilder(context, configuration.getBackStackActivities());
        stackBuilder.addParentStack(ViewRequestActivity.class);
        // Added last so the request screen is on top and shown first.
        stackBuilder.addNextIntent(targetIntent);
        stackBuilder.startActivities();
    }
}
