/*
 * Serves the tipsheet set from the cache file and refreshes it from the server. Construction
 * starts an UpdateAsyncTask with the auth client. On success the task's set is saved over the
 * cache file, the in-memory set is dropped and every registered watcher is told. getTipsheetSet
 * then reloads lazily from the file, so readers see new data only after the save.
 */
package com.velvetro.bjhtipsheet.data;

import android.util.Log;

import com.velvetro.acframework.data.auth.ACAuthClient;
import com.velvetro.bjhtipsheet.HostActivity;

import java.util.ArrayList;
import java.util.List;

public class ContentProvider {
    private static final String TAG = "ContentProvider";

    public static final String CACHE_DIR_NAME = "tipsheets";
    public static final String CACHE_FILE_NAME = "tipsheets.json";

    /**
     * Null means "reload from the cache file on the next getTipsheetSet call".
     */
    private TipsheetSet ts = null;
    private ACAuthClient authClient = null;
    private HostActivity host;

    // *********************************************************
    // A nice place for other classes to "listen" for when the
    // content provider has updated the list and that is available
    // *********************************************************
    public interface UpdateCompletAction {
        void updateComplete();
    }
    /**
     * Watchers are kept in add order; addUpdateCompleteAction skips one already present by equals.
     */
    private List<UpdateCompletAction> watchers = new ArrayList<UpdateCompletAction>(2);

    public ContentProvider(ACAuthClient auth, HostActivity host) {
        authClient = auth;
        this.host = host;
        // The update starts during construction, so a watcher added afterwards hears only of
        // updates whose callback runs after it is added.
        requestUpdate();
    }

    public TipsheetSet getTipsheetSet() {
        if(ts == null) {
            ts = new TipsheetSet();

            // A failed load is logged and the set is kept and cached as built, so later calls do
            // not retry until an update clears it.
            try {
                ts.load(host, CACHE_DIR_NAME, CACHE_FILE_NAME);
            } catch(Exception ex) {
                Log.e(TAG, ex.getMessage());
                ex.printStackTrace();
            }

        }
        return ts;
    }

    private void requestUpdate() {

        UpdateAsyncTask uTask = new UpdateAsyncTask();

        uTask.setRegisterAsyncTaskFinished(new UpdateAsyncTask.IUpdateAsyncTaskComplete() {
            @Override
            public void finished(Long responseCode, TipsheetSet tipsheetSet, String responseStr) {
                // -1 marks an error with the message in responseStr, 0 means no sheets came back,
                // and any other code is treated as success.
                if (responseCode == -1) {
                    Log.e(TAG, "ERROR updating...");
                    Log.e(TAG, responseStr);

                } else if (responseCode == 0) {
                    Log.e(TAG, "NO Dosage Sheets");

                } else {
                    try {
                        Log.i(TAG, "List Retrieved: " + tipsheetSet.length());
                        Log.i(TAG, tipsheetSet.toJSON().toString());
                        // Saving comes before clearing ts so the next getTipsheetSet reads the new
                        // file, not the old one.
                        tipsheetSet.save(host, CACHE_DIR_NAME, CACHE_FILE_NAME);

                        ts = null;
                        // Watchers must not add or remove themselves inside updateComplete, since
                        // changing the ArrayList during this for-each throws
                        // ConcurrentModificationException.
                        for(UpdateCompletAction action : watchers) {
                            action.updateComplete();
                        }

                    } catch(Exception ex) {
                        Log.e(TAG, ex.getMessage());
                        ex.printStackTrace();
                    }
                }
            }
        });

        uTask.execute(authClient);
    }

    public void addUpdateCompleteAction(UpdateCompletAction action) {
        if(!watchers.contains(action)) {
            watchers.add(action);
        }
    }

    public void removeUpdateCompleteAction(UpdateCompletAction action) {
        watchers.remove(action);
    }

}
