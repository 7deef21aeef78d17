package com.quarera.pelredor.features.gallery.screens.albumdetails

/** Leaves the album's details (sent by the photo click that selects and closes, AlbumPhotoClickHandler kind 1). */
object AlbumDetailsBackEvent : AlbumDetailsEvent()
