package com.velvetro.acframework;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;

/**
 * Manages the custom fonts used in the app. There are currently 3 fonts preloaded: ionicons,
 * fontawesome and ac-medical-font.
 */
public class ACTypefaceManager {

    private Context ctx;

    private static final String TAG = "ACTypefaceManager";
    private static final String FONTS_DIR = "config/font/";

    public static final String TYPEFACE_IONICONS = "ionicons";
    public static final String TYPEFACE_FONTAWESOME = "fontawesome";
    public static final String TYPEFACE_AC_MEDICAL_FONT = "ac-medical-font";

    /**
     * This holds the list of fonts available in your app
     */
    public HashMap<String, ACTypeface> fonts = new HashMap<>(3);

    /**
     * Holds an asset path and creates the Typeface on the first getTypeface call. Later calls
     * return that same object, so each font file is read at most once per entry.
     */
    public class ACTypeface {
        public String fontFile = null;
        public Typeface typeface = null;

        public ACTypeface(String fileName) {
            fontFile = fileName;
        }

        public Typeface getTypeface(Context ctx) {
            if (typeface == null) {
                typeface = Typeface.createFromAsset(ctx.getAssets(), fontFile);
            }
            return typeface;
        }
    }

    /**
     * @param c Context
     */
    public ACTypefaceManager(Context c) {
        ctx = c;
        fonts.put(TYPEFACE_FONTAWESOME, new ACTypeface(FONTS_DIR + "FontAwesome.otf"));
        fonts.put(TYPEFACE_IONICONS, new ACTypeface(FONTS_DIR + "ionicons.ttf"));
        // Resolves to "config/font/ac-medical-font.ttf". The other two file names do not follow
        // their keys.
        fonts.put(TYPEFACE_AC_MEDICAL_FONT, new ACTypeface(FONTS_DIR + TYPEFACE_AC_MEDICAL_FONT + ".ttf"));
    }

    /**
     * Retrieve typeface for requested font name. See ACTypefaceManager fields that start with TYPEFACE_
     * for names.
     * @param fontName Font name, like ionicons, fontawesome or ac-medical-font
     * @return The requested typeface, or fontawesome as fallback.
     */
    public Typeface getTypefaceSafe(String fontName) {
        // Unknown or null names fall back to the fontawesome entry, so this never returns null
        // from a map miss while that entry is registered.
        return fonts.containsKey(fontName) ? fonts.get(fontName).getTypeface(ctx) : fonts.get(TYPEFACE_FONTAWESOME).getTypeface(ctx);
    }

    /**
     * Retrieve path to font file if known
     * @param fontName Font name
     * @return Path to font file, if known, or null
     */
    public String getFontPath(String fontName) {
        return fonts.containsKey(fontName) ? fonts.get(fontName).fontFile : null;
    }

    /**
     * A simple wrapper for Typeface.createFromAsset. Catches the exception thrown and simply returns null.
     *
     * @param location Asset path of the font file.
     * @return null if there is a problem loading the font, otherwise the Typeface object.
     */
    public Typeface getTypeface(String location) {
        Typeface t = null;
        // load icon typeface
        try {
            // Unlike ACTypeface, nothing is cached here, so each call reads the asset again. Any
            // failure yields null.
            t = Typeface.createFromAsset(ctx.getAssets(), location);
        } catch (Exception e) {
            Log.e(TAG, "Loading font: " + location + " " + e.getMessage());
            e.printStackTrace();
        }
        return t;
    }

}
