package app.showcase

/** The screen told when the showcase changes its cart item's product (the cart). */
interface ProductChangeListener
