/*
 * Sends an unlock request off the main thread. doInBackground takes an ACAuthClient as its first
 * argument, gets an authorization token, and POSTs the email and PIN from setEmailPin as JSON to
 * the API's /unlocks endpoint, using the token as a Bearer header. A 403 reply burns the stored
 * authorization, then authorize and the POST run once more. The success flag, response code and
 * error text travel in a ResponseDetailsObj, which onPostExecute passes to the listener set
 * through setUnlockAsyncTaskFinished.
 */
package com.velvetro.bjhtipsheet.data;

import android.os.AsyncTask;
import android.util.Log;

import com.velvetro.acframework.data.auth.ACAuthClient;
import com.velvetro.acframework.data.auth.ACAuthorizationToken;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class UnlockAsyncTask extends AsyncTask<Object, Void, Boolean> {

    private final static String TAG = "UnlockAsyncTask";

    private String err = null;

    private ACAuthorizationToken atz_token = null;

    private String email = "";
    private String pin = "";

    private IUnlockAsyncTaskComplete unlockAsyncTaskComplete = null;

    /**
     * Shared by doInBackground, getUnlock and onPostExecute; getUnlock fills and returns this same
     * object.
     */
    private ResponseDetailsObj rDO = null;

    @Override
    protected Boolean doInBackground(Object... objects) {

        // Created fresh on each run, so the listener never receives fields left from an earlier
        // run.
        rDO = new ResponseDetailsObj();

        ACAuthClient authObj = null;
        if ((objects != null) && (objects.length > 0) && (objects[0] instanceof ACAuthClient)) {
            authObj = (ACAuthClient)objects[0];
        }
        if (authObj == null) {
            String msg = "The First Param should be a valid ACAuthClient object";
            Log.e(TAG, msg);
            err = msg;
            // onPostExecute then receives null as its result.
            return null;
        }

        atz_token = authObj.authorize(authObj.getApiURL() + "/authorize");

        // A null token, or one for which shouldntHaveExpired is false, skips the request; the
        // client's last error and response code are reported instead.
        if (atz_token == null || !atz_token.shouldntHaveExpired()) {
            Log.e(TAG, "Bad authorization token!! " + authObj.getLastErr());
            rDO.setErrMsg(authObj.getLastErr());
            rDO.setResponseCode(authObj.getLastRespCode());
        } else {

            rDO = getUnlock(authObj);

            // Only a 403 reply triggers the single retry; any other outcome is returned as it is.
            if (rDO.getResponseCode() == 403) {

                // token probably expired on the server, so archive it locally, and try again
                authObj.burnAuthorization();
                atz_token = authObj.authorize(authObj.getApiURL() + "/authorize");
                rDO = getUnlock(authObj);
            }

        }

        Log.e("udateasynctask", "returning with "+rDO.getSuccess());
        return rDO.getSuccess();
    }

    /**
     * Runs on the main thread after doInBackground. With no listener set, the result is dropped.
     */
    public void onPostExecute(Boolean result) {

        if (unlockAsyncTaskComplete != null) {
            Log.e(TAG, "onPostExecute " + result);
            unlockAsyncTaskComplete.finished(rDO);
        }
    }

    public interface IUnlockAsyncTaskComplete {
        public void finished(ResponseDetailsObj rDO);
    }

    public UnlockAsyncTask setUnlockAsyncTaskFinished(IUnlockAsyncTaskComplete rac) {
        this.unlockAsyncTaskComplete = rac;
        return this;
    }

    public UnlockAsyncTask setEmailPin(String email, String pin) {
        this.email = email;
        this.pin = pin;
        return this;
    }

    /**
     * Expects atz_token to be already set by doInBackground.
     */
    protected ResponseDetailsObj getUnlock(ACAuthClient acAuthClient) {

        try {

            URL apiEndpoint = new URL(acAuthClient.getApiURL() + "/unlocks");
            String resp = "";

            HttpsURLConnection urlConnection = (HttpsURLConnection) apiEndpoint.openConnection();

            // Output must be enabled, and the headers set, before connect; the JSON body is
            // written afterwards.
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");

            urlConnection.setRequestProperty("Authorization", "Bearer " + atz_token.getAccess_token());

            urlConnection.connect();

            OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8");
            JSONObject json = new JSONObject();
            json.put("email", email);
            json.put("pin", pin);
            wr.write(json.toString());
            Log.i(TAG, "getUnlock body=email=" + email);
            wr.flush();
            wr.close();

            // The code is stored before the body is read. For codes of 400 and above,
            // getInputStream throws, and the catch below records the exception message. The 403
            // code therefore still reaches doInBackground's retry check.
            int respCode = urlConnection.getResponseCode();
            rDO.setResponseCode(respCode);
            InputStream in = urlConnection.getInputStream();
            // The "\\A" delimiter makes next() return the whole stream as one token; an empty body
            // leaves resp as "".
            Scanner s = new Scanner(in).useDelimiter("\\A");

            if (s.hasNext()) {
                resp = s.next();
            }

            if ("".equals(resp)) {
                Log.e(TAG, "empty token received");
            } else {
                Log.i(TAG, "resp=" + resp);
            }
            // Only exactly 200 counts as success; any other code stores the body as the error
            // text.
            if (respCode == 200) {
                rDO.setSuccess(true);
            } else {
                rDO.setErrMsg(resp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "get unlock error=" + e.getMessage());

            rDO.setErrMsg(e.getMessage());
        }
        return rDO;
    }
}
