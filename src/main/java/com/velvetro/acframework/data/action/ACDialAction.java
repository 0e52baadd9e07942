/*
 * Dials a stored phone number by starting a view intent on a tel: URI built from it, and returns
 * false when there is no host.
 */
package com.velvetro.acframework.data.action;

import android.content.Intent;
import android.net.Uri;

import com.velvetro.acframework.ACHostActivity;

///////////////////////
//
//  Action to dial a telephone number
//

public class ACDialAction extends ACAction {

    public static final String ACTION_TYPE_DIAL = "dial";

    private String phone = null;

    public ACDialAction(ACHostActivity host) {
        super(host, ACTION_TYPE_DIAL);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public boolean execute() {
        if (host != null) {
            // Example: phone "5551234" gives the URI tel:5551234; the number is not encoded.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone));
            host.startActivity(intent);
            return true;
        }
        return false;
    }

}
