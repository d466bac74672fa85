package com.zendesk.sdk.model.helpcenter;

import java.io.Serializable;

/**
 * A Help Center article. It is Serializable so that it can be passed in intent extras.
 */
public class Article implements Serializable {

    /**
     * Keep this value while the serialised form stays compatible. Changing it fails to read
     * objects written before.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A boxed Long, so the id is null when the JSON lacks it.
     */
    private Long id;
    private String name;
    private String body;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBody() {
        return body;
    }
}
