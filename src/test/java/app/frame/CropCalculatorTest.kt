package app.frame

import android.graphics.RectF
import crop.CropMode
import crop.CropViewInfo
import crop.ItemInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CropCalculatorTest {

    // A 4x6 print held portrait, 0.1 of bleed, a 0.5 white inner border at the bottom only.
    private val print = ItemInfo(
        "file:///a.jpg", 1000, 1500, true, CropMode.FILL, 0.1f, 0f, 0.9f, 1f,
        6f, 4f, 0.1f, 150, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0.5f,
    )

    @Test
    fun framesFitTheViewLessItsMarginsAndNestProductVisibleAndReal() {
        val frames = calculateGridCropFrames(print, CropViewInfo(1040, 2000, 1000, 1500, 20, 0, 20, 0))
        // Extent 4.2 x 6.1 units (bleed around the top and sides, the product reaching lowest) into
        // 1000 x 2000 px: 1000 / 4.2 px a unit, centred vertically.
        val px = 1000f / 4.2f
        val top = (2000f - 6.1f * px) / 2f + 0.1f * px
        assertRect(RectF(20f + 0.1f * px, top, 20f + 4.1f * px, top + 6f * px), frames.productCropFrame.cropRectF)
        assertRect(RectF(20f + 0.1f * px, top, 20f + 4.1f * px, top + 5.5f * px), frames.visibleCropFrame.cropRectF)
        assertRect(RectF(20f, top - 0.1f * px, 1020f, top + 5.6f * px), frames.realCropFrame.cropRectF)
        assertEquals(frames.visibleCropFrame, frames.gridCropFrame)
        // No outer border: its corner frames are empty.
        assertEquals(0f, frames.cropOuterBordersFrames.topLeftBorderFrame.width)
    }

    @Test
    fun initialPositionLaysTheCropOntoTheRealFrame() {
        val real = RectF(0f, 0f, 400f, 750f)
        val transition = calculateInitialPosition(print, CropViewInfo(400, 750, 500, 750, 0, 0, 0, 0), real)
        // The crop is 0.8 of 500 px wide: 400 / 400 = 1, shifted left by its 50 px start.
        assertEquals(1f, transition.scale, 1e-4f)
        assertEquals(-50f, transition.tw, 1e-3f)
        assertEquals(0f, transition.th, 1e-3f)
    }

    private fun assertRect(expected: RectF, actual: RectF) {
        assertEquals(expected.left, actual.left, 0.01f)
        assertEquals(expected.top, actual.top, 0.01f)
        assertEquals(expected.right, actual.right, 0.01f)
        assertEquals(expected.bottom, actual.bottom, 0.01f)
    }
}
