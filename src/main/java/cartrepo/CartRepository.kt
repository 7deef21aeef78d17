package cartrepo

import android.net.Uri
import app.cart.model.CartItemPageInfoDomainModel
import app.cart.model.PreviewSource
import cart.CartItemDomainModel
import cartmodel.EditorConfig
import kotlinx.coroutines.flow.Flow
import progress.Outcome

/** The cart items of the current order, as the cart screen reads and edits them. */
interface CartRepository {

    fun observeCartItems(): Flow<Outcome<List<CartItemDomainModel>>>

    suspend fun getCartItem(cartItemId: String): Outcome<CartItemDomainModel?>

    suspend fun addCartItem(item: CartItemDomainModel): Outcome<*>

    suspend fun updateCartItem(item: CartItemDomainModel): Outcome<*>

    suspend fun deleteCartItems(cartItemIds: List<String>): Outcome<*>

    suspend fun clearCart(): Outcome<*>

    suspend fun addCustomItem(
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
    ): Outcome<*>

    suspend fun updateDesign(
        cartItemId: String,
        productId: String,
        photoUri: String?,
        editorState: EditorConfig?,
        textElements: Map<String, String?>?,
        pageIds: ArrayList<String>?,
        pageIndex: Int?
    ): Outcome<*>

    suspend fun updatePhotoEdit(
        cartItemId: String,
        productId: String,
        preview: PreviewSource,
        quantity: Int,
        editedAt: Long
    ): Outcome<*>
}
