/*
 * Holds a product's labels, price, specs and an optional related square product id.
 */
package app.catalog.domain

data class ProductPageProductDomainModel(
    val id: String,
    val labels: ProductPageProductLabelsDomainModel,
    val price: ProductPagePriceDomainModel,
    val specs: ProductPageSpecsDomainModel,
    val relatedSquareProductId: String?
) {
    /**
     * Falls back to 1 when variantInfo or its bundle is null.
     */
    fun getBundleCount(): Int {
        this.specs.variantInfo?.bundle?.let {
            return it
        }
        return 1
    }
}
