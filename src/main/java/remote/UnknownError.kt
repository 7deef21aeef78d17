package remote

/**
 * A call that failed for a reason other than I/O (a body that could not be converted, a bad URL).
 */
data class UnknownError(val error: Throwable?) : ApiResult<Nothing, Nothing>()
