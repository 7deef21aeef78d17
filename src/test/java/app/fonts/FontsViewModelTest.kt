package app.fonts

import android.graphics.Typeface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FontsViewModelTest {

    private fun font(name: String, selected: Boolean = false) =
        FontContentUiState(name, Typeface.DEFAULT, selected, false, name)

    private fun selectedNames(state: FontSelectorState) =
        (state as FontsSuccess).fontsPalettes.map { palette -> palette.fonts.filter { it.isSelected }.map { it.name } }

    private fun viewModelShowing(vararg palettes: FontPaletteContentUiState): FontsViewModel {
        val viewModel = FontsViewModel()
        val field = FontsViewModel::class.java.getDeclaredField("stateFlow").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (field.get(viewModel) as kotlinx.coroutines.flow.MutableStateFlow<FontSelectorState>).value =
            FontsSuccess(palettes.toList(), false)
        return viewModel
    }

    @Test
    fun selectingAFontMarksItInEveryPaletteAndClearsTheOthers() {
        val viewModel = viewModelShowing(
            FontPaletteContentUiState(0, listOf(font("Lobster", selected = true), font("Roboto"))),
            FontPaletteContentUiState(1, listOf(font("Roboto"), font("Pacifico"))),
        )

        viewModel.selectFont("Roboto")
        assertEquals(listOf(listOf("Roboto"), listOf("Roboto")), selectedNames(viewModel.uiState.value))

        viewModel.selectFont("Unknown")
        assertEquals(listOf(emptyList<String>(), emptyList<String>()), selectedNames(viewModel.uiState.value))

        viewModel.setError(true)
        assertEquals(true, (viewModel.uiState.value as FontsSuccess).isError)
    }

    @Test
    fun selectionAndErrorAreIgnoredWhileLoading() {
        val viewModel = FontsViewModel()
        viewModel.selectFont("Roboto")
        viewModel.setError(true)
        assertSame(FontSelectorState.Loading, viewModel.uiState.value)
    }
}
