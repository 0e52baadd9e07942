/*
 * Holds the code and name of one org from an authentication token, and both fields start null
 * until they are set.
 */
package com.velvetro.acframework.data.auth;

import com.velvetro.acframework.json.JsonableBase;

/**
 * One org of an authentication token.
 */
public class ACOrg extends JsonableBase {

    private String org_code = null;
    private String org_name = null;

    public String getOrg_code() {
        return org_code;
    }

    public void setOrg_code(String org_code) {
        this.org_code = org_code;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }
}
