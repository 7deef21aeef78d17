/*
 * Photos-screen state holding a photo list, a count and an optional photo defaulting to null; only
 * the list is marked @IgnoreParam.
 */
package com.quarera.pelredor.features.gallery.screens.photos

import xo.AnalyticsEvent
import xo.IgnoreParam
import app.photo.PhotoDomainModel

@AnalyticsEvent(eventName = "ui_gallery_photos_contentDataDisplayed")
data class Success(
    @IgnoreParam
    val images: List<PhotoDomainModel>,
    val imagesCount: Int,
    val fullscreenImage: PhotoDomainModel? = null
) : PhotosState()
