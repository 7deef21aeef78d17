/*
 * Runs one of several deferred actions, chosen by the action code. Each action works on target,
 * takes flag as its parameter and returns Unit. Code 0 toggles a callback, 1 plays the discount
 * header's entrance animation, 2 reports a pool timeout, and any other code settles a request's
 * pending task.
 */
package app.providers

import android.database.SQLException
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import base.UnitValue
import callback.ActionCallback
import collect.ArrayLists
import com.quarera.pelredor.ui.cart.dynamicheader.DiscountPriceHeader
import database.ConnectionPool
import header.HeaderAnimationListener
import motion.ViewMotion
import requests.RequestState
import support.Helpers
import tasks.CompletableTask

/**
 * target must be of the type that the chosen action casts it to, or invoke throws
 * ClassCastException.
 */
class DeferredAction(
    @JvmField val target: Any?,
    @JvmField val flag: Boolean,
    @JvmField val action: Int,
) : ActionCallback {

    /**
     * Fixes action to 3, which reaches the else branch.
     */
    constructor(flag: Boolean, target: RequestState) : this(target, flag, 3)

    override fun invoke(): Any? {
        val unit = UnitValue.instance
        return when (action) {
            0 -> {
                (target as ToggleCallback).isEnabled = flag
                unit
            }

            1 -> {
                val header = target as DiscountPriceHeader
                // The animation starts only when the header has not animated yet and its drawable
                // is not already animating; otherwise the call does nothing.
                if (!header.hasAnimated) {
                    val binding = header.binding
                    val animationView = binding.animationView
                    val drawable = animationView.B
                    val accentView: View = binding.accentView
                    val badgeView: View = binding.badgeView
                    if (!drawable.isAnimating()) {
                        animationView.visibility = View.VISIBLE
                        badgeView.visibility = View.VISIBLE
                        accentView.visibility = View.VISIBLE
                        // Each view gets its own start offset: -20 for the animation view, 8 for
                        // the accent, 4 for each of the four icons and 10 for the badge.
                        ViewMotion.animateFrom(animationView, -20.0f)
                        ViewMotion.animateFrom(accentView, 8.0f)
                        for (view in ArrayLists.asList(
                            arrayOf(binding.iconFirst, binding.iconSecond, binding.iconThird, binding.iconFourth)
                        ) as List<AppCompatImageView>) {
                            ViewMotion.animateFrom(view, 4.0f)
                        }
                        ViewMotion.animateFrom(badgeView, 10.0f)
                        // Old listeners are cleared first so that repeated runs do not stack them.
                        // The progress listener is added back because removeAllUpdateListeners
                        // removes it too.
                        drawable.animator.removeAllListeners()
                        val animator = drawable.animator
                        animator.removeAllUpdateListeners()
                        animator.addUpdateListener(drawable.progressListener)
                        val listener = HeaderAnimationListener(flag, binding, header)
                        drawable.animator.addListener(listener)
                        animationView.e()
                    }
                }
                unit
            }

            2 -> {
                // Reports a connection pool timeout as an SQL error
                val pool = target as ConnectionPool
                // A true flag names the reader pool in the message and a false flag names the
                // writer pool; both pools are dumped either way.
                val connectionKind = if (flag) "reader" else "writer"
                val builder = StringBuilder()
                builder.append("Timed out attempting to acquire a $connectionKind connection.")
                builder.append("\n\nWriter pool:\n")
                pool.writerPool.dump(builder)
                builder.append("Reader pool:")
                builder.append('\n')
                pool.readerPool.dump(builder)
                val message = builder.toString()
                try {
                    Helpers.throwSqlError(5, message)
                } catch (e: SQLException) {
                    // A timeoutBehavior of 1 rethrows the error, 2 prints its stack trace and
                    // returns Unit, and any other value swallows the error and returns Unit.
                    val behavior = pool.timeoutBehavior
                    if (behavior == 1) {
                        throw e
                    }
                    if (behavior == 2) {
                        e.printStackTrace()
                    }
                    unit
                }
            }

            else -> {
                val request = target as RequestState
                // The pending task is completed with Unit only when flag is true and a task
                // exists; otherwise nothing happens.
                if (flag) {
                    val task = request.pendingTask()
                    if (task != null) {
                        (task as CompletableTask).complete(unit)
                    }
                }
                unit
            }
        }
    }
}
