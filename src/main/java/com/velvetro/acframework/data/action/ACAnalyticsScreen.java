package com.velvetro.acframework.data.action;

import com.velvetro.acframework.json.JsonableBase;

import org.json.JSONObject;

/**
 * Analytics screen reported when an action is run, read from the action's "analyticsscreen".
 */
public class ACAnalyticsScreen extends JsonableBase {

    private String name = null;

    public ACAnalyticsScreen(JSONObject json) {
        fromJSON(json);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
