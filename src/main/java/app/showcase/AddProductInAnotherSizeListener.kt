package app.showcase

/** The screen told when the showcase adds its cart item again in another size (the cart). */
interface AddProductInAnotherSizeListener
