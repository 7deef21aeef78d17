/*
 * Routes each emitted value through one branch picked by caseIndex (0 to 11; any other index falls
 * to the dialog branch), with the two captured objects serving as the downstream collector, view
 * model, state holder or callback that branch needs. Several branches rebuild UI state from
 * upstream data and forward it to a captured collector. Others update captured state in place.
 * Cases 7 and 8 wrap a collector with a predicate or a side effect. Captured values are cast on
 * every call, so the constructor arguments must match what the chosen branch expects, or emit
 * fails with a ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.checkout.ui

import album.Album
import albumdetails.AlbumDetailsNotFound
import albumdetails.AlbumDetailsViewModel
import albums.AlbumsViewModel
import albums.NoAlbums
import app.install.AnalyticsTracker
import cart.CartData
import app.cart.CartViewModel
import cartitem.CartItem
import com.quarera.pelredor.features.gallery.screens.albumdetails.AlbumDetailsState.Success
import com.quarera.pelredor.features.gallery.screens.albums.AlbumsState.Success as AlbumsSuccess
import dialog.DialogViewModel
import dialog.ShowDialogAction
import dialoghost.DialogHostState
import gallery.GalleryContent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.GalleryImage
import resource.Resource
import selection.SelectedImage
import tuple.Quadruple

/**
 * Flow collector shared by several flow lambdas; [caseIndex] selects the behaviour and
 * [captured1] / [captured2] hold the values that behaviour works on.
 */
class FlowLambda(@JvmField val caseIndex: Int, @JvmField val captured1: Any, @JvmField val captured2: Any) : FlowCollector<Any?> {

    /**
     * Builds the case 8 collector, with the collector in captured1 and the action in captured2, so
     * the action runs on each value before the value is passed on.
     */
    constructor(collector: FlowCollector<Any?>, action: suspend (Any?) -> Unit) : this(8, collector, action)

    // Emits SharingCommand.START the first time the subscription count becomes positive.
    suspend fun emitStartOnce(index: Int) {
        // Called from case 9 with the emitted count. A count of zero or below does nothing, so
        // START can only be sent once a count above zero arrives.
        val hasInterceptedItem = index > 0
        if (hasInterceptedItem) {
            // The BooleanRef is shared through captured1, so the flag survives between emissions.
            // A later positive count, for example going from 1 to 2, emits nothing more.
            val hasEmittedStart = captured1 as Ref.BooleanRef
            if (!hasEmittedStart.element) {
                hasEmittedStart.element = true
                val collector = captured2 as FlowCollector<Any?>
                collector.emit(SharingCommand.START)
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
        val pageProgress = (value as f2.b_2).a
        val currentHorizontalPageProgress = captured1 as y.c_2
        // Animating needs the stored value and the new value both to differ from the constant
        // described below and to differ from each other in their low 32 bits read as floats. The
        // launch then runs OffsetAnimationLambda in the captured scope.
        val currentHorizontalPageProgress1 = (currentHorizontalPageProgress.d() as f2.b_2).a
        // 0x7fc000007fc00000 is the packed "unspecified" value; the low 32 bits hold the vertical component
        if (((currentHorizontalPageProgress1 and 0x7fffffff7fffffffL) != 0x7fc000007fc00000L) && ((pageProgress and 0x7fffffff7fffffffL) != 0x7fc000007fc00000L) && (java.lang.Float.intBitsToFloat(currentHorizontalPageProgress1.toInt()) != java.lang.Float.intBitsToFloat(pageProgress.toInt()))) {
            (captured2 as CoroutineScope).launch(block = OffsetAnimationLambda(currentHorizontalPageProgress, pageProgress, null, 0))
        } else {
            // Reached when either value matches the constant or the low halves are equal. A change
            // confined to the high 32 bits is therefore stored at once instead of being animated.
            currentHorizontalPageProgress.f(f2.b_2(pageProgress))
        }
    }
            1 -> {
        val event = value as e0.h_2
        // The list holds every d_2 event still open, and an e_2 event removes the entry held in
        // its a field. The captured state is true while at least one entry remains, so one add
        // followed by its matching removal returns it to false.
        val cartHasItems = captured1 as java.util.ArrayList<Any>
        if (event is e0.d_2) {
            cartHasItems.add(event)
        } else if (event is e0.e_2) {
            cartHasItems.remove(event.a)
        }
        (captured2 as androidx.compose.runtime.MutableState<Boolean>).value = cartHasItems.isNotEmpty()
    }
            2 -> {
        val block2 = captured2 as CartViewModel
        val sharedInfoProvider = block2.galleryRepository
        val collector = captured1 as FlowCollector<Any?>
        val cartWithAllData = value as CartData
        // Kept items collect in filteredNonReorder: every reorder item (origin "reorder" or a
        // non-null reorderJobId), plus other items whose image exists and whose productId is in
        // the catalog. All remaining items go to itemsWithNoImages.
        val filteredNonReorder = ArrayList<CartItem>()
        val itemsWithNoImages = ArrayList<CartItem>()
        for (cartItem in cartWithAllData.cartItems) {
            val isReorder = cartItem.origin == "reorder"
            if (isReorder || (cartItem.reorderJobId != null)) {
                filteredNonReorder.add(cartItem)
                continue
            }
            // remove non reorder-items that don't have any associated image
            val filteredById = sharedInfoProvider.hasImage(cartItem.imageId) &&
                cartWithAllData.catalog.products.any { it.id == cartItem.productId }
            if (filteredById) {
                filteredNonReorder.add(cartItem)
            } else {
                itemsWithNoImages.add(cartItem)
            }
        }
        // If nothing was dropped, the kept list equals cartItems in order and content. In that
        // case no analytics event is logged and nothing is removed for this reason.
        val itemsToRemove: List<CartItem> = if (cartWithAllData.cartItems == filteredNonReorder) {
            emptyList()
        } else {
            (block2.analytics as AnalyticsTracker).logEvent("ui_cart_itemsWithNoImagesRemoved", mapOf(
                "initialItemsSize" to cartWithAllData.cartItems.size,
                "itemsToRemoveSize" to itemsWithNoImages.size
            ))
            itemsWithNoImages
        }
        // Selected images whose id the repository can no longer find are collected for removal.
        val orphanImages = cartWithAllData.selectedImages.filter { imageInfo ->
            val galleryImage = sharedInfoProvider.findImage(imageInfo.imageId)
            galleryImage == null
        }
        // cart items whose gallery image changed after they were added
        val albumChangedItems = cartWithAllData.cartItems.filter { cartItem ->
            val galleryImage = cartWithAllData.galleryImages.firstOrNull { it.imageId == cartItem.imageId }
            // An item counts as changed only if its image is present and newer. For example,
            // lastModified 200 against imageLastModified 150 marks it.
            galleryImage != null && galleryImage.lastModified > cartItem.imageLastModified
        }
        // Only a cart with nothing to remove is emitted. When removals are made, this value is
        // dropped rather than forwarded.
        if (itemsToRemove.isEmpty() && orphanImages.isEmpty() && albumChangedItems.isEmpty()) {
            collector.emit(cartWithAllData)
            return
        }
        block2.removeCartItems(albumChangedItems + itemsToRemove)
        block2.removeSelectedImages(orphanImages)
    }
            3 -> {
        val event = value as e0.h_2
        val screen = captured1 as h1.a_2
        if (event is e0.m) {
            // The value in screen.B is created from screen.A on the first m event and stored
            // there, so later events reuse it.
            var rippleContainer = screen.B
            if (rippleContainer == null) {
                rippleContainer = oc.c_2.h(screen.A)
                screen.B = rippleContainer
            }
            val rippleView = rippleContainer.a(screen)
            rippleView.b(event, screen.c, screen.E, screen.F, (screen.y.value as g2.r).a, (screen.z.value as h1.e_2).d, screen.G)
            screen.C.setValue(rippleView)
        } else if (event is e0.n) {
            (screen.C.value as h1.i_2?)?.d()
        } else if (event is e0.l_2) {
            (screen.C.value as h1.i_2?)?.d()
        } else {
            // Any event type not matched above goes to screen.b together with the captured scope.
            screen.b.c(event, captured2 as CoroutineScope)
        }
    }
            4 -> {
        val event = value as e0.h_2
        val screen = captured1 as h1.b_2
        if (event is e0.o_2) {
            // For o_2 events, the screen.Q flag decides between S0 and screen.R.a.
            if (screen.Q) {
                screen.S0(event)
            } else {
                screen.R.a(event)
            }
        } else {
            // screen.N is built on first need from screen.M and screen.J and then cached.
            // z2.f_2.m(screen) runs only on that first build.
            var stateLayer = screen.N
            if (stateLayer == null) {
                stateLayer = h1.m(screen.M, screen.J)
                z2.f_2.m(screen)
                screen.N = stateLayer
            }
            stateLayer.c(event, captured2 as CoroutineScope)
        }
    }
            5 -> {
        val albumId = (captured2 as AlbumDetailsViewModel).albumId
        val collector = captured1 as FlowCollector<Any?>
        val data = value as Quadruple<*, *, *, *>
        val chunkedGalleryImagesResponse = data.first as Resource<*>
        val imagesInCartList = data.second as Resource<*>
        val selectedImageList = data.third as Resource<*>
        val lastSyncedAlbum = data.fourth as GalleryImage
        // When the gallery resource has no data, or has no album with this id, the state becomes
        // AlbumDetailsNotFound.
        val galleryContent = chunkedGalleryImagesResponse.dataOrNull() as GalleryContent?
        val currentAlbum = (galleryContent?.albums ?: emptyList()).firstOrNull {
            it.id == albumId
        }
        val state = if (currentAlbum == null) {
            AlbumDetailsNotFound
        } else {
            val imagesInCartInAlbumaAList = imagesInCartList.dataOrNull() as List<CartItem>? ?: emptyList()
            val imagesSelectedInAlbumaAList = selectedImageList.dataOrNull() as List<SelectedImage>? ?: emptyList()
            val imagesInAlbum = galleryContent?.images ?: emptyList<GalleryImage>()
            val imagesInAlbumForCurrentAlbum = imagesInAlbum.filter { it.albumId == albumId }
            // The selected and in-cart lists are indexed by imageId, so each album image gets its
            // two flags with a map lookup. For example, an image that is selected but not in the
            // cart gets withFlags(true, false).
            val selectedImageMap = imagesSelectedInAlbumaAList.associateBy { it.imageId }
            val imagesInCartMap = imagesInCartInAlbumaAList.associateBy { it.imageId }
            val updatedImages = imagesInAlbumForCurrentAlbum.map { localImage ->
                localImage.withFlags(selectedImageMap[localImage.imageId] != null, imagesInCartMap[localImage.imageId] != null)
            }
            // The count passed to Success is the number of images in this album only, not across
            // the whole gallery.
            Success(currentAlbum, updatedImages, updatedImages.size, lastSyncedAlbum)
        }
        collector.emit(state)
    }
            6 -> {
        val photoAlbumsData = captured2 as AlbumsViewModel
        val repository = photoAlbumsData.galleryRepository
        val collector = captured1 as FlowCollector<Any?>
        val data = value as Triple<*, *, *>
        val chunkedGalleryImagesResponse = data.first as Resource<*>
        val imagesInCartInAlbum = data.second as Resource<*>
        val imagesSelectedInAlbum = data.third as Resource<*>
        val imagesInCart = imagesInCartInAlbum.dataOrNull() as List<CartItem>? ?: emptyList()
        val imagesSelected = imagesSelectedInAlbum.dataOrNull() as List<SelectedImage>? ?: emptyList()
        // Resources without data are treated as empty lists, so a gallery with no data ends in
        // NoAlbums.
        val albums = (chunkedGalleryImagesResponse.dataOrNull() as GalleryContent?)?.albums ?: emptyList()
        val albumsWithCounter = albums.map { galleryAlbum ->
            val albumId = galleryAlbum.id
            // For each album, the selected count is taken from the repository. The cart count is
            // only checked against zero, so 3 images in the cart still give true.
            val imagesInSelection = repository.countImages(imagesSelected.map { it.imageId }, albumId)
            val hasImagesInCart = repository.countImages(imagesInCart.map { it.imageId }, albumId) != 0
            Album(
                galleryAlbum.imageCount,
                imagesInSelection,
                albumId,
                galleryAlbum.name,
                galleryAlbum.firstImageUriString,
                hasImagesInCart,
            )
        }
        val state = if (albumsWithCounter.isEmpty()) NoAlbums else AlbumsSuccess(albumsWithCounter)
        collector.emit(state)
    }
            7 -> {
        val block1 = captured1 as suspend (Any?) -> Boolean
        // A false result throws AbortFlowException tied to this collector, stopping collection at
        // the first value that fails. Values before it have already been emitted.
        val isHolderImageInAfterDelete = block1(value)
        if (isHolderImageInAfterDelete) {
            (captured2 as FlowCollector<Any?>).emit(value)
        } else {
            throw AbortFlowException(this)
        }
    }
            8 -> {
        val block = captured2 as suspend (Any?) -> Unit
        val collector = captured1 as FlowCollector<Any?>
        // The action completes before the value is forwarded, so downstream sees each value only
        // after its side effect.
        block(value)
        collector.emit(value)
    }
            9 -> {
        // The emitted value must be a Number, and it is truncated to Int before the check.
        emitStartOnce(
            (value as kotlin.Number).toInt()
        )
    }
            10 -> {
        val event = value as e0.h_2
        val holderActiveEventTracker = captured2 as p0.u0_2
        val pageHolders = captured1 as v.e0_2
        // f_2, d_2 and m events are handed to pageHolders.a. g_2, e_2, n and l_2 events pass their
        // a field to pageHolders.i. Other event types change nothing before the sum is taken.
        if ((event is e0.f_2) || (event is e0.d_2) || (event is e0.m)) {
            pageHolders.a(event)
        } else when (event) {
            is e0.g_2 -> {
                pageHolders.i(event.a)
            }
            is e0.e_2 -> {
                pageHolders.i(event.a)
            }
            is e0.n -> pageHolders.i(event.a)
            is e0.l_2 -> pageHolders.i(event.a)
        }
        val summedEvents = run {
            val array = pageHolders.a
            val size = pageHolders.b
            // Reads the first pageHolders.b entries of the pageHolders.a array and ORs in one bit
            // per type: d_2 sets 1, f_2 sets 2 and m sets 4. Entries d_2 and m give 5, and repeats
            // of one type add nothing.
            var combinedEvents = 0
            for (index in 0 until size) {
                val event = array[index]
                if (event is e0.f_2) {
                    combinedEvents = combinedEvents or 2
                } else if (event is e0.d_2) {
                    combinedEvents = combinedEvents or 1
                } else if (event is e0.m) {
                    combinedEvents = combinedEvents or 4
                }
            }
            combinedEvents
        }
        // The combined mask is passed on after every event, even when it did not change.
        holderActiveEventTracker.b.i(summedEvents)
    }
            11 -> {
        // The event is passed to captured1's d method together with captured2.
        val event = value as p7.c_2
        (captured1 as p7.g_2).d(captured2 as t7.p_2, event)
    }
            else -> {
        // A null pair is ignored, and only the Boolean second element is used. ShowDialogAction
        // runs on the view model's dispatcher through withContext, so emit suspends until it
        // finishes.
        val pair = value as Pair<*, *>?
        if (pair != null) {
            val dialogViewModel = captured1 as DialogViewModel
            val dialogHostState = captured2 as DialogHostState
            val shouldShow = pair.second as Boolean
            withContext(dialogViewModel.dispatcher, ShowDialogAction(dialogViewModel, shouldShow, dialogHostState, null))
        }
    }
        }
    }
}
