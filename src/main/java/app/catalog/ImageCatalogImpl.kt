package app.catalog

/** The app's [ImageCatalog] binding. */
class ImageCatalogImpl : ImageCatalog
