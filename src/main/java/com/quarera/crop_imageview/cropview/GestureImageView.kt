/*
 * Displays an image that the user can pinch-scale inside crop bounds, built on a color-filtered
 * image view. onTouchEvent sends each event through a tap detector, a scale path and a rotation
 * tracker, then snaps the image back to the crop bounds when the touch ends. initDetectors fixes
 * which scale path runs: a ScaleGestureDetector normally, or a span computed by hand on
 * PinchGestureState when restoring on Android 10 or later. The start and end of a touch also drive
 * the crop dialog's hint views through gestureTouchListener and report true and false to
 * onTouchedListener.
 */
package com.quarera.crop_imageview.cropview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Build
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import zensatix.CropOverlayBinder
import com.quarera.pelredor.ui.crop.CropDialogFragment
import fragments.FragmentHolder
import gesture.RotationTracker
import app.crop.view.ColorFilterImageView
import app.crop.view.GestureListener
import app.crop.view.PinchGestureState
import app.crop.view.ScaleListener
import kotlin.math.pow
import crop.CropMode
import app.device.HolderAdapter
import touch.GestureTouchListener

/**
 * A custom ImageView for displaying and manipulating images with gesture controls in a crop context.
 */
class GestureImageView(
    context: Context,
    attrs: AttributeSet?,
) : ColorFilterImageView(context, attrs) {

    /**
     * These defaults give a neutral filter state: contrast and saturation of 1, no filter id and
     * an identity matrix.
     */
    init {
        currentContrast = 1.0f
        currentSaturation = 1.0f
        currentFilterId = ""
        currentColorMatrix = ColorMatrix()
    }

    /**
     * Holds only one listener, so setOnTouchedListener replaces any earlier one.
     */
    private var onTouchedListener: ((Boolean) -> Unit)? = null

    // Focus point of the current multi-touch gesture
    internal var focusX = 0f
    /**
     * Set to the midpoint of the first two pointers on every multi-touch event and used as the
     * pivot for span-based scaling.
     */
    internal var focusY = 0f

    private var scaleDetector: ScaleGestureDetector? = null
    //=====================Rotation stuff=======================
    private val rotationTracker = RotationTracker().apply {
        // -1 marks a pointer slot as untracked; the move handler does nothing unless both slots
        // hold an index.
        firstPointerIndex = -1
        secondPointerIndex = -1
    }

    /**
     * Non-null only after initDetectors(true) on Android 10 or later; while it is null, the
     * hand-computed span path is skipped.
     */
    private var rotationDetector: PinchGestureState? = null

    var gestureTouchListener: GestureTouchListener? = null

    internal var rotateEnabled: Boolean = true
    internal var scaleEnabled: Boolean = true
    internal var gestureEnabled: Boolean = true

    // =====================Tap stuff=======================
    private val gestureDetector = GestureDetector(
        context,
        GestureListener(this),
        null,
        true,
    )

    /**
     * Multiplies the current scale by the tenth power of the max-to-min ratio; with a ratio of
     * 1024 the factor is 2, so the target is double the current scale.
     */
    internal val doubleTapTargetScale: Float
        get() = currentScale * (mMaxScale / mMinScale).pow(0.1f)

    fun setGesturesEnabled(enabled: Boolean) {
        this.gestureEnabled = enabled
    }

    fun setOnTouchedListener(action: (Boolean) -> Unit) {
        onTouchedListener = action
    }

    /**
     * This block runs after the field initializers above, in declaration order, so the detectors
     * are set up once those fields exist.
     */
    init {
        setColorFilter(ColorMatrixColorFilter(ColorMatrix()))
        initDetectors()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the event unconsumed, so with no drawable, with gestures off or
        // in FIT mode the view ignores the whole touch stream.
        if (drawable == null || !gestureEnabled) return false

        val mostRecentCropMode = imageCropMode
        if (mostRecentCropMode == CropMode.FIT) return false

        val action = event.action
        if ((action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            // Cancel pending animations
            removeCallbacks(runningAnimation)
            removeCallbacks(pendingAnimation)

            // Let the crop dialog hide its hints while the user is touching the image
            val listener = gestureTouchListener
            if (listener != null) {
                // The listener must be a FragmentHolder whose fragment is a CropDialogFragment;
                // any other type throws ClassCastException here.
                val fragment = (listener as FragmentHolder).fragment as CropDialogFragment
                fragment.requireBinding(CropOverlayBinder(fragment, 0))
                if (fragment.binding.toolsContainer.visibility != View.VISIBLE) {
                    fragment.binding.gestureHint.visibility = View.GONE
                    fragment.hintJob?.cancel(null)
                    fragment.binding.gestureHintBackground.visibility = View.GONE
                }
            }

            onTouchedListener?.invoke(true)
        }

        if (event.pointerCount > 1) {
            // With pointers at x 100 and 300 the focus x is 200; any pointers beyond the second
            // are ignored.
            focusX = (event.getX(0) + event.getX(1)) / 2
            focusY = (event.getY(0) + event.getY(1)) / 2
        }

        gestureDetector.onTouchEvent(event)

        if (scaleEnabled) {
            val detector = rotationDetector
            if (detector != null) {
                val minSpan = detector.minScaleSpan
                val spanSlop = detector.doubleTouchSlop
                val listener = detector.scaleListener
                event.eventTime
                val actionMasked = event.actionMasked
                val pointerCount = event.pointerCount
                event.buttonState
                val streamComplete =
                    actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL
                // A new DOWN or a finished stream ends any pinch still flagged as scaling.
                if (actionMasked == MotionEvent.ACTION_DOWN || streamComplete) {
                    if (detector.scaling) {
                        detector.scaling = false
                        detector.focusDistance = 0.0f
                    }
                }
                // A finished stream ends the pinch without measuring a new span
                if (!streamComplete) {
                    val configChanged = actionMasked == MotionEvent.ACTION_DOWN ||
                        actionMasked == MotionEvent.ACTION_POINTER_UP ||
                        actionMasked == MotionEvent.ACTION_POINTER_DOWN
                    val pointerUp = actionMasked == MotionEvent.ACTION_POINTER_UP
                    // On POINTER_UP the lifting pointer is left out of both sums and the divisor,
                    // so the span reflects only the pointers that remain.
                    val skipIndex = if (pointerUp) event.actionIndex else -1
                    val divisor = (if (pointerUp) pointerCount - 1 else pointerCount).toFloat()
                    var sumX = 0.0f
                    var sumY = 0.0f
                    for (i in 0 until pointerCount) {
                        if (skipIndex != i) {
                            sumX += event.getRawX(i)
                            sumY += event.getRawY(i)
                        }
                    }
                    // The span is twice the mean absolute distance from the centre on each axis,
                    // combined by hypot: raw x 100 and 300 at equal y give a centre of 200, a mean
                    // deviation of 100 and a span of 200.
                    val centerX = sumX / divisor
                    val centerY = sumY / divisor
                    var devSumX = 0.0f
                    var devSumY = 0.0f
                    for (i in 0 until pointerCount) {
                        if (skipIndex != i) {
                            devSumX += Math.abs(event.getRawX(i) - centerX)
                            devSumY += Math.abs(event.getRawY(i) - centerY)
                        }
                    }
                    val span = Math.hypot(
                        (devSumX / divisor * 2).toDouble(),
                        (2 * (devSumY / divisor)).toDouble(),
                    ).toFloat()
                    val wasInProgress = detector.scaling
                    // Adding or removing a pointer, or shrinking below minSpan, stops the pinch
                    // and records the span at which it stopped.
                    if (wasInProgress && (span < minSpan || configChanged)) {
                        detector.scaling = false
                        detector.focusDistance = span
                    }
                    // A pointer change resets both spans, so the next factor is measured from the
                    // new finger layout instead of jumping.
                    if (configChanged) {
                        detector.currentSpan = span
                        detector.previousSpan = span
                        detector.focusDistance = span
                    }
                    // Scaling starts once the span is at least minSpan and either a pinch was just
                    // interrupted or the span has moved more than the slop away from
                    // focusDistance.
                    if (!detector.scaling && span >= minSpan &&
                        (wasInProgress || Math.abs((span - detector.focusDistance).toDouble()) > spanSlop)
                    ) {
                        detector.currentSpan = span
                        detector.previousSpan = span
                        detector.scaling = true
                    }
                    if (actionMasked == MotionEvent.ACTION_MOVE) {
                        detector.currentSpan = span
                        if (detector.scaling) {
                            val view = listener.target as GestureImageView
                            val previousSpan = detector.previousSpan
                            // The factor is the current span over the previous one, so a move from
                            // 200 to 220 scales by 1.1 around the focus point; a previous span of
                            // 0 gives 1.
                            view.scaleBy(
                                if (previousSpan > 0.0f) detector.currentSpan / previousSpan else 1.0f,
                                view.focusX,
                                view.focusY,
                                true,
                            )
                        }
                        // Saving the span after each move makes every factor relative to the last
                        // move, not to the start of the pinch.
                        detector.previousSpan = detector.currentSpan
                    }
                }
            }
            // Null while PinchGestureState is in use, so only one scale path handles each event.
            scaleDetector?.onTouchEvent(event)
        }

        if (rotateEnabled) {
            val tracker = rotationTracker
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    tracker.firstX = event.x
                    tracker.firstY = event.y
                    tracker.firstPointerIndex = event.findPointerIndex(event.getPointerId(0))
                    tracker.isFirstMove = true
                }
                MotionEvent.ACTION_UP -> tracker.firstPointerIndex = -1
                MotionEvent.ACTION_MOVE -> {
                    // The pointerCount check stops getX from being called with an index that no
                    // longer exists after pointers lift.
                    if (tracker.firstPointerIndex != -1 && tracker.secondPointerIndex != -1 &&
                        event.pointerCount > tracker.secondPointerIndex
                    ) {
                        val x = event.getX(tracker.firstPointerIndex)
                        val y = event.getY(tracker.firstPointerIndex)
                        val x1 = event.getX(tracker.secondPointerIndex)
                        val y1 = event.getY(tracker.secondPointerIndex)
                        // The first move after a pointer goes down only stores positions, so no
                        // angle is taken against a stale point.
                        if (tracker.isFirstMove) {
                            tracker.isFirstMove = false
                        } else {
                            // The angles are computed but not applied to the image
                            Math.toDegrees(
                                Math.atan2(
                                    (tracker.secondY - tracker.firstY).toDouble(),
                                    (tracker.secondX - tracker.firstX).toDouble(),
                                ).toFloat().toDouble()
                            )
                            Math.toDegrees(Math.atan2((y1 - y).toDouble(), (x1 - x).toDouble()).toFloat().toDouble())
                        }
                        tracker.secondX = x1
                        tracker.secondY = y1
                        tracker.firstX = x
                        tracker.firstY = y
                    }
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    tracker.secondX = event.x
                    tracker.secondY = event.y
                    tracker.secondPointerIndex = event.findPointerIndex(event.getPointerId(event.actionIndex))
                    tracker.isFirstMove = true
                }
                // Lifting any non-primary pointer clears the second slot, so tracking stops until
                // another pointer goes down.
                MotionEvent.ACTION_POINTER_UP -> tracker.secondPointerIndex = -1
            }
        }

        if ((event.action and MotionEvent.ACTION_MASK).let { it == MotionEvent.ACTION_UP || it == MotionEvent.ACTION_CANCEL }) {
            // Snaps the image back so it covers the crop bounds once the fingers lift or the
            // gesture is cancelled.
            setImageToWrapCropBounds(true)

            // Restart the crop dialog's hint job once the touch ends
            val listener = gestureTouchListener
            if (listener != null) {
                val fragment = (listener as FragmentHolder).fragment as CropDialogFragment
                // Cancelling before relaunching leaves at most one hint job referenced by the
                // fragment.
                fragment.hintJob?.cancel(null)
                fragment.hintJob = fragment.launchHintJob()
            }

            onTouchedListener?.invoke(false)
        }

        // Consuming every event that gets this far keeps the rest of the stream coming to this
        // view.
        return true
    }

    fun initDetectors(restoringDetectors: Boolean = false) {
        // The PinchGestureState path needs both the restoring flag and Android 10 or later;
        // otherwise a new ScaleGestureDetector is made and rotationDetector keeps whatever value
        // it had.
        if (restoringDetectors && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val listener = HolderAdapter(this)
            rotationDetector = PinchGestureState(context, listener)
            scaleDetector = null
        } else {
            val listener = ScaleListener(this)
            scaleDetector = ScaleGestureDetector(context, listener)
        }
    }
}
