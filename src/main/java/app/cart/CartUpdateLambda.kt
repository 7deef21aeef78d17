/*
 * Turns selected images into priced cart items for one product and records analytics for them. All
 * of this runs under cartMutex. updateCartItems prices each image and builds its item, tracks the
 * items, and replaces cartItems only when asked. It then passes the new items to loadCartItems on
 * uiDispatcher and calls countAndReport last, while still holding the lock.
 */
package app.cart

import cartmodel.CartItemDomainModel
import com.quarera.core.model.product.ProductDomainModel
import crop.CropMode
import eventmapping.AnalyticsItemMapper
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.di.CartItemMapper
import pricing.PriceCalculator
import products.ProductsHolder
import selection.domain.SelectedItemDomainModel
import state.SavedStateStore
import tracking.CartAnalytics

suspend fun CartViewModel.updateCartItems(
  images: List<SelectedItemDomainModel>,
  replace: Boolean,
  productId: String,
  isCartRestored: Boolean,
) {
  // FILL is the only crop mode here, so the pricing and the stored item always use the same mode.
  val imageFrameMode = CropMode.FILL
  // The mutex stops concurrent updates from interleaving the clear-and-refill of cartItems with
  // the reporting.
  cartMutex.withLock {
    val product = (productsRepository as ProductsHolder)
        .products
        .value
        ?.products
        ?.firstOrNull { it.id == productId }
    // A missing product, or a product list that has not loaded yet, throws an
    // IllegalArgumentException whose message is the text of an IllegalStateException.
    if (product == null) {
      throw IllegalArgumentException(IllegalStateException("product not found").toString())
    }
    val cartItemDomainModelList = images.map { selectedItemDomainModel ->
      val itemState = CartItemMapper.toPriceDomainModel(
        PriceCalculator.calculatePrice(
          product,
          selectedItemDomainModel.imageWidth,
          selectedItemDomainModel.imageHeight,
          imageFrameMode,
        ),
      )
      // Images that uploader cannot find are stored with a size of 0L.
      CartItemMapper.toCartItem(
        selectedItemDomainModel,
        itemState,
        product,
        uploader.findImage(selectedItemDomainModel.id)?.size ?: 0L,
        designId,
        imageFrameMode,
      )
    }
    trackEvents(
      *cartItemDomainModelList
          .map { cartItemDomainModel ->
            AnalyticsItemMapper.toAnalyticsItem(
              mediaManager,
              getProduct(cartItemDomainModel.productId),
              cartItemDomainModel.id,
              cartItemDomainModel.quantity,
              cartItemDomainModel.price,
              cartItemDomainModel.cropMode,
              cartItemDomainModel.variant,
            )
          }
          .toTypedArray(),
    )
    // When replace is false, cartItems is left as it is, but the new items still go on to loading
    // and reporting.
    if (replace) {
      cartItems.clear()
      cartItems.addAll(
        cartItemDomainModelList,
      )
    }
    withContext(uiDispatcher) {
      loadCartItems(
        cartItems = cartItemDomainModelList,
        restored = isCartRestored,
        items = images,
      )
    }
    // This runs after loading finishes and still inside the lock.
    countAndReport(
      eventItems = cartItemDomainModelList,
      uid = productId,
      product = product,
    )
  }
}

private fun CartViewModel.countAndReport(
  eventItems: List<CartItemDomainModel>,
  uid: String,
  product: ProductDomainModel,
) {
  val quantity = countQuantity(uid, null)
  // The price covers the new items plus countQuantity's figure. For example, 3 new items and a
  // count of 2 are priced as 5.
  val p0 = PriceCalculator.totalPrice(product, eventItems.size + quantity)
  (analytics as CartAnalytics).trackAddToCart(
    photoPath,
    uid,
    product.category.name,
    p0,
    eventItems.size,
  )
  val printSizes = eventItems.map { cartItemDomainModel ->
    uploader.getPrintSize(cartItemDomainModel.id)
  }
  // This counts the items for each print size. For example, sizes [A, B, A] give {A=2, B=1}.
  val sizes = printSizes
      .groupBy { it }
      .mapValues { (_, sameSize) ->
        sameSize.size
      }
  // orderId must already be saved. If it is absent, this throws after the add-to-cart event has
  // already been sent.
  val orderId = (stateStore as SavedStateStore).read(
    "orderId",
    null,
    String::class,
  ) ?: throw IllegalArgumentException("Required value was null.")
  (analytics as CartAnalytics).trackImageSizes(
    orderId as String,
    uid,
    eventItems.size,
    sizes,
  )
}
