/*
 * One pager page of the palette: its position and its color states.
 */
package app.palette

data class DesignTextColorPaletteState(val index: Int, val colors: List<TextColorState>)
