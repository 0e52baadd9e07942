/*
 * Maps icon keys to glyph strings, using a JSON object read from config/font/<identifier>.json.
 * getIcon decodes each stored hex code as an HTML character entity.
 */
package com.velvetro.acframework.data;

import android.content.Context;
import android.text.Html;
import android.util.Log;

import com.velvetro.acframework.asset.ACAssetUtil;

import org.json.JSONObject;

public class ACIconMap {
    private static final String TAG = "ACIcon";
    private static final String DIRECTORY = "config/font";
    private static final String JSON_EXT = ".json";

    /**
     * This field is null after the no-arg constructor or a failed load.
     */
    private JSONObject icons = null;
    // HTML hex entity prefix for icon codes
    private String codePrependGlobal = "&#x";

    public ACIconMap() {}

    public ACIconMap(Context ctx, String identifier) {
        try {
            this.icons = ACAssetUtil.getFileJSON(ctx, DIRECTORY, identifier + JSON_EXT);
        } catch (Exception e) {
            // A missing file leaves icons null. Every getIcon call then catches the
            // NullPointerException and returns "".
            Log.e(TAG, "icon map " + identifier + " not found");
            e.printStackTrace();
        }
    }

    public String getIcon(String key) {
        try {
            // A stored value of 41 becomes "&#x41", which decodes to "A". An unknown key returns
            // "".
            return Html.fromHtml(codePrependGlobal + icons.getString(key)).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
