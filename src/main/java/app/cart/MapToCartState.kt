package app.cart

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import photos.ImageUiModel

/** The mini gallery's images as the cart state shows them: a new list only when it differs from the last. */
fun Flow<List<ImageUiModel>>.mapToCartState(): Flow<List<ImageUiModel>> = distinctUntilChanged()
