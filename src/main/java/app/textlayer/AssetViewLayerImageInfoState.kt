/*
 * Optional image source, size and crop data for an asset layer.
 */
package app.textlayer

data class AssetViewLayerImageInfoState(
    val imageUri: String?,
    val imageWidth: Int?,
    val imageHeight: Int?,
    val cropInfo: AssetViewCropInfoState?
)
