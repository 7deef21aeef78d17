package results

import remote.ApiError
import remote.ApiResult
import remote.ApiSuccess
import remote.NetworkError
import remote.UnknownError

/**
 * Maps a result's success data with success and its error body with error (a body of another type
 * than error takes, or none, gives null); network and unknown errors pass through unchanged.
 */
inline fun <T : Any, reified U : Any, R : Any, E : Any> ApiResult<T, *>.mapResult(
    success: (T) -> R,
    error: (U) -> E
): ApiResult<R, E> = when (this) {
    is ApiSuccess -> ApiSuccess(data?.let(success))
    is ApiError -> ApiError((body as? U)?.let(error), code)
    is NetworkError -> this
    is UnknownError -> this
}
