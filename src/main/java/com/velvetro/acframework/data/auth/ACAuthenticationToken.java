/*
 * Holds the authentication token parsed from the auth server's JSON reply: the access token, its
 * lifetime in seconds, an absolute expiry in epoch seconds and the list of orgs. The constructor
 * picks the "authentication" object out of the reply, and fromJSON fills orgs by hand after the
 * shallow pass from the base class. ACAuthClient reuses the token while shouldntHaveExpired() is
 * true and sends getAccess_token() and getOrgCode() when it asks for authorization.
 */
package com.velvetro.acframework.data.auth;

import android.util.Log;

import com.velvetro.acframework.json.JsonIgnore;
import com.velvetro.acframework.json.JsonUtil;
import com.velvetro.acframework.json.JsonableBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ACAuthenticationToken extends JsonableBase {
    private final static String TAG = "ACAuthenticationToken";

    private static final String PROP_AUTHENTICATION = "authentication";
    public static final String PROP_ORGS = "orgs";
    private String token = null;
    private int expires_in = 0;
    private long expires_at = 0;
    private List<ACOrg> orgs = null;

    /**
     * Parse errors are logged and swallowed, so a bad reply leaves token null and the object
     * counts as expired.
     */
    public ACAuthenticationToken(String jsonTkn) {
        try {
            JSONObject root = JsonUtil.parseJSON(jsonTkn);
            JSONObject tkn = root.getJSONObject(PROP_AUTHENTICATION);
            fromJSON(tkn);
        } catch(Exception e) {
            Log.e(TAG, ""+e.getMessage());
        }
    }

    public String getAccess_token() {
        return token;
    }

    public void setAccess_token(String token) {
        this.token = token;
    }

    public long getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(long expires_at) {
        this.expires_at = expires_at;
    }

    public int getExpires_in() {
        return expires_in;
    }

    /**
     * Also sets expires_at to the current epoch second plus the lifetime: at 1,000,000 s with
     * expires_in 3600, expires_at becomes 1,003,600. A later setExpires_at call replaces it.
     */
    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;

        Date now = new Date();
        expires_at = now.getTime() / 1000 + expires_in;
    }

    @JsonIgnore
    public String getOrgCode() {
        String ret = null;
        // Only the first org is used; null when orgs is null or empty.
        if (orgs != null && orgs.size() >= 1) ret = orgs.get(0).getOrg_code();

        return ret;
    }

    @JsonIgnore
    public String getOrgName() {
        String ret = null;
        if (orgs != null && orgs.size() >= 1) ret = orgs.get(0).getOrg_name();

        return ret;
    }

    public List<ACOrg> getOrgs() {
        return orgs;
    }

    public ACOrg getOrg(int index) {
        ACOrg ret = null;
        // Returns null when orgs is null or index is not below its size.
        if (orgs != null && orgs.size() > 0 && index < orgs.size()) ret = orgs.get(index);

        return ret;
    }

    public String toString() {
        return "token=" + token + " expiresAt=" + expires_at + " orgCode=" + getOrgCode();
    }

    /**
     * True only for a non-empty token whose expiry is strictly after the current second: with
     * expires_at 1,003,600 it is true at 1,003,599 and false from 1,003,600 on.
     */
    @JsonIgnore
    public boolean shouldntHaveExpired() {
        Date now = new Date();
        if (token == null) return false;
        if (token.length() == 0) return false;

        return expires_at > (int) (now.getTime() / 1000) ;
    }

    @Override
    public void fromJSON(JSONObject jsonObject) {
        try {
            fromJSONShallow(jsonObject);

            // Without an orgs key, orgs stays null and getOrgCode() returns null.
            if (jsonObject.has(PROP_ORGS)) {
                JSONArray ojs = jsonObject.getJSONArray(PROP_ORGS);
                // A parse error part way through leaves orgs holding the entries read so far.
                orgs = new ArrayList<>(ojs.length());
                for (int i = 0; i < ojs.length(); i++) {
                    ACOrg org = new ACOrg();
                    org.fromJSON(ojs.getJSONObject(i));
                    orgs.add(org);
                }
            }

        } catch(Exception e) { e.printStackTrace(); }
    }

    @Override
    public JSONObject toJSON() {
        try {
            JSONObject retVal = toJSONShallow();
            if(orgs != null) {
                JSONArray jsonArray = new JSONArray();
                for(ACOrg org : orgs) {
                    jsonArray.put(org.toJSON());
                }
                retVal.put(PROP_ORGS, jsonArray);
            }
            return retVal;
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Returns null when serialization throws.
        return null;    }
}
