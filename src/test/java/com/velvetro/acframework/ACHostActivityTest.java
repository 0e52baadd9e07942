/*
 * Robolectric tests of the host activity cover four areas: analytics hits reaching the
 * application's tracker, HTML colors taken from resources, the tab navigation style, and the
 * fragment stack the activity keeps beside the FragmentManager's back stack. Settings are changed
 * by writing a modified config/application.json into the files dir before a launch. Most tests
 * launch twice and work on the second activity. The Page fragment gives each screen its own back
 * stack tag and can refuse the back key, which lets the stack test check pushes, presents, hops
 * and pops one step at a time.
 */
package com.velvetro.acframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvetro.acframework.asset.ACAssetUtil;
import com.velvetro.acframework.fragment.ACBaseFragment;
import com.velvetro.acframework.fragment.ACMustacheFragment;
import com.velvetro.acframework.nav.CCTransactionConfig;
import com.velvetro.acframework.nav.CCTransactionConfig.NavMode;
import com.velvetro.bjhtipsheet.AppTestBase;
import com.velvetro.bjhtipsheet.HostActivity;
import com.velvetro.bjhtipsheet.data.Tipsheet;
import com.velvetro.bjhtipsheet.fragment.UnlockFragment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ACHostActivityTest extends AppTestBase {

    private HostActivity a;

    /** The app's config with one setting changed, given through the files dir. */
    private void appSetting(String key, String value) throws Exception {
        // Reads the current config, sets one key and writes the whole object back to the files
        // dir, where ACAssetUtilTest shows a file wins over the bundled asset. The change only
        // shows after the next launch.
        JSONObject def = ACAssetUtil.getFileJSON(app, "config", "application.json");
        def.put(key, value);
        ACAssetUtil.putFileJSON(app, "config", "application.json", def);
    }

    private List<Map<String, String>> hits() {
        // Reads the same tracker the app reports to. getDefaultTracker creates it once and then
        // keeps it, so the property id here matters only if no tracker exists yet.
        return ((ACApplication) app).getDefaultTracker("bjhtipsheet-android").getHits();
    }

    /**
     * Launches twice and returns the second activity, so the test works on a launch that follows
     * an earlier one.
     */
    private HostActivity laterLaunch() {
        launch();
        return launch();
    }

    @Test
    public void screensEventsAndActionAnalyticsReachTheTracker() {
        a = laterLaunch();
        // Drops the hits from the launches, so indexes 0 and 1 below belong to the two navigation
        // actions.
        hits().clear();
        a.gotoNavigationPos(1);                           // analyticsscreen of its action
        a.gotoNavigationPos(4);                           // analyticsevent of its action
        idle();
        a.gotoNavigationPos(0);
        idle();
        ((EditText) a.findViewById(R.id.email)).setText("nobody");
        a.findViewById(R.id.enter_btn).performClick();    // the unlock screen's own event

        assertEquals("Documentation Basics", hits().get(0).get("screen"));
        assertEquals("screenview", hits().get(0).get("type"));
        assertEquals(Arrays.asList("event", "Send Feedback", "touch", "Drawer"), Arrays.asList(
                hits().get(1).get("type"), hits().get(1).get("category"), hits().get(1).get("action"), hits().get(1).get("label")));
        // The unlock click is the latest thing reported, so its event is the last hit.
        Map<String, String> last = hits().get(hits().size() - 1);
        assertEquals(Arrays.asList("Unlock", "Invalid Email", "nobody"),
                Arrays.asList(last.get("category"), last.get("action"), last.get("label")));

        storeUnlocked();
        a = launch();                                     // the index, behind the unlock
        ListView list = a.findViewById(R.id.list);
        // Position 0 is clicked once before its item is read, and once more after.
        list.performItemClick(null, 0, 0);
        Tipsheet tip = (Tipsheet) list.getAdapter().getItem(0);
        list.performItemClick(null, 0, 0);                // opens the tipsheet
        idle();
        // The touch event is second to last, so one more hit follows it.
        Map<String, String> touch = hits().get(hits().size() - 2);
        assertEquals(Arrays.asList("tipsheet", "touch", tip.get_id()),
                Arrays.asList(touch.get("category"), touch.get("action"), touch.get("label")));
    }

    @Test
    public void withoutAClientIdNothingIsReported() throws Exception {
        // With an empty client id, not even a cell whose action reports a screen adds a hit.
        appSetting("client_id", "");
        a = laterLaunch();
        a.gotoNavigationPos(1);
        idle();
        assertTrue(hits().isEmpty());
    }

    @Test
    public void htmlColorsComeFromColorResourcesWithPrimaryAsFallback() {
        a = launch();
        // An existing color resource gives its hex value, an unknown name falls back to the
        // primary color, and null gives black.
        assertEquals("#2e7d32", a.getHTMLColor("successiveColor"));
        assertEquals("#1565c0", a.getHTMLColor("noSuchColor"));
        assertEquals("#000000", a.getHTMLColor(null));
    }

    private TextView tabLabel(int i) {
        return ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(i).findViewById(R.id.tab_label);
    }

    @Test
    public void tabsStyleShowsATabBarFromTheNavigationCells() throws Exception {
        // Tabs must be chosen before launch. At the end, switching to main-menu hides the tab
        // holder again.
        appSetting("navigationStyle", "tabs");
        a = laterLaunch();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tabs_holder).getVisibility());
        ViewGroup tabs = a.findViewById(R.id.tabs);
        // There is one tab per navigation cell, five here.
        assertEquals(5, tabs.getChildCount());
        assertEquals("CDI Program", tabLabel(2).getText().toString());
        assertEquals("\u2665", ((TextView) tabs.getChildAt(2).findViewById(R.id.tab_icon)).getText().toString());

        // Clicking a tab marks only its label as selected and shows that cell's mustache view in
        // the content frame.
        tabs.getChildAt(2).performClick();
        idle();
        assertTrue(tabLabel(2).isSelected());
        assertFalse(tabLabel(0).isSelected());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ACMustacheFragment);

        // Titles and badges are changed by tab index. A null badge makes the badge INVISIBLE, not
        // GONE, so it keeps its space.
        a.tabBar.updateTabTitle(2, "CDI");
        a.tabBar.setBadge(2, "3");
        assertEquals("CDI", tabLabel(2).getText().toString());
        TextView badge = tabs.getChildAt(2).findViewById(R.id.badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        a.tabBar.setBadge(2, null);
        assertEquals(View.INVISIBLE, badge.getVisibility());

        appSetting("navigationStyle", "main-menu");
        a = launch();
        assertEquals(View.GONE, a.findViewById(R.id.tabs_holder).getVisibility());
    }

    /** A screen with its own back stack tag, which may keep the back key. */
    public static class Page extends ACBaseFragment {
        /**
         * Reported as the back stack tag, so hopBackwards can find this screen by it.
         */
        String tag = "page";
        /**
         * When true, onBackPressed returns false, and the host then keeps this screen on top.
         */
        boolean keepBack = false;

        static Page named(String tag) {
            Page p = new Page();
            p.tag = tag;
            return p;
        }

        @Override
        public String getBackstackTag() {
            return tag;
        }

        @Override
        public boolean onBackPressed() {
            return !keepBack;
        }
    }

    /**
     * Shows f in the given mode and lets the looper run, so the transaction is done before
     * anything is asserted.
     */
    private void show(ACBaseFragment f, NavMode mode) {
        a.showFragment(f, new CCTransactionConfig(mode));
        idle();
    }

    private Object onScreen() {
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void theFragmentStackAndTheHostsOwnStayInStep() {
        a = laterLaunch();
        // baseStack holds the newest screen first, so its last element is the root, here the
        // unlock screen.
        ACBaseFragment root = a.baseStack.peekLast();
        assertTrue(root instanceof UnlockFragment);
        Page one = Page.named("one"), two = Page.named("two"), three = Page.named("three");
        show(one, NavMode.PUSH);
        show(two, NavMode.PUSH);
        show(three, NavMode.PRESENT);
        assertEquals(Arrays.asList(three, two, one, root), a.baseStack);
        // The root has no back stack entry, so three shows give three entries while baseStack
        // holds four screens.
        assertEquals(3, a.getSupportFragmentManager().getBackStackEntryCount());

        // Back removes the top screen from both stacks.
        a.onBackPressed();
        idle();
        assertEquals(Arrays.asList(two, one, root), a.baseStack);
        assertSame(two, onScreen());

        // Now back changes nothing: the screen stays on top and baseStack keeps its three entries.
        two.keepBack = true;
        a.onBackPressed();
        idle();
        assertSame(two, onScreen());
        assertEquals(3, a.baseStack.size());

        // Hopping to tag one drops every screen above it and leaves one on top.
        a.hopBackwards("one");
        idle();
        assertSame(one, onScreen());
        assertEquals(Arrays.asList(one, root), a.baseStack);

        Page five = Page.named("five"), six = Page.named("six");
        show(five, NavMode.PRESENT);
        show(six, NavMode.PUSH);
        a.hopBackwards("five");                          // presented, so "PRESENT" to the FragmentManager
        idle();
        // The hop keeps the target itself and removes only the screens above it, here six.
        assertEquals(Arrays.asList(five, one, root), a.baseStack);
        assertTrue(five.isAdded());
        assertFalse(six.isAdded());
        a.hopBackwards(root.getBackstackTag());          // the root has no back stack entry
        idle();
        assertSame(root, onScreen());
        assertEquals(Arrays.asList(root), a.baseStack);
        // Back at the root, the FragmentManager has no entries left.
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());

        Page overlay = Page.named("overlay");
        show(Page.named("four"), NavMode.PUSH);
        show(overlay, NavMode.PRESENT_OVERLAY);
        // An overlay is found under the tag PRESENT_OVERLAY, and popToRoot removes it together
        // with the pushed screen.
        assertSame(overlay, a.getSupportFragmentManager().findFragmentByTag("PRESENT_OVERLAY"));
        a.popToRoot();
        idle();
        assertEquals(Arrays.asList(root), a.baseStack);
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        assertSame(root, onScreen());
        assertFalse(overlay.isAdded());

        Page newRoot = Page.named("new root");
        // ROOT mode replaces the whole stack, so only the new root remains and the old root is
        // removed.
        show(newRoot, NavMode.ROOT);
        assertEquals(1, a.baseStack.size());
        assertFalse(root.isAdded());

        show(Page.named("seven"), NavMode.PUSH);
        a.hopBackwards("no such tag");                   // empties baseStack
        // Back from seven still leaves the new root in the content frame.
        a.onBackPressed();
        idle();
        assertSame(newRoot, onScreen());
    }
}
