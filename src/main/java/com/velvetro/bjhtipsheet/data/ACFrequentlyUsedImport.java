package com.velvetro.bjhtipsheet.data;

import android.content.Context;
import android.util.Log;

import com.velvetro.acframework.json.JsonableBase;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Reads a JSON object mapping key to use count from the private file tipsheet_fu.json.
 * HostActivity uses it to carry counts into FrequentlyUsed.
 */
public class ACFrequentlyUsedImport extends JsonableBase {
    private static final String TAG = "ACFrequentlyUsedImport";

    private String fileName = "tipsheet_fu.json";

    private String tipsheet_fu_string = "{\"down_bp\": 2,\"substantial_unintended_weight_loss\": 1,\"cancer\": 1}";
    protected JSONObject fudb = null;

    protected class Tuple {
        public String key;
        public int uses;

        public Tuple(String key, int uses) {
            this.key = key;
            this.uses = uses;
        }
    }


    // **********************************************************************
    // Constructor function for an instance of the
    // Frequently Used Importer.  It provides functionality to look
    // in a private DB on disk and read that into the application's
    // preferences where the application uses that data.
    // **********************************************************************
    public ACFrequentlyUsedImport(Context context) {

        // ------------------------------------------------------------------
        // Load the "frequently used" database from the application's
        // private files
        try {
            // Any read or parse failure leaves fudb null. getKeys then returns an empty list and
            // getUsedCount returns -1.
            fudb = new JSONObject(getFileContents(context, fileName));
        } catch(Exception ex) {
            Log.e(TAG, "No "+fileName+" in cache for import");
        }
    }

    // **********************************************************************
    // Return how many times the passed in key has been used in the
    // frequently used database -- if it can't be read, function returns -1.
    // **********************************************************************
    public int getUsedCount(String key) {
        try {
            // A null fudb, or a missing or non-integer key, gives -1.
            return fudb.getInt(key);
        } catch(Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    // **********************************************************************
    // Returns an array all of the keys from the Frequently Used DB.
    // **********************************************************************
    public ArrayList<String> getKeys() {
        // Keys whose count is below 1 or not an int (optInt yields 0) are dropped. For example
        // {"a": 2, "b": 0} gives ["a"]. Order follows JSONObject iteration, not count.
        ArrayList<Tuple> temp = new ArrayList<Tuple>(8);
        ArrayList<String> res = new ArrayList<String>();
        try {
            Iterator<?> keyIterator = fudb.keys();
            while(keyIterator.hasNext()){
                String key = keyIterator.next().toString();
                temp.add(new Tuple(key, fudb.optInt(key, 0)));
            }

            res.ensureCapacity(temp.size());
            for(int i = 0; i < temp.size(); i++) {
                if(temp.get(i).uses >= 1) {
                    res.add(temp.get(i).key);
                }
            }

        } catch(Exception ex) {
            // Leave empty
        }
        // Never null; any failure returns the keys collected so far, possibly none.
        return res;
    }

    // **********************************************************************
    // Save the FileContent
    // **********************************************************************
    static public void putFileContents(Context context, String filename, String contents) {

        // Errors are logged and swallowed, so callers cannot tell whether the write happened.
        try {
            // *****************************************************************
            // Write the output to the proper filename, Always replace the file if it already exists
            FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);

            OutputStreamWriter out = new OutputStreamWriter(fos);
            out.write(contents);
            out.close();

        } catch (Exception ex) {
             Log.e(TAG, "putFileContents(): " + ex.getMessage());
             ex.printStackTrace();
        }
    }

    // **********************************************************************
    // Load the FileContents from the passed in file name.
    // **********************************************************************
    static public String getFileContents(Context context, String filename) {
        // Exceptions are swallowed: the text read so far is returned, or "" if nothing was read.
        StringBuilder everything = new StringBuilder();
        InputStream stream = null;

        try {
            stream = context.openFileInput(filename);

            int bytesRead = 0;

            // Decoded as a stream, so a character split across two reads stays whole.
            InputStreamReader reader = new InputStreamReader(stream);
            char[] buffer = new char[1024];
            while((bytesRead = reader.read(buffer, 0, buffer.length)) != -1) {
                everything.append(buffer, 0, bytesRead);
            }

            // Strip a leading byte order mark
            if(everything.charAt(0) == 0x0000FEFF) {
                everything.delete(0, 1);
            }

        } catch (Exception ex) {
        } finally {
            try {
                if (stream != null) stream.close();
            } catch (Exception ex) {
            }
        }

        return everything.toString();
    }

}
