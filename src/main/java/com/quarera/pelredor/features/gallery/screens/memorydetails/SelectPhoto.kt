/*
 * Memory-details event pairing a memory name with the photo it concerns, tagged with an analytics
 * event name.
 */
package com.quarera.pelredor.features.gallery.screens.memorydetails

import xo.AnalyticsEvent
import app.photo.PhotoDomainModel

@AnalyticsEvent(eventName = "ui_gallery_memoryDetails_photoTapped")
data class SelectPhoto(
    val memoryName: String,
    val photo: PhotoDomainModel
) : MemoryDetailsEvent()
