/*
 * Carries the result of applying a coupon: prices, error message, the coupon itself and any
 * promoted coupons.
 */
package com.quarera.common.datamodel;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class CouponResponse implements Serializable {

	private static final long serialVersionUID = 6237732922838493452L;
	public final double originalPrice;
	public final double discount;
	public final String errorMessage;
	public final Coupon coupon;
	public Set<PromotedCoupon> promotedCoupons = new HashSet<>();

	/**
	 * Reads a positional array: original price, discount, error message, coupon; it needs at least
	 * four entries, and the promoted coupons are copied into this object's own set.
	 */
	public CouponResponse(Object[] array, Set<PromotedCoupon> promotedCouponSet) {
		this.originalPrice = getDoubleValue(array[0]);
		this.discount = getDoubleValue(array[1]);
		this.errorMessage = (String)array[2];
		this.coupon = (Coupon)array[3];
		promotedCoupons.addAll(promotedCouponSet);
	}

	/**
	 * Null reads as 0 and an Integer is widened; any other type is cast to Double, so a Long or
	 * String throws ClassCastException.
	 */
	private double getDoubleValue(Object object) {
		if(object == null) return 0;
		if(object instanceof Integer)
			return (Integer)object;
		return (Double)object;
	}

}
