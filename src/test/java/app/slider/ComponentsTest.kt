package app.slider

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.theme.AppTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ComponentsTest {

    @After
    fun tearDown() = stopKoin()

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Test
    fun primaryButtonShowsItsTextAndClicksOnlyWhenEnabled() {
        var clicks = 0
        activity.setContent { AppTheme { primaryTextButton(onClick = { clicks++ }, text = "Order prints") } }
        ShadowLooper.idleMainLooper()
        val button = nodes().single { it.config.getOrNull(SemanticsActions.OnClick) != null }
        assertTrue(texts().contains("Order prints"))
        button.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(1, clicks)

        activity.setContent { AppTheme { primaryTextButton(onClick = { clicks++ }, enabled = false, text = "Order prints") } }
        ShadowLooper.idleMainLooper()
        assertTrue(nodes().any { it.config.getOrNull(SemanticsProperties.Disabled) != null })
    }

    @Test
    fun textFieldShowsTheErrorBannerUntilItIsClosed() {
        val state = ValidatedTextFieldState("", requiredErrorMessage = "Enter your first name")
        assertFalse(state.validate())
        activity.setContent {
            AppTheme {
                placeholderTextField(
                    modifier = Modifier, textFieldState = state, placeholder = "First name",
                    keyboardOptions = KeyboardOptions.Default, keyboardActions = KeyboardActions.Default,
                    onValueChange = { state.text = it },
                )
            }
        }
        ShadowLooper.idleMainLooper()
        assertTrue(texts().toString(), texts().contains("Enter your first name"))

        val close = nodes(merged = true).first { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { "Close" in it } }
        close.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
        assertFalse(texts().contains("Enter your first name"))
        assertEquals("", state.text)
    }

    private fun texts(): List<String> =
        nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun nodes(merged: Boolean = false): List<SemanticsNode> = nodes(activity.window.decorView, merged)

    private fun nodes(view: View, merged: Boolean): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        if (view is ViewRootForTest) {
            collect(if (merged) view.semanticsOwner.rootSemanticsNode else view.semanticsOwner.unmergedRootSemanticsNode, out)
        }
        if (view is ViewGroup) for (k in 0 until view.childCount) out += nodes(view.getChildAt(k), merged)
        return out
    }

    private fun collect(node: SemanticsNode, out: MutableList<SemanticsNode>) {
        out += node
        node.children.forEach { collect(it, out) }
    }
}
