/*
 * Sets the given CameraPositionState to a CameraPosition centred on the captured LatLng with zoom
 * 18, tilt 0 and bearing 0; every caseIndex, including unmatched ones, produces this same
 * position.
 */
package app.checkout.ui2

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState

class CameraPositionInitializer(
    val position: LatLng,
    val caseIndex: Int
) : (CameraPositionState) -> Unit {

    override fun invoke(state: CameraPositionState) {
        when (caseIndex) {
            0 -> state.position = CameraPosition(position, 18f, 0f, 0f)
            1 -> state.position = CameraPosition(position, 18f, 0f, 0f)
            else -> state.position = CameraPosition(position, 18f, 0f, 0f)
        }
    }

}
