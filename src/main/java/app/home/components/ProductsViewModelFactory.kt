/*
 * Builds HomeViewModel for a ViewModelProvider from the seven services given to this factory, of
 * which only accountService may be null.
 */
package app.home.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.repository.DataRepository
import app.deviceid.DeviceIdProvider
import app.firebase.RemoteConfigRefresher
import keyvaluestorage.KeyValueStorage
import catalog.CatalogRepository
import preferences.AppPreferences
import app.providers.ProductsService

class ProductsViewModelFactory(
    private val remoteConfigService: RemoteConfigRefresher,
    private val accountService: AppPreferences?,
    private val productsService: ProductsService,
    private val deviceService: DeviceIdProvider,
    private val catalogRepository: CatalogRepository,
    private val orderRepository: DataRepository,
    private val keyValueStorage: KeyValueStorage
) : ViewModelProvider.Factory {
    /**
     * Every request returns a HomeViewModel, whatever modelClass asks for. Because of erasure, the
     * cast to T is not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HomeViewModel(
            remoteConfigService,
            accountService,
            productsService,
            deviceService,
            catalogRepository,
            orderRepository,
            keyValueStorage
        ) as T
    }
}
