package app.showcase

/** The screen told when a product is picked in the showcase. */
interface ProductSelectionListener
