/*
 * Checks the first-launch tutorial overlay. Horizontal swipes on the page overlay move one page at
 * a time and light the matching indicator, stopping at both ends. With three pages, the fourth
 * indicator is hidden. On first launch, close goes to navigation position 0, the unlock screen.
 * When the app is unlocked and the tutorial is opened from the index's help button, close returns
 * to the index.
 */
package com.velvetro.acframework.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvetro.bjhtipsheet.AppTestBase;
import com.velvetro.bjhtipsheet.HostActivity;
import com.velvetro.bjhtipsheet.R;
import com.velvetro.bjhtipsheet.fragment.TipsheetIndexFragment;
import com.velvetro.bjhtipsheet.fragment.UnlockFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ACTutorialFragmentTest extends AppTestBase {

    private HostActivity a;

    /**
     * Sends a down event and an up event at y 100, moving from x from to x to over 100 ms. It then
     * runs the looper so the page change and the indicator colours are settled before any assert.
     */
    private void swipe(float from, float to) {
        View overlay = a.findViewById(R.id.page_overlay);
        long t = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 100, 0));
        idle();
    }

    private String page() {
        return ((TextView) a.findViewById(R.id.title_text)).getText().toString();
    }

    /**
     * Indicators are TextViews, so lit and dim are told apart only by their current text colour.
     */
    private int color(int indicator) {
        return ((TextView) a.findViewById(indicator)).getCurrentTextColor();
    }

    @Test
    public void swipesMoveOnePageAndTheLitIndicatorNotPastEitherEnd() {
        a = launch();
        int lit = a.getResources().getColor(R.color.current_page_indicator);
        int dim = a.getResources().getColor(R.color.page_indicator);
        assertEquals("Welcome", page());
        assertEquals(View.VISIBLE, a.findViewById(R.id.page_ind_3).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.page_ind_4).getVisibility());

        swipe(300, 320);                                  // too short to count
        // A 200-pixel move to the left goes forward one page, and because the short swipe was
        // ignored this lands on page 2, lighting indicator 2 and dimming indicator 1.
        swipe(300, 100);
        assertEquals("Browse or search", page());
        assertEquals(lit, color(R.id.page_ind_2));
        assertEquals(dim, color(R.id.page_ind_1));

        // Two more left swipes from page 2 reach page 3 and then stay there.
        swipe(300, 100);
        swipe(300, 100);                                  // already on the last page
        assertEquals("Stay current", page());
        assertEquals(lit, color(R.id.page_ind_3));

        // Three right swipes from page 3 go to page 2, then page 1, then stay on page 1.
        swipe(100, 300);
        swipe(100, 300);
        swipe(100, 300);                                  // already on the first page
        assertEquals("Welcome", page());
        assertEquals(dim, color(R.id.page_ind_2));
    }

    @Test
    public void closeGoesToNavigationPositionZeroOnFirstLaunchElseBackWhereItWasOpened() {
        a = launch();
        a.findViewById(R.id.close).performClick();
        idle();
        // Closing removes the overlay fragment, and before any unlock it puts the unlock screen in
        // the content frame.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("PRESENT_OVERLAY"));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof UnlockFragment);
        // The tutorial's page fragments are removed together with the overlay, so none is left in
        // the manager.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof ACTutorialPageFragment);       // the pages went with it
        }

        // With the unlock flag stored, launch opens the index, whose right navigation button opens
        // the tutorial again outside first launch.
        storeUnlocked();
        a = launch();
        a.findViewById(R.id.right_nav).performClick();    // the index's "?"
        idle();
        assertEquals("Welcome", page());
        a.findViewById(R.id.close).performClick();
        idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("PRESENT_OVERLAY"));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TipsheetIndexFragment);
    }
}
