package app.cart4

import app.cart.model.AssetLayerDomainModel
import app.cart.model.AssetLayerDomainModelWithPositionDomainModel
import app.cart.model.CartItemPageInfoDomainModel
import app.cart.model.CropInfoDomainModel
import app.cart.model.PositionDomainModel
import app.cart3.CartItemAssetLayerCropInfoEntity
import app.cart3.CartItemAssetLayerEntity
import app.cart3.CartItemCropInfoEntity
import app.cart3.CartItemDesignInfoEntity
import app.cart3.CartItemDesignPageLayerPositionEntity
import app.cart3.CartItemEntity
import app.cart3.CartItemImageLayerEntity
import app.cart3.CartItemPageInfoEntity
import app.cart3.CartItemTextLayerEntity
import app.cart3.CartItemWithDesignAndCropAndLayersEntity
import app.textlayer.ImageType
import cart.CartItemDesignInfoDomainModel
import cart.CartItemDomainModel
import crop.CropMode
import dao.CartItemDao
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import progress.ErrorFailure
import progress.Success

// Failures are logged for the crash reports, which needs the Android framework.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CartRepositoryTest {

    /** Keeps whole items by id, the way the database returns them. */
    private class MemoryCartItemDao : CartItemDao {
        val rows = LinkedHashMap<String, CartItemWithDesignAndCropAndLayersEntity>()
        var cropRects: List<CartItemAssetLayerCropInfoEntity> = emptyList()
        var failing = false

        override suspend fun clear() = rows.clear()
        override suspend fun removeItem(itemId: String) {
            if (failing) error("disk full")
            rows.remove(itemId)
        }
        override suspend fun addItems(items: List<CartItemWithDesignAndCropAndLayersEntity>) =
            items.forEach { rows[it.cartItem.itemId] = it }
        override suspend fun getItem(itemId: String) = rows[itemId]
        override suspend fun getAllItems() = rows.values.toList()
        override suspend fun sync(
            item: CartItemEntity, cropInfo: CartItemCropInfoEntity, designInfo: CartItemDesignInfoEntity?,
            designPages: List<CartItemPageInfoEntity>, assetLayers: List<CartItemAssetLayerEntity>,
            textLayers: List<CartItemTextLayerEntity>, imageLayers: List<CartItemImageLayerEntity>,
            layerPositions: List<CartItemDesignPageLayerPositionEntity>,
            cropRects: List<CartItemAssetLayerCropInfoEntity>
        ) {
            this.cropRects = cropRects
            rows[item.itemId] = CartItemWithDesignAndCropAndLayersEntity(
                item, designInfo, cropInfo, designPages,
                assetLayers.mapIndexed { i, layer ->
                    app.cart3.AssetLayerWithPositionEntity(
                        layer, cropRects.firstOrNull { it.assetLayerId == layer.id }, layerPositions[i]
                    )
                },
                emptyList(), emptyList()
            )
        }
        override suspend fun update(
            item: CartItemEntity, cropInfo: CartItemCropInfoEntity, designInfo: CartItemDesignInfoEntity?,
            designPages: List<CartItemPageInfoEntity>, assetLayers: List<CartItemAssetLayerEntity>,
            textLayers: List<CartItemTextLayerEntity>, imageLayers: List<CartItemImageLayerEntity>,
            layerPositions: List<CartItemDesignPageLayerPositionEntity>,
            cropRects: List<CartItemAssetLayerCropInfoEntity>
        ) = sync(item, cropInfo, designInfo, designPages, assetLayers, textLayers, imageLayers, layerPositions, cropRects)
    }

    private fun assetLayer(id: String, crop: CropInfoDomainModel?) = AssetLayerDomainModelWithPositionDomainModel(
        AssetLayerDomainModel(id, "pos-$id", 0, "design-1", 1f, 1f, 1f, "none", ImageType.LOCAL_IMAGE,
            "content://photo/$id", 100, 80, null, crop),
        PositionDomainModel("pos-$id", 0.1f, 0.2f, 0.5f, 0.5f, 0f)
    )

    private fun item(id: String, price: Double, quantity: Int, withDesign: Boolean = false) = CartItemDomainModel(
        itemId = id, imageUriString = "content://photo/$id",
        designInfo = if (!withDesign) null else CartItemDesignInfoDomainModel(
            "design-1", id, "d", "page", "content://preview",
            listOf(CartItemPageInfoDomainModel("p1", "design-1", 0,
                listOf(assetLayer("a1", CropInfoDomainModel(0f, 0f, 1f, 1f)), assetLayer("a2", null))))
        ),
        productId = "print_4x6", productSizeMin = 4f, productSizeMax = 6f,
        productSizeOuterBorderMinStart = 0.0, productSizeOuterBorderMinEnd = 0.0,
        productSizeOuterBorderMaxStart = 0.0, productSizeOuterBorderMaxEnd = 0.0,
        productSizeInnerBorderMinStart = 0.0, productSizeInnerBorderMinEnd = 0.0,
        productSizeInnerBorderMaxStart = 0.0, productSizeInnerBorderMaxEnd = 0.0,
        productName = "4x6 print", cropInfo = CropInfoDomainModel(0f, 0.1f, 1f, 0.8f), cropMode = CropMode.FILL,
        isCustomCrop = false, price = price, currency = "$", quantity = quantity,
        additionToCartTimestamp = 1L, imageWidth = 4000, imageHeight = 3000, imageLastModifiedDate = 2L,
        bleedSize = 0.1, minDpi = 150, inRemoveValidation = false, origin = "cartItem"
    )

    @Test
    fun itemsKeepPriceAndQuantityThroughTheDatabaseAndRemovalDropsOnlyThatItem() = runBlocking {
        val dao = MemoryCartItemDao()
        val repository = CartRepository(dao)
        val first = item("1", 0.39, 3)
        val second = item("2", 12.5, 1, withDesign = true)

        assertEquals(Success(Unit), repository.insertItems(listOf(first, second)))
        assertEquals(listOf(first, second), (repository.getAllItems() as Success).data)

        assertEquals(Success(Unit), repository.removeItem("1"))
        assertEquals(listOf(second), (repository.getAllItems() as Success).data)
        assertEquals(Success(null), repository.getItem("1"))
    }

    @Test
    fun assetLayersWithoutCropGiveNoCropRowAndDaoErrorsComeBackAsFailures() = runBlocking {
        val dao = MemoryCartItemDao()
        val repository = CartRepository(dao)
        repository.insertItem(item("2", 12.5, 1, withDesign = true))
        assertEquals(listOf(CartItemAssetLayerCropInfoEntity("a1", 0f, 0f, 1f, 1f)), dao.cropRects)

        dao.failing = true
        val result = repository.removeItem("2")
        assertTrue(result is ErrorFailure)
        assertEquals("disk full", (result as ErrorFailure).throwable.message)
    }
}
