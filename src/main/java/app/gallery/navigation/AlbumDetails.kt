/*
 * Serializable navigation route holding an album id, stored under a fixed serial name.
 */
package app.gallery.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarera.pelredor.features.gallery.navigation.GalleryScreens.AlbumDetails")
data class AlbumDetails(val albumId: String) : GalleryScreens()
