package com.quarera.pelredor.features.gallery.screens.photos

/** What the photos segment shows (Success). */
sealed class PhotosState
