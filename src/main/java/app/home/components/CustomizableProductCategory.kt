/*
 * Holds a category's id, title and image URL as a value type.
 */
package app.home.components

data class CustomizableProductCategory(
    val id: String,
    val title: String,
    val imageURL: String
)
