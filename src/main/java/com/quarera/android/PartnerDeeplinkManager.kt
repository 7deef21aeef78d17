package com.quarera.android

import android.net.Uri
import com.quarera.android.coupons.CouponManager

/**
 * The deep links handled on the partner's behalf, once DeeplinkManager's own ones are done:
 * a "coupon" query parameter becomes a coupon request (as the install referrer's does in
 * PublicBroadcastReceiver). The partner opens no screens of its own.
 */
object PartnerDeeplinkManager {

    @JvmStatic
    fun handleCoupon(uri: Uri): Boolean {
        val coupon = uri.getQueryParameter("coupon") ?: return false
        CouponManager.setCouponRequest(coupon)
        return true
    }

    @JvmStatic
    fun handleScreen(uri: Uri): Boolean = false
}
