package app.dispatch2

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import focus.FocusGeometry
import graphics.RectConversions
import ordering.OrderingLambda
import text.Strings
import java.util.Collections

/**
 * The rects and the list are scratch state reused by every call, so one instance can serve only
 * one search at a time.
 */
class FocusSearcher {
	@JvmField
	val focusedRect = Rect()

	/**
	 * Specifies the rectangle of the next focus location.
	 */
	@JvmField
	val tempRect = Rect()

	/**
	 * Temp storage for the rectangle of each focusable.
	 */
	@JvmField
	val candidateRect = Rect()

	/**
	 * Comparison object used for reading order sorting.
	 */
	@JvmField
	val comparator = FocusOrderComparator(OrderingLambda(this, 4))

	/**
	 * Temp storage for focus candidates to be sorted.
	 */
	@JvmField
	val focusables = ArrayList<View>()

	/**
	 * Performs the search for the next focus area. Call focusSearch instead.
	 * @param direction The direction. See ([View.focusSearch]) for possible values.
	 * @param previouslyFocusedRect The rectangle of the previously focused object on the screen coordinate system.
	 * @param focused The previously focused view.
	 * @param root The root view.
	 * @param candidates All the possibly areas where search is performed.
	 * @return the view that should receive focus.
	 * See ([View.focusSearch]).
	 */
	fun findNextFocus(
		direction: Int,
		previouslyFocusedRect: Rect?,
		focused: View?,
		root: ViewGroup,
		candidates: ArrayList<View>,
	): View? {
		var nextFocus: View? = null
		if (focused != null) {
			focused.getFocusedRect(focusedRect)
			// This puts the rect in the root's coordinates, the same space the candidates use.
			root.offsetDescendantRectToMyCoords(focused, focusedRect)
		} else if (previouslyFocusedRect != null) {
			// Step 1. Use the provided rectangle.
			focusedRect.set(previouslyFocusedRect)
		} else {
			// Step 2. Construct an empty rectangle at an edge of the root's visible area.
			when (direction) {
				// A backward search starts from the bottom-right of the visible area in
				// left-to-right layouts, and from the scroll origin in RTL.
				View.FOCUS_BACKWARD -> if (root.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
					val scrollY = root.getScrollY()
					val scrollX = root.getScrollX()
					focusedRect.set(scrollX, scrollY, scrollX, scrollY)
				} else {
					setFarEdgeRect(root, focusedRect)
				}

				View.FOCUS_FORWARD -> if (root.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
					setFarEdgeRect(root, focusedRect)
				} else {
					val scrollY = root.getScrollY()
					val scrollX = root.getScrollX()
					focusedRect.set(scrollX, scrollY, scrollX, scrollY)
				}

				View.FOCUS_LEFT, View.FOCUS_UP -> setFarEdgeRect(root, focusedRect)
				View.FOCUS_RIGHT, View.FOCUS_DOWN -> {
					val scrollY = root.getScrollY()
					val scrollX = root.getScrollX()
					focusedRect.set(scrollX, scrollY, scrollX, scrollY)
				}
			}
		}
		// Directional searches return here without sorting. Any other direction value throws.
		when (direction) {
			View.FOCUS_BACKWARD, View.FOCUS_FORWARD -> {}

			View.FOCUS_LEFT, View.FOCUS_UP, View.FOCUS_RIGHT, View.FOCUS_DOWN -> {
				return findBestCandidate(direction, focusedRect, focused, root, candidates)
			}

			else -> throw IllegalArgumentException(Strings.concat("Unknown direction: ", direction))
		}
		// The caches are cleared in finally so they hold no views, even when the sort throws.
		try {
			this.comparator.prepare(candidates, root)
			Collections.sort(candidates, this.comparator)
		} finally {
			this.comparator.parentCache.clear()
			this.comparator.boundsCache.reset()
			this.comparator.orderCache.clear()
			this.comparator.rowCache.clear()
		}
		val size = candidates.size
		// With fewer than two candidates, no move is possible.
		if (size < 2) {
			return null
		}
		when (direction) {
			View.FOCUS_FORWARD -> {
				if (focused != null) {
					val focusedIndex = candidates.lastIndexOf(focused)
					// Forward wraps around. With 5 candidates and focus at index 4, or focus
					// absent, the result is index 0.
					if (focusedIndex >= 0 && focusedIndex + 1 < size) {
						nextFocus = candidates[focusedIndex + 1]
					} else {
						nextFocus = candidates[0]
					}
				} else {
					nextFocus = candidates[0]
				}
			}

			View.FOCUS_BACKWARD -> {
				if (focused != null) {
					val focusedIndex =
						candidates.indexOf(focused)
					// Backward wraps too. Index 0 or not found gives the last candidate.
					if (focusedIndex > 0) {
						nextFocus =
							candidates[focusedIndex - 1]
					} else {
						nextFocus = candidates[size - 1]
					}
				} else {
					nextFocus = candidates[size - 1]
				}
			}

			View.FOCUS_LEFT, View.FOCUS_UP, View.FOCUS_RIGHT, View.FOCUS_DOWN -> {
				nextFocus = findBestCandidate(direction, focusedRect, focused, root, candidates)
			}
		}
		// Step 3. If nothing was chosen, just return the last one.
		return nextFocus ?: candidates[size - 1]
	}

	fun findBestCandidate(
		direction: Int, rect: Rect,
		focused: View?,
		root: ViewGroup,
		candidates: ArrayList<View>,
	): View? {
		// tempRect holds the rectangle of the best candidate so far.
		this.tempRect.set(rect)
		// Initialize the best candidate to something impossibly far away.
		when (direction) {
			// The start is one width past the source in the opposite direction, so any valid
			// candidate beats it. For a width of 100, going left shifts it right by 101.
			View.FOCUS_LEFT -> this.tempRect.offset(rect.width() + 1, 0)
			View.FOCUS_UP -> this.tempRect.offset(0, rect.height() + 1)
			View.FOCUS_RIGHT -> this.tempRect.offset(-rect.width() - 1, 0)
			View.FOCUS_DOWN -> this.tempRect.offset(0, -rect.height() - 1)
		}
		var bestCandidate: View? = null
		// Check whether each view that can receive focus is actually better than the
		// current best candidate. If so, replace it.
		for (i in candidates.indices) {
			val candidate = candidates[i]
			// Skip the focused view and the root itself.
			if (candidate == focused || candidate == root) {
				continue
			}
			candidate.getFocusedRect(this.candidateRect)
			root.offsetDescendantRectToMyCoords(candidate, this.candidateRect)
			val candidateBounds = RectConversions.toRectangle(this.candidateRect)
			val bestBounds = RectConversions.toRectangle(this.tempRect)
			val sourceBounds = RectConversions.toRectangle(rect)
			val directionOrNull =
				FocusGeometry.toFocusDirection(direction)
			// An unmapped direction falls back to 1.
			if (FocusGeometry.isBetterCandidate(candidateBounds, bestBounds, sourceBounds, directionOrNull?.value ?: 1)) {
				this.tempRect.set(this.candidateRect)
				bestCandidate = candidate
			}
		}
		return bestCandidate
	}

	/**
	 * Find the next view to take focus in root's descendants, searching from
	 * a particular direction.
	 *
	 * @param direction The direction to look.
	 * @param focused The view that currently has focus.
	 * @param root The view group to search in.
	 * @return The next focusable view, or null if none exists.
	 */
	fun focusSearch(direction: Int, focused: View?, root: ViewGroup): View? {
		var effectiveRoot: ViewGroup = root
		if (focused != null && focused !== root) {
			// Search within the topmost ancestor below root that blocks touchscreen focus.
			var blockingGroup: ViewGroup? = null
			var parent: ViewParent? = focused.parent
			while (parent is ViewGroup) {
				if (parent === root) {
					if (blockingGroup != null) {
						effectiveRoot = blockingGroup
					}
					break
				}
				// Touchscreen focus blocking only counts on devices that report a touchscreen.
				if (parent.touchscreenBlocksFocus &&
					focused.context.packageManager.hasSystemFeature("android.hardware.touchscreen")
				) {
					blockingGroup = parent
				}
				parent = parent.parent
			}
		}
		var next: View? = null
		var candidate = PlatformUtils.nextFocusCandidate(focused, effectiveRoot, direction)
		// A second cursor moving at half speed stops the walk when the chain loops.
		var slowCandidate = candidate
		// The slow cursor advances every second step. If the fast one meets it, the chain loops,
		// and the walk stops with no result.
		var skipSlowStep = true
		while (candidate != null) {
			if (candidate.isFocusable && candidate.visibility == View.VISIBLE &&
				(!candidate.isInTouchMode || candidate.isFocusableInTouchMode)
			) {
				next = candidate
				break
			}
			candidate = PlatformUtils.nextFocusCandidate(candidate, effectiveRoot, direction)
			if (!skipSlowStep) {
				slowCandidate = if (slowCandidate != null) {
					PlatformUtils.nextFocusCandidate(slowCandidate, effectiveRoot, direction)
				} else {
					null
				}
				if (slowCandidate === candidate) {
					break
				}
			}
			skipSlowStep = !skipSlowStep
		}
		if (next != null) {
			return next
		}
		val focusables = this.focusables
		try {
			focusables.clear()
			// If the walk finds no focusable view, the search falls back to a geometric search
			// over all focusables.
			effectiveRoot.addFocusables(
				focusables, direction,
				if (effectiveRoot.isInTouchMode)
					View.FOCUSABLES_TOUCH_MODE else View.FOCUSABLES_ALL,
			)
			if (!focusables.isEmpty()) {
				return findNextFocus(
					direction, null, focused, effectiveRoot, focusables,
				)
			}
		} finally {
			// Clearing in finally keeps the shared list from holding views between calls.
			focusables.clear()
		}
		return null
	}

	companion object {
		@JvmField
		val SHARED_COMPARATOR = IndexedComparator(1)

		@JvmStatic
		fun setFarEdgeRect(root: ViewGroup, rect: Rect) {
			val top = root.getScrollY()
			val bottom = top + root.getHeight()
			val left = root.getScrollX()
			val right = left + root.getWidth()
			// This gives a zero-size rect at the bottom-right of the visible area. Scroll (0, 200)
			// with size 300 by 500 gives (300, 700).
			rect.set(right, bottom, right, bottom)
		}
	}
}
