/*
 * Lifecycle state of a store; both closed states count as unavailable, while UNKNOWN has its own
 * check.
 */
package com.quarera.common.datamodel;

public enum StoreStatus {

	PERMANENTLY_CLOSED, TEMPORARY_CLOSED, ACTIVE, UNKNOWN;

	public boolean isActive() {
		return this == ACTIVE;
	}

	public boolean isUnavailable() {
		return this == PERMANENTLY_CLOSED || this == TEMPORARY_CLOSED;
	}

	public boolean isUnknown() {
		return this == UNKNOWN;
	}

}
