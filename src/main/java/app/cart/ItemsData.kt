/*
 * Groups image, selection and cart lists with products and an optional square pair.
 */
package app.cart

import com.quarera.core.model.product.ProductsDomainModel

data class ItemsData(
    val images: List<Any>,
    val selectedItems: List<Any>,
    val cartItems: List<Any>,
    val products: ProductsDomainModel,
    val convertToSquare: Pair<*, *>?
)
