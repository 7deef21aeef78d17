/*
 * getTimezone returns null for every identifier, null included.
 */
package com.quarera.server.tool;

public class ToolStores {

	public static String getTimezone(String OFID) {
		return null;
	}

}
