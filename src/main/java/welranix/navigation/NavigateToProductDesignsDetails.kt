package welranix.navigation

/**
 * Navigation event to the product designs details screen.
 *
 * @property productId The identifier of the product whose designs are shown.
 */
internal data class NavigateToProductDesignsDetails(
    val productId: String,
) : WelraNixNavigation()
