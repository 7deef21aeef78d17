/*
 * Starts the app process: it builds the Koin graph, then wires crash reporting, remote config,
 * customer profiling, fonts, config sync, attribution, billing, cart and order sync, and push
 * tokens in a fixed order inside onCreate. Most collaborators are Koin-injected lazily, so Koin
 * must be started before any of them is read, which onCreate does first. The class also acts as
 * the Coil image loader factory and the WorkManager configuration provider, and exposes services
 * under the names the screens use. Long-lived work runs in applicationScope or in the managers'
 * own scopes.
 */
package com.quarera.pelredor.app

import analytics.AnalyticsService
import android.app.Application
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.asFlow
import androidx.work.Configuration
import app.bootstrap.AttributionWorkerFactory
import app.cart.CartOps
import app.feature.FeatureFlags
import app.firebase.RefreshController
import app.install.AttributionReporter
import app.network.ConnectivityMonitor
import app.repository2.AppUtils
import applifecycle.AppLifecycleObserver
import appstate.AppStateNotifier
import attribution.AdjustTracker
import billing.BillingManager
import cache.InMemoryCache
import cart.CartItemsRepository
import checkout.CartService
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.memory.MemoryCache
import coil3.request.CachePolicy
import coil3.request.crossfade
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import androidx.core.content.pm.PackageInfoCompat
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.renberix.analytics.Renberix
import com.renberix.analytics.model.Profile
import com.renberix.analytics.model.ProfileKey
import com.renberix.forms.registerForRenraBex
import com.quarera.core.model.checkout.CheckoutCustomerInfoDomainModel
import com.quarera.pelredor.R
import configsync.ConfigSyncListener
import configsync.ConfigSyncManager
import crash.CrashReporter
import crash.CrashReportingExceptionHandler
import customer.CheckoutCustomerManager
import app.deviceid.DeviceIdProvider
import app.data.repository.DataRepository
import app.firebase.RemoteConfigRefresher
import app.media2.GalleryRepository
import app.providers.ProductsService
import catalog.CatalogRepository
import errors.ErrorReporter
import files.StorageManager
import fonts.FontLoader
import fonts.FontManager
import fonts.FontRepository
import json.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import logging.LogHelper
import migration.PreferencesMigration
import notifications.NotificationsService
import order.OrderManager
import orders.OrderSyncController
import org.acra.annotation.ReportsCrashes
import org.koin.android.ext.koin.androidContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.ksp.generated.defaultModule
import remoteconfig.RemoteConfigStore
import repository.OrderRepository
import session.SessionManager
import keyvaluestorage.KeyValueStorage
import timber.log.Timber
import tracking.ForegroundTracker

@ReportsCrashes(formKey = "")
class PelreDorApp : Application(), KoinComponent, SingletonImageLoader.Factory, Configuration.Provider {

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the others, and
     * Dispatchers.Main means launched work starts on the main thread unless it switches.
     */
    var applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Runs during construction, before onCreate, but the two lambdas read appStateNotifier only
     * when invoked, so they reach the instance assigned later in initializeAppPauseStateManager.
     */
    init {
        // Forwards process-wide foreground/background changes
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            AppLifecycleObserver(
                { appStateNotifier.onForeground() },
                { appStateNotifier.onBackground() }
            )
        )
    }

    /**
     * Each by inject() field resolves from Koin on its first read, not at construction, so none of
     * them may be read before startKoin runs in onCreate.
     */
    private val deviceIdProvider: DeviceIdProvider by inject()
    val keyValueStorage: KeyValueStorage by inject()
    private val crashReporter: CrashReporter by inject()
    private val appLifecycle: AppLifecycle by inject()
    private val sessionStore: SessionStore by inject()
    private val dispatcherHolder: DispatcherHolder by inject()
    private val orderRepository: OrderRepository by inject()
    val featureFlags: FeatureFlags by inject()
    private val imageCache: ImageCache by inject()
    private val fontLoader: FontLoader by inject()
    private val storageManager: StorageManager by inject()
    val remoteConfigStore: RemoteConfigStore by inject()
    val checkoutService: AttributionReporter by inject()
    val cartService: CartService by inject()
    val analyticsService: AnalyticsService by inject()
    val notificationsService: NotificationsService by inject()
    private val foregroundTracker: ForegroundTracker by inject()
    private val adjustTracker: AdjustTracker by inject()
    private val billingManager: BillingManager by inject()
    val configSyncManager: ConfigSyncManager by inject()
    private val connectivityMonitor: ConnectivityMonitor by inject()
    val remoteConfig: RefreshController by inject()
    val cartItemsRepository: CartOps by inject()
    private val cartItemsStore: CartItemsRepository by inject()
    val orderManager: OrderManager by inject()
    private val sessionManager: SessionManager by inject()
    private val checkoutCustomerManager: CheckoutCustomerManager by inject()

    /** The screens' names for the services above (BaseActivity, BaseFragment read them so). */
    val connectivityService: ConnectivityMonitor get() = connectivityMonitor
    /**
     * Returns the AppUtils object itself rather than an injected instance.
     */
    val navigationManager: AppUtils get() = AppUtils

    /** The catalog screen's names for its services (base.BaseBindingFragment's app()). */
    val appConfig: Lazy<DeviceIdProvider> = inject()
    val catalogRepository: Lazy<CatalogRepository> = inject()
    val api: Lazy<DataRepository> = inject()
    /**
     * These functions call Koin's get() on every call instead of caching the result in a field.
     */
    fun firebaseRefresh(): RemoteConfigRefresher = get()
    fun productsService(): ProductsService = get()
    fun keyValueStorage(): KeyValueStorage = keyValueStorage
    fun galleryRepository(): GalleryRepository = get()

    lateinit var memoryCache: InMemoryCache

    lateinit var orderSyncController: OrderSyncController

    lateinit var fontManager: FontManager

    lateinit var fontRepository: FontRepository

    lateinit var appStateNotifier: AppStateNotifier

    /**
     * Enables the memory cache, sized by maxSizePercent from the device's memory, and a 200 ms
     * crossfade on image loads.
     */
    override fun newImageLoader(context: Context): ImageLoader =
        ImageLoader.Builder(context)
            .build()
            .newBuilder()
            .crossfade(200)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .memoryCache { MemoryCache.Builder().maxSizePercent(context).build() }
            .build()

    /**
     * WorkManager starts on demand with this configuration, so the attribution workers get their
     * repository, storage and trackers from AttributionWorkerFactory.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(AttributionWorkerFactory(get(), get(), get(), get()))
            .build()

    companion object {
        const val DEFAULT_STATE: Int = 0
    }

    /**
     * The order below matters: Koin comes before anything that reads an injected field, preference
     * migration comes before services that read storage, and the crash handler comes early so
     * later setup failures are reported.
     */
    override fun onCreate() {
        super.onCreate()
        com.quarera.android.PelreDor.onAppCreate(this)
        Timber.plant(Timber.DebugTree())
        // Updates the security provider through Play services; when they are unavailable the stack
        // trace is printed and startup continues.
        try {
            ProviderInstaller.installIfNeeded(this)
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        }
        startKoin()
        FirebaseApp.initializeApp(applicationContext)
        // Runs synchronously, so every later step sees the migrated preferences.
        migratePrefs()
        installCrashHandler()
        memoryCache = InMemoryCache(20)
        deviceIdProvider.getDeviceId()
        setupRemoteConfig()
        sessionManager.initialize()
        setupRenberix()
        initializeFontManager()
        startConfigSync()
        setupAdjust()
        setupBillingClient()
        observeCartForRenberix()
        initializeOrderSync()
        initializeAppPauseStateManager()
        getSetupFcmProvider()
    }

    private fun startKoin() {
        org.koin.core.context.startKoin {
            androidContext(this@PelreDorApp)
            defaultModule()
        }
    }

    private fun migratePrefs() {
        val preferencesMigration = PreferencesMigration(this)
        // runBlocking holds the main thread until migration finishes, and runCatching turns any
        // thrown error into a log entry so startup still proceeds.
        runCatching { runBlocking { preferencesMigration.migrate(keyValueStorage) } }
            .onSuccess { Timber.d("Migration done") }
            .onFailure { LogHelper.log("Migration, Failed to migrate preferences: ", it.message, true) }
    }

    private fun installCrashHandler() {
        // The previous default handler is captured and passed on, so the crash reporter wraps the
        // existing handler rather than replacing it.
        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(
            CrashReportingExceptionHandler(crashReporter, defaultUncaughtExceptionHandler)
        )
    }

    /**
     * Both calls are asynchronous and not awaited, so fetches that run right after startup may
     * still use the previous defaults and settings.
     */
    private fun setupRemoteConfig() {
        val rc = remoteConfigStore.remoteConfig
        // A minimum fetch interval of 5 seconds lets values be refetched almost on every request.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(5)
            .build()

        rc.setDefaultsAsync(R.xml.default_remote_config)
        rc.setConfigSettingsAsync(configSettings)
    }

    private fun setupRenberix() {
        val manager = checkoutCustomerManager
        val context = manager.context
        // Every failure inside this block, including SDK initialization, goes to ErrorReporter
        // instead of crashing startup.
        runCatching {
            Renberix.initialize("YOUR_RENBERIX_PUBLIC_API_KEY", context).registerForRenraBex()

            // Customer info saved by a previous checkout
            val savedCustomerJson = manager.keyValueStorage.get("checkout_customer_info", null, String::class)
            val savedCustomerInfo = if (savedCustomerJson != null) {
                JsonParser.fromJson(CheckoutCustomerInfoDomainModel::class.java, savedCustomerJson)
            } else {
                null
            }

            // With saved checkout data the profile is filled from it; on a fresh install only the
            // device facts below are sent, such as PlatformLast set to ANDROID and AppVersionLast
            // set to this package's long version code.
            if (savedCustomerInfo != null) {
                manager.updateProfile(savedCustomerInfo)
            } else {
                val properties = mapOf(
                    ProfileKey.CUSTOM("DeviceIdLast") to manager.deviceIdProvider.getDeviceId(),
                    ProfileKey.CUSTOM("PlatformLast") to "ANDROID",
                    ProfileKey.CUSTOM("PackageNameLast") to context.packageName,
                    ProfileKey.CUSTOM("AppVersionLast") to PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
                )
                Renberix.setProfile(Profile(properties))
            }
        }.onFailure { ErrorReporter.report(true, it) }
    }

    private fun initializeFontManager() {
        fontManager = FontManager(filesDir, storageManager)
        // CoroutineScope(context) reuses the SupervisorJob from applicationScope, so cancelling
        // that job also stops the font repository's work.
        fontRepository = FontRepository(fontLoader, fontManager, CoroutineScope(applicationScope.coroutineContext))
    }

    private fun startConfigSync() {
        val manager = configSyncManager
        val listener = ConfigSyncListener()
        // observeForever has to run on the main thread, which onCreate provides.
        manager.remoteConfigStore.configValues.observeForever(manager.remoteConfigObserver)
        // flowOn affects only the upstream LiveData flow, so handle runs in the context of
        // manager.scope, where launchIn collects it.
        manager.syncState.asFlow()
            .flowOn(Dispatchers.IO)
            .onEach { manager.handle(it, listener) }
            .launchIn(manager.scope)
    }

    private fun setupAdjust() {
        val tracker = adjustTracker
        val config = AdjustConfig(
            tracker.application.applicationContext,
            "YOUR_ADJUST_APP_TOKEN",
            "production"
        )
        // Allows Adjust to send events while the app is in the background.
        config.enableSendingInBackground()
        // The config is stored on the tracker before the SDK starts, so the tracker holds the same
        // config that Adjust was started with.
        tracker.config = config
        Adjust.initSdk(config)
    }

    private fun setupBillingClient() {
        val manager = billingManager
        // The manager is passed as the connection listener, so it receives the billing client's
        // setup and disconnect callbacks.
        manager.billingClient.startConnection(manager)
        orderManager.refresh(false)
    }

    private fun observeCartForRenberix() {
        val manager = checkoutCustomerManager
        val cartItems = cartItemsStore.cartItems
        // Runs on the main dispatcher of applicationScope and lives as long as that scope.
        applicationScope.launch { manager.syncCart(cartItems) }
    }

    private fun initializeOrderSync() {
        orderSyncController = OrderSyncController(orderRepository)
    }

    private fun initializeAppPauseStateManager() {
        // Registers foregroundTracker before publishing the notifier, so the lifecycle callbacks
        // from init reach it from the first foreground or background change.
        val notifier = AppStateNotifier(this)
        notifier.observers.add(foregroundTracker)
        appStateNotifier = notifier
    }

    private fun getSetupFcmProvider() {
        // Requests the current FCM token; only a successful task's token is forwarded to
        // notificationsService, and a failed request is dropped.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                notificationsService.updatePushToken(task.result)
            }
        }
    }

}
