/*
 * Holds a discount coupon: its code, an integer value, optional order-total limits and a type
 * string that marks shipping-only and free-shipping coupons.
 */
package com.quarera.common.datamodel;

import java.io.Serializable;

public class Coupon implements Serializable {
	public static final String FREE_SHIPPING_DISCOUNT = "freeShippingDiscount";
	public static final String SHIPPING_DISCOUNT = "shippingDiscount";

	public enum FIELD {
		coupon, value, start, end, minOrderTotal
	}

	private static final long serialVersionUID = -507892253513930739L;
	protected String coupon;
	protected Integer value;
	protected Double minOrderTotal;
	protected Double maxOrderTotal;
	protected String type;

	protected Coupon() {
		super();
	}

	/**
	 * Stores the code lowercased, so "SAVE10" is kept as "save10"; a null code throws
	 * NullPointerException.
	 */
	public Coupon(String coupon, int value) {
		super();
		this.coupon = coupon.toLowerCase();
		this.value = value;
	}

	public String getCoupon() {
		return coupon;
	}

	public Double getMaxOrderTotal() {
		return maxOrderTotal;
	}

	public Double getMinOrderTotal() {
		return minOrderTotal;
	}

	public String getType() {
		return type;
	}

	public Integer getValue() {
		return value;
	}

	public boolean isFreeShipping() {
		return FREE_SHIPPING_DISCOUNT.equals(type);
	}

	/**
	 * No minimum means any amount passes; with a minimum of 20.0, 19.99 fails and 20.0 passes.
	 */
	public boolean isMinimumOrderAmountValid(double orderAmount) {
		return getMinOrderTotal() == null || orderAmount >= getMinOrderTotal();
	}

	/**
	 * Both shipping types count here, so every free-shipping coupon is also shipping-only.
	 */
	public boolean isShippingOnly() {
		return SHIPPING_DISCOUNT.equals(type) || FREE_SHIPPING_DISCOUNT.equals(type);
	}

	public void setMaxOrderTotal(Double maxOrderTotal) {
		this.maxOrderTotal = maxOrderTotal;
	}

	public void setMinOrderTotal(Double minOrderTotal) {
		this.minOrderTotal = minOrderTotal;
	}

	public void setType(String type) {
		this.type = type;
	}
}
