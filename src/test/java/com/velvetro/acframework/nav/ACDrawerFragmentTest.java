/*
 * Checks the navigation drawer. The hamburger button adds an ACDrawerFragment that shows the logo,
 * the version text and five menu cells. Tapping a cell runs its action and closes the drawer, and
 * a tap on the scrim or a left swipe also closes it. Another test saves a navigation config and
 * loads it back. shown() finds the first fragment of a type in the host's manager, so a null from
 * drawer() means the drawer is closed.
 */
package com.velvetro.acframework.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvetro.acframework.data.ACActionElement;
import com.velvetro.acframework.data.ACNav;
import com.velvetro.acframework.fragment.ACMustacheFragment;
import com.velvetro.bjhtipsheet.AppTestBase;
import com.velvetro.bjhtipsheet.HostActivity;
import com.velvetro.bjhtipsheet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ACDrawerFragmentTest extends AppTestBase {

    private HostActivity a;

    /**
     * Scans the manager's fragments in order and returns the first one of the type, or null when
     * none is attached.
     */
    private <T> T shown(Class<T> type) {
        for (Object f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private ACDrawerFragment drawer() {
        return shown(ACDrawerFragment.class);
    }

    private void openDrawer() {
        a.findViewById(R.id.left_nav_icon).performClick();
        idle();
        assertNotNull(drawer());
    }

    /**
     * Clicks a row using the view the adapter builds for it, passing the position as both position
     * and id. It then runs the looper so that the drawer's close and the action's fragment change
     * finish.
     */
    private void tap(int position) {
        ListView list = a.findViewById(R.id.menu_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    @Test
    public void hamburgerOpensTheDrawerWhoseCellsRunTheirActionsAndHighlight() {
        launch();
        a = launch();
        openDrawer();
        assertTrue(((ImageView) a.findViewById(R.id.logo_main)).getDrawable() != null);
        assertEquals("ClinDOC Pro\nVersion 3.1.0", ((TextView) a.findViewById(R.id.version)).getText().toString());
        ListView list = a.findViewById(R.id.menu_list);
        assertEquals(5, list.getAdapter().getCount());
        TextView icon = list.getAdapter().getView(1, null, list).findViewById(R.id.icon);
        assertEquals("\u2139", icon.getText().toString());
        // Removing cell 2's icon and drawing it into the row built for cell 1 checks that a
        // recycled row hides its icon view and does not keep the previous cell's glyph.
        a.getNav().get(2).getLayout().setIcon(null);    // a cell with no icon, drawn in a recycled row
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, list.getAdapter().getView(2, row, list).findViewById(R.id.icon).getVisibility());

        // Tapping the second cell opens its template page, closes the drawer and marks that cell
        // selected.
        tap(1);
        assertNull(drawer());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ACMustacheFragment);
        assertTrue(a.getNav().get(1).isSelected());

        openDrawer();
        tap(4);                                         // sendEmail runs but does not take the highlight
        assertTrue(a.getNav().get(1).isSelected());
        assertFalse(a.getNav().get(4).isSelected());

        // Two clicks before the looper runs open the drawer and close it again, so no drawer is
        // left.
        a.findViewById(R.id.left_nav_icon).performClick();
        a.findViewById(R.id.left_nav_icon).performClick();
        idle();
        assertNull(drawer());
    }

    @Test
    public void aNavConfigSavedAndLoadedAgainKeepsItsCells() {
        ACNav nav = new ACNav();
        // The saved config ends up with five cells, so the cell added here before load does not
        // survive it.
        nav.addCell(new ACActionElement());             // a new config has no cell list yet
        nav.load(app, "navigation.json");
        // Cells 3 and 4 also become footer cells, and the reloaded copy has them in both lists:
        // five cells and two footers.
        nav.setFooterCells(nav.getCells().subList(3, 5));
        nav.save(app, "saved.json");
        ACNav back = new ACNav();
        back.load(app, "saved.json");
        assertEquals(5, back.getCells().size());
        assertEquals(2, back.getFooterCells().size());
        assertEquals("logo.png", back.getLogo());
    }

    @Test
    public void aTapOnTheSkrimOrALeftSwipeClosesIt() {
        a = launch();
        // A single launch shows the tutorial, so it is closed first to reach the normal screen
        // with its hamburger.
        a.findViewById(R.id.close).performClick();
        idle();
        openDrawer();
        // The scrim is a separate fragment shown with the drawer, and clicking its view closes the
        // drawer.
        shown(ACSkrimFragment.class).requireView().performClick();
        idle();
        assertNull(drawer());

        openDrawer();
        long t = SystemClock.uptimeMillis();
        // Moving from x 250 to x 100 on the menu is a 150-pixel left swipe, which closes the
        // drawer.
        a.findViewById(R.id.menu).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 50, 0));
        a.findViewById(R.id.menu).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 50, 0));
        idle();
        assertNull(drawer());
    }
}
