/*
 * One layer placed on a page at position; type is a plain string, and every field except type and
 * position may be null.
 */
package app.domain

data class OrderItemLayersDomainModel(
    val type: String,
    val position: OrderItemPagesPositionDomainModel,
    val label: String?,
    val text: String?,
    val url: String?,
    val storageKey: String?,
    val crop: OrderItemPagesCropDomainModel?,
    val font: OrderItemPagesFontDomainModel?,
    val lineHeight: Double?,
    val style: OrderItemPagesStyleDomainModel?,
    val colors: OrderItemColorsDomainModel?,
    val imagePosition: OrderItemPagesPositionDomainModel?
)
