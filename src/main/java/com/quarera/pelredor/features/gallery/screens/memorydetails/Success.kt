/*
 * Memory-details state holding a memory, a photo list, a count and an optional photo that defaults
 * to null.
 */
package com.quarera.pelredor.features.gallery.screens.memorydetails

import xo.AnalyticsEvent
import xo.IgnoreParam
import app.memory.MemoryDomainModel
import app.photo.PhotoDomainModel

@AnalyticsEvent(eventName = "ui_gallery_memoryDetails_contentDataDisplayed")
data class Success(
    val memory: MemoryDomainModel,
    @IgnoreParam
    val images: List<PhotoDomainModel>,
    val imagesCount: Int,
    val fullscreenPhoto: PhotoDomainModel? = null
) : MemoryDetailsState()
