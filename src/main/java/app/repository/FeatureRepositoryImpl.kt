/*
 * Fetches a feature by id through the API's recoverCoupon call, wrapping the result with
 * toResource.
 */
package app.repository

import app.ui.support2.toResource
import coupons.CouponRecoveryRepository

class FeatureRepositoryImpl(private val api: CouponRecoveryRepository) : FeatureRepository {

    override suspend fun fetchFeature(featureId: String) = api.recoverCoupon(featureId).toResource()
}
