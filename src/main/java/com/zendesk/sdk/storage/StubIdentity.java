/*
 * Empty Identity implementation that StubIdentityStorage returns from its identity methods.
 */
package com.zendesk.sdk.storage;

import com.zendesk.sdk.model.access.Identity;

class StubIdentity implements Identity {
}
