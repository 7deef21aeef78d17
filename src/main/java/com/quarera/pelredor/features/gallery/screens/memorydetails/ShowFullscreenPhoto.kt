/*
 * Memory-details event with the same fields as its SelectPhoto sibling; only the type and the
 * analytics event name tell them apart.
 */
package com.quarera.pelredor.features.gallery.screens.memorydetails

import xo.AnalyticsEvent
import app.photo.PhotoDomainModel

@AnalyticsEvent(eventName = "ui_gallery_memoryDetails_photoLongPressed")
data class ShowFullscreenPhoto(
    val memoryName: String,
    val photo: PhotoDomainModel
) : MemoryDetailsEvent()
