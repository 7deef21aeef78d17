package app.fonts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.quarera.pelredor.R

/** The font sheet's content: the loaded palettes' fonts, each in its own typeface (the selected one bold), and Done. */
object FontsContent {

    @Composable
    fun from(uiState: FontSelectorState, onFontSelected: (FontContentUiState) -> Unit, onPaletteChanged: () -> Unit) {
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            Text(stringResource(R.string.text_font_selector_title))
            if (uiState is FontsSuccess) {
                for (font in uiState.fontsPalettes.flatMap { it.fonts }) {
                    Text(
                        font.displayName,
                        Modifier.fillMaxWidth().clickable { onFontSelected(font) }.padding(vertical = 8.dp),
                        fontFamily = FontFamily(font.typeface),
                        fontWeight = if (font.isSelected) FontWeight.Bold else null,
                    )
                }
            }
            TextButton(onPaletteChanged) { Text(stringResource(R.string.catalog_designer_fonts_done)) }
        }
    }
}
