/*
 * Retrofit GET endpoint asking for upload URLs for content given by hash, byte size and MIME type.
 */
package app.retry

import com.quarera.services.remoteDatasource.uploadinfo.UploadInfoDto
import remote.ApiResult
import retrofit2.http.GET
import retrofit2.http.Query

interface UploadUrlApi {

    @GET("v1/upload/urls")
    suspend fun requestUploadUrls(
            @Query("hash") hash: String,
            @Query("byteSize") byteSize: Int,
            @Query("mimeType") mimeType: String
    ): ApiResult<UploadInfoDto, Any>
}
