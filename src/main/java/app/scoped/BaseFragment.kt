package app.scoped

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.cart.CartOps
import app.feature.FeatureFlags
import app.install.AttributionReporter
import app.repository2.AppUtils
import com.quarera.pelredor.app.PelreDorApp
import logging.Logger
import org.koin.core.context.GlobalContext
import session.SessionManager
import shared.SharedViewModel

abstract class BaseFragment : Fragment() {

    lateinit var app: PelreDorApp
    lateinit var navigationManager: AppUtils
    lateinit var tracker: AttributionReporter
    private lateinit var cartService: CartOps
    lateinit var featureFlagsService: FeatureFlags
    private lateinit var viewModelProvider: ViewModelProvider

    fun getCartService(): CartOps = cartService

    override fun onAttach(context: Context) {
        super.onAttach(context)
        app = requireActivity().applicationContext as PelreDorApp
        // Scoped to the activity, so view models are shared with other fragments in the same
        // activity.
        viewModelProvider = ViewModelProvider(requireActivity())
        navigationManager = app.navigationManager
        val localStorage = app.remoteConfig
        tracker = app.checkoutService
        val orderManager = app.orderManager
        cartService = app.cartItemsRepository
        featureFlagsService = app.featureFlags
    }

    /**
     * Once the view exists its screen wires its views, starts its loads, then subscribes to its view
     * models (the observers of a screen may read what setupViews prepared).
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        subscribeUi()
        observeViewModels()
    }

    open fun setupViews() {}

    /** Starts the screen's loads (after its views are wired, before its observers). */
    open fun subscribeUi() {}

    open fun observeViewModels() {}

    /** Called by the screen's state layout when it shows its empty state. */
    open fun onEmptyStateChanged() {}

    /** Called by the screen's state layout when its error state's retry is tapped. */
    open fun onRetry() {}

    /** The app's cart (CartOps), as the screens read it. */
    fun cartViewModel(): CartOps = cartService

    /** The app's feature flags, as the screens read them. */
    fun featureViewModel(): FeatureFlags = featureFlagsService

    /** What the activity's gallery screens share. */
    fun sharedViewModel(): SharedViewModel = viewModelProvider[SharedViewModel::class.java]

    fun sessionManager(): SessionManager = GlobalContext.get().get()

    override fun onStop() {
        // Hides the keyboard before super.onStop so it does not stay open after the fragment
        // stops.
        hideKeyboard()
        super.onStop()
    }

    fun hideKeyboard() {
        Logger.info("keyboard: hide")
        activity?.let {
            // Only a focused view can hide the keyboard. With no focus, nothing is done.
            val view: View? = it.currentFocus
            if (view != null) {
                view.clearFocus()
                val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Flag 0 requests a plain hide with no extra conditions.
                inputManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }
}
