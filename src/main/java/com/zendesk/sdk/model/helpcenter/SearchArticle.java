package com.zendesk.sdk.model.helpcenter;

/**
 * One result of an article search or a label listing.
 */
public class SearchArticle {

    /**
     * Null when the JSON lacks "article". getArticle then returns null.
     */
    private Article article;

    public Article getArticle() {
        return article;
    }
}
