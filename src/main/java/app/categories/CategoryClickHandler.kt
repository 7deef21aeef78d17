/*
 * Adapts a (category text, icon id) callback, the shape that SectionHeader's onClick expects, into
 * an OpenCategory passed to onAction.
 */
package app.categories

class CategoryClickHandler(
    private val onAction: (OpenCategory) -> Unit,
    private val arm: Int,
) : (String, Int) -> Unit {
    override fun invoke(category: String, iconId: Int) {
        when (arm) {
            0 -> {
                onAction(OpenCategory(category, iconId))
            }
            else -> {
                onAction(OpenCategory(category, iconId))
            }
        }
    }
}
