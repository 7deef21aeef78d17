package zensatix

import crop.CropMode
import crop.ItemInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class CartItemViewModelCropTest {

    private fun item(mode: CropMode) = ItemInfo(
        "file:///photo.jpg", 3000, 2000, false, mode,
        0.1f, 0.1f, 0.2f, 0.2f,
        10f, 10f, 0f, 300,
        0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
    )

    @Test
    fun fillCropsTheCentredAreaOfTheProductRatioAndFitKeepsTheWholePhoto() {
        // A 3:2 photo on a square print: FILL keeps the middle two thirds of its width.
        val filled = CartItemViewModel.fitCropToView(item(CropMode.FILL))
        assertEquals(1f / 6, filled.x1, 1e-4f)
        assertEquals(0f, filled.y1, 1e-4f)
        assertEquals(5f / 6, filled.x2, 1e-4f)
        assertEquals(1f, filled.y2, 1e-4f)
        assertFalse(filled.isPortrait)

        val fitted = CartItemViewModel.fitCropToView(item(CropMode.FIT))
        assertEquals(listOf(0f, 0f, 1f, 1f), listOf(fitted.x1, fitted.y1, fitted.x2, fitted.y2))
    }
}
