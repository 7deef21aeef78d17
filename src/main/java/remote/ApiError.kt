/*
 * Error outcome: a status code and an error body that may be null.
 */
package remote

data class ApiError<out U : Any>(val body: U?, val code: Int) : ApiResult<Nothing, U>()
