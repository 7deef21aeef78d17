/*
 * Pairs a list position with the design errors reported for it.
 */
package app.design

data class DesignErrorInfo(
    val position: Int,
    val designErrors: List<Any?>
)
