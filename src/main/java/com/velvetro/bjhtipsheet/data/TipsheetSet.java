/*
 * Holds the full list of tipsheets and answers queries over it. fromJSON reads the "data" array
 * into Tipsheet objects, builds the sorted category list and sorts the tipsheets by first
 * statement; toJSON writes them back under the same key. Callers can then search by text, filter
 * by category, look up an id by title, or take an ordered subset by a frequently-used id list. The
 * second constructor and setTipsheets use that ordered subset to make a set holding only those
 * tipsheets.
 */
package com.velvetro.bjhtipsheet.data;

import android.util.Log;

import com.velvetro.acframework.data.ACFrequentlyUsed;
import com.velvetro.acframework.json.JsonableBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TipsheetSet extends JsonableBase {
    private static final String TAG = "TipsheetSet";

    /**
     * Null until fromJSON, setTipsheets or the frequently-used constructor fills it; once fromJSON
     * has run it is never null. Most queries index it directly, so it must be set before they are
     * called.
     */
    protected ArrayList<Tipsheet> tipsheets = null;

    /**
     * A cache rebuilt in place. getCategories returns this same list object, so a caller holding
     * it sees it change on the next rebuild.
     */
    protected ArrayList<String> categories = new ArrayList<String>();

    private static final String PROP_DATA = "data";

    public TipsheetSet() {
        super();
    }

    /**
     * Keeps only the tipsheets of tsSet whose ids appear in fu's keys, in key order. The
     * no-argument super constructor still runs implicitly.
     */
    public TipsheetSet(ACFrequentlyUsed fu, TipsheetSet tsSet) {
        tipsheets = (ArrayList<Tipsheet>)tsSet.getFilteredInorderSet(fu.getKeys());
    }

    public TipsheetSet(JSONObject jso) {
        super();
        fromJSON(jso);
    }

    /**
     * Collects each distinct category of the current tipsheets, then sorts in case-sensitive
     * String order.
     */
    protected void buildCategories() {
        categories.clear();
        // Reads each tipsheet's category list without a null check, so every tipsheet needs one
        // here.
        int numTips = tipsheets.size();

        for (int j = 0; j < numTips; j++) {
            Tipsheet tm = tipsheets.get(j);
            List<String> cats = tm.getCategories();
            int numCats = cats.size();
            for (int i = 0; i < numCats; i++) {
                String cat = cats.get(i);
                // Duplicates are removed with equals, so "Cardiac" and "cardiac" stay as two
                // entries.
                if (!categories.contains(cat)) {
                    categories.add(cat);
                }
            }
        }

        Collections.sort(categories, new Comparator<String>() {
            @Override
            public int compare(String s, String s2) {
                return s.compareTo(s2);
            }
        });
    }

    /**
     * Returns the id of the first tipsheet whose title equals title exactly, or logs and returns
     * null when none does. The title must not be null.
     */
    public String getIdFromTitle(String title) {
        for (int j = 0; j < tipsheets.size(); j++) {
            if (title.equals(tipsheets.get(j).getTitle())) {
                return tipsheets.get(j).get_id();
            }
        }
        Log.e(TAG, "Import FU title not found: " + title);
        return null;
    }

    /**
     * Exact, case-sensitive category match. The result keeps the set's order and is empty when
     * nothing matches.
     */
    public ArrayList<Tipsheet> getTipsheetsByCategory(String category) {

        ArrayList<Tipsheet> result = new ArrayList<Tipsheet>(8);

        for (int j = 0; j < tipsheets.size(); j++) {
            if (tipsheets.get(j).getCategories().contains(category)) {
                result.add(tipsheets.get(j));
            }
        }
        return result;
    }

    public ArrayList<String> getCategories() {
        buildCategories();
        return categories;
    }

    /**
     * @param q For the time being, we'll only be doing a "contains"
     */
    public List<Tipsheet> getFilteredSet(String q) {
        List<Tipsheet> result = new ArrayList<Tipsheet>();
        // An empty query returns an empty list rather than every tipsheet, and this guard also
        // keeps the empty string away from getFilteredContainsSet.
        if (q.length() > 0) {
            result = getFilteredContainsSet(q);
        }
        return result;
    }


    /**
     * Requires a non-empty q, because substring(0,1) would throw on an empty string.
     */
    protected List<Tipsheet> getFilteredContainsSet(String q) {
        String q_lowercase = q.toLowerCase();
        // contains is case-sensitive, so two forms of the query are tried. For example, "sEPsis"
        // becomes "sepsis" and "Sepsis", so text holding "SEPSIS" matches neither form.
        String q_capitalize = q.substring(0,1).toUpperCase() + q.substring(1).toLowerCase();

        List<Tipsheet> res = new ArrayList<Tipsheet>(8);
        for (int i = 0; i < tipsheets.size(); i++) {
            Tipsheet t = tipsheets.get(i);

            // Each field is searched only when it is present, and once match is true the || skips
            // the remaining searches.
            boolean match = false;
            if (t.getStatements() != null)
                match = match || t.getStatementsForSearch().contains(q_lowercase) ||
                        t.getStatementsForSearch().contains(q_capitalize);

            if (t.getCategories() != null)
                match = match ||  t.getCategoriesForSearch().contains(q_lowercase) ||
                        t.getCategoriesForSearch().contains(q_capitalize);

            if (t.getDefinitions() != null)
                match = match || t.getDefinitionsForSearch().contains(q_lowercase) ||
                        t.getDefinitionsForSearch().contains(q_capitalize);

            if (t.getMetadata() != null)
                match = match || t.getMetadataForSearch().contains(q_lowercase) ||
                        t.getMetadataForSearch().contains(q_capitalize);

            if (t.getNote() != null)
                match = match || t.getNote().contains(q_lowercase) || t.getNote().contains(q_capitalize);


            if (match)
                res.add(t);
        }

        // Results sort by first statement, ignoring case. A comparison that throws, for example on
        // a tipsheet without statements, is logged and counts as equal.
        Collections.sort(res, new Comparator<Tipsheet>() {
            @Override
            public int compare(Tipsheet tipsheet, Tipsheet tipsheet2) {

                int result = 0;
                try {

                    result = tipsheet.getStatements().get(0).compareToIgnoreCase(tipsheet2.getStatements().get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        });

        return res;
    }

    /**
     * This method is to build the Frequently used list, when ordering is important
     */
    public List<Tipsheet> getFilteredInorderSet(List<String> orderedIdSet) {
        // Walks the ids in order and takes the first tipsheet with each id, so the result follows
        // orderedIdSet. For example, ids [b, x, a] over tipsheets a and b give [b, a]: missing ids
        // are skipped and a repeated id repeats its tipsheet.
        List<Tipsheet> result = new ArrayList<Tipsheet>(orderedIdSet.size());

        if (tipsheets != null) {
            for (int i = 0; i < orderedIdSet.size(); i++) {
                // for each one of the IDs, find the corresponding Tipsheets
                for (Tipsheet t : tipsheets) {
                    if (t.get_id().equals(orderedIdSet.get(i))) {
                        result.add(t);
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Stores the given list itself, not a copy. A List that is not an ArrayList fails the cast.
     */
    public void setTipsheets(List<Tipsheet> list) { tipsheets = (ArrayList<Tipsheet>)list; }

    public void setTipsheets(ACFrequentlyUsed fu, TipsheetSet tsSet) {
        tipsheets = (ArrayList<Tipsheet>)tsSet.getFilteredInorderSet(fu.getKeys());
    }

    public int length() {
        return (tipsheets != null) ? tipsheets.size() : 0;
    }

    /**
     * @param json
     * The JSON representation to be moved into the Java object
     */
    @Override
    public void fromJSON(JSONObject json) {

        try {
            // Without a "data" key, the current tipsheets are kept. An element that fails to parse
            // stops the loop, and the tipsheets parsed before it remain.
            fromJSONShallow(json);
            if (json.has(PROP_DATA)) {
                JSONArray ja = json.getJSONArray(PROP_DATA);
                tipsheets = new ArrayList<Tipsheet>(ja.length());
                for (int i = 0; i < ja.length(); i++) {
                    tipsheets.add(new Tipsheet(ja.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        // JSON with no readable data array leaves the set empty.
        if (tipsheets == null) {
            tipsheets = new ArrayList<Tipsheet>();
        }

        // Categories are sorted by themselves, so building them before the tipsheet sort does not
        // change their order.
        buildCategories();

        // Case-sensitive natural order of the first statement, unlike the search results, which
        // ignore case. A tipsheet without statements sorts first.
        Collections.sort(tipsheets, new Comparator<Tipsheet>() {
            @Override
            public int compare(Tipsheet tipsheet, Tipsheet tipsheet2) {
                String first = tipsheet.getStatements() == null ? "" : tipsheet.getStatements().get(0);
                String first2 = tipsheet2.getStatements() == null ? "" : tipsheet2.getStatements().get(0);
                return first.compareTo(first2);
            }
        });
    }

    /**
     * @return
     * The JSON representation of the object
     */
    @Override
    public JSONObject toJSON() {
        // Returns null if toJSONShallow throws. When there are no tipsheets, the object has no
        // "data" key.
        JSONObject jso = null;

        try {
            jso = toJSONShallow();
            if (tipsheets != null) {
                JSONArray tipsheetArray = new JSONArray();
                for (Tipsheet tm : tipsheets) {
                    tipsheetArray.put(tm.toJSON());
                }
                jso.put(PROP_DATA, tipsheetArray);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return jso;
    }


}
