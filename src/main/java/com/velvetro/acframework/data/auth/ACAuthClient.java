/*
 * Gets two tokens over HTTPS for this app: an authentication token posted to the auth server with
 * the app's identity, then an authorization token posted to a URL the caller gives, using the
 * first token's access token and org code. The constructor gathers the identity once and builds
 * the auth endpoint from the loaded environment. Both tokens are cached in fields and reused until
 * they expire, and authorize() calls authenticate() when the cached authentication token is
 * missing or stale. Neither request method throws: on failure it returns null or the earlier
 * token, and records a message in lastErr.
 */
package com.velvetro.acframework.data.auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Log;

import com.velvetro.acframework.ACEnvironment;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class ACAuthClient {
    private final static String TAG = "ACAuthClient";

    // app and server identity
    private String clientId = null; // client unique ID [security measure]
    private String appId = null; // package/bundleId
    private String appHash = null; // SHA1 fingerprint of the app signing certificate [other security measure]
    /**
     * Installation id from ACAppInstallation, sent as source_identifier in the authentication
     * request.
     */
    private String sourceId = "";

    private String deviceModel = "";

    // The complete url of the auth server token creation endpoint
    private String atcURL = ""; // URL for posting authentication info, including complete path.
    private String apiURL = ""; // base url of the api server

    // Once auth is successfully received that is flagged here:
    private ACAuthorizationToken authorize_token = null;
    /**
     * Cleared at the start of each new authenticate() attempt, so it is null after any failure
     * there.
     */
    private ACAuthenticationToken authenticate_token = null;
    private ACEnvironment acEnvironment = new ACEnvironment();

    /**
     * Message from the most recent failure; a later success does not clear it.
     */
    private String lastErr = null;
    /**
     * HTTP status of the latest request that reached getResponseCode(); a failure before that
     * point leaves the old value.
     */
    private int lastRespCode = 0;

    /**
     * getApiServerBase() is read only after load() has run on the same ACEnvironment, and atcURL
     * is the loaded auth server base with /authenticate/client appended.
     */
    public ACAuthClient(Context context, String client_uuid, String envPath) {
        clientId = client_uuid;
        appHash = getHash(context);
        appId = context.getPackageName();
        sourceId = ACAppInstallation.id(context);
        deviceModel = retrieveDeviceModel();

        atcURL = acEnvironment.load(context, envPath).getAuthServerBase() + "/authenticate/client";
        apiURL = acEnvironment.getApiServerBase();
    }

    public String getHash() {
        return appHash;
    }

    public String getClientId() {
        return clientId;
    }

    public String getAppId() {
        return appId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getApiURL() {
        return apiURL;
    }

    @Override
    public String toString() {
        return "clientId=" + clientId + " appId=" + appId + " appHash=" + appHash + " sourceId=" + sourceId;
    }

    public ACEnvironment getAcEnvironment() {
        return acEnvironment;
    }

    /**
     * Integer.toHexString sign-extends negative bytes, so -1 gives "ffffffff", which is cut to its
     * last two characters, and 10 gives "a", which is padded to "0a". The bytes {10, -1} yield
     * "0A:FF". A null array gives "00" and an empty array gives "".
     */
    public static String byte2HexFormatted(byte[] arr) {
        if(arr == null) return "00";
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

    /**
     * Returns the cached token while it is valid; otherwise posts the app identity as JSON to
     * atcURL and builds a token from the whole response body. A body that does not parse still
     * gives a non-null token with a null access token, which shouldntHaveExpired() reports as
     * invalid.
     */
    public ACAuthenticationToken authenticate() {
        if (authenticate_token != null && authenticate_token.shouldntHaveExpired()) {
            return authenticate_token;
        }
        // Cleared before the request so a failure below returns null, not the stale token.
        authenticate_token = null;
        HttpsURLConnection connection = null;
        try {
            URL auth = new URL(atcURL);
            connection = (HttpsURLConnection)auth.openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.connect();
            OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(),"UTF-8");
            JSONObject json = new JSONObject();
            json.put("grant_type", "client");
            json.put("source_identifier", getSourceId());
            json.put("client_id", getClientId());
            json.put("app_key_hash", getHash());

            out.write(json.toString());
            out.flush();
            out.close();

            // Read before getInputStream() so the status is kept even when reading the body throws
            // for an error status.
            lastRespCode = connection.getResponseCode();

            InputStream in = connection.getInputStream();

            // read the whole response body
            Scanner s = new Scanner(in).useDelimiter("\\A");
            String str = s.hasNext() ? s.next() : "";
            if ("".equals(str)) {
                Log.e(TAG, "authenticate():: empty token received");
                lastErr = "Empty Authentication Token";
                authenticate_token = null;
            } else {
                authenticate_token = new ACAuthenticationToken(str);
            }

        } catch(FileNotFoundException fe) {
            // An error status such as 404 makes getInputStream() throw FileNotFoundException; the
            // server's reply is then read from the error stream below.
            Log.e(TAG, "authenticate():: error = " + fe.getMessage());

            Log.e(TAG, "src=" + getSourceId() + " clnt=" + getClientId() + " app=" + getAppId() + " hash=" + getHash());

            lastErr = "failed to authenticate: connection was null " + fe.getMessage();

            if(connection != null) {
                InputStream in = connection.getErrorStream();
                // A reply with no body has no error stream.
                Scanner s = in == null ? null : new Scanner(in).useDelimiter("\\A");
                String info = s != null && s.hasNext() ? s.next() : "";
                Log.e(TAG, "authenticate():: info = " + info);

                // When the server's error text names app_key_hash, the hash that was sent is
                // logged for comparison.
                if (info.contains("app_key_hash")) {
                    Log.e(TAG, "" + getHash());
                }

                lastErr = "authentication FileNotFoundException: " + info;
            }

        } catch( Exception e) {
            // Any other failure (URL, I/O, JSON) ends here with the token still null.
            Log.e(TAG, "authenticate():: major error = " + e.getMessage());
            lastErr = "authentication Exception: " + e.getMessage();


        }


        return authenticate_token;
    }

    /**
     * Forces the next authorize() call to request a new token; the authentication token is kept.
     */
    public void burnAuthorization() {
        authorize_token = null;
    }

    /**
     * Gets a valid authentication token first and returns null if none can be had, then returns
     * the cached authorization token if it is still valid, else posts to authSvr. Unlike
     * authenticate(), authorize_token is not cleared before the request, so a failed request
     * returns whatever it held before.
     */
    public ACAuthorizationToken authorize(String authSvr) {
        if (authenticate_token == null || ( ! authenticate_token.shouldntHaveExpired()) ) {
            authenticate();
        }

        // Checked again because authenticate() may return null or a token without an access token.
        if (authenticate_token == null || (! authenticate_token.shouldntHaveExpired())) {
            return null;
        }

        if (authorize_token != null && authorize_token.shouldntHaveExpired()) {
            return authorize_token;
        }

        HttpsURLConnection connection = null;

        try {
            URL auth = new URL(authSvr);
            connection = (HttpsURLConnection)auth.openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.connect();

            // Issuing a post:

            OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(),"UTF-8");
            JSONObject json = new JSONObject();
            json.put("authentication_token", authenticate_token.getAccess_token());
            // Comes from the first org and is null when there are none, in which case
            // JSONObject.put leaves the key out.
            json.put("org_code", authenticate_token.getOrgCode());
            json.put("grant_type", "authorization_code");

            out.write(json.toString());
            out.flush();
            out.close();

            lastRespCode = connection.getResponseCode();

            // process response
            InputStream in = connection.getInputStream();
            Scanner s = new Scanner(in).useDelimiter("\\A");
            String str = s.hasNext() ? s.next() : "";
            if ("".equals(str)) {
                Log.e(TAG, "authorize():: empty token received");
                lastErr = "Empty Authorization token.";
                authorize_token = null;
            } else {
                authorize_token = new ACAuthorizationToken(str);
            }


        } catch(FileNotFoundException fe) {
            Log.e(TAG, "authorize():: fileNotFound = " + fe.getMessage());

            lastErr = "failed to authorize: connection was null " + fe.getMessage();

            if(connection != null) {
                InputStream in = connection.getErrorStream();
                // A reply with no body has no error stream.
                Scanner s = in == null ? null : new Scanner(in).useDelimiter("\\A");
                String info = s != null && s.hasNext() ? s.next() : "";
                Log.e(TAG, "info = " + info);
                fe.printStackTrace();

                lastErr = "authorize FileNotFoundException: " + info;
            }


        } catch( Exception e) {
            Log.e(TAG, "major error = " + e.getMessage());
            e.printStackTrace();
            lastErr = "authorize Exception: " + e.getMessage();
        }

        return authorize_token;
    }

    public String getLastErr() {
        return lastErr;
    }

    public int getLastRespCode() {
        return lastRespCode;
    }

    // SHA1 fingerprint of the first signing certificate of this package
    private String getHash(Context context) {
        // Stays "" on any failure: null context, unknown package, no signatures, or a certificate
        // that cannot be parsed or digested.
        String ret = "";
        if(context == null) return ret;

        PackageManager pm = context.getPackageManager();
        String pkgName = context.getPackageName();
        PackageInfo pi = null;
        try {
            // GET_SIGNATURES fills pi.signatures; only the first entry is hashed below.
            pi = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(pi != null) {
            Signature[] signatures = pi.signatures;
            if(signatures.length > 0) {
                byte[] bytes = signatures[0].toByteArray();
                InputStream in = new ByteArrayInputStream(bytes);
                CertificateFactory cf = null;
                try {
                    cf = CertificateFactory.getInstance("X509");
                } catch(CertificateException ee) {
                    ee.printStackTrace();
                }
                X509Certificate cert = null;
                if(cf != null) {
                    try {
                        cert = (X509Certificate) cf.generateCertificate(in);
                    } catch (CertificateException e) {
                        e.printStackTrace();
                    }
                }
                if(cert != null) {
                    try {
                        MessageDigest md = MessageDigest.getInstance("SHA1");
                        // SHA1 of the certificate's DER encoding gives 20 bytes, so the result is
                        // 20 colon-separated hex pairs.
                        ret = byte2HexFormatted(md.digest(cert.getEncoded()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return ret;
    }

    /**
     * A model that already starts with the manufacturer is used alone: maker "abc" with model "abc
     * 5" gives "abc 5", and with model "5" gives "abc 5". The startsWith check is case-sensitive.
     */
    private String retrieveDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String ret;
        if (model.startsWith(manufacturer)) {
            ret = model;
        } else {
            ret = manufacturer + " " + model;
        }
        return ret;
    }

}
