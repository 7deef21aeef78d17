package org.koin.ksp.generated

import analytics.AnalyticsService
import app.deviceid.DeviceIdProvider
import app.firebase.RefreshController
import app.firebase.RemoteConfigRefresher
import app.network.ConnectivityMonitor
import app.permissions.PermissionManager
import attribution.AdjustTracker
import billing.BillingManager
import cart.CartItemsRepository
import checkout.CartService
import com.quarera.pelredor.app.AppLifecycle
import com.quarera.pelredor.app.DispatcherHolder
import com.quarera.pelredor.app.ImageCache
import com.quarera.pelredor.app.PelreDorApp
import com.quarera.pelredor.app.SessionStore
import configsync.ConfigSyncManager
import crash.CrashReporter
import customer.CheckoutCustomerManager
import files.StorageManager
import fonts.FontLoader
import keyvaluestorage.KeyValueStorage
import keyvaluestorage.KeyValueStorageImpl
import notifications.NotificationsService
import order.OrderManager
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import remoteconfig.RemoteConfigStore
import repository.OrderRepository
import session.SessionManager
import tracking.ForegroundTracker

/**
 * The app's Koin module (Koin's annotation processor wrote it at build time; written by hand
 * here). It provides every type the app injects.
 */
val defaultModule: Module = module {
    single<KeyValueStorage> { KeyValueStorageImpl(androidContext()) }
    single { DeviceIdProvider(androidContext(), get()) }
    single { CrashReporter(get()) }
    single { AppLifecycle() }
    single { SessionManager(get()) }
    single { SessionStore(get()) }
    single { DispatcherHolder() }
    single { OrderRepository() }
    single { RemoteConfigStore() }
    single { RemoteConfigRefresher() } bind RefreshController::class
    single { ImageCache(20) }
    single { FontLoader(androidContext()) }
    single { StorageManager(androidContext()) }
    single { CartService() }
    single { AnalyticsService(androidContext()) }
    single { NotificationsService(get()) }
    single { ForegroundTracker() }
    single { AdjustTracker(androidApplication(), get()) }
    single { BillingManager(androidContext()) }
    single { ConfigSyncManager(get()) }
    single { ConnectivityMonitor(androidApplication() as PelreDorApp) }
    single { CartItemsRepository() }
    single { OrderManager(get()) }
    single { CheckoutCustomerManager(androidContext(), get(), get()) }
    factory { params -> PermissionManager(params.get()) }
}

fun KoinApplication.defaultModule(): KoinApplication = modules(defaultModule)
