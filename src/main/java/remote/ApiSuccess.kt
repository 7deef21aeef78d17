package remote

/**
 * A 2xx answer; data is the converted body (null when the answer had none).
 */
data class ApiSuccess<out T : Any>(val data: T?) : ApiResult<T, Nothing>()
