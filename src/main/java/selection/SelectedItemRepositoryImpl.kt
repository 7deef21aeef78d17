package selection

import app.util3.RandomStringGenerator
import cache.CacheDataSource
import cartrepo.CartRepository
import cartrepo.CartRepositoryImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import products.ProductsRepository
import selection.domain.SelectedItemDomainModel

/** The selection, also kept on the device in the app database's preselected items ([cache]). */
class SelectedItemRepositoryImpl(
    private val cartRepository: CartRepository,
    private val productsRepository: ProductsRepository,
    private val cache: CacheDataSource
) : SelectedItemRepository {

    private val _items = MutableStateFlow<List<SelectedItemDomainModel>>(emptyList())
    override val items: StateFlow<List<SelectedItemDomainModel>> = _items

    override suspend fun saveItem(item: SelectedItemDomainModel) {
        _items.update { list -> list.filter { it.imageUriString != item.imageUriString } + item }
        cache.saveItem(item)
    }

    override suspend fun saveList(items: List<SelectedItemDomainModel>) {
        val uris = items.map { it.imageUriString }
        _items.update { list -> list.filter { it.imageUriString !in uris } + items }
        cache.saveItems(ArrayList(items))
    }

    override suspend fun deleteImage(imageUri: String) {
        _items.update { list -> list.filter { it.imageUriString != imageUri } }
        cache.deleteImage(imageUri)
    }

    override suspend fun deleteImages(imageUris: List<String>) {
        _items.update { list -> list.filter { it.imageUriString !in imageUris } }
        cache.deleteItems(ArrayList(imageUris))
    }

    override suspend fun deleteSelectedItems(imageUris: List<String>) = deleteImages(imageUris)

    override suspend fun addToCart(productId: String, items: List<SelectedItemDomainModel>, clearSelection: Boolean, isReorder: Boolean) {
        val product = requireNotNull(productsRepository.products.value?.products?.firstOrNull { it.id == productId })
        for (item in items) {
            cartRepository.addCartItem(
                CartRepositoryImpl.cartItemOf(
                    product, RandomStringGenerator.generate(), item.imageUriString, null,
                    item.imageWidth, item.imageHeight, 1, System.currentTimeMillis(), item.origin
                )
            )
        }
        if (clearSelection) {
            _items.value = emptyList()
            cache.clearCache()
        }
    }
}
