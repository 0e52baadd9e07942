/*
 * Holds the style values a Mustache template reads: icon-font paths, an image folder, named HTML
 * colors and default web font settings. The host constructor fills each field by asking the host's
 * typeface manager for a font path by name and the host for an HTML color by key. The no-argument
 * constructor leaves every field null except the two font defaults. With a null host, only an
 * error is logged and the same defaults remain.
 */
package com.velvetro.acframework.mustache;

import android.util.Log;

import com.velvetro.acframework.ACHostActivity;

/**
 * Container used to hold all the relavant web style declarations for a Mustache template
 */

public class ACMustacheStyle
{
    private final static String TAG = "ACMustacheStyle";

    public String fontAwesomeURL = null;
    public String acMedicalFontURL = null;
    public String ioniconsURL = null;

    public String imgPath = null;

    //Out default color dictionary
    public String assertiveColor = null;
    public String backgroundColor = null;
    public String primaryText = null;

    //Overwriting web executable default font properties
    public String fontFamilyWeb = "Helvetica Neue";
    public String fontSize = "15pt";

    //Material Design Colors
    public String dividerColor = null;
    public String headerColor = null;

    public String primaryColor = null;
    public String primaryContrast = null;
    public String darkPrimary = null;
    public String lightPrimary = null;

    //Utils
    public String accentColor = null;
    public String secondaryText = null;

    //Even more utils
    public String successiveColor = null;

    public ACMustacheStyle() {
    }

    public ACMustacheStyle(ACHostActivity host)
    {
        if (host != null) {
            this.fontAwesomeURL = host.getTypefaceManager().getFontPath("fontawesome");

            this.acMedicalFontURL = host.getTypefaceManager().getFontPath("ac-medical-font");
            this.ioniconsURL = host.getTypefaceManager().getFontPath("ionicons");

            // This is a fixed relative folder, unlike the other fields, which all come from
            // lookups on the host.
            this.imgPath = "config/img/";

            this.assertiveColor = host.getHTMLColor("assertiveColor");
            this.backgroundColor = host.getHTMLColor("backgroundColor");
            this.primaryText = host.getHTMLColor("primaryText");

            this.dividerColor = host.getHTMLColor("dividerColor");
            this.headerColor = host.getHTMLColor("headerColor");

            this.primaryColor = host.getHTMLColor("primaryColor");
            this.primaryContrast = host.getHTMLColor("primaryContrast");

            this.darkPrimary = host.getHTMLColor("darkPrimary");
            this.lightPrimary = host.getHTMLColor("lightPrimary");

            this.accentColor = host.getHTMLColor("accentColor");
            this.secondaryText = host.getHTMLColor("secondaryText");

            this.successiveColor = host.getHTMLColor("successiveColor");
        }else
        {
            Log.e(TAG, "ctor - host was null");
        }
    }

}
