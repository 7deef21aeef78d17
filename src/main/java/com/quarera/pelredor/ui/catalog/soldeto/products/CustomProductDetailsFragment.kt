/*
 * Shows the product page for the productId argument and opens the designer when the page asks for
 * it. The page's back callback pops this fragment off the stack.
 */
package com.quarera.pelredor.ui.catalog.soldeto.products

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import app.designer.DesignerEvent
import app.designer.NavigateToDesigner
import app.repository2.AppUtils
import app.dispatch3.ProductPageScreen
import app.scoped.BaseFragment
import app.theme.AppTheme

class CustomProductDetailsFragment : BaseFragment() {

    private lateinit var productId: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Read in onCreateView rather than onAttach, so a missing id throws when the view is first
        // created. It is read again each time the view is recreated.
        productId = arguments?.getString("productId")
            ?: throw IllegalArgumentException("Product id is missing")

        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    ProductPageScreen(productId, null, ::onNavigate) { findNavController().popBackStack() }
                }
            }
        }
    }

    /** The product page's button asks for the designer (NavigateToDesigner), which opens over it. */
    private fun onNavigate(event: DesignerEvent) {
        // Only NavigateToDesigner is acted on, and each of its fields is passed unchanged to
        // AppUtils.navigateToDesigner. Any other event does nothing.
        if (event is NavigateToDesigner) {
            AppUtils.navigateToDesigner(
                requireView(), event.productId, event.designId, event.productPageId, event.maxDpi,
                event.premiumProductId, event.offsetPrice, event.currency,
            )
        }
    }
}
