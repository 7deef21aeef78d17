/*
 * Bridges the upload-image table and an HTTP upload endpoint behind ImageUploadService. Reads and
 * writes go through database.uploadImageDao, converting each UploadImageEntity to or from
 * UploadImageDomainModel field by field, with imageLastModifiedDate mapped to lastModifiedDate.
 * Every suspend method catches any Throwable, logs it and returns ErrorFailure instead of
 * throwing, so callers branch on the Outcome. uploadFile sends a file with PUT through the OkHttp
 * client held by the config holder and turns the remote result into an Outcome with toResource.
 */
package app.upload

import app.cart3.UploadImageEntity
import app.flow.UploadImageHolder
import app.upload.domain.UploadImageDomainModel
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import config.ConfigHolder
import java.io.File
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import logging.Logger
import network.toResource
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import progress.ErrorFailure
import progress.Outcome
import progress.Success
import remote.ApiError
import remote.ApiSuccess
import remote.NetworkError
import remote.UnknownError

class ImageRepository(
    private val database: UploadImageHolder,
    private val httpClient: ConfigHolder
) : ImageUploadService {

    /**
     * Emits a newly mapped list each time the DAO flow emits; there is no try/catch here, so DAO
     * errors reach the collector through the flow rather than as ErrorFailure.
     */
    override fun observeUploads(): Flow<List<UploadImageDomainModel>> {
        return database.uploadImageDao
            .observeAll()
            .map { entityList ->
                entityList.map { entity ->
                    UploadImageDomainModel(
                        imageUriString = entity.imageUriString,
                        lastModifiedDate = entity.imageLastModifiedDate,
                        compressedImageUriString = entity.compressedImageUriString,
                        storageKey = entity.storageKey,
                        width = entity.width,
                        height = entity.height,
                        initialWidth = entity.initialWidth,
                        orientation = entity.orientation,
                        recommendedWidth = entity.recommendedWidth,
                        isUploaded = entity.isUploaded
                    )
                }
            }
    }

    override suspend fun save(image: UploadImageDomainModel): Outcome<Unit> {
        val result: Outcome<Unit> = try {
            // Builds the row from the domain model, passing every field through unchanged so the
            // stored entity mirrors the model.
            database.uploadImageDao.saveImage(
                UploadImageEntity(
                    imageUriString = image.imageUriString,
                    compressedImageUriString = image.compressedImageUriString,
                    storageKey = image.storageKey,
                    width = image.width,
                    height = image.height,
                    initialWidth = image.initialWidth,
                    orientation = image.orientation,
                    isUploaded = image.isUploaded,
                    recommendedWidth = image.recommendedWidth,
                    imageLastModifiedDate = image.lastModifiedDate
                )
            )
            Success(Unit)
        } catch (e: Throwable) {
            // Any failure from the DAO call is logged and returned as ErrorFailure carrying the
            // throwable, with null for its two remaining parameters.
            Logger.log("safeExecute: ", e.message, true)
            ErrorFailure(e, null, null)
        }
        return result
    }

    override suspend fun findByIds(imageUris: List<String>): Outcome<List<UploadImageDomainModel>> {
        val result: Outcome<List<UploadImageDomainModel>> = try {
            // One model is produced per entity the DAO returns, in the DAO's order; how unmatched
            // or duplicate URIs are handled is decided by findByImageUris, not here.
            Success(
                database.uploadImageDao.findByImageUris(imageUris)
                    .map { entity ->
                        UploadImageDomainModel(
                            imageUriString = entity.imageUriString,
                            lastModifiedDate = entity.imageLastModifiedDate,
                            compressedImageUriString = entity.compressedImageUriString,
                            storageKey = entity.storageKey,
                            width = entity.width,
                            height = entity.height,
                            initialWidth = entity.initialWidth,
                            orientation = entity.orientation,
                            recommendedWidth = entity.recommendedWidth,
                            isUploaded = entity.isUploaded
                        )
                    }
            )
        } catch (e: Throwable) {
            Logger.log("safeExecute: " + e.message, true)
            ErrorFailure(e, null, null)
        }
        return result
    }

    override suspend fun findByUri(imageUri: String): Outcome<UploadImageDomainModel?> {
        val result: Outcome<UploadImageDomainModel?> = try {
            // A missing row gives Success(null), not ErrorFailure, so callers tell "not found"
            // from a failed query by the Outcome type.
            Success(
                database.uploadImageDao.findByImageUri(imageUri)
                    ?.let { entity ->
                        UploadImageDomainModel(
                            imageUriString = entity.imageUriString,
                            lastModifiedDate = entity.imageLastModifiedDate,
                            compressedImageUriString = entity.compressedImageUriString,
                            storageKey = entity.storageKey,
                            width = entity.width,
                            height = entity.height,
                            initialWidth = entity.initialWidth,
                            orientation = entity.orientation,
                            recommendedWidth = entity.recommendedWidth,
                            isUploaded = entity.isUploaded
                        )
                    }
            )
        } catch (e: Throwable) {
            Logger.log("safeExecute: " + e.message, true)
            ErrorFailure(e, null, null)
        }
        return result
    }

    override suspend fun getAll(): Outcome<List<UploadImageDomainModel>> {
        val result: Outcome<List<UploadImageDomainModel>> = try {
            // A one-shot snapshot built with the same mapping as observeUploads; an empty table
            // gives Success with an empty list.
            Success(
                database.uploadImageDao.getAll()
                    .map { entity ->
                        UploadImageDomainModel(
                            imageUriString = entity.imageUriString,
                            lastModifiedDate = entity.imageLastModifiedDate,
                            compressedImageUriString = entity.compressedImageUriString,
                            storageKey = entity.storageKey,
                            width = entity.width,
                            height = entity.height,
                            initialWidth = entity.initialWidth,
                            orientation = entity.orientation,
                            recommendedWidth = entity.recommendedWidth,
                            isUploaded = entity.isUploaded
                        )
                    }
            )
        } catch (e: Throwable) {
            Logger.log("safeExecute: " + e.message, true)
            ErrorFailure(e, null, null)
        }
        return result
    }

    override suspend fun clearAll(): Outcome<Unit> {
        val result: Outcome<Unit> = try {
            database.uploadImageDao.clearAll()
            // Success is reached only if clearAll returned without throwing.
            Success(Unit)
        } catch (e: Throwable) {
            Logger.log("safeExecute: ", e.message, true)
            ErrorFailure(e, null, null)
        }
        return result
    }

    override suspend fun uploadFile(
        uploadUrl: String,
        imageByteArray: File,
        mediaType: String
    ): Outcome<Any> {
        val result = try {
            // The file becomes the PUT body; a media type string that OkHttp cannot parse turns
            // into null, so the body is sent without a Content-Type instead of failing.
            val request = Request.Builder()
                .url(uploadUrl)
                .put(imageByteArray.asRequestBody(mediaType.toMediaTypeOrNull()))
                .build()
            // The call runs synchronously while the Firebase wrapper records it, and use closes
            // the response so its connection is released. Any 2xx code gives ApiSuccess; others
            // give ApiError with the code, so 403 becomes ApiError(Any(), 403).
            FirebasePerfOkHttpClient.execute(httpClient.client.newCall(request)).use { response ->
            if (response.isSuccessful)
                ApiSuccess(Any())
            else
                ApiError(
                    Any(),
                    response.code
                )
            }
        } catch (e: Throwable) {
            Logger.log("upload response (file): failure : ", e.message, true)
            // An IOException, such as a timeout or dropped connection, is classed as NetworkError;
            // any other throwable, such as an invalid URL rejected by Request.Builder, becomes
            // UnknownError.
            if (e is IOException) NetworkError(e) else UnknownError(e)
        }
        // toResource maps the remote result into the Outcome<Any> that callers receive.
        return result.toResource()
    }
}
