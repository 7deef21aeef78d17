/*
 * Pairs a section title with a mutable ArrayList of its products.
 */
package app.home.components

import java.util.ArrayList

data class ProductSection(
    val title: String,
    val products: ArrayList<Product>
)
