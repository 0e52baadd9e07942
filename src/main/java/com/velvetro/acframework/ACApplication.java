package com.velvetro.acframework;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application object; it holds the analytics tracker that ACHostActivity reports to.
 */
public class ACApplication extends Application {

    private Tracker tracker = null;

    /**
     * Created on first use for the given property id and kept for the life of the application.
     */
    synchronized public Tracker getDefaultTracker(String propertyId) {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(propertyId);
        }
        return tracker;
    }
}
