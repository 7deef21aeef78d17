/*
 * Defines the user actions on the album details screen as a closed set of event types. Each
 * carries the album name and is annotated with the analytics event name it is reported under.
 */
package com.quarera.pelredor.features.gallery.screens.albumdetails

import app.photo.PhotoDomainModel
import xo.AnalyticsEvent

sealed class AlbumDetailsEvent {
    @AnalyticsEvent(
        eventName = "ui_gallery_albumDetails_selectAllTapped",
    )
    /**
     * One type covers both selecting and deselecting all, with inSelectionMode and photoCount
     * carried as context.
     */
    data class SelectAllOrDeselectAll(
        val albumName: String,
        val inSelectionMode: Boolean,
        val photoCount: Int,
    ) : AlbumDetailsEvent()

    @AnalyticsEvent(
        eventName = "ui_gallery_albumDetails_photoTapped",
    )
    data class SelectPhoto(
        val albumName: String,
        val photo: PhotoDomainModel,
    ) : AlbumDetailsEvent()

    @AnalyticsEvent(
        eventName = "ui_gallery_albumDetails_photoLongPressed",
    )
    data class ShowFullscreenPhoto(
        val albumName: String,
        val photo: PhotoDomainModel,
    ) : AlbumDetailsEvent()
}
