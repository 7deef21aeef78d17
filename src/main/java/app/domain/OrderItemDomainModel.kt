/*
 * One ordered product, with quantity held as a String and optional design pages.
 */
package app.domain

data class OrderItemDomainModel(
    val productId: String,
    val designId: String?,
    val productPageId: String?,
    val quantity: String,
    val pages: List<OrderItemPagesDomainModel>?
)
