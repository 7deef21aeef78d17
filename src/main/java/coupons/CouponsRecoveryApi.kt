/*
 * Retrofit endpoint that asks the server to recover a coupon, sending its code as the "coupon"
 * query parameter.
 */
package coupons

import com.quarera.services.remoteDatasource.common.ErrorDto
import com.quarera.services.remoteDatasource.coupons.dto.CouponsRecoveryInputDto
import remote.ApiResult
import retrofit2.http.GET
import retrofit2.http.Query

interface CouponsRecoveryApi {

    /**
     * The result type carries either the recovery payload or an ErrorDto, so callers fold over
     * both outcomes.
     */
    @GET("v3/coupons/recovery")
    suspend fun recoverCoupon(
        @Query("coupon") couponCode: String
    ): ApiResult<CouponsRecoveryInputDto, ErrorDto>

}
