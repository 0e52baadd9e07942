package com.velvetro.acframework.mustache;

import com.velvetro.acframework.ACHostActivity;

/**
 * Container used to hold all the font files, images and style elements for a hosted ACWebView
 */
public class ACMustacheObj
{
    private ACHostActivity host = null;

    public ACMustacheStyle style = null;

    /**
     * style stays null with this constructor until setMustacheStyle is called.
     */
    public ACMustacheObj()
    {
    }

    /**
     * A null host still yields a style object, holding only the default font settings.
     */
    public ACMustacheObj(ACHostActivity host)
    {
        this.style = new ACMustacheStyle(host);
    }

    public void setMustacheStyle(ACMustacheStyle style)
    {
        this.style = style;
    }
}
