/*
 * Builds the gallery tab from fragment_tab_gallery and shows GalleryScreen in a ComposeView under
 * an animated toolbar. onCreateView checks each required child in turn and binds the result
 * through bindingHolder. setupViews then wires the toolbar button, builds a MineVoHandler around
 * the square view and the cart view model, and creates the presenter that the Compose content
 * uses. observeViewModels attaches two GalleryLiveDataObserver instances, and onDestroy removes
 * the cart one. handleMineVoTouch depends on the handler stored in setupViews.
 */
package com.quarera.pelredor.ui.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.widget.ConstraintLayout
import app.cart.CartViewModel
import app.dispatch3.MineVoHandler
import app.feature.FeatureViewModel
import app.gallery.GalleryPresenter
import app.install.AnalyticsTracker
import app.repository2.AppUtils
import app.scoped.BaseFragment
import app.showcase.TouchInterceptor
import app.minevo.MineVoHintAction
import androidx.viewbinding.ViewBindings
import app.ui.badge.AnimatedBadgeBinding
import app.ui.binding.MineVoBinding
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.showcase.ShowcaseView
import com.quarera.pelredor.ui.main.AppDependencies
import com.quarera.pelredor.ui.minevo.MineVoView
import gesture.TouchAnchor
import touch.TouchCallback
import ui.fragment.FragmentViewBindingHolder
import ui.gallery.lambda.GalleryLiveDataObserver

class TabGalleryFragment : BaseFragment(), TouchInterceptor {

    private val bindingHolder = FragmentViewBindingHolder<MineVoBinding>()

    /**
     * Read in setupViews and handleMineVoTouch through the holder's requireBinding, so it is used
     * only after onCreateView has bound the view.
     */
    val binding get() = bindingHolder.requireBinding

    /**
     * Attached to logoLive in observeViewModels; it differs from tabObserver only in its second
     * argument.
     */
    private val stateObserver = GalleryLiveDataObserver(this, 0)

    private val tabObserver = GalleryLiveDataObserver(this, 1)

    /**
     * Built in setupViews and read again on every touch passed to handleMineVoTouch.
     */
    lateinit var mineVoHandler: MineVoHandler

    lateinit var galleryPresenter: GalleryPresenter

    /** The app's analytics, where the gallery's taps are logged. */
    val analytics: AnalyticsTracker get() = tracker as AnalyticsTracker

    /** Read before the gallery hands over to another screen (camera, tutorial): the app's navigator. */
    fun prepareForAction(): AppUtils = navigationManager

    /**
     * Uses the fragment's layoutInflater with a null parent rather than the inflater and container
     * it is given. missingId is advanced before each lookup, so the exception names the first
     * absent view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_tab_gallery, null, false)
        var missingId = R.id.composeView
        val composeView = ViewBindings.findChildViewById<ComposeView>(view, R.id.composeView)
        if (composeView != null) {
            missingId = R.id.materialToolbar
            val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.materialToolbar)
            if (toolbarView != null) {
                val toolbar = AnimatedBadgeBinding.bind(toolbarView)
                missingId = R.id.showCaseView
                // The showcase view is only checked for presence; it is not kept in the binding.
                if (ViewBindings.findChildViewById<ShowcaseView>(view, R.id.showCaseView) != null) {
                    missingId = R.id.mineVoView
                    val mineVoView =
                        ViewBindings.findChildViewById<MineVoView>(view, R.id.mineVoView)
                    if (mineVoView != null) {
                        val binding = MineVoBinding(
                            view as ConstraintLayout,
                            composeView,
                            toolbar,
                            mineVoView
                        )
                        return bindingHolder.bind(binding, this, null)
                    }
                }
            }
        }
        // Reached when any lookup fails. For example, an absent toolbar leaves missingId at
        // R.id.materialToolbar, whose resource name goes into the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun setupViews() {
        // The feedback button opens help before the tap is tracked.
        binding.materialToolbar.toolbarButton.setOnClickListener {
            navigationManager.openHelp(requireActivity())
            analytics.logEvent("ui_gallery_feedbackButtonTapped", emptyMap())
        }

        val root: ConstraintLayout = binding.root
        val squareView = binding.squareView
        // cartViewModel() and tracker come from BaseFragment; the cast throws ClassCastException
        // if the view model is not a CartViewModel.
        val cartViewModel = cartViewModel() as CartViewModel
        val attributionReporter = tracker
        // All four properties are set before the handler is stored. Until setupViews runs, reading
        // the lateinit mineVoHandler throws UninitializedPropertyAccessException.
        val handler = MineVoHandler()
        handler.parentView = root
        handler.mineVoView = squareView
        handler.cartViewModel = cartViewModel
        handler.attributionReporter = attributionReporter
        mineVoHandler = handler

        // Assigned before setContent, so the GalleryScreen lambda captures an initialized
        // presenter.
        galleryPresenter = GalleryPresenter(this, AppDependencies.photoRepository())

        bindingHolder.binding?.let { binding ->
            binding.composeView.apply {
                // The composition is disposed when the view tree's lifecycle owner is destroyed,
                // not when the view is detached from its window.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent { GalleryScreen(galleryPresenter) }
            }
        }
    }

    /**
     * Both LiveData are observed with the fragment itself as owner, not its view lifecycle owner.
     */
    override fun observeViewModels() {
        (featureViewModel() as FeatureViewModel).logoLive.observe(this, stateObserver)
        (cartViewModel() as CartViewModel).squareConversionHint.observe(this, tabObserver)
    }

    override fun onEmptyStateChanged() {}

    /**
     * Returns true without dispatching when event is null, or when the square view's content
     * layout is null or not visible. Otherwise the view's touchHelper decides, using a new
     * TouchCallback and MineVoHintAction built over the handler and view for each event.
     */
    override fun handleMineVoTouch(event: MotionEvent?): Boolean {
        if (binding.squareView.contentLayout?.visibility != View.VISIBLE || event == null) {
            return true
        }

        val handler = mineVoHandler
        // Casts back the MineVoView assigned in setupViews.
        val squareView = handler.mineVoView as MineVoView
        return squareView.touchHelper.handleTouch(
            event,
            TouchCallback(MineVoHintAction(handler, squareView, 0), 4),
            TouchAnchor.PARENT
        )
    }

    /**
     * squareConversionHint was observed with the fragment as owner. Its observer is detached here, before the
     * base class tears down.
     */
    override fun onDestroy() {
        (cartViewModel() as CartViewModel).squareConversionHint.removeObserver(tabObserver)
        super.onDestroy()
    }
}
