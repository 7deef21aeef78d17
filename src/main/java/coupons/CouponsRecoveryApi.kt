package coupons

import com.quarera.services.remoteDatasource.common.ErrorDto
import com.quarera.services.remoteDatasource.coupons.dto.CouponsRecoveryInputDto
import remote.ApiResult
import uz.f_2
import uz.t_2

interface CouponsRecoveryApi {

    /**
     * The coupon code goes out under the parameter name "coupon".
     */
    @f_2("v3/coupons/recovery")
    suspend fun recoverCoupon(
        @t_2("coupon") couponCode: String
    ): ApiResult<CouponsRecoveryInputDto, ErrorDto>

}
