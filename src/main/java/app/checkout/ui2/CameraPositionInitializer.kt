package app.checkout.ui2

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

/**
 * Every caseIndex builds the same camera position: zoom 18, tilt 0, bearing 0, centred on the
 * given position.
 */
class CameraPositionInitializer(
    val position: LatLng,
    val caseIndex: Int
) : (ih.h_2) -> Unit {

    override fun invoke(state: ih.h_2) {
        when (caseIndex) {
            0 -> state.e(CameraPosition(position, 18f, 0f, 0f))
            1 -> state.e(CameraPosition(position, 18f, 0f, 0f))
            else -> state.e(CameraPosition(position, 18f, 0f, 0f))
        }
    }

}
