package network

import progress.ErrorFailure
import progress.Outcome
import progress.Success
import remote.ApiError
import remote.ApiResult
import remote.ApiSuccess
import remote.NetworkError
import remote.UnknownError

/**
 * Turns a backend call's result into an Outcome: a 2xx answer gives Success with its data (null
 * when the answer had no body); an error answer gives ErrorFailure with the HTTP code in the
 * throwable and the error body as errorData; network and other failures give their throwable.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> ApiResult<T, *>.toResource(): Outcome<T> = when (this) {
    is ApiSuccess -> Success(data as T)
    is ApiError -> ErrorFailure(IllegalStateException("HTTP $code"), null, body)
    is NetworkError -> ErrorFailure(error, null, null)
    is UnknownError -> ErrorFailure(error ?: IllegalStateException("unknown error"), null, null)
}
