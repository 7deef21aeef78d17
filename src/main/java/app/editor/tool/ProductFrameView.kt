/*
 * Hosts one product design in a padded FrameLayout. init inflates the layout and finds its child
 * views. onLayout asks frameCalculator for a DesignFrame from the padded and inset bounds, keeps
 * its productFrame and crop rectangle, and passes the crop to the design overlay. onDraw hands the
 * view and productFrame to drawCallback. Because productFrame is lateinit, drawing depends on a
 * layout pass having run first.
 */
package app.editor.tool

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import app.actions2.ComposableLambdaAdapter
import app.designer2.DesignerCommands
import app.frame.Frame
import app.listeners.ChartScrollState
import app.textlayer.LayerPosition
import app.util4.AppUtils
import design.DesignFrame

import com.quarera.designer.DesignOverlayView
import com.quarera.designer.FrameOverlayView
import com.quarera.pelredor.R
import com.stripe.android.paymentsheet.verticalmode.f_2

class ProductFrameView(
    context: Context,
    designerCommands: DesignerCommands,
    val drawCallback: ComposableLambdaAdapter,
    val frameCalculator: f_2
) : FrameLayout(context) {

    lateinit var productFrame: Frame
    var exitAnimator: AnimatorSet? = null
    var overlayModel: LayerPosition? = null
    @JvmField
    val width = 374
    var enterAnimator: AnimatorSet? = null
    var cropRect: Rect = Rect()
    /**
     * Paddings and insets are in dp; onLayout converts them with dpToPx.
     */
    @JvmField
    val paddingLeft = 12
    @JvmField
    val paddingTop = 12
    @JvmField
    val paddingRight = 12
    @JvmField
    val paddingBottom = 12
    @JvmField
    val bottomInset = 24
    @JvmField
    val rightInset = 24
    var scale: Float = 1f
    var pendingWidth: Int? = null
    val contentLayout: RelativeLayout
    val progressBar: ProgressBar
    val errorStateView: ImageView
    /**
     * Nullable because findViewById can find no view with that id.
     */
    val designOverlayView: DesignOverlayView?
    val frameOverlayView: FrameOverlayView?
    val touchHelper: ChartScrollState

    init {
        // A FrameLayout skips onDraw by default, so without this line drawCallback would never
        // run.
        setWillNotDraw(false)
        View.inflate(context, R.layout.design_view_layout, this)
        contentLayout = findViewById(R.id.contentLayout)
        progressBar = findViewById(R.id.progressBar)
        errorStateView = findViewById(R.id.errorStateView)
        designOverlayView = findViewById(R.id.designOverlayView)
        frameOverlayView = findViewById(R.id.frameOverlayView)
        touchHelper = ChartScrollState(contentLayout, designerCommands)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawCallback.invoke(this, productFrame)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The right and bottom paddings are negated before conversion, and the last two bounds
        // subtract the insets from the measured size. For example, with a 2x conversion and a 1000
        // px wide view, the right bound is 1000 - 48 = 952.
        val design: DesignFrame = frameCalculator.invoke(
            AppUtils.dpToPx(paddingLeft),
            AppUtils.dpToPx(paddingTop),
            AppUtils.dpToPx(0 - paddingRight),
            AppUtils.dpToPx(0 - paddingBottom),
            getWidth() - AppUtils.dpToPx(rightInset),
            getHeight() - AppUtils.dpToPx(bottomInset)
        ) as DesignFrame
        productFrame = design.productFrame
        val newCrop = productFrame.cropRect
        this.cropRect = newCrop
        val overlay = designOverlayView
        if (overlay != null) {
            // Keeps the overlay's bounds matching the crop after every layout and redraws it.
            overlay.bounds = newCrop
            overlay.invalidate()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Reports a click for accessibility but returns false, so the touch is not consumed and
        // the rest of the gesture is not delivered to this view.
        performClick()
        return false
    }
}
