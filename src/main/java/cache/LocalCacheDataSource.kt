package cache

import co.SuccessResult
import hh.DataSourceChecker
import selection.domain.SelectedItemDomainModel
import app.ui.support.toDomainResult
import app.cart3.SelectedItemEntity
import zp.AppDatabase

/**
 * Every operation goes through safeLocalExecution, so errors come back as results rather than
 * exceptions.
 */
class LocalCacheDataSource(
    private val database: AppDatabase,
) : CacheDataSource {
    override suspend fun saveItem(item: SelectedItemDomainModel) =
        safeLocalExecution(
            operation = {
                database.preSelectedItemDao.insert(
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
     * Builds each row exactly as saveItem does, then writes the whole list in a single insertAll
     * call.
     */
    override suspend fun saveItems(items: ArrayList<SelectedItemDomainModel>) =
        safeLocalExecution(
            operation = {
                database.preSelectedItemDao.insertAll(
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
     * Rows are matched by image path here, not by id.
     */
    override suspend fun deleteItems(imagePaths: ArrayList<String>) =
        safeLocalExecution(
            operation = {
                database.preSelectedItemDao.deleteByImagePaths(imagePaths)
            },
        )

    override suspend fun deleteImage(imagePath: String) =
        safeLocalExecution(
            operation = {
                database.preSelectedItemDao.deleteByImagePath(imagePath)
            },
        )

    /**
     * Removes every cached row, whatever its path or origin.
     */
    override suspend fun clearCache() =
        safeLocalExecution(
            operation = {
                database.preSelectedItemDao.deleteAll()
            },
        )

    // Runs a local database operation and turns any thrown error into a failure result.
    private inline fun safeLocalExecution(operation: () -> Unit) =
        try {
            // Because the function is inline, this lambda can call the suspending DAO methods.
            operation()
            SuccessResult
        } catch (e: Throwable) {
            // Any Throwable, cancellation included, becomes an error result here instead of being
            // rethrown.
            DataSourceChecker.errorResult("safeExecute: ", e.message, true, e)
        }.toDomainResult()
}
