/*
 * Wraps one tipsheet for mustache template rendering. The constructor installs the app's
 * MustacheStyle, built from the host activity, and derives a TipsheetViewObject. Templates reach
 * the data through the public tipsheet and view fields.
 */
package com.velvetro.bjhtipsheet.data;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.acframework.mustache.ACMustacheObj;
import com.velvetro.bjhtipsheet.mustache.MustacheStyle;

public class TipsheetObjectContainer extends ACMustacheObj {

    public Tipsheet tipsheet = null;
    public TipsheetViewObject view = null;

    public TipsheetObjectContainer(ACHostActivity acHostActivity, Tipsheet tipsheet) {
        setMustacheStyle(new MustacheStyle(acHostActivity));
        this.tipsheet = tipsheet;
        this.view = new TipsheetViewObject(tipsheet);
    }

    public Tipsheet getTipsheet() {
        return tipsheet;
    }
}
