/*
 * Shows one tipsheet through the "tipsheet.mustache" template. The index fragment calls
 * setTipsheet before pushing this fragment. That call builds the object container the renderer
 * reads through getMustacheObject, counts the tipsheet as frequently used and logs the touch.
 * onCreateView turns the right nav button into a close button that acts as back. handleHref turns
 * feedback, question and sendemail links into a prefilled email about the current tipsheet and
 * passes every other link to the base class.
 */
package com.velvetro.bjhtipsheet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvetro.acframework.data.ACCustomURI;
import com.velvetro.acframework.data.action.ACSendEmailAction;
import com.velvetro.acframework.data.action.ACShowViewAction;
import com.velvetro.acframework.fragment.ACMustacheFragment;
import com.velvetro.acframework.nav.ACNavBarAction;
import com.velvetro.bjhtipsheet.HostActivity;
import com.velvetro.bjhtipsheet.R;
import com.velvetro.bjhtipsheet.data.Tipsheet;
import com.velvetro.bjhtipsheet.data.TipsheetObjectContainer;

public class TipsheetFragment extends ACMustacheFragment {

    private static final String TAG = "TipsheetFragment";

    protected Tipsheet t = null;
    // Shared with the mustache renderer through getMustacheObject()
    protected static TipsheetObjectContainer tsObjectContainer;

    /**
     * When t or host is null, only t is stored, so the usage count, analytics event and view
     * action are set up only for a real tipsheet shown inside a host.
     */
    public void setTipsheet(Tipsheet t, HostActivity host) {
        this.t = t;
        if (t != null && host != null) {
            // The container is static, so the most recent call on any instance decides what every
            // instance of this fragment renders.
            tsObjectContainer = new TipsheetObjectContainer(host, t);
            // The increment here is what the index fragment's frequently used set later reads back
            // when it refreshes in onStart.
            host.getFrequentlyUsed().increment(t.get_id());
            host.analyticsEvent("tipsheet", "touch", t.get_id());
            showViewAction = new ACShowViewAction(acHost);
            showViewAction.setTemplate("tipsheet.mustache");
            if (showViewAction != null) {
                showViewAction.setTitle(t.getTitle());
            }
            if (acHost != null) {
                acHost.setTitle(title);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (acHost != null) {
            acHost.hideLeftNav();
            acHost.setRightNavToClose();
            acHost.setRightNavAction(new ACNavBarAction() {
                public void onAction() {
                    acHost.onBackPressed();
                }
            });
            if (t != null) {
                acHost.setTitle(getString(R.string.mustache_view_default_title));
            }
        }
        return v;
    }


    protected Object getMustacheObject() {
        return tsObjectContainer;
    }

    protected boolean handleHref(String href) {

        ACCustomURI uri = new ACCustomURI(href);

        // All three protocols produce the same email. Returning true reports the link as handled
        // here, so the base class never sees it.
        if (uri.getProtocol().equals("feedback") || uri.getProtocol().equals("question") || uri.getProtocol().equals("sendemail")) {

            analyticsEvent("Send Feedback", "touch", "Feedback Sent : " + t.getTitle());

            // get the email settings
            ACSendEmailAction action = new ACSendEmailAction(acHost);
            action.addToRecipient("support@helpdesk.example");
            action.setSubject("ClinDOC Pro Feedback...");
            action.setMessage("Hello CDI Team,<br><br>Regarding the " + t.getTitle() + " tipsheet...<br/><br/>");
            action.execute();

            return true;
        }

        return super.handleHref(href);
    }

    @Override
    public void onStart() {
        super.onStart();
        analyticsScreenView("Documentation Tip");
    }
}
