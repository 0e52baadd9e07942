package com.velvetro.acframework.data.action;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.velvetro.acframework.ACHostActivity;

///////////////////////
//
//  Action to open a url in the browser
//

public class ACOpenURLAction extends ACAction {

    public static final String ACTION_TYPE_OPEN_URL = "openURL";

    private String url = null;

    public ACOpenURLAction(ACHostActivity host) {
        super(host, ACTION_TYPE_OPEN_URL);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns false when there is no host or url, or no app can open the url.
     */
    @Override
    public boolean execute() {
        if (host == null || url == null) {
            return false;
        }
        try {
            host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException ex) {
            return false;
        }
    }
}
