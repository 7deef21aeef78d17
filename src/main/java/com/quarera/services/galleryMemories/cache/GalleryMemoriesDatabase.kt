/*
 * Declares the Room database whose only accessor returns the BatchWriter.
 */
package com.quarera.services.galleryMemories.cache

import androidx.room.RoomDatabase
import app.database.BatchWriter

abstract class GalleryMemoriesDatabase : RoomDatabase() {
    abstract fun memoriesDao(): BatchWriter
}
