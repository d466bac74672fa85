/*
 * Destination kinds a deep link can carry; getDeepLinkType returns Unknown when none is readable.
 */
package com.zendesk.sdk.deeplinking.targets;

public enum DeepLinkType {
    Request,
    Article,
    Unknown
}
