package com.velvetro.acframework.asset;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A utility class for simplified reading and writing to/from local file storage and
 * the asset directory.  This class expects a context and file name in any
 * and all calls to:
 * -getFileJSON, putFileJSON,
 * -getFileString, putFileString
 * -getFileBytes, putFileBytes
 */
public class ACAssetUtil {
    private static final String TAG = "ACAssetUtil";

    /**
     * Marks "no locale subdirectory". It is compared case-insensitively everywhere.
     */
    public static final String NOLANG = "NOLANG";

    //
    // JSON Reading and Writing
    //
    public static JSONObject stringToJSONObj(String s) {
        JSONTokener tokener = new JSONTokener(s);
        JSONObject jsonObject = null;
        try {
            // The top-level value must be an object. An array, a primitive or unparsable text is
            // caught and gives null.
            jsonObject = (JSONObject) tokener.nextValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject getFileJSON(Context ctx, String filename) {
        return getFileJSON(ctx, null, filename, NOLANG);
    }

    public static JSONObject getFileJSON(Context ctx, String dirname, String filename) {
        return getFileJSON(ctx, dirname, filename, NOLANG);
    }

    public static JSONObject getFileJSON(Context ctx, String dirname, String filename, String locale) {

        // read file (local storage or assets)
        byte[] fileBytes = getFileBytes(ctx, dirname, filename, locale);

        // failure condition
        if (fileBytes == null) {
            return null;
        }

        // else convert to JSON
        JSONTokener tokener = new JSONTokener(new String(fileBytes));
        JSONObject jsonObject = null;
        try {
            // A file whose top level is an array gives null here. getFileJSONArray reads those.
            jsonObject = (JSONObject) tokener.nextValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;

    }

    public static JSONArray getFileJSONArray(Context ctx, String filename) {
        return getFileJSONArray(ctx, null, filename, NOLANG);
    }

    public static JSONArray getFileJSONArray(Context ctx, String dirname, String filename) {
        return getFileJSONArray(ctx, dirname, filename, NOLANG);
    }

    public static JSONArray getFileJSONArray(Context ctx, String dirname, String filename, String locale) {

        // read file (local storage or assets)
        byte[] fileBytes = getFileBytes(ctx, dirname, filename, locale);

        // failure condition
        if (fileBytes == null) {
            return null;
        }

        // else convert to JSON
        JSONTokener tokener = new JSONTokener(new String(fileBytes));
        JSONArray jsonArray = null;
        try {
            jsonArray = (JSONArray) tokener.nextValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonArray;

    }

    public static void putFileJSON(Context ctx, String filename, JSONObject jsonObject) {
        putFileJSON(ctx, null, filename, jsonObject);
    }

    public static void putFileJSON(Context ctx, String dirname, String filename, JSONObject jsonObject) {
        putFileJSON(ctx, dirname, filename, NOLANG, jsonObject);
    }

    public static void putFileJSON(Context ctx, String dirname, String filename, String locale, JSONObject jsonObject) {
        putFileBytes(ctx, dirname, filename, locale, jsonObject.toString().getBytes());
    }

    //
    // String Reading and Writing
    //
    public static String getFileString(Context ctx, String filename) {
        return getFileString(ctx, null, filename, NOLANG);
    }

    public static String getFileString(Context ctx, String dirname, String filename) {
        return getFileString(ctx, dirname, filename, NOLANG);
    }

    public static String getFileString(Context ctx, String dirname, String filename, String locale) {
        // read bytes
        byte[] bytes = getFileBytes(ctx, dirname, filename, locale);

        // failure condition
        if (bytes == null) {
            return null;
        }

        return new String(bytes);
    }

    public static void putFileString(Context ctx, String filename, String data) {
        putFileString(ctx, null, filename, NOLANG, data);
    }

    public static void putFileString(Context ctx, String dirname, String filename, String data) {
        putFileString(ctx, dirname, filename, NOLANG, data);
    }

    public static void putFileString(Context ctx, String dirname, String filename, String locale, String data) {
        putFileBytes(ctx, dirname, filename, locale, data.getBytes());
    }


    //
    // Bytes Reading and Writing
    //
    public static byte[] getFileBytes(Context ctx, String filename) {
        return getFileBytes(ctx, null, filename, NOLANG);
    }

    public static byte[] getFileBytes(Context ctx, String dirname, String filename) {
        return getFileBytes(ctx, dirname, filename, NOLANG);
    }

    public static byte[] getFileBytes(Context ctx, String dirname, String filename, String locale) {
        // error condition
        if (ctx == null) {
            return null;
        }

        // allocate some variables
        byte[] bytes = null;

        // Generate file path
        String filepath = buildFilePath(dirname, filename, locale);

        // check for file first
        File datafile = new File(ctx.getFilesDir(), filepath);

        // Create array output stream
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Copy chunk of 4096 bytes, shared by the local-file and asset branches. Each branch uses
        // only one of them.
        byte[] buff = new byte[4096];

        // If the file exists in the local directory, return it
        if (datafile.exists()) {
            // A copy in the files directory takes precedence over a bundled asset at the same
            // relative path, so a file written by putFileBytes replaces the asset for later reads.
            InputStream is = null;
            // read file from disk
            try {
                is = new FileInputStream(datafile);
                int numbytes = 0;
                while ((numbytes = is.read(buff)) != -1) {
                    buffer.write(buff, 0, numbytes);
                }
                bytes = buffer.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
                // A read error on the local copy returns null without trying the asset.
                return null;
            } finally {
                try {
                    // close input stream
                    if (is != null) {
                        is.close();
                    }
                    // close buffer
                    buffer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // otherwise load from app assets if it exists
        else {
            // Otherwise load from the assets folder
            AssetManager am = ctx.getAssets();

            // check if asset exists
            if (assetsExists(am, buildBasePath(dirname, locale), filename)) {
                // The asset is confirmed by listing its directory before it is opened, so a
                // missing asset never reaches am.open.
                InputStream is = null;
                // try to load asset data
                try {
                    // open stream
                    is = am.open(buildFilePath(dirname, filename, locale));
                    // read asset data
                    int numbytes = 0;
                    while ((numbytes = is.read(buff)) != -1) {
                        buffer.write(buff, 0, numbytes);
                    }

                    // copy to byte array
                    bytes = buffer.toByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                finally {
                    try {
                        // close input stream
                        if (is != null) {
                            is.close();
                        }

                        // close buffer
                        buffer.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            else if (!locale.equalsIgnoreCase(NOLANG)) {
                // A missing localized asset is retried once without the locale, for example
                // "data/fr/a.json" then "data/a.json". The files directory is checked again first.
                // The retry ends because the NOLANG call reaches the final else.
                return getFileBytes(ctx, dirname, filename, NOLANG);
            } else { // failure condition
                // Reached only when there is no local file, no asset and no locale left to drop.
                return null;
            }
        }

        return bytes;
    }

    public static void putFileBytes(Context ctx, String filename, byte[] bytes) {
        putFileBytes(ctx, null, filename, NOLANG, bytes);
    }

    public static void putFileBytes(Context ctx, String dirname, String filename, byte[] bytes) {
        putFileBytes(ctx, dirname, filename, NOLANG, bytes);
    }

    public static void putFileBytes(Context ctx, String dirname, String filename, String locale, byte[] bytes) {
        // error condition
        if (ctx == null) {
            Log.e(TAG, "NULL CONTEXT in putFileBytes");
            return;
        }

        // generate file path
        String filepath = buildFilePath(dirname, filename, locale);
        File datafile = new File(ctx.getFilesDir(), filepath);
        File dir = new File(ctx.getFilesDir(), buildBasePath(dirname, locale));

        // write data out to disk
        OutputStream outputStream = null;
        try {
            // mkdirs if necessary
            dir.mkdirs();

            // create file
            datafile.createNewFile();

            // create stream
            outputStream = new FileOutputStream(datafile);
            // FileOutputStream truncates an existing file, so the content is fully replaced.
            // createNewFile does nothing when the file already exists.
            outputStream.write(bytes);
        } catch (IOException e) {
            // Write failures are only logged. Callers get no signal.
            e.printStackTrace();
        } finally {
            // close output stream
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static String buildFilePath(Context ctx, String dirname, String filename) {
        String base = buildBasePath(dirname, NOLANG);
        // The locale is always NOLANG here. dirname "data" with "a.json" gives "data/a.json", and
        // a null dirname gives "a.json".
        return base.length() == 0 ? filename : base + File.separator + filename;
    }

    public static String buildFilePath(String dirname, String filename, String locale) {
        String base = buildBasePath(dirname, locale);
        // With locale "fr", dirname "data" and "a.json" give "data/fr/a.json".
        return base.length() == 0 ? filename : base + File.separator + filename;
    }

    public static String buildBasePath(String dirname, String locale) {
        // no directory and no specific locale: files live at the root
        if (dirname == null && (locale == null || locale.equalsIgnoreCase(NOLANG))) {
            return "";
        }
        // "data" with "fr" gives "data/fr", and no directory with "fr" gives "fr". "data" with
        // NOLANG or null gives "data".
        return (locale != null && !locale.equalsIgnoreCase(NOLANG))
                ? (dirname == null ? locale : dirname + File.separator + locale)
                : dirname;
    }

    /**
     * Checks if a relative path within the assets folder exists.  Searches all sub directories as well
     * if the filename or relative location is setup to go deeper
     * @param assetManager Asset manager from context
     * @param dirname Directory to search within
     * @param filename File name to search for
     * @return True if it exists, false otherwise
     */
    private static boolean assetsExists(AssetManager assetManager, String dirname, String filename) {
        // AssetManager.list covers one level, so a subpath in the filename moves into the
        // directory. For example, dirname "data" with filename "img/a.png" lists "data/img" and
        // looks for "a.png"; an empty dirname lists "img".
        int lastSlash = filename.lastIndexOf("/");
        if (lastSlash != -1) {
            String suffixDirname = filename.substring(0, lastSlash);
            dirname = dirname.length() == 0 ? suffixDirname : dirname + File.separator + suffixDirname;
            filename = filename.substring(lastSlash + 1);
        }
        try {
            String[] fs = assetManager.list(dirname);
            // Matching is exact and case-sensitive. An IOException from list is logged and
            // reported as false.
            for(String f : fs)
                if (f.equals(filename))
                    return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
