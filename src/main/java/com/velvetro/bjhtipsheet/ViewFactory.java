/*
 * Turns view names into fragments for the host activity. A name string is wrapped in an
 * ACShowViewAction and routed through the action overload. "DocumentationTips" depends on the
 * host's lock state, "ACMustache" reuses one fragment per template filename, and unknown names
 * give null. getACMustacheObject picks the data object for a mustache template by its filename.
 */
package com.velvetro.bjhtipsheet;

import android.util.Log;

import com.velvetro.acframework.data.action.ACShowViewAction;
import com.velvetro.acframework.fragment.ACBaseFragment;
import com.velvetro.acframework.fragment.ACMustacheFragment;
import com.velvetro.acframework.fragment.ACViewFactory;
import com.velvetro.bjhtipsheet.fragment.TipsheetIndexFragment;
import com.velvetro.bjhtipsheet.fragment.UnlockFragment;

import java.util.HashMap;
import java.util.Map;

public class ViewFactory implements ACViewFactory {

    private static final String TAG = "ViewFactory";

    private UnlockFragment unlockFragment = null;
    private HostActivity host = null;
    private TipsheetIndexFragment tipsheetIndexFragment = null;

    /**
     * Cache keyed by template filename, filled on first request and never cleared.
     */
    private Map<String, ACMustacheFragment> mustacheFragments = new HashMap<String, ACMustacheFragment>();

    public ViewFactory(HostActivity host) {
        this.host = host;
    }



    @Override
    public ACBaseFragment getView(String viewName) {

        ACShowViewAction action = new ACShowViewAction(host);
        action.setView(viewName);

        return getView(action);
    }

    @Override
    public ACBaseFragment getView(ACShowViewAction showViewAction) {
        if(showViewAction == null) return null;

        String viewName = showViewAction.getView();
        // Mapping a null name to "" keeps the String switch from throwing a NullPointerException;
        // the empty name then falls to default and returns null.
        if(viewName == null) {
            Log.e(TAG, "getView(): viewName was null!!!");
            viewName = "";
        }

        switch(viewName) {
            case "DocumentationTips":
                // The lock is read on every call, so once HostActivity.unlock sets it false the
                // next request gets the index fragment.
                if (!host.getLock()) {
                    if (tipsheetIndexFragment == null) {
                        tipsheetIndexFragment = new TipsheetIndexFragment();
                    }
                    return tipsheetIndexFragment;

                } else {
                    // A new unlock fragment is built on every locked request, replacing the
                    // previous one in the field.
                    unlockFragment = new UnlockFragment();
                    return unlockFragment;
                }


            case "ACMustache":
                String filename = showViewAction.getTemplate();
                if(filename == null) return null;

                ACMustacheFragment f = null;

                // A second request for the same filename returns the same instance, so its state
                // is shared between the two showings.
                if(!mustacheFragments.containsKey(filename)) {
                    f = new ACMustacheFragment();
                    mustacheFragments.put(filename, f);

                } else {
                    f = mustacheFragments.get(filename);
                }

                return f;


            default:
                return null;
        }
    }

    @Override
    public Object getACMustacheObject(String filename) {
        switch(filename) {
            case "documentation-basics":
                return new DocBasicsObj(host);

            case "cdi-program":
                return new CdiProgramObj(host);

            // Any other filename, such as one with no data object defined here, returns null.
            default:
                return null;        // If nothing found, the mustache template will receive nothing
        }
    }
}
