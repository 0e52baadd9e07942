/*
 * Sends email by building a mailto: URI from the recipients, subject and HTML message and offering
 * it through a chooser of ACTION_SENDTO handlers. Recipient fields are comma-separated strings
 * that the add methods extend one address at a time. execute reports true whether or not the
 * chooser starts, and failures only surface as a toast.
 */
package com.velvetro.acframework.data.action;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;

import com.velvetro.acframework.ACHostActivity;

///////////////////////
//
//  Action to send email
//

public class ACSendEmailAction extends ACAction {

    public static final String TAG = "ACSendEmailAction";
    public static final String ACTION_TYPE_SEND_EMAIL = "sendEmail";

    private String subject = null;
    private String message = null;
    private String toRecipients = null;
    private String ccRecipients = null;
    private String bccRecipients = null;

    public ACSendEmailAction(ACHostActivity host) {
        super(host, ACTION_TYPE_SEND_EMAIL);
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToRecipients() {
        return toRecipients;
    }

    public void setToRecipients(String toRecipients) {
        this.toRecipients = toRecipients;
    }

    public void addToRecipient(String recipient) {
        if(getToRecipients() == null) {
            setToRecipients(recipient);
        } else {
            setToRecipients(getToRecipients() + "," + recipient);
        }
    }

    public String getCcRecipients() {
        return ccRecipients;
    }

    public void setCcRecipients(String ccRecipients) {
        this.ccRecipients = ccRecipients;
    }

    public void addCcRecipient(String recipient) {
        if(getCcRecipients() == null) {
            setCcRecipients(recipient);
        } else {
            setCcRecipients(getCcRecipients() + "," + recipient);
        }
    }

    public String getBccRecipients() {
        return bccRecipients;
    }

    public void setBccRecipients(String bccRecipients) {
        this.bccRecipients = bccRecipients;
    }

    public void addBccRecipient(String recipient) {
        if(getBccRecipients() == null) {
            setBccRecipients(recipient);
        } else {
            setBccRecipients(getBccRecipients() + "," + recipient);
        }
    }

    @Override
    public boolean execute() {
        try {
            // mailto    =    [ "mailto:" ] [ to ] [ "?" headers ]
            // to         =    addr-spec
            // headers    =    header *( "&" header )
            // header     =    hname "=" hvalue
            // hname      =    1*urlc
            // hvalue     =    *urlc

            if(message == null) {
                // A blank body replaces null so that Html.fromHtml always receives a string; note
                // that the field itself is overwritten.
                message = " ";
            }

            StringBuilder link = new StringBuilder(255);
            link.append("mailto:");

            if(toRecipients != null) {
                // Recipients are appended raw, unlike subject and body, which are URI-encoded.
                link.append(toRecipients);
            }

            // Subject is a required property
            link.append("?subject=");
            link.append(Uri.encode(subject));

            if(ccRecipients != null) {
                // Because ?subject= always comes first, every later header is joined with &.
                link.append("&cc=");
                link.append(ccRecipients);
            }

            if(bccRecipients != null) {
                link.append("&bcc=");
                link.append(bccRecipients);
            }

            // message
            link.append("&body=");
            // The HTML is first reduced to plain text and then encoded; for example "<b>Hi</b>
            // there" becomes "Hi%20there".
            link.append(Uri.encode(Html.fromHtml(message).toString()));

            Log.i(TAG, "" + link.toString());

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(link.toString()));
            // The intent does not have any extras
            host.startActivity(Intent.createChooser(emailIntent, "Send Mail..."));
        } catch (Exception ex) {
            // Any failure, including a missing host, ends here as a toast, and toast itself only
            // logs when host is null.
            toast("Failed to Send Email " + ex.getMessage());
            ex.printStackTrace();
        }
        return true;
    }
}
