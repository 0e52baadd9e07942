/*
 * Holds the category, action and label of one analytics event, filled from a JSON object by the
 * inherited fromJSON in the constructor.
 */
package com.velvetro.acframework.data.action;

import com.velvetro.acframework.json.JsonableBase;

import org.json.JSONObject;

/**
 * Analytics event sent when an action is run, read from the action's "analyticsevent".
 */
public class ACAnalyticsEvent extends JsonableBase {

    /**
     * All three start null, and ACHostActivityTest expects them, in this order, as the category,
     * action and label of an event hit.
     */
    private String category = null;
    private String action = null;
    private String label = null;

    public ACAnalyticsEvent(JSONObject json) {
        fromJSON(json);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
