package com.quarera.pelredor.features.gallery.screens.memorydetails

/** What a memory's details show (Success). */
sealed class MemoryDetailsState
