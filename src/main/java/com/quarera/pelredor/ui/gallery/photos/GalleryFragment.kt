package com.quarera.pelredor.ui.gallery.photos

import analytics.DefaultAnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.scoped.BaseFragment
import binding.ViewBindingHolder
import com.bumptech.glide.d_2
import com.quarera.core.model.product.ProductDomainModel
import com.quarera.core.model.product.ProductsDomainModel
import databinding.FragmentGalleryBinding
import delegates.DelegateAdapter
import extensions.launchInLifecycle
import gallery.GalleryContainer
import gallery.GalleryListener
import handler.ProductHandler
import handler.SquareConversionHandler
import image.ImageHandler
import insets.applyWindowInsets
import media.MediaItemDelegate
import observer.ResultObserver
import shared.GallerySharedViewModel
import shared.ScrollableToTop
import showcase.ShowcaseHandler
import showcase.TouchHandler
import showcaseitem.ShowcaseItemDelegate
import viewmodel.GalleryViewModel
import viewmodel.GalleryViewModelFactory

class GalleryFragment : BaseFragment(), ScrollableToTop, TouchHandler {

    override fun onEmptyStateChanged() {
        // No empty state for the gallery
    }

    lateinit var galleryViewModel: GalleryViewModel
    private val bindingHolder = ViewBindingHolder<FragmentGalleryBinding>()
    private val adapter = DelegateAdapter(2)
    var listener: GalleryListener? = null
    lateinit var sharedViewModel: GallerySharedViewModel
    lateinit var mineVoHandler: SquareConversionHandler
    lateinit var showCaseHandler: ShowcaseHandler
    lateinit var productHandler: ProductHandler
    lateinit var imageHandler: ImageHandler

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException at attach time if the host does not implement GalleryListener.
        listener = context as GalleryListener
        // The host activity must also be a gallery container
        context as GalleryContainer
        // Scoped to this fragment, so the gallery list state lives only as long as this fragment.
        galleryViewModel = ViewModelProvider(
            this,
            GalleryViewModelFactory(
                appComponent.mediaRepository,
                galleryHost,
                appComponent.uploadRepository,
                1,
            )
        )[GalleryViewModel::class.java]

        // Scoped to the activity, so every fragment of that activity gets the same instance.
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

    /**
     * Clears the host reference and removes each observer registered in observeData, so nothing
     * calls back into a destroyed fragment.
     */
    override fun onDestroy() {
        listener = null
        galleryViewModel.pagedMediaItems.removeObserver(galleryObserver)

        galleryHost.showcaseSheetState.removeObserver(showcaseObserver)
        galleryHost.mineVoSheetState.removeObserver(conversionObserver)
        appComponent.getProductRepository().products.removeObserver(productsObserver)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is a fragment field that outlives the view. Emptying it and detaching it
        // from the RecyclerView stops it holding the old view tree. The binding may already be
        // null, in which case nothing is done.
        bindingHolder.binding?.let { binding ->
            adapter.asyncDiffer.submitList(emptyList())
            binding.recyclerView.adapter = null
            binding.stateLayout.removeAllViews()
            binding.root.removeAllViews()
        }
    }

    override fun onResume() {
        super.onResume()
        val screenClass = GalleryFragment::class.simpleName
        // Throws if analyticsTracker is not a DefaultAnalyticsTracker.
        val firebaseTracker = (analyticsTracker as DefaultAnalyticsTracker).firebaseTracker
        val bundle = Bundle()
        bundle.putString("screen_class", screenClass)
        bundle.putString("screen_name", "PhotoGallery")
        // Logged on every resume, so returning to this screen counts as a new view.
        firebaseTracker.firebaseAnalytics.logEvent("screen_view", bundle)
    }

    fun getBinding(): FragmentGalleryBinding = bindingHolder.requireBinding()

    override fun observeViewModels() {
        galleryViewModel.pagedMediaItems.observe(this, galleryObserver)
        galleryHost.showcaseSheetState.observe(this, showcaseObserver)
        d_2.t(galleryHost.mineVoSheetState, this, conversionObserver)
        d_2.t(appComponent.getProductRepository().products, this, productsObserver)

        // The emitted index is ignored; any emission refreshes the carousel.
        launchInLifecycle {
            sharedViewModel.nextCarouselIndex.collect {
                getBinding().showcaseView.refreshCarousel()
            }
        }
    }

    override fun setupViews() {
        bindingHolder.withBinding { }
        // The content is shown straight away, since this screen has no empty state.
        getBinding().stateLayout.showContent()

        getBinding().showcaseView.setBuyMoreClickedListener {
            galleryHost.showcaseProducts()
        }

        adapter.addDelegates(
            listOf(
                MediaItemDelegate({ item -> listener?.onMediaItemClicked(item) }, ::showProductShowcase, 0),
                ShowcaseItemDelegate(1),
            )
        )

        getBinding().recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // Declares that the RecyclerView's size does not depend on its content, so item
            // changes skip a relayout of the list itself.
            setHasFixedSize(true)
            applyWindowInsets()
            adapter = this@GalleryFragment.adapter
        }

        mineVoHandler = SquareConversionHandler(
            binding = getBinding().containerLayout,
            view = getBinding().mineVoView,
            galleryHost = galleryHost,
            analyticsTracker = analyticsTracker,
        )

        showCaseHandler = ShowcaseHandler(
            view = getBinding().showcaseView,
            tracker = analyticsTracker,
            galleryHost = galleryHost,
        )

        productHandler = ProductHandler(
            fragment = this,
            productRepository = appComponent.getProductRepository(),
        )

        imageHandler = ImageHandler(
            binding = getBinding().imageView,
            containerLayout = getBinding().containerLayout
        )
    }

    override fun scrollToTop() {
        // The safe calls make this a no-op when no view exists.
        bindingHolder.binding?.recyclerView?.m0(0)
    }

    /**
     * If both sheets are visible, the showcase sheet takes the event. With a null event or no
     * visible sheet, the result is true.
     */
    override fun handleTouch(ev: MotionEvent?): Boolean {
        return if (getBinding().showcaseView.contentLayout?.visibility == View.VISIBLE) {
            ev?.let {
                showCaseHandler.onTouchEvent(it)
            } ?: true
        } else if (getBinding().mineVoView.contentLayout?.visibility == View.VISIBLE) {
            ev?.let {
                mineVoHandler.onTouchEvent(it)
            } ?: true
        } else {
            true
        }
    }

    fun showProductShowcase(
        productDomain: ProductDomainModel,
        initialQuantity: Int,
        allMedia: List<*>
    ) {
        showCaseHandler.showProduct(
            product = productDomain.type,
            initialQuantity = initialQuantity,
            productsDomain = appComponent.getProductRepository().products.value,
            allMedia = allMedia,
        )
    }

    /**
     * Errors are ignored, so the last submitted list stays on screen.
     */
    private val galleryObserver = ResultObserver(
        { items ->
            adapter.submitList(items)
        },
        { }
    )

    private val conversionObserver = Observer { state: MineVoSheetState ->
        mineVoHandler.showConvertImageToSquareCtaMessage(
            state.convertToSquare,
            state.hasAnotherItem
        )
    }

    /**
     * Opened from sheet state rather than from a media row, so no media list is passed.
     */
    private val showcaseObserver = ResultObserver({ showcaseSheetState: ShowcaseSheetState ->
        showProductShowcase(
            productDomain = showcaseSheetState.product,
            initialQuantity = showcaseSheetState.initialQuantity,
            allMedia = emptyList<Any>(),
        )
    })

    /**
     * The emitted products are unused. The current items are resubmitted so rows can refresh
     * against the changed product data.
     */
    private val productsObserver = Observer<ProductsDomainModel> { _ ->
        adapter.submitList(adapter.asyncDiffer.currentList)
    }
}
