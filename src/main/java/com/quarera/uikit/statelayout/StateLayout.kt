/*
 * Swaps between a content child and six state views by visibility. init reads from theme
 * attributes which layout to inflate for each state and which state to start in. onFinishInflate
 * takes the first XML child as the content, inflates and adds the state views, then applies the
 * stored state. Each show method records the state, makes one view visible and hides the rest;
 * because it uses safe calls, calling it before onFinishInflate only changes the state.
 */
package com.quarera.uikit.statelayout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.quarera.pelredor.R
import app.providers.ProviderFactory
import states.StateLayoutState
import styleable.Styleables
import app.theme.CrossingState

class StateLayout(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    /**
     * Layout ids default here and are overwritten in init when attributes set them; both empty
     * variants share one default layout.
     */
    private var emptyLayoutRes: Int = R.layout.empty_state_layout
    private var conditionalEmptyLayoutRes: Int = R.layout.empty_state_layout
    private var errorLayoutRes: Int = R.layout.error_state_layout
    private var contentLayoutRes: Int = R.layout.content_state_layout
    private var permissionsLayoutRes: Int = R.layout.permissions_needed_state_layout
    private var placeholderLayoutRes: Int = R.layout.placeholder_state

    /**
     * All view fields stay null until onFinishInflate.
     */
    private var contentChildView: View? = null
    private var emptyView: View? = null
    private var conditionalEmptyView: View? = null
    private var errorView: View? = null
    private var permissionsView: View? = null
    private var contentStateView: View? = null
    private var placeholderView: View? = null

    /**
     * Holds CONTENT until init overwrites it from index 7.
     */
    private var state: StateLayoutState = StateLayoutState.CONTENT

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            Styleables.idsGroupC,
            DEFAULT_FLAG,
            DEFAULT_FLAG
        ).let { typedArray ->
            try {
                // Index 7 picks an enum constant by ordinal: the default 0 picks the first
                // constant, and a value outside the enum's range throws
                // ArrayIndexOutOfBoundsException.
                state =
                    StateLayoutState.values()[typedArray.getInteger(
                        7,
                        DEFAULT_FLAG
                    )]
                contentLayoutRes =
                    typedArray.getResourceId(
                        2,
                        R.layout.content_state_layout
                    )
                emptyLayoutRes =
                    typedArray.getResourceId(
                        3,
                        R.layout.empty_state_layout
                    )
                conditionalEmptyLayoutRes = typedArray.getResourceId(
                    1,
                    R.layout.empty_state_layout
                )
                errorLayoutRes =
                    typedArray.getResourceId(
                        4,
                        R.layout.error_state_layout
                    )
                permissionsLayoutRes =
                    typedArray.getResourceId(
                        5,
                        R.layout.permissions_needed_state_layout
                    )
                placeholderLayoutRes =
                    typedArray.getResourceId(
                        6,
                        R.layout.placeholder_state
                    )
            } finally {
                // Released even if reading an attribute throws.
                typedArray.recycle()
            }
        }
    }

    fun showContent() {
        state = StateLayoutState.CONTENT
        // The loading view is hidden too, so only the content child remains among the managed
        // views.
        contentChildView?.visibility = View.VISIBLE
        contentStateView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        conditionalEmptyView?.visibility = View.GONE
        errorView?.visibility = View.GONE
        permissionsView?.visibility = View.GONE
        placeholderView?.visibility = View.GONE
    }

    /**
     * Only whether provider is null matters here; its contents are not read.
     */
    fun showEmpty(provider: ProviderFactory?) {
        // A provider switches to the conditional empty layout
        if (provider != null) {
            state = StateLayoutState.CONDITIONAL_EMPTY
            emptyView?.visibility = View.GONE
            conditionalEmptyView?.visibility = View.VISIBLE
        } else {
            state = StateLayoutState.EMPTY
            emptyView?.visibility = View.VISIBLE
            conditionalEmptyView?.visibility = View.GONE
        }
        contentChildView?.visibility = View.GONE
        contentStateView?.visibility = View.GONE
        errorView?.visibility = View.GONE
        permissionsView?.visibility = View.GONE
        placeholderView?.visibility = View.GONE
    }

    fun showError() {
        state = StateLayoutState.ERROR
        contentChildView?.visibility = View.GONE
        contentStateView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        conditionalEmptyView?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
        permissionsView?.visibility = View.GONE
        placeholderView?.visibility = View.GONE
    }

    /**
     * With a non-null argument the content child is hidden; with null it stays visible under
     * contentStateView, which is added later and so is drawn above it in the frame.
     */
    fun showLoading(designUiElements: CrossingState?) {
        state = StateLayoutState.LOADING
        contentChildView?.visibility = if (designUiElements != null) View.GONE else View.VISIBLE
        contentStateView?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        conditionalEmptyView?.visibility = View.GONE
        errorView?.visibility = View.GONE
        permissionsView?.visibility = View.GONE
        placeholderView?.visibility = View.GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Read before any addView call, because with no XML child, index 0 would otherwise become
        // the inflated loading view. Any XML children after the first are left as they are.
        contentChildView = this.getChildAt(0)?.apply { visibility = View.VISIBLE }

        // Inflated with attachToRoot false and then added, so each view gets this frame's layout
        // params and is appended after the XML children.
        contentStateView = LayoutInflater.from(context).inflate(contentLayoutRes, this, false).also { addView(it) }
        emptyView = LayoutInflater.from(context).inflate(emptyLayoutRes, this, false).also { addView(it) }
        conditionalEmptyView =
            LayoutInflater.from(context).inflate(conditionalEmptyLayoutRes, this, false).also { addView(it) }
        errorView = LayoutInflater.from(context).inflate(errorLayoutRes, this, false).also { addView(it) }
        permissionsView =
            LayoutInflater.from(context).inflate(permissionsLayoutRes, this, false).also { addView(it) }
        placeholderView =
            LayoutInflater.from(context).inflate(placeholderLayoutRes, this, false).also { addView(it) }

        // Replays the state read in init now that the views exist, since show calls made earlier
        // had no views to change.
        when (state) {
            StateLayoutState.CONTENT -> showContent()
            StateLayoutState.LOADING -> showLoading(null)
            StateLayoutState.EMPTY -> showEmpty(null)
            // Any non-null provider selects the conditional empty view; the argument's value plays
            // no part.
            StateLayoutState.CONDITIONAL_EMPTY -> showEmpty(ProviderFactory(25))
            StateLayoutState.ERROR -> showError()
            // No method of this class other than this branch shows the permissions or placeholder
            // view, so only the styled starting state reaches these two branches.
            StateLayoutState.PERMISSIONS_NEEDED -> {
                state = StateLayoutState.PERMISSIONS_NEEDED
                contentChildView?.visibility = View.GONE
                contentStateView?.visibility = View.GONE
                emptyView?.visibility = View.GONE
                conditionalEmptyView?.visibility = View.GONE
                errorView?.visibility = View.GONE
                permissionsView?.visibility = View.VISIBLE
                placeholderView?.visibility = View.GONE
            }
            StateLayoutState.PLACEHOLDER -> {
                state = StateLayoutState.PLACEHOLDER
                contentChildView?.visibility = View.GONE
                contentStateView?.visibility = View.GONE
                emptyView?.visibility = View.GONE
                conditionalEmptyView?.visibility = View.GONE
                errorView?.visibility = View.GONE
                permissionsView?.visibility = View.GONE
                placeholderView?.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
