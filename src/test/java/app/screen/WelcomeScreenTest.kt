package app.screen

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.install.AnalyticsTracker
import app.permissions.PermissionManager
import app.theme.AppTheme
import com.quarera.pelredor.app.PelreDorApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

// The app starts Koin; the welcome screen's view model comes from it with the screen's services.
@RunWith(AndroidJUnit4::class)
class WelcomeScreenTest {

    class Host : ComponentActivity()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun continueIsOfferedOnceThePhotosWereAsked() {
        val context = ApplicationProvider.getApplicationContext<PelreDorApp>()
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, Host::class.java))
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val koin = GlobalContext.get()
        val permissionService = koin.get<PermissionManager> { parametersOf(activity) }
        var next = 0
        activity.setContent {
            AppTheme { WelcomeScreen(null, permissionService, koin.get<AnalyticsTracker>(), { next++ }) }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val root = roots(activity.window.decorView).single()
        assertTrue(texts(root).containsAll(listOf("Let's get started", "Allow access to your photos", "Continue")))

        // Nothing granted yet: both boxes are off and Continue is disabled, so a tap does nothing.
        val continueButton = { find(root) { "Continue" in texts(it) && it.config.contains(SemanticsActions.OnClick) } }
        assertTrue(continueButton().config.contains(SemanticsProperties.Disabled))
        val boxes = findAll(root) { it.config.contains(SemanticsProperties.ToggleableState) }
        assertEquals(2, boxes.size)

        // Asking for the photos (the first box) offers Continue, which goes on.
        boxes[0].config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!continueButton().config.contains(SemanticsProperties.Disabled))
        continueButton().config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(1, next)
    }

    private fun roots(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    private fun findAll(node: SemanticsNode, match: (SemanticsNode) -> Boolean): List<SemanticsNode> =
        (if (match(node)) listOf(node) else emptyList()) + node.children.flatMap { findAll(it, match) }

    private fun find(node: SemanticsNode, match: (SemanticsNode) -> Boolean): SemanticsNode =
        findAll(node, match).last()
}
