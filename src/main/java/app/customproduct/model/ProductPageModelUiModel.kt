/*
 * Holds a page model's URL together with an optional name.
 */
package app.customproduct.model

data class ProductPageModelUiModel(
    val url: String,
    val name: String?
)
