package app.cropimage

import android.app.Application
import android.content.ComponentName
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import android.graphics.Typeface
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.textlayer.AssetViewColorState
import app.textlayer.PositionState
import app.textlayer.TextAlignment
import app.textlayer.TextViewAlignmentState
import app.textlayer.TextViewFontState
import app.textlayer.TextViewLayerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** A designer text layer: it shows the state it is given, hands it back, and tells whether the text fits its box. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextLayerViewTest {

    private val red = AssetViewColorState(255, 0, 0, 255)
    private val state = TextViewLayerState(
        text = "Happy birthday",
        alignment = TextViewAlignmentState(TextAlignment.CENTER),
        lineHeight = 1.2f,
        hint = "Your text",
        id = "layer-1",
        fontState = TextViewFontState("Inter", "Inter", "", 40f, 40f, red, red),
        textSize = 40,
        typeface = Typeface.DEFAULT,
        positionInView = 2,
        positionState = PositionState(10f, 20f, 600f, 200f, 0f, false),
        rotation = null,
    )

    private var fits = 0
    private var overflows = 0

    // Attached to a screen as in the designer: alignment resolves and the fit check runs there.
    private fun view(width: Int, height: Int): TextLayerView {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = TextLayerView({ fits++ }, { overflows++ }, android.R.drawable.ic_delete, activity)
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(width, height)) })
        ShadowLooper.idleMainLooper()
        return view
    }

    @Test
    fun showsTheStateItIsGivenAndHandsItBack() {
        val view = view(600, 200)
        view.setState(state)
        ShadowLooper.idleMainLooper()

        assertEquals("Happy birthday", view.textView.text.toString())
        assertEquals(View.TEXT_ALIGNMENT_CENTER, view.textView.textAlignment)
        assertEquals(0xFFFF0000.toInt(), view.textView.currentTextColor)
        assertEquals(state.copy(typeface = view.textView.typeface), view.getState())
    }

    @Test
    fun aBoxTooSmallForItsTextShowsTheErrorAndARoomyOneFits() {
        val small = view(20, 10)
        small.setState(state)
        ShadowLooper.idleMainLooper()
        assertTrue(small.getIsOutOfBounds())
        assertTrue(overflows > 0)
        assertEquals(View.VISIBLE, small.findViewById<View>(com.quarera.pelredor.R.id.errorImageContainer).visibility)

        val roomy = view(2000, 400)
        roomy.setState(state.copy(text = "Hi"))
        ShadowLooper.idleMainLooper()
        assertFalse(roomy.getIsOutOfBounds())
        assertTrue(fits > 0)
        assertEquals(View.GONE, roomy.findViewById<View>(com.quarera.pelredor.R.id.errorImageContainer).visibility)
    }
}
