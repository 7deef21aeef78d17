/*
 * Declares the Retrofit endpoints for reading, updating and checking out orders, with each suspend
 * call returning an ApiResult around the response DTO.
 */
package app.data.remote

import com.quarera.services.remoteDatasource.common.ErrorDto
import com.quarera.services.remoteDatasource.order.dto.CheckoutDto
import com.quarera.services.remoteDatasource.order.dto.CheckoutInputDto
import com.quarera.services.remoteDatasource.order.dto.OrderDetailsDto
import com.quarera.services.remoteDatasource.order.dto.OrderHistoryDto
import com.quarera.services.remoteDatasource.order.dto.OrderInputDto
import com.quarera.services.remoteDatasource.order.dto.OrderOutputDto
import remote.ApiResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Path

interface OrderApi {

    /**
     * Details and history use the v1 paths, while checkout and update use the v6 paths.
     */
    @GET("v1/orders/{orderId}")
    suspend fun getOrderDetails(@Path("orderId") orderId: String): ApiResult<OrderDetailsDto, *>

    /**
     * Only checkout declares ErrorDto as its error type; the other calls leave the error type
     * star-projected.
     */
    @POST("v6/orders/{orderId}/checkout")
    suspend fun checkoutOrder(
        @Path("orderId") orderId: String,
        @Body checkoutDto: CheckoutDto
    ): ApiResult<CheckoutInputDto, ErrorDto>

    /**
     * PUT sends the whole order as the body and gets the order back as an OrderInputDto.
     */
    @PUT("v6/orders/{orderId}")
    suspend fun updateOrder(
        @Path("orderId") orderId: String,
        @Body orderOutputDto: OrderOutputDto
    ): ApiResult<OrderInputDto, *>

    @GET("v1/orders")
    suspend fun getOrderHistory(): ApiResult<OrderHistoryDto, *>
}
