package com.quarera.pictarinegallerykit.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.database.schema.SchemaOpenDelegate
import imagecache.ImageCacheDao
import kotlin.reflect.KClass

/**
 * Backs QuareraGalleryKitDatabase with its one table; the schema (version 4) is the gallery kit
 * branch of SchemaOpenDelegate.
 */
public class QuareraGalleryKitDatabase_Impl : QuareraGalleryKitDatabase() {
  private val _imageCacheDao: Lazy<ImageCacheDao> = lazy {
    ImageCacheDao(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    return SchemaOpenDelegate(this)
  }

  // SchemaOpenDelegate.onOpen hands the opened connection to the tracker through this.
  internal fun initInvalidationTracker(connection: SQLiteConnection) {
    internalInitInvalidationTracker(connection)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "imageCache")
  }

  public override fun clearAllTables() {
    super.performClear(false, "imageCache")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ImageCacheDao::class, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun imageCacheDao(): ImageCacheDao = _imageCacheDao.value
}
