/*
 * Shows a product's category directory as Compose content for the product name passed in the
 * arguments, and turns screen events into navigation. Choosing a category passes its id and the
 * product name to CustomProductFragment, under the same keys that fragment reads.
 */
package com.quarera.pelredor.ui.catalog.soldeto.list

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
import app.catalog.ActionCallback
import app.catalog.events.NavigateToCategory
import app.scoped.BaseFragment
import app.theme.AppTheme
import com.quarera.pelredor.R
import org.koin.android.ext.android.inject

class CustomProductListFragment : BaseFragment() {

    private lateinit var productName: String
    private val analyticsTracker: AnalyticsTracker by inject()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read in onAttach, so a missing or null productName throws IllegalArgumentException
        // before any view exists.
        productName = arguments?.getString("productName")
            ?: throw IllegalArgumentException("Product name is missing")
        // Logged once per attach, with the product name as the extra value.
        analyticsTracker.trackScreenEnter("ProductCategoriesDirectory", productName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is dropped when the view's lifecycle owner is destroyed and rebuilt
            // with the next view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    CustomProductListScreen(productName, null, ::onNavigate)
                }
            }
        }
    }

    /** A category opens its products; the close icon goes back. */
    private fun onNavigate(event: Any) {
        // Events of any other type match no branch and are ignored.
        when (event) {
            is NavigateToCategory -> findNavController().navigate(
                R.id.customProductFragment,
                bundleOf("categoryId" to event.categoryId, "productName" to event.productName)
            )
            ActionCallback.Primary -> findNavController().popBackStack()
        }
    }
}
