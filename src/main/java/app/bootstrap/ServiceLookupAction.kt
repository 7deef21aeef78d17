/*
 * Resolves one service from the app's Koin container, chosen by code: codes 0 to 23 each map to
 * one fixed interface type, and any other code, including negative ones, falls through to
 * OrderHistoryRepository. Each lookup calls getKoin().get with no qualifier and no parameters, so
 * it returns the definition registered for that type and fails if none exists. Koin must already
 * be started, for instance through the code-0 AppInitAction body, before any invoke.
 */
package app.bootstrap

import analytics.AnalyticsService
import app.attribution2.AttributionRepository
import cart.CartService
import catalog.CatalogRepository
import checkout.CheckoutService
import com.quarera.pelredor.app.PelreDorApp
import consent.ConsentManager
import eventlog.EventLoggerStore
import history.OrderHistoryRepository
import imaging.ImageLoader
import renberix.RenberixService
import location.LocationService
import orders.OrderManager
import org.koin.android.ext.android.getKoin
import photo.PhotoRepository
import product.ProductRepository
import promotion.PromotionRepository
import push.PushService
import remoteconfig.RemoteConfig
import session.SessionManager
import stats.StorageStatsService
import keyvaluestorage.KeyValueStorage
import store.StoreRepository
import tracking.Tracker
import tracking.TrackerHelper
import upload.UploadService
import user.UserRepository

/**
 * Nothing is cached here: each invoke asks Koin again, and whether the same instance comes back
 * depends on how the type is declared in the module.
 */
class ServiceLookupAction(val app: PelreDorApp, val code: Int) : () -> Any {
  override fun invoke(): Any = when (code) {
    0 -> app.getKoin().get<Any>(CatalogRepository::class, null, null)

    1 -> app.getKoin().get<Any>(UserRepository::class, null, null)

    2 -> app.getKoin().get<Any>(RemoteConfig::class, null, null)

    3 -> app.getKoin().get<Any>(Tracker::class, null, null)

    4 -> app.getKoin().get<Any>(TrackerHelper::class, null, null)

    5 -> app.getKoin().get<Any>(SessionManager::class, null, null)

    6 -> app.getKoin().get<Any>(OrderManager::class, null, null)

    7 -> app.getKoin().get<Any>(UploadService::class, null, null)

    8 -> app.getKoin().get<Any>(PushService::class, null, null)

    9 -> app.getKoin().get<Any>(AnalyticsService::class, null, null)

    10 -> app.getKoin().get<Any>(StorageStatsService::class, null, null)

    11 -> app.getKoin().get<Any>(CheckoutService::class, null, null)

    12 -> app.getKoin().get<Any>(CartService::class, null, null)

    13 -> app.getKoin().get<Any>(LocationService::class, null, null)

    14 -> app.getKoin().get<Any>(ImageLoader::class, null, null)

    15 -> app.getKoin().get<Any>(ConsentManager::class, null, null)

    16 -> app.getKoin().get<Any>(RenberixService::class, null, null)

    17 -> app.getKoin().get<Any>(KeyValueStorage::class, null, null)

    18 -> app.getKoin().get<Any>(EventLoggerStore::class, null, null)

    19 -> app.getKoin().get<Any>(StoreRepository::class, null, null)

    20 -> app.getKoin().get<Any>(ProductRepository::class, null, null)

    21 -> app.getKoin().get<Any>(PromotionRepository::class, null, null)

    22 -> app.getKoin().get<Any>(PhotoRepository::class, null, null)

    23 -> app.getKoin().get<Any>(AttributionRepository::class, null, null)

    else -> app.getKoin().get<Any>(OrderHistoryRepository::class, null, null)
  }
}
