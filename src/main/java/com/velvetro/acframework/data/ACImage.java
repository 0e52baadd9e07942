/*
 * Describes an image by name, scale mode, and render width, height and colour, which are all held
 * as strings and serialised through JsonableBase. Scale modes exist both as an enum and as string
 * constants, and setScaleMode(ScaleMode) translates the enum into the stored string.
 */
package com.velvetro.acframework.data;

import com.velvetro.acframework.json.JsonableBase;

import org.json.JSONObject;

public class ACImage extends JsonableBase {
    protected String name = null;
    /**
     * Holds a MODE_* string or whatever JSON or the string setter provides. It stays null if
     * nothing sets it.
     */
    protected String scaleMode = null;
    protected String renderWidth = null;
    protected String renderHeight = null;
    protected String renderColor = null;

    public final static String MODE_NONE = "none";
    public final static String MODE_FIT = "fit";
    public final static String MODE_STRETCH = "stretch";

    public enum ScaleMode {
        MODE_NONE,
        MODE_FIT,
        MODE_STRETCH
    }

    public ACImage(String name, ScaleMode scaleMode) {
        this.name = name;
        // Passing MODE_NONE leaves scaleMode null, because no branch handles it.
        setScaleMode(scaleMode);
    }

    public ACImage(JSONObject data) {
        fromJSON(data);
    }

    public ACImage(JSONObject data, ScaleMode scaleMode) {
        fromJSON(data);
        // The enum mode applies after fromJSON, so only fit or stretch replace the value read from
        // JSON.
        setScaleMode(scaleMode);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(String scaleMode) {
        this.scaleMode = scaleMode;
    }

    public String getRenderWidth() {
        return renderWidth;
    }

    public void setRenderWidth(String renderWidth) {
        this.renderWidth = renderWidth;
    }

    public String getRenderHeight() {
        return renderHeight;
    }

    public void setRenderHeight(String renderHeight) {
        this.renderHeight = renderHeight;
    }

    public String getRenderColor() {
        return renderColor;
    }

    public void setRenderColor(String renderColor) {
        this.renderColor = renderColor;
    }

    /**
     * MODE_NONE writes nothing. Example: a scaleMode of "fit" stays "fit" after this call with
     * MODE_NONE. The method returns this so calls can be chained.
     */
    public ACImage setScaleMode(ScaleMode mode) {
        if(mode == ScaleMode.MODE_FIT) {
            setScaleMode(MODE_FIT);
        }
        else if(mode == ScaleMode.MODE_STRETCH) {
            setScaleMode(MODE_STRETCH);
        }
        return this;
    }

}
