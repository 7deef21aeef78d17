package app.storeselection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import actions.IndexedAction
import app.checkout.ui2.ItemListContent
import app.checkout.ui2.LoadingState
import app.checkout.ui2.NoSelection
import app.checkout.ui2.NoStoresState
import app.checkout.ui2.ObserveStateAction
import app.checkout.ui2.RecentStores
import app.checkout.ui2.StoreSelection
import app.checkout.ui2.StoreViewModel
import app.checkout.ui2.StoresError
import app.checkout.ui2.StoresLoadingState
import app.checkout4.CheckoutCustomerInfoViewModel
import app.frame.StoreItem
import app.repository2.LocalStoreHolder
import app.slider.primaryTextButton
import app.store.model.AvailableStoreDomainModel
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.checkout.CheckoutActivity
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * The checkout's store step (app.checkout5.StoresSelection): the saved store with its nearby
 * recommended ones, or the stores around the device's location. Choosing a store sets the store
 * the UploadAndOrder step orders for (CheckoutCustomerInfoViewModel.navigator), keeps it as the
 * recent store ("recent_stores", what StoreViewModel restores) and goes on.
 */
@Composable
fun StoreSelectionRoute(
    onStoreSelected: () -> Unit,
    checkoutViewModel: CheckoutCustomerInfoViewModel = koinViewModel(
        viewModelStoreOwner = LocalContext.current as CheckoutActivity
    ),
    viewModel: StoreViewModel = koinViewModel(),
) {
    // What the screen's start launches (SwitchInvoker kind 11): the saved store is looked up
    LaunchedEffect(Unit) { viewModel.viewModelScope.launch { viewModel.resolveSelectedStore() } }
    val state = viewModel.publicState.collectAsState()
    val cityName = viewModel.cityName.collectAsState()
    StoreSelectionScreen(
        state = state.value,
        cityName = cityName.value,
        // The device's location is asked for, then its outcome observed (ResultObserver)
        onUseLocation = { ObserveStateAction({ viewModel.locationState.requestLocation() }, viewModel, 0).invoke() },
        onStoreClicked = { store ->
            checkoutViewModel.navigator = store
            (viewModel.preferences as LocalStoreHolder).resource.put("recent_stores", store.storeId, String::class)
            onStoreSelected()
        },
    )
}

/** What StoreViewModel.uiState holds, drawn: a loading wheel, the stores, or the way to find them. */
@Composable
fun StoreSelectionScreen(
    state: Any,
    cityName: String,
    onUseLocation: () -> Unit,
    onStoreClicked: (AvailableStoreDomainModel) -> Unit,
) {
    // The store chosen on this screen, by its place in the list shown (none yet)
    val selected = remember(state) { mutableIntStateOf(-1) }
    when (state) {
        LoadingState, StoresLoadingState -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        is RecentStores -> StoreList {
            // The last store is choice 0, the nearby ones 1 and on (ItemListContent's first kind)
            state.lastPickupStore?.let { store ->
                item { Header(stringResource(R.string.store_selection_last_store)) }
                item { StoreItem(store = store, isSelected = selected.intValue == 0, onClick = { selected.intValue = 0; onStoreClicked(store) }) }
            }
            if (state.alsoNearbyStores.isNotEmpty()) {
                item { Header(stringResource(R.string.store_selection_also_nearby)) }
                items(state.alsoNearbyStores.size, itemContent = storeItems(ItemListContent(state.alsoNearbyStores, state.lastPickupStore, selected, onStoreClicked)))
            }
            item { TextButton(onClick = onUseLocation) { Text(stringResource(R.string.store_selection_other_stores)) } }
        }
        is StoreSelection -> StoreList {
            item { Header(stringResource(R.string.store_selection_stores_near, cityName)) }
            items(state.availableStores.size, itemContent = storeItems(ItemListContent(state.availableStores, selected, onStoreClicked)))
            if (state.unavailableStores.isNotEmpty()) {
                item { Header(stringResource(R.string.store_selection_unavailable_stores)) }
                items(state.unavailableStores as List<AvailableStoreDomainModel>) { store ->
                    // IndexedAction's second kind draws AvailableStoreRow
                    Surface(Modifier.fillMaxWidth(), RoundedCornerShape(12.dp), Color.White, content = IndexedAction(store, 0, 1) as @Composable () -> Unit)
                }
            }
        }
        else -> Column(
            Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            when (state) {
                NoStoresState -> Text(stringResource(R.string.store_selection_no_stores, cityName))
                StoresError -> Text(stringResource(R.string.checkout_error_message))
                NoSelection -> Text(stringResource(R.string.store_selection_title))
            }
            primaryTextButton(onClick = onUseLocation, text = stringResource(R.string.store_selection_use_location))
        }
    }
}

@Composable
private fun StoreList(content: androidx.compose.foundation.lazy.LazyListScope.() -> Unit) {
    LazyColumn(
        Modifier.fillMaxSize().background(Color(0xFFF8F8F8)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = content,
    )
}

@Composable
private fun Header(text: String) {
    Text(text, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp))
}

/** ItemListContent (a Function4 of the lazy item scope, the index, the composer and its flags) as a list's item content. */
@Suppress("UNCHECKED_CAST")
private fun storeItems(content: ItemListContent) = content as @Composable LazyItemScope.(Int) -> Unit
