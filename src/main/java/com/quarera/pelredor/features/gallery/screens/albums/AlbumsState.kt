/*
 * Models the albums screen state; its only variant holds the album list under one analytics event
 * name.
 */
package com.quarera.pelredor.features.gallery.screens.albums

import app.gallery.model.AlbumDomainModel
import xo.AnalyticsEvent

sealed class AlbumsState {
    @AnalyticsEvent(eventName = "ui_gallery_albums_contentDataDisplayed")
    data class Success(
        val albums: List<AlbumDomainModel>,
    ) : AlbumsState()
}
