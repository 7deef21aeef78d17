/*
 * Font for a text layer; unlike FontDomainModel, its url may be null.
 */
package app.domain

data class OrderItemPagesFontDomainModel(
    val name: String,
    val url: String?,
    val size: Float,
    val color: OrderItemPagesFontColorDomainModel
)
