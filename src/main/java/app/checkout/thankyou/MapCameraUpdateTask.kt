/*
 * Animates a map camera on each call unless useCurrentLocation is true. The shared hasZoomed flag
 * picks the step. While the flag is false, the call sets it and scrolls the camera down by an
 * offset derived from paddingDp. Once the flag is true, each call moves the camera to
 * targetLatLng. Callers must therefore set targetLatLng before the second call.
 */
package app.checkout.thankyou

import android.os.RemoteException
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.android.gms.maps.model.RuntimeRemoteException
import kotlinx.coroutines.CoroutineScope

class MapCameraUpdateTask(
    val useCurrentLocation: Boolean,
    val density: Density,
    val cameraUpdateSink: CameraPositionState,
    val hasZoomed: androidx.compose.runtime.MutableState<Boolean>,
    val paddingDp: Float,
    val targetLatLng: androidx.compose.runtime.MutableState<LatLng?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!useCurrentLocation) {
            val hasZoomed = this.hasZoomed
            val zoomed = hasZoomed.value
            val cameraUpdateSink = this.cameraUpdateSink
            if (!zoomed) {
                // The flag is set before the suspending animate, so the next call takes the move
                // branch even if this animation is cancelled.
                hasZoomed.value = true
                // The offset is half the scaled padding. For example, if paddingDp in px is 120, the
                // camera scrolls by (0, 60).
                val offset = with(density) { paddingDp.dp.toPx() } / 2
                val update: CameraUpdate
                // Camera update built through the factory delegate: scroll by (0, offset)
                try {
                    update = CameraUpdateFactory.scrollBy(0.0f, offset)
                } catch (e: RemoteException) {
                    // A failure inside the factory surfaces as a RuntimeRemoteException that wraps
                    // the original RemoteException.
                    throw RuntimeRemoteException(e)
                }
                cameraUpdateSink.animate(update, Int.MAX_VALUE)
            } else {
                val latLng = targetLatLng.value
                // A null target fails here with this message before any camera update is built.
                if (latLng == null) throw NullPointerException("latLng must not be null")
                val update: CameraUpdate
                // Camera update built through the factory delegate: move to the target position
                try {
                    update = CameraUpdateFactory.newLatLng(latLng)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                cameraUpdateSink.animate(update, Int.MAX_VALUE)
            }
        }
    }
}
