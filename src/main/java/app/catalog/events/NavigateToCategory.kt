/*
 * Catalog event that asks to open a category, carrying its id and a product name.
 */
package app.catalog.events

data class NavigateToCategory(val categoryId: String, val productName: String) : CatalogEvent()
