package app.cart4

import app.cart.model.AssetLayerDomainModel
import app.cart.model.AssetLayerDomainModelWithPositionDomainModel
import app.cart.model.CartItemImageLayerDomainModel
import app.cart.model.CartItemPageInfoDomainModel
import app.cart.model.CartItemTextLayerDomainModel
import app.cart.model.CropInfoDomainModel
import app.cart.model.ImageLayerDomainModelWithPositionDomainModel
import app.cart.model.PositionDomainModel
import app.cart.model.TextLayerDomainModelWithPositionDomainModel
import app.cart.model.ColorValue
import app.cart3.AssetLayerWithPositionEntity
import app.cart3.CartItemAssetLayerCropInfoEntity
import app.cart3.CartItemAssetLayerEntity
import app.cart3.CartItemCropInfoEntity
import app.cart3.CartItemDesignInfoEntity
import app.cart3.CartItemDesignPageLayerPositionEntity
import app.cart3.CartItemEntity
import app.cart3.CartItemImageLayerEntity
import app.cart3.CartItemPageInfoEntity
import app.cart3.CartItemTextLayerEntity
import app.cart3.CartItemWithDesignAndCropAndLayersEntity
import app.cart3.ImageLayerWithPositionEntity
import app.cart3.TextLayerWithPositionEntity
import cart.CartItemDesignInfoDomainModel
import cart.CartItemDomainModel

/**
 * Stateless holder of extension functions. Because they are members of an object, callers need the
 * object in scope as a dispatch receiver, for example inside with(FontMapper) or through a member
 * import.
 */
object FontMapper {

    /**
     * Cart item fields are copied one to one, with two exceptions. inRemoveValidation is stored as
     * isRemovingValidation. The design is stored only by its id, so a null design leaves
     * designInfoId null. The crop row carries the item's own itemId as cartItemId.
     */
    fun CartItemDomainModel.toEntity(): CartItemWithDesignAndCropAndLayersEntity =
        CartItemWithDesignAndCropAndLayersEntity(
            cartItem = CartItemEntity(
                itemId = itemId,
                designInfoId = designInfo?.id,
                imageUriString = imageUriString,
                productName = productName,
                productId = productId,
                productSizeMin = productSizeMin,
                productSizeMax = productSizeMax,
                productSizeOuterBorderMinStart = productSizeOuterBorderMinStart,
                productSizeOuterBorderMinEnd = productSizeOuterBorderMinEnd,
                productSizeOuterBorderMaxStart = productSizeOuterBorderMaxStart,
                productSizeOuterBorderMaxEnd = productSizeOuterBorderMaxEnd,
                productSizeInnerBorderMinStart = productSizeInnerBorderMinStart,
                productSizeInnerBorderMinEnd = productSizeInnerBorderMinEnd,
                productSizeInnerBorderMaxStart = productSizeInnerBorderMaxStart,
                productSizeInnerBorderMaxEnd = productSizeInnerBorderMaxEnd,
                price = price,
                currency = currency,
                quantity = quantity,
                additionToCartTimestamp = additionToCartTimestamp,
                imageWidth = imageWidth,
                imageHeight = imageHeight,
                imageLastModifiedDate = imageLastModifiedDate,
                bleedSize = bleedSize,
                minDpi = minDpi,
                origin = origin,
                isRemovingValidation = inRemoveValidation,
                cropMode = cropMode,
                isCustomCrop = isCustomCrop,
            ),
            cropInfo = CartItemCropInfoEntity(
                x = cropInfo.x,
                y = cropInfo.y,
                w = cropInfo.w,
                h = cropInfo.h,
                cartItemId = itemId
            ),
            designInfo = designInfo?.run {
                CartItemDesignInfoEntity(
                    id,
                    cartItemId,
                    designId,
                    productPageId,
                    categoryId = "",
                    format = "",
                    productName = "",
                    pagesIds = pages.map { it.id },
                    previewUri = previewUri
                )
            },
            pages = designInfo?.pages?.map {
                CartItemPageInfoEntity(
                    id = it.id,
                    designInfoId = designInfo.id,
                    position = it.position,
                    layersIds = it.layers.map { it.itemId }
                )
            } ?: emptyList(),
            assetLayers = designInfo?.pages?.map {
                // Only asset layers pass this filter. The per-page lists are flattened into one
                // list for the whole design, and a null design gives an empty list. Text and image
                // layers on the same page are handled by the two branches below.
                it.layers.filterIsInstance<AssetLayerDomainModelWithPositionDomainModel>()
                    .map {
                        // The layer row takes its id from itemId. An optional crop becomes a crop
                        // row whose assetLayerId is that same itemId, and a layer without crop
                        // info stores null.
                        AssetLayerWithPositionEntity(
                            layer = CartItemAssetLayerEntity(
                                id = it.layer.itemId,
                                positionId = it.layer.positionId,
                                positionInView = it.layer.positionInView,
                                designInfoId = it.layer.designInfoId,
                                brightness = it.layer.brightness,
                                contrast = it.layer.contrast,
                                saturation = it.layer.saturation,
                                filterId = it.layer.filterId,
                                imageType = it.layer.imageType,
                                imageUri = it.layer.imageUri,
                                imageWidth = it.layer.imageWidth,
                                imageHeight = it.layer.imageHeight,
                                rotation = it.layer.rotation
                            ),
                            cropInfo = it.layer.cropInfo?.let { crop ->
                                CartItemAssetLayerCropInfoEntity(
                                    x = crop.x,
                                    y = crop.y,
                                    w = crop.w,
                                    h = crop.h,
                                    assetLayerId = it.layer.itemId
                                )
                            },
                            position = it.position.toEntityFont()
                        )
                    }
            }?.flatten() ?: emptyList(),
            textLayers = designInfo?.pages?.map {
                // Same per-page filter and flatten as the asset branch, keeping only text layers.
                it.layers.filterIsInstance<TextLayerDomainModelWithPositionDomainModel>()
                    .map {
                        TextLayerWithPositionEntity(
                            layer = CartItemTextLayerEntity(
                                id = it.layer.id,
                                positionId = it.layer.positionId,
                                positionInView = it.layer.positionInView,
                                designInfoId = it.layer.designInfoId,
                                text = it.layer.text,
                                hint = it.layer.hint,
                                lineHeight = it.layer.lineHeight,
                                fontUrl = it.layer.fontUrl,
                                alignment = it.layer.alignment,
                                textSize = it.layer.size,
                                defaultTextSize = it.layer.defaultSize,
                                r = it.layer.color.r,
                                g = it.layer.color.g,
                                b = it.layer.color.b,
                                a = it.layer.color.a,
                                defaultR = it.layer.defaultColor.r,
                                defaultG = it.layer.defaultColor.g,
                                defaultB = it.layer.defaultColor.b,
                                defaultA = it.layer.defaultColor.a,
                                family = it.layer.family,
                                defaultFamily = it.layer.defaultFamily,
                                rotation = it.layer.rotation,
                                pdfUri = it.layer.pdfUri,
                                type = it.layer.type
                            ),
                            position = it.position.toEntityFont()
                        )
                    }
            }?.flatten() ?: emptyList(),
            imageLayers = designInfo?.pages?.map {
                // Same per-page filter and flatten again, keeping only image layers.
                it.layers.filterIsInstance<ImageLayerDomainModelWithPositionDomainModel>()
                    .map {
                        // An image layer row holds only its ids, positionInView, imageUrl and
                        // rotation. Its placement lives in the paired position row.
                        ImageLayerWithPositionEntity(
                            layer = CartItemImageLayerEntity(
                                id = it.layer.id,
                                positionId = it.layer.positionId,
                                positionInView = it.layer.positionInView,
                                designInfoId = it.layer.designInfoId,
                                imageUrl = it.layer.imageUrl,
                                rotation = it.layer.rotation
                            ),
                            position = it.position.toEntityFont()
                        )
                    }
            }?.flatten() ?: emptyList(),
        )

    /**
     * Rebuilds the domain item from the stored rows and maps back the fields that toEntity
     * renamed, such as isRemovingValidation to inRemoveValidation. When no design info row is
     * present, the domain designInfo is null.
     */
    fun CartItemWithDesignAndCropAndLayersEntity.toDomain(): CartItemDomainModel = CartItemDomainModel(
        itemId = cartItem.itemId,
        imageUriString = cartItem.imageUriString,
        designInfo = designInfo?.run {
            // cartItemId is taken from the cart item row rather than from the design info row.
            CartItemDesignInfoDomainModel(
                id = id,
                cartItemId = cartItem.itemId,
                designId = designId,
                productPageId = productPageId,
                previewUri = previewUri,
                pages = pages.map {
                    // Each page's layers are found by scanning all three flat layer lists. With P
                    // pages and L stored layers, that is P times L membership checks.
                    CartItemPageInfoDomainModel(
                        id = it.id,
                        designInfoId = designInfo.id,
                        position = it.position,
                        layers = with(it.layersIds) {
                            // with makes contains refer to this page's layersIds, so a layer is
                            // attached to every page whose list holds its id. The result joins
                            // image layers, then text layers, then asset layers. A page saved with
                            // a text layer A before an image layer B therefore comes back as B
                            // then A. positionId comes from the joined position row's id, not from
                            // the layer row's positionId, and designInfoId comes from the design
                            // info.
                            imageLayers.filter { contains(it.layer.id) }.map {
                                ImageLayerDomainModelWithPositionDomainModel(
                                    layer = CartItemImageLayerDomainModel(
                                        id = it.layer.id,
                                        positionId = it.position.id,
                                        positionInView = it.layer.positionInView,
                                        designInfoId = designInfo.id,
                                        imageUrl = it.layer.imageUrl,
                                        rotation = it.layer.rotation
                                    ),
                                    position = it.position.toDomainFont()
                                )
                            } +
                                textLayers.filter { contains(it.layer.id) }.map {
                                    // As with image layers, positionId and designInfoId come from
                                    // the position row and the design info. Every other field,
                                    // including lineHeight, fontUrl, family and pdfUri, maps back
                                    // from the column written in toEntity.
                                    TextLayerDomainModelWithPositionDomainModel(
                                        layer = CartItemTextLayerDomainModel(
                                            id = it.layer.id,
                                            positionId = it.position.id,
                                            positionInView = it.layer.positionInView,
                                            designInfoId = designInfo.id,
                                            text = it.layer.text,
                                            hint = it.layer.hint,
                                            alignment = it.layer.alignment,
                                            size = it.layer.textSize,
                                            defaultSize = it.layer.defaultTextSize,
                                            color = ColorValue(
                                                r = it.layer.r,
                                                g = it.layer.g,
                                                b = it.layer.b,
                                                a = it.layer.a
                                            ),
                                            defaultColor = ColorValue(
                                                r = it.layer.defaultR,
                                                g = it.layer.defaultG,
                                                b = it.layer.defaultB,
                                                a = it.layer.defaultA
                                            ),
                                            family = it.layer.family,
                                            defaultFamily = it.layer.defaultFamily,
                                            lineHeight = it.layer.lineHeight,
                                            type = it.layer.type,
                                            fontUrl = it.layer.fontUrl,
                                            rotation = it.layer.rotation,
                                            pdfUri = it.layer.pdfUri
                                        ),
                                        position = it.position.toDomainFont()
                                    )

                                } +
                                assetLayers.filter { contains(it.layer.id) }.map {
                                    // The stored layer id becomes itemId again, the same key that
                                    // toEntity read it from.
                                    AssetLayerDomainModelWithPositionDomainModel(
                                        layer = AssetLayerDomainModel(
                                            itemId = it.layer.id,
                                            positionId = it.position.id,
                                            positionInView = it.layer.positionInView,
                                            designInfoId = designInfo.id,
                                            brightness = it.layer.brightness,
                                            contrast = it.layer.contrast,
                                            saturation = it.layer.saturation,
                                            filterId = it.layer.filterId,
                                            imageType = it.layer.imageType,
                                            imageUri = it.layer.imageUri,
                                            imageWidth = it.layer.imageWidth,
                                            imageHeight = it.layer.imageHeight,
                                            rotation = it.layer.rotation,
                                            cropInfo = it.cropInfo?.run {
                                                // run only executes when a crop row was joined, so a
                                                // layer stored without crop info comes back with a
                                                // null cropInfo. The values are read through
                                                // it.cropInfo, which is the same row as the run
                                                // receiver.
                                                CropInfoDomainModel(
                                                    x = it.cropInfo.x,
                                                    y = it.cropInfo.y,
                                                    w = it.cropInfo.w,
                                                    h = it.cropInfo.h
                                                )
                                            }
                                        ),
                                        position = it.position.toDomainFont()
                                    )
                                }
                        }
                    )
                }
            )
        },
        productId = cartItem.productId,
        productSizeMin = cartItem.productSizeMin,
        productSizeMax = cartItem.productSizeMax,
        productSizeOuterBorderMinStart = cartItem.productSizeOuterBorderMinStart,
        productSizeOuterBorderMinEnd = cartItem.productSizeOuterBorderMinEnd,
        productSizeOuterBorderMaxStart = cartItem.productSizeOuterBorderMaxStart,
        productSizeOuterBorderMaxEnd = cartItem.productSizeOuterBorderMaxEnd,
        productSizeInnerBorderMinStart = cartItem.productSizeInnerBorderMinStart,
        productSizeInnerBorderMinEnd = cartItem.productSizeInnerBorderMinEnd,
        productSizeInnerBorderMaxStart = cartItem.productSizeInnerBorderMaxStart,
        productSizeInnerBorderMaxEnd = cartItem.productSizeInnerBorderMaxEnd,
        productName = cartItem.productName,
        cropInfo = cropInfo.run {
            // Only x, y, w and h are kept, because the cartItemId column has no place in
            // CropInfoDomainModel.
            CropInfoDomainModel(
                x = cropInfo.x,
                y = cropInfo.y,
                w = cropInfo.w,
                h = cropInfo.h,
            )
        },
        cropMode = cartItem.cropMode,
        isCustomCrop = cartItem.isCustomCrop,
        price = cartItem.price,
        currency = cartItem.currency,
        quantity = cartItem.quantity,
        additionToCartTimestamp = cartItem.additionToCartTimestamp,
        imageWidth = cartItem.imageWidth,
        imageHeight = cartItem.imageHeight,
        imageLastModifiedDate = cartItem.imageLastModifiedDate,
        bleedSize = cartItem.bleedSize,
        minDpi = cartItem.minDpi,
        inRemoveValidation = cartItem.isRemovingValidation,
        origin = cartItem.origin,
    )

    /**
     * The arguments are positional, in the order id, x, y, w, h, additionalHeight. If the
     * constructor parameters of PositionDomainModel were reordered and their types matched, the
     * mapping would change without a compile error.
     */
    private fun CartItemDesignPageLayerPositionEntity.toDomainFont() =
        PositionDomainModel(
            id,
            x,
            y,
            w,
            h,
            additionalHeight
        )

    private fun PositionDomainModel.toEntityFont() =
        CartItemDesignPageLayerPositionEntity(
            positionId,
            x,
            y,
            w,
            h,
            additionalHeight
        )
}
