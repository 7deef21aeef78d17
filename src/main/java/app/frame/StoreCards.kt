@file:JvmName("CropCalculator")
@file:JvmMultifileClass

package app.frame

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.store.model.AvailableStoreDomainModel
import com.quarera.pelredor.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/*
 * The store step's store composables, which R8 merged into this file class (IndexedAction and
 * ItemListContent draw them): a store the order can go to, one that lacks some of the order's
 * products, and a store's tappable card, selected or not.
 */

/** A store's card: its details (AvailableStoreCard) on a surface, outlined once selected, tappable when [onClick] is given. */
@Composable
fun StoreCard(
    modifier: Modifier = Modifier,
    store: AvailableStoreDomainModel,
    isSelected: Boolean = false,
    isRecommended: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    val shape = RoundedCornerShape(12.dp)
    val border = if (isSelected) BorderStroke(2.dp, Color.Black) else null
    // isRecommended: the callers (ItemListContent, ListItemContent) leave it at its default; what it
    // changes is in no file
    val content = @Composable { AvailableStoreCard(store) }
    if (onClick != null) {
        Surface(onClick = onClick, modifier = modifier.fillMaxWidth(), shape = shape, color = Color.White, border = border, content = content)
    } else {
        Surface(modifier = modifier.fillMaxWidth(), shape = shape, color = Color.White, border = border, content = content)
    }
}

/** A store of a list to choose from: its card, tapping it chooses it. */
@Composable
fun StoreItem(
    modifier: Modifier = Modifier,
    store: AvailableStoreDomainModel,
    isSelected: Boolean,
    isRecommended: Boolean = false,
    onClick: () -> Unit,
) {
    StoreCard(modifier.padding(vertical = 4.dp), store, isSelected, isRecommended, onClick)
}

/** A store the order can be picked up at: its name and address, distance, today's hours, pickup time. */
@Composable
fun AvailableStoreCard(store: AvailableStoreDomainModel) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text(store.name, fontWeight = FontWeight.Bold)
        Text(store.street)
        Text("${store.city}, ${store.stateCode} ${store.zipCode}")
        store.distance?.let { Text(stringResource(R.string.store_selection_distance, it)) }
        store.openingHours?.let { Text(stringResource(R.string.store_selection_opening_hours, it.openTime, it.closeTime)) }
        store.estimatedPickupTime?.let { Text(stringResource(R.string.store_selection_pickup_time, pickupTimeText(it, store.timeZone))) }
    }
}

/** A store that does not make some of the order's products: its name, address and those products. */
@Composable
fun AvailableStoreRow(store: AvailableStoreDomainModel) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text(store.name)
        Text("${store.street}, ${store.city}")
        if (store.unavailableProducts.isNotEmpty()) {
            Text(stringResource(R.string.store_selection_unavailable_products, store.unavailableProducts.joinToString()))
        }
    }
}

/** The pickup time (milliseconds) as the store's own clock shows it, e.g. "Wed 4:30 PM". */
private fun pickupTimeText(time: Long, timeZone: String?): String =
    SimpleDateFormat("EEE h:mm a", Locale.getDefault())
        .apply { if (timeZone != null) this.timeZone = TimeZone.getTimeZone(timeZone) }
        .format(Date(time))
