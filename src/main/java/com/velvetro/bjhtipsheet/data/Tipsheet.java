/*
 * A tipsheet record read from and written to JSON. The constructor parses at once; the inherited
 * shallow methods cover the plain fields, and fromJSON and toJSON here handle the four string
 * arrays and the example objects. The ForSearch methods flatten a list into one lowercased string
 * for text matching.
 */
package com.velvetro.bjhtipsheet.data;

import com.velvetro.acframework.json.JsonUtil;
import com.velvetro.acframework.json.JsonableBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tipsheet extends JsonableBase {
    private static final String TAG = "Tipsheet";

    /**
     * These keys are used both when reading and when writing, so a change here renames the
     * property in both directions.
     */
    public static final String PROP_METADATA = "metadata";
    public static final String PROP_DEFINITIONS = "definitions";
    public static final String PROP_EXAMPLES = "examples";
    public static final String PROP_STATEMENTS = "statements";
    public static final String PROP_CATEGORIES = "categories";


    private String _id = null;
    private String orgId = null;
    private String __v = null;
    private String title = null;
    private String note = null;

    /**
     * A null list means its key was missing from the JSON; toJSON then leaves the key out, so a
     * read-then-write keeps it absent.
     */
    private List<String> metadata = null;
    private List<String> definitions = null;
    protected ArrayList<TipsheetExample> examples = null;
    private List<String> statements = null;
    private List<String> categories = null;

    /**
     * Parse errors are swallowed inside fromJSON, so a bad object yields a partly filled tipsheet
     * rather than an exception.
     */
    public Tipsheet(JSONObject json) {
        super();
        fromJSON(json);
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String get__v() {
        return __v;
    }

    public void set__v(String __v) {
        this.__v = __v;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The getters hand back the stored list itself, so changes by a caller alter this tipsheet.
     */
    public List<String> getMetadata() {
        return metadata;
    }

    public void setMetadata(List<String> metadata) {
        this.metadata = metadata;
    }

    public List<String> getDefinitions() {
        return definitions;
    }

    public ArrayList<TipsheetExample> getExamples() { return examples; }

    public void setExamples(ArrayList<TipsheetExample> examples) { this.examples = examples; }

    public void setDefinitions(List<String> definitions) {
        this.definitions = definitions;
    }

    public List<String> getStatements() {
        return statements;
    }

    public void setStatements(List<String> statements) {
        this.statements = statements;
    }

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Lowercased entries, each followed by a space: ["Sepsis","CHF"] gives "sepsis chf ".
     * Empty when the JSON lacked the statements key.
     */
    public String getStatementsForSearch() {
        StringBuilder str = new StringBuilder();

        for (int i = 0; this.statements != null && i < this.statements.size(); i++) {
            str.append(this.statements.get(i).toLowerCase());
            str.append(" ");
        }

        return str.toString();
    }

    /**
     * Requires definitions to be set (its key present in the JSON); joins entries the same way as
     * getStatementsForSearch.
     */
    public String getDefinitionsForSearch() {
        StringBuilder str = new StringBuilder();

        for (int i = 0; i < this.definitions.size(); i++) {
            str.append(this.definitions.get(i).toLowerCase());
            str.append(" ");
        }

        return str.toString();
    }

    /**
     * Requires categories to be set; each lowercased entry is followed by one space, e.g.
     * ["Cardiac"] gives "cardiac ".
     */
    public String getCategoriesForSearch() {
        StringBuilder str = new StringBuilder();

        for (int i = 0; i < this.categories.size(); i++) {
            str.append(this.categories.get(i).toLowerCase());
            str.append(" ");
        }

        return str.toString();
    }

    /**
     * Requires metadata to be set; joins lowercased entries each followed by a space.
     */
    public String getMetadataForSearch() {
        StringBuilder str = new StringBuilder();

        for (int i = 0; i < this.metadata.size(); i++) {
            str.append(this.metadata.get(i).toLowerCase());
            str.append(" ");
        }

        return str.toString();
    }

    @Override
    public void fromJSON(JSONObject json) {
        try {
            // The shallow fields are read first; each array below overwrites its field only when
            // its key is present, so a field set earlier survives a JSON without that key.
            fromJSONShallow(json);

            //*****************************************************
            // Now go after the complex-array types
            if(json.has(PROP_METADATA)) {
                metadata = JsonUtil.getStringArray(json, PROP_METADATA);
            }

            if(json.has(PROP_DEFINITIONS)) {
                definitions = JsonUtil.getStringArray(json, PROP_DEFINITIONS);
            }

            if(json.has(PROP_STATEMENTS)) {
                statements = JsonUtil.getStringArray(json, PROP_STATEMENTS);
            }

            if(json.has(PROP_CATEGORIES)) {
                categories = JsonUtil.getStringArray(json, PROP_CATEGORIES);
            }

            if(json.has(PROP_EXAMPLES)) {
                // getJSONArray throws if the value is not an array, and getJSONObject throws on a
                // non-object element; either is caught below. Elements before a bad one are kept,
                // e.g. [obj, "x", obj] leaves one example.
                JSONArray tdes = json.getJSONArray(PROP_EXAMPLES);
                examples = new ArrayList<TipsheetExample>(tdes.length());

                for(int i = 0; i < tdes.length(); i++) {
                    examples.add(new TipsheetExample(tdes.getJSONObject(i)));
                }
            }

        } catch(Exception ex) {
            // Only printed: fields read before the failure keep their new values and the keys
            // after it are not read.
            ex.printStackTrace();
        }
    }

    @Override
    public JSONObject toJSON() {
        JSONObject res = null;
        try {
            res = toJSONShallow();

            //*****************************************************
            // Now go after the complex-array types
            if (metadata != null) {
                res.put(PROP_METADATA, JsonUtil.createJSONArray(metadata));
            }

            if (definitions != null) {
                res.put(PROP_DEFINITIONS, JsonUtil.createJSONArray(definitions));
            }

            if (statements != null) {
                res.put(PROP_STATEMENTS, JsonUtil.createJSONArray(statements));
            }

            if (categories != null) {
                res.put(PROP_CATEGORIES, JsonUtil.createJSONArray(categories));
            }

            if (examples != null) {
                JSONArray exempls = new JSONArray();
                for(int i = 0; i < examples.size(); i++) {
                    // Each example goes at the same index it has in the list, keeping their order.
                    exempls.put(i, examples.get(i).toJSON());
                }
                res.put(PROP_EXAMPLES, exempls);
            }

        } catch(Exception ex) {
            ex.printStackTrace();
            // Any failure returns null instead of a partial object, so callers must check the
            // result.
            return null;
        }

        return res;
    }
}
