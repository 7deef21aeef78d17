/*
 * Concrete Room database over the two gallery_memories tables. It supplies the open delegate that
 * manages the schema, an invalidation tracker watching both tables, and the BatchWriter accessor.
 * SchemaOpenDelegate receives this instance and, once a connection opens, calls back into
 * initInvalidationTracker to hook the tracker to that connection.
 */
package com.quarera.services.galleryMemories.cache

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.database.BatchWriter
import app.database.schema.SchemaOpenDelegate
import kotlin.reflect.KClass

@Suppress(
    names = [
        "UNCHECKED_CAST",
        "DEPRECATION",
        "REDUNDANT_PROJECTION",
        "REMOVAL",
    ],
)
public class GalleryMemoriesDatabase_Impl : GalleryMemoriesDatabase() {
  /**
   * Built on the first call to memoriesDao and reused afterwards; the default lazy mode builds at
   * most one instance even across threads.
   */
  private val _memoriesDao: Lazy<BatchWriter> = lazy {
    BatchWriter(this)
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
    // Only these two table names are observed; the empty maps register no shadow tables and no
    // views, so a new table must be listed here and in clearAllTables too.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "gallery_memories", "gallery_memories_meta")
  }

  public override fun clearAllTables() {
    super.performClear(false, "gallery_memories", "gallery_memories_meta")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Records that BatchWriter needs no type converter classes.
    _typeConvertersMap.put(BatchWriter::class, emptyList())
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

  public override fun memoriesDao(): BatchWriter = _memoriesDao.value
}
