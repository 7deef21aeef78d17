package app.domain

/**
 * previewUrl is a constructor parameter, so copy() keeps the old value even when previewUrls
 * changes.
 */
data class OrderDetailsItemDomainModel(
    val productId: String,
    val unitPrice: Double,
    val quantity: Int,
    val previewUrls: List<String>,
    val product: OrderDetailsProductDomainModel,
    val assets: List<Any>?,
    val pages: List<Any>?,
    val designId: String?,
    val productPageId: String?,
    // The first preview URL; fails when there is none.
    val previewUrl: String = previewUrls.first()
)
