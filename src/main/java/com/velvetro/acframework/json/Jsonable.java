/*
 * Contract for objects that write themselves to and read themselves from a JSONObject.
 */
package com.velvetro.acframework.json;

import org.json.JSONObject;

public interface Jsonable {
	JSONObject toJSON();
	void fromJSON(JSONObject jb);
}
