/*
 * Holds order contact details; email and phone are required, while both names are optional.
 */
package app.domain

data class OrderDetailsUserDomainModel(
    val email: String,
    val firstname: String?,
    val lastname: String?,
    val phoneNumber: String

)
