package app.catalog

/**
 * The image catalog the Koin module hands to RenberixAnalytics (5th parameter); the tracker calls
 * none of its members.
 */
interface ImageCatalog
