/*
 * Shows the list of albums in a three-column gallery grid inside the main host, with a showcase
 * sheet and a MineVo sheet layered over it. onAttach captures the host activity and builds the
 * album view model. setupViews shows the loading state, seeds the grid and wires the sheets.
 * observeViewModels swaps in the albums, redraws the grid on shared state changes and feeds
 * products to the products handler. The shared album name goes to the host's title and is not
 * stored here.
 */
package com.quarera.pelredor.ui.gallery.album

import adapters.GalleryAdapter

import app.scoped.BaseFragment

import databinding.AlbumBinding

import extensions.applyCustomScaleUpScrollListener

import handlers.ProductsHandler

import hosts.MainHost

import app.items.ActionItem

import observers.ResourceObserver

import products.ProductsRepository

import scrolling.ScrollableToTop


import showcase.ShowcaseHandler
import app.showcase.TouchInterceptor

import ui.fragment.FragmentViewBindingHolder

import viewmodels.AlbumViewModel
import viewmodels.AlbumViewModelFactory

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.GridLayoutManager

import com.quarera.core.model.product.ProductsDomainModel
import com.quarera.pelredor.ui.main.MainActivity
import com.quarera.pelredor.ui.minevo.MineVoView
import app.cart.CartViewModel
import app.dispatch3.MineVoHandler
import app.minevo.MineVoHintAction
import gesture.TouchAnchor
import org.koin.core.context.GlobalContext
import touch.TouchCallback

class AlbumFragment : BaseFragment(), TouchInterceptor, ScrollableToTop {

    /**
     * Set in onAttach and cleared in onDestroy. Callbacks that run outside that span skip their
     * host calls through the safe call.
     */
    private var host: MainHost? = null
    private lateinit var albumViewModel: AlbumViewModel
    private lateinit var mineVoHandler: MineVoHandler
    private lateinit var showCaseHandler: ShowcaseHandler
    private lateinit var productsHandler: ProductsHandler

    private val bindingHolder = FragmentViewBindingHolder<AlbumBinding>()

    private val adapter = GalleryAdapter(1)

    /**
     * The first lambda replaces the items, the second shows the loading state and the third shows
     * the error state in the loading layout.
     */
    private val albumObserver = ResourceObserver<List<Any>>(
        { adapter.setItems(it) },
        { binding.loadingLayout.showLoading(null) },
        { binding.loadingLayout.showError() }
    )

    private val stateObserver =
        ResourceObserver<Any?>({ adapter.notifyDataSetChanged() })

    private val albumNameObserver =
        Observer<String> { albumName ->
            host?.updateTitle(albumName)
        }

    private val productsObserver =
        Observer<ProductsDomainModel?> {
            productsHandler.fromData(it)
        }

    val binding: AlbumBinding
        get() = bindingHolder.requireBinding

    // Touches go to whichever bottom sheet is currently shown.
    override fun handleMineVoTouch(ev: MotionEvent?): Boolean =
        binding.run {
            // The showcase sheet is checked first, so it takes touches when both sheets are
            // visible. A null event or no visible sheet returns true.
            when {
                showcaseBottomSheet.contentLayout?.visibility == View.VISIBLE -> {
                    ev?.let { showCaseHandler.onTouchEvent(it) } ?: true
                }
                mineVoBottomSheet.contentLayout?.visibility == View.VISIBLE -> {
                    ev?.let {
                        binding.mineVoBottomSheet.touchHelper.handleTouch(
                            it,
                            TouchCallback(MineVoHintAction(mineVoHandler, binding.mineVoBottomSheet, 0), 4),
                            TouchAnchor.PARENT
                        )
                    } ?: true
                }
                else -> true }
        }


    override fun scrollToTop() {
        bindingHolder.binding?.recycler?.scrollToPosition(0)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws ClassCastException unless the hosting activity implements MainHost.
        host = context as MainHost

        val factory = AlbumViewModelFactory(
            app.galleryRepository(),
            sharedViewModel(),
            sessionManager()
        )
        albumViewModel = ViewModelProvider(this, factory)[AlbumViewModel::class]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = bindingHolder.bind(AlbumBinding.inflate(layoutInflater), this, null)

    override fun onDestroy() {
        // Drops the activity reference so the fragment no longer points at it after it is
        // destroyed.
        host = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter's own cleanup runs before it is detached from the recycler below.
        adapter.cleanUp()

        bindingHolder.binding?.run {
            recycler.adapter = null

            loadingLayout.removeAllViews()
            root.removeAllViews()
        }
    }

    override fun onRetry() {
    }

    override fun observeViewModels() {
        albumViewModel.albums.observe(this, albumObserver)

        val main = sharedViewModel()
        main.run {
            state.observe(this@AlbumFragment, stateObserver)
            albumName.observe(this@AlbumFragment, albumNameObserver)
        }

        productsRepository().products.asLiveData().observe(this, productsObserver)

    }

    override fun setupViews() {
        bindingHolder.withBinding {
            // Raises the loading layout above its siblings so the loading and error states cover
            // the grid.
            it.loadingLayout.bringToFront()
        }
        binding.loadingLayout.showLoading(null)
        // Seeds the grid with a single no-op action item until albumObserver replaces the list
        // with the loaded albums.
        adapter.setItems(listOf(object : ActionItem { override fun action() {} }))
        binding.recycler.run {
            layoutManager = GridLayoutManager(context, 3)
            // Declares that the recycler's size does not depend on adapter contents, so it can
            // skip layout passes when items change.
            setHasFixedSize(true)
            applyCustomScaleUpScrollListener()
            adapter = this@AlbumFragment.adapter
        }

        binding.showcaseBottomSheet.run {
            // The buy-more listener is attached only when the sheet has a product group list. It
            // asks the host to update its tap menu.
            if (productGroupRecyclerView != null) {
                setBuyMoreClickedListener {
                    host?.updateTapMenu()
                }
            }
        }

        // Assumes the host is a MainActivity. Any other MainHost implementation throws
        // ClassCastException here.
        host?.let { (it as MainActivity).showTitle("Albums") }

        mineVoHandler =
            MineVoHandler().also {
                it.parentView = binding.loadingLayout
                it.mineVoView = binding.mineVoBottomSheet
                // The cast throws ClassCastException if cartViewModel() returns any other type.
                it.cartViewModel = cartViewModel() as CartViewModel
                it.attributionReporter = tracker
            }

        showCaseHandler =
            ShowcaseHandler(binding.showcaseBottomSheet)
        // productsObserver and handleMineVoTouch use these lateinit handlers, so they must not run
        // before this point.
        productsHandler = ProductsHandler(binding.showcaseBottomSheet)
    }

    private fun showProducts(position: Int, bucketId: String, photos: List<*>) {
        showCaseHandler.show(productsRepository().products.value)
    }

    private fun productsRepository(): ProductsRepository = GlobalContext.get().get()
}
