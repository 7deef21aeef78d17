/*
 * getPM returns a null JDO PersistenceManager on every call.
 */
package com.quarera.server.factories;

import javax.jdo.PersistenceManager;

public class PMF {
	public static PersistenceManager getPM() {
		return null;
	}
}
