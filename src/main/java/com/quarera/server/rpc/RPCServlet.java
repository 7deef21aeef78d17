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
	 * Each call builds a new request object, so nothing set on one is seen through the next call.
	 */
	public HttpServletRequest getThreadLocalRequest() {
		return new HttpServletRequest();
	}

	public HttpServletResponse getThreadLocalResponse() {
		return new HttpServletResponse();
	}

	/**
	 * Always the empty string.
	 */
	public String getCurrentUserIP() {
		return "";
	}
}
