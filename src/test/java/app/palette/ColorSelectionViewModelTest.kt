package app.palette

import app.designer2.DesignerCapabilitiesService
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test

class ColorSelectionViewModelTest {

    private val service = object : DesignerCapabilitiesService {
        override fun getTextColors(): List<Int> = (1..8).toList()
        override fun getTypeface(name: String) = null
    }

    private fun pages(viewModel: ColorSelectionViewModel): List<List<TextColorState>> =
        (viewModel.uiState.value as DesignTextColorUiState.Success).palettes.map { it.colors }

    @Test
    fun loadsTheColoursInPagesOfSixAndMarksTheChosenOne() {
        val viewModel = ColorSelectionViewModel(0, service, Dispatchers.Unconfined, Dispatchers.Unconfined)

        assertEquals(listOf(6, 2), pages(viewModel).map { it.size })

        viewModel.updateSelection(3, null)

        assertEquals(listOf(3), pages(viewModel).flatten().filter { it.isSelected }.map { it.textColor })
    }

    @Test
    fun aColourFromOutsideThePaletteJoinsItAtTheFront() {
        val viewModel = ColorSelectionViewModel(0, service, Dispatchers.Unconfined, Dispatchers.Unconfined)

        viewModel.updateSelection(42, "layer-1")

        val colours = pages(viewModel).flatten()
        assertEquals(listOf(42, 1, 2, 3, 4, 5, 6, 7, 8), colours.map { it.textColor })
        assertEquals(listOf(42), colours.filter { it.isSelected }.map { it.textColor })
        assertEquals(listOf(6, 3), pages(viewModel).map { it.size })
    }

    @Test
    fun aFailingServiceLeavesTheSheetInFailure() {
        val failing = object : DesignerCapabilitiesService {
            override fun getTextColors(): List<Int> = throw IllegalStateException("no capabilities")
            override fun getTypeface(name: String) = null
        }

        val viewModel = ColorSelectionViewModel(0, failing, Dispatchers.Unconfined, Dispatchers.Unconfined)

        assertEquals("no capabilities", (viewModel.uiState.value as Failure).throwable.message)
    }
}
