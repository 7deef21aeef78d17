/*
 * Reacts to each navigation destination change in MainActivity in two passes. The first pass
 * reports a screen name for the destination through AttributionReporter using the activity's
 * tracker. The second pass updates the bottom navigation bar: the tab that matches the destination
 * gets its active icon and a primary-coloured label, and the other three tabs get disabled icons
 * and tertiary labels. A destination with no case in a pass is ignored by that pass; for example
 * the designer screen is reported but leaves the bar as it was. The bar update is skipped when the
 * activity has no binding.
 */
package pelredor.main

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.install.AttributionReporter
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.main.MainActivity

class NavigationListener(private val activity: MainActivity) : NavController.OnDestinationChangedListener {

    /**
     * controller and arguments are not read here.
     */
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?,
    ) {
        // Inside apply, tracker, adjustTracker, binding and getColor resolve on the activity.
        activity.apply {
            // Report the screen shown for the new destination
            when (destination.id) {
                // Eight destinations are reported here; any other id matches no case and sends
                // nothing.
                R.id.tabGalleryFragment -> {
                    AttributionReporter.reportStatus(
                        tracker,
                        "PhotoGallery"
                    )
                }
                R.id.orderHistoryFragment -> {
                    AttributionReporter.reportStatus(tracker, "OrderHistory")
                }
                R.id.catalogFragment -> {
                    AttributionReporter.reportStatus(tracker, "Catalog")
                }
                R.id.cartFragment -> {
                    AttributionReporter.reportStatus(tracker, "Cart")
                    // The cart is the only destination that also sends an adjustTracker event
                    // alongside its screen status.
                    adjustTracker.trackEvent("a4y8ih")
                }
                // soldeToFragment reports as a single product category, while soldeToListFragment
                // below reports as the directory of categories.
                R.id.soldeToFragment -> {
                    AttributionReporter.reportStatus(tracker, "ProductCategory")
                }
                R.id.customProductDetailsFragment -> {
                    AttributionReporter.reportStatus(tracker, "product_page")
                }
                R.id.designerFragment -> {
                    AttributionReporter.reportStatus(tracker, "PrintDesigner")
                }
                R.id.soldeToListFragment -> {
                    AttributionReporter.reportStatus(tracker, "ProductCategoriesDirectory")
                }
            }

            // Highlight the selected tab of the bottom bar
            when (destination.id) {
                // Only the four tab destinations change the bar; the product, category and
                // designer screens keep whichever tab was last highlighted.
                R.id.tabGalleryFragment -> {
                    // Each case writes all four icons and all four labels, so the result does not
                    // depend on which tab was active before. With no binding, nothing changes.
                    binding?.apply {
                        navTabGalleryImageView.setImageResource(R.drawable.ic_nav_bar_gallery_24dp)
                        navTabCartImageView.setImageResource(R.drawable.ic_nav_bar_cart_disabled_24dp)
                        navTabOrderImageView.setImageResource(R.drawable.ic_nav_bar_order_history_disabled_24dp)
                        navTabCatalogImageView.setImageResource(R.drawable.ic_nav_bar_catalog_disabled_24dp)
                        // The active label takes R.color.primary via the activity's getColor; the
                        // other three labels go through applyTertiaryTextColor.
                        navTabGalleryTextView.setTextColor(getColor(R.color.primary))
                        applyTertiaryTextColor(navTabCatalogTextView)
                        applyTertiaryTextColor(navTabCartTextView)
                        applyTertiaryTextColor(navTabOrderTextView)
                    }
                }
                R.id.catalogFragment -> {
                    // This case follows the gallery pattern with the catalog tab active. The order
                    // of the calls differs between cases, but each call writes a different view,
                    // so the order has no effect.
                    binding?.apply {
                        navTabGalleryImageView.setImageResource(R.drawable.ic_nav_bar_gallery_disabled_24dp)
                        navTabCatalogImageView.setImageResource(R.drawable.ic_nav_bar_catalog_24dp)
                        navTabCartImageView.setImageResource(R.drawable.ic_nav_bar_cart_disabled_24dp)
                        navTabOrderImageView.setImageResource(R.drawable.ic_nav_bar_order_history_disabled_24dp)
                        applyTertiaryTextColor(navTabGalleryTextView)
                        navTabCatalogTextView.setTextColor(getColor(R.color.primary))
                        applyTertiaryTextColor(navTabCartTextView)
                        applyTertiaryTextColor(navTabOrderTextView)
                    }
                }
                R.id.cartFragment -> {
                    // The cart tab is active and the other three are disabled.
                    binding?.apply {
                        navTabGalleryImageView.setImageResource(R.drawable.ic_nav_bar_gallery_disabled_24dp)
                        navTabCatalogImageView.setImageResource(R.drawable.ic_nav_bar_catalog_disabled_24dp)
                        navTabCartImageView.setImageResource(R.drawable.ic_nav_bar_cart_24dp)
                        navTabOrderImageView.setImageResource(R.drawable.ic_nav_bar_order_history_disabled_24dp)
                        applyTertiaryTextColor(navTabGalleryTextView)
                        applyTertiaryTextColor(navTabCatalogTextView)
                        navTabCartTextView.setTextColor(getColor(R.color.primary))
                        applyTertiaryTextColor(navTabOrderTextView)
                    }
                }
                R.id.orderHistoryFragment -> {
                    // The order history tab is active and the other three are disabled.
                    binding?.apply {
                        navTabGalleryImageView.setImageResource(R.drawable.ic_nav_bar_gallery_disabled_24dp)
                        navTabCatalogImageView.setImageResource(R.drawable.ic_nav_bar_catalog_disabled_24dp)
                        navTabCartImageView.setImageResource(R.drawable.ic_nav_bar_cart_disabled_24dp)
                        navTabOrderImageView.setImageResource(R.drawable.ic_nav_bar_order_history_24dp)
                        applyTertiaryTextColor(navTabGalleryTextView)
                        applyTertiaryTextColor(navTabCatalogTextView)
                        applyTertiaryTextColor(navTabCartTextView)
                        navTabOrderTextView.setTextColor(getColor(R.color.primary))
                    }
                }
            }
        }
    }
}
