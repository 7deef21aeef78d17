/*
 * Supplies CartItemViewModel to a ViewModelProvider, passing on the stored item id, use case and
 * storage together with the IO and Main dispatchers. create ignores modelClass and casts the
 * result to T, so callers must ask for CartItemViewModel.
 */
package zensatix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import keyvaluestorage.KeyValueStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import usecases.GetCartItemAndProductUseCase

class CartItemViewModelFactory(
    private val cartItemId: String,
    private val getCartItemAndProductUseCase: GetCartItemAndProductUseCase,
    private val keyValueStorage: KeyValueStorage
) :
        ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return CartItemViewModel(
                cartItemId,
                getCartItemAndProductUseCase,
                keyValueStorage,
                ioDispatcher,
                uiDispatcher
            ) as T
    }

    private val ioDispatcher: CoroutineDispatcher
    private val uiDispatcher: CoroutineDispatcher

    /**
     * init runs at construction, so both dispatchers are set before any create call reads them.
     */
    init {
        ioDispatcher = Dispatchers.IO
        uiDispatcher = Dispatchers.Main
    }

}
