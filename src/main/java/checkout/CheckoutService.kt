package checkout

/** The checkout service, bound in Koin for the screens that inject it. */
class CheckoutService
