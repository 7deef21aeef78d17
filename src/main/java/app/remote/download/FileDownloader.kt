/*
 * Retrofit call that GETs the given full URL, returning the raw body in an ApiResult.
 */
package app.remote.download

import remote.ApiResult
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

interface FileDownloader {
    @GET
    suspend fun download(
        @Url fileUrl: String
    ): ApiResult<ResponseBody, Any>
}
