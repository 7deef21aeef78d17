/*
 * Groups a section's name, title, button label and its list of categories.
 */
package app.home.components

data class CustomizableProductSection(
    val productName: String,
    val title: String,
    val buttonLabel: String,
    val customizableProductCategories: List<CustomizableProductCategory>
)
