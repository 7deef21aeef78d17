/*
 * Lists the products of one category, whose id and name arrive in the arguments built by
 * CustomProductListFragment. A product's details open by passing its id as productId, the key
 * CustomProductDetailsFragment reads.
 */
package com.quarera.pelredor.ui.catalog.soldeto.products

import app.analytics2.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.scoped.BaseFragment
import app.theme.AppTheme
import com.quarera.pelredor.R
import org.koin.android.ext.android.inject
import welranix.navigation.NavigateToProductDesignsDetails
import welranix.navigation.WelraNixNavigation

class CustomProductFragment : BaseFragment() {
    private lateinit var categoryId: String
    private lateinit var catalogName: String

    private val analyticsTracker: AnalyticsTracker by inject()
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Both arguments are required; if either is missing, IllegalArgumentException is thrown at
        // attach time, before the view is built.
        categoryId = arguments?.getString("categoryId")
            ?: throw IllegalArgumentException("Category id is missing")

        // The name arrives under productName, the key the list screen writes, and is kept here as
        // catalogName.
        catalogName = arguments?.getString("productName")
            ?: throw IllegalArgumentException("Product name is missing")

        // Logged once per attach, with the name followed by the category id.
        analyticsTracker.trackScreenEnter("ProductCategory", catalogName, categoryId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    // The name and category id are passed in that order, the same order in which
                    // they are logged above.
                    CustomProductScreen(catalogName, categoryId, null, ::onNavigate)
                }
            }
        }
    }

    /** A product page opens its details. */
    private fun onNavigate(event: WelraNixNavigation) {
        // Only NavigateToProductDesignsDetails is handled; any other navigation event is dropped.
        when (event) {
            is NavigateToProductDesignsDetails -> findNavController().navigate(
                R.id.customProductDetailsFragment,
                bundleOf("productId" to event.productId)
            )
        }
    }
}
