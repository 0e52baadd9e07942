/*
 * Checks that a hero-list screen built from a JSON fragment config shows its header image, title
 * and cells, and that tapping a cell runs its action. The test writes an image and a config into
 * app storage and launches the host twice. It then executes a push ShowView action that points at
 * the config. The looper is run before any view is read.
 */
package com.velvetro.acframework.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvetro.acframework.asset.ACAssetUtil;
import com.velvetro.acframework.data.action.ACShowViewAction;
import com.velvetro.bjhtipsheet.AppTestBase;
import com.velvetro.bjhtipsheet.HostActivity;
import com.velvetro.bjhtipsheet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ACHeroListFragmentTest extends AppTestBase {

    @Test
    public void aShowViewWithAHeroResourceShowsImageTitleAndRowsThatRunTheirActions() {
        // Copies the bundled logo into the img folder under the name the config's image entry asks
        // for, so the hero view has a drawable to load.
        ACAssetUtil.putFileBytes(app, "img", "hero.png", ACAssetUtil.getFileBytes(app, "config/img", "logo.png"));
        ACAssetUtil.putFileString(app, "config/fragment", "contacts.json", "{title: 'CDI Contacts', image: {name: 'hero.png'},"
                + " cells: [{layout: {title: 'Call the CDI office', icon: {font: 'fontawesome', name: 'fa-envelope', color: '#2E7D32'}},"
                + " action: {type: dial, phone: '5550100'}}]}");
        // The first launch shows the tutorial overlay, and the second one starts past it, so the
        // content frame is free for the pushed fragment.
        launch();
        HostActivity a = launch();

        ACHeroListFragment hero = new ACHeroListFragment();
        ACShowViewAction show = new ACShowViewAction(a);
        show.setResource("contacts.json");
        show.setMode("push");
        // The fragment is handed the action before execute runs, and setFragment returns an object
        // that execute can be called on directly.
        hero.setShowViewAction(show);
        show.setFragment(hero).execute();
        idle();

        assertSame(hero, a.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        assertNotNull(((ImageView) a.findViewById(R.id.hero)).getDrawable());
        assertEquals("CDI Contacts", ((TextView) a.findViewById(R.id.list_header)).getText().toString());
        ListView list = a.findViewById(R.id.list);
        // The cell's icon is drawn as a glyph in a TextView, so both the font character and the
        // colour are read from that TextView; #2E7D32 with full alpha gives 0xFF2E7D32.
        TextView icon = list.getAdapter().getView(0, null, list).findViewById(R.id.fa_image);
        assertEquals("\u2709", icon.getText().toString());
        assertEquals(0xFF2E7D32, icon.getCurrentTextColor());

        // A dial action starts an activity whose data is the tel: URI built from the phone value
        // 5550100.
        list.performItemClick(null, 0, 0);
        assertEquals("tel:5550100", shadowOf(a).getNextStartedActivity().getData().toString());
    }
}
