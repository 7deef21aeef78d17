package ordercontent

import app.cart.model.AssetLayerDomainModelWithPositionDomainModel
import app.cart.model.ImageLayerDomainModelWithPositionDomainModel
import app.cart.model.TextLayerDomainModelWithPositionDomainModel
import cart.CartItemDomainModel
import com.quarera.services.analytics.tracker.CartItemCropInfo
import com.quarera.services.analytics.tracker.CartItemDesignInfo
import com.quarera.services.analytics.tracker.CartItemDesignPageLayerPositionInfo
import com.quarera.services.analytics.tracker.CartItemInfo
import com.quarera.services.analytics.tracker.CartItemLayerInfo
import com.quarera.services.analytics.tracker.CartItemPageInfo
import com.quarera.services.analytics.tracker.CartItemPageLayerInfo
import com.quarera.services.analytics.tracker.CartItemTextLayerColorInfo

/**
 * The cart item as the "app_order_content" event reports it (the mapping app/util5/Results.kt
 * holds in compiled form as toCartItemInfo). Items without a design report null design info;
 * each layer is tagged "asset", "image" or "text", with the fields it does not use left null.
 */
internal fun CartItemDomainModel.toOrderContentItem(): CartItemInfo {
    val designInfo = designInfo?.let { design ->
        CartItemDesignInfo(
            design.designId,
            design.pages.map { page ->
                CartItemPageInfo(
                    page.layers.map { layer ->
                        when (layer) {
                            is AssetLayerDomainModelWithPositionDomainModel -> {
                                val asset = layer.layer
                                CartItemPageLayerInfo(
                                    layer.position.toPositionInfo(),
                                    CartItemLayerInfo(
                                        type = "asset",
                                        contrast = asset.contrast,
                                        brightness = asset.brightness,
                                        saturation = asset.saturation,
                                        filterId = asset.filterId,
                                        imageWidth = asset.imageWidth,
                                        imageHeight = asset.imageHeight,
                                        cropInfo = asset.cropInfo?.let { CartItemCropInfo(it.x, it.y, it.w, it.h) },
                                        rotation = asset.rotation,
                                    )
                                )
                            }

                            is ImageLayerDomainModelWithPositionDomainModel -> CartItemPageLayerInfo(
                                layer.position.toPositionInfo(),
                                CartItemLayerInfo(type = "image", imageUrl = layer.layer.imageUrl)
                            )

                            is TextLayerDomainModelWithPositionDomainModel -> {
                                val text = layer.layer
                                CartItemPageLayerInfo(
                                    layer.position.toPositionInfo(),
                                    CartItemLayerInfo(
                                        type = "text",
                                        text = text.text,
                                        hint = text.hint,
                                        alignment = text.alignment.name,
                                        textSize = text.size,
                                        defaultTextSize = text.defaultSize,
                                        color = text.color.let { CartItemTextLayerColorInfo(it.r, it.g, it.b, it.a) },
                                        defaultColor = text.defaultColor.let { CartItemTextLayerColorInfo(it.r, it.g, it.b, it.a) },
                                        family = text.family,
                                        defaultFamily = text.defaultFamily,
                                        lineHeight = text.lineHeight,
                                        fontUrl = text.fontUrl,
                                        rotation = text.rotation,
                                    )
                                )
                            }
                        }
                    }
                )
            }
        )
    }
    return CartItemInfo(
        productId = productId,
        designInfo = designInfo,
        productSizeMin = productSizeMin,
        productSizeMax = productSizeMax,
        productName = productName,
        cropInfo = CartItemCropInfo(cropInfo.x, cropInfo.y, cropInfo.w, cropInfo.h),
        cropMode = cropMode.name,
        isCustomCrop = isCustomCrop,
        price = price.toFloat(),
        currency = currency,
        quantity = quantity,
        imageWidth = imageWidth,
        imageHeight = imageHeight,
        origin = origin,
    )
}

private fun app.cart.model.PositionDomainModel.toPositionInfo() = CartItemDesignPageLayerPositionInfo(x, y, w, h)
