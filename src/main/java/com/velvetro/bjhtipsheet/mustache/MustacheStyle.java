/*
 * Adapts ACMustacheStyle for this app, passing the host through and logging an error, without
 * rejecting it, when the host is null.
 */
package com.velvetro.bjhtipsheet.mustache;

import android.util.Log;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.acframework.mustache.ACMustacheStyle;

public class MustacheStyle extends ACMustacheStyle {

	private static final String TAG = "MustacheStyle";
	
	public MustacheStyle(ACHostActivity host) {
		super(host);
		if (host == null) {
			Log.e(TAG, "ctor - host was null");
		}
	}
	

}
