package com.quarera.pelredor.ui.catalog.soldeto.products

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.scoped.BaseFragment

class CustomProductDetailsFragment : BaseFragment() {

    private lateinit var productId: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Checked on every view creation rather than at attach. A missing bundle or "productId"
        // throws before the view is built.
        productId = arguments?.getString("productId")
            ?: throw IllegalArgumentException("Product id is missing")

        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ProductDetailsScreen()
            }
        }
    }
}
