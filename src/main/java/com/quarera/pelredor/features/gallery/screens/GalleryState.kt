/*
 * Holds the gallery tab-selector state, tagged with an analytics event for displayed content. By
 * default it shows the Photos tab without limited photo access and with no memories; memories
 * carries IgnoreParam, while memoriesCount holds a separate count.
 */
package com.quarera.pelredor.features.gallery.screens

import app.gallery.GalleryStateBase
import app.gallery.GalleryTab

import xo.AnalyticsEvent
import xo.IgnoreParam

import app.memory.MemoryDomainModel

class GalleryState {
    @AnalyticsEvent(eventName = "ui_gallery_contentDataDisplayed")
    data class GalleryTabSelector(
        val selectedTab: GalleryTab = GalleryTab.Photos,
        val hasLimitedPhotosAccess: Boolean = false,
        @IgnoreParam
        val memories: List<MemoryDomainModel> = emptyList(),
        val memoriesCount: Int = 0,
        val isMemoriesAnalyzing: Boolean = false,
    ) : GalleryStateBase()
}
