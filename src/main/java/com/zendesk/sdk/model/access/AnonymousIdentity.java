package com.zendesk.sdk.model.access;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * An identity without authentication, optionally carrying an email, a name and an external id.
 * Create one with the {@link Builder}, which also gives it a random SDK GUID.
 */
public class AnonymousIdentity implements Identity {

    private String email;
    private String name;

    /**
     * Sent as "external_id", while email and name go under their field names.
     */
    @SerializedName("external_id")
    private String externalId;

    @SerializedName("sdk_guid")
    private String sdkGuid;

    /**
     * Private, so code outside must go through the Builder. Gson can still create instances by
     * reflection.
     */
    private AnonymousIdentity() {
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getSdkGuid() {
        return sdkGuid;
    }

    /**
     * Builds anonymous identities; every built identity gets a new random SDK GUID.
     */
    public static class Builder {

        private String email;
        private String name;
        private String externalId;

        public Builder withEmailIdentifier(String email) {
            this.email = email;
            return this;
        }

        public Builder withNameIdentifier(String name) {
            this.name = name;
            return this;
        }

        public Builder withExternalIdentifier(String externalId) {
            this.externalId = externalId;
            return this;
        }

        public AnonymousIdentity build() {
            AnonymousIdentity identity = new AnonymousIdentity();
            identity.email = email;
            identity.name = name;
            identity.externalId = externalId;
            // A new GUID on every build, so two builds with the same email and name differ. Keep
            // the built identity to keep its GUID.
            identity.sdkGuid = UUID.randomUUID().toString();
            return identity;
        }
    }
}
