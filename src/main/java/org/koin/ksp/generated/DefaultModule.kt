package org.koin.ksp.generated

import analytics.AnalyticsService
import app.analytics.FirebaseAnalyticsWrapper
import app.attribution2.AttributionRepository
import app.attribution2.AttributionRepositoryImpl
import app.analytics.FirebaseHolder
import app.analytics2.AnalyticsTracker as ScreenAnalyticsTracker
import app.analytics2.RenberixAnalytics
import app.cart.CartOps
import app.cart.CartViewModel
import app.catalog.ImageCatalog
import app.catalog.ImageCatalogImpl
import app.deviceid.DeviceIdProvider
import app.feature.FeatureFlags
import app.feature.FeatureViewModel
import app.firebase.RefreshController
import update.AppUpdaterImpl
import app.firebase.RemoteConfigRefresher
import app.install.AnalyticsTracker
import app.install.AttributionReporter
import app.install.InstallChecker
import app.install.LogScope
import app.network.ConnectivityMonitor
import app.onboarding.OnboardingViewModel
import app.permissions.PermissionManager
import app.permissions2.PermissionsViewModel
import app.prefetch.PrefetchSource
import app.prefetch.PrefetchStore
import app.repository.AppRepository
import app.repository.AppRepositoryImpl
import app.settings.AnalyticsState
import app.settings.SettingsStore
import app.upload.UploadRepository
import app.upload.UploadRepositoryImpl
import attribution.AdjustTracker
import app.attribution.InstallAttributionReporter
import app.attribution.InstallReferrerListener
import recording.ScreenRecordingPolicyImpl
import billing.BillingManager
import accounts.AccountRepository
import accounts.AccountRepositoryImpl
import cart.CartItemsRepository
import cartrepo.CartRepository
import cartrepo.CartRepositoryImpl
import app.cart4.CartRepository as CartStore
import catalog.remote.CatalogApi
import catalog.CatalogRepositoryImpl
import app.catalog.data.ProductRepository
import app.catalog.data.ProductRepositoryImpl
import catalog.remote.CatalogRepository
import checkout.CartService
import com.quarera.pelredor.app.AppLifecycle
import com.quarera.pelredor.app.DispatcherHolder
import com.quarera.pelredor.app.ImageCache
import com.quarera.pelredor.app.PelreDorApp
import com.quarera.pelredor.app.SessionStore
import configsync.ConfigSyncManager
import crash.CrashReporter
import customdesigns.DesignRepository
import customdesigns.DesignRepositoryImpl
import app.designer2.DesignerCapabilitiesService
import app.designer2.DesignerCapabilitiesServiceImpl
import customer.CheckoutCustomerManager
import app.cart.store.UploadImageDao
import androidx.room.Room
import com.quarera.services.localDatasource.db.AppDatabase
import com.quarera.services.order.OrderService
import orders.OrderLocalSource
import orders.OrderRepositoryImpl
import dao.CartItemDao
import cache.CacheDataSource
import cache.LocalCacheDataSource
import app.data.local.OrderLocalDataSource
import app.flow.UploadImageHolder
import designs.DesignImageManager
import designs.DesignImageManagerImpl
import com.quarera.pelredor.R
import files.StorageManager
import fonts.FontLoader
import home.HomeState
import home.HomeStateImpl
import keyvaluestorage.KeyValueStorage
import keyvaluestorage.KeyValueStorageImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import progress.Success
import app.media2.GalleryRepository
import logs.remote.LogsApi
import logs.remote.LogsSender
import notifications.NotificationsService
import order.OrderManager
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import app.orders2.OrdersViewModel
import app.orders3.OrderDetailsViewModel
import app.catalog.events.StateViewModel
import com.quarera.pelredor.ui.catalog.soldeto.products.CustomProductViewModel
import app.designer.ShareHandler
import com.quarera.pelredor.ui.catalog.SecondaryProductTabNavigator
import app.checkout.recap.OrderRecapViewModel
import app.checkout4.CheckoutCustomerInfoViewModel
import app.repository.CheckoutCustomerInfoRepository
import checkout3.CustomerInfoViewModel
import checkout3.EmailSuggestionStatsReporter
import app.data.repository.Api
import app.data.repository.DataRepository
import store.ResourceStore
import store.ResourceStoreHolder
import photos.PhotoService
import photos.PhotoServiceImpl
import products.ProductsRepository
import products.ProductsRepositoryImpl
import products.ProductsApi
import products.ProductsSource
import app.providers.ProductsService
import app.providers.ProductsServiceImpl
import org.koin.dsl.bind
import org.koin.dsl.module
import remote.ResponseCallAdapterFactory
import remoteconfig.RemoteConfigStore
import repository.OrderRepository
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import session.SessionManager
import app.network.interceptor.DeviceHeadersInterceptor
import app.remote.download.FileDownloader
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol
import org.koin.core.qualifier.named
import config.ConfigHolder
import features.FeaturesUploader
import app.remote.download.FileDownloadUseCase
import app.renberix.RenberixSubscribeApi
import app.data.remote.OrderApi
import app.data.remote.OrderRemoteDataSource
import app.coroutine.ApiRepository
import app.coroutine.StoreRepository
import app.repository2.ListJoiningRequester
import app.repository2.ListSource
import app.repository2.UrlResolver
import app.repository2.UrlSourceHolder
import stores.remote.StoresApi
import stores.remote.StoresRemoteSource
import app.retry.UploadUrlApi
import app.retry.UploadUrlRepository
import attribution.remote.AttributionApi
import attribution.remote.AttributionRemoteSource
import app.messaging.FcmTokenRepository
import app.messaging.TokenRepository
import mapping.FcmTokenApi
import mapping.FcmTokenRemoteSource
import raldavo.ui.RaldaVoHandler
import raldavo.ui.RaldaVoHandlerImpl
import com.quarera.services.remoteDatasource.adapter.EditModeTypeAdapter
import com.quarera.services.remoteDatasource.adapter.LayerAlignmentTypeAdapter
import com.quarera.services.remoteDatasource.adapter.SupportedPaymentPlatformAdapter
import com.squareup.moshi.Moshi
import coupons.CouponsRecoveryApi
import features.FeaturesApi
import surveys.remote.SurveysApi
import surveys.remote.SurveysRepository
import userinfo.UserInfoApi
import selection.SelectedItemRepository
import selection.SelectedItemRepositoryImpl
import textassets.TextAssetMemoryStore
import textassets.TextAssetRepository
import textassets.TextAssetRepositoryImpl
import textassets.TextAssetStore
import tracking.ForegroundTracker
import app.di.CartItemMapper
import app.order.OrderPlacing
import com.quarera.services.order.OrderPlacer
import app.pdfapi.PdfApi
import app.pdfupload2.PdfCacheCleaner
import app.pdfupload2.PdfUploadRepository
import app.upload.ImageRepository
import app.upload.ImageUploadService
import app.upload.state.UploadAndOrderViewModel
import app.checkout.thankyou.ThankYouViewModel
import app.review.ReviewPrompter
import app.review.ReviewRequester
import app.checkout.ui2.StoreViewModel
import app.repository2.ItemListSource
import app.repository2.ItemsProvider
import app.repository2.LocalStore
import app.repository2.LocalStoreHolder
import location.LocationTracker
import remote.source.CityResolver
import upload.pdf.PdfUploadHolder
import uploadtasks.UploadTasks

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
    single { InstallAttributionReporter(androidContext(), get(), get()) }
    single { InstallReferrerListener(androidApplication(), get(), get(), get()) }
    single { BillingManager(androidContext()) }
    single { ConfigSyncManager(get()) }
    single { ConnectivityMonitor(androidApplication() as PelreDorApp) }
    single { CartItemsRepository() }
    single { OrderManager(get()) }
    single { CheckoutCustomerManager(androidContext(), get(), get()) }
    factory { params -> PermissionManager(params.get()) }
    // The app's scope for background work of its singles
    single<CoroutineScope> { (androidApplication() as PelreDorApp).applicationScope }
    // The JSON mapper of the backend API, with the app's own adapters (ServiceFactory kind 12)
    single {
        Moshi.Builder()
            .add(LayerAlignmentTypeAdapter())
            .add(EditModeTypeAdapter())
            .add(SupportedPaymentPlatformAdapter())
            .build()
    }
    // The device headers of every backend call (ServiceFactory kind 13)
    single {
        val context = androidContext()
        DeviceHeadersInterceptor(
            packageName = context.packageName.replace(".debug", ""),
            versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString(),
            deviceId = get<DeviceIdProvider>().getDeviceId(),
            locale = Locale.getDefault().toLanguageTag(),
        )
    }
    // The backend's HTTP client, 15-second limits (ServiceFactory kind 14)
    single {
        OkHttpClient.Builder()
            .addInterceptor(get<DeviceHeadersInterceptor>())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .pingInterval(15, TimeUnit.SECONDS)
            .build()
    }
    // The image upload client: no device headers, HTTP/1.1 only, 15-second limits (ServiceFactory kind 15)
    single(named("imageUploadClient")) {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .pingInterval(15, TimeUnit.SECONDS)
            .protocols(listOf(Protocol.HTTP_1_1))
            .build()
    }
    single { ConfigHolder(get(named("imageUploadClient"))) }
    // The backend API (base_url_picta_api), as ServiceFactory kind 16 builds it; the system property
    // of the same name, where set, points it at another server (tests: the replacement server's port)
    single {
        Retrofit.Builder().baseUrl(System.getProperty("base_url_picta_api") ?: androidContext().getString(R.string.base_url_picta_api))
            .client(get())
            .addCallAdapterFactory(ResponseCallAdapterFactory(0))
            .addConverterFactory(MoshiConverterFactory.create(get()))
            .build()
    }
    single { get<Retrofit>().create(LogsApi::class.java) }
    single { get<Retrofit>().create(AttributionApi::class.java) }
    single { get<Retrofit>().create(CatalogApi::class.java) }
    single { get<Retrofit>().create(OrderApi::class.java) }
    single { get<Retrofit>().create(FeaturesApi::class.java) }
    single { get<Retrofit>().create(SurveysApi::class.java) }
    single { get<Retrofit>().create(CouponsRecoveryApi::class.java) }
    single { get<Retrofit>().create(UserInfoApi::class.java) }
    single { get<Retrofit>().create(UploadUrlApi::class.java) }
    single { get<Retrofit>().create(FileDownloader::class.java) }
    single { OrderRemoteDataSource(get()) }
    // The stores: around a point (the store step) and by id (the store step's saved store, the order details' store)
    single { get<Retrofit>().create(StoresApi::class.java) }
    single { StoresRemoteSource(get()) }
    single<StoreRepository> { ApiRepository(get()) }
    single<UrlResolver> { UrlSourceHolder(get()) }
    single<ListSource> { ListJoiningRequester(get()) }
    viewModel { params -> app.screens.OrderDetailsViewModel(params.get(), get(), get()) }
    single { AttributionRemoteSource(get()) }
    // What the install attribution workers post through
    single<AttributionRepository> { AttributionRepositoryImpl(get()) }
    single { UploadUrlRepository(get()) }
    single { CatalogRepository(get()) }
    single<catalog.CatalogRepository> { CatalogRepositoryImpl(get()) }
    single<ProductRepository> { ProductRepositoryImpl(get()) }
    single { SurveysRepository(get()) }
    single { get<Retrofit>().create(RenberixSubscribeApi::class.java) }
    single { FeaturesUploader(get()) }
    single { FileDownloadUseCase(get()) }
    single { LogsSender(get(), get()) }
    single<AppRepository> { AppRepositoryImpl(get()) }
    single { LogScope(get(), get(), get()) }
    single<FirebaseHolder> { FirebaseAnalyticsWrapper(androidContext()) }
    single { AnalyticsState(androidContext(), get()) } bind SettingsStore::class
    single<UploadRepository> { UploadRepositoryImpl() }
    single<ImageCatalog> { ImageCatalogImpl() }
    single { RenberixAnalytics(androidApplication(), get(), get(), get(), get()) } bind ScreenAnalyticsTracker::class
    single { AnalyticsTracker(get(), get(), get(), get(), get()) } bind AttributionReporter::class
    // Fresh install / update / classic launch (the push service and the install referrer read it)
    single { InstallChecker(androidContext(), get(), get(), get()) }
    single<PrefetchSource> { PrefetchStore() }
    single { FeatureViewModel(get(), androidContext(), get(), get(), get(), get()) } bind FeatureFlags::class
    // The cart (CartOps of every screen) and the stores it reads
    // The catalog is loaded once the repository is made, as DefinitionFactory.productsSource loads
    // it, so a cold start has products without waiting for the main screen's network callback (a
    // catalog set meanwhile is kept)
    single<ProductsRepository> {
        ProductsRepositoryImpl().also { repository ->
            repository.scope.launch(Dispatchers.IO) {
                val outcome = repository.source.getProducts()
                if (outcome is Success) repository.products.compareAndSet(null, outcome.data)
            }
        }
    }
    single { get<Retrofit>().create(ProductsApi::class.java) }
    single { ProductsSource(get(), get()) }
    // The product pages with their products, which the home feed's product details read
    single<ProductsService> { ProductsServiceImpl(get(), get()) }
    single<CartRepository> { CartRepositoryImpl(get(), get()) }
    single<SelectedItemRepository> { SelectedItemRepositoryImpl(get(), get(), get()) }
    single<DesignRepository> { DesignRepositoryImpl(get()) }
    single<DesignerCapabilitiesService> { DesignerCapabilitiesServiceImpl(androidContext()) { (androidApplication() as PelreDorApp).fontManager } }
    // The device gallery and its image cache (DefinitionFactory.galleryRepository)
    single { GalleryRepository(androidContext(), get()) }
    // The gallery's albums tab
    single { app.analytics.ScreenTracker(get()) }
    viewModel { app.albums.AlbumsViewModel(get(), get(), get()) }
    viewModel { params -> albumdetails.AlbumDetailsViewModel(params.get(), get(), get()) }
    // The app database, built as app.injection.DefinitionLambda builds it (its migrations,
    // DatabaseMigrations, are not in the build), and its daos
    single { Room.databaseBuilder(androidContext(), AppDatabase::class.java, "quarera_db").build() }
    single<CartItemDao> { get<AppDatabase>().getMainDao() }
    single<UploadImageDao> { get<AppDatabase>().getUploadDao() }
    single { LocalCacheDataSource(get()) } bind CacheDataSource::class
    // As the database module (SwitchFunction kind 4) declares them
    single { CartStore(get()) }
    single { UploadImageHolder(get()) }
    single { OrderLocalDataSource(get<AppDatabase>().getLayerDao()) }
    // The main screen's orders: the order DAO's database feeds its recent-orders badge
    single { OrderService(OrderRepositoryImpl(OrderLocalSource(get<AppDatabase>().getOrderDao()))) }
    single<DesignImageManager> { DesignImageManagerImpl(androidContext(), get()) }
    single<PhotoService> { PhotoServiceImpl(androidContext()) }
    single<HomeState> { HomeStateImpl() }
    single<AccountRepository> { AccountRepositoryImpl() }
    single<TextAssetStore> { TextAssetMemoryStore() }
    single<TextAssetRepository> { TextAssetRepositoryImpl(get()) }
    single {
        CartViewModel(
            androidContext(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()
        )
    } bind CartOps::class
    // The order's uploads (images, text layers' PDFs) and the placed orders, as the database and
    // upload modules (SwitchFunction kind 4, DependencyDefinition, DefinitionFactory) declare them
    single { ImageRepository(get(), get()) } bind ImageUploadService::class
    single { PdfUploadHolder(get<AppDatabase>().getOrderDao()) }
    single { PdfApi(get()) } bind UploadTasks::class
    single { PdfUploadRepository(androidContext(), get(), get(), get(), get()) } bind PdfCacheCleaner::class
    single { ResourceStore(get<AppDatabase>().getCartDao()) }
    single { ResourceStoreHolder() }
    single { DataRepository(get(), get(), get()) } bind Api::class
    single { CartItemMapper() }
    // Places the orders (the checkout screens read it as OrderPlacing and cast it to OrderPlacer);
    // the order in progress gets its id (stored or new) at once: the cart's taps log it before any checkout
    single {
        OrderPlacer(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()).apply { updateOrderId(false) }
    } bind OrderPlacing::class
    single { ScreenRecordingPolicyImpl(get()) }
    factory { OnboardingViewModel(get()) }
    // The order history screen (its cart check reads the cart repository)
    viewModel { OrdersViewModel(get(), get(), get()) }
    viewModel { OrderDetailsViewModel() }
    // The checkout's order recap (the order placer as OrderPlacing)
    viewModel { OrderRecapViewModel(get(), get(), get(), get(), get()) }
    // The checkout's UploadAndOrder step: the order's photos uploaded, then the order placed
    viewModel { UploadAndOrderViewModel(androidContext(), get(), get(), get(), get()) }
    // The payment recap's fast checkout: Google Pay's sheet, the checkout's payment (Stripe), the customer saved
    factory { payment.PaymentHandler(payment.StripePaymentProcessor()) }
    factory { app.payment.googlepay.GooglePayHandler(get()) }
    factory { app.customerinfo.CustomerInfoService(get()) }
    viewModel { params -> app.checkout2.PaymentRecapViewModel(get(), get(), params.get(), get(), get()) }
    // The checkout's thank-you screen (the screen passes its PermissionManager) and its review prompter
    viewModel { params -> ThankYouViewModel(get(), get(), params.get(), get()) }
    single<ReviewPrompter> { ReviewRequester(androidContext()) }
    // The checkout's store step: the cart's products, the saved store, the device's location and its city
    factory<ItemsProvider> { ItemListSource(get()) }
    factory<LocalStore> { LocalStoreHolder(get()) }
    single { CityResolver(androidContext()) }
    single { LocationTracker(androidContext(), get()) }
    viewModel { StoreViewModel(get(), get(), get(), get(), get(), get()) }
    // The checkout's customer (shared by the checkout screens through CheckoutActivity's store) and
    // its form's email check
    single { CheckoutCustomerInfoRepository(get()) }
    single { EmailSuggestionStatsReporter(get()) }
    viewModel { CheckoutCustomerInfoViewModel(get(), get(), get(), get()) }
    viewModel { CustomerInfoViewModel(get(), get()) }
    // The welcome screen's permission rows; the screen passes its PermissionManager
    factory { params -> PermissionsViewModel(get(), params.get(), get()) }
    // The custom products: a catalog's categories (by catalog name), a category's product pages, a product page
    viewModel { params -> StateViewModel(params.get(), get()) }
    viewModel { params -> CustomProductViewModel(params[0], params[1], get()) }
    viewModel { params -> ShareHandler(params.get(), get()) }
    // The catalog tab's navigation to its custom products
    single { SecondaryProductTabNavigator() }
    // The main screen's Play in-app updates (checked against the remote config's versions)
    single { AppUpdaterImpl(androidContext(), get()) }
    // The push token FcmMessageService registers with the server (bound as app.catalog.SwitchFunction binds it)
    single { get<Retrofit>().create(FcmTokenApi::class.java) }
    single { FcmTokenRemoteSource(get()) }
    single { FcmTokenRepository(get(), get()) } bind TokenRepository::class
    // The quantity discount sheet of a screen (CartFragment passes itself)
    factory<RaldaVoHandler> { params -> RaldaVoHandlerImpl(params.get(), get()) }
}

fun KoinApplication.defaultModule(): KoinApplication = modules(defaultModule)
