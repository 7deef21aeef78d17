/*
 * Holds a store's identity, contact details, address and coordinates; timezone and capabilities
 * may be null.
 */
package app.domain

data class OrderDetailsStoreDomainModel(
    val id: String,
    val phoneNumber: String,
    val status: String,
    val brand: String,
    val name: String,
    val timezone: String?,
    val address: OrderDetailsStoreAddressDomainModel,
    val coordinates: OrderDetailsStoreCoordinatesDomainModel,
    val capabilities: OrderDetailsStoreCapabilitiesDomainModel?,
) {
    /**
     * Matches brand exactly, so case counts: "cvs" gives "CVS", but "Walgreens" or any unknown key
     * comes back unchanged.
     */
    fun getBrandName(): String {
        return when (brand) {
            "duanereade" -> "Duane Reade"
            "walgreens" -> "Walgreens"
            "cvs" -> "CVS"
            else -> brand
        }
    }

}
