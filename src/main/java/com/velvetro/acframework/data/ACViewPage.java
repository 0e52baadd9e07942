/*
 * Holds one onboarding page, with a title, a message and image_and, filled from a JSON object by
 * the inherited fromJSON when it is constructed.
 */
package com.velvetro.acframework.data;

import com.velvetro.acframework.json.JsonableBase;

import org.json.JSONObject;

/**
 * One tutorial page read from config/onboarding.json.
 */
public class ACViewPage extends JsonableBase {

    /**
     * Each field starts null, and its getter returns whatever fromJSON or the setter last stored.
     */
    private String title = null;
    private String message = null;
    private String image_and = null;

    public ACViewPage(JSONObject json) {
        fromJSON(json);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage_and() {
        return image_and;
    }

    public void setImage_and(String image_and) {
        this.image_and = image_and;
    }
}
