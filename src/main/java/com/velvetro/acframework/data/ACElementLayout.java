/*
 * Describes how a cell looks: title, subtitle, image path, icon background colour, and two
 * optional icon descriptions, one for the main icon and one for the disclosure marker. Flat fields
 * go through the shallow JSON helpers. The two icon objects are read and written by hand under
 * "icon" and "disclosure", each only when present.
 */
package com.velvetro.acframework.data;

import com.velvetro.acframework.json.JsonableBase;

import org.json.JSONObject;

/**
 * Represents <i>layout</i>, components found in all layout cells and actions
 * <p>
 *  
 *
 */
public class ACElementLayout extends JsonableBase
{
	/**
	 * Keys of the nested icon objects handled in fromJSON and toJSON.
	 */
	private static final String PROP_ICON = "icon";
	private static final String PROP_DISCLOSURE = "disclosure";
	
	//
	//  Fields
	//
	protected String title = null;
	protected String iconBackground = null;		// e.g. #FFFFFF
	
	private String subtitle = null;

	private ACActionLayoutIcon icon = null;
	private ACActionLayoutIcon disclosure = null;
	
	//   url path reference
	private String image = null;
	
	//
	// getters / setters
	//
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public ACActionLayoutIcon getIcon() {
		return icon;
	}

	public void setIcon(ACActionLayoutIcon icon) {
		this.icon = icon;
	}

	public ACActionLayoutIcon getDisclosure() {
		return disclosure;
	}

	public void setDisclosure(ACActionLayoutIcon disclosure) {
		this.disclosure = disclosure;
	}

	public String getIconBackground() {
		return iconBackground;
	}

	public void setIconBackground(String iconBackground) {
		this.iconBackground = iconBackground;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Set the disclosure 
	 * @param font
	 * @param name
	 * @param character
	 * @param color
	 * @return
	 */
	public ACElementLayout setDisclosureInfo(String font, String name,
			String character, String color) {

		// Always builds a new icon, replacing any disclosure already set. The four values are
		// stored unchecked, so a null color makes hasCustomColor false.
		ACActionLayoutIcon i = new ACActionLayoutIcon();
		i.setFont( font);
		i.setName( name);
		i.setCharacter( character);
		i.setColor( color);
		
		setDisclosure( i);
		
		// Returns this so calls can be chained.
		return this;
	}
	
	/**
	 * Load the json value into this instance
	 */
	@Override
	public void fromJSON(JSONObject jo) 
	{
		try {
			// Icon and disclosure are rebuilt only when their keys exist; otherwise the previous
			// objects stay.
			fromJSONShallow( jo);
			if( jo.has( PROP_ICON)) {
				icon = new ACActionLayoutIcon();
				icon.fromJSON( jo.getJSONObject(PROP_ICON));
			}
			if( jo.has( PROP_DISCLOSURE)) {
				disclosure = new ACActionLayoutIcon();
				disclosure.fromJSON( jo.getJSONObject(PROP_DISCLOSURE));
			}
		}
		catch( Exception e ) {
			// Failures are printed and swallowed, leaving whatever was already loaded.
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
			
			//  write out icon/disclosure when present
			if( icon != null)
				jo.put( PROP_ICON, icon.toJSON());
			if( disclosure != null)
				jo.put( PROP_DISCLOSURE, disclosure.toJSON());
			
			return jo;
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
		// Null signals a serialization failure to the caller.
		return null;
	}


}
