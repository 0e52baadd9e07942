/*
 * Mustache data object whose only setup is attaching a MustacheStyle built from the host;
 * ViewFactory returns one for "documentation-basics".
 */
package com.velvetro.bjhtipsheet;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.acframework.mustache.ACMustacheObj;
import com.velvetro.bjhtipsheet.mustache.MustacheStyle;

public class DocBasicsObj extends ACMustacheObj {

    public DocBasicsObj(ACHostActivity host) {
        setMustacheStyle(new MustacheStyle(host));
    }

}
