/*
 * Holds a user's email, first name, last name and phone number.
 */
package app.checkout6

data class UserInfoDomainModel(
    val email: String,
    val firstName: String,
    val lastName: String,
    val phoneNumber: String,
)
