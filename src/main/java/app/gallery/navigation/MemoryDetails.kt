/*
 * Serializable navigation route holding an integer memory id, stored under a fixed serial name.
 */
package app.gallery.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarera.pelredor.features.gallery.navigation.GalleryScreens.MemoryDetails")
data class MemoryDetails(val memoryId: Int) : GalleryScreens()
