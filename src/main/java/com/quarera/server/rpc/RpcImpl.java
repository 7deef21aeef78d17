/*
 * Exposes a null User.FIELD list constant and a custom-coupon lookup that always returns null.
 */
package com.quarera.server.rpc;

import com.quarera.common.datamodel.CustomCoupon;
import com.quarera.common.datamodel.User;

import java.util.HashMap;
import java.util.List;

public class RpcImpl {
	public static final List<User.FIELD> dateLastFeedCheck = null;

	public static HashMap<String, CustomCoupon> getCustomCoupons() {
		return null;
	}
}
