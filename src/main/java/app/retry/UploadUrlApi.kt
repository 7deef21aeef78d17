package app.retry

import com.quarera.services.remoteDatasource.uploadinfo.UploadInfoDto
import remote.ApiResult
import uz.f_2
import uz.t_2

interface UploadUrlApi {

    /**
     * Returns the upload info DTO on success. The error body type is left as Any.
     */
    @f_2("v1/upload/urls")
    suspend fun requestUploadUrls(
            @t_2("hash") hash: String,
            @t_2("byteSize") byteSize: Int,
            @t_2("mimeType") mimeType: String
    ): ApiResult<UploadInfoDto, Any>
}
