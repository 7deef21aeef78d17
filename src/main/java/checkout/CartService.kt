package checkout

/** The cart service of the checkout, bound in Koin for the screens that inject it. */
class CartService
