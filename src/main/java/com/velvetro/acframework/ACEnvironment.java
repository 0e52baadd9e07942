/*
 * Holds per-environment server settings: an auth server base, an API server base and a free-form
 * JSON object. load passes the config directory and an environment name to the inherited loader.
 * fromJSON runs the inherited shallow parse, then copies the additional object only when its key
 * is present.
 */
package com.velvetro.acframework;

import android.content.Context;

import com.velvetro.acframework.json.JsonableBase;

import org.json.JSONObject;

public class ACEnvironment extends JsonableBase {

	private static final String DIRECTORY = "config";
	
	protected static final String PROP_ADDITIONAL = "additional";
	
	private String authServerBase = null;
	private String apiServerBase = null;
	private JSONObject additional = null;
	
	public String getAuthServerBase() {
		return authServerBase;
	}
	
	public void setAuthServerBase(String authServerBase) {
		this.authServerBase = authServerBase;
	}
	
	public String getApiServerBase() {
		return apiServerBase;
	}
	
	public void setApiServerBase(String apiServerBase) {
		this.apiServerBase = apiServerBase;
	}
	
	public JSONObject getAdditional() {
		return additional;
	}
	
	public void setAdditional(JSONObject additional) {
		this.additional = additional;
	}
	
	public ACEnvironment load(Context c, String env) {
		load(c, DIRECTORY, env);
		return this;
	}
	
	@Override
	public void fromJSON(JSONObject json) {
		// Any parse failure is printed and swallowed, so whatever was set before it stays and the
		// rest keeps its earlier values.
		try {
			fromJSONShallow(json);
			if (json.has(PROP_ADDITIONAL)) {
				additional = json.getJSONObject(PROP_ADDITIONAL);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
