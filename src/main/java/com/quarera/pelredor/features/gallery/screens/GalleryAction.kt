/*
 * Defines the gallery user actions that open album or memory details, each tagged with an
 * analytics event name; album IDs are strings and memory IDs are integers.
 */
package com.quarera.pelredor.features.gallery.screens

import app.gallery.GalleryActionBase

import xo.AnalyticsEvent

class GalleryAction {
    @AnalyticsEvent(eventName = "ui_gallery_openAlbumDetailsTapped")
    data class OpenAlbumDetails(val albumName: String, val albumId: String) : GalleryActionBase()
    @AnalyticsEvent(eventName = "ui_gallery_openMemoryDetailsTapped")
    data class OpenMemoryDetails(val memoryName: String, val memoryId: Int) : GalleryActionBase()
}
