/*
 * Base fragment for screens hosted by an ACHostActivity: it captures the host on attach, takes its
 * title from an ACShowViewAction set before the view is built, and forwards close, analytics,
 * toasts and nav bar display to the host. Each host call is skipped while the host is null, so
 * these methods do nothing before attach or under another activity type. Subclasses override
 * reload(), onBackPressed() and getBackstackTag() for their own behavior.
 */
package com.velvetro.acframework.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.acframework.data.action.ACShowViewAction;

/*  This is a custom Fragment type hosted by an ACHostActivity.
 */
public class ACBaseFragment extends Fragment {
    protected ACHostActivity acHost = null;
    protected String title = "";
    protected ACShowViewAction showViewAction = null;
    private String TAG = "ACBaseFragment";
    private int stackId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstanceState) {
        View v = super.onCreateView(inflater, container, onSavedInstanceState);
        if (showViewAction != null) title = showViewAction.getTitle();

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Reads the activity through getActivity() rather than the passed context; acHost stays
        // null unless that activity is an ACHostActivity.
        FragmentActivity a = getActivity();
        if (a instanceof ACHostActivity)
            this.acHost = (ACHostActivity)a;

        Log.d(TAG, "onAttach()::");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        FragmentActivity a = getActivity();
        if (a instanceof ACHostActivity)
            this.acHost = (ACHostActivity)a;

        Log.d(TAG, "onAttach()::");
    }

    /**
     * Closing delegates to the host's onBackPressed(); with no host it does nothing.
     */
    public void close() {
      if (acHost != null)
          acHost.onBackPressed();
    }


    protected void analyticsScreenView(String screen) {
        if (acHost != null) acHost.analyticsScreen(screen);
    }

    protected void analyticsEvent(String category, String action, String label) {
        if (acHost != null) acHost.analyticsEvent(category, action, label);
    }

    public void setShowViewAction(ACShowViewAction act) {
        showViewAction = act;
        // With a null act the getTitle() call throws and is caught, so showViewAction becomes null
        // while title keeps its previous value.
        try {
            if (showViewAction.getTitle() != null) title = showViewAction.getTitle();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    protected void toast(String msg) {
        if (acHost != null && isAdded()) {
            Toast toast = Toast.makeText(acHost, msg, Toast.LENGTH_LONG);
            toast.show();
        } else  {
            Log.e(TAG, "toast():: Cannot create toast null host:" + msg );
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns true at the first null argument; with no arguments at all it returns false.
     */
    protected static boolean isAnyObjectNull(Object... objects) {
        for (Object obj : objects) {
            if(obj==null) {
                return true; // Null object detected
            }
        }
        return false; // no null objects found
    }

    public void reload() {
        Log.e(TAG, "Must override ACBaseFragment.reload() in subclassed fragment!");
    }

    public boolean onBackPressed() {
        return true;
    }

    public String getBackstackTag() {
        return TAG;
    }

    public int getStackId() { return  stackId; }

    public void setStackId(int stackId) {
        this.stackId = stackId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The nav bar is shown on resume unless the action's mode is "present"; the constant-first
        // equals tolerates a null mode.
        if (showViewAction != null && !"present".equals(showViewAction.getMode())) {
            if (acHost != null) {
                acHost.showNavBar(true);
            }
        }
    }
}
