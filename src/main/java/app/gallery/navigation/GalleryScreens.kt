package app.gallery.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The gallery's navigation routes: the gallery itself, an album's details and a memory's details.
 */
@Serializable
sealed class GalleryScreens

@Serializable
@SerialName("com.quarera.pelredor.features.gallery.navigation.GalleryScreens.Gallery")
object Gallery : GalleryScreens()
