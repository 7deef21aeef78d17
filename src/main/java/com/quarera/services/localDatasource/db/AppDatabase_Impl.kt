/*
 * Concrete Room database over sixteen tables, reached through eight store objects. Each store is
 * created lazily from this instance on first use and reused afterwards. SchemaOpenDelegate manages
 * the schema when a connection opens and hands that connection back, so the invalidation tracker
 * can observe the tables listed here. The same sixteen table names appear in the tracker and in
 * clearAllTables, and the type-converter map names every store class, so adding a table or store
 * means touching each of these lists.
 */
package com.quarera.services.localDatasource.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.database.schema.SchemaOpenDelegate
import app.cart.store.CartDesignLoader
import app.cart.store.LogDao
import app.cart.store.PreselectedItemDao
import store.OrderStateDao
import app.cart.store.FeatureDao
import app.cart.store.UploadPdfDao
import app.cart.store.OrderLatestDao
import app.cart.store.UploadImageDao
import kotlin.reflect.KClass

@Suppress(
    names = [
        "UNCHECKED_CAST",
        "DEPRECATION",
        "REDUNDANT_PROJECTION",
    ],
)
public class AppDatabase_Impl() : AppDatabase() {
  /**
   * Every lazy field passes this database into its store's constructor; the default synchronized
   * lazy mode builds at most one instance per field, even under concurrent first calls.
   */
  private val _mainDao: Lazy<CartDesignLoader> = lazy {
    CartDesignLoader(this)
  }

  private val _uploadDao: Lazy<UploadImageDao> = lazy {
    UploadImageDao(this)
  }

  private val _orderDao: Lazy<UploadPdfDao> = lazy {
    UploadPdfDao(this)
  }

  private val _logDao: Lazy<FeatureDao> = lazy {
    FeatureDao(this)
  }

  private val _cartDao: Lazy<OrderLatestDao> = lazy {
    OrderLatestDao(this)
  }

  private val _orderStateDao: Lazy<OrderStateDao> = lazy {
    OrderStateDao(this)
  }

  private val _featureDao: Lazy<PreselectedItemDao> = lazy {
    PreselectedItemDao(this)
  }

  private val _layerDao: Lazy<LogDao> = lazy {
    LogDao(this)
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
    // Only listed tables raise change notifications; the empty maps mean no shadow tables or views
    // are mapped onto them.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "cartItem", "cartItemCropInfo",
        "uploadImage", "features", "orderLatest", "preselectedItems", "orderState", "logs",
        "cartCustomDesignInfo", "cartItemPageInfo", "cartItemAssetLayer", "cartItemTextLayer",
        "cartItemImageLayer", "layerPosition", "assetCropInfo", "uploadPdf")
  }

  public override fun clearAllTables() {
    // Deletes rows from the same sixteen tables in the same order as the tracker list; the leading
    // false is Room's hasForeignKeys flag.
    super.performClear(false, "cartItem", "cartItemCropInfo", "uploadImage", "features",
        "orderLatest", "preselectedItems", "orderState", "logs", "cartCustomDesignInfo",
        "cartItemPageInfo", "cartItemAssetLayer", "cartItemTextLayer", "cartItemImageLayer",
        "layerPosition", "assetCropInfo", "uploadPdf")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Each store maps to an empty list, meaning none of them requires a type converter class.
    _typeConvertersMap.put(CartDesignLoader::class, emptyList())
    _typeConvertersMap.put(UploadImageDao::class, emptyList())
    _typeConvertersMap.put(UploadPdfDao::class, emptyList())
    _typeConvertersMap.put(FeatureDao::class, emptyList())
    _typeConvertersMap.put(OrderLatestDao::class, emptyList())
    _typeConvertersMap.put(OrderStateDao::class, emptyList())
    _typeConvertersMap.put(PreselectedItemDao::class, emptyList())
    _typeConvertersMap.put(LogDao::class, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // No auto-migration specs are declared, and createAutoMigrations below likewise returns none,
    // so this class adds no automatic migrations for a version change.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each getter returns the single shared store from its lazy field, so repeated calls yield the
   * same object.
   */
  public override fun getMainDao(): CartDesignLoader = _mainDao.value

  public override fun getUploadDao(): UploadImageDao = _uploadDao.value

  public override fun getOrderDao(): UploadPdfDao = _orderDao.value

  public override fun getLogDao(): FeatureDao = _logDao.value

  public override fun getCartDao(): OrderLatestDao = _cartDao.value

  public override fun getOrderStateDao(): OrderStateDao = _orderStateDao.value

  public override fun getFeatureDao(): PreselectedItemDao = _featureDao.value

  public override fun getLayerDao(): LogDao = _layerDao.value
}
