package app.cart.store

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.cart.model.AssetLayerDomainModel
import app.cart.model.AssetLayerDomainModelWithPositionDomainModel
import app.cart.model.CartItemPageInfoDomainModel
import app.cart.model.CropInfoDomainModel
import app.cart.model.PositionDomainModel
import app.cart4.CartRepository
import app.textlayer.ImageType
import cart.CartItemDesignInfoDomainModel
import cart.CartItemDomainModel
import com.quarera.services.localDatasource.db.AppDatabase
import crop.CropMode
import cartrepo.CartRepositoryImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import products.ProductsRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import progress.Success

// The app database with its cart DAO (CartDesignLoader) under the cart repository.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CartDatabaseTest {

    private lateinit var database: AppDatabase
    private lateinit var repository: CartRepository

    @Before
    fun setUp() {
        database = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
        repository = CartRepository(database.getMainDao())
    }

    @After
    fun tearDown() = database.close()

    private fun assetLayer(id: String, designId: String, crop: CropInfoDomainModel?) = AssetLayerDomainModelWithPositionDomainModel(
        AssetLayerDomainModel(id, "pos-$id", 0, designId, 1f, 0.5f, 1f, "none", ImageType.LOCAL_IMAGE,
            "content://photo/$id", 100, 80, null, crop),
        PositionDomainModel("pos-$id", 0.1f, 0.2f, 0.5f, 0.5f, 0f)
    )

    private fun item(id: String, quantity: Int, withDesign: Boolean) = CartItemDomainModel(
        itemId = id, imageUriString = "content://photo/$id",
        designInfo = if (!withDesign) null else CartItemDesignInfoDomainModel(
            "design-$id", id, "d", "page", "content://preview",
            listOf(CartItemPageInfoDomainModel("p-$id", "design-$id", 0,
                listOf(assetLayer("a1-$id", "design-$id", CropInfoDomainModel(0f, 0.25f, 1f, 0.5f)),
                    assetLayer("a2-$id", "design-$id", null))))
        ),
        productId = "print_4x6", productSizeMin = 4f, productSizeMax = 6f,
        productSizeOuterBorderMinStart = 0.0, productSizeOuterBorderMinEnd = 0.0,
        productSizeOuterBorderMaxStart = 0.0, productSizeOuterBorderMaxEnd = 0.0,
        productSizeInnerBorderMinStart = 0.0, productSizeInnerBorderMinEnd = 0.0,
        productSizeInnerBorderMaxStart = 0.0, productSizeInnerBorderMaxEnd = 0.0,
        productName = "4x6 print", cropInfo = CropInfoDomainModel(0f, 0.125f, 1f, 0.75f), cropMode = CropMode.FILL,
        isCustomCrop = true, price = 0.39, currency = "$", quantity = quantity,
        additionToCartTimestamp = id.length.toLong(), imageWidth = 4000, imageHeight = 3000, imageLastModifiedDate = 2L,
        bleedSize = 0.1, minDpi = 150, inRemoveValidation = false, origin = "cartItem"
    )

    private fun count(table: String): Long =
        database.openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getLong(0) }

    @Test
    fun cartItemsAreSavedAndReadBackWithTheirDesignAndCrop() = runBlocking {
        val plain = item("1", 3, withDesign = false)
        val designed = item("22", 1, withDesign = true)

        assertEquals(Success(Unit), repository.insertItems(listOf(plain, designed)))

        assertEquals(Success(listOf(plain, designed)), repository.getAllItems())
        assertEquals(Success(designed), repository.getItem("22"))
        assertEquals(Success(null), repository.getItem("3"))
    }

    @Test
    fun anUpdateChangesTheStoredRowsAndRemovingAnItemDeletesItsDesignRowsOnly() = runBlocking {
        val plain = item("1", 3, withDesign = false)
        val designed = item("22", 1, withDesign = true)
        repository.insertItems(listOf(plain, designed))

        val edited = designed.copy(quantity = 4, cropInfo = CropInfoDomainModel(0.5f, 0f, 0.5f, 1f))
        assertEquals(Success(Unit), repository.updateItem(edited))
        assertEquals(Success(edited), repository.getItem("22"))

        assertEquals(Success(Unit), repository.removeItem("22"))
        assertEquals(Success(listOf(plain)), repository.getAllItems())
        listOf("cartCustomDesignInfo", "cartItemPageInfo", "cartItemAssetLayer", "layerPosition", "assetCropInfo")
            .forEach { assertEquals(it, 0L, count(it)) }
        assertEquals(1L, count("cartItemCropInfo"))

        assertEquals(Success(Unit), repository.clearCart())
        assertEquals(Success(emptyList<CartItemDomainModel>()), repository.getAllItems())
        assertEquals(0L, count("cartItemCropInfo"))
    }

    @Test
    fun theAppsCartReadsBackTheItemsItSavedInTheDatabase() = runBlocking {
        val products = ProductsRepositoryImpl()
        val plain = item("1", 3, withDesign = false)
        CartRepositoryImpl(products, repository).addCartItem(plain)

        // a new cart over the same database, as after a restart
        val cart = CartRepositoryImpl(products, repository)
        assertEquals(Success(listOf(plain)), cart.observeCartItems().first())
        cart.deleteCartItems(listOf("1"))
        assertEquals(Success(emptyList<CartItemDomainModel>()), repository.getAllItems())
    }
}
