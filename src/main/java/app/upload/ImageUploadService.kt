package app.upload

import app.upload.domain.UploadImageDomainModel
import java.io.File
import kotlinx.coroutines.flow.Flow
import progress.Outcome

/**
 * The upload records of the order's images (ImageRepository): which image was uploaded under which
 * storage key, and the PUT of an image file to its upload URL.
 */
interface ImageUploadService {

    fun observeUploads(): Flow<List<UploadImageDomainModel>>

    suspend fun save(image: UploadImageDomainModel): Outcome<Unit>

    suspend fun findByIds(imageUris: List<String>): Outcome<List<UploadImageDomainModel>>

    suspend fun findByUri(imageUri: String): Outcome<UploadImageDomainModel?>

    suspend fun getAll(): Outcome<List<UploadImageDomainModel>>

    suspend fun clearAll(): Outcome<Unit>

    suspend fun uploadFile(uploadUrl: String, imageByteArray: File, mediaType: String): Outcome<Any>
}
