package selection

import kotlinx.coroutines.flow.StateFlow
import selection.domain.SelectedItemDomainModel

/** The photos selected for the cart (before they become cart items). */
interface SelectedItemRepository {

    /** The selected photos, as they change. */
    val items: StateFlow<List<SelectedItemDomainModel>>

    suspend fun saveItem(item: SelectedItemDomainModel)

    suspend fun saveList(items: List<SelectedItemDomainModel>)

    suspend fun deleteImage(imageUri: String)

    suspend fun deleteImages(imageUris: List<String>)

    suspend fun deleteSelectedItems(imageUris: List<String>)

    /** Turns [items] into cart items of [productId]; [clearSelection] empties the selection after. */
    suspend fun addToCart(productId: String, items: List<SelectedItemDomainModel>, clearSelection: Boolean, isReorder: Boolean)
}
