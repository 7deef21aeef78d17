package app.editor.tool

/**
 * The designer's tools: the text tools EditTool offers, then the image tools FilterTool offers,
 * in the order of their option lists.
 */
enum class ToolType {
    EDIT,
    SELECT_COLOR,
    SELECT_FONT,
    SIZE,
    ALIGN,
    CLEAR,
    REPLACE,
    FILTER,
    CONTRAST,
    SATURATION,
    BRIGHTNESS,
}
