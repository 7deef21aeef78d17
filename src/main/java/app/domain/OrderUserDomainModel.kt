/*
 * Holds a user's contact details, with every field required, unlike OrderDetailsUserDomainModel.
 */
package app.domain

data class OrderUserDomainModel(
    val email: String,
    val firstName: String,
    val lastName: String,
    val phoneNumber: String

)
