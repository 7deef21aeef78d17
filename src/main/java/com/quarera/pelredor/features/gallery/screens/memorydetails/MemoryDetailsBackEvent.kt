package com.quarera.pelredor.features.gallery.screens.memorydetails

/** Leaves the memory's details (sent by the photo click that selects and closes, MemoryPhotoEventHandler's default kind). */
object MemoryDetailsBackEvent : MemoryDetailsEvent()
