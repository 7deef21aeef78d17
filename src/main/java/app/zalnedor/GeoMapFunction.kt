/*
 * Acts as two mappers selected by id. Id 0 reads EXIF GPS tags from a media item and returns a
 * ClusterItem with a 4-character geohash, or null when no location is found. Any other id
 * reverse-geocodes the newest item of a ClusterItem list and returns a GalleryMemoryEntity named
 * after that place, or null.
 */
package app.zalnedor

import android.content.pm.PackageManager
import android.location.Geocoder
import android.provider.MediaStore
import android.support.v4.media.session.a_2
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import app.database.GalleryMemoryEntity
import media.store.MediaStoreItem
import java.util.Locale

class GeoMapFunction(val collector: MemoryCollector, val id: Int) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        when (id) {
            0 -> {
                val element = input as MediaStoreItem
                var lat: Double? = null
                var lon_data: Double? = null
                val ctx = collector.context
                val mediaUri = element.uri
                // Without the media-location permission the EXIF read is skipped, both coordinates
                // stay null and the item maps to null.
                if (ContextCompat.checkSelfPermission(ctx, "android.permission.ACCESS_MEDIA_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // setRequireOriginal requests the original file, so GPS tags are not
                        // redacted from the stream.
                        val uri = MediaStore.setRequireOriginal(mediaUri)
                        ctx.contentResolver.openInputStream(uri)?.use { stream ->
                            val exif = ExifInterface(stream)
                            val latStr = exif.getAttribute("GPSLatitude")
                            val latRef = exif.getAttribute("GPSLatitudeRef")
                            val longStr = exif.getAttribute("GPSLongitude")
                            val longRef = exif.getAttribute("GPSLongitudeRef")
                            // If any of the four tags is missing, both coordinates stay null.
                            if (latRef != null && longRef != null && latStr != null && longStr != null) {
                                lat = a_2.n(latStr, latRef)
                                lon_data = a_2.n(longStr, longRef)
                            }
                        }
                    } catch (e: Exception) {
                        lat = null
                        lon_data = null
                    }
                }
                // If either coordinate is missing, invoke returns null.
                val la = lat ?: return null
                val lo = lon_data ?: return null
                val minLat = -90.0
                val maxLat = 90.0
                val minLon = -180.0
                val maxLon = 180.0
                // 4-character geohash, starting with a longitude bit
                var islon = true
                var bit = 0
                var ch = 0
                val sb = StringBuilder()
                val base32 = "0123456789bcdefghjkmnpqrstuvwxyz"
                var curMinLat = minLat
                var curMaxLat = maxLat
                var curMinLon = minLon
                var curMaxLon = maxLon
                // islon carries across characters, so with 5 bits per character the first
                // character starts on longitude and the second on latitude. The 20 bits split as
                // 10 longitude and 10 latitude.
                while (sb.length < 4) {
                    ch = 0
                    bit = 0
                    while (sb.length < 4 && bit < 5) {
                        if (islon) {
                            val mid = (curMinLon + curMaxLon) / 2.0
                            // Each bit halves the current range, and a value exactly on the
                            // midpoint goes to the lower half. Example with lon 10 and lat 50:
                            // 10>0 sets 16, 50>0 sets 8, 10<90 sets nothing, 50>45 sets 2, and
                            // 10<45 sets nothing. That makes ch 26, which is character 'u'.
                            if (lo > mid) {
                                ch = ch or (1 shl (4 - bit))
                                curMinLon = mid
                            } else {
                                curMaxLon = mid
                            }
                        } else {
                            val mid = (curMinLat + curMaxLat) / 2.0
                            if (la > mid) {
                                ch = ch or (1 shl (4 - bit))
                                curMinLat = mid
                            } else {
                                curMaxLat = mid
                            }
                        }
                        islon = !islon
                        bit++
                    }
                    // Only bits 4 down to 0 are ever set, so ch stays within 0..31 and indexes the
                    // 32-character table.
                    sb.append(base32[ch])
                }
                return ClusterItem(mediaUri, element.dateTaken, sb.toString(), la, lo)
            }
        }
        // Every nonzero id lands here. An empty list leaves cover null, so the result is null.
        @Suppress("UNCHECKED_CAST")
        val cluster = input as List<ClusterItem>
        val cover = cluster.maxByOrNull { it.date }
        var mem: GalleryMemoryEntity? = null
        if (cover != null) {
            val ctx = collector.context
            // Locality of the newest item, falling back to its country name
            val clusterLabel: String? = try {
                // Any Throwable from the lookup gives a null label, which drops the whole cluster.
                val address = Geocoder(ctx, Locale.getDefault()).getFromLocation(cover.lat, cover.lng, 1)?.firstOrNull()
                if (address != null) {
                    val locality = address.locality
                    val countryName = address.countryName
                    if (locality == null || locality.isBlank()) {
                        if (countryName != null && !countryName.isBlank()) countryName else null
                    } else {
                        locality
                    }
                } else {
                    null
                }
            } catch (e: Throwable) {
                null
            }
            if (clusterLabel != null) {
                // The memory keeps every URI in the cluster and uses the newest item for the cover
                // and the date.
                mem = GalleryMemoryEntity(0, clusterLabel, cover.uri.toString(), cluster.map { it.uri.toString() }, cover.date)
            }
        }
        return mem
    }
}
