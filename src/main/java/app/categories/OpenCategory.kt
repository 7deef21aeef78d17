/*
 * Carries a chosen category's text and icon id; as a data class it compares and hashes by these
 * two values.
 */
package app.categories

data class OpenCategory(
    val category: String,
    val iconId: Int,
) : CategoryItem()
