/*
 * Memory-details event carrying the memory name, a selection-mode flag and a photo count, tagged
 * with an analytics event name.
 */
package com.quarera.pelredor.features.gallery.screens.memorydetails

import xo.AnalyticsEvent

@AnalyticsEvent(eventName = "ui_gallery_memoryDetails_selectAllTapped")
data class SelectAllOrDeselectAll(
    val memoryName: String,
    val inSelectionMode: Boolean,
    val photoCount: Int
) : MemoryDetailsEvent()
