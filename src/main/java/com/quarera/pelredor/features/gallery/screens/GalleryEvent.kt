/*
 * Defines the gallery tab-selection event, tagged with an analytics event name; its tab value is
 * labelled itemId through ParamName.
 */
package com.quarera.pelredor.features.gallery.screens

import app.gallery.GalleryEventBase
import app.gallery.GalleryTab

import xo.AnalyticsEvent
import xo.ParamName

class GalleryEvent {
    @AnalyticsEvent(eventName = "ui_gallery_segmentedBarTapped")
    data class SelectTab(@ParamName("itemId") val tab: GalleryTab) : GalleryEventBase()
}
