/*
 * Holds the authorization token returned by the authorization endpoint: access token, expiry, user
 * id, org code, username and two string lists for roles and org privileges. The constructor reads
 * the "authorization" object of the reply; fromJSON runs the shallow pass from the base class,
 * then fills role_list and org_privileges with JsonUtil.getStringArray, and toJSON writes them
 * back with JsonUtil.createJSONArray. ACAuthClient caches one instance and reuses it while
 * shouldntHaveExpired() is true.
 */
package com.velvetro.acframework.data.auth;

import android.util.Log;

import com.velvetro.acframework.json.JsonUtil;
import com.velvetro.acframework.json.JsonableBase;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ACAuthorizationToken extends JsonableBase {
    private final static String TAG = "ACAuthorizationToken";
    private static final String PROP_AUTHORIZATION = "authorization";
    private static final String PROP_ROLE_LIST = "role_list";
    private static final String PROP_ORG_PRIVILEGES = "org_privileges";
    private String access_token = null;
    private int expires_in = 0;
    private long expires_at = 0;
    private String user_id = null;
    private List<String> role_list = null;
    private List<String> org_privileges = null;
    private String org_code = null;
    private String username = null;

    /**
     * Errors are logged and swallowed, so a reply without an authorization object gives a token
     * with a null access token that reports itself expired.
     */
    public ACAuthorizationToken(String json) {
        try {
            JSONObject root = JsonUtil.parseJSON(json);
            JSONObject jsonObject = root.getJSONObject(PROP_AUTHORIZATION);
            fromJSON(jsonObject);
        } catch(Exception e) {
            Log.e(TAG, ""+e.getMessage());
        }
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getExpires_at() {
        return expires_at;
    }

    /**
     * The int argument is widened into the long field.
     */
    public void setExpires_at(int expires_at) {
        this.expires_at = expires_at;
    }

    public int getExpires_in() {
        return expires_in;
    }

    /**
     * Recomputes expires_at as the current epoch second plus expires_in, replacing any value set
     * before.
     */
    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;

        Date now = new Date();
        expires_at = now.getTime() / 1000 + expires_in;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOrg_code() {
        return org_code;
    }

    public void setOrg_code(String org_code) {
        this.org_code = org_code;
    }

    public List<String> getRole_list() {
        return role_list;
    }

    public List<String> getOrg_privileges() {
        return org_privileges;
    }

    /**
     * False for a null or empty access token; otherwise true until the current second reaches
     * expires_at.
     */
    public boolean shouldntHaveExpired() {
        Date now = new Date();
        if (access_token == null) return false;
        if (access_token.length() == 0) return false;

        return expires_at > (int) (now.getTime() / 1000 ) ;
    }

    public String toString() {
        // Calls shouldntHaveExpired(), so the text depends on when it is built.
        return "token=" + access_token + " expiresAt=" + expires_at + " userId=" + user_id + " shouldntHaveExpired=" + shouldntHaveExpired() ;
    }

    @Override
    public void fromJSON(JSONObject jsonObject) {
        try {
            fromJSONShallow(jsonObject);

            // Each list stays null when its key is missing, and toJSON then leaves that key out.
            if(jsonObject.has(PROP_ROLE_LIST)) {
                role_list = JsonUtil.getStringArray(jsonObject, PROP_ROLE_LIST);
            }

            if(jsonObject.has(PROP_ORG_PRIVILEGES)) {
                org_privileges = JsonUtil.getStringArray(jsonObject, PROP_ORG_PRIVILEGES);
            }


        } catch(Exception e) {
            Log.e(TAG, ""+e.getMessage());
        }
    }

    @Override
    public JSONObject toJSON() {
        try {
            JSONObject retVal = toJSONShallow();
            if(role_list != null) retVal.put(PROP_ROLE_LIST, JsonUtil.createJSONArray(role_list));
            if(org_privileges != null) retVal.put(PROP_ORG_PRIVILEGES, JsonUtil.createJSONArray(org_privileges));

            return retVal;
        } catch (Exception e) {
            // Returns null rather than a partial object when adding a list fails.
            Log.e(TAG, ""+e.getMessage());
            return null;

        }

    }
}
