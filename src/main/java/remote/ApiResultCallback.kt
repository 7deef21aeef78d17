package remote

import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response

/**
 * Turns the delegate call's outcome into an ApiResult and hands it to callback as a successful
 * response of call (the CallWrapper, whose payload is the error body converter): a 2xx answer is
 * ApiSuccess, any other status ApiError with the converted error body (null when there is none or
 * it cannot be read), an I/O failure NetworkError, any other failure UnknownError.
 */
class ApiResultCallback(
    private val callback: Callback<Any?>,
    private val call: CallWrapper
) : Callback<Any?> {

    override fun onResponse(delegate: Call<Any?>, response: Response<Any?>) {
        val result: ApiResult<Any, Any> = if (response.isSuccessful) {
            ApiSuccess(response.body())
        } else {
            @Suppress("UNCHECKED_CAST")
            val converter = call.payload as Converter<ResponseBody, Any>
            val body = response.errorBody()?.let { errorBody ->
                if (errorBody.contentLength() == 0L) null else runCatching { converter.convert(errorBody) }.getOrNull()
            }
            ApiError(body, response.code())
        }
        callback.onResponse(call, Response.success(result))
    }

    override fun onFailure(delegate: Call<Any?>, t: Throwable) {
        val result = if (t is IOException) NetworkError(t) else UnknownError(t)
        callback.onResponse(call, Response.success(result))
    }
}
