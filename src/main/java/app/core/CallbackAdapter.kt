/*
 * Turns one generic callback into typed handlers chosen by kind. Each branch casts the incoming
 * value to the type its kind expects, usually wraps it in a screen event or action, and forwards
 * it to callback. Most branches return Unit. Kinds 2, 18 and 21 return what callback returns, and
 * kind 0 returns a new AutocompleteItemLabel. Kinds 4 and 5 return the result of the static helper
 * they hand callback to. Kind 17 fills a lazy grid whose item contents receive callback. A value
 * of the wrong type for a kind throws ClassCastException.
 */
package app.core

import app.albums.AlbumAction
import albums.AlbumBack
import albums.IndexedContent
import albums.OpenAlbum
import android.view.View
import animation.ContentTransition
import animation.NavigationRoute
import animation.NavigationRouteImpl
import binding.RootBinding
import com.quarera.pelredor.R
import com.quarera.pelredor.features.gallery.screens.GalleryAction.OpenAlbumDetails
import com.quarera.pelredor.features.gallery.screens.GalleryAction.OpenMemoryDetails
import com.quarera.pelredor.features.gallery.screens.photos.PhotosEvent.SelectPhoto
import com.quarera.pelredor.features.gallery.screens.photos.PhotosEvent.ShowFullscreenPhoto
import com.stripe.android.payments.paymentlauncher.InternalPaymentResult
import com.stripe.android.payments.paymentlauncher.PaymentLauncherUtilsKt
import com.stripe.android.ui.core.cardscan.DefaultPaymentCardRecognitionClient
import app.compose.ComposableLambda
import app.designer.DesignerAction
import app.feedback.FeedbackEvent
import app.feedback.OnEmailChanged
import app.feedback.OnTextChanged
import app.categories.CategoriesComposables
import app.categories.FeedbackCategories
import feedbackinput.CallbackContent
import feedbackscreen.FeedbackBack
import galleryevents.NavigateBack
import gridspans.GridSpan
import lazygrid.LazyGridScope
import lazykeys.IndexedLookup
import app.checkout2.OpenLink
import memories.Memory
import navhost.NavigatorDestination
import navigation.BackStackEntry
import navigation.Destination
import photoactions.PhotosBackEvent
import photoactions.PhotosDone
import app.photo.PhotoDomainModel
import cart2.ShowRaldaVo
import recognition.CardRecognition
import snapshot.Snapshot
import snapshot.SnapshotIdSet
import snapshot.Snapshots
import values.ValueHolder
import values.ValueHolderImpl

/**
 * callback is nullable, but every branch that calls it with !! throws NullPointerException when it
 * is null. Only kind 2 checks for null itself, while kinds 0, 4, 5 and 17 pass callback on
 * unchecked.
 */
class CallbackAdapter(@JvmField val callback: Function1<Any?, Any?>?, @JvmField val kind: Int) :
    (Any?) -> Any? {

    /**
     * Any kind outside 0 to 21 falls to the else branch, which then requires a ValueHolderImpl.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> AutocompleteItemLabel(p1 as OnChange, callback)

        1 -> {
            // The view must carry a RootBinding under the binding_reference tag; a view without
            // that tag makes the cast fail before callback runs.
            callback!!.invoke((p1 as View).getTag(R.id.binding_reference) as RootBinding)
            Unit
        }

        2 -> {
            val route = p1 as NavigationRoute
            val destination =
                ((route as NavigationRouteImpl).targetState() as BackStackEntry).destination as NavigatorDestination
            // Walks the destination hierarchy without collecting anything from it
            for (ancestor in com.google.android.gms.internal.measurement.z3_2.q(destination)) {
                // Only this cast has an effect: an element that is not a Destination throws
                // ClassCastException before callback is reached.
                ancestor as Destination
            }
            // With a null callback this yields null, so no transition is returned; callback itself
            // must return a ContentTransition or null.
            callback?.invoke(route) as ContentTransition?
        }

        3 -> {
            callback!!.invoke(OpenLink(p1 as String))
            Unit
        }

        4 -> PaymentLauncherUtilsKt.b(callback, p1 as InternalPaymentResult)
        5 -> DefaultPaymentCardRecognitionClient.b(callback, p1 as CardRecognition)
        6 -> {
            callback!!.invoke(p1 as DesignerAction)
            Unit
        }

        7 -> {
            val memory = p1 as Memory
            callback!!.invoke(
                OpenMemoryDetails(
                    memory.title,
                    memory.id
                )
            )
            Unit
        }

        8 -> {
            val action = p1 as PhotosBackEvent
            // Only the PhotosBackEvent object itself passes; any other value throws
            // NoWhenBranchMatchedException and callback is never called. Kind 14 uses the same
            // check, and kind 9 applies it to AlbumBack.
            if (!action.equals(PhotosBackEvent)) {
                throw NoWhenBranchMatchedException()
            }
            callback!!.invoke(NavigateBack)
            Unit
        }

        9 -> {
            val action = p1 as AlbumAction
            // OpenAlbum becomes OpenAlbumDetails with its name and id, while AlbumBack becomes the
            // same NavigateBack that kind 8 sends.
            if (action is OpenAlbum) {
                callback!!.invoke(
                    OpenAlbumDetails(
                        action.albumName,
                        action.albumId
                    )
                )
            } else {
                if (!action.equals(AlbumBack)) {
                    throw NoWhenBranchMatchedException()
                }
                callback!!.invoke(NavigateBack)
            }
            Unit
        }

        10 -> {
            callback!!.invoke(p1 as Float)
            Unit
        }

        11 -> {
            callback!!.invoke(SelectPhoto(p1 as PhotoDomainModel))
            Unit
        }

        12 -> {
            callback!!.invoke(ShowFullscreenPhoto(p1 as PhotoDomainModel))
            Unit
        }

        // Two calls in this order, so the receiver sees the selection before PhotosDone. The
        // second call needs no !! because the first already proved callback non-null.
        13 -> {
            callback!!.invoke(SelectPhoto(p1 as PhotoDomainModel))
            callback.invoke(PhotosDone)
            Unit
        }

        14 -> {
            val action = p1 as FeedbackEvent
            if (!action.equals(FeedbackEvent)) {
                throw NoWhenBranchMatchedException()
            }
            callback!!.invoke(FeedbackBack)
            Unit
        }

        15 -> {
            callback!!.invoke(OnTextChanged(p1 as String))
            Unit
        }

        16 -> {
            callback!!.invoke(OnEmailChanged(p1 as String))
            Unit
        }

        17 -> {
            val scope = p1 as LazyGridScope
            // Emits, in order, a title, a first header, the first category items, a second header,
            // the second items and a footer. An empty category list gives zero items, but its
            // header is still emitted. Item contents and the footer each get callback.
            LazyGridScope.item(scope, GridSpan(15), CategoriesComposables.title, 5)
            LazyGridScope.item(scope, GridSpan(16), CategoriesComposables.firstHeader, 5)
            val firstItems = FeedbackCategories.firstItems
            val firstCount = firstItems.size
            val firstLookup = IndexedLookup(12, firstItems)
            val firstContent = IndexedContent(callback, firstItems, 4)
            scope.items(firstCount, null, firstLookup, ComposableLambda(firstContent, -1117249557, true))
            LazyGridScope.item(scope, GridSpan(17), CategoriesComposables.secondHeader, 5)
            val secondItems = FeedbackCategories.secondItems
            val secondCount = secondItems.size
            val secondLookup = IndexedLookup(13, secondItems)
            val secondContent = IndexedContent(callback, secondItems, 3)
            scope.items(secondCount, null, secondLookup, ComposableLambda(secondContent, -1117249557, true))
            val footerSpan = GridSpan(18)
            val footer = CallbackContent(callback, 1)
            LazyGridScope.item(scope, footerSpan, ComposableLambda(footer, 464767915, true), 5)
            Unit
        }

        18 -> {
            val snapshot = callback!!.invoke(p1 as SnapshotIdSet) as Snapshot
            // Registers the new snapshot's id among the open ones
            synchronized(Snapshots.lock) {
                // openSnapshots is read and replaced in one step under Snapshots.lock, so two
                // threads registering at once cannot overwrite each other's ids.
                Snapshots.openSnapshots = Snapshots.openSnapshots.set(snapshot.snapshotId())
            }
            snapshot
        }

        19 -> {
            callback!!.invoke(ShowRaldaVo(p1 as String))
            Unit
        }

        20 -> {
            // toInt truncates toward zero: 2.9f gives 2, -2.9f gives -2, and NaN gives 0.
            callback!!.invoke((p1 as Float).toInt())
            Unit
        }

        // Unlike most branches, the callback's result is returned rather than Unit.
        21 -> callback!!.invoke(p1 as Long)

        else -> {
            // The holder must be a ValueHolderImpl; only its value(), not the holder, reaches
            // callback.
            callback!!.invoke(((p1 as ValueHolder) as ValueHolderImpl).value())
            Unit
        }
    }
}
