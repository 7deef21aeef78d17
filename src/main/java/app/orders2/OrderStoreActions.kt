package app.orders2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.domain.OrderHistoryItemDomainModel
import app.orders3.OrderStatus
import com.quarera.pelredor.R

/**
 * Under an order still in progress: the way to its store and a call to it (the view model reads
 * the store from the order's details). Finished orders show nothing here.
 */
@Composable
fun OrderStoreActions(item: OrderHistoryItemDomainModel, onAction: (OrderHistoryEvent) -> Unit) {
    if (!OrderStatus.isActiveStatus(item.status)) return
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        OutlinedButton(onClick = { onAction(OpenMapToStore(item.name)) }, modifier = Modifier.weight(1f)) {
            Text(stringResource(R.string.order_history_store_directions))
        }
        OutlinedButton(onClick = { onAction(OpenDialerForStore(item.name)) }, modifier = Modifier.weight(1f)) {
            Text(stringResource(R.string.order_history_store_call))
        }
    }
}
