/*
 * Photos-screen event carrying only the photo it concerns, with no memory name.
 */
package com.quarera.pelredor.features.gallery.screens.photos

import xo.AnalyticsEvent
import app.photo.PhotoDomainModel

@AnalyticsEvent(eventName = "ui_gallery_photos_photoTapped")
data class SelectPhoto(
    val photo: PhotoDomainModel
) : PhotosEvent()
