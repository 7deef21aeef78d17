package app.palette

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ColorPagerContentTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun showsOneSwatchPerColourOfThePageAndReportsTheTappedOne() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        val page = DesignTextColorPaletteState(0, listOf(TextColorState(0xFFFF0000.toInt(), false), TextColorState(0xFF0000FF.toInt(), true)))
        val tapped = mutableListOf<TextColorState>()

        ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                activity.setContent {
                    ColorPagerContent(
                        DesignTextColorUiState.Success(listOf(page)), 360.dp, Color.Black, Color.Gray,
                        { tapped += it }, rememberCoroutineScope(), rememberPagerState { 1 },
                    )(0)
                }
            }
            compose.onAllNodes(hasClickAction()).assertCountEquals(2)
            compose.onAllNodes(hasClickAction())[1].performClick()
            compose.waitForIdle()
        }
        assertEquals(listOf(TextColorState(0xFF0000FF.toInt(), true)), tapped)
    }
}
