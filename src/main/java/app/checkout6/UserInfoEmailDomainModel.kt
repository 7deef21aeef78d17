/*
 * Wraps a single email string in its own immutable value type.
 */
package app.checkout6

data class UserInfoEmailDomainModel(
    val email: String,
)
