/*
 * Downloads the tipsheet set in the background. doInBackground takes an ACAuthClient, authorizes,
 * and GETs /tipsheets with the token as a Bearer header. A reply whose "result" is true and which
 * has "data" is parsed into a TipsheetSet. The number of tipsheets is the task's result; -1 marks
 * failure and triggers one cycle of burning the authorization, authorizing again and retrying.
 * onPostExecute passes the count, the parsed set and the error text to the listener from
 * setRegisterAsyncTaskFinished.
 */
package com.velvetro.bjhtipsheet.data;

import android.os.AsyncTask;
import android.util.Log;

import com.velvetro.acframework.data.auth.ACAuthClient;
import com.velvetro.acframework.data.auth.ACAuthorizationToken;
import com.velvetro.acframework.json.JsonUtil;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class UpdateAsyncTask extends AsyncTask<Object, Void, Long> {

    private final static String TAG = "UpdateAsyncTask";

    private ACAuthorizationToken atz_token = null;

    private IUpdateAsyncTaskComplete asyncTaskComplete = null;

    /**
     * Last error text. It is cleared only when the retry succeeds.
     */
    private String err = "";

    /**
     * Set only when a reply parses with a "data" key; otherwise it stays null.
     */
    private TipsheetSet ts = null;

    private ACAuthClient auth = null;

    @Override
    protected Long doInBackground(Object... objects) {

        Log.e(TAG, "doInBackground");

        if ((objects != null) && (objects.length > 0) && ((objects[0] instanceof ACAuthClient))) {
            auth = (ACAuthClient)objects[0];
        }
        if (auth == null) {
            String msg = "The First Param should be a valid ACAuthClient object";
            Log.e(TAG, msg);
            err = msg;
            // onPostExecute then receives null rather than -1.
            return null;
        }

        atz_token = auth.authorize(auth.getApiURL() + "/authorize");

        Log.i(TAG, auth.getApiURL() + "/authorize");

        // -1 marks failure here and in updateTipsheets. A valid but empty set gives 0, which is
        // not retried.
        long numTipsheets = -1;

        if (atz_token == null || !atz_token.shouldntHaveExpired()) {
            Log.e(TAG, "Bad authorization token!! " + auth.getLastErr());
            err = "Bad Token: " + auth.getLastErr();
        } else {
            numTipsheets = updateTipsheets(auth.getApiURL());
            // Any failure leads to the one retry, not only an expired token.
            if (numTipsheets == -1) {

                // token probably expired on the server, so archive it locally, and try again
                auth.burnAuthorization();
                atz_token = auth.authorize(auth.getApiURL() + "/authorize");
                numTipsheets = updateTipsheets(auth.getApiURL());
                // the first attempt's error no longer applies once the retry succeeds
                if (numTipsheets != -1) {
                    err = "";
                }
            }
        }
        return numTipsheets;
    }

    public void onPostExecute(Long result) {

        if (asyncTaskComplete != null) {
            Log.d(TAG, "onPostExecute():: ");

            asyncTaskComplete.finished(result, ts, err);
        }
    }

    public interface IUpdateAsyncTaskComplete {
        public void finished(Long numTipsheets, TipsheetSet ts, String err);
    }

    public UpdateAsyncTask setRegisterAsyncTaskFinished(IUpdateAsyncTaskComplete rac) {
        this.asyncTaskComplete = rac;
        return this;
    }

    private long updateTipsheets(String baseUrl) {

        long result = -1;
        HttpsURLConnection urlConnection = null;
        try {

            URL purl = new URL(baseUrl + "/tipsheets");
            Log.i(TAG, purl.toString());
            urlConnection = (HttpsURLConnection) purl.openConnection();

            String resp = "";

            // A GET with no body; getInputStream below opens the connection itself.
            urlConnection.setDoOutput(false);
            urlConnection.setRequestMethod("GET");

            urlConnection.setRequestProperty("Authorization", "Bearer " + atz_token.getAccess_token());

            // HttpURLConnection throws FileNotFoundException here for 404 and 410 replies, which
            // is handled below. Other codes of 400 and above throw IOException and reach the
            // general handler.
            InputStream in = urlConnection.getInputStream();
            Scanner s = new Scanner(in).useDelimiter("\\A");

            if (s.hasNext()) {
                resp = s.next();
            }

            // An empty body keeps result at -1.
            if ("".equals(resp)) {
                Log.e(TAG, "empty token received");
            } else {

                JSONObject json = JsonUtil.parseJSON(resp);
                // A reply without a true "result", or without "data", also keeps -1.
                if (json != null && json.has("result") && json.getBoolean("result")) {
                    if (json.has("data")) {
                            ts = new TipsheetSet(json);
                            result = ts.length();
                    }
                }
            }

        } catch (FileNotFoundException e) {
            Log.e(TAG, "error = " + e.getMessage());
            err = "FileNotFound updating cases: " + e.getMessage();
            if (urlConnection != null) {
                // The error body is read so the server's message can replace the generic text.
                InputStream in = urlConnection.getErrorStream();
                // A reply with no body has no error stream.
                Scanner s = in == null ? null : new Scanner(in).useDelimiter("\\A");

                String resp = "";
                if (s != null && s.hasNext()) {
                    resp = s.next();
                }
                Log.e(TAG, "info = " + resp);
                try {
                    JSONObject json = JsonUtil.parseJSON(resp);
                    // For example, a body of {"error":"Expired"} sets err to "Expired".
                    if (json != null && json.has("error")) {
                        err = json.getString("error");
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    err = "Nested Error getting case: " + e2.getMessage()+" from "+e.getMessage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "subscribe error=" + e.getMessage());
            // Replaces any earlier error text, and result stays -1.
            err = "Major Error updating "+e.getMessage();
        }

        return result;
    }


}
