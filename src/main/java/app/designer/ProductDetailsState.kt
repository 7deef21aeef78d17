package app.designer

/**
 * What the product details screen shows: [ProductDetailsLoading] until the product page is read,
 * [ProductDetailsSuccess] with its formats and variants, or [ProductDetailsEmpty] when it can't be
 * read.
 */
sealed class ProductDetailsState

/** The product page is being read (also what a page answered as null shows). */
object ProductDetailsLoading : ProductDetailsState()

/** The product page could not be read. */
object ProductDetailsEmpty : ProductDetailsState()
