package com.quarera.common;

/**
 * The description of handled OS
 */
public class OS
{
	/**
	 * Each value is spelled exactly like its constant name.
	 */
	public static final String ANDROID = "ANDROID";
	public static final String IOS = "IOS";
	public static final String IOS_CARD = "IOS_CARD";
}
