/*
 * Maps beans to and from org.json objects by reflection over their public methods. toJsonShallow
 * reads no-argument getters returning primitives or String. fromJsonShallow calls one-argument
 * setters with matching JSON values. toJson adds getters that return lists of Jsonable, written as
 * arrays of each item's toJSON output. In each of these, methods annotated with JsonIgnore are
 * skipped, and the property name is the method name without its three-letter prefix, with the
 * first letter lowercased. The other helpers parse JSON text and convert between JSONArray and
 * Java collections.
 */
package com.velvetro.acframework.json;

import android.util.Log;

import com.velvetro.acframework.data.ACDateUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtil {

	private static final String TAG = "JsonUtil";
	
	public static JSONObject toJsonShallow(Object bean)
			throws IllegalAccessException, InvocationTargetException,
			JSONException {

		if (bean == null)
			return null;

		JSONObject jb = new JSONObject();

		// getMethods includes inherited public methods such as getClass, which the return-type
		// check filters out.
		for (Method m : bean.getClass().getMethods()) {
			
			String mname = m.getName();
			Class<?> rt = m.getReturnType();
			
			// Only process getters
			if (mname.startsWith("get")
					&& (rt.isPrimitive() || rt.equals(String.class))
					&& m.getParameterTypes().length == 0) {
				
				// check if this is annotated with JsonIgnore
				boolean ignore = false;
				for(Annotation a : m.getAnnotations()){
					if(a.annotationType() == JsonIgnore.class){
						ignore = true;
						break;
					}
				}
				if(ignore)
					continue;
				
					
				// The property name is derived from the getter name: "getUserName" gives "u" +
				// "serName" = "userName", and "getX" gives just "x".
				String prop = mname.substring(3, 4).toLowerCase();
				if (mname.length() > 4)
					prop += mname.substring(4);
				
				// Primitive returns are boxed and never null, so only String getters returning
				// null are left out of the object.
				if(m.invoke(bean) != null)
					jb.put(prop, m.invoke(bean));
			}
		}

		return jb;
	}
	
	public static void fromJsonShallow(Object bean, JSONObject jb) throws JSONException, IllegalAccessException, ParseException {
		
		if (bean == null || jb == null)
			return;
		
		Method[] methods = bean.getClass().getMethods();
		
		for (Method m : methods) {
			
			String mname = m.getName();
			
			// Only single-argument methods can be setters, and checking this first makes the index
			// 0 below valid.
			if(m.getParameterTypes().length != 1)
				continue;
			
			Class<?> pt = m.getParameterTypes()[0];
			
			// Only process setters
			if (mname.startsWith("set")
					&& (pt.isPrimitive()
					|| pt.equals(String.class))) {
				
				// check if this is annotated with JsonIgnore
				boolean ignore = false;
				for(Annotation a : m.getAnnotations()){
					if(a.annotationType() == JsonIgnore.class){
						ignore = true;
						break;
					}
				}
				if(ignore)
					continue;
				
					
				String prop = mname.substring(3, 4).toLowerCase();
				if (mname.length() > 4)
					prop += mname.substring(4);
				
				// Keys absent from the JSON leave the bean's current value untouched.
				if(jb.has(prop)){
					
					try {

						// A value that cannot be converted to the setter's type makes the JSON
						// getter throw JSONException. That exception is not caught here, so it
						// ends the whole call.
						if(pt == int.class)
							m.invoke(bean, jb.getInt(prop));
						else if(pt == long.class)
							m.invoke(bean, jb.getLong(prop));
						else if(pt == float.class)
							m.invoke(bean, (float)jb.getDouble(prop));
						else if(pt == double.class)
							m.invoke(bean, jb.getDouble(prop));
						else if(pt == boolean.class)
							m.invoke(bean, jb.getBoolean(prop));
						else if(pt.equals(String.class))
							m.invoke(bean, jb.getString(prop));
						else if(pt.equals(Date.class))
							m.invoke(bean, ACDateUtil.parseISODate(jb.getString(prop)));

					}  catch (InvocationTargetException e) {
						// Only exceptions thrown inside the setter itself land here; they are
						// logged and the remaining setters still run.
						Log.e(TAG, "" + e.getMessage());
					}
				}
			}
		}
	}
	
	
	/**
	 * Only the first value in the text is read, and a top-level value that is not an object fails
	 * the cast with ClassCastException.
	 */
	public static JSONObject parseJSON(String json) throws JSONException{
		if(json == null)
			return null;
		
		JSONTokener t = new JSONTokener(json);
		return (JSONObject) t.nextValue();
	}
	
	public static JSONArray parseJSONArray(String json) throws JSONException{
		if(json == null)
			return null;
		
		JSONTokener t = new JSONTokener(json);
		return (JSONArray) t.nextValue();
	}
	
	/**
	 * Returns null when the object, name or key is missing. If the property is not an array, the
	 * error is logged and null is returned.
	 */
	public static List<String> getStringArray(JSONObject jb, String property_name){
		
		if(jb == null || property_name == null || !jb.has(property_name))
			return null;
		
		List<String> value = null;
		
		try{
			JSONArray ar = jb.getJSONArray(property_name);
			value = new ArrayList<String>(ar.length());
			for(int i=0; i<ar.length(); i++)
				value.add( ar.getString(i) );
		}
		catch(Exception ex){
			Log.e(TAG, "property " + property_name + " " + ex.getMessage());
		}
		
		return value;
	}
	
	
	/**
	 * Null input gives null and an empty list gives an empty array.
	 */
	public static JSONArray createJSONArray(List<String> data){
		
		JSONArray value = null;
		
		if(data != null){
			value = new JSONArray();
			for(String item : data)
				value.put( item );
		}
		
		return value;
	}
	
	public static JSONObject toJson(Object bean) throws IllegalAccessException, InvocationTargetException, JSONException {

		// Starting from the shallow result means a null bean returns null and primitive and String
		// properties are already present.
		JSONObject json = toJsonShallow(bean);
		if (json == null)
			return null;

		for (Method m : bean.getClass().getMethods()) {
			String mname = m.getName();

			// Only process getters
			if (mname.startsWith("get")
					&& m.getParameterTypes().length == 0) {
				
				// check if this is annotated with JsonIgnore
				boolean ignore = false;
				for(Annotation a : m.getAnnotations()){
					if(a.annotationType() == JsonIgnore.class){
						ignore = true;
						break;
					}
				}
				if(ignore)
					continue;

				// only process if jsonable
				try {
					
					// Any value that is not a List, or a list holding a non-Jsonable item, raises
					// ClassCastException, so that getter adds nothing. This covers boxed
					// primitives and Strings, which keep their shallow values.
					List<Jsonable> data = (List<Jsonable>) m.invoke(bean);
					if(data == null)
						continue;
					JSONArray ar = new JSONArray();
					
					for(Jsonable item : data)
						ar.put(item.toJSON());
					
					String prop = mname.substring(3, 4).toLowerCase();
					if (mname.length() > 4)
						prop += mname.substring(4);
					
					json.put(prop, ar);
				}
				catch(ClassCastException ex) {
					// do nothing, not a list
				}
			}
		}

		return json;
	}
	
	/**
	 * Each item contributes its own toJSON result as one array element.
	 */
	public static JSONArray getJsonableArray(Iterable<Jsonable> data){
		
		if(data == null)
			return null;
		
		JSONArray ar = new JSONArray();
		for(Jsonable item : data)
			ar.put(item.toJSON());
		return ar;
	}
	
	public static JSONArray getIntArray(Collection<Integer> data){
		if(data == null)
			return null;
		
		JSONArray ar = new JSONArray();
		for(Integer item : data)
			ar.put(item);
		return ar;
	}
	
	public static JSONArray getStringArray(Collection<String> data){
		if(data == null)
			return null;
		
		JSONArray ar = new JSONArray();
		for(String item : data)
			ar.put(item);
		return ar;
	}
}
