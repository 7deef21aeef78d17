/*
 * checkRoutage ignores both the request and the redirect target and always returns null, so
 * callers never receive a redirect URL.
 */
package com.quarera.server.servlets;

import javax.servlet.http.HttpServletRequest;

public class Authentication
{

	public static String checkRoutage( HttpServletRequest threadLocalRequest, String redirectAfterLogin )
	{

		String redirectUrl = null;

		return redirectUrl;

	}
}
