package com.quarera.pictarinegallerykit.database

import androidx.room.RoomDatabase
import imagecache.ImageCacheDao

/**
 * The gallery kit's database: the imageCache table (cached copies of gallery images), read and
 * written through one dao.
 */
abstract class QuareraGalleryKitDatabase : RoomDatabase() {
    abstract fun imageCacheDao(): ImageCacheDao
}
