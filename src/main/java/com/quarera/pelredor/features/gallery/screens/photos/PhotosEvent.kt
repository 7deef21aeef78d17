package com.quarera.pelredor.features.gallery.screens.photos

/** What the user does on the photos segment (SelectPhoto, ShowFullscreenPhoto). */
sealed class PhotosEvent
