package app.checkout.thankyou

import android.os.RemoteException
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RuntimeRemoteException
import kotlinx.coroutines.CoroutineScope

class MapCameraUpdateTask(
    val useCurrentLocation: Boolean,
    val density: y3.c_2,
    val cameraUpdateSink: ih.h_2,
    val hasZoomed: androidx.compose.runtime.MutableState<Boolean>,
    val paddingDp: Float,
    val targetLatLng: androidx.compose.runtime.MutableState<LatLng?>
) : suspend (CoroutineScope) -> Unit {

    /**
     * Nothing happens when useCurrentLocation is true. Otherwise the first run scrolls, and every
     * later run moves to targetLatLng.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (!useCurrentLocation) {
            val hasZoomed = this.hasZoomed
            val zoomed = hasZoomed.value
            val cameraUpdateSink = this.cameraUpdateSink
            if (!zoomed) {
                // This flag is set before the remote call. If building the update throws, the next
                // run takes the move branch instead of retrying the scroll.
                hasZoomed.value = true
                // The offset is half the scaled padding. For example, if d0(paddingDp) is 120, the
                // camera scrolls by (0, 60).
                val offset = density.d0(paddingDp) / 2
                val update: lv.b_2
                // Camera update built through the factory delegate: scroll by (0, offset)
                try {
                    val factory = pe.b_2.g
                    sb.z_2.i(factory, "CameraUpdateFactory is not initialized")
                    val data = factory.R()
                    data.writeFloat(0.0f)
                    data.writeFloat(offset)
                    val reply = factory.b(3, data)
                    val wrapper = zb.b_2.U(reply.readStrongBinder())
                    // The reply is recycled only after readStrongBinder, because the binder has to
                    // be read first.
                    reply.recycle()
                    update = lv.b_2(wrapper)
                } catch (e: RemoteException) {
                    // The exception is rethrown unchecked, so the coroutine fails with
                    // RuntimeRemoteException.
                    throw RuntimeRemoteException(e)
                }
                cameraUpdateSink.b(update, Int.MAX_VALUE)
            } else {
                val latLng = targetLatLng.value
                sb.z_2.i(latLng, "latLng must not be null")
                val update: lv.b_2
                // Camera update built through the factory delegate: move to the target position
                try {
                    val factory = pe.b_2.g
                    sb.z_2.i(factory, "CameraUpdateFactory is not initialized")
                    val data = factory.R()
                    ic.f_2.c(data, latLng)
                    val reply = factory.b(8, data)
                    val wrapper = zb.b_2.U(reply.readStrongBinder())
                    reply.recycle()
                    update = lv.b_2(wrapper)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                cameraUpdateSink.b(update, Int.MAX_VALUE)
            }
        }
    }
}
