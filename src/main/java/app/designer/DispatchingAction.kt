/*
 * Bundles many small callbacks into one function object whose integer kind picks the branch that
 * runs when it is invoked. Each instance carries two untyped slots, target and payload, and the
 * chosen branch casts them to the types it expects. The kind and the two values must therefore be
 * set together, and the secondary constructors fix that pairing for kinds 20 and 17. Most branches
 * forward an event or value to a callback or state holder and return Unit. A few return the result
 * of the call they make.
 */
package app.designer

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.textclassifier.TextClassification
import android.widget.ImageView
import android.widget.ProgressBar

import app.aspectratio.AspectRatioSelected
import app.feedback.FeedbackSubmitEvent
import app.fonts.FontContentUiState
import app.layers.DesignController
import app.learning.OpenLesson
import app.lessons.Lesson
import app.memories.Memory
import app.templates.TemplateSelection
import app.videos.VideoSelection

import com.quarera.pelredor.R
import com.quarera.pelredor.features.gallery.screens.albumdetails.AlbumDetailsEvent
import com.quarera.pelredor.features.gallery.screens.albumdetails.AlbumDetailsState
import com.quarera.pelredor.features.gallery.screens.memorydetails.MemoryDetailsEvent
import com.quarera.pelredor.features.gallery.screens.memorydetails.MemoryDetailsState
import com.quarera.pelredor.ui.main.MainActivity
import com.stripe.android.link.ui.menu.LinkMenuItem

import kotlin.jvm.internal.Ref

/**
 * A kind not listed in the when, including a negative one, runs the final branch. A target or
 * payload of the wrong type fails with ClassCastException only when invoke runs, not at
 * construction.
 */
class DispatchingAction(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : () -> Any? {

    /**
     * Builds kind 20 with the event callback as target and the focus manager as payload, the
     * reverse of the parameter order.
     */
    constructor(focusManager: e2.i_2, onEvent: Function1<*, *>) : this(20, onEvent, focusManager)

    /**
     * Builds kind 17 from the range and URI handler; the state argument does not reach the stored
     * fields.
     */
    constructor(state: p0.r1_2?, range: k3.e_2, uriHandler: a3.h3_2) : this(17, range, uriHandler)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val onNavigateToDesigner = target as (Any) -> Unit
            val context = payload as ProductDetailsContext
            val state = context.state
            val success = state.value as ProductDetailsSuccess
            val currentVariant = success.selectedVariantId
            // first throws NoSuchElementException if no variant has the selected id, and likewise
            // on the next line if no media matches the selected format.
            val selectedVariant = success.availableProductVariants.first { it.id == currentVariant }
            val media = success.allMedia.first { it.format == success.selectedFormat.format }
            val current = state.value as ProductDetailsSuccess
            val selectedFormat = current.selectedFormat
            val ratioId = selectedFormat.ratioId
            // A price difference is computed only when the selected format carries a ratio id;
            // otherwise every priceDelta field sent below is null.
            val priceDelta = if (ratioId != null) {
                val variant = current.availableProductVariants.first { it.id == current.selectedVariantId }
                // Finds the page paired with the selected format, then the product on it whose id
                // equals the ratio id case-sensitively and whose bundle count equals the
                // variant's. A missing pair, a null page or no such product yields null. The delta
                // compares first price tiers, e.g. 12.0 for the product minus 10.0 for the variant
                // gives 2.0, in the product's currency.
                current.availableProductFormats
                    .find { format -> format.second == selectedFormat }
                    ?.first
                    ?.let { page ->
                        page.products.find { product ->
                            product.id.equals(
                                other = ratioId,
                                ignoreCase = false,
                            ) && product.bundleCount == variant.bundleCount
                        }?.let { product ->
                            PriceDelta(
                                productId = product.id,
                                delta = product.price.tiers.first().unitPrice - variant.price.tiers.first().unitPrice,
                                currency = product.price.currency,
                            )
                        }
                    }
            } else {
                null
            }
            onNavigateToDesigner(
                NavigateToDesigner(
                    variantId = selectedVariant.id,
                    designIdMock = media.designId,
                    pageId = context.productPageId,
                    productIdMock = selectedVariant.mockup.product.id,
                    priceDeltaProductId = priceDelta?.productId,
                    priceDeltaAmount = priceDelta?.delta,
                    priceDeltaCurrency = priceDelta?.currency,
                ),
            )
            Unit
        }

        1 -> {
            val onEvent = target as (Any) -> Unit
            val format = payload as AspectRatioOption
            // Only the format value of the option is sent, not the option itself.
            onEvent(FormatSelected(format.format))
            Unit
        }

        2 -> (target as hx.o_2).a(payload as CharSequence)

        3 -> {
            val intervalContentState = target as n1.f0_2
            val state = payload as j0.v_2
            val intervalContent = intervalContentState.value as j0.g_2
            val keyIndexMap = a1.l_2(state.d.f.value as wu.g_2, intervalContent)
            j0.h_2(state, intervalContent, keyIndexMap)
        }

        4 -> {
            val activity = target as MainActivity
            val handle = payload as z5.o_2
            // When permissionRequests holds true the branch only raises cameraUris; handle.g runs
            // when it is false or null.
            if (activity.mainViewModel.permissionRequests.value == true) {
                activity.mainViewModel.cameraUris.value = true
            } else {
                handle.g()
            }
            Unit
        }

        5 -> k0.y0_2(target as w1.e_2, cu.y_2, payload as w1.b_2)

        6 -> {
            val intervalContentState = target as n1.f0_2
            val state = payload as l0.a0_2
            val intervalContent = intervalContentState.value as l0.p_2
            val keyIndexMap = a1.l_2((state.d.f as k0.i0_2).value as wu.g_2, intervalContent)
            l0.q_2(state, intervalContent, keyIndexMap)
        }

        7 -> {
            val onEvent = target as (Any) -> Unit
            val state = payload as AlbumDetailsState.Success
            val albumId = state.album.id
            // all returns true for an empty list, so an album with no images sends false with a
            // count of 0. Otherwise the flag is true unless every image is already selected, so
            // the event means select-all or deselect-all.
            val allSelected = state.images.all { it.isSelected }
            onEvent(AlbumDetailsEvent.SelectAllOrDeselectAll(albumId, !allSelected, state.images.size))
            Unit
        }

        8 -> com.stripe.android.link.ui.menu.b(target as (LinkMenuItem) -> Unit, payload as LinkMenuItem)

        9 -> {
            val onEvent = target as (Any) -> Unit
            val lesson = payload as Lesson
            // The event carries both the lesson's title and its id.
            onEvent(OpenLesson(lesson.title, lesson.id))
            Unit
        }

        10 -> {
            val set = target as v.j0_2
            val observer = payload as n1.x_2
            val elements = set.b
            val metadata = set.a
            // Each Long in metadata packs eight one-byte slot entries; lastIndex is the last word
            // scanned, one before the array's final word.
            val lastIndex = metadata.size - 2
            // Visits every occupied slot of the set's metadata table.
            if (lastIndex >= 0) {
                var i = 0
                while (true) {
                    var slot = metadata[i]
                    // Words that fail this whole-word mask test are skipped without looking at
                    // their bytes.
                    if ((slot.inv() shl 7) and slot and -9187201950435737472L != -9187201950435737472L) {
                        // Evaluates to 8 while i is below lastIndex and to 7 when i equals it,
                        // because the inverted difference then has its sign bit set. For example,
                        // with lastIndex 2, words 0 and 1 scan 8 bytes and word 2 scans 7.
                        val stepsInElement = 8 - ((i - lastIndex).inv() ushr 31)
                        for (j in 0..<stepsInElement) {
                            // A low byte under 128 has its top bit clear, and that slot's element
                            // goes to the observer. Byte j of word i maps to element i*8+j, e.g.
                            // word 1 byte 3 is element 11.
                            if (slot and 0xffL < 128L) {
                                observer.z(elements[(i shl 3) + j])
                            }
                            slot = slot shr 8
                        }
                        // Fewer than eight steps means the last word was just scanned, so the loop
                        // ends.
                        if (stepsInElement != 8) {
                            break
                        }
                    }
                    if (i == lastIndex) {
                        break
                    }
                    i++
                }
            }
            Unit
        }

        11 -> {
            (target as (Memory) -> Unit).invoke(payload as Memory)
            Unit
        }

        12 -> {
            (target as (FontContentUiState) -> Unit).invoke(payload as FontContentUiState)
            Unit
        }

        13 -> {
            val lastClickTime = target as Ref.LongRef
            val function0 = payload as () -> Any?
            val debounceTime = 500L

            // Runs the action only when at least 500 ms have passed since the last accepted run.
            // With the last run at 1000 ms, a call at 1300 is dropped and one at 1600 runs and
            // becomes the new reference. Dropped calls leave the timestamp alone, and every
            // instance holding the same LongRef shares one window.
            if (SystemClock.elapsedRealtime() - lastClickTime.element >= debounceTime) {
                lastClickTime.element = SystemClock.elapsedRealtime()
                function0.invoke()
            }
            Unit
        }

        14 -> {
            val onEvent = target as (Any) -> Unit
            val state = payload as MemoryDetailsState.Success
            val memoryId = state.memory.id
            // Same toggle as the album branch: true when at least one image is unselected, false
            // when all are or the list is empty.
            val allSelected = state.images.all { it.isSelected }
            onEvent(MemoryDetailsEvent.SelectAllOrDeselectAll(memoryId, !allSelected, state.images.size))
            Unit
        }

        15 -> {
            val value = target as p3.v_2
            val lastValue = payload as n1.c1
            // The stored value is replaced only when field b or c differs from the last one; a
            // change in other fields alone leaves it as is.
            if (value.b != (lastValue.value as p3.v_2).b || value.c != (lastValue.value as p3.v_2).c) {
                lastValue.value = value
            }
            Unit
        }

        16 -> {
            val editor = target as p0.r1_2?
            var result = payload as k3.g_2
            if (editor != null) {
                val edits = editor.c
                // With no queued edits the current value is reused. Otherwise a scope seeded with
                // it receives each edit in list order, and its resulting b becomes the new value.
                val updated = if (edits.isEmpty()) {
                    editor.b
                } else {
                    val scope = p0.x0_2(editor.b)
                    for (i in 0..<edits.size) {
                        (edits[i] as (p0.x0_2) -> Any?).invoke(scope)
                    }
                    scope.b
                }
                // The updated value is written back before returning. The payload is returned
                // unchanged when the editor is null or the update is null.
                editor.b = updated
                if (updated != null) {
                    result = updated
                }
            }
            result
        }

        17 -> {
            val range = target as k3.e_2
            val uriHandler = payload as a3.h3_2
            val link = range.a as k3.v_2
            // A link of the first type prefers its own handler and falls back to opening its url
            // through the URI handler; the second type does nothing without a handler.
            if (link is k3.u_2) {
                val handler = link.c
                if (handler != null) {
                    handler.a(link)
                } else {
                    try {
                        val url = link.a
                        (uriHandler as a3.o1_2).a(url)
                    } catch (e: IllegalArgumentException) {
                        // A link that cannot be opened is ignored.
                    }
                }
            } else if (link is k3.t_2) {
                val handler = link.c
                if (handler != null) {
                    handler.a(link)
                }
            }
            Unit
        }

        18 -> nc.c_2.K(target as String, payload as String)

        19 -> {
            val image = target as ImageView
            // Shows the image and hides the progress bar inside the payload view, if that view
            // contains one.
            image.visibility = View.VISIBLE
            (payload as View).findViewById<ProgressBar?>(R.id.progressBar)?.let {
                it.visibility = View.GONE
            }
            Unit
        }

        20 -> {
            val focusManager = payload as e2.i_2
            val onFeedbackEvent = target as (Any) -> Unit
            // The focus manager call runs before FeedbackSubmitEvent is sent.
            focusManager.a()
            onFeedbackEvent(FeedbackSubmitEvent)
            Unit
        }

        21 -> {
            (target as (TemplateSelection) -> Unit).invoke(payload as TemplateSelection)
            Unit
        }

        22 -> {
            (target as Ref.ObjectRef<Any?>).element = (payload as () -> Any?).invoke()
            Unit
        }

        23 -> {
            val offset = cz.c_2.v((target as w0.f_2).e((payload as () -> Any?).invoke() as x2.d0_2))
            y3.j_2(offset)
        }

        24 -> {
            val content = target as s0.d_2
            val tab = payload as s0.g_2
            content.d.invoke(tab)
            Unit
        }

        25 -> {
            val context = target as Context
            val textClassification = payload as TextClassification
            val text = textClassification.text
            // The request code is the text's hash, or 0 when the text is null, so equal texts can
            // match an existing PendingIntent whose extras FLAG_UPDATE_CURRENT then replaces.
            // FLAG_IMMUTABLE stops senders from filling in the intent.
            val pendingIntent = PendingIntent.getActivity(
                /* context = */
                context,
                /* requestCode = */
                text?.hashCode() ?: 0,
                /* intent = */
                textClassification.intent,
                /* flags = */
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            // From API 34 the send carries an options bundle and a CanceledException is logged. On
            // older releases it is sent without options and the exception is not caught.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                try {
                    pendingIntent.send(a3.q1_2.e(ActivityOptions.makeBasic()).toBundle())
                } catch (e: PendingIntent.CanceledException) {
                    Log.e(
                        "TextClassification",
                        "error sending pendingIntent: $pendingIntent error: $e"
                    )
                }
            } else {
                pendingIntent.send()
            }
            Unit
        }

        26 -> {
            (target as (VideoSelection) -> Unit).invoke(payload as VideoSelection)
            Unit
        }

        27 -> {
            val serialName = target as String
            val serializer = payload as vx.f_2
            uj.a_2.n(serialName, xx.c_2.c, emptyArray<xx.g_2>(), vx.e_2(serializer, 0))
        }

        28 -> {
            val index = target as n1.b1_2
            val items = payload as Array<Any?>
            val intState = index as n1.h1_2
            // Advances the index by one and wraps, e.g. size 3 and index 2 gives 0; an empty array
            // makes the modulo throw ArithmeticException.
            intState.i((intState.h() + 1) % items.size)
            Unit
        }

        else -> {
            (target as DesignController).select(payload as AspectRatioSelected, false, false)
            Unit
        }
    }
}
