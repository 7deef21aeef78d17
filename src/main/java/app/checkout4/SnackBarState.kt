package app.checkout4

import app.ui.a5_2
import kotlinx.coroutines.CoroutineScope

/**
 * Pairs snackBarHostState with a CoroutineScope; equality and copy come from the data class.
 */
data class SnackBarState(
  val snackBarHostState: a5_2,
  val coroutineScope: CoroutineScope
)
