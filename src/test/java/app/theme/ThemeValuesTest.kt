package app.theme

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ThemeValuesTest {

    @Test
    fun equalDimensionsHashAlikeAndPrintAsDimens() {
        val a = Dimensions(1f, 6f, 6f, 285f, 126f)
        val b = Dimensions(1f, 6f, 6f, 285f, 126f)
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        assertNotEquals(a, Dimensions(1f, 6f, 6f, 126f, 285f))
        assertEquals(
            "Dimens(borderWidth=1.0.dp, cardElevation=6.0.dp, linearProgressIndicatorHeight=6.0.dp, mapHeight=285.0.dp, productCardWidth=126.0.dp)",
            a.toString(),
        )
    }

    @Test
    fun spacingTokensStepByFour() {
        val spacing = SpacingTokens.spacing
        assertEquals(10f, spacing.spacing2_5)
        assertEquals(32f, spacing.spacing8)
        assertTrue(spacing.toString().startsWith("Spacing(spacing0_5=2.0.dp, spacing1=4.0.dp,"))
    }
}
