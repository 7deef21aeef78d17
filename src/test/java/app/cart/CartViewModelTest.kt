package app.cart

import accounts.AccountRepository
import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import app.analytics.FirebaseAnalyticsWrapper
import app.cart.model.CartItemPageInfoDomainModel
import app.cart.model.ColorValue
import app.cart.model.CropInfoDomainModel
import app.cart.model.ImageLayerDomainModelWithPositionDomainModel
import app.cart.model.TextLayerDomainModelWithPositionDomainModel
import app.textlayer.TextAlignment
import com.quarera.services.remoteDatasource.order.dto.OrderDetailsItemPageDto
import com.squareup.moshi.Moshi
import app.cart.model.PreviewSource
import app.cart3.UploadImageEntity
import app.crop2.CropInfo
import app.deviceid.DeviceIdProvider
import app.firebase.RefreshController
import app.install.AnalyticsTracker
import app.install.LogScope
import app.repository.AppRepository
import app.settings.AnalyticsState
import assetdata.TextElement
import cart.CartItemDomainModel
import cartmodel.EditorConfig
import cartrepo.CartRepository
import com.quarera.core.model.product.DpiDomainModel
import com.quarera.core.model.product.LabelDomainModel
import com.quarera.core.model.product.PriceDomainModel
import com.quarera.core.model.product.ProductDomainModel
import com.quarera.core.model.product.ProductsDomainModel
import com.quarera.core.model.product.SizeDomainModel
import com.quarera.core.model.product.SpecsDomainModel
import com.quarera.core.model.product.TiersDomainModel
import crop.CropMode
import customdesigns.CatalogDesign
import customdesigns.Design
import customdesigns.DesignRepository
import androidx.room.Room
import com.quarera.services.localDatasource.db.AppDatabase
import designs.DesignImageManager
import designs.ImageStorage
import events.AnalyticsEvent
import home.HomeState
import keyvaluestorage.KeyValueStorageImpl
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import photos.PhotoService
import products.ProductsRepository
import progress.ErrorFailure
import progress.Outcome
import progress.Success
import repository.OrderRepository
import selection.SelectedItemRepository
import selection.domain.SelectedItemDomainModel
import textassets.TextAssetRepository
import java.io.InputStream
import app.analytics2.AnalyticsTracker as ScreenTracker

// The app's own Application would start Koin; the cart needs none of it.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CartViewModelTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val job = Job()
    private val scope = CoroutineScope(job)

    // 4x6 print: 0.39 each up to 9, 0.29 from 10
    private val print = ProductDomainModel(
        "print_4x6", LabelDomainModel("4x6", "4x6"),
        PriceDomainModel("EUR", listOf(TiersDomainModel(1, 9, 0.39), TiersDomainModel(10, null, 0.29))),
        SpecsDomainModel(SizeDomainModel(4f, 6f), null, emptyList(), DpiDomainModel(150, 300), "photo", 1, 0.1),
        true, null
    )

    private class Cart(items: List<CartItemDomainModel>) : CartRepository {
        val flow = MutableStateFlow<Outcome<List<CartItemDomainModel>>>(Success(items))
        // The cart writes on IO threads side by side.
        val added: MutableList<CartItemDomainModel> = java.util.Collections.synchronizedList(mutableListOf())
        val updated: MutableList<CartItemDomainModel> = java.util.Collections.synchronizedList(mutableListOf())
        val customPages = mutableListOf<List<CartItemPageInfoDomainModel>>()
        override fun observeCartItems(): Flow<Outcome<List<CartItemDomainModel>>> = flow
        override suspend fun getCartItem(cartItemId: String) = Success(flow.value.unwrap().let { it as List<CartItemDomainModel> }.firstOrNull { it.itemId == cartItemId })
        override suspend fun addCartItem(item: CartItemDomainModel): Outcome<*> { added += item; return Success(Unit) }
        override suspend fun updateCartItem(item: CartItemDomainModel): Outcome<*> { updated += item; return Success(Unit) }
        override suspend fun deleteCartItems(cartItemIds: List<String>): Outcome<*> = Success(Unit)
        override suspend fun clearCart(): Outcome<*> = Success(Unit)
        override suspend fun addCustomItem(productId: String, previewUri: Uri?, designInfoId: String, designId: String, productPageId: String, pages: List<CartItemPageInfoDomainModel>, width: Float, height: Float, createdAt: Long, origin: String, dpi: Int): Outcome<*> {
            customPages += pages
            return Success(Unit)
        }
        override suspend fun updateDesign(cartItemId: String, productId: String, photoUri: String?, editorState: EditorConfig?, textElements: Map<String, String?>?, pageIds: ArrayList<String>?, pageIndex: Int?): Outcome<*> = Success(Unit)
        override suspend fun updatePhotoEdit(cartItemId: String, productId: String, preview: PreviewSource, quantity: Int, editedAt: Long): Outcome<*> = Success(Unit)
    }

    private fun item(id: String, quantity: Int) = CartItemDomainModel(
        id, "file:///$id.jpg", null, "print_4x6", 4f, 6f, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, "4x6",
        CropInfoDomainModel(0f, 0f, 1f, 1f), CropMode.FILL, false, 0.39, "EUR", quantity, 0L, 6000, 4000, 0L, 0.1, 150,
        false, "gallery"
    )

    private val noDesigns = object : DesignRepository {
        override suspend fun getCatalogDesign(productPageId: String): Outcome<CatalogDesign> = ErrorFailure(IllegalStateException("offline"), null, null)
        override suspend fun getDesign(designId: String, productId: String): Outcome<Design> = Success(Design(20f, 30f))
        override suspend fun getProductItems(productId: String) = error("not used")
    }

    private fun viewModel(cart: Cart, designs: DesignRepository = noDesigns): CartViewModel {
        val keyValues = KeyValueStorageImpl(context).apply { put("orderId", "order-1", String::class) }
        val tracker = AnalyticsTracker(
            FirebaseAnalyticsWrapper(context),
            LogScope(object : RefreshController {}, object : AppRepository {
                override suspend fun saveLog(entry: analytics.LogEntry) {}
                override suspend fun uploadLogs(): Outcome<*> = Success(Unit)
            }, scope),
            AnalyticsState(context, DeviceIdProvider(context, keyValues)),
            object : ScreenTracker {
                override fun trackScreenEnter(screenName: String?, catalogName: String?, categoryId: String?) {}
                override fun trackProductViewed(productId: String) {}
            },
            scope,
        )
        return CartViewModel(
            context, keyValues,
            object : HomeState {
                override val isCartBadgeEnabled: LiveData<Boolean> = MutableLiveData(true)
                override val isHomeVisible: LiveData<Boolean> = MutableLiveData(true)
            },
            object : ProductsRepository {
                override val products = MutableStateFlow<ProductsDomainModel?>(ProductsDomainModel(listOf(print), emptyList()))
                override fun defaultProductId() = "print_4x6"
            },
            object : DesignImageManager {
                override val storage = object : ImageStorage {
                    override suspend fun saveStream(input: InputStream, fileName: String, folder: String, onError: (Throwable) -> Unit): Uri? = null
                }
                override suspend fun downloadImage(url: String?, fileName: String, folder: String, onError: (Throwable) -> Unit): Uri? = null
                override fun onSaveError(error: Throwable) {}
                override fun findDesignInfo(imageUri: String): UploadImageEntity? = null
                override fun photoIdFor(imageUri: String) = imageUri
            },
            object : PhotoService {
                override fun deletePhotos(localOnly: Boolean, vararg imageUris: String) {}
                override fun updateIdStates(resume: Boolean, vararg imageUris: String) {}
                override fun buildAddToCartEvent(product: ProductDomainModel, imageUri: String, imageWidth: Int, imageHeight: Int, origin: String, cropInfo: CropInfo?, mode: CropMode, isUpdate: Boolean) =
                    AnalyticsEvent("ui_cart_added", mapOf("productId" to product.id))
            },
            object : TextAssetRepository { override fun saveTextElements(elements: List<TextElement>) {} },
            tracker, cart, OrderRepository(),
            designs,
            object : AccountRepository {},
            Room.inMemoryDatabaseBuilder(androidx.test.core.app.ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
                .build().getUploadDao(),
            object : SelectedItemRepository {
                override val items = kotlinx.coroutines.flow.MutableStateFlow(emptyList<SelectedItemDomainModel>())
                override suspend fun saveItem(item: SelectedItemDomainModel) {}
                override suspend fun saveList(items: List<SelectedItemDomainModel>) {}
                override suspend fun deleteImage(imageUri: String) {}
                override suspend fun deleteImages(imageUris: List<String>) {}
                override suspend fun deleteSelectedItems(imageUris: List<String>) {}
                override suspend fun addToCart(productId: String, items: List<SelectedItemDomainModel>, clearSelection: Boolean, isReorder: Boolean) {}
            },
            scope
        )
    }

    // Joins what the cart launched on IO. The cart's collector (the first child) and the
    // tracker's own child scope (a CompletableJob) never end.
    private fun Job.launched(): List<Job> = children.toList().flatMap { if (it is CompletableJob) it.launched() else listOf(it) }

    private fun settle() {
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking { job.launched().drop(1).forEach { it.join() } }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun quantitiesOfTheLoadedCart() {
        val cart = Cart(listOf(item("a", 1), item("b", 3)))
        val vm = viewModel(cart)
        vm.cartSummary.observeForever {}
        settle()
        assertEquals(2, vm.cartItems.size)
        // The total: 0.39 for each of the 4 prints.
        assertEquals(1.56, vm.cartSummary.value!!.first, 1e-9)
        assertEquals("EUR", vm.cartSummary.value!!.second.acronym)
        assertEquals(4, vm.quantityForProduct("print_4x6", null))
        assertEquals(3, vm.quantityForProduct("print_4x6", "a"))

        // At 1, a decrease marks the item for removal and the next increase only clears the mark.
        vm.decreaseQuantity("a", "file:///a.jpg")
        val a = vm.cartItems.first { it.itemId == "a" }
        assertEquals(1, a.quantity)
        assertTrue(a.inRemoveValidation)
        vm.increaseQuantity("a", "file:///a.jpg")
        assertFalse(a.inRemoveValidation)
        assertEquals(1, a.quantity)
        vm.increaseQuantity("a", "file:///a.jpg")
        assertEquals(2, a.quantity)
        settle()
        assertEquals(3, cart.updated.size)

        // An id not in the cart changes nothing.
        vm.increaseQuantity("zzz", "file:///zzz.jpg")
        settle()
        assertEquals(3, cart.updated.size)

        // Emptied, the cart totals 0 in the currency it had.
        cart.flow.value = Success(emptyList())
        settle()
        assertEquals(0.0, vm.cartSummary.value!!.first, 0.0)
        assertEquals("EUR", vm.cartSummary.value!!.second.acronym)
    }

    @Test
    fun anEmptyProductsListLeavesTheCartLoaded() {
        val vm = viewModel(Cart(listOf(item("a", 2))))
        (vm.productsRepository.products as MutableStateFlow).value = ProductsDomainModel(emptyList(), emptyList())
        settle()
        // The refresh ends with the cart's own currency and the cart keeps running.
        assertTrue(job.isActive)
        assertEquals(Pair(false, null), vm.squareConversionHint.value)
        assertEquals("EUR", vm.cartItems.single().currency)
    }

    @Test
    fun addedItemTakesTheProductsSizeTierPriceAndDefaultCrop() {
        val cart = Cart(emptyList())
        val vm = viewModel(cart)
        settle()
        // A square photo on a 4x6 print: FILL keeps the centred 1:1.5 band.
        vm.addItem("print_4x6", 12, "file:///sq.jpg", 3000, 3000, 5L, "gallery", CropMode.FILL, null, false)
        vm.addItem("print_4x6", 2, "file:///land.jpg", 6000, 4000, 6L, "gallery", CropMode.FILL, null, false)
        settle()
        val square = cart.added.single { it.imageUriString == "file:///sq.jpg" }
        val landscape = cart.added.single { it.imageUriString == "file:///land.jpg" }
        assertEquals(0.29, square.price, 0.0)
        assertEquals(0.39, landscape.price, 0.0)
        assertEquals("EUR", square.currency)
        assertEquals(4f, square.productSizeMin)
        assertEquals(6f, square.productSizeMax)
        assertEquals(0f, square.cropInfo.x)
        assertEquals(1f / 6f, square.cropInfo.y, 1e-5f)
        assertEquals(2f / 3f, square.cropInfo.h, 1e-5f)
        assertEquals(CropInfoDomainModel(0f, 0f, 1f, 1f), landscape.cropInfo)
        assertFalse(square.isCustomCrop)
    }

    @Test
    fun reorderedDesignKeepsThePagesOfTheOrder() {
        val json = """{"name":"p1","previewUrl":"https://example.test/p.jpg","layers":[
            {"type":"image","position":{"x":0.1,"y":0.2,"width":0.5,"height":0.4,"locked":false},"url":"https://example.test/a.jpg","rotation":90.0},
            {"type":"text","position":{"x":0.0,"y":0.0,"width":1.0,"height":0.1,"locked":true},"text":"Hi","label":"Name",
             "font":{"name":"Inter","url":"https://example.test/inter.ttf","size":12.0,"color":{"r":1,"g":2,"b":3,"a":255}},
             "lineHeight":1.5,"style":{"alignment":"center"}}]}"""
        val page = Moshi.Builder().build().adapter(OrderDetailsItemPageDto::class.java).fromJson(json)!!
        val cart = Cart(emptyList())
        val vm = viewModel(cart)
        settle()
        runBlocking { vm.addDesignToCart("print_4x6", "d1", "pp1", null, listOf(page)) }
        settle()

        val layers = cart.customPages.single().single().layers
        val image = layers[0] as ImageLayerDomainModelWithPositionDomainModel
        assertEquals("https://example.test/a.jpg", image.layer.imageUrl)
        assertEquals(90f, image.layer.rotation)
        assertEquals(0.1f, image.position.x)
        val text = layers[1] as TextLayerDomainModelWithPositionDomainModel
        assertEquals(TextAlignment.CENTER, text.layer.alignment)
        assertEquals(ColorValue(1, 2, 3, 255), text.layer.color)
        assertEquals("Inter", text.layer.family)
        assertEquals("Name", text.layer.hint)
        assertEquals(1.5f, text.layer.lineHeight)
        // No catalog design: the default 230 dpi is kept for the product.
        assertEquals(230, vm.dpiByProduct["print_4x6"])
    }
}
