package pricing

import app.crop2.CropInfo
import com.quarera.core.model.product.ProductDomainModel
import crop.CropMode

/** Prices from a product's tiers and the default crop of a photo on a product. */
object PriceCalculator {

    /**
     * The unit price of the tier that holds [quantity]; past the last tier, the last tier's price.
     * A tier holds quantities from `from` up to `to` (no `to`: no upper bound).
     */
    fun productPrice(product: ProductDomainModel, quantity: Int): Double {
        val tiers = product.price.tiers
        val tier = tiers.firstOrNull { quantity >= it.from && (it.to == null || quantity <= it.to) }
            ?: tiers.last()
        return tier.unitPrice
    }

    /** The printed width in inches: the short side for a portrait crop, else the long side. */
    fun scaleFor(product: ProductDomainModel, isPortrait: Boolean): Float {
        val size = product.specs.size
        return if (isPortrait) size.min else size.max
    }

    /**
     * The crop (fractions of the image) that a photo gets on the product: FIT keeps the whole
     * image; FILL takes the largest centred area of the print's aspect ratio, turned to the
     * image's orientation.
     */
    fun defaultCropInfo(product: ProductDomainModel, imageWidth: Int, imageHeight: Int, mode: CropMode): CropInfo {
        if (mode == CropMode.FIT || imageWidth <= 0 || imageHeight <= 0) {
            return CropInfo(0f, 0f, 1f, 1f)
        }
        val size = product.specs.size
        val isPortrait = imageWidth < imageHeight
        val printRatio = if (isPortrait) size.min / size.max else size.max / size.min
        val imageRatio = imageWidth.toFloat() / imageHeight
        return if (imageRatio > printRatio) {
            val w = printRatio / imageRatio
            CropInfo((1f - w) / 2f, 0f, (1f + w) / 2f, 1f)
        } else {
            val h = imageRatio / printRatio
            CropInfo(0f, (1f - h) / 2f, 1f, (1f + h) / 2f)
        }
    }

    /**
     * The price of [quantity] items with their currency: the unit price of the tier reached by
     * [quantity] plus [extraQuantity] (items of the product already in the cart) times [quantity].
     */
    fun calculatePrice(product: ProductDomainModel, quantity: Int, extraQuantity: Int): Pair<Double, String> =
        productPrice(product, quantity + extraQuantity) * quantity to product.price.currency

    /** The price of [quantity] items at the first tier's unit price (no quantity discount). */
    fun calculateBasePrice(product: ProductDomainModel, quantity: Int): Pair<Double, String> =
        product.price.tiers.first().unitPrice * quantity to product.price.currency

    /** The default crop of an image of that size on [product] (see [defaultCropInfo]). */
    fun calculateCropInfo(product: ProductDomainModel, imageWidth: Int, imageHeight: Int, mode: CropMode): CropInfo =
        defaultCropInfo(product, imageWidth, imageHeight, mode)
}
