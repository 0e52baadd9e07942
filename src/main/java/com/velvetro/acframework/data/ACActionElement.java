/*
 * Holds one menu cell: an id, a layout describing how it looks, an action to run, and a selected
 * flag that the adapters read when drawing rows. fromJSON and toJSON copy the flat fields through
 * the shallow helpers, then handle the nested layout and action objects by hand under the "layout"
 * and "action" keys.
 */
package com.velvetro.acframework.data;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.acframework.data.action.ACAction;
import com.velvetro.acframework.json.JsonIgnore;
import com.velvetro.acframework.json.JsonableBase;

import org.json.JSONObject;

/**
 * Represents a <i>table row</i> layout
 * 
 *
 */
public class ACActionElement extends JsonableBase
{
	private static final String PROP_ACTION = "action";
	private static final String PROP_LAYOUT = "layout";
	
	//
	//  Fields
	//
	protected String id = null;

	protected ACElementLayout layout = null;
	protected ACAction action = null;
	protected boolean selected = false;
	
	//
	// getters / setters
	//
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ACElementLayout getLayout() {
		return layout;
	}

	public void setLayout(ACElementLayout layout) {
		this.layout = layout;
	}

	public ACAction getAction() {
		return action;
	}
	/**
	 * Requires action to be set; the result comes from the stored action's getSubclassAction for
	 * the given host.
	 */
	public ACAction getAction(ACHostActivity parent) {
		return action.getSubclassAction(parent);
	}
	public void setAction(ACAction action) {
		this.action = action;
	}


	@JsonIgnore
	public boolean isSelected() {
		return selected;
	}
	@JsonIgnore
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Load the json value into this instance
	 */
	@Override
	public void fromJSON(JSONObject jo) 
	{
		try {
			// Keys that are absent leave the current layout or action untouched.
			fromJSONShallow(jo);
			if( jo.has(PROP_LAYOUT)) {
				layout = new ACElementLayout();
				layout.fromJSON(jo.getJSONObject(PROP_LAYOUT));
			}
			if( jo.has(PROP_ACTION)) {
				action = new ACAction(null);
				action.fromJSON(jo.getJSONObject(PROP_ACTION));
			}
		}
		catch( Exception e ) {
			// Errors are only printed, so fields read before the failure stay set.
			e.printStackTrace();
		}
	}

	/**
	 * Serialize this instance as JSON
	 */
	@Override
	public JSONObject toJSON() 
	{
		try {
			JSONObject jo = toJSONShallow();
			if( layout != null)
				jo.put(PROP_LAYOUT, layout.toJSON());
			if( action != null)
				jo.put(PROP_ACTION, action.toJSON());
			return jo;
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
		// Reached only when serialization throws; callers get null.
		return null;
	}
}
