package cache

import progress.Outcome
import selection.domain.SelectedItemDomainModel

/** The preselected photos kept on the device; every call reports failure as an outcome. */
interface CacheDataSource {

    suspend fun saveItem(item: SelectedItemDomainModel): Outcome<Unit>

    suspend fun saveItems(items: ArrayList<SelectedItemDomainModel>): Outcome<Unit>

    suspend fun deleteItems(imagePaths: ArrayList<String>): Outcome<Unit>

    suspend fun deleteImage(imagePath: String): Outcome<Unit>

    suspend fun clearCache(): Outcome<Unit>
}
