/*
 * Optional filter settings for an asset view, where any field may be null.
 */
package app.textlayer

import android.graphics.ColorMatrix

data class AssetViewFilterState(
    val brightness: Float?,
    val contrast: Float?,
    val saturation: Float?,
    val filterId: String?,
    val colorMatrix: ColorMatrix?
)
