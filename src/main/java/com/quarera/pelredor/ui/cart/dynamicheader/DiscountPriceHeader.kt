/*
 * Drives an animated cart header that shows a discounted total, a coin and firework sequence, and
 * a progress bar with a countdown of items left until the next price drop. The constructor
 * inflates the layout, collects the children into `views` and wires click handlers. Callers then
 * push prices through `animateTotalPrice` or `showPriceInstant`, and drop events through
 * `onPriceDropUpdated` or `onPriceDropRefreshed`. State shared across these calls (`animated`,
 * `leftUntilDrop`, `lastPriceDrop`, `progressAnimator`) decides whether the first-time sequence
 * runs and which Lottie views play or jump straight to their final frame.
 */
package com.quarera.pelredor.ui.cart.dynamicheader

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.BounceInterpolator
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.textview.MaterialTextView
import com.quarera.pelredor.R
import app.resources.ResourceIds
import app.ui.binding.DiscountPriceHeaderBinding
import pricedrop.PriceDropEvent
import pricedrop.DropKind
import zensatix.FadeAnimatorListener
import extensions.translateY
import nm.HeaderAnimatorListener
import nm.HeaderWidthUpdater
import logging.Logger

class DiscountPriceHeader(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {

    companion object {
        const val DEFAULT_ZERO = 0
        /**
         * Nudges a view up 35 px and lets it fall back to 0 over 500 ms, with a bounce at the end.
         * It is started fresh on each call, so repeated taps can overlap on the same view.
         */
        private fun bounceView(view: View) {
            // Create an animator for the bounce effect with a single up-and-down motion
            val bounceAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, -35f, 0f).apply {
                duration = 500L // Duration for the entire bounce effect
                interpolator = BounceInterpolator()
            }

            bounceAnimator.start()
        }
    }

    private val animationDurationMs: Int = 1200
    private var pendingAmount: Double? = null
    /**
     * Created lazily from the progress bar's width and height at the first price display and
     * reused afterwards. Callers clear its listeners before each run, so earlier runs do not
     * stack.
     */
    lateinit var progressAnimator: ValueAnimator
    /**
     * Read by the countdown texts and replaced by `realIndex + 1 - firstDropIndex` when a drop
     * event arrives.
     */
    private var leftUntilDrop: Int = 10 // Default value: 10 left until the first price drop.
    private var pendingCount: Int? = null
    /**
     * Becomes true after the first price display, so only that first call runs the coin, firework
     * and progress sequence.
     */
    private var animated: Boolean = false
    var priceDropPending: Boolean = false
    private var priceDrops: List<Pair<Int?, Int?>> = emptyList()
    private var coinClickAction: (() -> Any?)? = null

    /**
     * Compared against incoming events by `isPendingDrop`; while it is null, index 0 is used as
     * the baseline.
     */
    private var lastPriceDrop: PriceDropEvent? = null

    private var firstDropIndex: Int = 0

    /**
     * When true, Lottie views jump to their last frame instead of playing, unless a call forces
     * playback.
     */
    var skipAnimation: Boolean = true

    val views: DiscountPriceHeaderBinding

    /**
     * True only for an event that is ahead of the last recorded drop and is a real drop. For
     * example, with no last drop, an event at index 2 of kind `FirstDrop` gives false, while the
     * same index with any other kind gives true.
     */
    private fun PriceDropEvent.isPendingDrop(): Boolean =
        this.index > (lastPriceDrop?.index ?: 0) && this.kind !in listOf(
            DropKind.UpdateProgress, DropKind.FirstDrop
        )

    /**
     * Posts to the root view's message queue, so `fn` runs on the UI thread after `time` ms and
     * its result is ignored.
     */
    private fun runDelayed(time: Long, fn: () -> Any?) {
        views.root.postDelayed({ fn() }, time)
    }

    /**
     * Cancels a running highlight first, so the two Lottie views never play at once. It returns
     * early while a firework is already playing, so repeated triggers do not restart it.
     */
    fun playFirework(forced: Boolean) {
        val highlightAnimation = views.highlightAnimation
        val fireworkAnimation = views.fireworkAnimation
        if (highlightAnimation.isAnimating) {
            highlightAnimation.cancelAnimation()
        }
        if (fireworkAnimation.isAnimating) {
            return
        }

        fireworkAnimation.visibility = VISIBLE
        // Plays only when animations are enabled or the caller forces it. Otherwise the firework
        // is shown at its final frame.
        if (!skipAnimation || forced) {

            Logger.log(
                "sparkle:${2} ${highlightAnimation.isVisible},discount ${views.discountIconImageView.isVisible},firework:${fireworkAnimation.isVisible} "
            )

            fireworkAnimation.addAnimatorListener(FadeAnimatorListener(views, 1))
            fireworkAnimation.playAnimation()
        } else fireworkAnimation.progress = 1f
    }

    /**
     * Restores the idle look (highlight visible, firework hidden), but only when neither animation
     * is running, so it never cuts one short.
     */
    private fun resetAnimations() {
        val highlightAnimation = views.highlightAnimation
        val fireworkAnimation = views.fireworkAnimation
        if (!highlightAnimation.isAnimating && !fireworkAnimation.isAnimating) {
            highlightAnimation.visibility = VISIBLE
            fireworkAnimation.visibility = INVISIBLE
            if (skipAnimation)
                highlightAnimation.progress = 1f
            else
                highlightAnimation.playAnimation()
        }
    }

    /**
     * Used by the drop handlers to tell an idle header from one still in its intro or celebration
     * sequence.
     */
    private fun isAnimating(): Boolean = with(views) {
        coinAnimation.isAnimating || highlightAnimation.isAnimating || fireworkAnimation.isAnimating
    }

    init {
        val root = inflate(context, R.layout.discount_price_header, this)

        // Looks up a required child view and fails the same way a generated view binding does
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val addMoreLinearLayout: LinearLayout = requireChild(R.id.addMoreLinearLayout)
        val addMoreTextView: MaterialTextView = requireChild(R.id.addMoreTextView)
        val coinAnimation: LottieAnimationView = requireChild(R.id.coinAnimation)
        val discountIconImageView: AppCompatImageView = requireChild(R.id.discountIconImageView)
        val discountInfoImageView: AppCompatImageView = requireChild(R.id.discountInfoImageView)
        val dropLeftNextTextView: MaterialTextView = requireChild(R.id.dropLeftNextTextView)
        val fireworkAnimation: LottieAnimationView = requireChild(R.id.fireworkAnimation)
        val highlightAnimation: LottieAnimationView = requireChild(R.id.highlightAnimation)
        val rootLayout: ConstraintLayout = root as ConstraintLayout
        val priceTextView: MaterialTextView = requireChild(R.id.priceTextView)
        val progressBar: ProgressBar = requireChild(R.id.progressBar)
        val progressDropLeftTextView: MaterialTextView = requireChild(R.id.progressDropLeftTextView)
        // Looked up only to check that it exists; the binding does not keep it.
        requireChild<View>(R.id.separatorView)
        val sparkleAnimation: LottieAnimationView = requireChild(R.id.sparkleAnimation)
        val titleTextView: MaterialTextView = requireChild(R.id.titleTextView)
        val youreSavingTextView: MaterialTextView = requireChild(R.id.youreSavingTextView)

        // Arguments are positional and must follow the binding constructor's parameter order, or
        // views would be swapped without any error.
        views = DiscountPriceHeaderBinding(
            rootLayout,
            addMoreLinearLayout,
            addMoreTextView,
            coinAnimation,
            discountIconImageView,
            discountInfoImageView,
            dropLeftNextTextView,
            fireworkAnimation,
            highlightAnimation,
            priceTextView,
            progressBar,
            progressDropLeftTextView,
            sparkleAnimation,
            titleTextView,
            youreSavingTextView
        )

        val typedArray =
            context.theme.obtainStyledAttributes(attributeSet, ResourceIds.styleIds, DEFAULT_ZERO, DEFAULT_ZERO)
        // The `finally` block recycles the typed array even when a required color or string lookup
        // throws.
        try {
            // All four colors read the same attribute index and fall back to the same light
            // primary color.
            val titleTextColor =
                typedArray.getColor(
                    1,
                    context.getColor(R.color.light_primary)
                )
            val youreSavingTextColor =
                typedArray.getColor(
                    1,
                    context.getColor(R.color.light_primary)
                )
            val addMoreTextColor =
                typedArray.getColor(
                    1,
                    context.getColor(R.color.light_primary)
                )
            val priceTextColor =
                typedArray.getColor(
                    1,
                    context.getColor(R.color.light_primary)
                )
            titleTextView.setTextColor(titleTextColor)
            youreSavingTextView.setTextColor(youreSavingTextColor)
            priceTextView.setTextColor(priceTextColor)
            addMoreTextView.setTextColor(addMoreTextColor)
            // Before any drop event arrives, this shows the default count of 10.
            progressDropLeftTextView.text = typedArray.resources.getString(
                R.string.cart_discount_price_header_left_until_price_drop,
                leftUntilDrop
            )

            // Set click listeners for sparkle and coin animations
            sparkleAnimation.setOnClickListener {
                // If the coin is hidden, it reveals the add-more row, progress bar and countdown,
                // then bounces the whole header; otherwise only the coin bounces. Either way, the
                // registered coin action runs afterwards.
                views.run {
                    if (coinAnimation.visibility != VISIBLE) {
                        addMoreLinearLayout.visibility = VISIBLE
                        progressBar.visibility = VISIBLE
                        progressDropLeftTextView.visibility = VISIBLE
                        bounceView(root)
                    } else bounceView(coinAnimation)
                    coinClickAction?.invoke()
                }
            }

            coinAnimation.setOnClickListener {
                bounceView(views.coinAnimation)
                coinClickAction?.invoke()
            }
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * Updates the countdown text, then chooses a visual reaction. For example, `realIndex` 3 with
     * `firstDropIndex` 0 gives 4.
     */
    fun onPriceDropUpdated(priceDrop: PriceDropEvent, realIndex: Int) {
        leftUntilDrop = realIndex + 1 - this.firstDropIndex
        val progressDropLeftTextView = views.dropLeftNextTextView
        progressDropLeftTextView.text = resources.getString(
            R.string.cart_discount_price_header_left_until_next_price_drop, leftUntilDrop
        )
        // Idle path, taken when nothing is animating and the last drop was not a progress update:
        // a pending drop gets a firework and anything else resets to the idle look.
        if (!(isAnimating() || (this.lastPriceDrop?.kind == DropKind.UpdateProgress))) {
            progressDropLeftTextView.visibility = VISIBLE
            if (priceDrop.isPendingDrop()) playFirework(false)
            else resetAnimations()
            return
        }
        Logger.log("updateUiAfterFirstDrop: ${priceDrop.isPendingDrop()}")
        // While busy, only pending drops react. The later `playFirework` returns at once if the
        // first call already started the firework.
        if (!priceDrop.isPendingDrop()) return
        playFirework(false)
        progressDropLeftTextView.visibility = VISIBLE
        if (priceDrop.isPendingDrop()) playFirework(false)
        else resetAnimations()
    }

    /**
     * Any earlier add-more listener is replaced, because the view keeps a single click listener.
     */
    fun setAddMoreAction(action: () -> Any?) {
        views.addMoreLinearLayout.setOnClickListener { action() }
    }

    fun setInfoAction(action: () -> Any?) {
        views.discountInfoImageView.setOnClickListener { action() }
    }

    /**
     * Stored rather than attached directly, so both the sparkle and coin click handlers can invoke
     * it.
     */
    fun setOnCoinClicked(action: () -> Any?) {
        coinClickAction = action
    }

    fun setPriceDrops(drops: List<Pair<Int?, Int?>>) {
        priceDrops = drops
    }

    /**
     * Formats the total to two decimals in the default locale (7.5 becomes "7.50") and pulses the
     * text from 80% to 110% and back to 100% over 500 ms.
     */
    fun animateTotalPrice(totalPrice: Double, skipPriceUpdate: Boolean) {
        val priceTextView = views.priceTextView
        val coinAnimationView = views.coinAnimation
        val updatedPrice = "%.2f".format(totalPrice)
        val scaleX = ObjectAnimator.ofFloat(priceTextView, "scaleX", 0.8f, 1.1f, 1f)
        val scaleY = ObjectAnimator.ofFloat(priceTextView, "scaleY", 0.8f, 1.1f, 1f)
        val scaleAnimatorSet = AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            duration = 500
            interpolator = AccelerateDecelerateInterpolator()
        }
        priceTextView.text = updatedPrice
        scaleAnimatorSet.start()
        // Hides the countdown until the progress sequence shows it again.
        views.progressDropLeftTextView.visibility = INVISIBLE
        if (!animated) {
            coinAnimationView.visibility = VISIBLE
            animated = true
            coinAnimationView.playAnimation()
            // Timeline: the coin starts, the firework follows 200 ms later, and the progress step
            // runs at the coin's duration minus 1200 ms. For example, a 2000 ms coin gives 800 ms.
            runDelayed(200) { playFirework(false) }
                runDelayed(coinAnimationView.duration - animationDurationMs) { updateUiWithRefreshedProgress(skipPriceUpdate) }
        }
    }

    /**
     * Same end state as `animateTotalPrice`, but every animation has zero duration or jumps to
     * progress 1, so the header appears already settled.
     */
    fun showPriceInstant(totalPrice: Double) {
        val priceTextView = views.priceTextView
        val coinAnimationView = views.coinAnimation

        val updatedPrice = "%.2f".format(totalPrice)
        val scaleX = ObjectAnimator.ofFloat(priceTextView, "scaleX", 0.8f, 1.1f, 1f)
        val scaleY = ObjectAnimator.ofFloat(priceTextView, "scaleY", 0.8f, 1.1f, 1f)
        val scaleAnimatorSet = AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            duration = 0L
            interpolator = AccelerateDecelerateInterpolator()
        }
        priceTextView.text = updatedPrice
        scaleAnimatorSet.start()
        views.progressDropLeftTextView.visibility = INVISIBLE
        if (!animated) {
            with(views.progressBar) {
                coinAnimationView.visibility = VISIBLE
                coinAnimationView.progress = 1f
                animated = true
                // Reuses the animator if the animated path already created it, keeping a single
                // instance per view.
                if (!::progressAnimator.isInitialized) progressAnimator = ValueAnimator.ofInt(width, height)
                if (!skipAnimation)
                    visibility = VISIBLE
                else {
                    visibility = INVISIBLE
                }
                progressAnimator.apply {
                    duration = 0L
                    interpolator = AccelerateDecelerateInterpolator()
                    removeAllUpdateListeners()
                    removeAllListeners()
                    addUpdateListener(HeaderWidthUpdater(views, 1))
                    addListener(HeaderAnimatorListener(this@DiscountPriceHeader, 1))
                    start()
                }
                views.run {
                    // Skipped while the sparkle is playing, so positions are not moved under a
                    // running animation.
                    if (!sparkleAnimation.isAnimating) {
                        val sparkle = views.sparkleAnimation
                        val titleTextView = views.titleTextView
                        val priceTextView = views.priceTextView
                        sparkle.visibility = VISIBLE
                        sparkle.progress = 1f
                        dropLeftNextTextView.visibility = VISIBLE
                        priceTextView.visibility = VISIBLE
                        titleTextView.visibility = VISIBLE

                        // Applies fixed vertical offsets through the `translateY` extension with
                        // zero duration.
                        sparkle.translateY(-20f, 0L)
                        titleTextView.translateY(8f, 0L)
                        listOf(
                            coinAnimationView,
                            highlightAnimation,
                            fireworkAnimation,
                            discountIconImageView
                        ).forEach { it.translateY(4f, 0L) }
                        priceTextView.translateY(10f, 0L)
                    }
                }
            }
        }
    }

    /**
     * Runs the second stage of the intro. It optionally decrements the visible countdown after a
     * random 100–1000 ms delay (10 shows as 9), runs the progress animator for 1000 ms, plays the
     * firework at 500 ms, and restores the idle layout at 1200 ms.
     */
    private fun updateUiWithRefreshedProgress(fireworkForced: Boolean) {
        val titleTextView = views.titleTextView
        val addMoreLinear = views.addMoreLinearLayout
        val progressBar = views.progressBar
        val progressDropLeftTextView = views.progressDropLeftTextView
        // A count of 1 or less is left as is, so the text never shows 0 or a negative number.
        if (leftUntilDrop > 1)
            runDelayed((100..1000).random().toLong()) {
                with(progressDropLeftTextView) {
                    text = resources.getString(
                        R.string.cart_discount_price_header_left_until_price_drop,
                        leftUntilDrop - 1
                    )
                }
            }
        with(progressBar) {
            if (!::progressAnimator.isInitialized) progressAnimator = ValueAnimator.ofInt(width, height)
            if (!skipAnimation)
                addMoreLinear.visibility = VISIBLE
            // The progress bar is shown regardless of `skipAnimation`, while the add-more row
            // waits for the 1200 ms step when animations are skipped.
            progressBar.visibility = VISIBLE

            progressAnimator.apply {
                duration = 1000
                interpolator = AccelerateDecelerateInterpolator()
                removeAllUpdateListeners()
                removeAllListeners()
                addUpdateListener(HeaderWidthUpdater(views, 2))
                addListener(HeaderAnimatorListener(this@DiscountPriceHeader, 2))
                start()
            }
            // `fireworkForced` comes from the caller's `skipPriceUpdate` and lets the firework
            // play even when `skipAnimation` is set.
            runDelayed(500) { playFirework(fireworkForced) }
        }
        runDelayed(animationDurationMs.toLong()) {
            views.coinAnimation.visibility = INVISIBLE
            // Fills in the default title only when none has been set, so a caller's title is kept.
            if (titleTextView.text.isBlank())
                titleTextView.text = resources.getString(R.string.cart_discount_price_header_title_text)
            addMoreLinear.visibility = VISIBLE
            progressDropLeftTextView.visibility = VISIBLE
            resetAnimations()
        }
    }

    /**
     * Follows the same rules as `onPriceDropUpdated`: it recomputes `leftUntilDrop` from
     * `realIndex` and `firstDropIndex`, updates the next-drop text, and reacts with a firework or
     * an idle reset depending on whether the header is busy and the event is pending.
     */
    fun onPriceDropRefreshed(lastDrop: PriceDropEvent, realIndex: Int) {
        leftUntilDrop = realIndex + 1 - firstDropIndex
        val progressDropLeftTextView = views.dropLeftNextTextView
        progressDropLeftTextView.text = resources.getString(
            R.string.cart_discount_price_header_left_until_next_price_drop,
            leftUntilDrop
        )
        if (!(isAnimating() || lastPriceDrop?.kind == DropKind.UpdateProgress)) {
            progressDropLeftTextView.visibility = VISIBLE
            if (lastDrop.isPendingDrop())
                playFirework(false)
            else
                resetAnimations()
            return
        }
        Logger.log("updateUiAfterFirstDrop: ${lastDrop.isPendingDrop()}")
        if (!lastDrop.isPendingDrop()) return
        playFirework(false)
        progressDropLeftTextView.visibility = VISIBLE
        if (lastDrop.isPendingDrop())
            playFirework(false)
        else
            resetAnimations()
    }

}
