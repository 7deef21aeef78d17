// Stand-in for maps-compose's com.google.maps.android.compose.CameraPositionState (maps-compose is
// not served by the registry): the camera position of a map, with the members the app calls.
package com.google.maps.android.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

class CameraPositionState(
    position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f),
) {
    var position: CameraPosition by mutableStateOf(position)

    /** The map this state drives, once one is shown. */
    var map: GoogleMap? = null

    /** Animates the attached map's camera; with no map shown there is no camera to move. */
    suspend fun animate(update: CameraUpdate, durationMs: Int = Int.MAX_VALUE) {
        map?.animateCamera(update, durationMs, null)
    }
}
