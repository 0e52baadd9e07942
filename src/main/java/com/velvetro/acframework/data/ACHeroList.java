/*
 * Holds a list of action cells with a title and an optional image, read from JSON or loaded from
 * the "config" directory. fromJSON parses the base cells first, then the shallow fields, then
 * wraps any "image" object in an ACImage.
 */
package com.velvetro.acframework.data;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

public class ACHeroList extends ACCellsBase {
    private static String TAG = "ACHeroList";
    private static final String DIRECTORY = "config";
    public static final String PROP_IMAGE = "image";

    protected String title = null;
    protected ACImage image = null;

    public ACHeroList() {
        // Only this constructor creates an empty cell list. The JSON constructor relies on the
        // base fromJSON for cells.
        this.cells = new ArrayList<ACActionElement>();
    }

    public ACHeroList(JSONObject data) {
        fromJSON(data);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ACImage getImage() {
        return image;
    }

    public ACImage getImageSafe() {
        ACImage safeimg = getImage();
        if(safeimg != null) {
            return safeimg;
        }
        // The fallback is a new ACImage on each call and is never stored in image.
        return new ACImage("icon.png", ACImage.ScaleMode.MODE_NONE);
    }

    public ACHeroList setImage(String img) {
        this.image = new ACImage(img, ACImage.ScaleMode.MODE_NONE);
        return this;
    }

    public void removeCell(int pos) {
        // Throws IndexOutOfBoundsException unless pos is between 0 and size-1.
        cells.remove(pos);
    }

    public void fromJSON(JSONObject obj) {
        try {
            super.fromJSON(obj);

            fromJSONShallow(obj);
            if(obj.has(PROP_IMAGE)) {
                // MODE_NONE leaves the scale mode as read from JSON, because
                // setScaleMode(ScaleMode) writes only fit or stretch.
                this.image = new ACImage(obj.getJSONObject(PROP_IMAGE), ACImage.ScaleMode.MODE_NONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load(Context ctx, String filename) {
        load(ctx, DIRECTORY, filename);
    }

}
