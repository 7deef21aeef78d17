/*
 * Sealed base for call outcomes: T is the success type and U the error-body type.
 */
package remote

sealed class ApiResult<out T : Any, out U : Any>
