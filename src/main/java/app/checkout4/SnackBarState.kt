/*
 * Pairs a snackbar host state with a coroutine scope as one value.
 */
package app.checkout4

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

data class SnackBarState(
  val snackBarHostState: SnackbarHostState,
  val coroutineScope: CoroutineScope
)
