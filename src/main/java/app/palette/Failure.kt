/*
 * Load result holding the exception that stopped the text colors from loading.
 */
package app.palette

data class Failure(val throwable: Throwable) : DesignTextColorUiState()
