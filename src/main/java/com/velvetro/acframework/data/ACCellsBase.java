package com.velvetro.acframework.data;

import com.velvetro.acframework.json.JsonableBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Represents <i>cells</i>, the base of a <b>TabBar</b>,
 * or base of <b>Drawer Menu</b> 
 * <p>
 *  
 *
 */
public class ACCellsBase extends JsonableBase
{
	//  tab or drawer or main menu
	protected static final String PROP_CELLS = "cells";
	
	//
	//  Fields
	//
	protected List<ACActionElement>  cells = null;

	//
	// getters / setters
	//
	public List<ACActionElement> getCells()
	{
		return cells;
	}
	public ACActionElement get( int n) {
		return cells.get( n);
	}
	public void addCell( ACActionElement e) {
		if( cells == null) {
			cells = new ArrayList<ACActionElement>();
		}
		cells.add( e);
	}


	/**
	 * Load the json value into this instance
	 */
	@Override
	public void fromJSON(JSONObject jo) 
	{
		try {
			if( jo.has(PROP_CELLS)) {
				JSONArray array = jo.getJSONArray(PROP_CELLS);
				cells = new ArrayList<ACActionElement>( array.length());
				for( int n = 0; n < array.length(); n++) {
					ACActionElement e = new ACActionElement();
					e.fromJSON( array.getJSONObject( n));
					cells.add( e);
				}
			}
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Serialize this instance as JSON
	 */
	@Override
	public JSONObject toJSON() 
	{
		JSONObject jo = new JSONObject();
		JSONArray array = new JSONArray();
		
		if( cells != null) {
			try {
				for( ACActionElement e : cells ) { 
					array.put( e.toJSON());
				}
				jo.put( PROP_CELLS, array);
			}
			catch( Exception e ) {
				e.printStackTrace();
			}
		}
		return jo;
	}

}
