/*
 * One requested product line, giving a product id and how many units.
 */
package checkout2

data class CheckoutItemDomainModel(
    val quantity: Int,
    val productId: String
)
