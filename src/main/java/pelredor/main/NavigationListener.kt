package pelredor.main

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.install.AttributionReporter
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.main.MainActivity
import views.setIcon

/**
 * Reports the screen for each new destination and highlights the matching bottom bar tab.
 */
class NavigationListener(private val activity: MainActivity) {

    /**
     * controller is not read here.
     */
    fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
    ) {
        activity.apply {
            // Report the screen shown for the new destination
            when (destination.id) {
                R.id.tabGalleryFragment -> {
                    AttributionReporter.reportStatus(
                        analyticsTracker,
                        "PhotoGallery"
                    )
                }
                R.id.orderHistoryFragment -> {
                    AttributionReporter.reportStatus(analyticsTracker, "OrderHistory")
                }
                R.id.catalogFragment -> {
                    AttributionReporter.reportStatus(analyticsTracker, "Catalog")
                }
                R.id.cartFragment -> {
                    AttributionReporter.reportStatus(analyticsTracker, "Cart")
                    // The cart also sends an extra tracker event besides its status report.
                    appContainer.adjustTracker.trackEvent("a4y8ih")
                }
                R.id.soldeToFragment -> {
                    AttributionReporter.reportStatus(analyticsTracker, "ProductCategory")
                }
                R.id.customProductDetailsFragment -> {
                    AttributionReporter.reportStatus(analyticsTracker, "product_page")
                }
                R.id.designerFragment -> {
                    AttributionReporter.reportStatus(analyticsTracker, "PrintDesigner")
                }
                R.id.soldeToListFragment -> {
                    AttributionReporter.reportStatus(analyticsTracker, "ProductCategoriesDirectory")
                }
            }

            // Highlight the selected tab of the bottom bar
            when (destination.id) {
                R.id.tabGalleryFragment -> {
                    // With no binding, nothing is highlighted, but the status report above has
                    // already been sent.
                    binding?.apply {
                        galleryIcon.setIcon(R.drawable.ic_nav_bar_gallery_24dp)
                        cartIcon.setIcon(R.drawable.ic_nav_bar_cart_disabled_24dp)
                        orderHistoryIcon.setIcon(R.drawable.ic_nav_bar_order_history_disabled_24dp)
                        catalogIcon.setIcon(R.drawable.ic_nav_bar_catalog_disabled_24dp)
                        galleryLabel.setTextColor(getColor(R.color.primary))
                        catalogLabel.applyTertiaryTextColor()
                        cartLabel.applyTertiaryTextColor()
                        orderHistoryLabel.applyTertiaryTextColor()
                    }
                }
                R.id.catalogFragment -> {
                    binding?.apply {
                        galleryIcon.setIcon(R.drawable.ic_nav_bar_gallery_disabled_24dp)
                        catalogIcon.setIcon(R.drawable.ic_nav_bar_catalog_24dp)
                        cartIcon.setIcon(R.drawable.ic_nav_bar_cart_disabled_24dp)
                        orderHistoryIcon.setIcon(R.drawable.ic_nav_bar_order_history_disabled_24dp)
                        galleryLabel.applyTertiaryTextColor()
                        catalogLabel.setTextColor(getColor(R.color.primary))
                        cartLabel.applyTertiaryTextColor()
                        orderHistoryLabel.applyTertiaryTextColor()
                    }
                }
                R.id.cartFragment -> {
                    binding?.apply {
                        galleryIcon.setIcon(R.drawable.ic_nav_bar_gallery_disabled_24dp)
                        catalogIcon.setIcon(R.drawable.ic_nav_bar_catalog_disabled_24dp)
                        cartIcon.setIcon(R.drawable.ic_nav_bar_cart_24dp)
                        orderHistoryIcon.setIcon(R.drawable.ic_nav_bar_order_history_disabled_24dp)
                        galleryLabel.applyTertiaryTextColor()
                        catalogLabel.applyTertiaryTextColor()
                        cartLabel.setTextColor(getColor(R.color.primary))
                        orderHistoryLabel.applyTertiaryTextColor()
                    }
                }
                R.id.orderHistoryFragment -> {
                    binding?.apply {
                        galleryIcon.setIcon(R.drawable.ic_nav_bar_gallery_disabled_24dp)
                        catalogIcon.setIcon(R.drawable.ic_nav_bar_catalog_disabled_24dp)
                        cartIcon.setIcon(R.drawable.ic_nav_bar_cart_disabled_24dp)
                        orderHistoryIcon.setIcon(R.drawable.ic_nav_bar_order_history_24dp)
                        galleryLabel.applyTertiaryTextColor()
                        catalogLabel.applyTertiaryTextColor()
                        cartLabel.applyTertiaryTextColor()
                        orderHistoryLabel.setTextColor(getColor(R.color.primary))
                    }
                }
            }
        }
    }
}
