/*
 * Base dialog fragment that takes the feature flags, tracker, key-value storage and cart from
 * PelreDorApp when it attaches, so subclasses can read them. Reading the public fields or calling
 * getKeyValueStorage before onAttach throws UninitializedPropertyAccessException, because they are
 * lateinit. cartService is private and has no getter here.
 */
package app.scoped

import android.content.Context
import androidx.fragment.app.DialogFragment
import app.cart.CartOps
import app.feature.FeatureFlags
import app.install.AttributionReporter
import com.quarera.pelredor.app.PelreDorApp
import keyvaluestorage.KeyValueStorage

abstract class ManagedFragment : DialogFragment() {

    lateinit var app: PelreDorApp
    private lateinit var keyValueStorage: KeyValueStorage
    lateinit var featureFlagsService: FeatureFlags
    lateinit var tracker: AttributionReporter
    private lateinit var cartService: CartOps

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Assigned at attach, before onCreate, so subclasses can use these fields in later
        // callbacks. This throws unless the application is PelreDorApp.
        app = requireActivity().applicationContext as PelreDorApp
        val localStorage = app.remoteConfig
        featureFlagsService = app.featureFlags
        val navigationManager = app.navigationManager
        keyValueStorage = app.keyValueStorage
        tracker = app.checkoutService
        cartService = app.cartItemsRepository
    }

    /**
     * Gives read access to the private storage field assigned in onAttach.
     */
    fun getKeyValueStorage() = keyValueStorage
}
