/*
 * Records a status string with its date; error code and message are optional.
 */
package app.domain

data class OrderDetailsStatusDomainModel(
    val status: String,
    val date: String,
    val errorCode: String?,
    val errorMessage: String?
)
