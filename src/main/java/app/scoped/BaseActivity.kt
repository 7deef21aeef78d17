package app.scoped

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.cart.CartOps
import app.feature.FeatureFlags
import app.firebase.RefreshController
import app.install.AnalyticsTracker
import app.install.AttributionReporter
import app.network.ConnectivityMonitor
import app.repository2.AppUtils
import com.quarera.pelredor.app.PelreDorApp
import app.connectivity.ConnectivityListener
import keyvaluestorage.KeyValueStorage
import logging.Logger
import products.ProductsService

/**
 * Base activity that wires the shared app services and listens for connectivity changes.
 */
abstract class BaseActivity : AppCompatActivity(), ConnectivityListener {

    /**
     * These lateinit fields are assigned in onCreate; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var app: PelreDorApp
    lateinit var connectivityService: ConnectivityMonitor
    lateinit var keyValueStorage: KeyValueStorage
    lateinit var navigationManager: AppUtils
    lateinit var userService: ProductsService
    lateinit var localStorage: RefreshController
    lateinit var cartService: CartOps
    lateinit var tracker: AttributionReporter
    lateinit var featureFlagsService: FeatureFlags


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be assigned first because every service below is read from it. This throws
        // ClassCastException if the application is not PelreDorApp.
        app = applicationContext as PelreDorApp
        keyValueStorage = app.keyValueStorage
        navigationManager = app.navigationManager
        userService = app.notificationsService
        localStorage = app.remoteConfig
        cartService = app.cartItemsRepository
        connectivityService = app.connectivityService
        tracker = app.checkoutService
        featureFlagsService = app.featureFlags

        // Keep the content clear of the system bars
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the decor view by the system bar insets and returns the insets unchanged, so
            // they are not consumed here.
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    /**
     * Registration pairs with the removal in onStop, so callbacks arrive only while the activity
     * is started.
     */
    override fun onStart() {
        super.onStart()
        connectivityService.listeners.add(this)
    }

    /**
     * Unregisters before super.onStop. The cast throws unless the tracker is an
     * AnalyticsTracker.
     */
    override fun onStop() {
        connectivityService.listeners.remove(this)
        (tracker as AnalyticsTracker).enableCollection()
        super.onStop()
    }

    override fun onConnectivityChanged(isConnected: Boolean) {
        Logger.debug("onConnectivityChanged: isConnected $isConnected")
    }
}
