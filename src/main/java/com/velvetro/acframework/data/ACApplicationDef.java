package com.velvetro.acframework.data;

import android.content.Context;

import com.velvetro.acframework.json.JsonUtil;
import com.velvetro.acframework.json.JsonableBase;

import java.util.List;

import org.json.JSONObject;

public class ACApplicationDef extends JsonableBase 
{
	public static final String PROP_NAVSTYLE_DRAWER = "drawer";
	public static final String PROP_NAVSTYLE_MAIN_MENU = "main-menu";
	public static final String PROP_NAVSTYLE_TABS = "tabs";
	public static final String PROP_ICON_FONTS = "icon_fonts";
	
	private static final String DIRECTORY = "config";

	//
	//  Fields
	//

	//  url scheme for deep linking
	private String urlScheme = null;
	
	private String client_id = null;
	
	//  google analytics property id
	private String gaPropertyId = null;
	
	//  How to navigate (drawer/tabs/main-menu)
	private String navigationStyle = null;
	
	//  Location of the data to build the drawer/tab/main-menu pages
	private String navigationResource = null;

	//  list of icon font identifiers
	private List<String> icon_fonts= null;


	//  accessors
	public String getUrlScheme() {
		return urlScheme;
	}

	public void setUrlScheme(String urlScheme) {
		this.urlScheme = urlScheme;
	}

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	public String getGaPropertyId() {
		return gaPropertyId;
	}

	public void setGaPropertyId(String gaPropertyId) {
		this.gaPropertyId = gaPropertyId;
	}

	public String getNavigationStyle() {
		return navigationStyle;
	}

	public void setNavigationStyle(String navigationStyle) {
		this.navigationStyle = navigationStyle;
	}

	public String getNavigationResource() {
		return navigationResource;
	}

	public void setNavigationResource(String navigationResource) {
		this.navigationResource = navigationResource;
	}

	public List<String> getIcon_fonts() {
		return icon_fonts;
	}

	public void setIcon_fonts(List<String> icon_fonts) {
		this.icon_fonts = icon_fonts;
	}

	//------------------------------------------------------------
	//  utilities
	//

	/**
	 * Load 
	 */
	public void load( Context context)
	{
		load( context, DIRECTORY, "application.json");
	}
	
	/**
	 * Save
	 */
	public void save( Context context)
	{
		save( context, DIRECTORY, "application.json");
	}
	
	/**
	 * Is the navigation style drawer?
	 * @return true if drawer
	 */
	public boolean isDrawer()
	{
		return ( PROP_NAVSTYLE_DRAWER.equalsIgnoreCase( getNavigationStyle())? true: false);
	}

	/**
	 * Is the navigation style main-menu?
	 * @return true if main-menu
	 */
	public boolean isMainMenu()
	{
		return ( PROP_NAVSTYLE_MAIN_MENU.equalsIgnoreCase( getNavigationStyle())? true: false);
	}

	/**
	 * Is the navigation style tabs?
	 * @return true if tabs
	 */
	public boolean isTabs()
	{
		return ( PROP_NAVSTYLE_TABS.equalsIgnoreCase( getNavigationStyle())? true: false);
	}

	
	//-------------------------------------------------------
	//    Serial
	//
	@Override
	public void fromJSON(JSONObject jo) {
		
		try {
			fromJSONShallow(jo);
			
			//   get list of icon fonts
			if( jo.has(ACApplicationDef.PROP_ICON_FONTS))
				icon_fonts = JsonUtil.getStringArray(jo, ACApplicationDef.PROP_ICON_FONTS);
				
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	


	//-------------------------------------------------------
	//    Dumps
	//
	public String toString()
	{   
		return urlScheme + " " + client_id + " " + gaPropertyId + " " + navigationStyle + " " + navigationResource;
	}	
}
