/*
 * Mustache data object whose only setup is attaching a MustacheStyle built from the host;
 * ViewFactory returns one for "cdi-program".
 */
package com.velvetro.bjhtipsheet;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.acframework.mustache.ACMustacheObj;
import com.velvetro.bjhtipsheet.mustache.MustacheStyle;

public class CdiProgramObj extends ACMustacheObj {

    public CdiProgramObj(ACHostActivity host) {
        setMustacheStyle(new MustacheStyle(host));
    }

}
