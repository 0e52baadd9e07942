/*
 * Shows a view by resolving a fragment for this action and handing it to the host's navigation
 * with a transaction mode. On the first execute the fragment is created lazily through the host's
 * view factory, linked back to this action and cached, so later executes reuse it; setFragment can
 * supply one in advance. The mode string picks push, present or root navigation, and defaults to
 * push.
 */
package com.velvetro.acframework.data.action;

import android.util.Log;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.acframework.fragment.ACBaseFragment;
import com.velvetro.acframework.nav.CCTransactionConfig;

import org.json.JSONObject;

/****
 *
 *  Action for showing a view
 *
 */

public class ACShowViewAction extends ACAction {

    public static final String ACTION_TYPE_SHOW_VIEW = "showView";
    private static final String TAG = "ACShowViewAction";

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    protected String mode = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    protected String title = null;

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    protected String view = null;

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    protected String template = null;

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    protected String resource = null;

    /**
     * Returns this so a caller can chain it before execute.
     */
    public ACShowViewAction setFragment(ACBaseFragment frag) {
        this.fragment = frag;

        return this;
    }

    public ACBaseFragment getFragment() {
        return fragment;
    }

    // cache the frag underlying this item
    protected ACBaseFragment fragment = null;

    public ACShowViewAction(ACHostActivity host) {
        super(host, ACTION_TYPE_SHOW_VIEW);
    }

    @Override
    public void fromJSON(JSONObject jso) {
        try {
            // Only the shallow properties are read; unlike the base fromJSON, this does not cache
            // the JSON or parse the analytics keys.
            this.fromJSONShallow(jso);
        } catch (Exception ex) {
            Log.e(TAG, "" + ex.getMessage());
        }
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jso = null;
        try {
            jso = this.toJSONShallow();

        } catch (Exception ex) {
            Log.e(TAG, "" + ex.getMessage());
        }
        return jso;
    }

    @Override
    public boolean execute() {

        if (host == null) {
            Log.e(TAG, "cannot execute host is null");
            return false;
        }

        if (fragment == null) {
            // Only reached when no fragment was set or cached; a null result aborts with false,
            // and the next execute tries the factory again.
            fragment = host.getViewFactory().getView(this);
            if (fragment == null) {
                Log.e(TAG, "could not get fragment for " + this.view);
                return false;
            }
            fragment.setShowViewAction(this);
        }

        if (mode == null) {
            Log.e(TAG, "mode was null, changing to push! " + this.view + " : " + fragment.getTag());
            // The default is stored in the field, so later executes push without logging again.
            mode = "push";

        }

        // Matching is exact and case-sensitive; for example "Push" reaches the default branch,
        // which logs but still returns true.
        switch (mode) {
            case "push":
                host.showFragment(fragment, new CCTransactionConfig(CCTransactionConfig.NavMode.PUSH));
                break;
            case "present":
                host.showFragment(fragment, new CCTransactionConfig(CCTransactionConfig.NavMode.PRESENT));
                break;
            case "root":
                host.showFragment(fragment, new CCTransactionConfig(CCTransactionConfig.NavMode.ROOT));
                break;
            default:
                Log.e(TAG, "Unimplemented view mode: " + mode);
                break;
        }

        return true;
    }
}
