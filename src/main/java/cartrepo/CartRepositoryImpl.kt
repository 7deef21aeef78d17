package cartrepo

import android.net.Uri
import app.cart.model.CartItemPageInfoDomainModel
import app.cart.model.PreviewSource
import app.cart.model.PreviewUri
import app.util3.RandomStringGenerator
import cart.CartItemDesignInfoDomainModel
import cart.CartItemDomainModel
import cartmodel.EditorConfig
import cartutils.toCartCropInfo
import com.quarera.core.model.product.ProductDomainModel
import crop.CropMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import java.util.concurrent.atomic.AtomicBoolean
import app.cart4.CartRepository as CartStore
import kotlinx.coroutines.flow.update
import pricing.PriceCalculator
import products.ProductsRepository
import progress.ErrorFailure
import progress.Outcome
import progress.Success

/**
 * The cart as the screens see it, kept in the app database through [cartStore] (the cart DAO's
 * repository) and read from there once, when the cart is first observed. Items of a product
 * missing from the catalog cannot be built and give a failure.
 */
class CartRepositoryImpl(
    private val productsRepository: ProductsRepository,
    private val cartStore: CartStore,
) : CartRepository {

    private val items = MutableStateFlow<List<CartItemDomainModel>>(emptyList())
    private val loaded = AtomicBoolean(false)

    // Counts the writes, so that each one reaches the observers as a database query's flow does: an item changed in
    // place (CartViewModel.changeQuantity) leaves the held list equal to itself, which [items] alone would not emit.
    private val writes = MutableStateFlow(0)

    override fun observeCartItems(): Flow<Outcome<List<CartItemDomainModel>>> =
        combine(items, writes) { list, _ -> list }.onStart { loadSavedItems() }.map { Success(it) }

    // Items added before the saved ones were read stay after them.
    private suspend fun loadSavedItems() {
        if (!loaded.compareAndSet(false, true)) return
        val saved = (cartStore.getAllItems() as? Success)?.data ?: return
        items.update { current -> saved + current.filter { item -> saved.none { it.itemId == item.itemId } } }
    }

    override suspend fun getCartItem(cartItemId: String): Outcome<CartItemDomainModel?> =
        Success(items.value.firstOrNull { it.itemId == cartItemId })

    override suspend fun addCartItem(item: CartItemDomainModel): Outcome<*> {
        val saved = cartStore.insertItem(item)
        if (saved is Success<*>) items.update { it + item }
        return saved
    }

    override suspend fun updateCartItem(item: CartItemDomainModel): Outcome<*> {
        val saved = cartStore.updateItem(item)
        if (saved is Success<*>) items.update { list -> list.map { if (it.itemId == item.itemId) item else it } }
        if (saved is Success<*>) writes.update { it + 1 }
        return saved
    }

    override suspend fun deleteCartItems(cartItemIds: List<String>): Outcome<*> {
        for (cartItemId in cartItemIds) {
            val removed = cartStore.removeItem(cartItemId)
            if (removed !is Success<*>) return removed
            items.update { list -> list.filter { it.itemId != cartItemId } }
        }
        return Success(Unit)
    }

    override suspend fun clearCart(): Outcome<*> {
        val cleared = cartStore.clearCart()
        if (cleared is Success<*>) items.value = emptyList()
        return cleared
    }

    override suspend fun addCustomItem(
        productId: String,
        previewUri: Uri?,
        designInfoId: String,
        designId: String,
        productPageId: String,
        pages: List<CartItemPageInfoDomainModel>,
        width: Float,
        height: Float,
        createdAt: Long,
        origin: String,
        dpi: Int
    ): Outcome<*> {
        val product = findProduct(productId)
            ?: return ErrorFailure(IllegalStateException("product not found: $productId"), null, null)
        val itemId = RandomStringGenerator.generate()
        val preview = previewUri?.toString() ?: ""
        val designInfo = CartItemDesignInfoDomainModel(designInfoId, itemId, designId, productPageId, preview, pages)
        return addCartItem(
            cartItemOf(product, itemId, preview, designInfo, width.toInt(), height.toInt(), 1, createdAt, origin, dpi)
        )
    }

    override suspend fun updateDesign(
        cartItemId: String,
        productId: String,
        photoUri: String?,
        editorState: EditorConfig?,
        textElements: Map<String, String?>?,
        pageIds: ArrayList<String>?,
        pageIndex: Int?
    ): Outcome<*> {
        val item = items.value.firstOrNull { it.itemId == cartItemId }
            ?: return ErrorFailure(IllegalStateException("cart item not found: $cartItemId"), null, null)
        return updateCartItem(item.copy(productId = productId, imageUriString = photoUri ?: item.imageUriString))
    }

    override suspend fun updatePhotoEdit(
        cartItemId: String,
        productId: String,
        preview: PreviewSource,
        quantity: Int,
        editedAt: Long
    ): Outcome<*> {
        val item = items.value.firstOrNull { it.itemId == cartItemId }
            ?: return ErrorFailure(IllegalStateException("cart item not found: $cartItemId"), null, null)
        val imageUri = (preview as? PreviewUri)?.uri?.toString() ?: item.imageUriString
        val updated = item.copy(productId = productId, imageUriString = imageUri, imageLastModifiedDate = editedAt)
        updated.quantity = quantity
        return updateCartItem(updated)
    }

    fun findProduct(productId: String): ProductDomainModel? =
        productsRepository.products.value?.products?.firstOrNull { it.id == productId }

    companion object {
        /** A cart item of [product] for an image (or design preview) of the given size, with the product's default crop. */
        fun cartItemOf(
            product: ProductDomainModel,
            itemId: String,
            imageUri: String,
            designInfo: CartItemDesignInfoDomainModel?,
            width: Int,
            height: Int,
            quantity: Int,
            createdAt: Long,
            origin: String,
            dpi: Int = product.specs.dpi.minDpi
        ): CartItemDomainModel {
            val specs = product.specs
            val borders = specs.borders
            return CartItemDomainModel(
                itemId,
                imageUri,
                designInfo,
                product.id,
                specs.size.min,
                specs.size.max,
                borders?.outer?.minStart?.toDouble() ?: 0.0,
                borders?.outer?.minEnd?.toDouble() ?: 0.0,
                borders?.outer?.maxStart?.toDouble() ?: 0.0,
                borders?.outer?.maxEnd?.toDouble() ?: 0.0,
                borders?.inner?.minStart?.toDouble() ?: 0.0,
                borders?.inner?.minEnd?.toDouble() ?: 0.0,
                borders?.inner?.maxStart?.toDouble() ?: 0.0,
                borders?.inner?.maxEnd?.toDouble() ?: 0.0,
                product.label.name,
                PriceCalculator.defaultCropInfo(product, width, height, CropMode.FILL).toCartCropInfo(),
                CropMode.FILL,
                false,
                PriceCalculator.productPrice(product, quantity),
                product.price.currency,
                quantity,
                createdAt,
                width,
                height,
                0L,
                specs.bleedSize,
                dpi,
                false,
                origin
            )
        }
    }
}
