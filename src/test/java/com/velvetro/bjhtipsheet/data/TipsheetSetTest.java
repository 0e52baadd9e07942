/*
 * Checks TipsheetSet over three small tipsheets built by tip(). It covers the order of the whole
 * set and of a category, the category list, and lookups by title and id. It also covers search
 * over lower-cased fields and the note, and a set built from use counts. The last test checks that
 * ACFrequentlyUsedImport reads an older counts file and keeps only the keys with a positive count.
 * set is built in a field initializer that can throw, which is why the constructor declares
 * Exception.
 */
package com.velvetro.bjhtipsheet.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.velvetro.acframework.data.ACFrequentlyUsed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TipsheetSetTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Builds one record whose title is t plus the id, with one statement, one category, one
     * definition, one metadata entry, and the given note.
     */
    private static String tip(String id, String statement, String category, String note) {
        return "{_id: '" + id + "', title: 't" + id + "', statements: ['" + statement + "'], categories: ['" + category
                + "'], definitions: ['Def " + id + "'], metadata: ['meta" + id + "'], note: '" + note + "'}";
    }

    private final TipsheetSet set = new TipsheetSet(new JSONObject("{data: [" + tip("1", "beta", "Renal", "Ask about Edema")
            + "," + tip("2", "Alpha", "cardiac", "none") + "," + tip("3", "Gamma", "Renal", "see EDEMA") + "]}"));

    public TipsheetSetTest() throws Exception {
    }

    private static List<String> ids(List<Tipsheet> tips) {
        List<String> ids = new ArrayList<>();
        for (Tipsheet t : tips) ids.add(t.get_id());
        return ids;
    }

    @Test
    public void orderCategoriesAndLookups() throws Exception {
        // Sorting is by statement, and capitals sort before lower case, so Alpha and Gamma come
        // before beta.
        assertEquals(Arrays.asList("2", "3", "1"), ids(set.tipsheets));                    // case-sensitive order
        assertEquals(Arrays.asList("3", "1"), ids(set.getTipsheetsByCategory("Renal")));   // "Gamma" before "beta"
        assertEquals(Arrays.asList("Renal", "cardiac"), set.getCategories());
        // A second call gives the same list, so the first call leaves nothing behind that changes
        // the result.
        assertEquals(Arrays.asList("Renal", "cardiac"), set.getCategories());
        assertEquals("2", set.getIdFromTitle("t2"));
        // A title that is not in the set gives null.
        assertNull(set.getIdFromTitle("t9"));
        // Ids keep the order given, and id 9, which has no tipsheet, is skipped.
        assertEquals(Arrays.asList("1", "2"), ids(set.getFilteredInorderSet(Arrays.asList("1", "9", "2"))));

        // A response without a data array gives an empty set rather than an error.
        TipsheetSet none = new TipsheetSet(new JSONObject("{result: true}"));      // no data array
        assertEquals(0, none.length());
        assertEquals(0, none.getCategories().size());
    }

    @Test
    public void searchMatchesLowercasedFieldsAndTheNoteInTwoCasesSortedIgnoringCase() {
        // RENAL matches the lower-cased category of 1 and 3, and the results sort ignoring case,
        // so beta comes before Gamma.
        assertEquals(Arrays.asList("1", "3"), ids(set.getFilteredSet("RENAL")));       // "beta" before "Gamma"
        assertEquals(Arrays.asList("3"), ids(set.getFilteredSet("def 3")));
        assertEquals(Arrays.asList("2"), ids(set.getFilteredSet("Meta2")));
        assertEquals(Arrays.asList("1"), ids(set.getFilteredSet("eDEMA")));           // "edema" or "Edema", not "EDEMA"
        // An empty query returns no tipsheets.
        assertEquals(0, set.getFilteredSet("").size());
    }

    @Test
    public void frequentlyUsedSetFollowsUseCounts() {
        // Id 3 is used once and id 1 twice; the derived set keeps only used tipsheets, so
        // cardiac's id 2 drops out and the higher count leads in Renal.
        ACFrequentlyUsed fu = new ACFrequentlyUsed(ctx, "freq_used");
        fu.increment("3");
        fu.increment("1");
        fu.increment("1");
        TipsheetSet freq = new TipsheetSet(fu, set);
        assertEquals(Arrays.asList("1", "3"), ids(freq.getTipsheetsByCategory("Renal")));
        assertEquals(Arrays.asList("Renal"), freq.getCategories());
    }

    @Test
    public void importKeepsTitlesUsedAtLeastOnce() {
        // With no counts file written yet, the import has no keys.
        assertEquals(0, new ACFrequentlyUsedImport(ctx).getKeys().size());
        // The file starts with a byte order mark, and it holds a with 2, b with 0, c with a
        // string, and d with 1.
        ACFrequentlyUsedImport.putFileContents(ctx, "tipsheet_fu.json", "\uFEFF{\"a\": 2, \"b\": 0, \"c\": \"x\", \"d\": 1}");
        ACFrequentlyUsedImport fu = new ACFrequentlyUsedImport(ctx);
        List<String> keys = fu.getKeys();
        // getKeys gives no fixed order, so the list is sorted before it is compared.
        keys.sort(null);
        assertEquals(Arrays.asList("a", "d"), keys);
        assertEquals(2, fu.getUsedCount("a"));
        // A key that was not kept, such as c with its non-numeric count, reports -1.
        assertEquals(-1, fu.getUsedCount("c"));
    }
}
