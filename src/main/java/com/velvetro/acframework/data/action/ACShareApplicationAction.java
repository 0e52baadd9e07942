/*
 * Shares the application through a bottom sheet. fromJSON reads the base properties and then a
 * list of share methods, and execute hands this action to an ACShareSheet that displays them.
 */
package com.velvetro.acframework.data.action;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.acframework.data.ACActionElement;
import com.velvetro.acframework.fragment.ACShareSheet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ACShareApplicationAction extends ACAction {

    public static final String ACTION_TYPE_SHARE_APPLICATION = "shareApplication";

    protected static final String PROP_SHARE_METHODS = "shareMethods";
    List<ACActionElement> methods = null;

    public ACShareApplicationAction(ACHostActivity host) {
        super(host, ACTION_TYPE_SHARE_APPLICATION);
    }

    @Override
    public void fromJSON(JSONObject jso) {
        try {
            // Runs first so the cached JSON and the analytics are set before the share methods are
            // read.
            super.fromJSON(jso);

            // When the key is missing, methods keeps its previous value, null for a fresh
            // instance; a bad element stops the loop and keeps the items parsed so far.
            if(jso.has(PROP_SHARE_METHODS)) {
                JSONArray arr = jso.getJSONArray(PROP_SHARE_METHODS);
                methods = new ArrayList<>(arr.length());
                for(int ii = 0; ii < arr.length(); ii++) {
                    ACActionElement item = new ACActionElement();
                    item.fromJSON(arr.getJSONObject(ii));
                    this.methods.add(item);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public List<ACActionElement> getMethods() {
        return methods;
    }

    @Override
    public boolean execute() {
        if(host != null) {
            ACShareSheet sheet = new ACShareSheet();
            sheet.setShareAction(this);
            sheet.show(host.getSupportFragmentManager(), ACTION_TYPE_SHARE_APPLICATION);
        }
        // Reports true even when host is null and nothing is shown.
        return true;
    }
}
