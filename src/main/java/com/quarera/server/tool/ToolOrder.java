/*
 * getCustomCoupons returns null rather than a coupon map, and reporting an order's success does
 * nothing.
 */
package com.quarera.server.tool;

import com.quarera.common.datamodel.CustomCoupon;
import com.quarera.common.datamodel.PrintOrder;

import java.util.HashMap;

public class ToolOrder
{
	
	public static HashMap<String, CustomCoupon> getCustomCoupons()
	{
	  return null;
	}

	public static void reportOrderSuccess( PrintOrder printOrder )
	{
	}
}
