/*
 * Turns one-argument callbacks into a single function object, where the kind value fixed at
 * construction picks the behavior. invoke casts the argument and the stored receiver to the types
 * that kind expects, then runs that branch. Eight of the branches forward UI events to a view
 * model and change its flow-held state or selection stores through atomic update calls. The others
 * handle focus changes, table-id sets, key input, a preferences migration, pointer positions,
 * offsets and a throwable. If the argument or receiver has the wrong type for the kind, the cast
 * throws.
 */
package app.dispatch

import albums.AlbumDetailsUiEvent
import albums.AlbumDetailsViewModel
import albums.AlbumFullscreenDismissed
import analytics.AnalyticsService
import android.content.Context
import android.view.KeyCharacterMap
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.datastore.preferences.SharedPreferencesMigration
import com.quarera.core.model.product.ProductsDomainModel
import com.quarera.pelredor.features.gallery.screens.GalleryEvent
import com.quarera.pelredor.features.gallery.screens.GalleryState
import com.quarera.pelredor.features.gallery.screens.albumdetails.AlbumDetailsEvent
import com.quarera.pelredor.features.gallery.screens.albumdetails.AlbumDetailsState
import com.quarera.pelredor.features.gallery.screens.memorydetails.MemoryDetailsEvent
import com.quarera.pelredor.features.gallery.screens.memorydetails.MemoryDetailsState
import com.quarera.pelredor.features.gallery.screens.photos.PhotosEvent
import feedback.EmailChanged
import app.feedback.FeedbackEvent
import app.feedback.FeedbackState
import feedback.FeedbackTextChanged
import feedback.FeedbackViewModel
import feedback.SubmitFeedback
import gallery.CheckAccessEvent
import gallery.DismissPromptEvent
import gallery.GalleryPromptState
import gallery.GalleryUiEvent
import gallery.GalleryViewModel
import gallery.ReloadEvent
import gallery.RequestAccessEvent
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.update
import memories.MemoryDetailsUiEvent
import memories.MemoryDetailsViewModel
import memories.MemoryFullscreenDismissed
import photos.PhotosFullscreenDismissed
import photos.PhotosUiEvent
import photos.PhotosViewModel
import productselector.GroupTapped
import productselector.ProductSelectorEvent
import productselector.ProductSelectorViewModel
import productselector.SizeTapped
import products.ProductsRepository
import screen.ScreenEvent
import screen.ScreenViewModel
import selection.PhotoSelectionStore
import selection.ProductSelectionStore
import selection.SelectedPhoto
import sheet.SheetEvent
import sheet.SheetViewModel

/**
 * Every constructor parameter except kind goes straight to the superclass. kind is the only
 * selector that invoke reads, so any value outside 0..13 falls through to the product-selector
 * branch at the end.
 */
class EventHandlerFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : kotlin.jvm.internal.i_2(arity, flags, owner, receiver, name, signature),
    Function1<Any?, Any?> {
    /**
     * Most kinds return Unit. Kind 8 returns a Boolean telling whether the key was handled, and
     * kind 10 returns a list. The unchecked-cast suppression covers the generic casts to Set<Int>
     * and to a Function1.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any? =
        when (this.kind) {
            // Kind 0 receives a focus flag for a FocusInteractionNode.
            0 -> {
                val focused = argument as Boolean
                val node = this.receiver as FocusInteractionNode
                val interactions = node.activeInteractions
                // Gaining focus only calls onFocusGained. Losing focus first hands a
                // FocusLostInteractionBlock for each stored interaction to kx.c0_2.B, then calls
                // interactions.a(), and only after that calls onFocusLost.
                if (focused) {
                    node.onFocusGained()
                } else {
                    // The walk over stored interactions runs only when an interaction source is
                    // set. interactions.a() and onFocusLost run either way.
                    if (node.interactionSource != null) {
                        // Walks the occupied slots of the interaction map, eight control bytes per metadata word.
                        val values = interactions.c
                        val metadata = interactions.a
                        // The loop stops at size - 2, so the last metadata word is never visited.
                        // With fewer than two words, lastIndex is negative and nothing is walked.
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var index = 0
                            while (true) {
                                var slot = metadata[index]
                                // A word that fails this mask test is skipped whole, and none of
                                // its slots are read.
                                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    // Every word before lastIndex yields 8 slots. For example,
                                    // with index 1 and lastIndex 3, (1 - 3).inv() is 1, which
                                    // shifts to 0, so count is 8. At index == lastIndex the
                                    // difference is 0, its inverse is -1, which shifts to 1, so
                                    // count is 7.
                                    val count = 8 - ((index - lastIndex).inv() ushr 31)
                                    for (offset in 0 until count) {
                                        // Only a low byte below 128 leads to a read from values.
                                        // That value sits at word index times 8 plus the offset,
                                        // so word 2, offset 3 reads values[19].
                                        if ((slot and 0xffL) < 128L) {
                                            val interaction = values[(index shl 3) + offset] as e0.m
                                            kx.c0_2.B(
                                                node.G0(),
                                                null,
                                                null,
                                                FocusLostInteractionBlock(node, interaction, null, 0),
                                                3,
                                            )
                                        }
                                        // Shifting moves the next control byte into the low eight
                                        // bits for the next offset.
                                        slot = slot shr 8
                                    }
                                    // A count other than 8 only occurs at lastIndex, so breaking
                                    // here ends the walk just as the index check below would.
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (index == lastIndex) {
                                    break
                                }
                                index++
                            }
                        }
                    }
                    interactions.a()
                    node.onFocusLost()
                }

                Unit
            }

            1 -> {
                // Kind 1 forwards the screen event unchanged to the view model.
                val event = argument as ScreenEvent
                val viewModel = this.receiver as ScreenViewModel
                viewModel.onEvent(event)

                Unit
            }

            2 -> {
                // Kind 2 forwards the sheet event unchanged to the view model.
                val event = argument as SheetEvent
                val viewModel = this.receiver as SheetViewModel
                viewModel.onEvent(event)

                Unit
            }

            3 -> {
                // Kind 3 logs every gallery event to analytics before dispatching it, including an
                // event that reaches the throwing else branch.
                val event = argument as GalleryUiEvent
                val viewModel = this.receiver as GalleryViewModel
                val accessManager = viewModel.accessManager
                val uiState = viewModel.uiState
                val analytics = viewModel.analytics as AnalyticsService
                analytics.logEvent(event)

                when (event) {
                    CheckAccessEvent -> {
                        // The result supplies both a status, whose ordinal picks the branch, and
                        // canAskAgain.
                        val access = accessManager.checkAccess(false)
                        // Branches follow the declaration order of the access status values.
                        when (access.status.ordinal) {
                            // Status 0 keeps an existing tab selector and sets its permission to
                            // false, or replaces any other state with a default
                            // GalleryTabSelector. After that it calls loadGallery.
                            0 -> {
                                uiState.update { state ->
                                    (state as? GalleryState.GalleryTabSelector)
                                        ?.copy(hasPermissionToAccessGallery = false)
                                        ?: GalleryState.GalleryTabSelector()
                                }
                                viewModel.loadGallery()
                            }

                            1 -> {
                                // Status 1 shows the tab selector with permission only when the
                                // library snapshot holds items. An empty library replaces the
                                // state with GalleryPromptState(true, true).
                                if (viewModel.photoLibrary.snapshot().items.isNotEmpty()) {
                                    uiState.update { state ->
                                        (state as? GalleryState.GalleryTabSelector)
                                            ?.copy(hasPermissionToAccessGallery = true)
                                            ?: GalleryState.GalleryTabSelector(hasPermissionToAccessGallery = true)
                                    }
                                } else {
                                    uiState.update { GalleryPromptState(true, true) }
                                }
                            }

                            2 -> {
                                // A null canAskAgain counts as allowed, so access is requested and
                                // the screen tracked. Only an explicit false swaps in
                                // GalleryPromptState(2).
                                if (access.canAskAgain != false) {
                                    accessManager.requestAccess()
                                    analytics.trackScreen("photos", "PhotoGallery")
                                } else {
                                    uiState.update { GalleryPromptState(2) }
                                }
                            }

                            else -> throw NoWhenBranchMatchedException()
                        }
                    }

                    ReloadEvent -> viewModel.reload()
                    is GalleryEvent.SelectTab ->
                        uiState.update { state ->
                            if (state is GalleryState.GalleryTabSelector) {
                                // The tab changes only when the state is a tab selector. A prompt
                                // or any other state is returned unchanged.
                                state.copy(currentTab = event.tab)
                            } else {
                                state
                            }
                        }

                    DismissPromptEvent ->
                        uiState.update { state ->
                            if (state is GalleryPromptState) {
                                // The prompt is rebuilt with false as its first value while
                                // keeping canRequest. States that are not a prompt are left as
                                // they are.
                                GalleryPromptState(false, state.canRequest)
                            } else {
                                state
                            }
                        }

                    RequestAccessEvent -> accessManager.requestAccess()
                    else -> throw NoWhenBranchMatchedException()
                }

                Unit
            }

            4 -> {
                // Kind 4 passes the throwable to j on the receiver and returns Unit.
                val cause = argument as Throwable
                val job = this.receiver as kx.g1_2
                job.j(cause)

                Unit
            }

            5 -> {
                // Kind 5 serves album details. It logs the event first, and photos selected here
                // are recorded in the selection store with the source label "albums".
                val event = argument as AlbumDetailsUiEvent
                val viewModel = this.receiver as AlbumDetailsViewModel
                val fullscreenPhoto = viewModel.fullscreenPhoto
                val selection = viewModel.selection
                (viewModel.analytics as AnalyticsService).logEvent(event)

                when (event) {
                    is AlbumDetailsEvent.SelectPhoto -> {
                        PhotoSelectionStore.toggle(
                            selection,
                            event.photo.id,
                            event.photo.height(),
                            event.photo.width(),
                            "albums",
                        )
                    }

                    is AlbumDetailsEvent.ShowFullscreenPhoto -> fullscreenPhoto.update { event.photo }
                    AlbumFullscreenDismissed -> fullscreenPhoto.update { null }
                    is AlbumDetailsEvent.SelectAllOrDeselectAll -> {
                        // Select-all does nothing unless the current state is Success. In that
                        // case every image in it is mapped to a SelectedPhoto and handed to
                        // toggleAll in a single call.
                        val success = viewModel.stateHolder.state.value as? AlbumDetailsState.Success
                        if (success != null) {
                            PhotoSelectionStore.toggleAll(
                                selection,
                                success.images.map { SelectedPhoto(it.id, it.width(), it.height(), "albums") },
                            )
                        }
                    }

                    else -> throw NoWhenBranchMatchedException()
                }

                Unit
            }

            6 -> {
                // Kind 6 receives a set of table ids and tells each registered observer which of
                // its entries are affected.
                val tableIds = argument as Set<Int>
                val tracker = this.receiver as m6.i_2
                // The observers are copied into a list while tracker.d is held. The loop below
                // therefore walks that snapshot and calls observers without holding the lock.
                val observers = tracker.d.withLock {
                    tracker.c.values.toList()
                }
                for (observer in observers) {
                    val observedIds = observer.b
                    val invalidated =
                        when (observedIds.size) {
                            0 -> emptySet()
                            1 -> if (observedIds[0] in tableIds) observer.d else emptySet()
                            else ->
                                buildSet {
                                    observedIds.forEachIndexed { index, id ->
                                        if (id in tableIds) {
                                            add(observer.c[index])
                                        }
                                    }
                                }
                        }
                    // An observer is called only when at least one of its ids was in the set.
                    if (invalidated.isNotEmpty()) {
                        observer.a.a(invalidated)
                    }
                }

                Unit
            }

            7 -> {
                // Kind 7 mirrors the album branch for memory details, with the source label
                // "galleryMemories".
                val event = argument as MemoryDetailsUiEvent
                val viewModel = this.receiver as MemoryDetailsViewModel
                val fullscreenPhoto = viewModel.fullscreenPhoto
                val selection = viewModel.selection
                (viewModel.analytics as AnalyticsService).logEvent(event)

                when (event) {
                    is MemoryDetailsEvent.SelectPhoto -> {
                        PhotoSelectionStore.toggle(
                            selection,
                            event.photo.id,
                            event.photo.height(),
                            event.photo.width(),
                            "galleryMemories",
                        )
                    }

                    is MemoryDetailsEvent.ShowFullscreenPhoto -> fullscreenPhoto.update { event.photo }
                    MemoryFullscreenDismissed -> fullscreenPhoto.update { null }
                    is MemoryDetailsEvent.SelectAllOrDeselectAll -> {
                        val success = viewModel.stateHolder.state.value as? MemoryDetailsState.Success
                        if (success != null) {
                            PhotoSelectionStore.toggleAll(
                                selection,
                                success.images.map { SelectedPhoto(it.id, it.width(), it.height(), "galleryMemories") },
                            )
                        }
                    }

                    else -> throw NoWhenBranchMatchedException()
                }

                Unit
            }

            8 -> {
                // Kind 8 handles a key event and returns true only when the input consumed it.
                val keyEvent = (argument as r2.b_2).a
                val keyInput = this.receiver as p0.h1_2
                val selectionState = keyInput.f
                val editable = keyInput.d

                val commit: p3.a_2? =
                    if (keyEvent.action == 0 && !Character.isISOControl(keyEvent.unicodeChar)) {
                        val combiner = keyInput.i
                        val unicodeChar = keyEvent.unicodeChar
                        // A flagged character is a dead key; it is kept to be combined with the next one.
                        val codePoint: Int? =
                            if ((unicodeChar and Int.MIN_VALUE) != 0) {
                                // The accent is stored without its flag bit, and no text is
                                // committed for this key.
                                combiner.a = unicodeChar and Int.MAX_VALUE
                                null
                            } else {
                                val deadChar = combiner.a
                                if (deadChar != null) {
                                    combiner.a = null
                                    // getDeadChar returns 0 when the stored accent and this
                                    // character do not combine. In that case the plain character
                                    // is committed and the accent is dropped.
                                    val composed = KeyCharacterMap.getDeadChar(deadChar, unicodeChar)
                                    if (composed != 0) composed else unicodeChar
                                } else {
                                    unicodeChar
                                }
                            }
                        if (codePoint != null) {
                            // appendCodePoint writes characters outside the basic plane as a
                            // surrogate pair, so the commit string may be two chars long.
                            p3.a_2(StringBuilder().appendCodePoint(codePoint).toString(), 1)
                        } else {
                            null
                        }
                    } else {
                        null
                    }

                if (commit != null) {
                    // Typed text is applied only when the input is editable, and then
                    // selectionState.a is cleared. A non-editable input returns false, leaving the
                    // key unhandled.
                    if (editable) {
                        keyInput.a(listOf(commit))
                        selectionState.a = null
                        true
                    } else {
                        false
                    }
                } else if (r2.c_2.u(keyEvent) == 2) {
                    val command = keyInput.j.a(keyEvent)
                    // A command whose a flag is set is run only on an editable input. Other
                    // commands run either way.
                    if (command != null && (!command.a || editable)) {
                        // consumed starts as true and is passed into p0.f1, so the action can
                        // change it. Its final value is what this branch returns.
                        val consumed = kotlin.jvm.internal.x_2()
                        consumed.a = true
                        val action = p0.f1(command, keyInput, consumed, 0)
                        val value = keyInput.c
                        val offsetMapping = keyInput.g
                        val layoutResult = keyInput.a.d()
                        // The action works on a selection prepared from the current value, offset
                        // mapping, layout and selection state. It is prepared once, before the
                        // action is invoked on it.
                        val preparedSelection = a1.a1_2(value, offsetMapping, layoutResult, selectionState)
                        action.invoke(preparedSelection)
                        val selectionUnchanged = k3.w0_2.b(preparedSelection.f, value.b)
                        val text = preparedSelection.g
                        // keyInput.k receives a new value only when the selection or the text
                        // actually changed. An action that changes nothing produces no callback.
                        if (!selectionUnchanged || text != value.a) {
                            keyInput.k.invoke(p3.v_2.a(value, text, preparedSelection.f, 4))
                        }
                        val undoManager = keyInput.h
                        if (undoManager != null) {
                            // The undo flag is set after every command that runs, whether or not
                            // it changed anything.
                            undoManager.e = true
                        }
                        consumed.a
                    } else {
                        false
                    }
                } else {
                    false
                }
            }

            9 -> {
                // Kind 9 serves the photo library, with the source label "userLibrary". Unlike the
                // album and memory branches it has no select-all event, and it reads the selection
                // only when a photo is selected.
                val event = argument as PhotosUiEvent
                val viewModel = this.receiver as PhotosViewModel
                val fullscreenPhoto = viewModel.fullscreenPhoto
                (viewModel.analytics as AnalyticsService).logEvent(event)

                when (event) {
                    is PhotosEvent.SelectPhoto -> {
                        val selection = viewModel.selection
                        PhotoSelectionStore.toggle(
                            selection,
                            event.photo.id,
                            event.photo.height(),
                            event.photo.width(),
                            "userLibrary",
                        )
                    }

                    is PhotosEvent.ShowFullscreenPhoto -> fullscreenPhoto.update { event.photo }
                    PhotosFullscreenDismissed -> fullscreenPhoto.update { null }
                    else -> throw NoWhenBranchMatchedException()
                }

                Unit
            }

            10 -> {
                // Kind 10 ignores the receiver. It returns a one-element list holding a DataStore
                // migration from the named shared-preferences file.
                val context = argument as Context
                listOf(SharedPreferencesMigration(context, "quarera_preferences"))
            }

            11 -> {
                // Kind 11 edits the feedback form. Only a submit sends anything to analytics, and
                // typing does not.
                val event = argument as FeedbackEvent
                val viewModel = this.receiver as FeedbackViewModel
                val state = viewModel.state
                when (event) {
                    SubmitFeedback -> {
                        val current = state.value
                        // Whitespace-only feedback is never sent, and submitting it clears both
                        // fields instead. Valid input is sent trimmed, so "  hi " goes out as
                        // "hi", and the form is then reset with its third value set to true.
                        if (current.feedback.trim().isNotEmpty()) {
                            val feedback = current.feedback.trim().toString()
                            val email = current.email.trim().toString()
                            (viewModel.analytics as AnalyticsService).track(
                                "app_feedback_submitted",
                                mapOf(
                                    "feedback" to feedback,
                                    "userEmail" to email,
                                ),
                            )

                            state.update { FeedbackState("", "", true) }
                        } else {
                            state.update { it.copy(feedback = "", email = "") }
                        }
                    }

                    is FeedbackTextChanged -> {
                        // Text is stored as typed. Trimming happens only at submit.
                        state.update { it.copy(feedback = event.text) }
                    }

                    is EmailChanged -> {
                        // The email is likewise stored untrimmed until submit.
                        state.update { it.copy(email = event.email) }
                    }

                    else -> throw NoWhenBranchMatchedException()
                }

                Unit
            }

            12 -> {
                // Kind 12 reads a position from the argument. It passes work to kx.c0_2.B only
                // when a handler is found for the node, and otherwise does nothing.
                val position = (argument as f2.b_2).a
                val node = this.receiver as v0.e_2
                val handler = z2.f_2.i(node, w0.h_2.a) as w0.g_2?
                if (handler != null) {
                    val block = v0.d_2(node, position)
                    kx.c0_2.B(node.G0(), null, null, mm.l_2(node, handler, block, null, 12), 3)
                }

                Unit
            }

            13 -> {
                // Kind 13 hands the density-to-offset function to the holder's b.a without calling
                // it here.
                val offset = argument as Function1<Density, IntOffset>
                val holder = this.receiver as r0.a_2
                holder.b.a(offset)

                Unit
            }

            else -> {
                val event = argument as ProductSelectorEvent
                // The final branch serves the product selector, and it also catches every kind
                // outside 0..13.
                val viewModel = this.receiver as ProductSelectorViewModel
                val analytics = viewModel.analytics
                val selection = viewModel.selection
                when (event) {
                    is GroupTapped -> {
                        // The chosen id becomes null when products have not loaded, the group is
                        // missing, or the group has no default product. The tap is tracked in
                        // every case.
                        val products =
                            (viewModel.productsRepository as ProductsRepository).products.value as ProductsDomainModel?

                        val selectedProductId =
                            products
                                ?.groups
                                ?.find { it.id == event.groupId }
                                ?.products
                                ?.find { it.isDefault }
                                ?.id

                        (selection as ProductSelectionStore).selectedProductId.update { selectedProductId }

                        (analytics as AnalyticsService).track("ui_gallery_productSelectorTapped", emptyMap())
                    }

                    is SizeTapped -> {
                        // A size tap selects the given product id directly and reports the same id
                        // to analytics.
                        val selectedSize = event.productId
                        (selection as ProductSelectionStore).selectedProductId.update { selectedSize }

                        (analytics as AnalyticsService).track(
                            "ui_gallery_productSelectorSizeTapped",
                            mapOf("productId" to selectedSize),
                        )
                    }

                    else -> throw NoWhenBranchMatchedException()
                }

                Unit
            }
        }
}
