package app.textsize

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.crop.view.CropRanges
import com.quarera.pelredor.R

/** The text size sheet: the size in percent as its title, a slider, and cancel, reset and save. */
@Composable
fun TextSizeComponent(
    currentTextSize: Float,
    updateTextSize: (Float) -> Unit,
    titleProvider: () -> String,
    cancelAction: () -> Unit,
    saveAction: () -> Unit,
    resetAction: () -> Unit,
    confirm: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text(titleProvider())
        Slider(
            value = currentTextSize.coerceIn(CropRanges.minSizeRange),
            onValueChange = updateTextSize,
            valueRange = CropRanges.minSizeRange,
        )
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            TextButton(onClick = cancelAction) { Text(stringResource(R.string.catalog_designer_text_size_cancel)) }
            TextButton(onClick = resetAction) { Text(stringResource(R.string.catalog_designer_text_size_reset)) }
            Button(onClick = {
                saveAction()
                confirm()
            }) { Text(stringResource(R.string.catalog_designer_text_size_save)) }
        }
    }
}
