package loading

import cartutils.toCropInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import preview.PreviewRenderer
import usecases.GetCartItemAndProductUseCase
import zensatix.CartItemViewModel
import kotlin.coroutines.Continuation

/**
 * Loading of the cropper's cart item (kind 9): reads the item and its product, builds the crop
 * view's ItemInfo from the stored crop and publishes it (null when the item or its product is
 * missing) on [uiDispatcher].
 */
class CartItemLoadLambda(
    private val getCartItemAndProductUseCase: GetCartItemAndProductUseCase,
    private val cartItemId: String,
    private val uiDispatcher: CoroutineDispatcher,
    private val viewModel: CartItemViewModel,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val loaded = getCartItemAndProductUseCase(cartItemId)
        val itemInfo = loaded?.let { (item, product) ->
            PreviewRenderer.buildItemInfo(
                item.imageUriString,
                item.imageWidth,
                item.imageHeight,
                item.cropInfo.toCropInfo(),
                item.cropMode,
                item.bleedSize.toFloat(),
                item.minDpi,
                product,
            )
        }
        withContext(uiDispatcher) {
            viewModel.isInitialized = true
            viewModel.initialIsPortrait = itemInfo?.isPortrait
            viewModel.result.value = itemInfo
        }
    }
}
