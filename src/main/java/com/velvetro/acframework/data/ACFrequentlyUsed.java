/*
 * Keeps a persistent tally of how often each string key has been used, stored as JSON under the
 * "RUNTIME" directory by name. The constructor loads the saved state. Each of increment,
 * decrement, clear and clearAll first changes the in-memory list and then rewrites the whole state
 * through saveFile. getKeys sorts that same shared list in place, most used first. The list stays
 * null until fromJSON reads a "list" property or increment, decrement or clearAll creates one.
 * Every public method catches and logs its own exceptions instead of throwing.
 */
package com.velvetro.acframework.data;

import android.content.Context;
import android.util.Log;

import com.velvetro.acframework.json.JsonableBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ACFrequentlyUsed extends JsonableBase {
    private static final String TAG = "ACFrequentlyUsed";
    private static final String PROP_LIST = "list";
    private static final String FREQ_USED_DIRECTORY = "RUNTIME";

    private Context ctx = null;
    private String name = null;
    /**
     * Entries are added only by increment and decrement, after a search finds no entry with that
     * key; fromJSON copies the stored array as it is.
     */
    private List<Tuple> list = null;


    public ACFrequentlyUsed(Context ctx, String name) {
        this.ctx = ctx;
        this.name = name;

        // A failed load is printed and swallowed, so the object can start with a null list.
        try {
            this.load(ctx, FREQ_USED_DIRECTORY, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getKeys() {
        List<String> keys = new ArrayList<String>();
        try {
            // Sorting reorders the shared list itself, so later iteration in other methods sees
            // this order. Example: uses 3, 7, 1 yield keys in the order 7, 3, 1. A null list makes
            // sort throw, and the caught exception leaves an empty result.
            Collections.sort(this.list, new UsesComparer());
            for(Tuple tuple: this.list) {
                keys.add(tuple.getKey());
            }
        } catch (Exception e) {
            Log.i(TAG,"No Frequently Used");
        }
        return keys;
    }

    /**
     * Returns -1 for an unknown key or a null list. A key decremented from zero also reports -1.
     */
    public int getUsedCount(String key) {
        try {
            for(Tuple tuple : list) {
                if(tuple.key.equals(key)) {
                    return tuple.getUses();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * An unknown key gets a new entry at 0 and is then incremented to 1. The file is rewritten on
     * every call.
     */
    public void increment(String key) {
        try {
            if (list == null) {
                list = new ArrayList<Tuple>();
            }
            Tuple exists = null;
            for (Tuple tuple : list) {
                if (tuple.getKey().equals(key)) {
                    exists = tuple;
                    break;
                }
            }
            if (exists == null) {
                exists = new Tuple(key, 0);
                list.add(exists);
            }
            exists.inc();
            saveFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No lower bound applies and an entry is never removed at zero. An unknown key is stored with
     * -1.
     */
    public void decrement(String key) {
        try {
            if (list == null) {
                list = new ArrayList<Tuple>();
            }
            Tuple exists = null;
            for (Tuple tuple : list) {
                if (tuple.getKey().equals(key)) {
                    exists = tuple;
                    break;
                }
            }
            if (exists == null) {
                exists = new Tuple(key, 0);
                list.add(exists);
            }
            exists.dec();
            saveFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a null list the loop throws before saveFile, so nothing is written. An absent key still
     * causes a save.
     */
    public void clear(String key) {
        try {
            Tuple exists = null;
            for (Tuple tuple : list) {
                if (tuple.getKey().equals(key)) {
                    exists = tuple;
                    break;
                }
            }
            if (exists != null) {
                list.remove(exists);
            }
            saveFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAll() {
        try {
            // Uses an empty list rather than null, so the saved JSON carries an empty "list"
            // array.
            list = new ArrayList<Tuple>();
            saveFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the full JSON and the target before saving. Failures propagate to the caller's catch
     * block.
     */
    protected void saveFile() throws Exception {
        Log.e(TAG,toJSON().toString(4));
        Log.e(TAG,FREQ_USED_DIRECTORY + " " + name);
        save(ctx, FREQ_USED_DIRECTORY, name);
    }

    @Override
    public void fromJSON(JSONObject obj) {
        try {
            fromJSONShallow(obj);
            if(obj.has(PROP_LIST)) {
                JSONArray arr = obj.getJSONArray(PROP_LIST);
                // The list is replaced only when "list" is present; otherwise the previous list is
                // kept.
                list = new ArrayList<Tuple>(arr.length());
                for(int i = 0; i < arr.length(); i++) {
                    list.add(new Tuple(arr.getJSONObject(i)));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject toJSON() {
        try {
            JSONObject obj = toJSONShallow();

            // A null list leaves the "list" property out of the output entirely.
            if(list != null) {
                JSONArray arr = new JSONArray();
                for (Tuple tuple : list) {
                    arr.put(tuple.toJSON());
                }
                obj.put(PROP_LIST, arr);
            }
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the method returns null, and saveFile's toString call then throws.
        return null;
    }



    /**
     * This is an inner, non-static class, so each Tuple keeps a reference to the ACFrequentlyUsed
     * that created it.
     */
    protected class Tuple extends JsonableBase {
        private String key = null;
        private int uses = 0;

        public Tuple() {};
        public Tuple(String key, int usedCount) {
            this.key = key;
            this.uses = usedCount;
        }
        public Tuple(JSONObject obj) {
            this.fromJSON(obj);
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getUses() {
            return uses;
        }

        public void setUses(int uses) {
            this.uses = uses;
        }

        public void inc() {
            this.uses++;
        }

        public void dec() {
            this.uses--;
        }

    }

    // Sorts by uses, most used first
    protected class UsesComparer implements Comparator<Tuple> {

        @Override
        public int compare(Tuple lhs, Tuple rhs) {
            // Subtracting lhs from rhs gives descending order. Example: lhs 2 and rhs 5 give 3,
            // which is positive, so lhs sorts after rhs.
            return rhs.uses - lhs.uses;
        }
    }

}
