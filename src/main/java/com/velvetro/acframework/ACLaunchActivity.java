package com.velvetro.acframework;

import androidx.appcompat.app.AppCompatActivity;

/**
 * This is the Application's launch activity
 *
 */
public class ACLaunchActivity extends AppCompatActivity {

	private static String TAG = "Launch Activity";

	/**
	 * Public so other classes can read this delay; this class never uses it.
	 */
	public static final long SLEEP_TIME = 1200;

}
