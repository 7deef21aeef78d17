/*
 * Bundles twenty-nine unrelated one-argument bodies behind one Function1, and the caseIndex chosen
 * at construction decides which body invoke runs. Some bodies fill Koin modules with singleton or
 * factory bindings for the database, APIs, repositories, network pieces and view models. Others
 * add fixed counts of Compose lazy grid or list items, map or query image cache records, or
 * compute offsets from a packed text range. Each body casts its argument to the type it expects,
 * so every caller must pair a caseIndex with the matching argument type. No field besides
 * caseIndex is held.
 */
package app.albums

import account.AccountApi
import account.AccountRepository
import address.AddressApi
import address.AddressRepository
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import api.ApiHeaders
import app.account.AccountViewModel
import app.address.AddressViewModel
import app.cart.CartViewModel
import app.catalog.CatalogComposables
import app.checkout.CheckoutViewModel
import app.checkout.ui2.StoreViewModel
import app.collections.CollectionsComposables
import app.editor.EditorViewModel
import app.favorites.FavoritesViewModel
import app.gallery.GalleryViewModel
import app.gallery.model.ImageCacheDomainModel
import app.help.HelpViewModel
import app.home.HomeViewModel
import app.login.LoginViewModel
import app.notifications.NotificationsViewModel
import app.onboarding.OnboardingViewModel
import app.orderdetails.OrderDetailsViewModel
import app.orders2.OrdersViewModel
import app.payment.PaymentViewModel
import app.preview.PreviewViewModel
import app.products.ProductsViewModel
import app.profile.ProfileViewModel
import app.promotions.PromotionsViewModel
import app.search.SearchViewModel
import app.settings.SettingsViewModel
import app.upload.UploadViewModel
import cart.CartApi
import cart.CartRepository
import catalog.remote.CatalogApi
import catalog.remote.CatalogRepository
import com.quarera.services.galleryMemories.cache.GalleryMemoriesDatabase
import common.ValueHolder
import config.ConfigApi
import config.ConfigRepository
import coupon.CouponApi
import coupon.CouponRepository
import crop.CropChange
import di.AppDefinitions
import di.DataDefinitions
import di.apiModule
import di.repositoryModule
import imagecache.ImageCacheEntity
import memories.GalleryMemoriesDao
import network.NetworkStatus
import app.data.remote.OrderApi
import order.OrderRepository
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import payment.PaymentApi
import payment.PaymentRepository
import preferences.AppPreferences
import price.PriceApi
import price.PriceRepository
import product.ProductApi
import product.ProductRepository
import project.ProjectApi
import project.ProjectRepository
import screens.ScreenDefinitions
import shipping.ShippingApi
import shipping.ShippingRepository
import store.StoreApi
import store.StoreRepository
import survey.SurveyApi
import survey.SurveyRepository
import tracking.TrackingRepository
import upload.UploadApi
import upload.UploadRepository
import user.UserApi
import user.UserRepository
import viewmodel.ViewModelDefinitions

/** Groups several small lambdas; [caseIndex] selects which body runs. */
class ModuleLambda(
    @JvmField val caseIndex: Int
) : Function1<Any?, Any?> {

    /**
     * The first argument is discarded and only caseIndex is stored, so both constructors build
     * identical instances.
     */
    constructor(unused: Any?, caseIndex: Int) : this(caseIndex)

    /**
     * Dispatch is a single when on caseIndex, and an argument of the wrong type fails with
     * ClassCastException at the cast. Any caseIndex outside 0 to 28, negative ones included, falls
     * to the last branch, which reads the argument as a ValueHolder and returns its value.
     */
    override fun invoke(obj: Any?): Any? = when (caseIndex) {
        0 -> {
            obj as LazyGridScope
            // Emits exactly 12 grid cells, each drawn by AlbumsComposables.gridItem; the count is
            // fixed and not tied to any data.
            obj.items(12, itemContent = AlbumsComposables.gridItem)
        }
        // Only checks that the argument is an Int and returns Unit; the value itself is ignored.
        1 -> { obj as Int; Unit }
        2 -> {
            obj as Module
            // single creates one instance per Koin container, built lazily on first request, so
            // the database and its DAO are each shared by all consumers.
            obj.single<GalleryMemoriesDatabase>(definition = k3.i0_2(24))
            obj.single<GalleryMemoriesDao>(definition = k3.i0_2(25))
            Unit
        }
        3 -> {
            obj as Module
            // Every API interface here gets exactly one singleton binding, so injecting any of
            // them anywhere yields the same shared instance within the container.
            obj.single<AccountApi>(definition = DataDefinitions(3))
            obj.single<AddressApi>(definition = DataDefinitions(10))
            obj.single<CartApi>(definition = DataDefinitions(11))
            obj.single<CatalogApi>(definition = k3.i0_2(26))
            obj.single<ConfigApi>(definition = k3.i0_2(27))
            obj.single<CouponApi>(definition = k3.i0_2(28))
            obj.single<OrderApi>(definition = k3.i0_2(29))
            obj.single<PaymentApi>(definition = DataDefinitions(0))
            obj.single<PriceApi>(definition = DataDefinitions(1))
            obj.single<ProductApi>(definition = DataDefinitions(2))
            obj.single<ProjectApi>(definition = DataDefinitions(4))
            obj.single<ShippingApi>(definition = DataDefinitions(5))
            obj.single<StoreApi>(definition = DataDefinitions(6))
            obj.single<UploadApi>(definition = DataDefinitions(7))
            obj.single<UserApi>(definition = DataDefinitions(8))
            obj.single<SurveyApi>(definition = DataDefinitions(9))
            Unit
        }
        4 -> {
            obj as Module
            obj.single<NetworkStatus>(definition = DataDefinitions(12))
            obj.single<ApiHeaders>(definition = DataDefinitions(13))
            // Both bindings have type ey.z_2 and differ only by their named qualifiers, so
            // consumers must ask with the matching name; an unqualified lookup of that type
            // matches neither.
            obj.single<ey.z_2>(named("apiClient"), definition = DataDefinitions(14))
            obj.single<ey.z_2>(named("imageUploadClient"), definition = DataDefinitions(15))
            obj.single<rz.m0_2>(definition = DataDefinitions(16))
            // includes merges apiModule and repositoryModule into this module, so loading this one
            // module also loads their bindings.
            obj.includes(apiModule, repositoryModule)
        }
        5 -> {
            obj as Module
            // As singletons, each repository type is shared by every consumer, along with any
            // state it holds.
            obj.single<AccountRepository>(definition = DataDefinitions(26))
            obj.single<AddressRepository>(definition = DataDefinitions(17))
            obj.single<TrackingRepository>(definition = DataDefinitions(18))
            obj.single<StoreRepository>(definition = DataDefinitions(19))
            obj.single<CartRepository>(definition = DataDefinitions(20))
            obj.single<CatalogRepository>(definition = DataDefinitions(21))
            obj.single<CouponRepository>(definition = DataDefinitions(22))
            obj.single<ConfigRepository>(definition = DataDefinitions(23))
            obj.single<OrderRepository>(definition = DataDefinitions(24))
            obj.single<PaymentRepository>(definition = DataDefinitions(25))
            obj.single<ProductRepository>(definition = DataDefinitions(27))
            obj.single<ProjectRepository>(definition = DataDefinitions(28))
            obj.single<ShippingRepository>(definition = DataDefinitions(29))
            obj.single<PaymentRepository>(definition = AppDefinitions(0))
            obj.single<PriceRepository>(definition = AppDefinitions(1))
            obj.single<UploadRepository>(definition = AppDefinitions(2))
            obj.single<UserRepository>(definition = AppDefinitions(3))
            obj.single<SurveyRepository>(definition = AppDefinitions(4))
            Unit
        }
        6 -> (obj as h3.k_2).d(h3.u_2.e, Unit)
        7 -> {
            obj as Module
            // factory, unlike single, builds a new view model on every request, so screens never
            // share view model state through Koin.
            obj.factory<StoreViewModel>(definition = ViewModelDefinitions(0))
            obj.factory<HomeViewModel>(definition = ViewModelDefinitions(1))
            obj.factory<CartViewModel>(definition = ViewModelDefinitions(2))
            obj.factory<CheckoutViewModel>(definition = ViewModelDefinitions(3))
            obj.factory<OrdersViewModel>(definition = AppDefinitions(7))
            obj.factory<OrderDetailsViewModel>(definition = AppDefinitions(8))
            obj.factory<AccountViewModel>(definition = AppDefinitions(9))
            obj.factory<SettingsViewModel>(definition = AppDefinitions(10))
            obj.factory<GalleryViewModel>(definition = AppDefinitions(11))
            obj.factory<EditorViewModel>(definition = AppDefinitions(12))
            obj.factory<PreviewViewModel>(definition = ViewModelDefinitions(4))
            obj.factory<ProductsViewModel>(definition = ViewModelDefinitions(5))
            obj.factory<SearchViewModel>(definition = ViewModelDefinitions(6))
            obj.factory<OnboardingViewModel>(definition = ViewModelDefinitions(7))
            obj.factory<LoginViewModel>(definition = ViewModelDefinitions(8))
            obj.factory<ProfileViewModel>(definition = AppDefinitions(13))
            obj.factory<NotificationsViewModel>(definition = ScreenDefinitions(22))
            obj.factory<AlbumsViewModel>(definition = ScreenDefinitions(23))
            obj.factory<FavoritesViewModel>(definition = ScreenDefinitions(24))
            obj.factory<UploadViewModel>(definition = ScreenDefinitions(25))
            obj.factory<PaymentViewModel>(definition = ScreenDefinitions(26))
            obj.factory<AddressViewModel>(definition = ScreenDefinitions(27))
            obj.factory<PromotionsViewModel>(definition = ScreenDefinitions(28))
            obj.factory<HelpViewModel>(definition = ScreenDefinitions(29))
            Unit
        }
        8 -> {
            obj as LazyGridScope
            // Same fixed 12-cell grid as case 0, filled by CollectionsComposables.collectionItem.
            obj.items(12, itemContent = CollectionsComposables.collectionItem)
        }
        9 -> {
            obj as LazyGridScope
            // Same fixed 12-cell grid again, filled by CollectionsComposables.placeholderItem.
            obj.items(12, itemContent = CollectionsComposables.placeholderItem)
        }
        // Returns a span of three columns for every item; whether that fills a row depends on the
        // column count the grid is given.
        10 -> { obj as LazyGridItemSpanScope; GridItemSpan(3) }
        // Converts each cached image record to a domain model in the same order, copying the two
        // URIs, file name, directory and size field for field. An empty list gives an empty list,
        // and any element that is not an ImageCacheEntity throws.
        11 -> (obj as List<*>).map { entity ->
            entity as ImageCacheEntity
            ImageCacheDomainModel(
                entity.originalImageUri,
                entity.imageCacheUri,
                entity.imageCacheFileName,
                entity.imageCacheFileDirName,
                entity.imageWidth,
                entity.imageHeight
            )
        }
        12 -> throw a0.r.f(obj)
        13 -> { obj as CropChange; Unit }
        14 -> {
            obj as SQLiteConnection
            // The directory name is bound as parameter 1 rather than written into the SQL text.
            val db = "SELECT * FROM imageCache WHERE imageCacheFileDirName = ?"
            val stmt = obj.prepare(db)
            try {
                // Only rows whose imageCacheFileDirName equals "miniGallery" are returned.
                stmt.bindText(1, "miniGallery")
                // Column positions are looked up by name once, before the row loop. If any of the
                // six columns is absent, the call throws and the finally block still closes the
                // statement.
                val colOriginalUri = getColumnIndexOrThrow(stmt, "originalImageUri")
                val colImageCacheUri = getColumnIndexOrThrow(stmt, "imageCacheUri")
                val colImageCacheFileName = getColumnIndexOrThrow(stmt, "imageCacheFileName")
                val colImageCacheFileDirName = getColumnIndexOrThrow(stmt, "imageCacheFileDirName")
                val colImageWidth = getColumnIndexOrThrow(stmt, "imageWidth")
                val colImageHeight = getColumnIndexOrThrow(stmt, "imageHeight")
                mutableListOf<ImageCacheEntity>().also { c ->
                    while (stmt.step()) {
                        val _item = ImageCacheEntity(
                            stmt.getText(colOriginalUri),
                            stmt.getText(colImageCacheUri),
                            stmt.getText(colImageCacheFileName),
                            stmt.getText(colImageCacheFileDirName),
                            stmt.getLong(colImageWidth).toInt(),
                            stmt.getLong(colImageHeight).toInt()
                        )
                        c.add(_item)
                    }
                }
            } finally {
                // Closing in finally releases the statement whether the loop finishes or any read
                // throws.
                stmt.close()
            }
        }
        15 -> {
            obj as Module
            // AppPreferences is a singleton, so all consumers share one instance.
            obj.single<AppPreferences>(definition = AppDefinitions(20))
            Unit
        }
        16 -> { obj as k3.t0_2; Unit }
        17 -> { obj as p3.v_2; Unit }
        18 -> {
            obj as a1.a1_2
            val text = obj.g.b
            // the low 32 bits of the packed range hold its end
            val end = (obj.f and 0xffffffffL).toInt()
            // When end is 0 the result is null. Otherwise the position from bi.b at end - 1 is
            // used if it is non-negative. If it is negative, or p0.o0_2.u() gives null, the code
            // steps back one Unicode code point, so a surrogate pair counts as one step.
            val prev = if (end > 0) {
                p0.o0_2.u()?.let { bi ->
                    val p = bi.b(text, end - 1)
                    if (p >= 0) p else if (end > 0) Character.offsetByCodePoints(text, end, -1) else -1
                } ?: if (end > 0) Character.offsetByCodePoints(text, end, -1) else -1
            } else -1
            // Example: end 5 and a previous position of 3 give p3.e_2(2, 0); the backward distance
            // goes in the first argument and the second stays 0.
            if (prev == -1) null else p3.e_2((obj.f and 0xffffffffL).toInt() - prev, 0)
        }
        19 -> {
            obj as a1.a1_2
            val text = obj.g.b
            val end = (obj.f and 0xffffffffL).toInt()
            // A result of -1 from p0.o0_2.q yields null. Otherwise the distance from end goes in
            // the second argument; for example, end 5 and next 8 give p3.e_2(0, 3).
            val next = p0.o0_2.q(end, text)
            if (next == -1) null else p3.e_2(0, next - (obj.f and 0xffffffffL).toInt())
        }
        // Cases 20 and 22 put end minus the returned position in the first argument, and cases 21
        // and 23 put the returned position minus end in the second. A null from e, d, c or b
        // yields null.
        20 -> { obj as a1.a1_2; obj.e()?.let { line -> p3.e_2((obj.f and 0xffffffffL).toInt() - line.toInt(), 0) } }
        21 -> { obj as a1.a1_2; obj.d()?.let { line -> p3.e_2(0, line.toInt() - (obj.f and 0xffffffffL).toInt()) } }
        22 -> { obj as a1.a1_2; obj.c()?.let { line -> p3.e_2((obj.f and 0xffffffffL).toInt() - line.toInt(), 0) } }
        23 -> { obj as a1.a1_2; obj.b()?.let { line -> p3.e_2(0, line.toInt() - (obj.f and 0xffffffffL).toInt()) } }
        24 -> {
            obj as List<*>
            // The list must hold a Float at index 0 and a Boolean at index 1; true selects
            // Vertical and false Horizontal, so [4f, true] builds p0.n1_2(Vertical, 4f).
            p0.n1_2(if (obj[1] as Boolean) Orientation.Vertical else Orientation.Horizontal, obj[0] as Float)
        }
        25 -> {
            obj as AnnotatedString.Range<*>
            // Annotations that are not a LinkAnnotation give null styles and fall through to the
            // single-element list.
            val styles = (obj.item as? LinkAnnotation)?.styles
            if (styles != null &&
                (styles.style != null || styles.focusedStyle != null || styles.hoveredStyle != null || styles.pressedStyle != null)
            ) {
                // When only focused, hovered or pressed styles are set, style is null and an empty
                // SpanStyle is used. For example, a link over 3 to 9 with only a hoveredStyle
                // returns the original range plus an empty-style range from 3 to 9.
                val linkStyle = (obj.item as LinkAnnotation).styles?.style ?: SpanStyle()
                listOf(obj, AnnotatedString.Range(linkStyle, obj.start, obj.end))
            } else {
                listOf(obj)
            }
        }
        26 -> (obj as h3.k_2).d(h3.u_2.z, Unit)
        27 -> {
            obj as LazyListScope
            // Emits exactly four list rows drawn by CatalogComposables.rowItem.
            obj.items(4, itemContent = CatalogComposables.rowItem)
        }
        28 -> {
            obj as LazyListScope
            // The call order sets the display order: header, then section title, then three column
            // items.
            obj.item(content = CatalogComposables.header)
            obj.item(content = CatalogComposables.sectionTitle)
            obj.items(3, itemContent = CatalogComposables.columnItem)
        }
        else -> (obj as ValueHolder).value
    }
}
