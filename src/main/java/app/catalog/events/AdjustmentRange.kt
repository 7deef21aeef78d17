package app.catalog.events

/**
 * The catalog screen's first state, before the catalog is loaded, and the one a reset goes back to.
 */
object AdjustmentRange : EditState()
