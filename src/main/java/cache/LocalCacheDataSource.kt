/*
 * Stores and removes selected items through the AppDatabase feature DAO, and reports each write as
 * an Outcome instead of throwing. Every public method hands its DAO call as a lambda to
 * safeLocalExecution. That function returns Success(Unit) when the call completes, and logs and
 * wraps any other Throwable in ErrorFailure.
 */
package cache

import com.quarera.services.localDatasource.db.AppDatabase
import logging.Logger
import progress.ErrorFailure
import progress.Outcome
import progress.Success
import selection.domain.SelectedItemDomainModel
import app.cart3.SelectedItemEntity
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

class LocalCacheDataSource(
    private val database: AppDatabase,
) : CacheDataSource {
    /**
     * Copies the domain model field by field, so a new SelectedItemEntity field needs a matching
     * line here and in saveItems.
     */
    override suspend fun saveItem(item: SelectedItemDomainModel) =
        safeLocalExecution(
            operation = {
                database.getFeatureDao().insert(
                    SelectedItemEntity(
                        id = item.id,
                        imageUriString = item.imageUriString,
                        imageWidth = item.imageWidth,
                        imageHeight = item.imageHeight,
                        selectedTimestamp = item.selectedTimestamp,
                        origin = item.origin,
                    )
                )
            },
        )

    /**
     * Maps the whole list and passes it to insertAll in one call; an empty list still reaches the
     * DAO.
     */
    override suspend fun saveItems(items: ArrayList<SelectedItemDomainModel>) =
        safeLocalExecution(
            operation = {
                database.getFeatureDao().insertAll(
                    items.map { item ->
                        SelectedItemEntity(
                            id = item.id,
                            imageUriString = item.imageUriString,
                            imageWidth = item.imageWidth,
                            imageHeight = item.imageHeight,
                            selectedTimestamp = item.selectedTimestamp,
                            origin = item.origin,
                        )
                    }
                )
            },
        )

    /**
     * Hands the path list to the DAO unchanged; matching is left to deleteByImagePaths.
     */
    override suspend fun deleteItems(imagePaths: ArrayList<String>) =
        safeLocalExecution(
            operation = {
                database.getFeatureDao().deleteByImagePaths(imagePaths)
            },
        )

    override suspend fun deleteImage(imagePath: String) =
        safeLocalExecution(
            operation = {
                database.getFeatureDao().deleteByImagePath(imagePath)
            },
        )

    /**
     * Calls deleteAll; Success means only that the call returned without throwing.
     */
    override suspend fun clearCache() =
        safeLocalExecution(
            operation = {
                database.getFeatureDao().deleteAll()
            },
        )

    // Runs a local database operation and turns any thrown error into a failure result.
    private suspend inline fun safeLocalExecution(operation: () -> Unit): Outcome<Unit> =
        try {
            // Because it is inlined into a suspend function, operation may contain suspending
            // calls made on the caller's coroutine.
            operation()
            Success(Unit)
        } catch (e: Throwable) {
            // A cancelled caller stops; any other Throwable, a closed database's cancellation
            // included, becomes an error result here instead of being rethrown.
            if (e is CancellationException && !currentCoroutineContext().isActive) throw e
            // Logs only the message text, which appears as null for exceptions that have no
            // message.
            Logger.log("safeExecute: ${e.message}", true)
            // The Throwable goes in as the first argument and the other two are null.
            ErrorFailure(e, null, null)
        }
}
