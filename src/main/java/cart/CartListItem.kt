package cart

import app.list.DiffItem

/**
 * A row of the cart list (the cart's items and its footer). Rows compare themselves for the
 * adapter's diff.
 */
abstract class CartListItem : DiffItem
