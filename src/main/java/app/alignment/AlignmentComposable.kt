package app.alignment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quarera.pelredor.R

/** The alignment sheet: the three alignments, the chosen one filled; a tap chooses one and hands it to [onAlignmentSelected]. */
@Composable
fun AlignmentComposable(viewModel: AlignmentViewModel, onAlignmentSelected: (Alignment) -> Unit) {
    val state by viewModel.alignment.collectAsState()
    Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
        for (alignment in Alignment.entries) {
            val label = stringResource(
                when (alignment) {
                    Alignment.START -> R.string.catalog_designer_alignment_start
                    Alignment.CENTER -> R.string.catalog_designer_alignment_center
                    Alignment.END -> R.string.catalog_designer_alignment_end
                },
            )
            val onClick = {
                viewModel.setAlignment(alignment)
                onAlignmentSelected(alignment)
            }
            if (state.alignment == alignment.value) Button(onClick) { Text(label) } else TextButton(onClick) { Text(label) }
        }
    }
}
