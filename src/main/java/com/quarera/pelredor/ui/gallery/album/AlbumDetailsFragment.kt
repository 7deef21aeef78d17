/*
 * Shows the contents of one album in a gallery grid, with a showcase sheet for products and a
 * MineVo sheet layered over it; the album is chosen by the bucket id in the fragment arguments.
 * onAttach reads the arguments and builds the album view model. setupViews wires the recycler and
 * the sheet handlers. observeViewModels feeds the adapter from the album list, redraws it on
 * shared state changes and passes product updates to the products handler. Touches are routed to
 * whichever sheet is visible, and destroying the view resets the shared photo selection.
 */
package com.quarera.pelredor.ui.gallery.album

import adapters.GalleryAdapter

import app.scoped.BaseFragment

import databinding.AlbumDetailsBinding

import handlers.ProductsHandler

import listeners.AlbumDetailsListener

import observers.ResourceObserver

import products.ProductsRepository

import scrolling.ScrollableToTop


import showcase.ShowcaseHandler
import app.showcase.TouchInterceptor

import ui.fragment.FragmentViewBindingHolder

import viewmodels.AlbumDetailsViewModel
import viewmodels.AlbumDetailsViewModelFactory

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData

import com.quarera.core.model.product.ProductsDomainModel
import app.cart.CartViewModel
import app.dispatch3.MineVoHandler
import app.minevo.MineVoHintAction
import gesture.TouchAnchor
import org.koin.core.context.GlobalContext
import touch.TouchCallback

class AlbumDetailsFragment : BaseFragment(), TouchInterceptor, ScrollableToTop {
    /**
     * Both are set from the arguments in onAttach. albumName is later overwritten by each name the
     * shared view model emits.
     */
    private lateinit var bucketId: String
    private lateinit var albumName: String
    private lateinit var listener: AlbumDetailsListener

    private lateinit var albumDetailsViewModel: AlbumDetailsViewModel
    private lateinit var mineVoHandler: MineVoHandler
    private lateinit var showCaseHandler: ShowcaseHandler
    private lateinit var productsHandler: ProductsHandler

    private val bindingHolder = FragmentViewBindingHolder<AlbumDetailsBinding>()

    private val adapter = GalleryAdapter(2)

    /**
     * Replaces the adapter's items with each album list it receives; an error shows the error
     * state in the loading layout.
     */
    private val albumObserver = ResourceObserver<List<Any>>(
        { adapter.setItems(it) },
        onError = { binding.loadingLayout.showError() }
    )

    /**
     * Any shared state emission redraws every item without changing the list.
     */
    private val stateObserver =
        ResourceObserver<Any?>({ adapter.notifyDataSetChanged() })

    private val albumNameObserver =
        Observer<String> { albumName ->
            this.albumName = albumName
        }

    private val productsObserver =
        Observer<ProductsDomainModel?> {
            // productsHandler is assigned in setupViews, so this relies on setupViews having run
            // before the first product value is delivered.
            productsHandler.fromData(it)
        }

    val binding: AlbumDetailsBinding
        get() = bindingHolder.requireBinding

    // Touches go to whichever bottom sheet is currently shown.
    override fun handleMineVoTouch(ev: MotionEvent?): Boolean {
        // The showcase sheet is checked first, so it wins when both sheets are visible. With no
        // binding, a null event or no visible sheet, the method returns true and the touch counts
        // as handled.
        bindingHolder.binding?.run {
            when {
                showcaseBottomSheet.contentLayout?.visibility == View.VISIBLE -> {
                    ev?.let { return showCaseHandler.onTouchEvent(it) }
                }
                mineVoBottomSheet.contentLayout?.visibility == View.VISIBLE -> {
                    ev?.let {
                        return mineVoBottomSheet.touchHelper.handleTouch(
                            it,
                            TouchCallback(MineVoHintAction(mineVoHandler, mineVoBottomSheet, 0), 4),
                            TouchAnchor.PARENT
                        )
                    }
                }
            }
        }
        return true
    }

    override fun scrollToTop() {
        bindingHolder.binding?.recycler?.scrollToPosition(0)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        requireArguments().run {
            // Missing arguments fail fast with IllegalArgumentException, e.g. a fragment created
            // without BUCKET_ID never reaches view model creation.
            bucketId = getString(BUCKET_ID) ?: throw IllegalArgumentException("album path is missing")
            albumName = getString(ALBUM_NAME) ?: throw IllegalArgumentException("album name is missing")
        }

        val factory = AlbumDetailsViewModelFactory(
            bucketId,
            app.galleryRepository(),
            sharedViewModel(),
            sessionManager()
        )
        // Scoped to this fragment through ViewModelProvider, so the same instance survives
        // configuration changes. It must be set here because observeViewModels reads this lateinit
        // field.
        albumDetailsViewModel = ViewModelProvider(this, factory)[AlbumDetailsViewModel::class]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        bindingHolder.bind(AlbumDetailsBinding.inflate(layoutInflater), this, null)

    override fun onDestroyView() {
        super.onDestroyView()

        bindingHolder.binding?.run {
            // The adapter field outlives the view, so detaching it here keeps it from holding on
            // to the destroyed recycler.
            recycler.adapter = null

            loadingLayout.removeAllViews()
            root.removeAllViews()
        }
        // Clears the shared photo selection so it does not carry over after this album's view is
        // gone.
        sharedViewModel().selectedPhotos.value = emptyList()
    }

    override fun onRetry() {
    }

    override fun observeViewModels() {
        albumDetailsViewModel.album.observe(this, albumObserver)

        val main = sharedViewModel()
        main.run {
            state.observe(this@AlbumDetailsFragment, stateObserver)
            albumName.observe(this@AlbumDetailsFragment, albumNameObserver)
        }

        productsRepository().products.asLiveData().observe(this, productsObserver)

    }

    override fun setupViews() {
        bindingHolder.withBinding {
            it.run {
                recycler.adapter = adapter
                mineVoHandler =
                    MineVoHandler().also { handler ->
                        handler.parentView = loadingLayout
                        handler.mineVoView = mineVoBottomSheet
                        // The cast throws ClassCastException if cartViewModel() returns any other
                        // type.
                        handler.cartViewModel = cartViewModel() as CartViewModel
                        handler.attributionReporter = tracker
                    }

                showCaseHandler =
                    ShowcaseHandler(showcaseBottomSheet)
            }
            // The showcase handler and the products handler both drive the same showcase sheet.
            productsHandler = ProductsHandler(it.showcaseBottomSheet)
        }
    }

    private fun showProducts(position: Int, bucketId: String, photos: List<*>) {
        showCaseHandler.show(productsRepository().products.value)
    }

    private fun productsRepository(): ProductsRepository = GlobalContext.get().get()

    companion object {
        const val BUCKET_ID = "bucketId"
        const val ALBUM_NAME = "albumName"
    }

}
