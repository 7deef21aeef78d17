package com.quarera.pelredor.ui.catalog

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import com.quarera.pelredor.R

/**
 * Navigation of the catalog tab to its secondary product screens, through the NavController of
 * the tapped view.
 */
class SecondaryProductTabNavigator {

    /**
     * Opens [actionId] with [args]; nothing happens when [actionId] is already the current
     * destination (the tap came twice) or the graph has no such destination.
     */
    fun navigateSafely(v: View, actionId: Int, args: Bundle? = null) {
        val controller = v.findNavController()
        if (controller.currentDestination?.id != actionId &&
            (controller.currentDestination?.getAction(actionId) != null || controller.graph.findNode(actionId) != null)) {
            controller.navigate(actionId, args)
        }
    }

    /** Opens the custom products (cards…) of the catalog [productName]: its categories. */
    fun navigateToSoldeTo(v: View, productName: String) {
        navigateSafely(v, R.id.customProductListFragment, bundleOf("productName" to productName))
    }

    /** Opens the product pages of the category [categoryId] of the catalog [productName]. */
    fun navigateToSoldeToInCategory(v: View, categoryId: String, productName: String) {
        navigateSafely(v, R.id.customProductFragment, bundleOf("categoryId" to categoryId, "productName" to productName))
    }
}
