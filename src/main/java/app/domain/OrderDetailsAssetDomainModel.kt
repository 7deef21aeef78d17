/*
 * Pairs an asset's storage key and urls with its crop and optional color settings.
 */
package app.domain

data class OrderDetailsAssetDomainModel (
    val storageKey: String,
    val url: String,
    val croppedUrl: String,
    val crop: OrderDetailsCropDomainModel,
    val colors: OrderDetailsColorsDomainModel?
)
