package com.zendesk.sdk.model.helpcenter;

/**
 * A Help Center section, which belongs to a category and holds articles.
 */
public class Section {

    /**
     * A boxed Long: null when the server leaves out the id.
     */
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
