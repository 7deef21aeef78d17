/*
 * Registers Koin definitions as extension functions on Module, so a module adds each binding by
 * calling the matching function inside its declaration block. Each get() is resolved by the
 * constructor parameter's type when the instance is first built, not when the definition is
 * registered. Definitions under single give one shared instance per Koin container. Those under
 * factory build a fresh object on every request. Those under viewModel tie the instance to an
 * Android ViewModelStoreOwner. Only productsSource has logic of its own: it seeds a
 * ProductsWrapper from a remote result and falls back to a catalog bundled with the app.
 */
package app.di

import android.content.Context
import app.albums.OrderViewModel
import app.assets.AssetUtils
import app.attribution.InstallAttributionReporter
import app.attribution.InstallReferrerListener
import app.cart.CartViewModel
import app.catalog.events.StateViewModel
import app.deviceid.DeviceIdProvider
import app.designer.ShareHandler
import app.feature.FeatureViewModel
import app.firebase.RemoteConfigRefresher
import app.firebase.instance.FirebaseInstanceProvider
import app.flow2.ObservedStateViewModel
import app.gallery.memorydetails.MemoriesViewModel
import app.json.JsonUtils
import app.mapper.ProductsMapper
import app.media2.GalleryRepository
import app.payment.googlepay.GooglePayController
import app.pdfupload2.PdfUploadRepository
import app.photos.PhotosEventHandler
import app.products.ProductsHolder
import app.products.ProductsWrapper
import app.productsource.ProductsResultSource
import app.productsource.ProductsSource
import app.repository2.AppUtils
import app.repository2.ItemListSource
import app.repository2.ListJoiningRequester
import app.repository2.LocalStoreHolder
import app.repository2.UrlSourceHolder
import app.review.ReviewRequester
import attribution.AdjustTracker
import cart2.ProductEventHandler
import com.quarera.core.model.filemodel.ProductsFileModel
import com.quarera.core.model.product.ProductsDomainModel
import com.quarera.services.order.OrderPlacer
import kotlinx.coroutines.flow.MutableStateFlow
import location.LocationTracker
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import welranix.navigation.WelraNixViewModel
import progress.Success

object DefinitionFactory {
    // ── Singles ──
    fun Module.uploadImage() = single {
        // Each get() fills one constructor parameter by its type, so the number of calls must
        // match the constructor; a type with no binding makes Koin throw when this single is first
        // requested.
        UploadImageService(get(), get(), get(), get(), get(), get(), get(), get())
    }
    fun Module.locationTracker() = single {
        LocationTracker(get(), get())
    }
    fun Module.adjustTracker() = single {
        AdjustTracker(get(), get())
    }
    fun Module.installReferrerTracker() = single {
        InstallAttributionReporter(get(), get(), get())
    }
    fun Module.installReferrerListener() = single {
        InstallReferrerListener(get(), get(), get(), get())
    }
    fun Module.orderPlacer() = single {
        // Fourteen dependencies are resolved together, so any missing binding among them stops
        // order placement from being created at all.
        OrderPlacer(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    fun Module.googlePayController() = single {
        GooglePayController(get())
    }
    /**
     * CartViewModel is bound as a single rather than a viewModel, so every injection point shares
     * one instance for the life of the container.
     */
    fun Module.cartViewModel() = single {
        CartViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    fun Module.galleryRepository() = single {
        GalleryRepository(get(), get())
    }
    fun Module.pdfUploadRepository() = single {
        PdfUploadRepository(get(), get(), get(), get(), get())
    }
    fun Module.deviceIdProvider() = single {
        DeviceIdProvider(get(), get())
    }
    fun Module.featureViewModel() = single {
        FeatureViewModel(get(), get(), get(), get(), get(), get())
    }
    fun Module.firebaseInstanceProvider() = single {
        FirebaseInstanceProvider(get(), get())
    }
    fun Module.productsSource() = single {
        val context: Context = get()
        val productsSource: ProductsSource = get()
        val wrapper = ProductsWrapper()
        // The cast throws ClassCastException if the bound ProductsSource is not a
        // ProductsResultSource. getProducts runs synchronously on whichever thread first resolves
        // the wrapper.
        val result = (productsSource as ProductsResultSource).getProducts()
        // Only a Success with non-null data is used; any other result, or a Success with null
        // data, drops to the bundled asset.
        val products: ProductsDomainModel? = if (result is Success && result.data != null) {
            result.data as ProductsDomainModel?
        } else {
            // Fall back to the catalog bundled with the app
            val fileModel = JsonUtils.fromJson(ProductsFileModel::class.java, AssetUtils.readAsset(context, "products.json"))
            // Throws IllegalArgumentException if the asset parses to null or the mapper returns
            // null, so a broken bundled catalog fails creation of the wrapper.
            requireNotNull(fileModel?.let { ProductsMapper.toDomainModel(it) })
        }
        // The flow starts with the chosen catalog as its value, so collectors see products
        // immediately without waiting for an emission.
        wrapper.products = MutableStateFlow(requireNotNull(products))
        wrapper
    }
    fun Module.productsHolder() = single {
        ProductsHolder(get(), get(), get())
    }
    fun Module.reviewRequester() = single {
        ReviewRequester(get())
    }
    fun Module.remoteConfigRefresher() = single {
        // Built with no injected dependencies.
        RemoteConfigRefresher()
    }

    // ── Factories ──
    fun Module.cartItemMapper() = factory {
        // As a factory, every injection receives its own ListJoiningRequester, so no state is
        // shared between users.
        ListJoiningRequester(get())
    }
    fun Module.cartLocalRepository() = factory {
        ItemListSource(get())
    }
    fun Module.attributionJson() = factory {
        UrlSourceHolder(get())
    }
    fun Module.appInstalledChecker() = factory {
        LocalStoreHolder(get())
    }
    fun Module.billingRepository() = factory {
        AppUtils(get())
    }

    // ── ViewModels ──
    fun Module.productEventHandler() = viewModel {
        // Koin keeps this instance for as long as its ViewModelStoreOwner lives and creates a new
        // one for another owner.
        PhotosEventHandler(get(), get(), get())
    }
    fun Module.orderViewModel() = viewModel {
        OrderViewModel(get(), get(), get())
    }
    fun Module.organizeViewModel() = viewModel {
        ObservedStateViewModel(get(), get(), get(), get())
    }
    fun Module.cartViewModelWithMemory() = viewModel {
        MemoriesViewModel(get(), get(), get(), get())
    }
    fun Module.shareHandlerViewModel() = viewModel {
        ShareHandler(get(), get())
    }
    fun Module.stateViewModel() = viewModel {
        StateViewModel(get(), get())
    }
    fun Module.welraNixViewModel() = viewModel {
        WelraNixViewModel(get(), get(), get())
    }
    fun Module.productEventHandlerWithOps() = viewModel {
        ProductEventHandler(get(), get(), get())
    }

}
