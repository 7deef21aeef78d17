package cart2

/**
 * An action of a product row of the cart: add units of a product, or show its quantity discount.
 */
sealed class CartAction
