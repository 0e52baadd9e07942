package com.velvetro.acframework.data;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.velvetro.acframework.ACHostActivity;
import com.velvetro.acframework.ACTypefaceManager;
import com.velvetro.acframework.json.JsonIgnore;
import com.velvetro.acframework.json.JsonableBase;

import org.json.JSONObject;

/**
 * Represents icon layout
 * 
 *
 */
public class ACActionLayoutIcon extends JsonableBase
{
	private static final String TAG = "ACActionLayoutIcon";

	protected String name = null;
	protected String character = null;
	protected String font = null;
	protected String color = null;
	
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the character
	 */
	public String getCharacter() {
		return character;
	}
	/**
	 * @param character the character to set
	 */
	public void setCharacter(String character) {
		this.character = character;
	}
	/**
	 * @return the font
	 */
	public String getFont() {
		return font;
	}
	/**
	 * @param font the font to set
	 */
	public void setFont(String font) {
		this.font = font;
	}
	/**
	 * @return the color
	 */
	public String getColor() {
		return color;
	}
	/**
	 * @param color the color to set
	 */
	public void setColor(String color) {
		this.color = color;
	}
	

	/**
	 * Load the json value into this instance
	 */
	@Override
	public void fromJSON(JSONObject jo) 
	{
		try {
			fromJSONShallow(jo);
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
		try {
			return toJSONShallow();
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
		return null;
	}
	

	//----------------------------------------------------
	//   Helpers
	//

	/**
	 * Return HTML 6 digit color code, or 8 digits when the color has alpha
	 * @return
	 */
	@JsonIgnore
	public String getHTMLColor()
	{
		return pad(  Integer.toHexString( getColorInt()));
	}

	/**
	 * Get color as Int
	 */
	@JsonIgnore
	public int getColorInt()
	{
		//  0 == error color
		int c = 0;
		
		if( color != null && color.length() != 0) {
			try {
				String s = color;
				
				//  trim off leading 0x or # color prefixes
				if( s.startsWith("0x") ) {
					s = s.substring(2);
				}
				if( s.startsWith("#") ) {
					s = s.substring(1);
				}
				
				c = Integer.parseInt(s, 16);
			}
			catch( Exception e ) {
				Log.e( TAG, "color:" + e.getMessage());
			}
		}
		return c;
	}
	
	/*
	 *  Pad a color string to look like a good HTML color code, of 8 digits when it has alpha
	 */
	private static final String zilch[] = {
			"#",
			"#0",
			"#00",
			"#000",
			"#0000",
			"#00000",
			"#000000"
	};
	private String pad( String color) 
	{
		int len = color.length();
		return zilch[(len > 6 ? 8 : 6) - len] + color;
	}
	
	/**
	 * Returns true if layout has an icon
	 * @return
	 */
	public boolean hasIcon() {
		return (name != null && name.length() != 0);
	}

	/**
	 * Returns true if a custom color is set
	 * @return
	 */
	public boolean hasCustomColor() {
		return (color != null && color.length() != 0);
	}
	
	/**
	 * Get this action typeface
	 * @return
	 */
	public Typeface getTypeface( Context context )
	{
		//  see if we can find typeface, or load default
		ACTypefaceManager tm = new ACTypefaceManager( context);
		return tm.getTypefaceSafe( getFont());
	}
	
	/**
	 * Icon set id for the font; fontawesome is the default
	 */
	public int getIconset() {
		int id = ACHostActivity.ICONSET_FONTAWESOME;
		if( "fontawesome".equalsIgnoreCase( getFont()))
			id = ACHostActivity.ICONSET_FONTAWESOME;
		else if( "ionicons".equalsIgnoreCase( getFont()))
			id = ACHostActivity.ICONSET_IONICONS;
		else if( "ac-medical-font".equalsIgnoreCase( getFont()))
			id = ACHostActivity.ICONSET_ACMEDICALFONT;
		return id;
	}

}
