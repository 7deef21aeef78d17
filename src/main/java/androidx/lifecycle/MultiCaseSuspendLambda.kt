/*
 * Packs many small coroutine bodies into one SuspendLambda subclass and picks the body to run by
 * caseIndex, so each can be started through the same Function2 interface. A call to invoke goes
 * through create, which builds a fresh instance bound to the given completion with the same
 * captured values and index. For some indexes, create also stores the invoke receiver in first.
 * invokeSuspend then casts first and second to the types that case expects and runs it, returning
 * Unit or a case-specific value. The pairing of an index with the types held in first and second
 * is kept only by the callers, and a mismatch fails with ClassCastException at the cast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.lifecycle

import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.fragment.app.DialogFragment
import background.BackgroundTaskRunner
import blocking.CompletionLambda
import cartmodel.CartItem
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.CameraPositionState
import com.quarera.pelredor.features.gallery.screens.memorydetails.MemoryDetailsState.Success
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment
import com.quarera.pelredor.ui.crop.CropDialogFragment
import com.quarera.pelredor.ui.main.MainActivity
import common.ActivityNavigation
import common.RecentStoresStorageImpl
import content.ContentState
import contentui.ContentViewModel
import events.ShopPayEvent
import events.StoreSelectionConfirmed
import events.StoreSelectionEvent
import events.StoreSelectionIdle
import events.StoreSelectionMessage
import galleryalbums.GalleryAlbumsState
import galleryalbums.GalleryAlbumsViewModel
import galleryhome.GalleryHomeState
import galleryhome.GalleryHomeViewModel
import gallerymemories.GalleryMemoriesViewModel
import gallerymemorydetails.MemoryDetailsViewModel
import galleryphotos.GalleryPhotosState
import galleryphotos.GalleryPhotosViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.ThreadState
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import lambdas.DeferredSuspendLambda
import lambdas.OperationSuspendLambda
import livedata.LiveDataResults
import logging.Logger
import mapping.StateMappers
import orderdetails.OrderDetailsViewModel
import queuemodel.UploadBatch
import queuemodel.UploadTask
import queuework.QueueSuspendLambda
import reporting.CrashReporter
import resource.Resource
import resource.ResourceError
import resource.ResourceIdle
import resource.ResourceLoading
import resource.ResourceSuccess
import resultui.ResultViewModel
import storepicker.StoreListEffects
import storepicker.StoreListViewModel
import storepicker.StoreSelectedEffect
import survey.Survey
import surveyui.SurveyViewModel
import tasks.BackgroundSuspendLambda
import transforms.ResourceTransform
import app.textlayer.PhotoElement
import uploader.ImageUploaderImpl
import uploader.UploadCallbackLambda
import uploadmodel.UploadOperation
import uploadmodel.UploadResult
import viewer.ViewerState
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.NoWhenBranchMatchedException

/**
 * Several suspend lambda bodies in one class; [caseIndex] selects the body that runs.
 */
@Suppress("UNCHECKED_CAST")
class MultiCaseSuspendLambda(
  @JvmField var first: Any?,
  @JvmField val second: Any?,
  continuation: Continuation<*>?,
  @JvmField val caseIndex: Int
) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<Any?, Continuation<Unit>, Any?> {

  /**
   * Leaves first null, for the cases where create fills first from the invoke receiver after
   * construction.
   */
  constructor(second: Any?, continuation: Continuation<*>?, caseIndex: Int) :
    this(null, second, continuation, caseIndex)

  /**
   * Always uses index 23, and requires block to be a SuspendLambda; any other Function2 fails the
   * cast here.
   */
  constructor(block: Function2<*, *, *>, continuation: Continuation<*>?) :
    this(null, block as SuspendLambda, continuation, 23)

  /**
   * Returns a new instance on every call, so repeated invocations never share first between runs.
   * Cases 2, 8, 14, 18 to 21, 23 to 26 and 28 replace first with value, and the rest copy it. Any
   * index outside 0 to 28 becomes 29, so caseIndex 40 yields a new instance with index 29, which
   * runs the else branch of invokeSuspend.
   */
  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    return when (caseIndex) {
      0 -> MultiCaseSuspendLambda(first, second, completion, caseIndex)
      1 -> MultiCaseSuspendLambda(first, second, completion, caseIndex)
      2 -> MultiCaseSuspendLambda(second, completion, caseIndex).also { it.first = value }
      3 -> MultiCaseSuspendLambda(first, second, completion, caseIndex)
      4 -> MultiCaseSuspendLambda(first, second, completion, caseIndex)
      5 -> MultiCaseSuspendLambda(first, second, completion, caseIndex)
      6 -> MultiCaseSuspendLambda(first, second, completion, caseIndex)
      7 -> MultiCaseSuspendLambda(first, second, completion, caseIndex)
      8 -> MultiCaseSuspendLambda(second, completion, caseIndex).also { it.first = value }
      9 -> MultiCaseSuspendLambda(first, second, completion, caseIndex)
      10 -> MultiCaseSuspendLambda(first, second, completion, caseIndex)
      11 -> MultiCaseSuspendLambda(first, second, completion, caseIndex)
      12 -> MultiCaseSuspendLambda(first, second, completion, caseIndex)
      13 -> MultiCaseSuspendLambda(first, second, completion, caseIndex)
      14 -> MultiCaseSuspendLambda(second, completion, caseIndex).also { it.first = value }
      15 -> MultiCaseSuspendLambda(first, second, completion, caseIndex)
      16 -> MultiCaseSuspendLambda(first, second, completion, caseIndex)
      17 -> MultiCaseSuspendLambda(first, second, completion, caseIndex)
      18 -> MultiCaseSuspendLambda(second, completion, caseIndex).also { it.first = value }
      19 -> MultiCaseSuspendLambda(second, completion, caseIndex).also { it.first = value }
      20 -> MultiCaseSuspendLambda(second, completion, caseIndex).also { it.first = value }
      21 -> MultiCaseSuspendLambda(second, completion, caseIndex).also { it.first = value }
      22 -> MultiCaseSuspendLambda(first, second, completion, caseIndex)
      // Goes back through the block constructor, so second is re-checked as a Function2 and the
      // index stays 23.
      23 -> MultiCaseSuspendLambda(second as Function2<*, *, *>, completion).also { it.first = value }
      24 -> MultiCaseSuspendLambda(second, completion, caseIndex).also { it.first = value }
      25 -> MultiCaseSuspendLambda(second, completion, caseIndex).also { it.first = value }
      26 -> MultiCaseSuspendLambda(second, completion, caseIndex).also { it.first = value }
      27 -> MultiCaseSuspendLambda(first, second, completion, caseIndex)
      28 -> MultiCaseSuspendLambda(second, completion, caseIndex).also { it.first = value }
      else -> MultiCaseSuspendLambda(first, second, completion, 29)
    } as Continuation<Unit>
  }

  /**
   * Runs the fresh instance at once with a success result and returns whatever that body returns:
   * Unit for most cases, a string or null for case 13, and the block's value for cases 19 and 23.
   */
  override fun invoke(scope: Any?, completion: Continuation<Unit>): Any? {
    return (create(scope, completion) as MultiCaseSuspendLambda).invokeSuspend(Result.success(Unit))
  }

  /**
   * Each branch calls throwOnFailure before any side effect, so a failed result is rethrown
   * without changing state. Some branches cast first and second beforehand, so a wrong type fails
   * even when the result is a failure.
   */
  public override fun invokeSuspend(result: Result<Any?>): Any? {
    return when (caseIndex) {
      0 -> {
        // Cases 0 and 1 form a pair: removal in case 1 only detaches the observer if it is the
        // same instance registered here.
        result.throwOnFailure()
        (first as LiveData<Any?>).observeForever(second as Observer<Any?>)
        Unit;
      }
      1 -> {
        result.throwOnFailure()
        (first as LiveData<Any?>).removeObserver(second as Observer<Any?>)
        Unit;
      }
      2 -> {
        result.throwOnFailure()
        val scope = first as CoroutineScope
        val dest = second as LifecycleCoroutineScopeImpl
        val lifecycle = dest.lifecycle
        // DESTROYED is the only state below INITIALIZED, so a live lifecycle gets the scope as an
        // observer and a destroyed one has the scope's context cancelled right away.
        if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
          lifecycle.addObserver(dest)
        } else {
          scope.coroutineContext.cancel(null)
        }
        Unit;
      }
      3 -> {
        result.throwOnFailure()
        val imageUploadOperations = first as ArrayList<UploadOperation>
        val service = second as ImageUploaderImpl

        // Builds one UploadTask per operation, each carrying a case 4 work lambda and a callback
        // bound to the same service and operation.
        val operations =
          imageUploadOperations
            .map { operation ->
              Logger.tree.debug("UploadImageService: ${operation.id} starts")
              UploadTask(
                operation.id,
                operation.flag,
                operation,
                OperationSuspendLambda(service, operation, null, 4),
                UploadCallbackLambda(service, operation, null)
              )
            }

        val queue = service.uploadQueue
        // A fresh random UUID gives each launch its own batch id, even for the same list of
        // operations.
        val batch = UploadBatch(operations, UUID.randomUUID().toString())
        // Launches in the queue's own scope and context and returns without waiting for the batch.
        queue.scope.launch(
          queue.context,
          block = (QueueSuspendLambda(queue, batch, null, 13) as suspend CoroutineScope.() -> Unit)
        )
        Unit
      }
      4 -> {
        result.throwOnFailure()
        val state: State<String> = second as MutableState<String>
        // An empty string skips the callback, so it only ever sees non-empty text.
        if (state.value.isNotEmpty()) {
          (first as (String) -> Unit)(state.value)
        }
        Unit
      }
      5 -> {
        result.throwOnFailure()
        val state = first as CameraPositionState

        // Writes the target only after the camera has stopped and only if the last move began with
        // a user gesture. For example, isMoving false with reason GESTURE writes the target, while
        // any other reason leaves second unchanged.
        if (!state.isMoving && state.cameraMoveStartedReason == CameraMoveStartedReason.GESTURE) {
          (second as MutableState<Any?>).value = state.position.target
        }
        Unit
      }
      6 -> {
        result.throwOnFailure()
        (first as com.stripe.android.shoppay.d_2).invoke(second as ShopPayEvent)
        Unit
      }
      7 -> {
        result.throwOnFailure()
        val state = first as BackgroundTaskRunner
        // Fire and forget: the runner's scope owns the launched job, and this body returns Unit at
        // once.
        state.scope.launch(
          block = (BackgroundSuspendLambda(state, second as String, null, 3) as suspend CoroutineScope.() -> Unit)
        )
        Unit;
      }
      8 -> {
        // Casts happen before throwOnFailure, so wrong types fail first.
        val dest = second as StoreListViewModel
        val state = dest.effects
        val event = first as StoreSelectionEvent
        result.throwOnFailure()
        // Idle does nothing, and any event type not listed throws NoWhenBranchMatchedException.
        when (event) {
          StoreSelectionIdle -> { /* no-op */
          }
          StoreSelectionConfirmed -> {
            // The store id is written under "recent_stores" before SAVED is emitted, so an
            // observer reacting to SAVED finds the preference already updated.
            val storeId = dest.selectedStore.id
            (dest.recentStores as RecentStoresStorageImpl).preferences.put("recent_stores", storeId, String::class)
            state.value = StoreListEffects.SAVED
          }
          is StoreSelectionMessage -> {
            state.value = StoreSelectedEffect(event.message)
          }
          else -> throw NoWhenBranchMatchedException()
        }
        Unit
      }
      9 -> {
        result.throwOnFailure()
        val scope = first as Resource<*>
        val from = second as SurveyViewModel

        // Success logs and posts the data, and error records and posts a failure. Loading and idle
        // change nothing, and other subtypes throw NoWhenBranchMatchedException.
        when (scope) {
          is ResourceSuccess<*> -> {
            val survey = scope.value as Survey?
            val maybeSurvey = scope.data as Survey?

            val topQuestion = maybeSurvey?.let { it.questions.getOrNull(0)?.text }

            // topQuestion is null when the data is null or has no questions, and the log then
            // shows "null".
            Logger.tree.info("survey received: $topQuestion")

            LiveDataResults.postSuccess(from.surveyResult, scope.data)
          }
          is ResourceLoading -> { /* no-op */
          }
          is ResourceError<*> -> {
            val staleSurvey = scope.value as Survey?
            val exception = Throwable("survey error: ${scope.throwable.message}")
            // The exception is recorded before the failure is posted, so both see the same
            // Throwable.
            CrashReporter.recordException(true, exception)
            LiveDataResults.postFailure(from.surveyResult, exception)
          }
          is ResourceIdle -> { /* no-op */
          }
          else -> throw NoWhenBranchMatchedException()
        }
        Unit
      }
      10 -> {
        result.throwOnFailure()
        val state = first as OrderDetailsViewModel
        val orderId = second as String

        // A missing products resource or missing data falls back to an empty list.
        state.reorder(
          orderId,
          state.productsResource.value?.data ?: emptyList(),
          false
        )
        Unit
      }
      11 -> {
        result.throwOnFailure()
        val state = first as OrderDetailsViewModel
        // The message embeds the throwable's toString, not just its message.
        LiveDataResults.postFailure(
          state.reorderResult,
          Throwable("reOrder: failed: ${(second as ResourceError<*>).throwable}")
        )
        Unit
      }
      12 -> {
        result.throwOnFailure()
        val failedOperations = first as Array<UploadResult>
        // Drops every result whose source is "reorder" and uploads the rest.
        val successOperations =
          failedOperations.filter { operation -> operation.source != "reorder" }
        val state = second as OrderDetailsViewModel
        val uploader = state.imageUploader
        // Throws IllegalArgumentException when no "orderId" is stored, before any upload starts.
        val orderId = requireNotNull(state.preferences.get("orderId", null, String::class))

        uploader.uploadOperations(orderId, *successOperations.toTypedArray())
        Unit
      }
      13 -> {
        val file = second as File
        val pdfDocument = first as PdfDocument
        result.throwOnFailure()
        try {
          // use closes the stream even if writeTo throws. On success the body returns the file's
          // URI as a string.
          FileOutputStream(file).use { fos -> pdfDocument.writeTo(fos) }
          Uri.fromFile(file).toString()
        } catch (e: IOException) {
          // Both catch paths log and return null, so the caller sees null for any failure, not an
          // exception.
          CrashReporter.log("Error creating PDF file: ${e.message}", true)
          e.printStackTrace()
          null
        } catch (t: Throwable) {
          CrashReporter.log("Error creating PDF file: ${t.message}", true)
          t.printStackTrace()
          null
        } finally {
          // Closes the document on every path, so it cannot be written again after this call.
          pdfDocument.close()
        }
      }
      14 -> {
        result.throwOnFailure()
        first as CoroutineScope
        throw NullPointerException()
      }
      15 -> {
        // A null URI skips the call.
        result.throwOnFailure()
        (first as Uri?)?.let { imageUri ->
          (second as MainActivity).openImage(imageUri)
        }
        Unit
      }
      16 -> {
        result.throwOnFailure()
        (first as ArrayList<Uri?>?)?.let { imageUris ->
          val activity = second as MainActivity
          // Opens the images in list order, and a null list skips the loop.
          imageUris.forEach { imageUri ->
            activity.openImage(imageUri!!)
          }
        }
        Unit
      }
      17 -> {
        result.throwOnFailure()
        val listener = second as MutableFloatState
        val nativeAdUnit = (first as ViewerState).progress
        // Copies the viewer's progress into the float state on each run.
        listener.floatValue = nativeAdUnit
        Unit
      }
      18 -> {
        val id = first as GalleryHomeState

        result.throwOnFailure()

        // Cases 18, 20, 21, 24 and 25 all forward the state in first to the tracker of the view
        // model in second.
        val handler = (second as GalleryHomeViewModel).tracker
        handler.trackState(id)
        Unit
      }
      19 -> {
        result.throwOnFailure()
        val context = (first as CoroutineScope).coroutineContext
        val dest = second as () -> Any?
        try {
          // setup ties the thread to the scope's job, and clearInterrupt runs in finally so the
          // thread leaves this body whether or not dest throws.
          val threadState = ThreadState()
          threadState.setup(context.job)
          try {
            dest.invoke()
          } finally {
            threadState.clearInterrupt()
          }
        } catch (e: InterruptedException) {
          // An interrupt from the parent's cancellation is rethrown as CancellationException, with
          // the InterruptedException kept as its cause.
          throw CancellationException(
            "Blocking call was interrupted due to parent cancellation"
          ).initCause(e)
        }
      }
      20 -> {
        val id = first as GalleryAlbumsState
        result.throwOnFailure()
        val handler = (second as GalleryAlbumsViewModel).tracker
        handler.trackState(id)
        Unit
      }
      21 -> {
        val state = first as bu.q_2
        result.throwOnFailure()
        (second as GalleryMemoriesViewModel).tracker.trackState(state)
        Unit
      }
      22 -> {
        result.throwOnFailure()
        val fragment = first as CartFragment
        // Progress is hidden before the crop dialog opens on the parent fragment manager.
        fragment.hideProgress()

        val fragmentManager = fragment.parentFragmentManager
        val cartItem = second as CartItem
        val cartItemId = cartItem.cartItemId
        val productId = cartItem.productId

        CropDialogFragment.show(fragmentManager, cartItemId, productId)
        Unit
      }
      23 -> {
        result.throwOnFailure()
        // The scope must carry a ContinuationInterceptor; if it does not, the !! throws
        // NullPointerException.
        val dispatcher = (first as CoroutineScope).coroutineContext[ContinuationInterceptor]!!
        val deferred = CompletableDeferred<Any?>()
        val task = CompletionLambda(deferred, second as Function2<Any?, Any?, Any?>, null)

        // UNDISPATCHED starts the task on the current thread right away and runs it until its
        // first suspension, so it may finish before the loop below checks the deferred.
        GlobalScope.launch(dispatcher, CoroutineStart.UNDISPATCHED, task as suspend CoroutineScope.() -> Unit)

        // Blocks the calling thread until the deferred completes; an interrupt only restarts the wait.
        while (!deferred.isCompleted) {
          try {
            // Returns the value produced by the case 29 deferred lambda run under runBlocking on
            // the same dispatcher. An InterruptedException only retries the wait.
            return runBlocking(
              dispatcher,
              DeferredSuspendLambda(deferred, null, 29) as suspend CoroutineScope.() -> Any?
            )
          } catch (e: InterruptedException) {
            continue
          }
        }

        // Reached only when the deferred was already complete before the loop. getCompleted
        // returns its value or rethrows its exception.
        deferred.getCompleted()
      }
      24 -> {
        result.throwOnFailure()
        (second as MemoryDetailsViewModel).tracker.trackState(first as Success)
        Unit
      }
      25 -> {
        result.throwOnFailure()
        (second as GalleryPhotosViewModel).tracker.trackState(first as GalleryPhotosState)
        Unit
      }
      26 -> {
        result.throwOnFailure()
        val state = first as ContentState
        val observer = second as ContentViewModel
        // Maps the domain state to a UI state and overwrites uiState on every run.
        observer.uiState.value = StateMappers.toUiState(state)
        Unit
      }
      27 -> {
        result.throwOnFailure()
        val fragment = first as DesignerFragment
        val tracker = fragment.tracker
        val id = second as String

        val designerViewState = fragment.productPageId

        val price = fragment.upgradePrice

        // upgradePrice is sent as its string form next to the product id and page config id.
        val params = mapOf(
          "productId" to id,
          "productPageConfigId" to designerViewState,
          "upgradePrice" to price.toString()
        )

        // The event is tracked before progress is hidden and the activity is closed.
        tracker.trackEvent("ui_printDesigner_upgradeCardPaperQualityNoThanksTapped", params)

        fragment.hideProgress()

        ActivityNavigation.close(fragment.requireActivity())
        Unit
      }
      28 -> {
        val value = first as Pair<*, *>?
        result.throwOnFailure()
        val fragment = second as DesignerFragment

        // A null pair or null first element leaves the design unchanged. A missing designerState
        // returns Unit before any change.
        val uriString = value?.first as Uri?

        val viewState = fragment.designerState ?: return Unit

        if (uriString != null) {
          // Keeps the old image's string form before replaceImage, so it can be taken out of the
          // used-id list below.
          val serialized = viewState.currentImage.toString()
          viewState.replaceImage(uriString)
          val viewModel = fragment.miniGalleryBottomSheetViewModel

          // Image ids used on every page, with the new image added and the replaced one removed
          var historyImages: List<String> = emptyList()
          val state = fragment.designerState
          if (state != null) {
            // Gathers the source ids of all photo elements on every page, skipping elements with
            // no source.
            historyImages = state.pages.map { p ->
              p.layout.content.elements.filterIsInstance<PhotoElement>().mapNotNull { it.source?.id }
            }.flatten()
          }

          // minus drops only the first match. Ids [a, b] with new uri c and replaced image b give
          // [a, b, c] and then [a, c].
          val imageHistory = historyImages.plus(uriString.toString()).minus(serialized)
          viewModel.usedImageIds.value = imageHistory.toMutableList()

          // Refreshes images only when the mini gallery flag is set and the dialog found by that
          // tag is visible.
          if (fragment.isMiniGalleryShown) {
            val miniGalleryBottomSheetDialogFragment =
              fragment.childFragmentManager.findFragmentByTag("MiniGalleryBottomSheetDialogFragment") as? DialogFragment

            if (miniGalleryBottomSheetDialogFragment?.isVisible == true) {
              viewState.notifyImagesChanged()
            }
          }
        }
        Unit
      }
      else -> {
        // Runs for index 29, and so for any index that create maps outside 0 to 28. It maps the
        // resource with ResourceTransform(10) into resultState.
        result.throwOnFailure()
        (first as ResultViewModel).resultState.value = (second as Resource<*>).map(ResourceTransform(10))
        Unit
      }
    }
  }
}
