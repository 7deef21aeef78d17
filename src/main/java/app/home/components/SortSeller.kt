/*
 * Pairs an integer icon value with its text label.
 */
package app.home.components

data class SortSeller(
    val icon: Int,

    val text: String
)
