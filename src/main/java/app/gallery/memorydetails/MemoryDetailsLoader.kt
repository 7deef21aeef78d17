/*
 * Builds state for a memory details screen from cart, selection and product data. buildSuccess
 * marks each photo of a memory as selected or in the cart by matching image URI strings, and
 * treats a failed outcome as no matches. loadProduct resolves a product id and finds its group and
 * its cart quantity. When the selection is non-empty and the product and its group are found, it
 * replaces the handler's state with a fresh ProductUiState; otherwise it leaves that state as it
 * was. Either way it returns the handler's current state.
 */
package app.gallery.memorydetails

import app.cart.CartViewModel
import app.photo.PhotoDomainModel
import cart2.ProductEventHandler
import cart2.ProductUiState
import com.quarera.core.model.product.ProductsDomainModel
import com.quarera.pelredor.features.gallery.screens.memorydetails.MemoryDetailsState
import products.ProductsRepository
import progress.Outcome
import selection.domain.SelectedItemDomainModel
import app.cart.model.CartItem2

class MemoryDetailsLoader {

  fun buildSuccess(
    cartItems: Outcome<List<CartItem2>>,
    selectedItems: Outcome<List<SelectedItemDomainModel>>,
    memory: Memory,
    photo: PhotoDomainModel,
  ): MemoryDetailsState.Success {
    val cartList = cartItems.getOrNull() ?: emptyList()
    val selectedList = selectedItems.getOrNull() ?: emptyList()
    // associateBy keeps the last entry for each URI, but the lookups below only test whether a URI
    // is present, so duplicate URIs make no difference.
    val selectedByUri = selectedList.associateBy { it.imageUriString }
    val cartByUri = cartList.associateBy { it.imageUriString }
    val photos = memory.photos.map {
      it.copyWithSelection(
        selectedByUri[it.imageUriString] != null,
        cartByUri[it.imageUriString] != null,
      )
    }
    return MemoryDetailsState.Success(memory, photos, photos.size, photo)
  }

  fun loadProduct(
    handler: ProductEventHandler,
    productIdArg: String?,
    selectedOutcome: Outcome<List<SelectedItemDomainModel>>,
    products: ProductsDomainModel,
  ): ProductUiState {
    val state = handler.state
    val selectedList = selectedOutcome.getOrNull()
    val productId =
      productIdArg
        ?: (handler.productsHolder as ProductsRepository).defaultProductId()
    val allGroups = products.groups
    // The group is found in two steps: first by whether it holds the product id, then again by
    // that group's id. If no group holds the product, both groupId and groupProducts are null and
    // the state is not updated.
    val group = allGroups.firstOrNull { g -> g.products.any { it.id == productId } }
    val groupId = group?.id
    val groupProducts = allGroups.firstOrNull { it.id == groupId }?.products
    val product = products.products.firstOrNull { it.id == productId }
    val cartItems =
      (handler.cartViewModel as CartViewModel).cartSource.value
        ?.getOrNull() ?: emptyList()
    // Sums the quantities of cart items whose designId equals the product id; for example, items
    // with quantities 2 and 3 give 5. An empty or failed cart source gives 0.
    val quantity = cartItems.filter { it.designId == productId }.sumOf { it.quantity }
    if (selectedList != null &&
      selectedList.isNotEmpty() &&
      groupId != null &&
      groupProducts != null &&
      product != null
    ) {
      val tiers = product.price.tiers
      // first throws NoSuchElementException if the product has no price tiers.
      val firstTier = tiers.first()
      // True only when fewer photos are selected than the first tier's from value and there are at
      // least two tiers. For example, 3 selected with a first tier from 5 and two tiers gives
      // true, while 5 selected gives false.
      val canAddMore = selectedList.size < firstTier.from && tiers.size > 1
      // The compareAndSet loop retries until no other writer has changed the state between the
      // read and the write. The new value does not depend on current, so a retry rebuilds the same
      // state.
      while (true) {
        val current = state.value
        val next = ProductUiState(
          selectedPhotos = selectedList.take(3).reversed().map { it.imageUriString },
          selectedSize = selectedList.size,
          cartSize = quantity,
          productGroups = allGroups,
          currentProductGroup = groupProducts,
          currentProductGroupId = groupId,
          product = product,
          canAddMore = canAddMore,
        )
        if (state.compareAndSet(current, next)) break
      }
    }
    return state.value
  }
}
