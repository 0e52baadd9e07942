/*
 * Robolectric tests of the unlock screen a locked app shows on its second launch: input checks
 * that refuse bad entries before any request, a refusal from the server, an unreachable server,
 * and the pin-request mail. launchLocked() runs the startup work before a test acts, so later
 * hasBackgroundWork() and runBackgroundWork() calls deal with the unlock request alone. A test
 * that needs the server starts it before launching.
 */
package com.velvetro.bjhtipsheet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.velvetro.bjhtipsheet.AppTestBase;
import com.velvetro.bjhtipsheet.HostActivity;
import com.velvetro.bjhtipsheet.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnlockFragmentTest extends AppTestBase {

    private HostActivity a;

    /**
     * Both fields are set on every call, so each entry replaces the previous one entirely.
     */
    private void enter(String email, String pin) {
        ((EditText) a.findViewById(R.id.email)).setText(email);
        ((EditText) a.findViewById(R.id.pin)).setText(pin);
        a.findViewById(R.id.enter_btn).performClick();
    }

    private HostActivity launchLocked() {
        launch();                                   // the first launch shows the tutorial
        HostActivity later = launch();
        runBackgroundWork();                        // the content update of each start
        // Fails early if the second launch does not show the unlock screen.
        assertTrue(later.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof UnlockFragment);
        return later;
    }

    @Test
    public void malformedEntriesAreRefusedWithoutARequest() throws Exception {
        a = launchLocked();
        enter("nurse@example", "1234");
        assertEquals("Please use a valid email address.", ShadowToast.getTextOfLatestToast());
        enter("nurse@hospital.example", "123");
        assertEquals("Please use a valid pin code.", ShadowToast.getTextOfLatestToast());
        // No background work is queued, so neither refused entry started a request.
        assertFalse(hasBackgroundWork());
    }

    @Test
    public void theServerRefusesTheUnlockAndTheAppStaysLocked() throws Exception {
        startServer(SERVER_DATA);
        a = launchLocked();
        enter("nurse@hospital.example", "1234");
        runBackgroundWork();
        assertEquals("Invalid pin, please try again or request a new pin code.", ShadowToast.getTextOfLatestToast());
        assertTrue(a.getLock());
        // The default of true means this also holds when the Unlock preference was never written;
        // it fails only if the preference was stored as false.
        assertTrue(a.getSharedPreferences("HostActivity", 0).getBoolean("Unlock", true));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof UnlockFragment);
    }

    @Test
    public void anUnreachableServerGivesTheConnectivityToast() {
        // No server is started here, so the request cannot connect.
        a = launchLocked();
        enter("nurse@hospital.example", "1234");
        runBackgroundWork();
        assertEquals("Connectivity error detected. Please check your connection and try again.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestPinStartsTheEmailToThePinAddress() {
        a = launchLocked();
        // The button starts a chooser; the ACTION_SENDTO mail it wraps sits in EXTRA_INTENT.
        a.findViewById(R.id.request_btn).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getData().toString().startsWith("mailto:pin-request@mail.example?subject=PIN%20Request"));
    }
}
