/*
 * Singleton footer row of the cart list; both diff checks succeed only when the other item is this
 * footer.
 */
package cart

import app.list.DiffItem

data object CartFooterUiItemModel : CartListItem() {
  override fun areItemsTheSame(other: DiffItem): Boolean {
    return (other as? CartFooterUiItemModel)?.equals(this) ?: false
  }

  override fun areContentsTheSame(other: DiffItem): Boolean {
    return other is CartFooterUiItemModel
  }
}
