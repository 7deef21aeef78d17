/*
 * Wraps one chosen format string as a DesignerAction compared by value.
 */
package app.designer

data class FormatSelected(val format: String) : DesignerAction()
