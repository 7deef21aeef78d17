package app.crop2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class CropInfoTest {

    @Test
    fun sizeIsDerivedFromTheCornersAndIsNegativeWhenTheyAreSwapped() {
        val crop = CropInfo(10f, 20f, 40f, 70f)
        assertEquals(30f, crop.width, 0f)
        assertEquals(50f, crop.height, 0f)

        val swapped = CropInfo(40f, 70f, 10f, 20f)
        assertEquals(-30f, swapped.width, 0f)
        assertEquals(-50f, swapped.height, 0f)

        assertEquals(crop, CropInfo(10f, 20f, 40f, 70f))
        assertEquals(crop.hashCode(), CropInfo(10f, 20f, 40f, 70f).hashCode())
        assertNotEquals(crop, swapped)
        assertEquals("CropInfo(x1=10.0, y1=20.0, x2=40.0, y2=70.0, width=30.0, height=50.0)", crop.toString())
    }
}
