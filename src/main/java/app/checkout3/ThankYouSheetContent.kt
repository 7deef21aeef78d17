/*
 * Renders the body of the post-checkout thank-you bottom sheet. It shows a store logo with a close
 * button, the store address, an optional opening-hours summary, a map with the store marker, and
 * two action buttons. The sheet is dismissed by hiding sheetState and then clearing showSheet,
 * while button presses leave through onAction as ThankYouAction values. The opening status is
 * recomputed from storeHours and the device clock on every recomposition, so it only refreshes
 * when something else causes a recompose.
 */
package app.checkout3

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.ActionButton
import app.domain.OrderDetailsDomainModel
import app.map.MapCallback
import app.store.model.OpeningStatus
import app.store.model.StoreModel
import app.theme.LocalDimensions
import app.theme.LocalSpacing
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.quarera.pelredor.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Every value shown comes in as a parameter, and nothing is remembered here. storeHours may be
 * null, which hides the hours block. store supplies both the address text and the payload passed
 * to onAction. cameraPositionState is only handed to the map, so this code never moves the camera
 * itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.ThankYouSheetContent(
    scrollState: ScrollableState,
    storeHours: StoreModel?,
    cameraPositionState: CameraPositionState,
    store: OrderDetailsDomainModel,
    @DrawableRes logoRes: Int,
    scope: CoroutineScope,
    sheetState: SheetState,
    showSheet: MutableState<Boolean>,
    mapProperties: MutableState<MapProperties>,
    storeLocation: LatLng,
    mapCallback: MapCallback,
    onAction: (ThankYouAction) -> Unit
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(16.dp)
    ) {
        // Vertical drag gestures on the logo and address header are reported to the caller's
        // scrollState; the hours, map and buttons below sit outside this column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .scrollable(scrollState, Orientation.Vertical)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = logoRes),
                    contentDescription = null,
                    modifier = Modifier
                        .border(1.dp, Color(0xFFE9EEF2), CircleShape)
                        .size(48.dp)
                        .padding(8.dp)
                )
                // invokeOnCompletion runs whether hide() finishes or is cancelled, for example by
                // a drag that interrupts the animation. Checking isVisible keeps showSheet true
                // when the sheet did not actually end up hidden, so the flag cannot drop the sheet
                // while it is still on screen.
                IconButton(
                    onClick = {
                        scope.launch { sheetState.hide() }.invokeOnCompletion {
                            if (!sheetState.isVisible) {
                                showSheet.value = false
                            }
                        }
                    },
                    modifier = Modifier.border(1.dp, Color(0xFFF8F8F8), CircleShape)
                ) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            // The address lives on the store nested inside the order details, not on storeHours,
            // so the address lines show even when the hours are null.
            val address = store.store.address

            Text(
                text = address.street,
                style = TextStyle(
                    color = Color(0xFF252B37),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily(Font(R.font.inter))
                )
            )

            // The formatted resource receives city, state code and zip code as its arguments in
            // that order, and the string resource decides how they are laid out.
            Text(
                text = stringResource(
                    R.string.checkout_select_store_available_store_city_with_state_code_and_zip_code,
                    address.city,
                    address.stateCode,
                    address.zipCode
                ),
                style = TextStyle(
                    color = Color(0xFF252B37),
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.inter))
                )
            )

            Spacer(modifier = Modifier.height(LocalSpacing.current.large))
        }

        if (storeHours != null) {
            val days = storeHours.openingHours
            val now = LocalDateTime.now()
            // Next opening time while the store is closed, otherwise today's closing time
            val status = if (days != null) {
                // Each entry's ISO date, such as 2024-05-06, is parsed only for its weekday. The
                // first entry whose weekday matches today is used, so a later duplicate for the
                // same weekday is ignored.
                val today = days.firstOrNull {
                    LocalDate.parse(it.date, DateTimeFormatter.ISO_LOCAL_DATE).dayOfWeek == LocalDate.now().dayOfWeek
                }
                if (today != null) {
                    // Worked example: with hours of 09:00 to 21:00, a time of 08:00 gives (09:00,
                    // true), 13:00 gives (21:00, false), and 22:00 looks up tomorrow's opening. At
                    // exactly 09:00 or 21:00, neither isBefore nor isAfter is true, so the closing
                    // time is shown.
                    if (now.isBefore(today.openingTime())) {
                        OpeningStatus(today.openingTime(), true)
                    } else if (now.isAfter(today.closingTime())) {
                        val tomorrow = now.plusDays(1L)
                        // Tomorrow is matched through the entry's dayOfWeek() rather than by
                        // parsing its date the way today was matched.
                        days.firstOrNull { it.dayOfWeek() == tomorrow.dayOfWeek }
                            ?.let { OpeningStatus(it.openingTime(), true) }
                    } else {
                        OpeningStatus(today.closingTime(), false)
                    }
                } else {
                    null
                }
            } else {
                null
            }

            if (status != null) {
                StoreHoursInfo(
                    modifier = Modifier.fillMaxWidth(),
                    status = status,
                    hours = days?.sortedWith(compareBy { it.dayOfWeek() })
                )
                Spacer(modifier = Modifier.height(LocalSpacing.current.medium))
            }
        }

        // Reading mapProperties.value here subscribes this composable to that state, so replacing
        // the properties recomposes the map.
        GoogleMap(
            modifier = Modifier
                .fillMaxWidth()
                .height(LocalDimensions.current.mapHeight),
            cameraPositionState = cameraPositionState,
            properties = mapProperties.value
        ) {
            StoreMarker(location = storeLocation, mapCallback = mapCallback)
        }

        Spacer(modifier = Modifier.height(LocalSpacing.current.medium))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both buttons take weight(1f) and so split the row width equally after the medium
            // gap. Each one forwards the whole order details model, leaving the handling of the
            // open-map or call action to onAction.
            ActionButton(
                onClick = { onAction(ThankYouAction.OpenMap(store)) },
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.checkout_thank_you_open_map_btn_label)
            )
            ActionButton(
                onClick = { onAction(ThankYouAction.CallStore(store)) },
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.checkout_thank_you_call_store_btn_label)
            )
        }
    }
}
