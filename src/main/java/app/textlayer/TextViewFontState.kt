/*
 * Current font name, url, size and color, with defaults for the name, size and color.
 */
package app.textlayer

data class TextViewFontState(val name: String, val defaultName: String, val url: String, val size: Float, val defaultTextSize: Float, val defaultColor: AssetViewColorState, val color: AssetViewColorState)
