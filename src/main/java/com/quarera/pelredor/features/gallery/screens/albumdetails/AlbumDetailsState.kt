/*
 * Models what the album details screen shows; its only variant holds the album, its photos, a
 * separate count and an optional photo shown fullscreen.
 */
package com.quarera.pelredor.features.gallery.screens.albumdetails

import app.photo.PhotoDomainModel
import app.gallery.model.AlbumDomainModel
import xo.AnalyticsEvent
import xo.IgnoreParam

sealed class AlbumDetailsState {
    @AnalyticsEvent(
        eventName = "ui_gallery_albumDetails_contentDataDisplayed",
    )
    data class Success(
        val album: AlbumDomainModel,
        @property:IgnoreParam
        val images: List<PhotoDomainModel>,
        val imagesCount: Int,
        val fullscreenPhoto: PhotoDomainModel? = null,
    ) : AlbumDetailsState()
}
