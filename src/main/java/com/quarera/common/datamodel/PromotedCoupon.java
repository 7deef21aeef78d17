/*
 * Holds a coupon code with its percentage and condition text. Two coupons are equal, and hash
 * alike, when their codes match, whatever their percentage or condition.
 */
package com.quarera.common.datamodel;

import java.io.Serializable;

public class PromotedCoupon implements Serializable {
    private static final long serialVersionUID = -4971672740091335463L;

    public String code;
    public long percentage;
    public String condition;

    /**
     * percentage is unboxed from Long, so passing null throws NullPointerException.
     */
    public PromotedCoupon(String code, Long percentage, String condition) {
        this.code = code;
        this.percentage = percentage;
        this.condition = condition;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || PromotedCoupon.class != o.getClass()) return false;
        final PromotedCoupon that = (PromotedCoupon) o;
        return this.code.equals(that.code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
