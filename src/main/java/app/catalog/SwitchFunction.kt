/*
 * Runs one of many unrelated one-argument operations, picked by the integer given at construction,
 * so a single class can stand in for many different callbacks. Each branch casts p1 to the type it
 * needs, and a wrong argument type ends in a ClassCastException. The branches fall into groups:
 * reading ids from catalog summaries, recovering from a corrupted preferences file, registering
 * Koin singletons on a module, filtering text-processing activities, building navigation graphs,
 * and running SQL on a SQLiteConnection. Nothing is kept between calls except the fixed arity, so
 * one instance can be invoked any number of times.
 */
package app.catalog

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.PreferencesFactory
import androidx.navigation.NavGraphBuilder
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.cart3.LogEntity
import app.cart3.ProductVariantKey
import app.cart3.SelectedItemEntity
import app.cart3.UploadImageEntity
import app.catalog.domain.CatalogV2CategoryProductPageSummary
import app.catalog.domain.CatalogV2CategorySummaryDomainModel
import app.di.modules.CoreModule
import app.di.modules.DependencyDefinition
import app.injection.InjectionDefinitions
import app.injection.InjectionModule
import com.quarera.services.localDatasource.db.AppDatabase
import definitions.KoinLambdaFactory
import j0.g_2
import logging.Logger2
import app.theme.MotionDefaults
import org.koin.core.module.Module
import org.koin.dsl.bind
import catalog.ui.CatalogScreens
import service.ServiceContract
import service.ServiceImpl
import featuresource.FeatureFetcher
import featuresource.FeatureSource
import provider.ProviderContract
import provider.ProviderImpl
import imagesource.AdjustmentRange
import imagesource.ImageSource
import remote.RemoteSource
import remote.source.RemoteSourceImpl
import app.coroutine.ApiRepository
import app.coroutine.StoreRepository
import app.data.repository.Api
import app.data.repository.DataRepository
import catalog.CatalogRepository
import catalog.CoroutineCallAdapter
import runtime.RuntimeContract
import runtime.RuntimeImpl
import app.messaging.FcmTokenRepository
import app.messaging.TokenRepository
import app.attribution2.AttributionRepository
import app.attribution2.AttributionRepositoryImpl
import cache.CacheDataSource
import cache.LocalCacheDataSource
import app.prefetch.PrefetchSource
import app.prefetch.PrefetchStore
import flags.remote.FlagsApi
import flags.remote.FlagsSource
import client.ClientContract
import client.ClientImpl
import sync.SyncStatus
import tables.TableStatement
import app.cart.store.LogDao
import app.sync.SyncStatusFetcher
import app.repository.FeatureRepository
import app.repository.FeatureRepositoryImpl
import manager.ManagerContract
import manager.ManagerImpl
import store.StoreContract
import store.StoreImpl
import handler.HandlerContract
import handler.HandlerImpl
import app.cart4.CartRepository
import app.flow.UploadImageHolder
import app.data.local.OrderLocalDataSource
import profile.ProfileSource
import domain.sync.DomainRepository
import settings.SettingsContract
import settings.SettingsImpl
import upload.pdf.PdfUploadHolder

/**
 * arity picks the branch and never changes after construction. It is not a parameter count, since
 * invoke always takes exactly one argument. Any value outside 0 to 28, negatives included, falls
 * through to the else branch.
 */
class SwitchFunction(val arity: Int) : Function1<Any, Any?> {
    /**
     * The return type is Any? because the branches give back different things: an id, a
     * preferences object, Unit, a filtered list, an Int count, a nullable Int, a list of entities,
     * or whatever a delegated call returns.
     */
    override fun invoke(p1: Any): Any? =
        when (arity) {
        // Reads the id of a category summary, so p1 must be a CatalogV2CategorySummaryDomainModel.
        0 -> (p1 as CatalogV2CategorySummaryDomainModel).id
        1 -> {
            // The cast only checks that p1 is a CorruptionException. A new exception with a fixed
            // message is what gets logged, and an empty preferences set is returned in place of
            // the unreadable data.
            p1 as CorruptionException
            Logger2.logException(true, CorruptionException("Corrupted preferences file"))
            PreferencesFactory.createEmpty()
        }
        2 -> {
            val module = p1 as Module
            // The included modules are added first. Each single then registers one shared instance
            // built by its numbered factory, and bind makes that same instance resolvable through
            // the interface type as well.
            module.includes(CoreModule.module, InjectionModule.module)
            module.single<ServiceImpl>(definition = KoinLambdaFactory(19)) bind ServiceContract::class
            module.single<FeatureFetcher>(definition = KoinLambdaFactory(21)) bind FeatureSource::class
            module.single<ProviderImpl>(definition = KoinLambdaFactory(22)) bind ProviderContract::class
            module.single<AdjustmentRange>(definition = KoinLambdaFactory(23)) bind ImageSource::class
            module.single<RemoteSourceImpl>(definition = KoinLambdaFactory(24)) bind RemoteSource::class
            module.single<ApiRepository>(definition = KoinLambdaFactory(25)) bind StoreRepository::class
            module.single<DataRepository>(definition = KoinLambdaFactory(26)) bind Api::class
            module.single<CoroutineCallAdapter>(definition = KoinLambdaFactory(27)) bind CatalogRepository::class
            module.single<RuntimeImpl>(definition = KoinLambdaFactory(28)) bind RuntimeContract::class
            module.single<FcmTokenRepository>(definition = KoinLambdaFactory(9)) bind TokenRepository::class
            module.single<AttributionRepositoryImpl>(definition = KoinLambdaFactory(10)) bind AttributionRepository::class
            module.single<LocalCacheDataSource>(definition = KoinLambdaFactory(11)) bind CacheDataSource::class
            module.single<PrefetchStore>(definition = KoinLambdaFactory(12)) bind PrefetchSource::class
            module.single<FlagsSource>(definition = KoinLambdaFactory(13)) bind FlagsApi::class
            module.single<ClientImpl>(definition = KoinLambdaFactory(14)) bind ClientContract::class
            module.single<SyncStatusFetcher>(definition = KoinLambdaFactory(15)) bind SyncStatus::class
            module.single<FeatureRepositoryImpl>(definition = KoinLambdaFactory(16)) bind FeatureRepository::class
            module.single<ManagerImpl>(definition = KoinLambdaFactory(17)) bind ManagerContract::class
            module.single<StoreImpl>(definition = KoinLambdaFactory(18)) bind StoreContract::class
            module.single<HandlerImpl>(definition = KoinLambdaFactory(20)) bind HandlerContract::class
            // Registration works only by side effect on the module, so Unit is returned
            // explicitly.
            Unit
        }
        3 -> {
            val context = p1 as Context
            // Own activities are always kept; others only if exported and their permission is held
            context.packageManager.queryIntentActivities(
                Intent().setAction(Intent.ACTION_PROCESS_TEXT).setType("text/plain"),
                0
            ).filterTo(ArrayList()) {
                // && binds tighter than ||, so the exported and permission tests apply only to
                // activities from other packages. A null permission counts as allowed.
                context.packageName == it.activityInfo.packageName ||
                        it.activityInfo.exported &&
                        (it.activityInfo.permission == null || context.checkSelfPermission(it.activityInfo.permission) == PackageManager.PERMISSION_GRANTED)
            }
        }
        4 -> {
            val module = p1 as Module
            // Unlike branch 2, none of these singles uses bind, so each can be resolved only by
            // its own declared type. The database definition comes from InjectionDefinitions, and
            // the rest come from DependencyDefinition 0 to 7.
            module.single<AppDatabase>(definition = InjectionDefinitions(29))
            module.single<CartRepository>(definition = DependencyDefinition(0))
            module.single<UploadImageHolder>(definition = DependencyDefinition(1))
            module.single<OrderLocalDataSource>(definition = DependencyDefinition(2))
            module.single<ProfileSource>(definition = DependencyDefinition(3))
            module.single<DomainRepository>(definition = DependencyDefinition(4))
            module.single<SettingsContract>(definition = DependencyDefinition(5))
            module.single<SettingsImpl>(definition = DependencyDefinition(6))
            module.single<PdfUploadHolder>(definition = DependencyDefinition(7))
            Unit
        }
        5 -> {
            // Whatever s produces is dropped, and callers of this branch always get Unit.
            g_2.s(p1 as g_2, 6, CatalogScreens.PreviewImageLoader)
            Unit
        }
        // Same shape as branch 0, but for a product page summary.
        6 -> (p1 as CatalogV2CategoryProductPageSummary).id
        // Branches 7 to 10 each pass the NavGraphBuilder to a different MotionDefaults builder and
        // return its result unchanged.
        7 -> MotionDefaults.buildNavGraph(p1 as NavGraphBuilder)
        8 -> MotionDefaults.buildNestedGraph(p1 as NavGraphBuilder)
        9 -> MotionDefaults.buildOverlayGraph(p1 as NavGraphBuilder)
        10 -> MotionDefaults.buildDialogGraph(p1 as NavGraphBuilder)
        // The cart tables' DELETE statements (kinds 11, 13 to 20) are run by tables.TableStatement.
        11 -> TableStatement(arity).invoke(p1 as SQLiteConnection)
        // COUNT(*) yields one row even on an empty table, so the 0 fallback applies only if step
        // returns false. The Long count is narrowed with toInt, and the statement is closed in
        // finally even when step throws.
        12 -> (p1 as SQLiteConnection).prepare("SELECT COUNT(*) FROM cartItem").let { try { if (it.step()) it.getLong(0).toInt() else 0 } finally { it.close() } }
        in 13..20 -> TableStatement(arity).invoke(p1 as SQLiteConnection)
        // Reads every row of features into ProductVariantKey pairs. The query has no ORDER BY, so
        // the rows come in whatever order SQLite returns them, and an empty table gives an empty
        // list.
        21 -> {
            val rv: MutableList<ProductVariantKey> = mutableListOf()
            val res = (p1 as SQLiteConnection).prepare("SELECT * FROM features");
            try {
                // Column positions are looked up once by name before stepping, so a missing column
                // fails before any row is read rather than partway through the loop.
                val _columnIndexOfFeatureId = getColumnIndexOrThrow(res, "featureId")
                val _columnIndexOfFeatureVariantId = getColumnIndexOrThrow(res, "featureVariantId")
                while (res.step()) {
                    rv.add(
                        ProductVariantKey(
                            res.getText(_columnIndexOfFeatureId),
                            res.getText(_columnIndexOfFeatureVariantId)
                        )
                    )
                }
            } finally {
                // Closing in finally releases the prepared statement even if a getter throws in
                // the middle of the rows.
                res.close()
            }
            rv
        }

        // Same single-row COUNT pattern as branch 12, applied to the logs table.
        22 -> (p1 as SQLiteConnection).prepare("SELECT COUNT(*) FROM logs").let { try { if (it.step()) it.getLong(0).toInt() else 0 } finally { it.close() } }
        // Reading log rows is handed to LogDao on the same connection.
        23 -> LogDao.readLogs(p1 as SQLiteConnection)

        // Unlike branches 12 and 22, this returns null instead of 0 when no row comes back or the
        // value is NULL, so callers get a nullable Int.
        24 -> (p1 as SQLiteConnection).prepare("SELECT COUNT(*) FROM orderLatest").let { try { if (it.step() && !it.isNull(0)) it.getLong(0).toInt() else null } finally { it.close() } }
        // A single step runs the DELETE and removes every row of preselectedItems. Its Boolean
        // result is discarded and Unit is returned.
        25 -> (p1 as SQLiteConnection).prepare("DELETE FROM preselectedItems").let { try { it.step() } finally { it.close() }; Unit }
        26 -> {
            val rv: MutableList<SelectedItemEntity> = mutableListOf()
            val res = (p1 as SQLiteConnection).prepare("SELECT * FROM preselectedItems");
            try {
                // Width and height are read as Long and narrowed to Int, while timestamp stays
                // Long. For example, a stored width of 1080 becomes the Int 1080.
                val _cursorIndexOfId = getColumnIndexOrThrow(res, "id")
                val _cursorIndexOfImagePath = getColumnIndexOrThrow(res, "imagePath")
                val _cursorIndexOfWidth = getColumnIndexOrThrow(res, "width")
                val _cursorIndexOfHeight = getColumnIndexOrThrow(res, "height")
                val _cursorIndexOfTimestamp = getColumnIndexOrThrow(res, "timestamp")
                val _cursorIndexOfOrigin = getColumnIndexOrThrow(res, "origin")
                while (res.step()) {
                    rv.add(
                        SelectedItemEntity(
                            res.getText(_cursorIndexOfId),
                            res.getText(_cursorIndexOfImagePath),
                            res.getLong(_cursorIndexOfWidth).toInt(),
                            res.getLong(_cursorIndexOfHeight).toInt(),
                            res.getLong(_cursorIndexOfTimestamp),
                            res.getText(_cursorIndexOfOrigin)
                        )
                    )
                }
            } finally {
                // Closed in finally, as in branch 21, so the statement is released even when a row
                // fails to map.
                res.close()
            }
            rv
        }

        // Loads all uploadImage rows, whether uploaded or not, into UploadImageEntity objects.
        27 -> {
            val rv: MutableList<UploadImageEntity> = mutableListOf()
            val res = (p1 as SQLiteConnection).prepare("SELECT * FROM uploadImage");
            try {
                val _cursorIndexOfImageUri = getColumnIndexOrThrow(res, "imageUri")
                val _cursorIndexOfCompressedImageUri =
                    getColumnIndexOrThrow(res, "compressedImageUri")
                val _cursorIndexOfStorageKey = getColumnIndexOrThrow(res, "storageKey")
                val _cursorIndexOfWidth = getColumnIndexOrThrow(res, "width")
                val _cursorIndexOfHeight = getColumnIndexOrThrow(res, "height")
                val _cursorIndexOfInitialWidth = getColumnIndexOrThrow(res, "initialWidth")
                val _cursorIndexOfOrientation = getColumnIndexOrThrow(res, "orientation")
                val _cursorIndexOfUploaded = getColumnIndexOrThrow(res, "uploaded")
                val _cursorIndexOfRecommendedWidth =
                    getColumnIndexOrThrow(res, "recommendedWidth")
                val _cursorIndexOfImageLastModifiedDate =
                    getColumnIndexOrThrow(res, "imageLastModifiedDate")
                // uploaded is read as an integer flag: 0 becomes false and any other value, such
                // as 1, becomes true.
                while (res.step()) {
                    // Arguments are positional, so their order follows the UploadImageEntity
                    // constructor, not the order the columns were looked up. Swapping two Int
                    // columns would still compile but would silently mix the values.
                    rv.add(
                        UploadImageEntity(
                            res.getLong(_cursorIndexOfWidth).toInt(),
                            res.getLong(_cursorIndexOfHeight).toInt(),
                            res.getLong(_cursorIndexOfInitialWidth).toInt(),
                            res.getLong(_cursorIndexOfOrientation).toInt(),
                            res.getLong(_cursorIndexOfRecommendedWidth).toInt(),
                            res.getLong(_cursorIndexOfImageLastModifiedDate),
                            res.getText(_cursorIndexOfImageUri),
                            res.getText(_cursorIndexOfCompressedImageUri),
                            res.getText(_cursorIndexOfStorageKey),
                            res.getLong(_cursorIndexOfUploaded).toInt() != 0
                        )
                    )
                }
            } finally {
                res.close()
            }
            // An empty uploadImage table gives an empty list, never null.
            rv
        }

        // Deletes only the rows whose uploaded flag is 0, which are the same rows branch 27
        // reports with uploaded false. Rows holding any other value are kept.
        28 -> (p1 as SQLiteConnection).prepare("DELETE FROM uploadImage WHERE uploaded == 0").let { try { it.step() } finally { it.close() }; Unit }
        else -> {
            // Reached for every arity above 28 or below 0. It runs the same query and mapping as
            // branch 27, so both return equal lists for the same table contents.
            val rv: MutableList<UploadImageEntity> = mutableListOf()
            val res = (p1 as SQLiteConnection).prepare("SELECT * FROM uploadImage");
            try {
                val _cursorIndexOfImageUri = getColumnIndexOrThrow(res, "imageUri")
                val _cursorIndexOfCompressedImageUri =
                    getColumnIndexOrThrow(res, "compressedImageUri")
                val _cursorIndexOfStorageKey = getColumnIndexOrThrow(res, "storageKey")
                val _cursorIndexOfWidth = getColumnIndexOrThrow(res, "width")
                val _cursorIndexOfHeight = getColumnIndexOrThrow(res, "height")
                val _cursorIndexOfInitialWidth = getColumnIndexOrThrow(res, "initialWidth")
                val _cursorIndexOfOrientation = getColumnIndexOrThrow(res, "orientation")
                val _cursorIndexOfUploaded = getColumnIndexOrThrow(res, "uploaded")
                val _cursorIndexOfRecommendedWidth =
                    getColumnIndexOrThrow(res, "recommendedWidth")
                val _cursorIndexOfImageLastModifiedDate =
                    getColumnIndexOrThrow(res, "imageLastModifiedDate")
                // Each step moves to the next row until it returns false; on an empty table the
                // loop body never runs.
                while (res.step()) {
                    rv.add(
                        UploadImageEntity(
                            res.getLong(_cursorIndexOfWidth).toInt(),
                            res.getLong(_cursorIndexOfHeight).toInt(),
                            res.getLong(_cursorIndexOfInitialWidth).toInt(),
                            res.getLong(_cursorIndexOfOrientation).toInt(),
                            res.getLong(_cursorIndexOfRecommendedWidth).toInt(),
                            res.getLong(_cursorIndexOfImageLastModifiedDate),
                            res.getText(_cursorIndexOfImageUri),
                            res.getText(_cursorIndexOfCompressedImageUri),
                            res.getText(_cursorIndexOfStorageKey),
                            res.getLong(_cursorIndexOfUploaded).toInt() != 0
                        )
                    )
                }
            } finally {
                // Released in finally, so a failing getter does not leave the statement open on
                // the connection.
                res.close()
            }
            rv
        }
    }
}
