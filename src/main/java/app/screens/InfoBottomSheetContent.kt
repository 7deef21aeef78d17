/*
 * Customer contact details and order timestamps for the order info sheet.
 */
package app.screens

data class InfoBottomSheetContent(
    val fullName: String,
    val email: String?,
    val phoneNumber: String?,
    val orderCreationTime: Long,
    val orderEstimatedPickupTime: Long?,
    val orderPickupTime: Long?,
    val timezone: String?
)
