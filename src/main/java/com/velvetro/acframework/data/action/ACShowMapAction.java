/*
 * An action that opens a map app on a search for its address, by starting a geo view intent from
 * the host activity.
 */
package com.velvetro.acframework.data.action;

import android.content.Intent;
import android.net.Uri;

import com.velvetro.acframework.ACHostActivity;

///////////////////////
//
//  Action to show an address on a map
//

public class ACShowMapAction extends ACAction {

    public static final String ACTION_TYPE_SHOW_MAP = "showMap";

    private String address = null;

    public ACShowMapAction(ACHostActivity host) {
        super(host, ACTION_TYPE_SHOW_MAP);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Opens the map app searching for the address.
     */
    @Override
    public boolean execute() {
        if (host != null) {
            // Uri.encode escapes the address, so 1 Main St becomes geo:0,0?q=1%20Main%20St, which
            // is what ACActionTest expects.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
            host.startActivity(intent);
            return true;
        }
        // Without a host nothing can be started, so the action reports false.
        return false;
    }
}
