package com.zendesk.sdk.model.helpcenter;

import java.io.Serializable;

/**
 * The id and title of an article, enough to fetch and show the full article later.
 */
public class SimpleArticle implements Serializable {

    /**
     * Keep this value while the fields stay compatible with objects already serialised.
     */
    private static final long serialVersionUID = 1L;

    private final Long id;
    private final String title;

    /**
     * Both fields are final, so the article's id and title never change.
     */
    public SimpleArticle(Long id, String title) {
        this.id = id;
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
