/*
 * getRandomString ignores the requested size and returns null on every call.
 */
package com.quarera.server.tool;

public class ToolEncryption
{
	public static String getRandomString( int size )
	{
		return null;
	}
}
