package com.quarera.pelredor.features.gallery.screens.memorydetails

/** What the user does on a memory's details (SelectPhoto, ShowFullscreenPhoto, SelectAllOrDeselectAll). */
sealed class MemoryDetailsEvent
