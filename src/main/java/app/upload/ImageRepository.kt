package app.upload

import app.cart3.UploadImageEntity
import app.flow.UploadImageHolder
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import config.ConfigHolder
import diagnostics.ErrorLog
import domain.UploadImageModel
import errors.FailureFactory
import java.io.File
import java.io.IOException
import java.util.ArrayList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import logging.Logger2
import network.toResource
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import remote.ApiError
import remote.ApiSuccess
import remote.NetworkError
import remote.UnknownError
import result.DataError
import result.DataSuccess
import result.UnitSuccess
import state.Resource
import state.toImageState
import state.toImageStateFromResult

/**
 * Wraps the upload-image DAO and the HTTP client. Every method returns a Resource, so failures
 * come back as values instead of being thrown.
 */
class ImageRepository(
    private val database: UploadImageHolder,
    private val httpClient: ConfigHolder
) : AdjustmentType {

    /**
     * Emits a freshly mapped list each time the DAO's observation emits. Note that the entity
     * field imageLastModifiedDate becomes lastModified.
     */
    override fun observeUploads(): Flow<List<UploadImageModel>> {
        return database.uploadImageDao
            .observeAll()
            .map { entityList ->
                entityList.map { entity ->
                    UploadImageModel(
                        imageUri = entity.imageUri,
                        lastModified = entity.imageLastModifiedDate,
                        compressedImageUri = entity.compressedImageUri,
                        storageKey = entity.storageKey,
                        width = entity.width,
                        height = entity.height,
                        initialWidth = entity.initialWidth,
                        orientation = entity.orientation,
                        recommendedWidth = entity.recommendedWidth,
                        uploaded = entity.uploaded
                    )
                }
            }
    }

    override suspend fun save(image: UploadImageModel): Resource<Unit> {
        // Any throwable from the insert is turned into a failure through FailureFactory, so
        // callers never see the exception.
        val result = try {
            database.uploadImageDao.insert(
                UploadImageEntity(
                    imageUri = image.imageUri,
                    compressedImageUri = image.compressedImageUri,
                    storageKey = image.storageKey,
                    width = image.width,
                    height = image.height,
                    initialWidth = image.initialWidth,
                    orientation = image.orientation,
                    uploaded = image.uploaded,
                    recommendedWidth = image.recommendedWidth,
                    imageLastModifiedDate = image.lastModified
                )
            )
            UnitSuccess
        } catch (e: Throwable) {
            FailureFactory.create("safeExecute: ", e.message, true, e)
        }
        return result.toImageState()
    }

    override suspend fun findByIds(imageUris: ArrayList<String>): Resource<List<UploadImageModel>> {
        val result = try {
            DataSuccess(
                database.uploadImageDao.findByImageUris(imageUris)
                    .map { entity ->
                        UploadImageModel(
                            imageUri = entity.imageUri,
                            lastModified = entity.imageLastModifiedDate,
                            compressedImageUri = entity.compressedImageUri,
                            storageKey = entity.storageKey,
                            width = entity.width,
                            height = entity.height,
                            initialWidth = entity.initialWidth,
                            orientation = entity.orientation,
                            recommendedWidth = entity.recommendedWidth,
                            uploaded = entity.uploaded
                        )
                    }
            )
        } catch (e: Throwable) {
            Logger2.log("safeExecute: " + e.message, true)
            DataError(e)
        }
        return result.toImageStateFromResult()
    }

    /**
     * A missing row is not an error. It yields a success that wraps null.
     */
    override suspend fun findByUri(imageUri: String): Resource<UploadImageModel?> {
        val result = try {
            DataSuccess(
                database.uploadImageDao.findByImageUri(imageUri)
                    ?.let { entity ->
                        UploadImageModel(
                            imageUri = entity.imageUri,
                            lastModified = entity.imageLastModifiedDate,
                            compressedImageUri = entity.compressedImageUri,
                            storageKey = entity.storageKey,
                            width = entity.width,
                            height = entity.height,
                            initialWidth = entity.initialWidth,
                            orientation = entity.orientation,
                            recommendedWidth = entity.recommendedWidth,
                            uploaded = entity.uploaded
                        )
                    }
            )
        } catch (e: Throwable) {
            Logger2.log("safeExecute: " + e.message, true)
            DataError(e)
        }
        return result.toImageStateFromResult()
    }

    override suspend fun getAll(): Resource<List<UploadImageModel>> {
        val result = try {
            DataSuccess(
                database.uploadImageDao.getAll()
                    .map { entity ->
                        UploadImageModel(
                            imageUri = entity.imageUri,
                            lastModified = entity.imageLastModifiedDate,
                            compressedImageUri = entity.compressedImageUri,
                            storageKey = entity.storageKey,
                            width = entity.width,
                            height = entity.height,
                            initialWidth = entity.initialWidth,
                            orientation = entity.orientation,
                            recommendedWidth = entity.recommendedWidth,
                            uploaded = entity.uploaded
                        )
                    }
            )
        } catch (e: Throwable) {
            Logger2.log("safeExecute: " + e.message, true)
            DataError(e)
        }
        return result.toImageStateFromResult()
    }

    override suspend fun clearAll(): Resource<Unit> {
        val result = try {
            database.uploadImageDao.clearAll()
            UnitSuccess
        } catch (e: Throwable) {
            FailureFactory.create("safeExecute: ", e.message, true, e)
        }
        return result.toImageState()
    }

    /**
     * Despite its name, imageByteArray is a File, and its contents are streamed as the PUT body.
     */
    override suspend fun uploadFile(
        uploadUrl: String,
        imageByteArray: File,
        mediaType: String
    ): Resource<Any> {
        val result = try {
            // Request.Builder.url throws on a malformed URL. That exception lands in the catch
            // below as UnknownError.
            val request = Request.Builder()
                .url(uploadUrl)
                .put(imageByteArray.asRequestBody(mediaType.toMediaTypeOrNull()))
                .build()
            // Going through FirebasePerfOkHttpClient records the call as a network trace. execute
            // is synchronous and blocks the calling thread until the response arrives.
            val response = FirebasePerfOkHttpClient.execute(httpClient.client.newCall(request))
            // Any non-2xx status becomes ApiError carrying only the status code. The response body
            // is never read.
            if (response.isSuccessful)
                ApiSuccess(Any())
            else
                ApiError(
                    Any(),
                    response.code
                )
        } catch (e: Throwable) {
            ErrorLog.logFailure("upload response (file): failure : ", e.message, true)
            // I/O failures such as timeouts or an unreachable host map to NetworkError. Every
            // other throwable maps to UnknownError.
            if (e is IOException) NetworkError(e) else UnknownError(e)
        }
        return result.toResource()
    }
}
