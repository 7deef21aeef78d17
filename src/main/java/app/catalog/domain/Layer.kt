package app.catalog.domain

/**
 * A layer of a catalog design page: image, text or asset.
 */
sealed class Layer
