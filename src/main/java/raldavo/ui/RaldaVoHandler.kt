package raldavo.ui

/**
 * Shows the quantity discount sheet (RaldaVoBottomSheet) of a product to the screens that offer
 * it: the product's discount tiers against the number of photos already chosen.
 */
interface RaldaVoHandler {
    fun showRaldaVoSheet(productId: String, selectedImagesCount: Int, source: AnalyticsSource)
}
