package com.quarera.server.rpc;

import com.quarera.android.tools.Users;
import com.quarera.common.datamodel.User;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class RPCServlet implements Serializable {
	/**
	 * Changing this value breaks reading back previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	public User getCurrentUser() {
		return Users.getUser();
	}

	/**
	 * In the app no servlet request or response is at hand: both are null.
	 */
	public HttpServletRequest getThreadLocalRequest() {
		return null;
	}

	public HttpServletResponse getThreadLocalResponse() {
		return null;
	}

	/**
	 * Always the empty string.
	 */
	public String getCurrentUserIP() {
		return "";
	}
}
