/*
 * Runs actions the way the navigation does: a generic ACAction is read from JSON, turned into its
 * type's subclass for the host activity, and executed. Each check then looks at the intent the
 * action started or the fragment it showed. Robolectric records started activities instead of
 * launching them, so the checks take recorded intents in order. Before each test the activity is
 * launched twice, and the second one is used.
 */
package com.velvetro.acframework.data.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.velvetro.acframework.fragment.ACBaseFragment;
import com.velvetro.bjhtipsheet.AppTestBase;
import com.velvetro.bjhtipsheet.HostActivity;
import com.velvetro.bjhtipsheet.fragment.UnlockFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ACActionTest extends AppTestBase {

    private HostActivity a;

    @Before
    public void start() {
        launch();
        a = launch();
    }

    /** Reads an action from its JSON and runs it as the navigation does. */
    private boolean run(String json) throws Exception {
        // The generic action is built without a host. getSubclassAction picks the class from the
        // type key and binds it to the activity.
        ACAction action = new ACAction(null);
        action.fromJSON(new JSONObject(json));
        return action.getSubclassAction(a).execute();
    }

    private Intent started() {
        // Takes the next recorded intent not yet taken, so each call pairs with one execute.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void eachActionStartsTheIntentItBuildsFromItsJson() throws Exception {
        assertTrue(run("{type: sendEmail, toRecipients: 'cdi@hospital.example', subject: 'Hi there', message: '<b>Body</b>'}"));
        // The mail intent travels as EXTRA_INTENT inside the started one. The HTML body is reduced
        // to its text, and spaces are encoded as %20 in the mailto URI.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:cdi@hospital.example?subject=Hi%20there&body=Body", mail.getData().toString());

        assertTrue(run("{type: dial, phone: '5550100'}"));
        assertEquals("tel:5550100", started().getData().toString());

        assertTrue(run("{type: openURL, url: 'https://cdi.example'}"));
        assertEquals("https://cdi.example", started().getData().toString());
        // With no url, execute returns false and starts nothing.
        assertFalse(run("{type: openURL}"));

        assertTrue(run("{type: sendSMS, phone: '5550100', message: 'hello'}"));
        Intent sms = started();
        assertEquals("smsto:5550100", sms.getData().toString());
        // The text is passed in the sms_body extra, and the number goes in the smsto URI.
        assertEquals("hello", sms.getStringExtra("sms_body"));

        assertTrue(run("{type: showMap, address: '1 Main St'}"));
        assertEquals("geo:0,0?q=1%20Main%20St", started().getData().toString());
    }

    @Test
    public void appLinkTriesTheLinkTheAppTheUrlThenTheStoreInThatOrder() throws Exception {
        // The order is androidUrl first, then url, then the store page for the package. An
        // installed launcher activity for the package comes ahead of the url.
        String app = "androidPackageName: 'org.example.reader'";
        assertTrue(run("{type: appLink, androidUrl: 'reader://open', url: 'https://reader.example', " + app + "}"));
        assertEquals("reader://open", started().getData().toString());

        assertTrue(run("{type: appLink, url: 'https://reader.example', " + app + "}"));
        assertEquals("https://reader.example", started().getData().toString());

        assertTrue(run("{type: appLink, " + app + "}"));
        assertEquals("market://details?id=org.example.reader", started().getData().toString());

        ComponentName main = new ComponentName("org.example.reader", "org.example.reader.Main");
        // Registers a main launcher activity for the package so the package counts as installed.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(main, launcher);
        assertTrue(run("{type: appLink, url: 'https://reader.example', " + app + "}"));
        assertEquals(main, started().getComponent());
    }

    @Test
    public void showViewShowsItsViewInPushPresentOrRootMode() throws Exception {
        String page = "type: showView, view: ACMustache, template: 'cdi-program', mode: ";
        run("{" + page + "push}");
        idle();
        ACBaseFragment pushed = (ACBaseFragment) a.getSupportFragmentManager().findFragmentById(com.velvetro.acframework.R.id.content_frame);
        // push adds one back stack entry.
        assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());

        run("{type: showView, view: ACMustache, template: 'documentation-basics', mode: present}");
        idle();
        // present shows a different fragment under the tag PRESENT and adds a second entry.
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("PRESENT") != pushed);
        assertEquals(2, a.getSupportFragmentManager().getBackStackEntryCount());

        run("{type: showView, view: DocumentationTips, mode: root}");
        idle();
        // root clears the back stack, shows the unlock screen for this view, and removes the
        // pushed page.
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(a.getSupportFragmentManager().findFragmentById(com.velvetro.acframework.R.id.content_frame) instanceof UnlockFragment);
        assertFalse(pushed.isAdded());
    }
}
