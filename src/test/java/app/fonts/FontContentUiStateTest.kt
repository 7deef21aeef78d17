package app.fonts

import android.graphics.Typeface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FontContentUiStateTest {

    @Test
    fun displayNameDropsTheStyleSuffixUnlessTheFontIsRecommended() {
        val plain = FontContentUiState("Lobster-Regular", Typeface.DEFAULT, isRecommended = false)
        val recommended = FontContentUiState("Lobster-Regular", Typeface.DEFAULT, isRecommended = true)
        assertEquals("Lobster", plain.displayName)
        assertEquals("Lobster-Regular", recommended.displayName)
        assertFalse(plain.isSelected)
    }

    @Test
    fun selectionTakesPartInEqualityAndHash() {
        val font = FontContentUiState("Lobster", Typeface.DEFAULT, false, false, "Lobster")
        val selected = FontContentUiState("Lobster", Typeface.DEFAULT, true, false, "Lobster")
        assertNotEquals(font, selected)
        assertNotEquals(font.hashCode(), selected.hashCode())
        assertEquals(font.hashCode(), FontContentUiState("Lobster", Typeface.DEFAULT, false, false, "Lobster").hashCode())
    }
}
