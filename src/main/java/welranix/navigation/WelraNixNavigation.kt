package welranix.navigation

/**
 * Navigation events of the product designs (WelraNix) screens.
 */
internal sealed class WelraNixNavigation
