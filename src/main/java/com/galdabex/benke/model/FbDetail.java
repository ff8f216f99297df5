package com.galdabex.benke.model;

/**
 * A story and its id, the two values that a FbAdapter row shows.
 */
public class FbDetail {
    private String story;
    private String id;

    /**
     * Both values are kept as given. The id is held as text, not as a number.
     */
    public FbDetail(String story, String id) {
        this.story = story;
        this.id = id;
    }

    public String getstory() {
        return story;
    }

    public String getid() {
        return id;
    }
}
