package app.catalog.events

/**
 * A one-off event from the catalog screen's view model to its fragment.
 */
sealed class CatalogEvent
