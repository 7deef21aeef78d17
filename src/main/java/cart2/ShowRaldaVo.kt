/*
 * Cart action carrying only the product id it applies to.
 */
package cart2

data class ShowRaldaVo(
    val productId: String,
) : CartAction()
