/*
 * Carries all the data for one cart item: product size ranges and borders, crop settings, price
 * and quantity, image metadata, and an optional design made of pages of layers. Its three methods
 * only read designInfo's pages and layers. When designInfo is null, getLayerRefs returns an empty
 * list and hasLayerNamed returns false, while getImageUris returns the single item image. Price,
 * currency, quantity and inRemoveValidation are var, so an instance can be changed in place.
 */
package cart

import crop.CropMode
import app.pdfupload.PdfFileInfo
import app.textlayer.ImageType
import app.cart.model.AssetLayerDomainModelWithPositionDomainModel
import app.cart.model.CropInfoDomainModel
import app.cart.model.TextLayerDomainModelWithPositionDomainModel

/**
 * Domain representation of a cart item.
 */
data class CartItemDomainModel(
    val itemId: String,
    val imageUriString: String,
    val designInfo: CartItemDesignInfoDomainModel?,
    val productId: String,
    val productSizeMin: Float,
    val productSizeMax: Float,
    val productSizeOuterBorderMinStart: Double,
    val productSizeOuterBorderMinEnd: Double,
    val productSizeOuterBorderMaxStart: Double,
    val productSizeOuterBorderMaxEnd: Double,
    val productSizeInnerBorderMinStart: Double,
    val productSizeInnerBorderMinEnd: Double,
    val productSizeInnerBorderMaxStart: Double,
    val productSizeInnerBorderMaxEnd: Double,
    val productName: String,
    val cropInfo: CropInfoDomainModel,
    val cropMode: CropMode,
    val isCustomCrop: Boolean,
    var price: Double,
    var currency: String,
    var quantity: Int,
    val additionToCartTimestamp: Long,
    val imageWidth: Int,
    val imageHeight: Int,
    val imageLastModifiedDate: Long,
    val bleedSize: Double,
    val minDpi: Int,
    var inRemoveValidation: Boolean,
    val origin: String,
) {
    /**
     * Image URIs of all asset layers of the design, or the single item image when there is no design.
     */
    fun getImageUris(localImagesOnly: Boolean): List<String> {
        // A non-null designInfo takes precedence even when no layer passes the filter, so the
        // result can be an empty list instead of imageUriString.
        if (designInfo != null) {
            // URIs come out in page order, then in layer order within each page, and duplicates
            // are kept; pages holding [a, b] and [c] give [a, b, c].
            return designInfo.pages
                .map { page ->
                    page.layers.filterIsInstance<AssetLayerDomainModelWithPositionDomainModel>()
                        .filter {
                            // With localImagesOnly set, a layer needs type LOCAL_IMAGE and a
                            // non-empty URI; otherwise any image type with a non-empty URI is
                            // kept.
                            if (localImagesOnly) {
                                it.layer.imageType == ImageType.LOCAL_IMAGE && !it.layer.imageUri.isNullOrEmpty()
                            } else {
                                !it.layer.imageUri.isNullOrEmpty()
                            }
                        }.mapNotNull { it.layer.imageUri }
                }.flatten()
        }
        return listOf(imageUriString)
    }

    /**
     * PDF references of all text layers that have a PDF URI, across all pages.
     */
    fun getLayerRefs(): List<PdfFileInfo> {
        // A null designInfo passes through the safe calls and ends at emptyList().
        return designInfo?.pages
            ?.map { page ->
                page.layers
                    .filterIsInstance<TextLayerDomainModelWithPositionDomainModel>()
                    .map { entity ->
                        entity
                            .takeIf {
                                // Text layers whose pdfUri is null or empty become null and are
                                // removed by filterNotNull, so requireNotNull below cannot throw;
                                // two layers where one has a null pdfUri produce one PdfFileInfo.
                                !it.layer.pdfUri.isNullOrEmpty()
                            }?.let {
                                // designInfoId is taken from the page's designInfoId.
                                PdfFileInfo(
                                    layerId = it.layer.id,
                                    uri =
                                        requireNotNull(
                                            it.layer.pdfUri,
                                        ),
                                    designInfoId = page.designInfoId,
                                )
                            }
                    }.filterNotNull()
            }?.flatten() ?: emptyList()
    }

    /**
     * Returns true when any text layer on any page has a type equal to name, compared with ==, so
     * the match is exact and case-sensitive.
     */
    fun hasLayerNamed(name: String): Boolean {
        return designInfo
            ?.pages
            ?.takeIf {
                // A null design or an empty page list leads to the trailing elvis, which returns
                // false.
                it.isNotEmpty()
            }?.any { page ->
                val layers =
                    page.layers.filterIsInstance<TextLayerDomainModelWithPositionDomainModel>().takeIf {
                        // A page with no text layers returns false for that page only, and the
                        // remaining pages are still checked.
                        it.isNotEmpty()
                    } ?: return@any false

                return@any layers.any {
                    it.layer.type == name
                }
            } ?: false
    }
}
