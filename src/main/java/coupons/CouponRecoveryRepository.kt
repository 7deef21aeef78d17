/*
 * Recovers a coupon by code: the API result is folded so a returned coupon becomes its domain
 * model and an error becomes a ServiceError.
 */
package coupons

import result.fold

class CouponRecoveryRepository(private val couponsRecoveryApi: CouponsRecoveryApi) {

    suspend fun recoverCoupon(couponCode: String) =
        couponsRecoveryApi.recoverCoupon(couponCode).fold(
            {
                // A missing coupon in a successful response yields null here, not an error.
                it.coupon?.toDomain()
            },
            {
                ServiceError(it)
            }
        )
}
