package com.velvetro.bjhtipsheet.data;

import com.velvetro.acframework.json.JsonableBase;

import org.json.JSONObject;

/**
 * One example of a tipsheet: the more specific wording and what it documents.
 */
public class TipsheetExample extends JsonableBase {

    private String title = null;
    private String description = null;

    public TipsheetExample(JSONObject json) {
        fromJSON(json);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
