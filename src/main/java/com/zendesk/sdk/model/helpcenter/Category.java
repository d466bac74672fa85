package com.zendesk.sdk.model.helpcenter;

/**
 * A Help Center category, the top level that holds sections.
 */
public class Category {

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
