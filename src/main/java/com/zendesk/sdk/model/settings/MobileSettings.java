package com.zendesk.sdk.model.settings;

import com.google.gson.annotations.SerializedName;

/**
 * The mobile settings of an application as the server sends them. Any part may be missing, so
 * read them through {@link SafeMobileSettings}.
 */
public class MobileSettings {

    private SdkSettings sdk;

    public SdkSettings getSdk() {
        return sdk;
    }

    /**
     * The SDK part of the settings: the required authentication type and the feature settings.
     */
    public static class SdkSettings {

        /**
         * The raw name, for example "jwt". AuthenticationType.getAuthType maps it, giving null for
         * unknown names.
         */
        private String authentication;

        @SerializedName("rate_my_app")
        private RateMyAppSettings rateMyApp;

        @SerializedName("help_center")
        private HelpCenterSettings helpCenter;

        public String getAuthentication() {
            return authentication;
        }

        public RateMyAppSettings getRateMyApp() {
            return rateMyApp;
        }

        public HelpCenterSettings getHelpCenter() {
            return helpCenter;
        }
    }

    /**
     * When the rating dialog may be shown: after a number of visits and a duration in days.
     */
    public static class RateMyAppSettings {

        /**
         * Primitives read as 0 when the JSON leaves them out.
         */
        private int visits;
        /**
         * In days. SafeMobileSettings turns this into milliseconds.
         */
        private long duration;

        public int getVisits() {
            return visits;
        }

        public long getDuration() {
            return duration;
        }
    }

    /**
     * Whether the Help Center is enabled, and its locale.
     */
    public static class HelpCenterSettings {

        /**
         * False when the JSON lacks it.
         */
        private boolean enabled;
        private String locale;
    }
}
