package app.textlayer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LayerStateTest {

    private val position = PositionState(0f, 0f, 100f, 40f, 0f, false)
    private val black = AssetViewColorState(0, 0, 0, 255)

    private fun textLayer(text: String) = TextViewLayerState(
        text = text,
        alignment = TextViewAlignmentState(TextAlignment.CENTER),
        lineHeight = 1f,
        hint = "Your text",
        id = "text-1",
        fontState = TextViewFontState("Roboto", "Roboto", "", 12f, 12f, black, black),
        positionInView = 0,
        positionState = position,
        rotation = null,
    )

    @Test
    fun textLayerIsShownOnlyWithNonBlankTextAndIsLabelledByItsId() {
        assertFalse(textLayer("   ").isEnabled)
        assertTrue(textLayer("Hello").isEnabled)
        assertEquals("text-1", textLayer("Hello").label)
        assertEquals(position, textLayer("Hello").state)
    }

    @Test
    fun assetLayerHasContentUnlessItsCropStateIsNone() {
        fun assetLayer(type: CropState) = AssetViewLayerState(
            filter = AssetViewFilterState(null, null, null, "", null),
            productSize = ProductSize(10f, 10f),
            type = type,
            id = "asset-1",
            imageInfo = null,
            positionInView = 0,
            positionState = position,
            rotation = 0f,
        )
        assertFalse(assetLayer(CropState.NONE).hasContent())
        assertTrue(assetLayer(CropState.SET).hasContent())
        assertTrue(assetLayer(CropState.FULLY_ZOOMED).isEnabled)
    }

    @Test
    fun copyOfALayerPositionKeepsTheFieldsTheMaskNames() {
        val source = LayerPosition(1, 2, 10, 50, 30, 40, 6f)
        assertEquals(LayerPosition(1, 2, 7, 53, 30, 46, 6f), LayerPosition.copy(source, 7, 53, 46, 0))
        assertEquals(LayerPosition(1, 2, 7, 50, 30, 40, 6f), LayerPosition.copy(source, 7, 53, 46, 0x28))
    }
}
