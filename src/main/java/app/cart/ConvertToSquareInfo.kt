/*
 * Holds a quantity with the origin and new product short names, and toString prints them in
 * declaration order.
 */
package app.cart

data class ConvertToSquareInfo(
    val quantity: Int,
    val originProductShortName: String,
    val newProductShortName: String
) {
    override fun toString(): String {
        return "ConvertToSquareInfo(" +
            "quantity=$quantity, " +
            "originProductShortName=$originProductShortName, " +
            "newProductShortName=$newProductShortName)"
    }
}
