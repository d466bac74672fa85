package com.zendesk.sdk.model.helpcenter;

import java.io.Serializable;

/**
 * An article search; create one with the {@link Builder}. It is Serializable so that it can be
 * kept in fragment arguments.
 */
public class HelpCenterSearch implements Serializable {

    /**
     * Keep this value while the fields stay compatible, so saved arguments can still be read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Final, so a search cannot change once built.
     */
    private final String query;

    private HelpCenterSearch(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    /**
     * Builds a search from its query text.
     */
    public static class Builder {

        private String query;

        public Builder withQuery(String query) {
            this.query = query;
            return this;
        }

        /**
         * The query is not checked. A null or empty query is passed through.
         */
        public HelpCenterSearch build() {
            return new HelpCenterSearch(query);
        }
    }
}
