/*
 * A FrameLayout that renders one text layer through an inflated TextView and shows an error image
 * when that text does not fit. setState stores the incoming TextViewLayerState and pushes its line
 * spacing, pixel size, colour, typeface, alignment, text and hint into the TextView. Each size
 * change and each text edit posts a fit check, which uses computeFit and three overflow tests. The
 * check then either marks the layer out of bounds and calls onOverflow, or fixes the line count
 * and calls onFit. getState reads the live TextView back into a state, so setState must run first.
 */
package app.cropimage

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.LeadingMarginSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.designer2.StatefulView
import logging.Logger as AppLogger
import app.textfit.FitResult
import app.textlayer.AssetViewColorState
import app.textlayer.LayoutState
import app.textlayer.TextAlignment
import app.textlayer.TextViewAlignmentState
import app.textlayer.TextViewLayerState
import com.quarera.pelredor.R
import java.util.concurrent.atomic.AtomicBoolean

/**
 * onFit and onOverflow are called from the posted fit check on the UI thread, and
 * errorImageResource is only used once in init to fill the error image.
 */
class TextLayerView(
    private val onFit: () -> Unit,
    private val onOverflow: () -> Unit,
    @DrawableRes errorImageResource: Int,
    context: Context
) : FrameLayout(context, null, 0), StatefulView<LayoutState> {
    /**
     * getState reads position, font state, positionInView and id from here, so calling it before
     * any setState throws UninitializedPropertyAccessException.
     */
    private lateinit var currentState: TextViewLayerState

    /**
     * Becomes true at the end of the first setLayerState, after which defaultSize and
     * defaultTextFont never change again.
     */
    private val sizeLocked = AtomicBoolean(false)
    /**
     * getState returns an empty string when this is null.
     */
    private var hint: String? = null
    /**
     * Holds the spacing multiplier, not pixels; getState requires it to be non-null, so it needs a
     * prior setState.
     */
    private var lineHeight: Float? = null
    val textView: TextView
    private val errorContainer: View?

    var defaultTextFont: Pair<String, Typeface>? = null
        private set
    /**
     * Updated on every state, unlike defaultTextFont; getState takes the font name from here.
     */
    var currentTextFont: Pair<String, Typeface>? = null
        private set
    var defaultSize: Int? = null
        private set
    /**
     * Written only by the posted check in setBounds, so it reflects the last check that ran, not
     * one still queued.
     */
    private val outOfBounds = AtomicBoolean(false)

    /**
     * Reassigning the text also fires the TextWatcher from init, so this queues another fit check
     * through setTextSize.
     */
    fun setTextViewAlignment(alignment: Int) {
        val currentText = textView.text
        textView.textAlignment = alignment // force  re-layout
        textView.text = currentText
    }

    /**
     * Empty text skips the span; otherwise every line, first and following, is indented by the
     * same margin from the leading edge.
     */
    fun setText(text: String) {
        if (text.isEmpty()) {
            textView.text = ""
            return
        }

        val spannableString = SpannableString(text)

        // 8dp converted to pixels and truncated, e.g. 16 px at density 2.0 and 22 px at 2.75.
        val margin = getHorizontalMargin()

        val leadingMarginSpan = LeadingMarginSpan.Standard(
            margin,
            margin
        )

        // The span covers the whole string; with exclusive ends, text inserted at either end falls
        // outside it.
        spannableString.setSpan(
            leadingMarginSpan,
            0,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = spannableString
    }

    private fun getHorizontalMargin(): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            textView.resources.displayMetrics
        ).toInt()
    }

    /**
     * The size is in pixels, so the watcher can pass textView.textSize back unchanged and only
     * trigger a new fit check.
     */
    fun setTextSize(size: Float) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        setBounds()
    }

    /**
     * setLines makes the view exactly this many lines tall, and maxLines caps wrapping at the same
     * count.
     */
    private fun setMaxLines(lines: Int) {
        AppLogger.log("setTextSize: setMaxLines: $lines")
        textView.setLines(lines)
        textView.maxLines = lines
    }

    fun setTextColor(color: Int) {
        textView.setTextColor(color)
    }

    private fun setHintColor(color: Int) {
        textView.setHintTextColor(color)
    }

    private fun setHint(string: String?) {
        textView.hint = string
    }

    private fun setDefaultTextSize(size: Int?) {
        if (!sizeLocked.get()) {
            defaultSize = size
        }
    }

    private fun setLineHeight(lineHeight: Float) {
        this.lineHeight = lineHeight
        textView.setLineSpacing(0f, lineHeight)
    }

    /**
     * Several steps here post fit checks. They run only after this method returns, so all of them
     * measure the final text, size and font. A missing textSize or typeface makes requireNotNull
     * throw IllegalArgumentException part-way through.
     */
    private fun setLayerState(layerState: TextViewLayerState) {
        val currentLineHeight = layerState.lineHeight
        val currentHint = layerState.hint
        val currentTypeface = layerState.typeface
        val currentFontState = layerState.fontState

        setLineHeight(currentLineHeight)
        val textSize = layerState.textSize
        // Runs before the lock is set below, so the first state's size becomes defaultSize.
        setDefaultTextSize(textSize)
        setTextSize(requireNotNull(textSize).toFloat())
        // Packs the stored channels into an ARGB int, e.g. a=255, r=0, g=0, b=0 gives opaque
        // black; the hint uses the same colour.
        setTextColor(currentFontState.color.let { Color.argb(it.a, it.r, it.g, it.b) })
        setHintColor(currentFontState.color.let { Color.argb(it.a, it.r, it.g, it.b) })
        val typeface = requireNotNull(currentTypeface)
        textView.typeface = typeface

        currentTextFont = Pair(
            currentFontState.name,
            typeface
        )
        setBounds()

        // Only the first state reaches this block, so the default font is that state's font.
        if (!sizeLocked.get()) {
            defaultTextFont = Pair(
                currentFontState.name,
                typeface
            )
            sizeLocked.set(true)
        }

        // LEFT and RIGHT map to start and end, which follow layout direction, so in right-to-left
        // layouts LEFT aligns to the right; getState applies the reverse mapping.
        val viewAlignment = when (layerState.alignment.alignment) {
            app.textlayer.TextAlignment.LEFT -> View.TEXT_ALIGNMENT_VIEW_START
            app.textlayer.TextAlignment.CENTER -> View.TEXT_ALIGNMENT_CENTER
            app.textlayer.TextAlignment.RIGHT -> View.TEXT_ALIGNMENT_VIEW_END
        }

        // This re-lays the old text first; setText then replaces it with the state's text.
        setTextViewAlignment(viewAlignment)
        setText(layerState.text)
        setHint(currentHint)
        hint = currentHint
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this one, so
     * findViewById below can find them.
     */
    init {
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Every edit re-applies the current pixel size only to run setBounds again.
                setTextSize(textView.textSize)
            }
        }

        LayoutInflater.from(context).inflate(R.layout.text_layer_view_layout, this, true)
        textView = findViewById<TextView>(R.id.textTextView).apply {
            addTextChangedListener(textWatcher)
        }
        errorContainer = findViewById(R.id.errorImageContainer)
        findViewById<ImageView>(R.id.errorImageView).setImageResource(errorImageResource)
    }

    /**
     * Estimates how many times the single-line width of inputText fits into the inner area.
     * Example: inner width 300, inner height 100, line height 40 and text width 200 give maxLines
     * 2, skippedTwoLines 600/200 = 3 and skippedSingleLine 1.5 truncated to 1. The text is
     * measured as a plain string, so the leading margin span is not part of textWidth.
     */
    fun computeFit(inputText: String): FitResult {

        val allowedWidth = textView.width - textView.paddingLeft - textView.paddingRight

        // Empty input is treated as 1 px wide so the divisions stay finite, making both counts
        // equal the pixel widths.
        val textWidth = (textView.paint.measureText(inputText) ?: 1f).let { if (inputText.any()) it else 1f }

        val lineHeight = textView.lineHeight

        val allowedHeight = textView.height - textView.paddingTop - textView.paddingBottom

        // Integer division floors, e.g. 100 / 40 = 2; before layout both sizes are 0 and this
        // gives 0.
        val maxLines = allowedHeight / lineHeight

        val skippedTwoLines = ((allowedWidth * maxLines) / textWidth).toInt()

        val skippedSingleLine = (allowedWidth / textWidth).toInt()

        return FitResult(skippedTwoLines, skippedSingleLine, maxLines, isTextOverflowing())
    }

    /**
     * For each laid-out line, adds the ink offset of its first character to that character's x
     * position. It reports overflow when the result lies left of paddingLeft. No layout or null
     * text counts as no overflow, and a line starting at or past the end, such as a trailing empty
     * line, is skipped.
     */
    private fun TextView.isTextOverflowingHorizontally(): Boolean {
        val layout = layout ?: return false
        val visibleStartX = paddingLeft.toFloat()
        val textLength = text?.length ?: return false

        for (line in 0 until layout.lineCount) {
            // Get the start character index of the current line
            val charStartIndex = layout.getLineStart(line)
            if (charStartIndex >= textLength) continue

            val charLeft = layout.getPrimaryHorizontal(charStartIndex)

            // Create a Rect to hold the bounding box for this character
            val charBounds = Rect()

            // Measure the bounding box of the character using 'Paint'
            paint.getTextBounds(
                text.toString(),
                charStartIndex,
                charStartIndex + 1,
                charBounds
            )

            val actualCharLeft = charLeft + charBounds.left

            AppLogger.log("overflow: horizontal: charLeft: $actualCharLeft visibleStartX: $visibleStartX")

            // Check if the actual position of the character's left edge is cut off
            if (actualCharLeft < visibleStartX) {
                AppLogger.log(
                    "Overflow on line: start ${line}: charLeft=${actualCharLeft}, visibleStartX=${visibleStartX}"
                )
                return true
            }
        }
        return false
    }

    /**
     * Checks the right side: for each line, the last visible character's x position plus its ink
     * width is compared with the inner width. Example: x 290 plus width 15 gives 305, which is
     * past a width of 300 and counts as overflow.
     */
    private fun TextView.isTextOverflowingHorizontallyOld(): Boolean {
        val layout = layout ?: return false
        val visibleWidth = width - paddingLeft - paddingRight
        if (text == null) return false

        for (line in 0 until layout.lineCount) {
            // We need to inspect the primary horizontal position of the line's last character
            val lastCharIndex = layout.getLineVisibleEnd(line)
            if (lastCharIndex == 0) continue // Skip empty lines

            // Check the position of the rightmost pixel of the line's text
            val charStartIndex = lastCharIndex - 1
            val charRight = layout.getPrimaryHorizontal(charStartIndex)

            // Create a Rect to hold the bounding box for this character
            // This gives us the pixel boundaries of the character at 'charStartIndex'
            val charBounds = Rect()

            // Get the text bounding box for the last character in 'charBounds'
            paint.getTextBounds(
                text.toString(), // Pass the full text for context with the paint
                charStartIndex,
                lastCharIndex,
                charBounds
            )

            // Calculate the position of the *actual right pixel* of the character's ink
            // By adding its width to its starting position
            val actualCharRight = charRight + charBounds.width()

            AppLogger.log("overflow: horizontal: charRight: $actualCharRight visibleWidth: $visibleWidth")

            // Now check if the actual ink pixels extend past the visible width
            if (actualCharRight > visibleWidth) {

                val negative = actualCharRight - visibleWidth

                if (negative > 0) {
                    AppLogger.log("Overflow on line: end $line: charRight=$actualCharRight, visibleWidth=$visibleWidth")

                    return true
                }
            }
        }
        return false
    }

    /**
     * The tests short-circuit, so later tests and their log lines run only when earlier ones find
     * nothing; any true result makes setBounds treat the text as not fitting.
     */
    private fun isTextOverflowing(): Boolean {
        return textView.isTextOverflowingHorizontally() ||
            textView.isTextOverflowingHorizontallyOld() ||
            textView.isTextOverflowingVerticallyByBounds()
    }

    /**
     * getTextBounds measures the whole text as one unwrapped run, so the height compared is the
     * ink height of that run, not of the wrapped lines.
     */
    private fun TextView.isTextOverflowingVerticallyByBounds(): Boolean {
        if (layout == null) {
            return false
        }

        val boundsRect = Rect()
        val fullText = text.toString()

        paint.getTextBounds(fullText, 0, fullText.length, boundsRect)

        val textBoundsHeight = boundsRect.height()
        val visibleTextHeight = height - paddingTop - paddingBottom
        AppLogger.log(
            "isTextOverflowingVerticallyByBounds: boundsHeight=${textBoundsHeight}, viewHeight=${visibleTextHeight}"
        )

        // Compare the text's total height to the view's visible height.
        // If the text is taller, it's being clipped.
        return textBoundsHeight > visibleTextHeight
    }

    /**
     * Pixel size times the spacing multiplier, e.g. 40 px at 1.2 gives 48; no extra spacing is
     * added because setLineHeight always passes 0.
     */
    val effectiveLineHeight: Float
        get() {
            return textView.textSize * textView.lineSpacingMultiplier
        }

    val textViewText: String get() = textView.text.toString()

    fun getIsOutOfBounds(): Boolean = outOfBounds.get()

    /**
     * Any LayoutState that is not a TextViewLayerState throws ClassCastException here.
     */
    override fun setState(state: LayoutState) {
        setState(state as TextViewLayerState)
    }

    /**
     * Returns the current state of the layer.
     */
    override fun getState(): TextViewLayerState {
        // The text is read with toString, which drops the margin span; setText applies it again
        // when the state is set back. Size is truncated to whole pixels. The colour int is split
        // by shifts into red, green, blue and alpha bytes, e.g. 0x80FF0000 gives 255, 0, 0, 128.
        // Any alignment other than the three mapped values throws.
        return TextViewLayerState(
            text = textView.text.toString(),
            alignment = when (textView.textAlignment) {
                View.TEXT_ALIGNMENT_VIEW_START -> TextViewAlignmentState(app.textlayer.TextAlignment.LEFT)
                View.TEXT_ALIGNMENT_VIEW_END -> TextViewAlignmentState(app.textlayer.TextAlignment.RIGHT)
                View.TEXT_ALIGNMENT_CENTER -> TextViewAlignmentState(app.textlayer.TextAlignment.CENTER)
                else -> throw IllegalArgumentException(
                    "Unknown text alignment: ${textView.textAlignment}")
            },
            lineHeight = requireNotNull(lineHeight),
            hint = hint ?: "",
            textSize = textView.textSize.toInt(),
            typeface = textView.typeface,
            positionState = currentState.positionState,
            fontState = currentState.fontState.copy(
                name = requireNotNull(currentTextFont).first,
                color = AssetViewColorState(
                    textView.currentTextColor shr 16 and 0xff,
                    textView.currentTextColor shr 8 and 0xff,
                    textView.currentTextColor and 0xff,
                    textView.currentTextColor shr 24 and 0xff
                )
            ),
            positionInView = currentState.positionInView,
            id = currentState.id,
            rotation = null,
        )
    }

    /**
     * Sets the state of the layer.
     *
     * @param state State to set.
     */
    fun setState(state: TextViewLayerState) {
        // The state is stored before it is applied, so it is kept even if setLayerState throws
        // part-way.
        currentState = state
        setLayerState(state)
    }

    // Measures the text once the view is laid out and reports whether it fits.
    private fun setBounds() {
        // Posting defers the measurement until the UI thread finishes its current work, when
        // width, height and layout are usually available; each call queues its own run.
        textView.post {
            val textView = textView
            val errorImageContainer = errorContainer
            val isOutOfBounds = outOfBounds

            val text = textView.text.toString()
            val fitResult = computeFit(text)

            // A count of 0 means the text's single-line width exceeds the whole inner area, e.g.
            // width 300 and 1 line against a 400 px wide text; an unlaid-out view with width 0
            // also lands here.
            if (fitResult.skippedTwoLines == 0 || fitResult.isOverflowing) {
                isOutOfBounds.set(true)
                errorImageContainer?.visibility = View.VISIBLE
                onOverflow()
            } else {
                // A line count of 0 is raised to 1.
                val maxLines = fitResult.lines.takeUnless { it == 0 } ?: 1
                setMaxLines(maxLines)
                isOutOfBounds.set(false)
                errorImageContainer?.visibility = View.GONE
                onFit()
            }
        }
    }
}
