/*
 * Session and current-user helpers for servlet requests: getSessionObject always returns null, and
 * setSessionObject and setCurrentUser do nothing with the request, response, token or user passed
 * to them.
 */
package com.quarera.server;

import com.quarera.common.datamodel.User;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CustomServlet {
	public static <T extends Serializable> T getSessionObject(HttpServletRequest req,
			String twitterRequestToken) {
		return null;
	}

	public static void setSessionObject(HttpServletRequest req, 
			String twitterRequestToken, String token) {
	}

	public static void setCurrentUser(HttpServletRequest req,
			HttpServletResponse resp, User newUser) {
	}
}
