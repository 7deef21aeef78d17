package welranix.navigation

/**
 * Results of loading a product category on the product designs (WelraNix) screens.
 */
sealed class WelraNixResult
