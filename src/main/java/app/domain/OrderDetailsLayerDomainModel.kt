/*
 * Describes one layer by its required type and position; every other attribute is nullable and may
 * be absent.
 */
package app.domain

data class OrderDetailsLayerDomainModel(
    val type: String,
    val position: OrderDetailsPositionDomainModel,
    val url: String?,
    val storageKey: String?,
    val crop: OrderDetailsCropDomainModel?,
    val colors: ColorsDomainModel?,
    val label: String?,
    val text: String?,
    val font: FontDomainModel?,
    val lineHeight: Float?,
    val style: StyleDomainModel?,
    val rotation: Float?
)
