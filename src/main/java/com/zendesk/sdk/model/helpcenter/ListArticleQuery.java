package com.zendesk.sdk.model.helpcenter;

/**
 * Selects the articles to list by their labels, given as one comma separated string.
 */
public class ListArticleQuery {

    /**
     * One string for all labels, for example "faq,billing" for the labels faq and billing.
     */
    private String labelNames;

    public String getLabelNames() {
        return labelNames;
    }

    public void setLabelNames(String labelNames) {
        this.labelNames = labelNames;
    }
}
