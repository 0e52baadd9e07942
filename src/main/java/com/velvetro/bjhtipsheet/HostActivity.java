package com.velvetro.bjhtipsheet;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.acframework.data.auth.ACAuthClient;
import com.velvetro.acframework.fragment.ACTutorialFragment;
import com.velvetro.acframework.fragment.ACViewFactory;
import com.velvetro.acframework.nav.ACNavBarAction;
import com.velvetro.acframework.nav.CCTransactionConfig;
import com.velvetro.bjhtipsheet.data.ACFrequentlyUsedImport;
import com.velvetro.bjhtipsheet.data.ContentProvider;
import com.velvetro.bjhtipsheet.data.TipsheetSet;

import java.util.ArrayList;

/**
 * Main activity. It restores the lock flag, seeds frequently-used counts on first launch, creates
 * the auth client and content provider, then shows either the tutorial or home.
 */
public class HostActivity extends ACHostActivity {

    private static final String TAG = "HostActivity";

    protected boolean locked = true;

    private ContentProvider contentProvider;

    ACAuthClient acAuthClient;

    @Override
    protected ACViewFactory createViewFactory() {
        return new ViewFactory(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences(TAG, MODE_PRIVATE);
        // The "Unlock" key holds the locked state. A missing key reads as true, so the app stays
        // locked until unlock() writes false.
        locked = prefs.getBoolean("Unlock", true);


        // -------------------------------------------------------------------------------
        // If this is the first time the application has run, need to
        // populate the "frequently used" DB with what we have now
        if(firstLaunch) {
            // This runs before the ContentProvider exists. primeTipsheets also writes the packaged
            // set to the cache file, so getTipsheetSet has data before any download finishes.
            importFrequentlyUsed(primeTipsheets());
        }

        // This must come before the ContentProvider, whose constructor starts an update with this
        // client straight away.
        acAuthClient = new ACAuthClient(this, appDef.getClient_id(), "ac_env.json");

        contentProvider = new ContentProvider(acAuthClient, this);


        // -------------------------------------------------------------------------------------------
        // Set the left-hand navigation to the drawer and set the nav icon to
        // the hamburger menu
        setLeftNavToDrawer();
        setLeftNavAction(new ACNavBarAction() {
            @Override
            public void onAction() { toggleDrawer(); }
        });


        // -------------------------------------------------------------------------------------------
        // If this is the first run of the application, need to show the
        // tutorial views to the user.
        if (isFirstLaunch()) {
            // The tutorial is shown as an overlay, and on this path no home navigation happens.
            showFragment(new ACTutorialFragment(), new CCTransactionConfig(CCTransactionConfig.NavMode.PRESENT_OVERLAY, R.animator.frag_slide_up, R.animator.dont_move,  R.animator.dont_move, R.animator.frag_slide_out_down));

        } else {
            // ---------------------------------------------------------------------------------------
            // NOT THE FIRST RUN -- always go "home" if not the first run.
            gotoNavigationPos(0);
        }

    }


    /**
     * This function imports the tipsheet set that was packaged with the application.
     *
     * @return The deserialized tipsheet set
     */
    private TipsheetSet primeTipsheets() {
        // -----------------------------------------------------------------------------------------
        // Load the TipsheetSet packaged with the application.
        TipsheetSet t_set = new TipsheetSet();
        t_set.load(this, "config/data", "tipsheets.json");

        // -----------------------------------------------------------------------------------------
        // Serialize the tipsheets to disk in the cache location
        t_set.save(this, ContentProvider.CACHE_DIR_NAME, ContentProvider.CACHE_FILE_NAME);

        return t_set;
    }

    /**
     * This is a helper function that can be used to upgrade the application from an older version to pick up the "frequently used" settings
     */
    private void importFrequentlyUsed(TipsheetSet t_set) {
        // -----------------------------------------------------------------------------------------
        // Look for an ACFrequentlyUsedImport configuration and load this into the
        // application preferences
        ACFrequentlyUsedImport fuImporter = new ACFrequentlyUsedImport(this);
        // Stored keys are tipsheet titles. Titles with no match in the packaged set are skipped.
        ArrayList<String> keys = fuImporter.getKeys();
        if(keys != null) {
            for(int i = 0;i < keys.size(); i++) {
                String id = t_set.getIdFromTitle(keys.get(i));
                if(id != null) {
                    // load from the old db file and add to the new FrequentlyUsed preference
                    for(int j = 0; j < fuImporter.getUsedCount(keys.get(i)); j++) {
                        getFrequentlyUsed().increment(id);
                    }
                }
            }
        }

    }

    /**
     * This function sets the locked state of the application to false and updates the application preferences.
     */
    public void unlock() {
        SharedPreferences prefs = getSharedPreferences(TAG, MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        // commit() writes synchronously, so the flag is on disk before navigating.
        ed.putBoolean("Unlock", false);
        ed.commit();
        // Cleared before gotoNavigationPos so ViewFactory, which checks getLock on each request,
        // builds the tipsheet index instead of UnlockFragment.
        locked = false;

        gotoNavigationPos(0);
    }

    @Override
    public void onBackPressed() {
        // During the first launch, back returns to nav position 0 instead of the default back
        // handling.
        if (firstLaunch) {
            gotoNavigationPos(0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * This function will return the "locked" value that has been pre-pulled from the application preferences.
     */
    public boolean getLock() {
        // This is the value read in onCreate or set by unlock(). Preferences are not re-read here.
        return locked;
    }

    /**
     * This method provides access to the actual content provider, which is responsible for updating the local content from the remote content.
     *
     * @return An instance to the content provider
     */
    public ContentProvider getContentProvider() { return contentProvider; }

    /**
     * This method provides access to the system's Auth client
     */
    public ACAuthClient getAcAuthClient() {
        return acAuthClient;
    }



}
