package cart2

/**
 * An action of the catalog's lists: a product group or a single product was chosen.
 */
sealed class ProductAction
