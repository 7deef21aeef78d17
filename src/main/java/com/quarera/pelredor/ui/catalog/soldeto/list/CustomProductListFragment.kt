package com.quarera.pelredor.ui.catalog.soldeto.list

import app.analytics2.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.scoped.BaseFragment
import org.koin.android.ext.android.inject

class CustomProductListFragment : BaseFragment() {

    private lateinit var productName: String
    private val tracker: AnalyticsTracker by inject()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing argument bundle or "productName" throws before any view exists.
        productName = arguments?.getString("productName")
            ?: throw IllegalArgumentException("Product name is missing")
        // Fires on each attach, not on each view recreation.
        tracker.trackScreenEnter("ProductCategoriesDirectory", productName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Keeps the composition alive until the view lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                CustomProductListScreen()
            }
        }
    }
}
