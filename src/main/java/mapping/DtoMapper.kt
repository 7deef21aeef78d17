package mapping

import app.domain.ColorDomainModel
import app.domain.ColorsDomainModel
import app.domain.FilterDomainModel
import app.domain.FontDomainModel
import app.domain.OrderDetailsAssetDomainModel
import app.domain.OrderDetailsColorsDomainModel
import app.domain.OrderDetailsCropDomainModel
import app.domain.OrderDetailsDomainModel
import app.domain.OrderDetailsFilterDomainModel
import app.domain.OrderDetailsItemDomainModel
import app.domain.OrderDetailsLabelDomainModel
import app.domain.OrderDetailsLayerDomainModel
import app.domain.OrderDetailsPageDomainModel
import app.domain.OrderDetailsPositionDomainModel
import app.domain.OrderDetailsPriceDomainModel
import app.domain.OrderDetailsProductDomainModel
import app.domain.OrderDetailsStatusDomainModel
import app.domain.OrderDetailsStoreAddressDomainModel
import app.domain.OrderDetailsStoreCapabilitiesDomainModel
import app.domain.OrderDetailsStoreCoordinatesDomainModel
import app.domain.OrderDetailsStoreDomainModel
import app.domain.OrderDetailsUserDomainModel
import app.domain.OrderHistoryDomainModel
import app.domain.OrderHistoryItemDomainModel
import app.domain.OrderHistoryPriceDomainModel
import app.domain.StyleDomainModel

import checkout2.CheckoutCouponDomainModel
import checkout2.CheckoutDetailedPriceDomainModel
import checkout2.CheckoutInputDomainModel
import checkout2.CheckoutPaymentInfoInputDomainModel

import app.store.model.OpeningHoursDomainModel as OpeningHoursModel
import app.store.model.StoreAddressDomainModel as StoreAddressModel
import app.store.model.StoreCapabilitiesDomainModel as StoreCapabilitiesModel
import app.store.model.StoreCoordinatesModel
import app.store.model.StoreList
import app.store.model.StoreDomainModel as StoreModel

import com.quarera.core.model.order.OrderInfoDomainModel
import com.quarera.core.model.order.OrderInfoItemAssetCropDomainModel
import com.quarera.core.model.order.OrderInfoItemAssetsDomainModel
import com.quarera.core.model.order.OrderInfoItemDomainModel
import com.quarera.core.model.order.OrderInfoItemPagesDomainModel
import com.quarera.core.model.order.OrderInfoPriceDomainModel
import com.quarera.core.model.order.OrderInfoStoreAddressDomainModel
import com.quarera.core.model.order.OrderInfoStoreCapabilitiesDomainModel
import com.quarera.core.model.order.OrderInfoStoreCoordinatesDomainModel
import com.quarera.core.model.order.OrderInfoStoreDomainModel
import com.quarera.core.model.order.OrderInfoUserDomainModel
import com.quarera.core.model.order.OrderItemProductDomainModel

import com.quarera.core.model.product.BordersDomainModel
import com.quarera.core.model.product.DpiDomainModel
import com.quarera.core.model.product.GroupDomainModel
import com.quarera.core.model.product.GroupLabelDomainModel
import com.quarera.core.model.product.GroupProductDomainModel
import com.quarera.core.model.product.InnerBorderDomainModel
import com.quarera.core.model.product.LabelDomainModel
import com.quarera.core.model.product.OuterBorderDomainModel
import com.quarera.core.model.product.PriceDomainModel
import com.quarera.core.model.product.ProductDomainModel
import com.quarera.core.model.product.ProductsDomainModel
import com.quarera.core.model.product.SizeDomainModel
import com.quarera.core.model.product.SpecsDomainModel
import com.quarera.core.model.product.TiersDomainModel

import com.quarera.services.remoteDatasource.common.ErrorDto
import com.quarera.services.remoteDatasource.features.FeaturesDto
import com.quarera.services.remoteDatasource.location.LocationsDto
import com.quarera.services.remoteDatasource.order.dto.CheckoutInputDto
import com.quarera.services.remoteDatasource.order.dto.OrderHistoryDto
import com.quarera.services.remoteDatasource.order.dto.OrderInputDto
import com.quarera.services.remoteDatasource.order.dto.OrderDetailsDto
import com.quarera.services.remoteDatasource.product.ProductsDto
import com.quarera.services.remoteDatasource.stores.StoreDto
import com.quarera.services.remoteDatasource.stores.StoresDto

import feature.DomainBatch
import feature.FeatureDomainModel
import feature.FeatureVariantDomainModel

import geo.model.Coordinates
import geo.model.LocationDomainModel
import geo.model.Locations

import coupons.ErrorModel

/**
 * Builds the product catalogue as two parallel lists, products and groups, that refer to each
 * other by id. Borders and their outer and inner parts are optional and stay null when absent.
 * Size, dpi, price and its tiers are read without null checks. Every constructor takes its
 * arguments by position, so the order here must match the domain model's parameter order. Every
 * lookup below scans productList or groups again for each product, so the work grows with the
 * product count multiplied by the group or list size. Groups keep their original order, and so do
 * the products inside each group.
 */
internal fun ProductsDto.toDomainModel() = ProductsDomainModel(
    this.productList.map { product ->
        ProductDomainModel(
            product.id,
            LabelDomainModel(
                product.label.name,
                product.label.shortName
            ),
            PriceDomainModel(
                product.price.currency,
                product.price.tiers.map { tier ->
                    TiersDomainModel(
                        tier.from,
                        tier.to,
                        tier.unitPrice
                    )
                }
            ),
            SpecsDomainModel(
                SizeDomainModel(
                    product.specs.size.min,
                    product.specs.size.max
                ),
                product.specs.borders?.let { borders ->
                    BordersDomainModel(
                        borders.outer?.let { outer ->
                            OuterBorderDomainModel(
                                outer.minStart,
                                outer.minEnd,
                                outer.maxStart,
                                outer.maxEnd
                            )
                        },
                        borders.inner?.let { inner ->
                            InnerBorderDomainModel(
                                inner.minStart,
                                inner.minEnd,
                                inner.maxStart,
                                inner.maxEnd
                            )
                        }
                    )
                },
                product.specs.supportedOrientations,
                DpiDomainModel(
                    product.specs.dpi.minDpi,
                    product.specs.dpi.maxDpi
                ),
                product.specs.editMode,
                product.specs.pageCount,
                product.specs.bleedSize
            ),
            // A product is the default one when the default group marks it as its default product
            this.groups.firstOrNull { it.default }?.products?.firstOrNull { it.default && product.id == it.id } != null,
            this.productList.firstOrNull { it.id == product.id }?.relatedSquareProductId
        )
    },

    this.groups.map { group ->
        GroupDomainModel(
            group.id,
            group.default,
            GroupLabelDomainModel(
                group.labels.name
            ),
            group.products.map { product ->
                GroupProductDomainModel(
                    product.id,
                    requireNotNull(this.productList.firstOrNull { it.id == product.id }?.label).shortName,
                    product.default,
                    product.projectionUrl
                )
            },
            group.projectionUrl
        )
    }

)

/**
 * Wraps the feature list in a DomainBatch and keeps only each feature's id and its variant's id.
 * The variant is read without a null check. Order and any duplicate ids pass through unchanged,
 * and an empty feature list gives an empty batch.
 */
internal fun FeaturesDto.toDomainModel() = DomainBatch(
    this.features.map { feature ->
        FeatureDomainModel(
            feature.id,
            FeatureVariantDomainModel(
                feature.variant.id
            )
        )
    }

)

/**
 * Maps every store in the response, in order, into the list wrapper. Address, coordinates and
 * capabilities are read without null checks. Opening hours stay null when the DTO has none, and an
 * empty list stays empty, so callers can tell missing hours from no hours. The per-store field
 * order repeats the single-store mapping below. A change to the store model's constructor must be
 * made in both places, or the positional arguments will shift.
 */
internal fun StoresDto.toDomainModel() = StoreList(
    this.stores.map { store ->
        StoreModel(
            store.id,
            store.status,
            store.timeZone,
            store.estimatedPickupTime,
            StoreAddressModel(
                store.address.countryCode,
                store.address.stateCode,
                store.address.zipCode,
                store.address.city,
                store.address.streetAddress
            ),
            StoreCoordinatesModel(
                store.coordinates.latitude,
                store.coordinates.longitude
            ),
            StoreCapabilitiesModel(
                store.capabilities.products
            ),
            store.brand,
            store.name,
            store.openingHours?.map { openingHours ->
                OpeningHoursModel(
                    openingHours.day,
                    openingHours.openTime,
                    openingHours.closeTime
                )

            },
            store.note

        )
    }
)

/**
 * Maps one store response using the same field order and nullability as the list mapping above:
 * id, status, time zone and pickup estimate first, then address, coordinates, capabilities, brand,
 * name, opening hours and note. Only the opening hours list and its entries go through a null-safe
 * map. Every other nested block is read directly.
 */
internal fun StoreDto.toDomainModel() = StoreModel(
    this.id,
    this.status,
    this.timeZone,
    this.estimatedPickupTime,
    StoreAddressModel(
        this.address.countryCode,
        this.address.stateCode,
        this.address.zipCode,
        this.address.city,
        this.address.streetAddress
    ),
    StoreCoordinatesModel(
        this.coordinates.latitude,
        this.coordinates.longitude
    ),
    StoreCapabilitiesModel(
        this.capabilities.products
    ),
    this.brand,
    this.name,
    this.openingHours?.map { openingHours ->
        OpeningHoursModel(
            openingHours.day,
            openingHours.openTime,
            openingHours.closeTime
        )

    },
    this.note
)


/**
 * Builds the location list with mapTo(ArrayList()), so the wrapper receives a mutable ArrayList in
 * response order. Each location keeps its name and its latitude and longitude pair. Nothing is
 * filtered, deduplicated or sorted.
 */
internal fun LocationsDto.toDomainModel() = Locations(
    this.locations.mapTo(ArrayList()) { location ->
        LocationDomainModel(
            location.name,
            Coordinates(
                location.coordinates.latitude,
                location.coordinates.longitude
            )
        )
    }
)

/**
 * Builds the order summary from the order input response, keeping nullable lists and nested blocks
 * as null rather than defaulting them. Arguments are positional. The asset crop and the layer
 * crop both pass width before height, so each must stay aligned with its own constructor's
 * parameter order. Store capabilities are optional and stay null when
 * missing; address and coordinates are read unconditionally. The price fields are passed as
 * received, with no 0.0 fallback.
 */
internal fun OrderInputDto.toDomainModel() = OrderInfoDomainModel(
    this.id,
    OrderInfoUserDomainModel(
        this.user.email,
        this.user.firstName,
        this.user.lastName,
        this.user.phoneNumber
    ),
    this.items.map { item ->
        OrderInfoItemDomainModel(
            item.productId,
            OrderItemProductDomainModel(
                item.product.id,
                OrderItemProductDomainModel.OrderItemProductLabelsDomainModel(
                    item.product.labels.name,
                    item.product.labels.shortName
                )
            ),
            item.quantity,
            item.unitPrice,
            item.previewUrls,
            item.assets?.map { asset ->
                OrderInfoItemAssetsDomainModel(
                    asset.url,
                    OrderInfoItemAssetCropDomainModel(
                        asset.crop.x,
                        asset.crop.y,
                        asset.crop.w,
                        asset.crop.h
                    )
                )
            },
            item.pages?.map { page ->
                OrderInfoItemPagesDomainModel(
                    page.name,
                    page.layers.map { layer ->
                        OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel(
                            layer.type,
                            OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesPositionDomainModel(
                                layer.position.x,
                                layer.position.y,
                                layer.position.width,
                                layer.position.height,
                                layer.position.locked
                            ),
                            layer.url,
                            layer.storageKey,
                            layer.label,
                            layer.text,
                            layer.crop?.let { crop ->
                                OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesCropDomainModel(
                                    crop.x,
                                    crop.y,
                                    crop.width,
                                    crop.height,
                                    crop.mode
                                )
                            },
                            layer.font?.let { font ->
                                OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesFontDomainModel(
                                    font.name,
                                    font.url,
                                    font.size,
                                    OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesFontDomainModel.OrderInfoItemPagesFontColorDomainModel(
                                        font.color.r,
                                        font.color.g,
                                        font.color.b,
                                        font.color.a
                                    )
                                )
                            },
                            layer.lineHeight,
                            layer.style?.let { style ->
                                OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesStyleDomainModel(
                                    style.alignment,
                                    style.textTransform
                                )
                            },
                            layer.colors?.let { colors ->
                                OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemColorsDomainModel(
                                    colors.contrast,
                                    colors.brightness,
                                    colors.saturation,
                                    colors.filter?.let { filter ->
                                        OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemColorsDomainModel.Filter(
                                            filter.id
                                        )
                                    }
                                )
                            }
                        )
                    }
                )
            }
        )
    },
    OrderInfoPriceDomainModel(
        this.price.currency,
        this.price.total,
        this.price.rawTotal,
        this.price.discountedTotal,
        this.price.prepaidTotal,
        this.price.remainingTotal,
        this.price.prepaidType
    ),
    OrderInfoStoreDomainModel(
        this.store.id,
        this.store.phoneNumber,
        this.store.brand,
        this.store.name,
        OrderInfoStoreAddressDomainModel(
            this.store.address.countryCode,
            this.store.address.stateCode,
            this.store.address.zipCode,
            this.store.address.city,
            this.store.address.streetAddress
        ),
        OrderInfoStoreCoordinatesDomainModel(
            this.store.coordinates.latitude,
            this.store.coordinates.longitude
        ),
        this.store.capabilities?.let { capabilities ->
            OrderInfoStoreCapabilitiesDomainModel(
                capabilities.products
            )
        },
        this.store.timezone
    ),
    this.creationDate,
    this.estimatedPickupTime

)

/**
 * Builds the full order view. Statuses, items and each page's layers are collected into ArrayLists
 * with mapTo, while assets and pages use map and stay null when absent. The price copies
 * prepaidTotal and remainingTotal with a 0.0 fallback, unlike the order input mapping. For
 * example, null and 12.5 become 0.0 and 12.5. The store block passes status and timezone before
 * the address, which is a different order from the order input store. User names are read from the
 * lowercase firstname and lastname fields.
 */
internal fun OrderDetailsDto.toDomainModel() = OrderDetailsDomainModel(
    this.id,
    this.dateCreation,
    this.status,
    this.estimatedPickupTime,
    this.statuses.mapTo(ArrayList()) { status ->
        OrderDetailsStatusDomainModel(
            status.status,
            status.date,
            status.errCode,
            status.errMessage
        )
    },
    OrderDetailsPriceDomainModel(
        this.price.currency,
        this.price.total,
        this.price.rawTotal,
        this.price.discountedTotal,
        this.price.prepaidTotal ?: 0.0,
        this.price.remainingTotal ?: 0.0,
        this.price.prepaidType
    ),
    OrderDetailsStoreDomainModel(
        this.store.id,
        this.store.phoneNumber,
        this.store.status,
        this.store.brand,
        this.store.name,
        this.store.timezone,
        OrderDetailsStoreAddressDomainModel(
            this.store.address.countryCode,
            this.store.address.stateCode,
            this.store.address.zipCode,
            this.store.address.city,
            this.store.address.streetAddress
        ),
        OrderDetailsStoreCoordinatesDomainModel(
            this.store.coordinates.latitude,
            this.store.coordinates.longitude
        ),
        this.store.capabilities?.let { capabilities ->
            OrderDetailsStoreCapabilitiesDomainModel(
                capabilities.products
            )
        }
    ),
    OrderDetailsUserDomainModel(
        this.user.email,
        this.user.firstname,
        this.user.lastname,
        this.user.phoneNumber
    ),
    this.items.mapTo(ArrayList()) { item ->
        OrderDetailsItemDomainModel(
            item.productId,
            item.unitPrice,
            item.quantity,
            item.previewUrls,
            OrderDetailsProductDomainModel(
                item.product.id,
                OrderDetailsLabelDomainModel(
                    item.product.labels.name,
                    item.product.labels.shortName
                )
            ),
            item.assets?.map { asset ->
                OrderDetailsAssetDomainModel(
                    asset.storageKey,
                    asset.url,
                    asset.croppedUrl,
                    OrderDetailsCropDomainModel(
                        asset.crop.x,
                        asset.crop.y,
                        asset.crop.weight,
                        asset.crop.height,
                        asset.crop.mode
                    ),
                    asset.colors?.let { colors ->
                        OrderDetailsColorsDomainModel(
                            colors.contrast,
                            colors.brightness,
                            colors.saturation,
                            OrderDetailsFilterDomainModel(
                                colors.filter.url,
                                colors.filter.matrix
                            )
                        )

                    }
                )

            },
            item.pages?.map { page ->
                OrderDetailsPageDomainModel(
                    page.name,
                    page.previewUrl,
                    page.layers.mapTo(ArrayList()) { layer ->
                        OrderDetailsLayerDomainModel(
                            layer.type,
                            OrderDetailsPositionDomainModel(
                                layer.position.x,
                                layer.position.y,
                                layer.position.width,
                                layer.position.height,
                                layer.position.locked
                            ),
                            layer.url,
                            layer.storageKey,
                            layer.crop?.let { crop ->
                                OrderDetailsCropDomainModel(
                                    crop.x,
                                    crop.y,
                                    crop.width,
                                    crop.height,
                                    crop.mode
                                )
                            },
                            layer.colors?.let { colors ->
                                ColorsDomainModel(
                                    colors.contrast,
                                    colors.brightness,
                                    colors.saturation,
                                    colors.filter?.let { filter ->
                                        FilterDomainModel(
                                            filter.id
                                        )
                                    }
                                )

                            },
                            layer.label,
                            layer.text,
                            layer.font?.let { font ->
                                FontDomainModel(
                                    font.name,
                                    font.url,
                                    font.size,
                                    ColorDomainModel(
                                        font.color.r,
                                        font.color.g,
                                        font.color.b,
                                        font.color.a
                                    )

                                )
                            },
                            layer.lineHeight,
                            layer.style?.let { style ->
                                StyleDomainModel(
                                    style.alignment
                                )

                            },
                            layer.rotation
                        )
                    }
                )
            },
            item.designId,
            item.productPageId
        )
    },
    this.refundUrl

)

/**
 * Copies the checkout quote: currency, then rawTotal before total, an order that differs from the
 * order price models. If these totals share a type, swapping them compiles without error but
 * silently exchanges the values. Each detailed price line is copied in order as product id,
 * quantity, discounted, total and raw totals. Payment info and coupon are optional and stay null
 * when the response has none, so callers must handle checkouts with no payment sheet data or no
 * applied coupon. The payment platform is passed through as received.
 */
internal fun CheckoutInputDto.toDomainModel() = CheckoutInputDomainModel(
    this.currency,
    this.rawTotal,
    this.total,
    this.discountedTotal,
    this.prepaidTotal,
    this.remainingTotal,
    this.detailedPrice.map { price ->
        CheckoutDetailedPriceDomainModel(
            price.productId,
            price.quantity,
            price.discountedTotal,
            price.total,
            price.rawTotal
        )
    },
    this.paymentInfo?.let { paymentInfo ->
        CheckoutPaymentInfoInputDomainModel(
            paymentInfo.customer,
            paymentInfo.ephemeralKey,
            paymentInfo.paymentIntent,
            paymentInfo.paymentIntentId,
            paymentInfo.publishableKey

        )
    },
    this.coupon?.let { coupon ->
        CheckoutCouponDomainModel(
            coupon.code,
            coupon.description
        )
    },
    this.paymentPlatform
)

/**
 * Reduces each past order to a list summary: id, item count, creation date, status, preview
 * images, and a price cut down to currency, total and discounted total. Prepaid and remaining
 * amounts are not carried over. Orders stay in response order inside an ArrayList, and an empty
 * history gives an empty list.
 */
internal fun OrderHistoryDto.toDomainModel() = OrderHistoryDomainModel(
    this.ordersList.mapTo(ArrayList()) { order ->
        OrderHistoryItemDomainModel(
            order.id,
            order.itemCount,
            order.creationDate,
            order.status,
            OrderHistoryPriceDomainModel(
                order.price.currency,
                order.price.total,
                order.price.discountedTotal
            ),
            order.previewImages
        )
    }
)

/**
 * Copies the error code and message into the coupons ErrorModel with no translation or defaulting,
 * so whatever the server sent, including its code values, reaches the caller unchanged.
 */
internal fun ErrorDto.toDomainModel(): ErrorModel {
    return ErrorModel(
        this.code,
        this.message
    )
}
