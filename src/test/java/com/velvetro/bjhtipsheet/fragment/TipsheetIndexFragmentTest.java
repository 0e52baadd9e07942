/*
 * Robolectric tests that drive the tipsheet index through the host activity: category browsing,
 * the frequently used view fed by ACFrequentlyUsed counts, free-text search and the tipsheet page
 * a row opens. Tests read the list through rows() and act through tapRow() and click(), which idle
 * after each action so the screen settles before the next assertion. The static place of
 * TipsheetIndexFragment is cleared around every test so no open category carries into another
 * test's launch.
 */
package com.velvetro.bjhtipsheet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvetro.acframework.data.ACFrequentlyUsed;
import com.velvetro.bjhtipsheet.AppTestBase;
import com.velvetro.bjhtipsheet.HostActivity;
import com.velvetro.bjhtipsheet.R;
import com.velvetro.bjhtipsheet.data.Tipsheet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsheetIndexFragmentTest extends AppTestBase {

    private HostActivity a;

    /**
     * Runs before and after each test, so no test starts from or leaves a stored place.
     */
    @Before
    @After
    public void forgetPlace() {
        TipsheetIndexFragment.place = null;       // static, so it outlives the activity
    }

    /**
     * Launches twice and keeps the second activity, because the first launch does not land on the
     * index (UnlockFragmentTest notes it shows the tutorial).
     */
    private HostActivity unlockedLaterLaunch() {
        storeUnlocked();
        launch();
        return launch();
    }

    private ListView list() {
        return a.findViewById(R.id.list);
    }

    /** What the list shows: category names, or each tipsheet's id. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            // Tipsheet items are shown by id and category items are plain strings; an item of any
            // other type would throw ClassCastException.
            rows.add(o instanceof Tipsheet ? ((Tipsheet) o).get_id() : (String) o);
        }
        return rows;
    }

    private void tapRow(String row) {
        // A row that is not shown gives -1, which is passed on as the clicked position, with no
        // row view, instead of failing here.
        int i = rows().indexOf(row);
        list().performItemClick(null, i, i);
        idle();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesListTheirTipsheetsAndTheArrowOrBackKeyReturns() {
        a = unlockedLaterLaunch();
        assertEquals(Arrays.asList("Cardiovascular", "Infectious Disease", "Neurology", "Nutrition", "Oncology",
                "Pulmonary", "Renal"), rows());
        // Category rows carry a single right angle quotation mark in the success colour.
        TextView disclosure = list().getAdapter().getView(0, null, list()).findViewById(R.id.disclosure);
        assertEquals("\u203A", disclosure.getText().toString());
        assertEquals(a.getResources().getColor(R.color.success), disclosure.getCurrentTextColor());
        tapRow("Cardiovascular");
        assertEquals(Arrays.asList("ts-0002", "ts-0001"), rows());
        a = launch();                                 // recreated with the category open
        assertEquals(Arrays.asList("ts-0002", "ts-0001"), rows());
        assertEquals("Cardiovascular", text(R.id.header));
        View row = list().getAdapter().getView(0, null, list());
        // Inside a category the title holds two lines joined by a newline and the sub-title is
        // hidden; search rows fill it with the category instead.
        assertEquals("CHF\nFluid overload", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.sub_title).getVisibility());

        // The header arrow returns to all seven categories, as the back key does below.
        click(R.id.headerButton);
        assertEquals(7, rows().size());
        tapRow("Renal");
        a.onBackPressed();
        idle();
        assertEquals(7, rows().size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.headerDefault).getVisibility());
    }

    @Test
    public void frequentlyUsedListsOpenedTipsheetsMostUsedFirst() {
        storeUnlocked();
        launch();
        // Counts set through this store named freq_used show up in the frequently view after the
        // following relaunch.
        ACFrequentlyUsed fu = new ACFrequentlyUsed(app, "freq_used");
        a = launch();
        click(R.id.frequently);
        assertEquals(0, rows().size());
        assertEquals("No Frequently Used Categories", text(R.id.emptyNotif));

        fu.increment("ts-0006");
        fu.increment("ts-0005");
        fu.increment("ts-0005");
        a = launch();
        click(R.id.frequently);
        // Only categories holding a used tipsheet are listed; Infectious Disease holds both used
        // tipsheets, so Pulmonary is listed for one of them too.
        assertEquals(Arrays.asList("Infectious Disease", "Pulmonary"), rows());
        tapRow("Infectious Disease");
        // Within the category the frequently view orders by count: ts-0005 with 2 uses comes
        // before ts-0006 with 1.
        assertEquals(Arrays.asList("ts-0005", "ts-0006"), rows());

        click(R.id.categories);                       // the same category from the whole set
        assertEquals(Arrays.asList("ts-0006", "ts-0005"), rows());
        assertEquals("Infectious Disease", text(R.id.header));
        click(R.id.frequently);
        // Each open counts one use, so two opens bring ts-0006 to 3 against 2 for ts-0005;
        // right_nav closes the page back to the list.
        for (int i = 0; i < 2; i++) {                 // opened and closed until it is used most
            tapRow("ts-0006");
            click(R.id.right_nav);
        }
        assertEquals(Arrays.asList("ts-0006", "ts-0005"), rows());
        a.onBackPressed();
        idle();
        tapRow("Renal");
        click(R.id.frequently);
        // With Renal open and none of its tipsheets used, the empty view gives the tipsheet-level
        // message, not the category-level one seen at the start.
        assertEquals(0, rows().size());
        assertEquals("No Frequently Used Results", text(R.id.emptyNotif));
    }

    @Test
    public void searchFiltersAllTipsheetsAndOpensAResult() {
        a = unlockedLaterLaunch();
        EditText search = a.findViewById(R.id.edit);
        // Focusing the search field alone switches the header to search mode, with nothing listed
        // yet.
        search.requestFocus();
        idle();
        assertEquals("Search Results", text(R.id.headerDefaultText));
        assertEquals(0, rows().size());

        search.setText("infection");                  // in sepsis's metadata
        assertEquals(Arrays.asList("ts-0005"), rows());
        search.setText("Renal");                      // a category
        assertEquals(Arrays.asList("ts-0008"), rows());
        View row = list().getAdapter().getView(0, null, list());
        assertEquals("Renal", ((TextView) row.findViewById(R.id.sub_title)).getText().toString());
        search.setText("symptom");                    // in two notes
        assertEquals(Arrays.asList("ts-0009", "ts-0002"), rows());
        search.setText("");
        // Clearing the text empties the results rather than listing every tipsheet.
        assertEquals(0, rows().size());

        search.setText("codable nothing");
        assertEquals(0, rows().size());
        search.setText("sepsis");
        tapRow("ts-0005");
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TipsheetFragment);
    }

    @Test
    public void theTipsheetPageRendersCountsAUseClosesAndSendsFeedback() {
        a = unlockedLaterLaunch();
        tapRow("Infectious Disease");
        tapRow("ts-0005");
        assertEquals(1, a.getFrequentlyUsed().getUsedCount("ts-0005"));
        assertEquals("Tipsheet", text(R.id.center_nav));
        WebView web = a.findViewById(R.id.webview);
        // The page HTML is the data of the last loadDataWithBaseURL call.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h1>sepsis</h1>"));
        assertTrue(html.contains("<h2>Non-specific Clinical Statement(s)</h2>"));
        assertTrue(html.contains("<li>Urosepsis</li>"));
        assertTrue(html.contains("<h2>Definition</h2>"));
        assertTrue(html.contains("<h2>More Specific Examples<br>Preferred Terminology</h2>"));
        assertTrue(html.contains("Urosepsis has no code"));

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "feedback://tipsheet"));
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getData().toString().startsWith("mailto:support@helpdesk.example?subject=ClinDOC%20Pro%20Feedback"));
        assertTrue(Uri.decode(mail.getData().toString()).contains("Regarding the sepsis tipsheet"));

        // Closing returns to the category opened before, in the full set's order with ts-0006
        // first.
        click(R.id.right_nav);
        assertEquals(Arrays.asList("ts-0006", "ts-0005"), rows());
        tapRow("ts-0006");
        html = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h1>pneumonia</h1>"));
        assertTrue(!html.contains("<h2>Definition"));
        // Pneumonia has no definition and a singular examples heading where sepsis's is plural, so
        // both follow each tipsheet's data.
        assertTrue(html.contains("<h2>More Specific Example<br>Preferred Terminology</h2>"));
    }
}
