package crop

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The cropped width adds the outer borders and the bleed on both sides, less the inner borders. */
class ItemInfoTest {

    @Test
    fun croppedWidthAndSquareness() {
        val info = ItemInfo(
            "file:///photo.jpg", 4000, 3000, false, CropMode.FILL,
            0f, 0f, 1f, 1f,
            productWidth = 100f, productHeight = 150f, bleedSize = 3f, minDpi = 300,
            outerBorderLeft = 5f, outerBorderRight = 5f, outerBorderTop = 0f, outerBorderBottom = 0f,
            innerBorderLeft = 2f, innerBorderRight = 2f, innerBorderTop = 0f, innerBorderBottom = 0f,
        )
        assertEquals(112f, info.getCroppedWidth(), 0f)
        assertFalse(info.isSquare)
    }
}
