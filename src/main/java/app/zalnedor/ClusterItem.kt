/*
 * Holds one media item's URI, capture date, geohash cell and coordinates.
 */
package app.zalnedor

import android.net.Uri

data class ClusterItem(
    val uri: Uri,
    val date: Long,
    val geohash: String,
    val lat: Double,
    val lng: Double,
)
