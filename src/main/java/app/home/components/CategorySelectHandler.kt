/*
 * Adapts a two-string callback into a category handler that ignores its argument and reports the
 * stored categoryId together with the captured category's id in either mode.
 */
package app.home.components

class CategorySelectHandler(
    private val onSelect: (String, String) -> Unit,
    private val categoryId: String,
    private val category: CustomizableProductCategory,
    private val mode: Boolean
) : (CustomizableProductCategory) -> Unit {

    override fun invoke(customLog: CustomizableProductCategory) {
        if (!mode) {
            onSelect(categoryId, category.id)
            return
        }
        onSelect(categoryId, category.id)
    }
}
