package com.velvetro.acframework.data.action;

import android.content.Intent;
import android.net.Uri;

import com.velvetro.acframework.ACHostActivity;

///////////////////////
//
//  Action to send a text message
//

public class ACSendSMSAction extends ACAction {

    public static final String ACTION_TYPE_SEND_SMS = "sendSMS";

    private String phone = null;
    private String message = null;

    public ACSendSMSAction(ACHostActivity host) {
        super(host, ACTION_TYPE_SEND_SMS);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Opens the messaging app with the number and text filled in; a missing number leaves the
     * recipient for the user to choose.
     */
    @Override
    public boolean execute() {
        if (host != null) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone != null ? phone : "")));
            intent.putExtra("sms_body", message);
            host.startActivity(intent);
            return true;
        }
        return false;
    }
}
