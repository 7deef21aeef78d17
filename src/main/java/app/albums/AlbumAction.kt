package app.albums

/**
 * What the albums screen asks for, e.g. opening an album's details.
 */
sealed class AlbumAction
