package app.data.remote

import app.domain.OrderDomainModel
import checkout2.CheckoutDomainModel
import com.quarera.services.remoteDatasource.order.dto.CheckoutDto
import com.quarera.services.remoteDatasource.order.dto.CheckoutItemDto
import com.quarera.services.remoteDatasource.order.dto.OrderItemColorsOutputDto
import com.quarera.services.remoteDatasource.order.dto.OrderItemOutputDto
import com.quarera.services.remoteDatasource.order.dto.OrderItemPagesCropOutputDto
import com.quarera.services.remoteDatasource.order.dto.OrderItemPagesFontColorOutputDto
import com.quarera.services.remoteDatasource.order.dto.OrderItemPagesFontOutputDto
import com.quarera.services.remoteDatasource.order.dto.OrderItemPagesLayerOutputDto
import com.quarera.services.remoteDatasource.order.dto.OrderItemPagesOutputDto
import com.quarera.services.remoteDatasource.order.dto.OrderItemPagesPositionOutputDto
import com.quarera.services.remoteDatasource.order.dto.OrderItemPagesStyleOutputDto
import com.quarera.services.remoteDatasource.order.dto.OrderOutputDto
import com.quarera.services.remoteDatasource.order.dto.OrderUserOutputDto
import com.quarera.services.remoteDatasource.common.ErrorDto
import com.quarera.services.remoteDatasource.order.dto.CheckoutInputDto
import com.quarera.services.remoteDatasource.order.dto.OrderDetailsDto
import com.quarera.services.remoteDatasource.order.dto.OrderHistoryDto
import com.quarera.services.remoteDatasource.order.dto.OrderInputDto
import mapping.toDomainModel
import results.mapResult

/**
 * Holds no cache, and each method issues exactly one request through the injected OrderApi.
 */
class OrderRemoteDataSource(private val api: OrderApi) {

    /**
     * Fetches one order by id and suspends until the response arrives, then converts either the
     * details DTO or the error body into domain models.
     */
    suspend fun getOrderDetails(orderId: String) =
        api.getOrderDetails(orderId).mapResult(
            OrderDetailsDto::toDomainModel,
            ErrorDto::toDomainModel
        )

    /**
     * Follows the same pattern as getOrderDetails, for the list of past orders.
     */
    suspend fun getOrderHistory() =
        api.getOrderHistory()
            .mapResult(OrderHistoryDto::toDomainModel, ErrorDto::toDomainModel)

    /**
     * Builds the checkout body from the domain model, copying only the product id and quantity of
     * each item plus the coupon and the supported payment platforms. The checkout response is then
     * mapped like the other calls.
     */
    suspend fun checkoutOrder(
        orderId: String,
        checkout: CheckoutDomainModel
    ) =
        api.checkoutOrder(
            orderId,
            CheckoutDto(
                items = checkout.items.map {
                    // Creates one CheckoutItemDto per domain item, in the same order, so an empty
                    // item list is sent as an empty list.
                    CheckoutItemDto(
                        productId = it.productId,
                        quantity = it.quantity
                    )
                },
                coupon = checkout.coupon,
                supportedPaymentPlatforms = checkout.supportedPaymentPlatforms
            )
        ).mapResult(CheckoutInputDto::toDomainModel, ErrorDto::toDomainModel)

    /**
     * Copies the whole order tree into OrderOutputDto: the user, the items, each item's pages, and
     * each page's layers with their position, crop, font, style, colour adjustments and image
     * position. The OrderInputDto response is mapped back through mapResult like the other calls.
     */
    suspend fun updateOrder(
        orderId: String,
        order: OrderDomainModel
    ) =
        api.updateOrder(
            orderId,
            OrderOutputDto(
                id = order.id,
                storeId = order.storeId,
                user = OrderUserOutputDto(
                    email = order.user.email,
                    firstName = order.user.firstName,
                    lastName = order.user.lastName,
                    phoneNumber = order.user.phoneNumber,
                ),
                items = order.items.map {
                    // Nullable parts of an item (pages) and of a layer (crop, font, style, colors,
                    // imagePosition, filter) stay null when absent, because each is mapped inside
                    // ?.let. Only layer.position is mapped with no null check. Both position DTOs
                    // are sent with locked set to true, whatever the domain layer holds. designId
                    // and productPageId pass through unchanged.
                    OrderItemOutputDto(
                        productId = it.productId,
                        quantity = it.quantity,
                        pages = it.pages?.map { page ->
                            OrderItemPagesOutputDto(
                                name = page.name,
                                layers = page.layers.map { layer ->
                                    OrderItemPagesLayerOutputDto(
                                        type = layer.type,
                                        position = layer.position.let { result ->
                                            OrderItemPagesPositionOutputDto(
                                                x = result.x,
                                                y = result.y,
                                                width = result.width,
                                                height = result.height,
                                                locked = true,
                                            )
                                        },
                                        label = layer.label,
                                        text = layer.text,
                                        url = layer.url,
                                        storageKey = layer.storageKey,
                                        crop = layer.crop?.let { crop ->
                                            OrderItemPagesCropOutputDto(
                                                x = crop.x,
                                                y = crop.y,
                                                width = crop.width,
                                                height = crop.height,
                                                mode = crop.mode
                                            )
                                        },
                                        font = layer.font?.let { font ->
                                            val color = font.color
                                            // The font colour's red, green, blue and alpha
                                            // components are copied into r, g, b and a without
                                            // conversion, so the request carries them in whatever
                                            // scale the domain colour uses.
                                            OrderItemPagesFontOutputDto(
                                                name = font.name,
                                                url = font.url,
                                                size = font.size,
                                                color = OrderItemPagesFontColorOutputDto(
                                                    r = color.red,
                                                    g = color.green,
                                                    b = color.blue,
                                                    a = color.alpha,
                                                )
                                            )
                                        },
                                        lineHeight = layer.lineHeight,
                                        style = layer.style?.let { style ->
                                            OrderItemPagesStyleOutputDto(
                                                alignment = style.alignment,
                                                textTransform = ""
                                            )
                                        },
                                        colors = layer.colors?.let { colors ->
                                            OrderItemColorsOutputDto(
                                                brightness = colors.brightness,
                                                contrast = colors.contrast,
                                                saturation = colors.saturation,
                                                filter = colors.filter?.let { filter ->
                                                    OrderItemColorsOutputDto.Filter(id = filter.id)
                                                }
                                            )
                                        },
                                        imagePosition = layer.imagePosition?.let { imagePosition ->
                                            OrderItemPagesPositionOutputDto(
                                                x = imagePosition.x,
                                                y = imagePosition.y,
                                                width = imagePosition.width,
                                                height = imagePosition.height,
                                                locked = true,
                                            )
                                        },
                                    )
                                }
                            )
                        },
                        designId = it.designId,
                        productPageId = it.productPageId
                    )
                },
                coupon = order.coupon,
                paymentToken = order.paymentToken
            )
        ).mapResult(OrderInputDto::toDomainModel, ErrorDto::toDomainModel)
}
