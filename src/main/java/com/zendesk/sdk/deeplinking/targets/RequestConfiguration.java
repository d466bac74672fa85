package com.zendesk.sdk.deeplinking.targets;

import android.content.Intent;

import java.util.ArrayList;

/**
 * A deep link to one request. The locale is taken for symmetry with articles; the request screen
 * shows no localised content, so it is not kept.
 */
public class RequestConfiguration extends DeepLinkConfiguration {

    private final String mRequestId;

    public RequestConfiguration(String requestId,
                                String locale,
                                ArrayList<Intent> backStackActivities,
                                Intent fallbackActivity) {
        // The type is fixed here so the receiver always sends this configuration to the request
        // target.
        super(DeepLinkType.Request, backStackActivities, fallbackActivity);
        mRequestId = requestId;
    }

    public String getRequestId() {
        return mRequestId;
    }
}
