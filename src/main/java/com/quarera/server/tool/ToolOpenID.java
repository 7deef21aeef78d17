/*
 * The three OpenID constants are null, and the identity request, data callback and authorization
 * request methods return null for any request, app or identifier.
 */
package com.quarera.server.tool;

import com.quarera.common.enums.APP;

import javax.servlet.http.HttpServletRequest;

public class ToolOpenID
{
	public final static String OPENID_CONSUMER = null;
	public final static String OPENID_SPECS = null;
	public final static String OPENID_NS = null;
	
	public static String getIdentityRequestURL( HttpServletRequest req, APP app, String openid_identifier)
	{
		return null;
	}
	
	public static String doDataCallBack( HttpServletRequest req, APP app,String openid_identifier)
	{
		return null;
	}

	
	public static String getAuthorizationRequestURL( HttpServletRequest req, APP app, String openid_identifier)
	{
		return null;
	}
}
