/*
 * Photos-screen event with the same single photo field as SelectPhoto, told apart by type and
 * event name.
 */
package com.quarera.pelredor.features.gallery.screens.photos

import xo.AnalyticsEvent
import app.photo.PhotoDomainModel

@AnalyticsEvent(eventName = "ui_gallery_photos_photoLongPressed")
data class ShowFullscreenPhoto(
    val photo: PhotoDomainModel
) : PhotosEvent()
