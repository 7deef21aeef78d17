package com.quarera.common;

/**
 * A public class for constants
 */
public class CONST
{
	/**
	 * Multiplying a distance in meters by this gives miles: 1000 m × 0.000621371 ≈ 0.621 mi.
	 */
	public static final float MILES_COEFF = (float) 0.000621371;
	public static int NB_FEED_MAX = 50;
	public static int NB_COMMENTS_MAX = 25;
}
