package com.velvetro.acframework.data;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Parses custom URIs used for
 * intent links between applications
 * 
 *
 */
public class ACCustomURI 
{
	//   Every velvetro custom uri implied with 
	//      velvetro://
	//      <app-scheme>://
	public String VELVETRO_URI_PROTOCOL = "velvetro";
	
	//   componets of the uri parsed out
	//   uri is  <protocol>:[//]action[/][/?parms]
	private String protocol = null;
	private String action = null;
	private HashMap<String, String>  params = new HashMap<String, String>();
	private String err = "";
	//   for logging info;
	private String query = null;
	private String originalUri = null;
	
	
	//--------------------------------------------
	//   ctor and static accessors
	//

	/**
	 * parse a URI we got from an android intent...
	 * 
	 * @param uri (originating website action)
	 */
	public  ACCustomURI(String uri)
	{
		originalUri = uri;
		
		   try {
			   //  find protocol and action
			   int prot_end = uri.indexOf(":");
			  
			   //  search for :// right after the protocol
			   int i = uri.indexOf( "://");
			   int inc = (i > 0 && i == prot_end ? 3: 1);

			   int query_pos = uri.indexOf('?');
			   
			   //   must have a colon
			   if( prot_end > 0) 
			   {
					 protocol = uri.substring( 0, prot_end);

					 //  no query part after the protocol
					 if( query_pos < prot_end)
					 {
						 action = uri.substring( prot_end + inc);
					 }
					 else {
						 action = uri.substring( prot_end + inc,query_pos);
						 
						 //   brute force parameter parse
						 query = uri.substring(query_pos + 1);
			    		 String s[] = query.split("&");
			    		 for( int n = 0; n < s.length; n++) {
			    			 String p[] = s[n].split("=", 2);
			    			 if (p.length > 1) {
			    				 params.put( URLDecoder.decode(p[0], "UTF-8"), URLDecoder.decode( p[1], "UTF-8"));
			    			 }
			    		 }
					 }
			   }
			   else {
				   err = "malformed uri, missing ://";
			   }
		   }
			    	
	   	   catch( Exception e) {
			    err = "" + e.getMessage();
	   	   }
	   	      
	}

	//----------------------------------------
	//   Accessors
	//
	
	/**
	 * Get the last error encountered
	 * @return
	 */
	public String getErr()
	{
		return err;
	}
	
	public String getProtocol()
	{
		return protocol;
	}
	
	public boolean isVelveTroURI()
	{
		return ( protocol != null && protocol.equalsIgnoreCase( VELVETRO_URI_PROTOCOL));
	}
	
	//  just for internal
	public String getQuery()
	{
		return query;
	}
	
	public String getAction() {
		return action;
	}

	
	/**
	 * Is this particular action 
	 * @return
	 */
	public boolean isAction( String action ) 
	{
		//   if action is null, return action == null
		if( action == null) 
			return ( action == this.action);
		return action.equals( this.action);
	}
	
	public int getParamCount() 
	{
		return params.size();
	}
	
	public String getParam(String param) 
	{
		return params.get( param);
	}

	/**
	 * Get parameter safely
	 * @return parameter OR empty string
	 */
	public String getParamSafe(String param) 
	{
		return (params.containsKey(param) ? params.get(param) : "");
	}

	public boolean hasParam( String param) 
	{
		return params.containsKey( param);
	}
	
	public HashMap<String, String> getParams()
	{
		return params;
	}

	/**
	 * @return the originalUri
	 */
	public String getOriginalUri() {
		return originalUri;
	}

	/**
	 * @param originalUri the originalUri to set
	 */
	public void setOriginalUri(String originalUri) {
		this.originalUri = originalUri;
	}

	
	public String toString()
	{   
		return 
			"protocol: " + protocol + "  action: " + action + "  err: " + err + 
				" orig: " + originalUri + "  Parms:" + params;
	}
	
}
