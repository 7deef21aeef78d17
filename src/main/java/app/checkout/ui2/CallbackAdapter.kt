/*
 * Bundles many small callbacks behind one class, picking the behaviour by the variant fixed at
 * construction and casting the captured receiver and callback to the types that branch needs. As
 * an OkHttp Callback it completes a suspended coroutine's continuation with either the response or
 * the failure. As a one-argument function it serves list item keys, cleanup of requests and
 * waiters, key handling for selection and focus, category navigation, snapshot creation and a
 * touch interceptor chain. A variant that does not match the captured objects fails at its first
 * cast.
 */
package app.checkout.ui2

import android.view.MotionEvent

import app.actions2.HandleMode
import app.actions2.KeyCodeMatcher
import app.actions2.TextInputState
import app.catalog.events.NavigateToCategory
import callables.MemberDescriptor
import cards.CardKey
import com.stripe.android.ui.core.elements.l_2
import dispatch.EventConsumed
import dispatch.EventNotConsumed
import focus.FocusMover
import focus.FocusOwner
import gallery.IndexedGalleryKey
import interceptors.TouchInterceptor
import keyboard.SoftwareKeyboard
import keyinput.KeyInput
import keyinput.KeyInputs
import keys.ItemKey
import lazylists.IndexedItemKey
import listing.IndexedEntryKey
import overriding.OverridingStrategy
import pagerkeys.PageKey
import sections.SectionKey
import selection.SelectionController
import snapshots.IdSet
import snapshots.SnapshotIds
import snapshots.WritableSnapshot
import tiles.TileKey
import tracking.RequestTracker
import tracking.TrackedRequest
import waiting.WaiterList
import windows.CallbackWrapper

import java.io.IOException

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/** Handlers selected by [variant], working on the captured [receiver] and [callback]. */
class CallbackAdapter(
  val variant: Int,
  val receiver: Any?,
  val callback: Any?,
) : (Any?) -> Any?, Callback {

  /**
   * Resumes the continuation held in callback with the response, so the coroutine suspended on the
   * call carries on with it.
   */
  @Suppress("UNCHECKED_CAST")
  override fun onResponse(call: Call, response: Response) {
    (callback as CancellableContinuation<Response>).resumeWith(Result.success(response))
  }

  @Suppress("UNCHECKED_CAST")
  override fun invoke(o: Any?): Any? {
    return when (variant) {
      // The argument is an index into the captured list. For example, o = 2 with a three-element
      // list passes index 2 and the third element. Variants 1 to 4, 8, 10, 14 to 17, 19 and 20
      // follow the same pattern, but 4, 14 to 16, 19 and 20 pass only the element. An index
      // outside the list throws IndexOutOfBoundsException.
      0 -> {
        val index = (o as Number).toInt()
        (receiver as IndexedItemKey).invoke(index, (callback as List<*>)[index])
      }
      1 -> {
        val index = (o as Number).toInt()
        (receiver as IndexedItemKey).invoke(index, (callback as List<*>)[index])
      }
      2 -> {
        val index = (o as Number).toInt()
        (receiver as l_2).invoke(index, (callback as List<*>)[index])
      }
      3 -> {
        val index = (o as Number).toInt()
        (receiver as l_2).invoke(index, (callback as List<*>)[index])
      }
      4 -> {
        val index = (o as Number).toInt()
        (receiver as ItemKey).invoke((callback as List<*>)[index])
      }
      5 -> {
        val tracker = receiver as RequestTracker
        val request = callback as TrackedRequest
        // The identity check under the tracker's lock clears the active request only if it is
        // still this one, so a newer request set in the meantime stays in place.
        synchronized(tracker.lock) {
          if (tracker.activeRequest.value === request) {
            tracker.activeRequest.value = null
          }
        }
        Unit
      }
      6 -> {
        val second = o as MemberDescriptor
        val strategy = receiver as OverridingStrategy
        val first = callback as MemberDescriptor
        // The captured descriptor is passed as the first member and the incoming one as the
        // second.
        strategy.conflict(first, second)
        Unit
      }
      7 -> {
        try {
          (receiver as Call).cancel()
        } catch (e: Throwable) {
          // Failures while cancelling are ignored.
        }
        Unit
      }
      8 -> {
        val index = (o as Number).toInt()
        (receiver as PageKey).invoke(index, (callback as List<*>)[index])
      }
      9 -> {
        val waiterList = receiver as WaiterList
        val continuation = callback as CancellableContinuation<*>
        // Removal happens under the list's lock. It drops only the first equal entry and does
        // nothing if the continuation is already gone.
        synchronized(waiterList.lock) {
          (waiterList.waiters as ArrayList<Any?>).remove(continuation)
        }
        Unit
      }
      10 -> {
        val index = (o as Number).toInt()
        (receiver as IndexedEntryKey).invoke(index, (callback as List<*>)[index])
      }
      // Returns true only in Selection mode for a back key of type 1, after clearing the
      // selection. Any other back key type in that mode, or any key outside it, returns false.
      11 -> {
        val nativeEvent = (o as KeyInput).nativeKeyEvent
        var handled: Boolean
        // Key code 4 is the back key; type 1 is a key release.
        if ((receiver as TextInputState).handleState == HandleMode.Selection && nativeEvent.keyCode == 4) {
          val type = KeyInputs.typeOf(nativeEvent)
          handled = true
          if (type == 1) {
            (callback as SelectionController).deselect(null)
          } else {
            handled = false
          }
        } else {
          handled = false
        }
        handled
      }
      12 -> {
        val nativeEvent = (o as KeyInput).nativeKeyEvent
        val focusMover = receiver as FocusMover
        val device = nativeEvent.device
        var handled = false
        // Only physical d-pad key presses that do not come from a keyboard move the focus.
        if (device != null && (device.supportsSource(513)
            && (!device.isVirtual && (KeyInputs.typeOf(nativeEvent) == 2 && nativeEvent.source != 257)))) {
          // Each matched code returns what moveFocus reports. Code 23 returns true even when there
          // is no keyboard controller to show, and an unmatched code returns false.
          if (KeyCodeMatcher.matches(19, nativeEvent)) {
            handled = (focusMover as FocusOwner).moveFocus(5)
          } else if (KeyCodeMatcher.matches(20, nativeEvent)) {
            handled = (focusMover as FocusOwner).moveFocus(6)
          } else if (KeyCodeMatcher.matches(21, nativeEvent)) {
            handled = (focusMover as FocusOwner).moveFocus(3)
          } else if (KeyCodeMatcher.matches(22, nativeEvent)) {
            handled = (focusMover as FocusOwner).moveFocus(4)
          } else if (KeyCodeMatcher.matches(23, nativeEvent)) {
            val keyboardController = (callback as TextInputState).keyboardController
            if (keyboardController != null) {
              (keyboardController as SoftwareKeyboard).show()
            }
            handled = true
          }
        }
        handled
      }
      13 -> {
        // The incoming string becomes the category id, and the captured string fills the event's
        // second field.
        val categoryId = o as String
        (receiver as (Any?) -> Unit).invoke(NavigateToCategory(categoryId, callback as String))
        Unit
      }
      14 -> {
        val index = (o as Number).toInt()
        (receiver as SectionKey).invoke((callback as List<*>)[index])
      }
      15 -> {
        val index = (o as Number).toInt()
        (receiver as TileKey).invoke((callback as List<*>)[index])
      }
      16 -> {
        val index = (o as Number).toInt()
        (receiver as TileKey).invoke((callback as List<*>)[index])
      }
      17 -> {
        val index = (o as Number).toInt()
        (receiver as IndexedGalleryKey).invoke(index, (callback as List<*>)[index])
      }
      18 -> {
        val invalid = o as IdSet
        val id: Long
        // Reading and bumping nextId inside one lock gives each snapshot a distinct id. With
        // nextId at 7, this snapshot gets 7 and the next caller gets 8.
        synchronized(SnapshotIds.lock) {
          id = SnapshotIds.nextId
          SnapshotIds.nextId = 1 + id
        }
        val readObserver = receiver as (Any?) -> Unit
        val writeObserver = callback as (Any?) -> Unit
        WritableSnapshot(id, invalid, readObserver, writeObserver)
      }
      19 -> {
        val index = (o as Number).toInt()
        (receiver as CardKey).invoke((callback as List<*>)[index])
      }
      20 -> {
        val index = (o as Number).toInt()
        (receiver as CardKey).invoke((callback as List<*>)[index])
      }
      else -> {
        // Any variant outside 0 to 20 runs this interceptor chain. Each call takes the next
        // interceptor from the shared iterator and hands it this adapter, so invoking the adapter
        // again moves to the following one. Once the iterator is empty, the wrapped delegate gets
        // the event, and the result reports whether it consumed it.
        val event = o as MotionEvent
        val interceptors = callback as Iterator<*>
        if (interceptors.hasNext()) {
          (interceptors.next() as TouchInterceptor).intercept(event, this)
        } else if ((receiver as CallbackWrapper).delegate.dispatchTouchEvent(event)) {
          EventConsumed
        } else {
          EventNotConsumed
        }
      }
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun onFailure(call: Call, e: IOException) {
    // A cancelled call does not resume the continuation here. Otherwise the coroutine resumes with
    // the IOException as a failure.
    if (!call.isCanceled()) {
      (callback as CancellableContinuation<Response>).resumeWith(Result.failure(e))
    }
  }
}
