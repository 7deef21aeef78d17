package app.slider

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextStyle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SliderTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun labelShowsTheRoundedValueOnlyWhenAsked() {
        val withLabel = show(showLabel = true, value = 6.6f)
        assertTrue(withLabel.toString(), "7" in withLabel)
        val withoutLabel = show(showLabel = false, value = 6.6f)
        assertTrue(withoutLabel.toString(), "7" !in withoutLabel)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Test
    fun trackPaintsTheUncoveredPartInactive() {
        isDebugInspectorInfoEnabled = true
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            SliderComposables.drawTrack(SliderState(2.5f, valueRange = 0f..10f), Modifier.testTag("track"), Color.Red, Color.Blue)
        }
        ShadowLooper.idleMainLooper()
        val root = find(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        val track = generateSequence(listOf(root)) { it.flatMap { n -> n.children }.ifEmpty { null } }.flatten()
            .first { it.config.getOrNull(SemanticsProperties.TestTag) == "track" }
        val background = track.layoutInfo.getModifierInfo().map { it.modifier }
            .filterIsInstance<InspectableValue>().last { it.nameFallback == "background" }
        isDebugInspectorInfoEnabled = false
        assertEquals(Color.Blue, background.valueOverride)
    }

    private fun find(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    @OptIn(ExperimentalMaterial3Api::class)
    private fun show(showLabel: Boolean, value: Float): List<String> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            Slider(
                value = value, enabled = true, onValueChange = {}, showLabel = showLabel,
                thumbColor = Color.Black, disabledThumbColor = Color.Gray, activeTrackColor = Color.Black,
                inactiveTrackColor = Color.Gray, disabledActiveTrackColor = Color.Gray,
                disabledInactiveTrackColor = Color.Gray, labelColor = Color.Black, labelStyle = TextStyle.Default,
            )
        }
        ShadowLooper.idleMainLooper()
        return texts(activity.window.decorView)
    }

    private fun texts(view: View): List<String> {
        val out = mutableListOf<String>()
        if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode, out)
        if (view is ViewGroup) for (k in 0 until view.childCount) out += texts(view.getChildAt(k))
        return out
    }

    private fun collect(node: SemanticsNode, out: MutableList<String>) {
        out += node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        node.children.forEach { collect(it, out) }
    }
}
