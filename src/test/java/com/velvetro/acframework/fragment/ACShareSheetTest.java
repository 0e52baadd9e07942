/*
 * Checks the share sheet opened from the drawer's fourth entry. It shows one button per share
 * method and hides the slots it does not use. Pressing a button runs that method and removes the
 * sheet, while cancel removes it without starting anything. openSheet selects navigation position
 * 3 and finds the dialog fragment by the tag it is shown under, which is also how the tests see
 * that it has closed.
 */
package com.velvetro.acframework.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velvetro.bjhtipsheet.AppTestBase;
import com.velvetro.bjhtipsheet.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ACShareSheetTest extends AppTestBase {

    private HostActivity a;

    private ACShareSheet openSheet() {
        a.gotoNavigationPos(3);                     // the drawer's "Share This App"
        idle();
        return (ACShareSheet) a.getSupportFragmentManager().findFragmentByTag("shareApplication");
    }

    @Test
    public void theSheetHasOneButtonPerShareMethodThatRunsItAndCloses() {
        launch();
        a = launch();
        ACShareSheet sheet = openSheet();
        View v = sheet.requireView();
        assertEquals("Text Message", ((TextView) v.findViewById(com.velvetro.acframework.R.id.button_1)).getText().toString());
        assertEquals("Email", ((TextView) v.findViewById(com.velvetro.acframework.R.id.button_2)).getText().toString());
        // Two share methods are configured, so the third button slot is GONE rather than shown
        // empty.
        assertEquals(View.GONE, v.findViewById(com.velvetro.acframework.R.id.button_3).getVisibility());

        v.findViewById(com.velvetro.acframework.R.id.button_1).performClick();
        idle();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS intent carries the share text in the sms_body extra.
        assertTrue(sms.getStringExtra("sms_body").startsWith("ClinDOC Pro puts"));
        // Once a method has run, the sheet is no longer held by the fragment manager under its
        // tag.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("shareApplication"));

        // Cancel dismisses a fresh sheet, and because the SMS intent was already taken from the
        // queue, an empty queue proves cancel started nothing.
        openSheet().requireView().findViewById(com.velvetro.acframework.R.id.cancel).performClick();
        idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("shareApplication"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
