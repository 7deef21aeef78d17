package app.editor.tool

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class EditorToolTest {

    @Test
    fun textAndImageToolsOfferTheirOptionsAndFlagBitZeroDropsTheGivenType() {
        val text = EditTool(ToolType.SIZE, 0)
        assertEquals(ToolType.SIZE, text.type)
        assertEquals(
            listOf(ToolType.EDIT, ToolType.SELECT_COLOR, ToolType.SELECT_FONT, ToolType.SIZE, ToolType.ALIGN, ToolType.CLEAR),
            text.options,
        )
        assertNull(EditTool(ToolType.SIZE, 1).type)
        assertEquals(ToolType.ALIGN, EditTool(ToolType.ALIGN, 2).type)

        val image = FilterTool(ToolType.CONTRAST, 3)
        assertNull(image.type)
        assertEquals(
            listOf(ToolType.REPLACE, ToolType.FILTER, ToolType.CONTRAST, ToolType.SATURATION, ToolType.BRIGHTNESS),
            image.options,
        )

        val none = NoneTool()
        assertNull(none.type)
        assertTrue(none.options.isEmpty())
        none.setType(ToolType.FILTER)
        assertEquals(ToolType.FILTER, none.type)
    }
}
