/*
 * Design data of a cart item: design, product page, category, format, name, page ids and preview.
 * parentId may be null.
 */
package app.cart3

data class CartItemDesignInfoEntity(
    val id: String,
    val parentId: String?,

    val designId: String,
    val productPageId: String,
    val categoryId: String,
    val format: String,
    val productName: String,
    val pagesIds: List<String>,
    val previewUri: String,
)
