/*
 * Gives subclasses reflection-based JSON conversion through JsonUtil and file persistence through
 * ACAssetUtil. toJSON writes shallow properties plus Jsonable lists, while fromJSON reads only the
 * setter properties.
 */
package com.velvetro.acframework.json;

import android.content.Context;
import android.util.Log;

import com.velvetro.acframework.asset.ACAssetUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonableBase implements Jsonable {
	
	private static final String TAG = "JsonableBase";
	public static final String JSON_EXT = ".json";
	
	public JSONObject toJSONShallow() throws IllegalAccessException,
			InvocationTargetException, JSONException {
		return JsonUtil.toJsonShallow(this);
	}

	public void fromJSONShallow(JSONObject jb) throws JSONException,
			IllegalAccessException, InvocationTargetException, ParseException {
		JsonUtil.fromJsonShallow(this, jb);
	}

	@Override
	public JSONObject toJSON() {
		// Any failure in the conversion is logged and yields null instead of an exception.
		JSONObject json = null;
		
		try {
			json = JsonUtil.toJson(this);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "" + e.getMessage());
		}
		
		return json;
	}
	
	@Override
	public void fromJSON(JSONObject jb) {
		try {
			this.fromJSONShallow(jb);
		} catch (Exception ex) {
			Log.e(TAG, "" + ex.getMessage());
		}
	}
	
	public void load(Context context, String parentpath, String filename) {
		JSONObject jb = ACAssetUtil.getFileJSON(context, parentpath, filename);
		// When no JSON is returned, the object's fields stay as they were.
		if(jb != null)
			this.fromJSON(jb);
	}
	
	public void save(Context context, String parentpath, String filename) {
		// Passes toJSON's result as is, which is null if the conversion failed.
		ACAssetUtil.putFileJSON(context, parentpath, filename, this.toJSON());
	}
}
