/*
 * Shows paged media items in a RecyclerView and overlays a product showcase view and a conversion
 * prompt, whose sheet states come from the host activity. onAttach casts the host to
 * GalleryListener and GalleryContainer and builds the fragment-scoped and activity-scoped view
 * models. setupViews wires the adapter and creates the lateinit handlers, and observeViewModels
 * feeds gallery pages, sheet states and product updates into them. The observers call those
 * handlers, so they need setupViews to have run first. handleMineVoTouch routes touch events to
 * whichever overlay is visible.
 */
package com.quarera.pelredor.ui.gallery.photos

import app.install.AnalyticsTracker
import android.content.Context
import androidx.lifecycle.asLiveData
import app.cart.CartViewModel
import app.cart.ConvertToSquareInfo
import app.minevo.MineVoHintAction
import gesture.TouchAnchor
import kotlinx.coroutines.flow.filterNotNull
import org.koin.core.context.GlobalContext
import com.quarera.pelredor.ui.main.repositories
import selection.SelectedItemRepository
import touch.TouchCallback
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.scoped.BaseFragment
import ui.fragment.FragmentViewBindingHolder
import com.quarera.core.model.product.ProductDomainModel
import com.quarera.core.model.product.ProductsDomainModel
import databinding.FragmentGalleryBinding
import app.list.RaldaVoAdapter
import extensions.repeatOnStart
import gallery.GalleryContainer
import gallery.GalleryListener
import handlers.ProductsHandler
import app.dispatch3.MineVoHandler
import image.ImageHandler
import insets.applyWindowInsets
import media.MediaItemDelegate
import progress.ResultObserver
import shared.GallerySharedViewModel
import scrolling.ScrollableToTop
import showcase.ShowcaseHandler
import app.showcase.TouchInterceptor
import showcaseitem.ShowcaseItemDelegate
import viewmodel.GalleryViewModel
import viewmodel.GalleryViewModelFactory

class GalleryFragment : BaseFragment(), ScrollableToTop, TouchInterceptor {

    override fun onEmptyStateChanged() {
        // No empty state for the gallery
    }

    /**
     * Assigned in onAttach; reading it earlier, or in onDestroy if onAttach never ran, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var galleryViewModel: GalleryViewModel
    private val bindingHolder = FragmentViewBindingHolder<FragmentGalleryBinding>()
    /**
     * Owned by the fragment, not the view, so it outlives onDestroyView, which empties it and
     * detaches it from the RecyclerView.
     */
    private val adapter = RaldaVoAdapter(2)
    /**
     * Set to the host in onAttach and cleared in onDestroy; the click lambda calls it with ?. so
     * clicks after clearing do nothing.
     */
    var listener: GalleryListener? = null
    lateinit var sharedViewModel: GallerySharedViewModel
    lateinit var mineVoHandler: MineVoHandler
    lateinit var showCaseHandler: ShowcaseHandler
    lateinit var productHandler: ProductsHandler
    lateinit var imageHandler: ImageHandler

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement GalleryListener.
        listener = context as GalleryListener
        // The host activity must also be a gallery container
        context as GalleryContainer
        // Scoped to this fragment, so it is kept across configuration changes. The factory reads
        // galleryHost, which works here because the activity is already attached.
        galleryViewModel = ViewModelProvider(
            this,
            GalleryViewModelFactory(
                app.galleryRepository(),
                galleryHost,
                selectedItemRepository(),
                1,
            )
        )[GalleryViewModel::class.java]

        // Scoped to the activity, so it is the same instance for every fragment of that activity.
        sharedViewModel = ViewModelProvider(requireActivity())[GallerySharedViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentGalleryBinding.inflate(layoutInflater, null, false)
        return bindingHolder.bind(binding, this, null)
    }

    override fun onDestroy() {
        listener = null
        galleryViewModel.pagedMediaItems.removeObserver(galleryObserver)

        galleryHost.showcaseSheetState.removeObserver(showcaseObserver)
        galleryHost.mineVoSheetState.removeObserver(conversionObserver)
        products.removeObserver(productsObserver)
        super.onDestroy()
    }

    /**
     * The adapter outlives the view, so it is emptied and unset here so that it no longer
     * references the destroyed RecyclerView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        bindingHolder.binding?.let { binding ->
            adapter.submitItems(emptyList())
            binding.recyclerView.adapter = null
            binding.stateLayout.removeAllViews()
            binding.root.removeAllViews()
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back from another screen records a new screen_view.
        val screenClass = GalleryFragment::class.simpleName
        // Throws if tracker is not the app's AnalyticsTracker.
        val firebaseTracker = (tracker as AnalyticsTracker).firebaseWrapper
        val bundle = Bundle()
        bundle.putString("screen_class", screenClass)
        bundle.putString("screen_name", "PhotoGallery")
        firebaseTracker.analytics.logEvent("screen_view", bundle)
    }

    /**
     * Use only while the view exists; scrollToTop reads the nullable binding instead, so it does
     * nothing without a view.
     */
    fun getBinding(): FragmentGalleryBinding = bindingHolder.requireBinding

    override fun observeViewModels() {
        galleryViewModel.pagedMediaItems.observe(viewLifecycleOwner, galleryObserver)
        galleryHost.showcaseSheetState.observe(viewLifecycleOwner, showcaseObserver)
        galleryHost.mineVoSheetState.observe(viewLifecycleOwner, conversionObserver)
        products.observe(viewLifecycleOwner, productsObserver)

        repeatOnStart {
            // The emitted index is ignored; each emission only triggers a carousel refresh.
            sharedViewModel.nextCarouselIndex.collect {
                getBinding().showcaseView.refreshCarousel()
            }
        }
    }

    override fun setupViews() {
        bindingHolder.withBinding { }
        getBinding().stateLayout.showContent()

        getBinding().showcaseView.setBuyMoreClickedListener {
            galleryHost.showcaseProducts()
        }

        // Media clicks go to the host listener, and showcase requests from an item go to
        // showProductShowcase through a function reference.
        adapter.setDelegates(
            listOf(
                MediaItemDelegate({ item -> listener?.onMediaItemClicked(item) }, ::showProductShowcase, 0),
                ShowcaseItemDelegate(1),
            )
        )

        getBinding().recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            applyWindowInsets()
            // Qualified because inside apply a bare adapter would refer to the RecyclerView's own
            // adapter property.
            adapter = this@GalleryFragment.adapter
        }

        mineVoHandler = MineVoHandler().also {
            it.parentView = getBinding().containerLayout
            it.mineVoView = getBinding().mineVoView
            // Throws ClassCastException if cartViewModel() returns anything other than
            // CartViewModel.
            it.cartViewModel = cartViewModel() as CartViewModel
            it.attributionReporter = tracker
        }

        showCaseHandler = ShowcaseHandler(
            view = getBinding().showcaseView,
        )

        productHandler = ProductsHandler(getBinding().showcaseView)

        imageHandler = ImageHandler(
            binding = getBinding().imageView,
            containerLayout = getBinding().containerLayout
        )
    }

    override fun scrollToTop() {
        bindingHolder.binding?.recyclerView?.scrollToPosition(0)
    }

    /**
     * The showcase takes priority: when both overlays are visible, only showCaseHandler sees the
     * event. A null event, or no visible overlay, returns true.
     */
    override fun handleMineVoTouch(ev: MotionEvent?): Boolean {
        return if (getBinding().showcaseView.contentLayout?.visibility == View.VISIBLE) {
            ev?.let {
                showCaseHandler.onTouchEvent(it)
            } ?: true
        } else if (getBinding().mineVoView.contentLayout?.visibility == View.VISIBLE) {
            ev?.let {
                getBinding().mineVoView.touchHelper.handleTouch(
                    it,
                    TouchCallback(MineVoHintAction(mineVoHandler, getBinding().mineVoView, 0), 4),
                    TouchAnchor.PARENT
                )
            } ?: true
        } else {
            true
        }
    }

    /**
     * Reads the products repository's value at call time instead of observing it, so the showcase
     * gets whatever products are loaded at that moment.
     */
    fun showProductShowcase(
        productDomain: ProductDomainModel,
        initialQuantity: Int,
        allMedia: List<*>
    ) {
        showCaseHandler.showProduct(
            product = productDomain.id,
            initialQuantity = initialQuantity,
            productsDomain = repositories().productsRepository().products.value,
            allMedia = allMedia,
        )
    }

    /**
     * Each delivered list replaces the adapter's items; the second callback does nothing.
     */
    private val galleryObserver = ResultObserver<List<Any?>>(
        { items ->
            adapter.submitItems(items)
        },
        { _, _ -> }
    )

    private val conversionObserver = Observer { state: Pair<Boolean, ConvertToSquareInfo?> ->
        mineVoHandler.showConvertImageToSquareCtaMessage(
            state.first,
            state.second
        )
    }

    /**
     * Opens the showcase with an empty media list, unlike the item-delegate path, which passes the
     * item's media.
     */
    private val showcaseObserver = ResultObserver({ showcaseSheetState: ShowcaseSheetState ->
        showProductShowcase(
            productDomain = showcaseSheetState.product,
            initialQuantity = showcaseSheetState.initialQuantity,
            allMedia = emptyList<Any>(),
        )
    })

    /**
     * The products value itself is ignored; a new copy of the current items is resubmitted so that
     * the rows redraw against the latest products.
     */
    private val productsObserver = Observer<ProductsDomainModel> { _ ->
        adapter.submitItems(adapter.items.toList())
    }

    /** The main screen, which holds the gallery's sheets' states (GalleryContainer). */
    private val galleryHost: GalleryContainer
        get() = requireActivity() as GalleryContainer

    /**
     * Lazy, so it is built on first observe; filterNotNull keeps null product values from reaching
     * productsObserver.
     */
    private val products by lazy { repositories().productsRepository().products.filterNotNull().asLiveData() }

    /**
     * Resolved from the global Koin container on each call, not injected.
     */
    private fun selectedItemRepository(): SelectedItemRepository = GlobalContext.get().get()
}
