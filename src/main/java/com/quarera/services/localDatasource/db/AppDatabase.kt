/*
 * Declares the Room database as eight abstract accessors, each returning a different store type,
 * which AppDatabase_Impl fills in with one lazily built instance apiece.
 */
package com.quarera.services.localDatasource.db

import androidx.room.RoomDatabase
import app.cart.store.CartDesignLoader
import app.cart.store.LogDao
import app.cart.store.PreselectedItemDao
import store.OrderStateDao
import app.cart.store.FeatureDao
import app.cart.store.UploadPdfDao
import app.cart.store.OrderLatestDao
import app.cart.store.UploadImageDao

abstract class AppDatabase : RoomDatabase() {
    /**
     * Callers pick a store by its return type: getLogDao yields FeatureDao and getLayerDao yields
     * LogDao.
     */
    abstract fun getMainDao(): CartDesignLoader

    abstract fun getUploadDao(): UploadImageDao

    abstract fun getOrderDao(): UploadPdfDao

    abstract fun getLogDao(): FeatureDao

    abstract fun getCartDao(): OrderLatestDao

    abstract fun getOrderStateDao(): OrderStateDao

    abstract fun getFeatureDao(): PreselectedItemDao

    abstract fun getLayerDao(): LogDao

}
