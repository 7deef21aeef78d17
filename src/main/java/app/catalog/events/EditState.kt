package app.catalog.events

/**
 * State of the catalog screen: [AdjustmentRange] while loading, then [CatalogSuccess].
 */
sealed class EditState
