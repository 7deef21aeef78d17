package com.quarera.services.localDatasource.db

import androidx.room.RoomDatabase
import app.cart.store.CartDesignLoader
import app.cart.store.LogDataSource
import app.cart.store.PreselectedItemDao
import store.ProgressUpdate
import app.cart.store.ResourceBundle
import app.cart.store.ResourceHolder
import app.cart.store.ResourcePool
import app.cart.store.UploadImageDao

/**
 * Eight daos over one database. The implementation creates each on first call and returns that
 * same instance afterwards.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun getMainDao(): CartDesignLoader

    abstract fun getUploadDao(): UploadImageDao

    abstract fun getOrderDao(): ResourceHolder

    abstract fun getLogDao(): ResourceBundle

    abstract fun getCartDao(): ResourcePool

    abstract fun getOrderStateDao(): ProgressUpdate

    abstract fun getFeatureDao(): PreselectedItemDao

    abstract fun getLayerDao(): LogDataSource

}
