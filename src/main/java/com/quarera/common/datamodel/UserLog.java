package com.quarera.common.datamodel;

import java.io.Serializable;

/**
 * A line of the app's activity log, sent to the backend for a user.
 */
public class UserLog implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	private SimpleLog log;

	protected UserLog() {
	}

	public UserLog(String userId, String log) {
		this.userId = userId;
		this.log = new SimpleLog(log);
	}

	public String getUserId() {
		return userId;
	}

	public SimpleLog getLog() {
		return log;
	}

	@Override
	public String toString() {
		return userId + " : " + log;
	}
}
