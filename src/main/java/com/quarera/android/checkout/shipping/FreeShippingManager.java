/*
 * Decides whether the current order qualifies for free shipping by comparing an order total
 * against a limit, and stores that limit as an integer preference. Each static method of the outer
 * class forwards to the single Companion instance, which holds all the logic. The limit comes from
 * a free-shipping coupon when one applies, and otherwise from the stored preference or its
 * default. Setting and resetting only touch the preference, which the limit getter and
 * hasCustomFreeShippingLimit then read.
 */
package com.quarera.android.checkout.shipping;

import com.quarera.android.coupons.CouponManager;
import com.quarera.android.tools.Cart;
import com.quarera.pixel.tools.SharedPreferencesManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

final public class FreeShippingManager {

    final static public Companion Companion = new Companion(null);

    /**
     * One key is shared by the getters, the setter and the reset, so all of them read and write
     * the same stored value.
     */
    private final static String KEY_FREE_SHIPPING_LIMIT = "free_shipping_limit";

    static public boolean isFreeShipping() {
        return Companion.isFreeShipping();
    }

    static public double getFreeShippingLimit() {
        return Companion.getFreeShippingLimit();
    }

    static public boolean hasCustomFreeShippingLimit() {
        return Companion.hasCustomFreeShippingLimit();
    }

    static public void setFreeShippingLimit(final int value) {
        Companion.setFreeShippingLimit(value);
    }

    static public void resetFreeShippingLimit() {
        Companion.resetFreeShippingLimit();
    }

    final static public class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean isFreeShipping() {
            // Prefers the coupon-discounted total when CouponManager has one, and otherwise uses
            // the total of the cart's print order.
            Double totalAmount = (CouponManager.getOrderTotalDiscounted() != null) ?
                    CouponManager.getOrderTotalDiscounted() : Cart.INSTANCE.getPrintOrderMulti().getTotal();
            // The comparison is inclusive. With a limit of 2000, a total of exactly 2000 qualifies
            // and 1999.99 does not.
            return totalAmount >= getFreeShippingLimit();
        }

        public final double getFreeShippingLimit() {
            double limit;
            // A free-shipping coupon overrides any stored limit with 0.5, so any total of at least
            // 0.5 qualifies. Without a coupon, the stored int is widened to double, and 2000 is
            // used when nothing is stored.
            if (CouponManager.isFreeShippingCoupon())
                limit = 0.5;
            else
                limit = (double) SharedPreferencesManager.getIntProperty(KEY_FREE_SHIPPING_LIMIT, 2000);
            return limit;
        }

        public final boolean hasCustomFreeShippingLimit() {
            // The default of -1 tells an absent value apart from a stored one. A stored 0 gives
            // true; nothing stored reads as -1 and gives false, as does any stored negative value.
            return SharedPreferencesManager.getIntProperty(KEY_FREE_SHIPPING_LIMIT, -1) >= 0;
        }

        public final void setFreeShippingLimit(final int value) {
            SharedPreferencesManager.setIntProperty(KEY_FREE_SHIPPING_LIMIT, value);
        }

        public final void resetFreeShippingLimit() {
            // Removing the key makes getFreeShippingLimit fall back to its default of 2000 and
            // makes hasCustomFreeShippingLimit return false.
            SharedPreferencesManager.removeProperty(KEY_FREE_SHIPPING_LIMIT);
        }
    }

}
