/*
 * Holds the chosen alignment as a read-only StateFlow that starts at START; setAlignment publishes
 * a new AlignmentState built from the alignment's value.
 */
package app.alignment

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AlignmentViewModel : ViewModel() {
    private val mutableAlignment = MutableStateFlow(AlignmentState(Alignment.START.value))
    val alignment: StateFlow<AlignmentState> = mutableAlignment

    fun setAlignment(alignment: Alignment) {
        mutableAlignment.value = AlignmentState(alignment.value)
    }
}
