/*
 * Checks the info pages that render templates into a WebView, and checks how the WebView client
 * routes tapped links to activities. Navigation positions 1 and 2 must load HTML that uses the
 * page title in both the header and an h1. showPage moves the navigation and returns the HTML last
 * loaded with a base URL. follow asks the client to take over a link, fails unless it does, and
 * returns the activity it started. Each test launches twice so that the first-launch tutorial is
 * out of the way.
 */
package com.velvetro.acframework.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvetro.bjhtipsheet.AppTestBase;
import com.velvetro.bjhtipsheet.HostActivity;
import com.velvetro.bjhtipsheet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ACMustacheFragmentTest extends AppTestBase {

    private HostActivity a;

    /**
     * Returns the data argument of the most recent loadDataWithBaseURL call, which holds the
     * rendered template once the looper has run.
     */
    private String showPage(int navPosition) {
        a.gotoNavigationPos(navPosition);
        idle();
        WebView web = a.findViewById(R.id.webview);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Fails unless the client claims the URL; the Intent returned is the next activity the host
     * recorded as started, so each call takes one from that queue.
     */
    private Intent follow(String href) {
        WebView web = a.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, href));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void infoPagesRenderTheirTemplatesWithTitleAndStyle() {
        launch();
        a = launch();
        String html = showPage(1);
        assertEquals("Documentation Basics", ((TextView) a.findViewById(R.id.center_nav)).getText().toString());
        assertTrue(html.contains("<h1>Documentation Basics</h1>"));
        // The page's colour reaches the HTML as CSS text.
        assertTrue(html.contains("color: #1565c0"));

        html = showPage(2);
        assertEquals("CDI Program", ((TextView) a.findViewById(R.id.center_nav)).getText().toString());
        assertTrue(html.contains("<h1>CDI Program</h1>"));
    }

    @Test
    public void linksGoThroughHandleHref() {
        launch();
        a = launch();
        showPage(2);
        assertEquals("tel:5550100", follow("tel:5550100").getData().toString());
        Intent browser = follow("https://cdi.example/guide");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://cdi.example/guide", browser.getData().toString());
        // A mailto link is started wrapped in another intent, with the mail intent inside
        // EXTRA_INTENT, and its URI gains a subject parameter.
        Intent mail = follow("mailto:support@helpdesk.example").getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getData().toString().startsWith("mailto:support@helpdesk.example?subject="));
        // An app link with a googleplayid parameter becomes a market details URI for that id.
        assertEquals("market://details?id=org.example.reader",
                follow("velvetro://applink?googleplayid=org.example.reader").getData().toString());

        // An about:blank load is left to the WebView, so the client returns false and nothing is
        // started.
        WebView web = a.findViewById(R.id.webview);
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "about:blank"));
    }
}
